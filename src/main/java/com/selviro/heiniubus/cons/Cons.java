package com.selviro.heiniubus.cons;

import com.selviro.heiniubus.entity.Address;

/**
 * 常量
 */
public class Cons {

    /**
     * 后台地址: every backend URL of the app is built from it. Set by the system property
     * "heiniubus.backend"; by default the backend runs on this machine.
     */
    public static String BASE_URL = System.getProperty("heiniubus.backend", "http://127.0.0.1:8080");

    /** 选中的出发地址 */
    public static Address address;
    /** 正在定位的地址 */
    public static Address address_lac;
}
