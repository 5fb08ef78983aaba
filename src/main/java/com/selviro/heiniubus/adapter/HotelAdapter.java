/*
 * Lists homestays with a title, address, score, comment count, lowest price, up to three tag
 * labels and a rounded picture. Each row reads its HotelLists entry by position. The
 * comma-separated type names are split into the three labels, which are cleared first so that a
 * recycled row never shows the previous entry's tags. Pictures are loaded asynchronously through
 * xUtils with a fixed decode size, while the picture view itself is sized from the screen width at
 * inflation.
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
import com.selviro.heiniubus.bean.HotelLists;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 民宿列表适配器
 */

public class HotelAdapter extends BaseAdapter {
    private Context context;
    List<HotelLists> data;
    private DisplayMetrics dm;

    public HotelAdapter(Context context, List<HotelLists> data) {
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
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.homestay_item, parent, false);
            viewHolder.tv_homestay_item_fenshu = (TextView) convertView.findViewById(R.id.tv_homestay_item_fenshu);
            viewHolder.tv_homestay_item_title = (TextView) convertView.findViewById(R.id.tv_homestay_item_title);
            viewHolder.tv_homestay_item_address = (TextView) convertView.findViewById(R.id.tv_homestay_item_address);
            viewHolder.tv_homestay_item_comment = (TextView) convertView.findViewById(R.id.tv_homestay_item_comment);
            viewHolder.tv_homestay_item_price = (TextView) convertView.findViewById(R.id.tv_homestay_item_price);
            viewHolder.tv_biaoqian_a = (TextView) convertView.findViewById(R.id.tv_biaoqian_a);
            viewHolder.tv_biaoqian_b = (TextView) convertView.findViewById(R.id.tv_biaoqian_b);
            viewHolder.tv_biaoqian_c = (TextView) convertView.findViewById(R.id.tv_biaoqian_c);
            viewHolder.iv_homestay_item = (ImageView) convertView.findViewById(R.id.iv_homestay_item);
            // For example, 1080 px wide makes the picture view 360 by 270 px; this is set once,
            // because recycled rows keep their layout params.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            viewHolder.iv_homestay_item.getLayoutParams().width = dm.widthPixels / 3;
            viewHolder.iv_homestay_item.getLayoutParams().height = dm.widthPixels / 4;

            convertView.setTag(viewHolder);
        }
        viewHolder.tv_homestay_item_title.setText(data.get(position).getName());
        viewHolder.tv_homestay_item_address.setText(data.get(position).getAddress());
        // Appending the empty string makes the string form of setText be used, so the score is
        // shown as text.
        viewHolder.tv_homestay_item_fenshu.setText(data.get(position).getLevelAvg() + "");
        viewHolder.tv_homestay_item_comment.setText(data.get(position).getCommentnum() + "条评论");
        viewHolder.tv_homestay_item_price.setText("¥" + data.get(position).getMinPrice());
        String logo = data.get(position).getLogo();
        String tag = data.get(position).getTypesName();
        // Clears all three labels before filling them, because a recycled row would otherwise keep
        // the tags of an earlier entry that had more of them.
        viewHolder.tv_biaoqian_a.setText("");
        viewHolder.tv_biaoqian_b.setText("");
        viewHolder.tv_biaoqian_c.setText("");
        // Fills the labels in order from the split: "a,b,c,d" shows a, b and c, while "a" shows
        // only a and leaves the other two empty.
        if (tag != null) {
            String[] tags = tag.split(",");
            if (tag.split(",") != null) {
                if (tags.length >= 1 && tags[0] != null) {
                    viewHolder.tv_biaoqian_a.setText(tags[0]);
                }
                if (tags.length >= 2 && tags[1] != null) {
                    viewHolder.tv_biaoqian_b.setText(tags[1]);
                }
                if (tags.length >= 3 && tags[2] != null) {
                    viewHolder.tv_biaoqian_c.setText(tags[2]);
                }
            }
        }
        // The image is decoded at a fixed 120 dp square regardless of the view size set above,
        // with 5 dp rounded corners and R.mipmap.p5 shown when loading fails.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                // 如果ImageView的大小不是定义为wrap_content, 不要crop.
                .setCrop(true) // 很多时候设置了合适的scaleType也不需要它.
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.mipmap.p5)
                .setUseMemCache(true)
                .setIgnoreGif(false)
                .build();
        // Starts the asynchronous load into the row's cached picture view.
        x.image().bind(viewHolder.iv_homestay_item, logo, imageOptions);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_homestay_item;
        TextView tv_homestay_item_fenshu;
        TextView tv_homestay_item_title;
        TextView tv_homestay_item_address;
        TextView tv_homestay_item_comment;
        TextView tv_homestay_item_price;
        TextView tv_biaoqian_a;
        TextView tv_biaoqian_b;
        TextView tv_biaoqian_c;
    }
}
