/*
 * Wraps one page of a seller list reply. The code and msg fields report status, hasNext tells
 * whether another page exists, and lists holds the sellers.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * A page of sellers (mall sellers, banner sellers) under "lists".
 */
public class CommodityJsonBean {
    private int code;
    private String msg;
    /**
     * A primitive boolean that defaults to false, so a reply without the flag ends paging.
     */
    private boolean hasNext;
    private List<ListsBean> lists;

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

    public boolean getHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }
}
