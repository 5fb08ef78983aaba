/*
 * Row type for previously used addresses, saved and read through the xUtils DbManager. Coordinates
 * are kept as text, and the generated id has no getter, so callers tell rows apart by their
 * content.
 */
package com.selviro.heiniubus.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 历史地址，存在 xUtils 数据库的 address 表中。
 */
@Table(name = "address")
public class Address {

    /**
     * The database assigns the id on insert (autoGen), so a new Address holds 0 here until it is
     * saved.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    /** 地址文字 */
    @Column(name = "startAdd")
    private String startAdd;

    @Column(name = "city")
    private String city;

    /**
     * Latitude and longitude are stored as strings and must be parsed before any numeric use.
     */
    @Column(name = "latitude")
    private String latitude;

    @Column(name = "longitude")
    private String longitude;

    public String getStartAdd() {
        return startAdd;
    }

    public void setStartAdd(String startAdd) {
        this.startAdd = startAdd;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
