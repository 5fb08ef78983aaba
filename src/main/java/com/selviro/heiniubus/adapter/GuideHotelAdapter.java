/*
 * Lists the guides shown on a hotel detail screen. Each row shows the guide's title, job, a
 * circular avatar and a sex icon. Rows follow the holder pattern: child lookups and picture sizing
 * happen once at inflation, and every bind refills the text and images from the Guides entry at
 * that position.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.Guides;
import com.selviro.heiniubus.uitl.ImageUitls;

import java.util.List;

/**
 * 酒店㑂详情导游列表适配器
 */

public class GuideHotelAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list shared with the caller; getCount and getView read it directly on each call.
     */
    List<Guides> data;

    public GuideHotelAdapter(Context context, List<Guides> data) {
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
        // A tagless view is rebuilt like a missing one.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hetoldetil_guide_item, parent, false);

            viewHolder.tv_guidename = (TextView) convertView.findViewById(R.id.tv_guidename);
            viewHolder.tv_guidework = (TextView) convertView.findViewById(R.id.tv_guidework);
            viewHolder.iv_guice_sex = (ImageView) convertView.findViewById(R.id.iv_guice_sex);
            viewHolder.iv_guidepic = (ImageView) convertView.findViewById(R.id.iv_guidepic);
            // Sizing runs only at inflation because layout params persist when a row is recycled;
            // for example, 1080 px wide gives 360 by 270 px.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            viewHolder.iv_guidepic.getLayoutParams().width = dm.widthPixels / 3;
            viewHolder.iv_guidepic.getLayoutParams().height = dm.widthPixels / 4;
            convertView.setTag(viewHolder);
        }
        viewHolder.tv_guidename.setText(data.get(position).getJobs_title());
        viewHolder.tv_guidework.setText(data.get(position).getJobs_job());
        // Loads the avatar as a circle, with 68 and 68 passed as its size arguments.
        ImageUitls.getCircleMBitmap(data.get(position).getJobs_avatar(), viewHolder.iv_guidepic, 68, 68);
        // A value of 3 selects R.mipmap.nv and anything else selects R.mipmap.nan; both branches
        // set an image, so a recycled row never keeps the previous guide's icon.
        if (data.get(position).getJobs_sex() == 3) {
            viewHolder.iv_guice_sex.setImageResource(R.mipmap.nv);
        } else {
            viewHolder.iv_guice_sex.setImageResource(R.mipmap.nan);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_guidename;
        TextView tv_guidework;
        ImageView iv_guice_sex;
        ImageView iv_guidepic;
    }
}
