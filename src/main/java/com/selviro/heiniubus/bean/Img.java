/*
 * One image address, read-only; Serializable so lists of images inside Serializable holders can be
 * written.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 一张图片的地址
 */
public class Img implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
