/*
 * Backs a single-choice list of strings. Each row inflates menu_check_item and sets only its text.
 * The check box in that layout is not set here, so the caller keeps its state.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selviro.heiniubus.R;

import java.util.ArrayList;

/**
 * 单选列表的适配器：每行一个勾选框（cb_menu_status）和一行文字（tv_menu_context）
 */
public class RoomNumAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is stored by reference, so the caller updates it and notifies the adapter.
     */
    private ArrayList<String> data;

    public RoomNumAdapter(Context context, ArrayList<String> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows keep whatever check box state they had, since only the text is
            // rewritten.
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_check_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_menu_context)).setText(data.get(position));
        return convertView;
    }
}
