package com.selviro.heiniubus.bean;

/**
 * 商城订单详情的返回（与 OneOrderRootBean 相同）
 */
public class OrderDetailBean extends OneOrderRootBean {
}
