/*
 * Holds one hotel or homestay seller. Some fields have setters and can be changed after parsing.
 * The minimum price, logo, type name, location image, city and coordinates have only getters, so
 * they keep the values the reply gave. It is Serializable, and its image list holds Serializable
 * Img items.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店、民宿商家
 */
public class HotelLists implements Serializable {

    private String id;
    private String name;
    private String address;
    private String levelAvg;
    /**
     * A primitive int, so a missing count reads as 0.
     */
    private int commentnum;
    /**
     * Text with no setter, so it is shown as given and never computed here.
     */
    private String minPrice;
    private String logo;
    private String typesName;
    private String locImg;
    /**
     * Stays null when absent; check it before iterating.
     */
    private List<Img> imgs;
    private String tel;
    private String cityName;
    /**
     * lat and lng read 0.0 when never set, and 0.0 is also a valid coordinate, so a missing
     * location cannot be told apart from the point 0,0.
     */
    private double lat;
    private double lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLevelAvg() {
        return levelAvg;
    }

    public void setLevelAvg(String levelAvg) {
        this.levelAvg = levelAvg;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getLogo() {
        return logo;
    }

    public String getTypesName() {
        return typesName;
    }

    public String getLocImg() {
        return locImg;
    }

    public List<Img> getImgs() {
        return imgs;
    }

    public void setImgs(List<Img> imgs) {
        this.imgs = imgs;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCityName() {
        return cityName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
