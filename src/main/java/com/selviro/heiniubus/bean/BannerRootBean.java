/*
 * Reply holder for the banner call: a status code, a message and the agencies, with setters so it
 * can also be built by hand.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * The top travel agencies of the agency list's banner, under "lists".
 */
public class BannerRootBean {
    private int code;
    private String msg;
    /**
     * Stays null when never set; check it before iterating.
     */
    private List<BannerInfo> lists;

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

    public List<BannerInfo> getLists() {
        return lists;
    }

    public void setLists(List<BannerInfo> lists) {
        this.lists = lists;
    }
}
