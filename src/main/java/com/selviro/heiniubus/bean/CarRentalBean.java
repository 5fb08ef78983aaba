/*
 * Holds the data for one tile of the car service page; the constructor sets it once and there are
 * no setters.
 */
package com.selviro.heiniubus.bean;

/**
 * 用车页的一个服务块：图标、名称和说明。
 */
public class CarRentalBean {

    /**
     * An int identifier for the icon, not a path or URL.
     */
    private int images;
    private String name;
    private String data;

    public CarRentalBean(int images, String name, String data) {
        this.images = images;
        this.name = name;
        this.data = data;
    }

    public int getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
