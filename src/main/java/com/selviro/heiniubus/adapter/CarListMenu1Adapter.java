/*
 * Backs the filter menus for type, brand, level, language and gender, adding nothing to
 * CarListMenuAdapter, so its rows render the same way.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;

import com.selviro.heiniubus.bean.PriceInfo;

import java.util.List;

/**
 * 筛选菜单（类型、品牌、星级、语种、性别）：与价格菜单同样的行
 */
public class CarListMenu1Adapter extends CarListMenuAdapter {

    public CarListMenu1Adapter(Context context, List<PriceInfo> data) {
        super(context, data);
    }
}
