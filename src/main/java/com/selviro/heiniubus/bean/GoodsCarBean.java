/*
 * Read-only cart row: the commodity, the quantity and the subtotal.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 购物车中的一行：商品、数量和小计；下单时以 id 提交。
 */
public class GoodsCarBean implements Serializable {
    private int id;
    private int num;
    /**
     * Taken from the reply, not recomputed from num and the commodity's price.
     */
    private double sumPrice;
    private CommodityBean commodity;

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public CommodityBean getCommodity() {
        return commodity;
    }
}
