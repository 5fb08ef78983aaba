package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * 收货地址列表的返回
 */
public class AddressRoot extends BaseBean<List<AddressBean>> {
}
