package com.selviro.heiniubus.bean;

/**
 * 一张图片的地址（与 Img 相同）
 */
public class Imgs extends Img {
}
