/*
 * Reply holder for the saved passengers list, with a status code, a message and setters so it can
 * be built by hand.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * 常用乘车人列表 general!identityList 的回复
 */
public class IdBeanRoot {
    private int code;
    private String msg;
    /**
     * Passengers come under data rather than lists, unlike the list replies in this package.
     */
    private List<IdCardInfo> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<IdCardInfo> getData() {
        return data;
    }

    public void setData(List<IdCardInfo> data) {
        this.data = data;
    }
}
