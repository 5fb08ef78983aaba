package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * A page of a seller's goods under "lists".
 */
public class CommodityItemJsonBean {
    private int code;
    private String msg;
    private boolean hasNext;
    private List<CommodityBean> lists;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean getHasNext() {
        return hasNext;
    }

    public List<CommodityBean> getLists() {
        return lists;
    }
}
