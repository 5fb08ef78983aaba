/*
 * Reply to a favourite check: a status code and the collected flag, read-only.
 */
package com.selviro.heiniubus.bean;

/**
 * 是否已收藏：iscollect 为 1 表示已收藏
 */
public class Collect {

    private int code;
    private int iscollect;

    public int getCode() {
        return code;
    }

    public int getIscollect() {
        return iscollect;
    }
}
