/*
 * Wraps a list of MallBean results together with an int code, a String msg and a hasNext flag;
 * each field has a plain getter and setter, and lists stays null until setLists is called.
 */
package com.selviro.heiniubus.bean;

public class MallBeanRoot {

    private int code;
    private boolean hasNext;
    private java.util.List<MallBean> lists;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean getHasNext() {
        return hasNext;
    }

    public void setLists(java.util.List<MallBean> lists) {
        this.lists = lists;
    }

    public java.util.List<MallBean> getLists() {
        return lists;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
