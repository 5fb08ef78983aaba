/*
 * Holds one delivery option. The id, name and price come from the reply; only selected has a
 * setter.
 */
package com.selviro.heiniubus.bean;

/**
 * 商家的一种快递和运费；selected 是结算界面上的选择。
 */
public class ExpressDeliveryBean {
    private int id;
    private String name;
    private double price;
    /**
     * Starts false unless the reply sets it; setSelected flips it.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
