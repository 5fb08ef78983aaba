/*
 * Binds commodities to rows of onetravel_item and reuses rows through a ViewHolder kept in the
 * view tag. Each row shows the title, the price followed by "元", the sold count and a logo. The
 * logo goes to ImageUitls with a target size of a third by a quarter of the screen width. The
 * display metrics are read when a row is inflated and kept in a field, so later binds can use them
 * for the image size.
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
import com.selviro.heiniubus.bean.Commoditys;
import com.selviro.heiniubus.uitl.ImageUitls;

import java.util.ArrayList;
import java.util.List;

public class OneTravelAdapter extends BaseAdapter {
	private Context context;
	List<Commoditys> data;
	/**
	 * Filled when a row is inflated. Every bind reads it for the image size, so the inflation
	 * branch must have run at least once on this adapter.
	 */
	DisplayMetrics dm;
	public OneTravelAdapter(Context context, ArrayList<Commoditys> data) {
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
		// 先加载布局
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.onetravel_item,parent, false);
			holder.tv_onetravel_name=(TextView)convertView.findViewById(R.id.tv_onetravel_name);
			holder.tv_onetravel_money=(TextView)convertView.findViewById(R.id.tv_onetravel_money);
			holder.tv_onetravel_salenum=(TextView)convertView.findViewById(R.id.tv_onetravel_salenum);
			holder.tv_onetravel_user=(TextView)convertView.findViewById(R.id.tv_onetravel_user);
			holder.tv_onetravel_shop=(TextView)convertView.findViewById(R.id.tv_onetravel_shop);
			holder.tv_onetravel_scenery=(TextView)convertView.findViewById(R.id.tv_onetravel_scenery);
			holder.iv_onetravel_icon=(ImageView)convertView.findViewById(R.id.iv_onetravel_icon);
			dm = context.getResources().getDisplayMetrics();
			// A screen 1080 px wide gives a 360 by 270 px icon.
			holder.iv_onetravel_icon.getLayoutParams().width = dm.widthPixels / 3;
			holder.iv_onetravel_icon.getLayoutParams().height = dm.widthPixels / 4;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // Passes the same third and quarter of the screen width as the target size.
        ImageUitls.getBitMBitmap(data.get(position).getLogo(),holder.iv_onetravel_icon,dm.widthPixels/3, dm.widthPixels / 4, 1);
        holder.tv_onetravel_name.setText(data.get(position).getTitle());
        holder.tv_onetravel_money.setText(data.get(position).getPrice()+"元");
		// A null sold count shows as "已售：0" rather than "已售：null".
		if(data.get(position).getMarketnum()==null) {
			holder.tv_onetravel_salenum.setText("已售：" + 0);
		}else
			holder.tv_onetravel_salenum.setText("已售："+data.get(position).getMarketnum());
		return convertView;
	}
	class ViewHolder {
		ImageView iv_onetravel_icon;
		TextView tv_onetravel_name;
		TextView tv_onetravel_money;
		TextView tv_onetravel_salenum;
		TextView tv_onetravel_user;
		TextView tv_onetravel_shop;
		TextView tv_onetravel_scenery;
	}
}
