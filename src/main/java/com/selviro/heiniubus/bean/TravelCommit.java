package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * A stored attraction-ticket order as the pay screen shows it: the ticket, the day,
 * the count, the contact, the total (which may carry "¥") and the order number.
 */
public class TravelCommit implements Serializable {
    private String title;
    private String time;
    private String number;
    private String name;
    private String tel;
    private String totelPrice;
    private String orderID;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTotelPrice() {
        return totelPrice;
    }

    public void setTotelPrice(String totelPrice) {
        this.totelPrice = totelPrice;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
