/*
 * Holds one row of an order list: the order header, the seller, the amounts, the car-use fields
 * and four nested lists of commodities, states, purchases and guide jobs. It is read-only after
 * parsing. It is Serializable, and Java serialization extends to every nested element; Orderstate
 * and ShopList implement Serializable. OrderLists and OrderService reuse it unchanged.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 订单列表的一行：订单头、订单状态、商品、购物记录和导游工作。
 */
public class OrderListsInfo implements Serializable {

    private int id;
    /**
     * The order number as text, separate from the numeric id.
     */
    private String code;
    private String addTime;
    private String brief;
    /**
     * The delivery fee as a double; 0 when never set.
     */
    private double express;
    private int sellerId;
    private String sellerName;
    private String sellerlogo;
    private int status;
    /**
     * total and paymentMon are kept apart, and nothing here derives one from the other.
     */
    private double total;
    private double paymentMon;
    /**
     * The car-use times, day count and addresses are text and stay null in rows whose reply omits
     * them.
     */
    private String useCarBTime;
    private String useCarETime;
    private String useDayNum;
    private String getOnCarAddress;
    private String getOffCarAddress;
    /** Spelled out because a bare List here names this package's own class. */
    private java.util.List<Commodity> commoditys;
    /**
     * Each nested list stays null when its key is absent, so check it before iterating.
     */
    private java.util.List<Orderstate> orderstate;
    private java.util.List<ShopList> shopList;
    private java.util.List<Job> jobs;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getBrief() {
        return brief;
    }

    public double getExpress() {
        return express;
    }

    public int getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerlogo() {
        return sellerlogo;
    }

    public int getStatus() {
        return status;
    }

    public double getTotal() {
        return total;
    }

    public double getPaymentMon() {
        return paymentMon;
    }

    public String getUseCarBTime() {
        return useCarBTime;
    }

    public String getUseCarETime() {
        return useCarETime;
    }

    public String getUseDayNum() {
        return useDayNum;
    }

    public String getGetOnCarAddress() {
        return getOnCarAddress;
    }

    public String getGetOffCarAddress() {
        return getOffCarAddress;
    }

    public java.util.List<Commodity> getCommoditys() {
        return commoditys;
    }

    public java.util.List<Orderstate> getOrderstate() {
        return orderstate;
    }

    public java.util.List<ShopList> getShopList() {
        return shopList;
    }

    public java.util.List<Job> getJobs() {
        return jobs;
    }
}
