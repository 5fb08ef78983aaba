/*
 * Generic holder pairing an int code and a message with a payload of type T, a list of Heads and a
 * hasNext flag; each accessor reads or writes one field with no checks.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

public class BaseBean<T> {
    private int code;

    private String msg;

    private boolean hasNext;
    /**
     * The caller picks T, so one class can carry any payload shape; it stays null until setLists
     * runs.
     */
    private T lists;
    private List<Heads> heads;


    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean getHasNext() {
        return hasNext;
    }

    public void setHeads(List<Heads> heads) {
        this.heads = heads;
    }

    public List<Heads> getHeads() {
        return heads;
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

    public T getLists() {
        return lists;
    }

    public void setLists(T lists) {
        this.lists = lists;
    }

    /**
     * Returns the same field as getHasNext, so either accessor can be used.
     */
    public boolean isHasNext() {
        return hasNext;
    }
}
