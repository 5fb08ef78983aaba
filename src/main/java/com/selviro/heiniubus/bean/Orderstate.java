/*
 * One order state entry, read-only; Serializable as an element of OrderListsInfo's orderstate
 * list.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 订单的一个状态
 */
public class Orderstate implements Serializable {

    private int id;
    private String nextname;

    public int getId() {
        return id;
    }

    public String getNextname() {
        return nextname;
    }
}
