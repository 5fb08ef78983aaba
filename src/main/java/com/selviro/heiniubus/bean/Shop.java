package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 下单回复中的购物记录。调用方只传递它，不读取其中的字段。
 */
public class Shop implements Serializable {
}
