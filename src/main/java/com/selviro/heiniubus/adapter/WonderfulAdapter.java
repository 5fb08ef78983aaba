/*
 * Builds list rows that each show a picture sized from the screen width plus name, description and
 * price fields, with the price always hidden. getCount reports a fixed three rows whatever the
 * size of the list, and getView fills in no text or picture from that list. The display metrics
 * are read when a row is first inflated and are kept in a field.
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

public class WonderfulAdapter extends BaseAdapter {
    private Context context;

    /**
     * The raw ArrayList is stored as a List<String>; getItem returns its entries by index.
     */
    public WonderfulAdapter(Context context, ArrayList data) {
        this.context = context;
        this.data = data;
    }

    List<String> data ;


    @Override
    public int getCount() {
        // Always three rows, so getItem for positions 0 to 2 needs data to hold at least three
        // entries.
        return 3;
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
    public View getView(int position, View conveView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A new layout and holder are created only when there is no recycled view or it has no
        // holder tag.
        if (conveView == null || conveView.getTag() == null) {
            mViewHolder = new ViewHolder();
            conveView = LayoutInflater.from(context).inflate(R.layout.pretent_child_items, parent, false);
            mViewHolder.iv_guide_icon = (ImageView) conveView.findViewById(R.id.iv_guide_icon);
            mViewHolder.tv_pc_name = (TextView) conveView.findViewById(R.id.tv_pc_name);
            mViewHolder.tv_pc_desc = (TextView) conveView.findViewById(R.id.tv_pc_desc);
            mViewHolder.tv_pc_price = (TextView) conveView.findViewById(R.id.tv_pc_price);
            mViewHolder.tv_endTag= (TextView) conveView.findViewById(R.id.tv_endTag);
            // dm is filled here on the first inflation and then reused by later binds.
            dm = context.getResources().getDisplayMetrics();
            //动态设置宽高
            mViewHolder.iv_guide_icon.getLayoutParams().width = dm.widthPixels / 3;
            mViewHolder.iv_guide_icon.getLayoutParams().height = dm.widthPixels / 4;
            conveView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) conveView.getTag();
        }
        // The price is hidden on every bind, so a recycled row never shows it.
        mViewHolder.tv_pc_price.setVisibility(View.GONE);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(dm.widthPixels / 3), DensityUtil.dip2px(dm.widthPixels / 4))//图片大小
                .setRadius(DensityUtil.dip2px(5))//圆角
                .setCrop(true)//裁剪
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//设置填充类型
                .setFailureDrawableId(R.mipmap.car)//错误的时候显示的图片
                .setUseMemCache(true)//使用内存缓存
                .setIgnoreGif(false)//使用gif
                .build();
        return conveView;
    }

    DisplayMetrics dm;

    class ViewHolder {
        public ImageView iv_guide_icon;//图片
        public TextView tv_pc_name;//title
        public TextView tv_pc_desc;//描述
        public TextView tv_pc_price;//价格

        public TextView tv_endTag;

    }

}
