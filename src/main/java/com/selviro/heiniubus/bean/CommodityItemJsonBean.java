package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * A page of a seller's goods under "lists".
 */
public class CommodityItemJsonBean extends BaseBean<List<CommodityBean>> {
}
