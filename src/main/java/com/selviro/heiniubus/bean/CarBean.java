/*
 * Serializable result holder that pairs an int code and a message with one Commodity, one Order
 * and one Shop, each set and read as a whole.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * Serializing an instance works only if each non-null Commodity, Order and Shop is itself
 * serializable; otherwise writeObject throws NotSerializableException.
 */
public class CarBean implements Serializable{
    private int code;
    private Commodity commodity;
    private String msg;
    private Order order;
    private Shop shop;

    public void setCode(int code){
        this.code = code;
    }
    public int getCode(){
        return code;
    }
    public void setCommodity(Commodity commodity){
        this.commodity = commodity;
    }
    public Commodity getCommodity(){
        return commodity;
    }
    public void setMsg(String msg){
        this.msg = msg;
    }
    public String getMsg(){
        return msg;
    }
    public void setOrder(Order order){
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }

    public void setShop(Shop shop){
        this.shop = shop;
    }
    public Shop getShop(){
        return shop;
    }

}
