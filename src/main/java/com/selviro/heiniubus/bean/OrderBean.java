/*
 * Collects what the user fills in for a car order, and Java serialization can carry it whole.
 * Every field is a String with a getter and a setter, so counts and times keep the text as typed.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 用车订单填写的内容：上下车地点、联系人、电话、人数、用车起止时间和天数。
 */
public class OrderBean implements Serializable {

    private String startAdd;
    private String endAdd;
    private String orderName;
    private String tel;
    /**
     * The passenger count as text; parse it before any arithmetic and expect null until it is set.
     */
    private String number;
    /**
     * No format is enforced here, so whoever parses or compares startTime and endTime must agree
     * on one.
     */
    private String startTime;
    private String endTime;
    /**
     * Stored, not derived from startTime and endTime, so nothing here keeps the three consistent.
     */
    private String totalDay;

    public String getStartAdd() {
        return startAdd;
    }

    public void setStartAdd(String startAdd) {
        this.startAdd = startAdd;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTotalDay() {
        return totalDay;
    }

    public void setTotalDay(String totalDay) {
        this.totalDay = totalDay;
    }
}
