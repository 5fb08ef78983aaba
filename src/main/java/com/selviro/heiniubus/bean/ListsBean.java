package com.selviro.heiniubus.bean;

/**
 * A seller as the mall lists, favourites and the travel home's mall tiles read it: the fields of a
 * seller record.
 */
public class ListsBean extends MallBean {
}
