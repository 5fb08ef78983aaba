/*
 * Carries the same code, msg, hasNext and list fields as OrderBaseBean, but with OrderListsInfo
 * entries. It adds a driverAvatar String, a levelAvg double, a finishCount int and a CarDetail
 * object. Every accessor only stores or returns its field.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Because it is Serializable, writing an instance also writes the lists and carDetail. If those
 * objects are not serializable, the write fails with NotSerializableException.
 */
public class OrderBaseInfo implements Serializable{

    private boolean hasNext;
    private int code;
    private String msg;
    private List<OrderListsInfo> lists;
    private String driverAvatar;
    private double levelAvg;
    private int finishCount;
    private CarDetail carDetail;

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
    public boolean getHasNext() {
        return hasNext;
    }

    public void setCode(int code) {
        this.code = code;
    }
    public int getCode() {
        return code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getMsg() {
        return msg;
    }

    public void setLists(List<OrderListsInfo> lists) {
        this.lists = lists;
    }
    public List<OrderListsInfo> getLists() {
        return lists;
    }

    /**
     * isHasNext and getHasNext read the same field and so always agree. Removing either one breaks
     * the callers that use that name.
     */
    public boolean isHasNext() {
        return hasNext;
    }

    public String getDriverAvatar() {
        return driverAvatar;
    }

    public void setDriverAvatar(String driverAvatar) {
        this.driverAvatar = driverAvatar;
    }

    public double getLevelAvg() {
        return levelAvg;
    }

    public void setLevelAvg(double levelAvg) {
        this.levelAvg = levelAvg;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public CarDetail getCarDetail() {
        return carDetail;
    }

    public void setCarDetail(CarDetail carDetail) {
        this.carDetail = carDetail;
    }
}
