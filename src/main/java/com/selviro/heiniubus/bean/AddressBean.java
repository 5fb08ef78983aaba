/*
 * Holds one shipping address from a server reply; the fields are private with getters only, so
 * nothing outside reflection-based parsing can fill or change them after construction.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 收货地址：isDefualt 为 1 是默认地址，2 不是；邮编在 email 中返回。
 */
public class AddressBean implements Serializable {
    private int id;
    /**
     * An int that reads 0 if it is never filled.
     */
    private int userId;
    private String name;
    private String tel;
    private String address;
    private String cityName;
    private String email;
    /**
     * Compared as an int against the values the class comment defines.
     */
    private int isDefualt;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public String getEmail() {
        return email;
    }

    public int getIsDefualt() {
        return isDefualt;
    }
}
