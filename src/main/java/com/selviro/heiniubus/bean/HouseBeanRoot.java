/*
 * Reply wrapping one room type under commodity, read-only after parsing.
 */
package com.selviro.heiniubus.bean;

/**
 * 单个房型的返回
 */
public class HouseBeanRoot {

    private HouseBean commodity;

    public HouseBean getCommodity() {
        return commodity;
    }
}
