/*
 * Reply holder for one order: a status code, a message and the order, with setters for building
 * one by hand. OrderDetailBean reuses it unchanged.
 */
package com.selviro.heiniubus.bean;

/**
 * One order of the user, under "userOrder".
 */
public class OneOrderRootBean {
    private int code;
    private String msg;
    private UserOrder userOrder;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserOrder getUserOrder() {
        return userOrder;
    }

    public void setUserOrder(UserOrder userOrder) {
        this.userOrder = userOrder;
    }
}
