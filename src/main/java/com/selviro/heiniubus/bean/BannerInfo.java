package com.selviro.heiniubus.bean;

/**
 * A top travel agency of the agency list's banner; its picture is locImg.
 */
public class BannerInfo extends MallBean {
}
