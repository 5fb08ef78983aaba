package com.selviro.heiniubus.bean;

/**
 * 单个订单详情的返回
 */
public class OneOrderRootBean {

    private UserOrder userOrder;

    public UserOrder getUserOrder() {
        return userOrder;
    }
}
