/*
 * One purchased item of an order, with setters so it can also be built by hand; Serializable as an
 * element of OrderListsInfo's shopList.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 订单里的一件商品
 */
public class ShopList implements Serializable {
    private int menuId;
    private String name;
    private String logo;
    private double price;
    private int num;
    /**
     * Text, unlike the double price, and not recomputed from price and num: a price of 12.5 with
     * num 2 matches a total of 25, but nothing here enforces that.
     */
    private String sumPrice;

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
    }
}
