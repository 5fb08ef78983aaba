/*
 * Shows an order's status history, one row per Orderstate with its next-name text. The list is
 * stored by reference and rows are recycled without a holder.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.Orderstate;

import java.util.List;

/**
 * 订单的状态记录
 */
public class OrderAnnalAdapter extends BaseAdapter {
    private Context context;
    private List<Orderstate> datas;

    public OrderAnnalAdapter(Context context, List<Orderstate> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused without inflating again.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_order_annal_item, parent, false);
        }
        // Without a holder, the text view is looked up on every call, and its text is rewritten
        // each time.
        TextView tv_annal_name = (TextView) convertView.findViewById(R.id.tv_annal_name);
        tv_annal_name.setText(datas.get(position).getNextname());
        return convertView;
    }
}
