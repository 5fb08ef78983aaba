package com.selviro.heiniubus.bean;

/**
 * A commodity as the tour screens and orders read it: the Commodity fields, plus the multipliers
 * of the adult price that a child under 1.4 m (children) and under 1 m (infant) pays.
 */
public class Commoditys extends Commodity {
    private double children;
    private double infant;

    public double getChildren() {
        return children;
    }

    public void setChildren(double children) {
        this.children = children;
    }

    public double getInfant() {
        return infant;
    }

    public void setInfant(double infant) {
        this.infant = infant;
    }
}
