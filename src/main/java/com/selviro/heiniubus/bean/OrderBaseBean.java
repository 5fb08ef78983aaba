/*
 * Holds an int code, a msg String, a boolean hasNext and a list of OrderLists, each set and read
 * through plain accessors with no checks. Unset, hasNext reads false, code reads 0 and the list is
 * null.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

public class OrderBaseBean {
    private boolean hasNext;
    private int code;
    private String msg;
    private List<OrderLists> lists;

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean getHasNext() {
        return hasNext;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setLists(List<OrderLists> lists) {
        this.lists = lists;
    }

    public List<OrderLists> getLists() {
        return lists;
    }
}
