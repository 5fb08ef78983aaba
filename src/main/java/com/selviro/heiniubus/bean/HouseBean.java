package com.selviro.heiniubus.bean;

/**
 * 房型详情（即一件商品）
 */
public class HouseBean extends Commodity {
}
