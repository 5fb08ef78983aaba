package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 订单里的一件商品，字段与 OrderShopList 相同。
 */
public class ShopList extends OrderShopList implements Serializable {
}
