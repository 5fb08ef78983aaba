package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * One picture of the old banner service; imgpath is a path under that service.
 */
public class BannerBean implements Serializable {
    private String imgpath;

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }
}
