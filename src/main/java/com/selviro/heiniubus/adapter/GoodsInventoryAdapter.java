/*
 * Shows the goods of a single order as list rows. The order is passed in once, and its shop list
 * supplies the rows. Each row combines fields from one shop-list entry (name, picture, count,
 * price, unit) with fields from the order itself (seller logo and seller name). getView follows
 * the usual holder pattern: a row layout is inflated once, its child views are cached in a
 * ViewHolder stored as the row's tag, and recycled rows are refilled from the entry at the
 * requested position.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.OrderShopList;
import com.selviro.heiniubus.bean.UserOrder;
import com.selviro.heiniubus.uitl.ImageUitls;

import java.util.List;

/**
 * 商品清单适配器
 */

public class GoodsInventoryAdapter extends BaseAdapter {


    private Context context;
    private List<OrderShopList> datas;
    /**
     * Holds the whole order so that getView can read seller-level fields, which are the same for
     * every row.
     */
    private UserOrder mUserOrder;

    public GoodsInventoryAdapter(Context context, UserOrder mUserOrder) {
        this.context = context;
        this.mUserOrder = mUserOrder;
        // The rows are the order's shop list, read once here, so getCount, getItem and getView all
        // index into this list.
        datas = mUserOrder.getShopList();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in the tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_goods_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OrderShopList shopList = datas.get(position);
        // The seller logo comes from the order, not from the entry, so every row shows the same
        // shop picture; R.mipmap.tu3 is passed with true, unlike the goods picture below.
        ImageUitls.loadImage(mUserOrder.getSellerlogo(), viewHolder.iv_shop_head, R.mipmap.tu3, true);

        ImageUitls.loadImage(shopList.getLogo(), viewHolder.iv_goods_pic, R.mipmap.p7, false);

        // Draws the price with a line through it; the same price value is also written to the
        // amount field further down.
        viewHolder.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tv_goods_name.setText(shopList.getName());
        viewHolder.tv_shop_name.setText(mUserOrder.getSellerName());
        viewHolder.tv_goods_number.setText("x" + shopList.getNum());
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sizes the picture from the screen width; for example, 1080 px wide gives 360 px by 270
        // px, a 4:3 box.
        viewHolder.iv_goods_pic.getLayoutParams().width = dm.widthPixels / 3;
        viewHolder.iv_goods_pic.getLayoutParams().height = dm.widthPixels / 4;
        viewHolder.tv_price.setText(String.valueOf(shopList.getPrice()));
        viewHolder.tv_amount_actually_paid.setText(String.valueOf(shopList.getPrice()));
        viewHolder.tv_goods_weight.setText("净重：" + shopList.getUnit());
        return convertView;
    }

    /**
     * Caches the row's child views so that refilling a recycled row skips the view lookups.
     */
    class ViewHolder {
        private ImageView iv_shop_head;
        private TextView tv_shop_name;
        private ImageView iv_goods_pic;
        private TextView tv_goods_name, tv_goods_weight, tv_goods_desc;
        private TextView tv_amount_actually_paid, tv_price;
        private TextView tv_goods_number;

        ViewHolder(View view) {
            iv_shop_head = (ImageView) view.findViewById(R.id.iv_shop_head);
            tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
            iv_goods_pic = (ImageView) view.findViewById(R.id.iv_goods_pic);
            tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            tv_goods_weight = (TextView) view.findViewById(R.id.tv_goods_weight);
            tv_goods_desc = (TextView) view.findViewById(R.id.tv_goods_desc);
            tv_amount_actually_paid = (TextView) view.findViewById(R.id.tv_amount_actually_paid);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_goods_number = (TextView) view.findViewById(R.id.tv_goods_number);
        }
    }
}
