/*
 * Lists map address suggestions. Each row shows the suggestion's key as its name, and its city
 * followed by its district as detail. A ViewHolder kept in the row's tag spares recycled rows the
 * view lookups.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.selviro.heiniubus.R;

import java.util.List;

/**
 * 地址联想列表：地名，及其所在的城市和区县。
 */
public class CityAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is stored by reference, so the caller replaces its contents and notifies the
     * adapter to redraw.
     */
    private List<SuggestionResult.SuggestionInfo> data;

    public CityAdapter(Context context, List<SuggestionResult.SuggestionInfo> data) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_address_name);
            holder.detail = (TextView) convertView.findViewById(R.id.tv_address_detail);
            convertView.setTag(holder);
        } else {
            // A recycled row brings back the holder set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        SuggestionResult.SuggestionInfo info = data.get(position);
        holder.name.setText(info.key);
        // City and district are joined with no separator, and a null part shows as the text
        // "null".
        holder.detail.setText(info.city + info.district);
        return convertView;
    }

    /**
     * Holds the two text views of one row so they are found only once per inflated row.
     */
    class ViewHolder {
        TextView name, detail;
    }
}
