/*
 * Extends Commodity with two price ratios.
 */
package com.selviro.heiniubus.bean;

/**
 * 线路等商品：商品之外还有儿童、婴儿价格比例
 */
public class Commoditys extends Commodity {

    /**
     * A ratio, not a price: a ratio of 0.5 on a price of 100 means 50.
     */
    private double children;
    private double infant;

    public double getChildren() {
        return children;
    }

    public double getInfant() {
        return infant;
    }
}
