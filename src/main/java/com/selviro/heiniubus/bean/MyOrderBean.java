/*
 * Holds order display text in five public String fields, with no accessors.
 */
package com.selviro.heiniubus.bean;

/**
 * 我的订单bean
 */
public class MyOrderBean {
    //标题
    public String name;
    public String adress;
    public String date;
    public String datenum;
    public String price;
}
