package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * One picture of a seller.
 */
public class Img implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
