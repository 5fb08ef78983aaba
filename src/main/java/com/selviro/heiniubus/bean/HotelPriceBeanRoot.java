package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * The price periods of a commodity under "data".
 */
public class HotelPriceBeanRoot {
    private int code;
    private String msg;
    private List<HotelPriceBean> data;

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

    public List<HotelPriceBean> getData() {
        return data;
    }

    public void setData(List<HotelPriceBean> data) {
        this.data = data;
    }
}
