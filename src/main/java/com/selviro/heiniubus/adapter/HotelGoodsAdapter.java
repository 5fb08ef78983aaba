/*
 * Feeds a list of HotelDetailBean rows into a list view, each row showing a title, price,
 * description, comment count, good-comment value and a logo. getView inflates hotel_goods_item
 * only when no recycled view with a holder tag is offered. It caches that row's child views in a
 * ViewHolder and sizes the picture from the screen width. It then fills the texts and passes the
 * logo string to the xUtils image loader. The adapter reads the list it was given directly, so the
 * caller's later changes show after notifyDataSetChanged.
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
import com.selviro.heiniubus.bean.HotelDetailBean;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HotelGoodsAdapter extends BaseAdapter {


    /**
     * Held by reference, not copied; count, item lookup and binding all read this list, so it must
     * not be null.
     */
    private List<HotelDetailBean> data;
    private Context mContext;
    /**
     * Filled when a row is inflated and only used while sizing that new row's picture.
     */
    private DisplayMetrics dm;


    public HotelGoodsAdapter(List<HotelDetailBean> data,Context context) {
        this.data = data;
        this.mContext = context;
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
        // A recycled view without a ViewHolder tag is treated like no view at all, and a fresh row
        // is inflated.
        if (convertView == null || convertView.getTag() == null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.hotel_goods_item,parent,false);

            viewHolder.iv_hotel_goods_pic= (ImageView)convertView.findViewById(R.id.iv_hotel_goods_pic);
            viewHolder.hotel_goods_title= (TextView)convertView.findViewById(R.id.hotel_goods_title);
            viewHolder.tv_hotel_price= (TextView)convertView.findViewById(R.id.tv_hotel_price);
            viewHolder.hotel_goods_desc= (TextView)convertView.findViewById(R.id.hotel_goods_desc);
            viewHolder.hotel_goods_num= (TextView)convertView.findViewById(R.id.hotel_goods_num);
            viewHolder.tv_hotel_haoping= (TextView)convertView.findViewById(R.id.tv_hotel_haoping);

            dm = mContext.getResources().getDisplayMetrics();
            // The picture is a third of the screen width wide and a quarter of it tall, so on a
            // 1080 px wide screen it is 360 by 270 px. This runs once per inflated row, because
            // recycled rows keep their layout params.
            viewHolder.iv_hotel_goods_pic.getLayoutParams().width = dm.widthPixels / 3;
            viewHolder.iv_hotel_goods_pic.getLayoutParams().height = dm.widthPixels / 4;

            convertView.setTag(viewHolder);

        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        viewHolder.hotel_goods_title.setText(data.get(position).getTitle());
        // Appending an empty string passes a String, so setText never reads a number as a string
        // resource id; the same applies to the good-comment value below.
        viewHolder.tv_hotel_price.setText(data.get(position).getPrice()+"");
        viewHolder.hotel_goods_desc.setText(data.get(position).getContent());
        viewHolder.hotel_goods_num.setText("好评（"+data.get(position).getCommentCount()+"条):");
        viewHolder.tv_hotel_haoping.setText(data.get(position).getGoodComment()+"");

        String logo =data.get(position).getLogo();

        // Decodes to 120 by 120 dp with 5 dp rounded corners and a center crop. It shows mipmap p5
        // when loading fails and keeps the bitmap in the memory cache.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius( DensityUtil.dip2px(5))
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.mipmap.p5)
                .setUseMemCache(true)
                .setIgnoreGif(false)
                .build();
        x.image().bind(viewHolder.iv_hotel_goods_pic, logo, imageOptions);

        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class ViewHolder{
        ImageView iv_hotel_goods_pic;
        TextView hotel_goods_title,tv_hotel_price,hotel_goods_desc,hotel_goods_num,tv_hotel_haoping;
    }
}
