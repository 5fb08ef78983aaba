package com.selviro.heiniubus.bean;

/**
 * 用车订单列表的一行（shop!selOrderList）：与订单列表的一行（OrderListsInfo）相同。
 */
public class OrderLists extends OrderListsInfo {
}
