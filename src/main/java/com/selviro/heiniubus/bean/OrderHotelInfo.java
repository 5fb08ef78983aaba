/*
 * Bundles an int code, a msg String, one OrderHotel, one Shops and one Commoditys, each stored and
 * returned by plain accessors. Nothing links the order's shops or commoditys Strings to the shop
 * and commodity objects, and references that are never set stay null.
 */
package com.selviro.heiniubus.bean;

public class OrderHotelInfo {
    private int code;
    private String msg;
    private OrderHotel order;
    private Shops shop;
    private Commoditys commodity;


    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getMsg() {
        return msg;
    }

    public void setCommodity(Commoditys commodity) {
        this.commodity = commodity;
    }
    public Commoditys getCommodity() {
        return commodity;
    }

    public void setShop(Shops shop) {
        this.shop = shop;
    }
    public Shops getShop() {
        return shop;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public OrderHotel getOrder() {
        return order;
    }

    public void setOrder(OrderHotel order) {
        this.order = order;
    }
}
