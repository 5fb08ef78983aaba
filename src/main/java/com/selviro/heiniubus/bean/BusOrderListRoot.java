/*
 * Holds the rows of the bus order list reply.
 */
package com.selviro.heiniubus.bean;

import java.util.ArrayList;

/**
 * 汽车票订单列表 shop!selOrderList 的回复
 */
public class BusOrderListRoot {
    /**
     * This List is the package's own class, because java.util.List is not imported.
     */
    private ArrayList<List> lists;

    public ArrayList<List> getLists() {
        return lists;
    }

    public void setLists(ArrayList<List> lists) {
        this.lists = lists;
    }
}
