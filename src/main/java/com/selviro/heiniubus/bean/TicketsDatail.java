/*
 * Serializable holder for a ticket breakdown: counts of child, full-fare and half-price tickets
 * plus a total amount, each with a plain getter and setter.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * describe: 车票详情
 */
public class TicketsDatail implements Serializable{
    private int childTikectsNum;//儿童票数量
    private int fTicketsNum;//普通成人票数量
    private int hTicketsNum;//半价票数量
    /**
     * The total is stored as given and is never derived from the three counts, so changing a count
     * leaves it unchanged until it is set again.
     */
    private double AllMoney;//车票总金额

    public double getAllMoney() {
        return AllMoney;
    }

    public void setAllMoney(double allMoney) {
        AllMoney = allMoney;
    }

    public int getChildTikectsNum() {
        return childTikectsNum;
    }

    public void setChildTikectsNum(int childTikectsNum) {
        this.childTikectsNum = childTikectsNum;
    }

    public int getfTicketsNum() {
        return fTicketsNum;
    }

    public void setfTicketsNum(int fTicketsNum) {
        this.fTicketsNum = fTicketsNum;
    }

    public int gethTicketsNum() {
        return hTicketsNum;
    }

    public void sethTicketsNum(int hTicketsNum) {
        this.hTicketsNum = hTicketsNum;
    }

}
