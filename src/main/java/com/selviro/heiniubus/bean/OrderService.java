package com.selviro.heiniubus.bean;

/**
 * 咨询列表里的一个订单：字段与订单列表的一行（OrderListsInfo）相同。
 */
public class OrderService extends OrderListsInfo {
}
