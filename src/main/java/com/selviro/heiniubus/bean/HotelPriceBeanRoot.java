/*
 * Reply wrapping a room's price periods; data stays null if never set.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * 价格期列表的返回
 */
public class HotelPriceBeanRoot {

    private List<HotelPriceBean> data;

    public List<HotelPriceBean> getData() {
        return data;
    }
}
