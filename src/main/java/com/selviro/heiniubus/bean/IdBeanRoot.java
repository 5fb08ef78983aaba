package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * The user's saved identities (travellers) under "data", or the answer of a change to them.
 */
public class IdBeanRoot {
    private int code;
    private String msg;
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
