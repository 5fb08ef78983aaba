/*
 * Four public String fields, read and written directly with no accessors or checks.
 */
package com.selviro.heiniubus.bean;

/**
 * 我的收藏列表
 */
public class MySaveBean {
    public String adress;
    public String name;
    public String price;
    public String turnover;
}
