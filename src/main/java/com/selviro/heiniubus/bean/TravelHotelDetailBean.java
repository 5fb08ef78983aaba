package com.selviro.heiniubus.bean;

/**
 * A travel agency: a seller of menu 27, with the fields of a seller record.
 */
public class TravelHotelDetailBean extends MallBean {
}
