package com.selviro.heiniubus.bean;

/**
 * 酒店的一种房型（即一件商品）
 */
public class HotelDetailBean extends Commodity {
}
