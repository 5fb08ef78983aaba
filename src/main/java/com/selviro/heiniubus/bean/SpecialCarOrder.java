/*
 * Gathers one car order reply: a result code and message, nested Shop, CarDetail, CarOnlineTem and
 * Order objects, and three driver figures. Every accessor only stores or returns a field, so unset
 * objects read null, finishCount reads 0 and levelAvg reads 0.0. Because the class is
 * Serializable, writing an instance succeeds only if every non-null nested object is Serializable
 * too.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 专车订单的解析
 */
public class SpecialCarOrder implements Serializable {
    private String msg;
    private Shop shop;
    private int code;
    private CarDetail carDetail;
    private CarOnlineTem carOnlineTem;
    private Order order;
    /**
     * An int count with no range check, so the setter accepts negatives as well.
     */
    private int finishCount;
    /**
     * A double kept exactly as set; nothing rounds it or derives it from finishCount.
     */
    private double levelAvg;
    private String driverAvatar;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public Shop getShop() {
        return shop;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCarDetail(CarDetail carDetail) {
        this.carDetail = carDetail;
    }

    public CarDetail getCarDetail() {
        return carDetail;
    }

    public void setCarOnlineTem(CarOnlineTem carOnlineTem) {
        this.carOnlineTem = carOnlineTem;
    }

    public CarOnlineTem getCarOnlineTem() {
        return carOnlineTem;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public double getLevelAvg() {
        return levelAvg;
    }

    public void setLevelAvg(double levelAvg) {
        this.levelAvg = levelAvg;
    }

    public String getDriverAvatar() {
        return driverAvatar;
    }

    public void setDriverAvatar(String driverAvatar) {
        this.driverAvatar = driverAvatar;
    }
}
