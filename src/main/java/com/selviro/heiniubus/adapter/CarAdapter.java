/*
 * Lists vehicles with their title, sub-type name, starting price, price unit and a logo loaded
 * through the xUtils image loader. getView reuses a tagged row or inflates a new one. On inflation
 * it also reads the screen's display metrics into a field and sizes the image view from the screen
 * width. Each bind fills the text views and asks the loader to fetch the logo into the image view
 * with rounded, center-cropped options.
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
import com.selviro.heiniubus.bean.LvCarBean;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CarAdapter extends BaseAdapter {
    private Context context;
    List<LvCarBean> data;

    public CarAdapter(Context context, List<LvCarBean> data) {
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
        if (view == null || view.getTag() == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.car_list_item, viewGroup, false);
            viewHolder.tv_car_title = (TextView) view.findViewById(R.id.tv_car_listitem_name);
            viewHolder.tv_car_desc = (TextView) view.findViewById(R.id.tv_car_listitem_des);
            viewHolder.tv_car_price = (TextView) view.findViewById(R.id.tv_car_listitem_price);
            // This is looked up by the same id as tv_car_desc, so both fields hold the same
            // TextView.
            viewHolder.tv_car_listitem_des = (TextView) view.findViewById(R.id.tv_car_listitem_des);
            viewHolder.tv_CarUnit = (TextView) view.findViewById(R.id.tv_CarUnit);
            viewHolder.iv_car_listitem_pic = (ImageView) view.findViewById(R.id.iv_car_listitem_pic);

            // The picture is one third of the screen width wide and one quarter of it high; for
            // example, a 1080 px wide screen gives 360 by 270 px. dm is kept for the image options
            // built during the bind.
            dm=context.getResources().getDisplayMetrics();
            viewHolder.iv_car_listitem_pic.getLayoutParams().width=dm.widthPixels/3;
            viewHolder.iv_car_listitem_pic.getLayoutParams().height=dm.widthPixels/4;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_car_title.setText(data.get(i).getTitle());
        viewHolder.tv_car_desc.setText(data.get(i).getSubTypeName());
        viewHolder.tv_car_price.setText(data.get(i).getStartingPrice()+"");
        viewHolder.tv_CarUnit.setText(data.get(i).getUnit()+"");
        String url = data.get(i).getLogo();

        // The decode size reuses the same screen fractions, each passed through dip2px. Corners
        // are rounded by 5 dp and the image is center-cropped. R.mipmap.car is shown when loading
        // fails, and decoded images are kept in the memory cache.
        ImageOptions imageOptions=new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(dm.widthPixels/3), DensityUtil.dip2px(dm.widthPixels/4))
                .setRadius(DensityUtil.dip2px(5))
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.mipmap.car)
                .setUseMemCache(true)
                .setIgnoreGif(false)
                .build();
        x.image().bind(viewHolder.iv_car_listitem_pic,url,imageOptions);

        return view;
    }

    /**
     * Set only when a row is inflated; binds of recycled rows reuse the value from the last
     * inflation.
     */
    private DisplayMetrics dm;
    class ViewHolder {
        TextView tv_car_title, tv_car_desc, tv_car_price,tv_car_listitem_des,tv_CarUnit;
        ImageView iv_car_listitem_pic;
    }
}
