package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * One price period of a commodity: its price per day from starttime up to endtime
 * ("yyyy-MM-ddTHH:mm:ss").
 */
public class HotelPriceBean implements Serializable {
    private double price;
    private String starttime;
    private String endtime;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
