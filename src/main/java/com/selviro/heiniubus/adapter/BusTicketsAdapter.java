/*
 * Lists bookable bus runs, one Bus3 per row, with the route, stations, departure time, prices and
 * remaining tickets. getView reuses a tagged row view or inflates a new one with a ViewHolder. It
 * then shows a two-tier price and count when any bed (VIP) tickets remain, and a single price and
 * seat count otherwise.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.Bus3;

import java.util.ArrayList;

public class BusTicketsAdapter extends BaseAdapter {
    Context context;
    ArrayList<Bus3> data;
    public BusTicketsAdapter(Context context, ArrayList<Bus3> datas) {
        this.context=context;
        this.data=datas;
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
        if (view == null || view.getTag() == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.items_select_tickets, viewGroup,false);
            viewHolder.tv_descStation = (TextView) view.findViewById(R.id.tv_descStations);
            viewHolder.tv_SS_station = (TextView) view.findViewById(R.id.tv_SS_station);
            viewHolder.tv_startStation = (TextView) view.findViewById(R.id.tv_startStation);
            viewHolder.tv_busPice = (TextView) view.findViewById(R.id.tv_busPice);
            viewHolder.tv_ticketsNums = (TextView) view.findViewById(R.id.tv_ticketsNums);
            viewHolder.tv_busTimes = (TextView) view.findViewById(R.id.tv_busTimes);
            viewHolder.tv_ticketTime = (TextView) view.findViewById(R.id.tv_ticketTime);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // bedremain must be a numeric string, since parseInt throws NumberFormatException on
        // anything else. For example, bedremain "3" with fullprice 50 and bedfullprice 80 shows
        // "¥50/¥80" and both counts. With bedremain "0" it shows "¥50" and only the seat count.
        if (Integer.parseInt(data.get(i).getBedremain()) != 0) {
            viewHolder.tv_busPice.setText("¥" + data.get(i).getFullprice() + "/¥"+data.get(i).getBedfullprice());
            viewHolder.tv_ticketsNums.setText("普通" + data.get(i).getSeatremain() + "张/VIP" + data.get(i).getBedremain() + "张");
        } else {
            viewHolder.tv_busPice.setText("¥" + data.get(i).getFullprice());
            viewHolder.tv_ticketsNums.setText("剩" + data.get(i).getSeatremain() + "张");
        }
        // The run's id is shown as the shift number.
        viewHolder.tv_busTimes.setText("班次：" + data.get(i).getId());
        viewHolder.tv_SS_station.setText(data.get(i).getRoutename());
        viewHolder.tv_startStation.setText(data.get(i).getSellstationname());
        viewHolder.tv_descStation.setText(data.get(i).getEndstationname());
        // The server time must be a full "yyyy-MM-dd HH:mm:ss" text. The substring starts at index
        // 11 and drops the last 3 characters, so "... 08:30:00" shows "08:30", and a shorter
        // string makes substring throw.
        String server_time=data.get(i).getTime();
        // Strip the date part and the trailing seconds, leaving the time of day
        viewHolder.tv_ticketTime.setText(server_time.substring("2016-10-13 ".length(),server_time.length()-3));
        return view;
    }

    class ViewHolder {
        TextView tv_descStation, tv_SS_station, tv_startStation, tv_busPice, tv_ticketsNums,tv_busTimes,tv_ticketTime;
    }
}
