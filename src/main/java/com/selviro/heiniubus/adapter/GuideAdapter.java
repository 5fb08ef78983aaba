/*
 * Binds a list of TravelHotelDetailBean entries to rows that show a name, a rating bar and a
 * picture. The rows use the holder pattern, with child views cached in the tag at first inflation.
 * The screen metrics are stored in a field at inflation and read on every bind, both to size the
 * picture view and to set the decode size of the image that xUtils loads asynchronously into it.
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
import com.selviro.heiniubus.bean.TravelHotelDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GuideAdapter extends BaseAdapter {
    private Context context;
    List<TravelHotelDetailBean> data;
    /**
     * Set when a row is first inflated; the first getView call always inflates, so the field is
     * filled before any bind reads it.
     */
    DisplayMetrics dm;

    /**
     * The list is taken as a raw ArrayList, so each element must really be a TravelHotelDetailBean
     * or the get calls in getView will throw.
     */
    public GuideAdapter(Context context, ArrayList data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.guide_select_item, parent, false);
            viewHolder.tv_guide_name = (TextView) convertView.findViewById(R.id.tv_guide_name);
            viewHolder.iv_guide_icon = (ImageView) convertView.findViewById(R.id.iv_guide_icon);
            dm = context.getResources().getDisplayMetrics();
            // The picture takes a third of the screen width and a quarter of it in height; for
            // example, 720 px wide gives 240 by 180 px.
            viewHolder.iv_guide_icon.getLayoutParams().width = dm.widthPixels / 3;
            viewHolder.iv_guide_icon.getLayoutParams().height = dm.widthPixels / 4;
            viewHolder.tv_th_Rb = (RatingBar) convertView.findViewById(R.id.tv_th_Rb);
            convertView.setTag(viewHolder);
        }
        viewHolder.tv_guide_name.setText(data.get(position).getName());
        viewHolder.tv_th_Rb.setRating(data.get(position).getTypeName().length());
        String logo = data.get(position).getLogo();
        // Rounded 5 dp corners, centre cropping, memory caching and R.mipmap.car shown when
        // loading fails; GIFs are not skipped.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(dm.widthPixels / 3), DensityUtil.dip2px(dm.widthPixels / 4))
                .setRadius(DensityUtil.dip2px(5))
                // 如果ImageView的大小不是定义为wrap_content, 不要crop.
                .setCrop(true) // 很多时候设置了合适的scaleType也不需要它.
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.mipmap.car)
                .setUseMemCache(true)
                .setIgnoreGif(false)
                .build();
        // Loads asynchronously into the cached view; binding again on a recycled row points the
        // view at the new address.
        x.image().bind(viewHolder.iv_guide_icon, logo, imageOptions);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_guide_icon;
        TextView tv_guide_name;
        TextView tv_guide_price;
        TextView tv_guide_year;
        TextView tv_guide_haoping;
        TextView tv_guide_language;
        RatingBar tv_th_Rb;
    }
}
