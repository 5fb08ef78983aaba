/*
 * Wraps one page of a list reply. The code and msg fields report status, hasNext tells whether
 * another page exists, and lists holds the items.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * A page of attractions (or banner sellers) under "lists".
 */
public class AttractionsRootBean {
    private int code;
    private String msg;
    /**
     * A primitive boolean that defaults to false, so a reply without the flag reads as the last
     * page.
     */
    private boolean hasNext;
    private List<Attractions> lists;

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

    public List<Attractions> getLists() {
        return lists;
    }

    public void setLists(List<Attractions> lists) {
        this.lists = lists;
    }
}
