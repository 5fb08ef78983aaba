package com.selviro.heiniubus.bean;

/**
 * One ticket type of an attraction: a commodity of menu 33 of the attraction's seller.
 */
public class Category extends Commodity {
}
