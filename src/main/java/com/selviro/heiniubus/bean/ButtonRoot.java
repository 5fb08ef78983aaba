package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * The type list of general!type under "lists".
 */
public class ButtonRoot {
    private int code;
    private String msg;
    private List<ButtonBean> lists;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ButtonBean> getLists() {
        return lists;
    }
}
