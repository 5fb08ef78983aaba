/*
 * Hands its list of strings to PopupMenuAdapter and adds nothing of its own.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 订单状态的选择列表：与弹出菜单的列表相同。
 */
public class OrderTypeAdapter extends PopupMenuAdapter {
    public OrderTypeAdapter(Context context, ArrayList<String> groupArr) {
        super(context, groupArr);
    }
}
