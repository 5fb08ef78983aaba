/*
 * Reply with the total for the chosen dates, read-only.
 */
package com.selviro.heiniubus.bean;

/**
 * 所选日期的总价
 */
public class TotalMoney {

    private int code;
    /**
     * A double that reads 0.0 when never set, the same as a real zero total.
     */
    private double total;
    private String msg;

    public int getCode() {
        return code;
    }

    public double getTotal() {
        return total;
    }

    public String getMsg() {
        return msg;
    }
}
