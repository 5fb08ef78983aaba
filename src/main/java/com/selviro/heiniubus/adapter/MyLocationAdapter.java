/*
 * Lists past addresses from the entity.Address type, not the bean Address station type. Each row
 * shows the start address as its name and the city it was chosen in as detail. It reuses the
 * item_address row layout of the suggestion list. A ViewHolder in the row tag avoids repeated
 * lookups.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.entity.Address;

import java.util.List;

/**
 * 历史地址列表：地址，及选它时所在的城市。
 */
public class MyLocationAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is stored by reference, so changes by the caller show after the adapter is
     * notified.
     */
    private List<Address> data;

    public MyLocationAdapter(Context context, List<Address> data) {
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
        // Only a newly inflated row creates a holder. Reused rows read theirs from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_address_name);
            holder.detail = (TextView) convertView.findViewById(R.id.tv_address_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Address address = data.get(position);
        // Both texts are set on each call, so recycled rows never keep an old address.
        holder.name.setText(address.getStartAdd());
        holder.detail.setText(address.getCity());
        return convertView;
    }

    class ViewHolder {
        TextView name, detail;
    }
}
