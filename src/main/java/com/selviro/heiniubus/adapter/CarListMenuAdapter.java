/*
 * Backs a filter menu list. Each row inflates item_car_list_menu and shows its PriceInfo's name.
 * The list is stored by reference, so the caller changes it and notifies the adapter to redraw.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.PriceInfo;

import java.util.List;

/**
 * 筛选菜单（价格）：每行显示选项的名称，如 "100-200"，右侧的勾选框由界面在点击时勾上
 */
public class CarListMenuAdapter extends BaseAdapter {
    private Context context;
    private List<PriceInfo> data;

    public CarListMenuAdapter(Context context, List<PriceInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. The text is rewritten on every call, so a reused
        // row never keeps another option's name.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_list_menu, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_menu_context)).setText(data.get(position).getName());
        return convertView;
    }
}
