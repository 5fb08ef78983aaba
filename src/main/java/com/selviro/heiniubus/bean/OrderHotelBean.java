/*
 * Carries a chosen room between booking screens and is Serializable so it can be passed whole.
 * Only the hotel name, id, title and seller id have getters. The other fields are set here, and
 * within this class they can be read back only through serialization or reflection.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 订房时在各界面间传递的房型信息
 */
public class OrderHotelBean implements Serializable {

    private String hotelname;
    private int id;
    private String title;
    /**
     * A text price kept beside the numeric price; nothing here keeps the two equal.
     */
    private String hotelprice;
    private String sellerId;
    private String menuId;
    private double price;
    private String starttime;
    private String endtime;
    /**
     * A night count set by the caller, not derived from starttime and endtime.
     */
    private int daynum;

    public String getHotelname() {
        return hotelname;
    }

    public void setHotelname(String hotelname) {
        this.hotelname = hotelname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHotelprice(String hotelprice) {
        this.hotelprice = hotelprice;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setDaynum(int daynum) {
        this.daynum = daynum;
    }
}
