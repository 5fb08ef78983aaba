/*
 * Holds the reply to placing a bus ticket order: a status code, a message, the created order and
 * the ticket commodity. It is Serializable so it can be written whole, and Java serialization then
 * needs Order and Commodity to be Serializable too.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 汽车票下单 shop!addShop 的回复：订单和车票商品
 */
public class BusTicketsRoot implements Serializable {
    private int code;
    private String msg;
    private Order order;
    private Commodity commodity;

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

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Commodity getCommodity() {
        return commodity;
    }

    public void setCommodity(Commodity commodity) {
        this.commodity = commodity;
    }
}
