/*
 * Shows orders as text-only rows: state, code, vehicle title, pick-up and drop-off addresses, use
 * time and total. Each row reads its OrderListsInfo entry by position. The state comes from the
 * first element of the entry's order-state list, and the vehicle title from the first commodity.
 * Child views are looked up once per inflated row and cached in its tag.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.OrderListsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表适配器
 */

public class HnAdapter extends BaseAdapter {
    private Context context;
    List<OrderListsInfo> data;

    /**
     * Keeps the caller's list, so the caller must call notifyDataSetChanged after changing it.
     */
    public HnAdapter(Context context, ArrayList<OrderListsInfo> data) {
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
        ViewHolder viewHolder;
        // Reuses the cached holder; only a missing or tagless view is inflated.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hnorders_items, null);
            viewHolder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
            viewHolder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            viewHolder.tv_order_cartype = (TextView) convertView.findViewById(R.id.tv_order_cartype);
            viewHolder.tv_order_takecar_add = (TextView) convertView.findViewById(R.id.tv_order_takecar_add);
            viewHolder.tv_order_backadd = (TextView) convertView.findViewById(R.id.tv_order_backadd);
            viewHolder.tv_order_cartime = (TextView) convertView.findViewById(R.id.tv_order_cartime);
            viewHolder.tv_order_carmoney = (TextView) convertView.findViewById(R.id.tv_order_carmoney);
            convertView.setTag(viewHolder);
        }
        // Reads element 0 of the order-state list, so every entry needs at least one state or this
        // throws.
        viewHolder.tv_order_status.setText(data.get(position).getOrderstate().get(0).getNextname());
        viewHolder.tv_order_num.setText(data.get(position).getCode());
        // Likewise needs at least one commodity; only the first one's title is shown.
        viewHolder.tv_order_cartype.setText(data.get(position).getCommoditys().get(0).getTitle());
        viewHolder.tv_order_takecar_add.setText(data.get(position).getGetOnCarAddress());
        viewHolder.tv_order_backadd.setText(data.get(position).getGetOffCarAddress());
        viewHolder.tv_order_cartime.setText(data.get(position).getUseCarBTime());
        // The total is prefixed with the ¥ sign as it comes, with no formatting.
        viewHolder.tv_order_carmoney.setText("¥" + data.get(position).getTotal());
        return convertView;
    }

    class ViewHolder {
        TextView tv_order_status;
        TextView tv_order_num;
        TextView tv_order_cartype;
        TextView tv_order_takecar_add;
        TextView tv_order_backadd;
        TextView tv_order_cartime;
        TextView tv_order_carmoney;
    }
}
