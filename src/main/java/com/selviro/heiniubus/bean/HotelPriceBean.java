/*
 * One price period of a room, read-only.
 */
package com.selviro.heiniubus.bean;

/**
 * 一段价格期：starttime 起到 endtime 止（不含）每晚 price，时间为 "yyyy-MM-dd'T'HH:mm:ss"
 */
public class HotelPriceBean {

    /**
     * The price for each night: two nights inside one period at 150 come to 300.
     */
    private double price;
    private String starttime;
    private String endtime;

    public double getPrice() {
        return price;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }
}
