/*
 * Groups a response's int code, msg text and a List of Commoditylist entries; unlike the item
 * classes it is not Serializable, and lists is null until set.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

public class CommodityBeanRoot {

    private int code;
    private String msg;
    private List<Commoditylist> lists;

    public void setCode(int Code) {
        this.code = Code;
    }

    public int getCode() {
        return code;
    }

    public void setLists(List<Commoditylist> lists) {
        this.lists = lists;
    }

    public List<Commoditylist> getLists() {
        return lists;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }


}
