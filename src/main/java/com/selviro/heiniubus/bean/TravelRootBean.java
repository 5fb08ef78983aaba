/*
 * Generic response wrapper pairing a status code, a message and a more-pages flag with one payload
 * of caller-chosen type T. Unlike the neighbouring beans, it does not implement Serializable.
 */
package com.selviro.heiniubus.bean;

public class TravelRootBean<T> {

    private int code;
    private boolean hasNext;
    /**
     * Despite its name, the payload need not be a list; it is null until setLists is called.
     */
    private T lists;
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

    public void setLists(T lists) {
        this.lists = lists;
    }


    public T getLists() {
        return lists;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }


}
