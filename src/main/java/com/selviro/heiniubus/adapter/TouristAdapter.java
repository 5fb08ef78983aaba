/*
 * Shows tour guides as rows with an avatar, title, work experience, gender icon, pay, language,
 * type and a rating bar. getView reuses a row whose tag holds a ViewHolder. Otherwise it inflates
 * tourist_item and sizes the avatar from the screen width, once per new row. Each bind copies one
 * Guides entry into the views: the gender icon is chosen from getJobs_sex, and the avatar is
 * loaded through ImageUitls.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.Guides;
import com.selviro.heiniubus.uitl.ImageUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 导游的适配器
 */

public class TouristAdapter extends BaseAdapter {
    List<Guides> data;
    private Context context;
    /**
     * Screen metrics read when a row is first inflated; only the width is used.
     */
    private DisplayMetrics dm;

    public TouristAdapter(Context context, ArrayList<Guides> data) {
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
        // A row is reused only when it carries a holder tag; otherwise tourist_item is inflated
        // and its views are looked up once.
        if (view != null && view.getTag() != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.tourist_item, viewGroup, false);
            viewHolder.tv_tourist_name = (TextView) view.findViewById(R.id.tv_tourist_name);
            viewHolder.tv_tourist_work = (TextView) view.findViewById(R.id.tv_tourist_work);
            viewHolder.tv_tourist_haoping = (TextView) view.findViewById(R.id.tv_tourist_haoping);
            viewHolder.tv_tourist_price = (TextView) view.findViewById(R.id.tv_tourist_price);
            viewHolder.tv_guide_item_langue = (TextView) view.findViewById(R.id.tv_lanugage);
            viewHolder.iv_tourist_sex = (ImageView) view.findViewById(R.id.iv_tourist_sex);
            viewHolder.tv_tourist_typeName = (TextView) view.findViewById(R.id.tv_tourist_typeName);
            viewHolder.iv_scenery_icon = (ImageView) view.findViewById(R.id.iv_scenery_icon);
            viewHolder.tv_tourist = (RatingBar) view.findViewById(R.id.tv_tourist);
            dm = context.getResources().getDisplayMetrics();
            // The avatar is a third of the screen wide with a 4:3 shape, in integer math from left
            // to right. A 1080-pixel screen gives 360 by 270. A 720-pixel screen gives 240 by 180.
            viewHolder.iv_scenery_icon.getLayoutParams().width = dm.widthPixels / 3;
            viewHolder.iv_scenery_icon.getLayoutParams().height = dm.widthPixels / 3 * 3 / 4;
            view.setTag(viewHolder);
        }
        viewHolder.tv_tourist_name.setText(data.get(i).getJobs_title());
        // The experience value sits between a label prefix and suffix; a value of 5 shows
        // 工作经历:5工作经历.
        viewHolder.tv_tourist_work.setText("工作经历:" + data.get(i).getJobs_job() + "工作经历");
        // Only a value of 2 picks the nan icon; every other value, including 0, gets the nv icon.
        if (data.get(i).getJobs_sex() == 2) {
            viewHolder.iv_tourist_sex.setImageResource(R.mipmap.nan);
        } else {
            viewHolder.iv_tourist_sex.setImageResource(R.mipmap.nv);
        }
        // Called on every bind, so a recycled row's avatar is replaced with this guide's.
        ImageUitls.getBitMBitmap(data.get(i).getJobs_avatar(), viewHolder.iv_scenery_icon, 120.0f, 120.0f, 1.0f);
        // Pay is turned into text by joining it to an empty string.
        viewHolder.tv_tourist_price.setText("" + data.get(i).getJobs_pay());
        viewHolder.tv_guide_item_langue.setText(data.get(i).getSubTypeName());
        viewHolder.tv_tourist_typeName.setText(data.get(i).getTypeName());
        // The star count is the type name's length in characters, so a three-character name draws
        // three stars.
        viewHolder.tv_tourist.setNumStars(data.get(i).getTypeName().length());
        return view;
    }

    /**
     * Caches the row's views in its tag so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView tv_tourist_name, tv_tourist_work, tv_tourist_haoping, tv_tourist_typeName, tv_tourist_price, tv_guide_item_langue;
        RatingBar tv_tourist;
        ImageView iv_tourist_sex, iv_scenery_icon;
    }
}
