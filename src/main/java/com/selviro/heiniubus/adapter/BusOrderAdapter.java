/*
 * Lists bus orders, one row per bean of the app's own List type (not java.util.List). getView
 * inflates a row when the recycled view is missing or has no tag, and caches its TextViews in a
 * ViewHolder tag. It then fills in the departure time, the boarding and alighting stops and the
 * order total.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.List;

import java.util.ArrayList;

public class BusOrderAdapter extends BaseAdapter {
    Context context;
    ArrayList<List> data;

    public BusOrderAdapter(Context context, ArrayList<List> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A view without a tag is treated as not made by this adapter and is inflated again.
        if (view == null || view.getTag() == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.items_bus_order, viewGroup, false);
            viewHolder.tv_itemsbusTime= (TextView) view.findViewById(R.id.tv_itemsbusTime);
            viewHolder.tv_SS_status= (TextView) view.findViewById(R.id.tv_SS_status);
            viewHolder.tv_busstartStation=  (TextView) view.findViewById(R.id.tv_busstartStation);
            viewHolder.tv_busdescStations= (TextView) view.findViewById(R.id.tv_busdescStations);
            viewHolder.tv_ticketsMoney=(TextView) view.findViewById(R.id.tv_ticketsMoney);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The total comes from the first entry of the order's shop list, so every order needs at
        // least one entry; for example, a sumPrice of 36 shows "总计：¥36".
        viewHolder.tv_ticketsMoney.setText("总计：¥"+data.get(i).getShopList().get(0).getSumPrice());
        viewHolder.tv_itemsbusTime.setText(data.get(i).getUseCarBTime()+"出发");
        // The status text is cleared on every bind so a recycled row never shows a stale value.
        viewHolder.tv_SS_status.setText("");
        viewHolder.tv_busstartStation.setText(data.get(i).getGetOnCarAddress());
        viewHolder.tv_busdescStations.setText(data.get(i).getGetOffCarAddress());
        return view;
    }

    class ViewHolder {
        TextView tv_itemsbusTime,tv_SS_status,tv_busstartStation,tv_busdescStations,tv_ticketsMoney;
    }
}
