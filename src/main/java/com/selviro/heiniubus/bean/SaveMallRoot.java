/*
 * Reply listing saved sellers under lists, read-only; lists stays null if never set.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * 收藏的商家列表
 */
public class SaveMallRoot {
    private int code;
    private String msg;
    private List<SaveList> lists;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<SaveList> getLists() {
        return lists;
    }
}
