/*
 * Lists ticket categories as rows showing a title, a price after the yuan sign and an end time.
 * The constructor takes a LayoutInflater from the context once and reuses it for every new row.
 * getView caches the looked-up TextViews in a ViewHolder stored as the row's tag. It then rebinds
 * the three fields from the Category at the given position.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.Category;

import java.util.List;

public class SelectTicketAdapter extends BaseAdapter {

    // 填充数据的列表
    private List<Category> mListData;
    // 用来导入布局
    private LayoutInflater mInflater;
    private Context context;

    // 构造器
    public SelectTicketAdapter(Context context, List<Category> pData) {
        mListData = pData;
        // Made once here so getView does not fetch an inflater for each row.
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Recycling checks only that convertView is not null, so any view handed back is expected
        // to carry a ViewHolder tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // 获得容器
            convertView = mInflater.inflate(R.layout.listview_item_content, null);
            holder.tv_xianjia = (TextView) convertView
                    .findViewById(R.id.tv_xianjia);
            holder.tv_jieshao = (TextView) convertView
                    .findViewById(R.id.tv_jieshao);
            holder.tv_yuanjia = (TextView) convertView
                    .findViewById(R.id.tv_yuanjia);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.yuding = (TextView) convertView.findViewById(R.id.yuding);
            // 为view设置标签
            convertView.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_jieshao.setText(mListData.get(position).getTitle());
        // The price is shown as ¥ followed by getPrice's string form; a price of 120 reads ¥120.
        holder.tv_xianjia.setText("¥" + mListData.get(position).getPrice());
        holder.tv_date.setText(mListData.get(position).getEndTime());
        return convertView;
    }


    /**
     * Holds the row's views so findViewById runs once per inflated row, not on every bind.
     */
    private class ViewHolder {
        ImageView contentIcon;
        TextView tv_jieshao;
        TextView tv_xianjia;
        TextView tv_yuanjia;
        TextView tv_date;
        TextView yuding;
    }
}
