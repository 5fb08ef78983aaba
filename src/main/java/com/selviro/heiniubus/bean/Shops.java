package com.selviro.heiniubus.bean;

/**
 * 下单返回中的购物项（未被读取）
 */
public class Shops {
}
