/*
 * Binds LvCarBean entries to car_list_item rows that show a title, seating capacity, price, unit
 * and a logo. getView reuses a recycled row when it carries a ViewHolder tag. Otherwise it
 * inflates a row, caches the child views and sizes the picture from the screen width. Bean fields
 * are then written, and the logo is loaded through the xUtils image loader. The display metrics
 * field is set the first time a row is inflated and is read on every bind after that.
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

public class LvCaradapter extends BaseAdapter{

	private Context context;
	List<LvCarBean> data;
	/**
	 * Null until the first row is inflated; the image options built in getView read it on every
	 * bind.
	 */
	DisplayMetrics dm;
	public LvCaradapter(Context context, List<LvCarBean> data) {
		super();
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
		// Only a view carrying this adapter's ViewHolder tag is reused; anything else is replaced
		// by a new inflation.
		if (convertView != null && convertView.getTag() != null){
			viewHolder=(ViewHolder) convertView.getTag();
		}else {
			viewHolder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.car_list_item, parent, false);
			viewHolder.tv_car_title = (TextView) convertView.findViewById(R.id.tv_car_listitem_name);
			viewHolder.tv_car_desc = (TextView) convertView.findViewById(R.id.tv_car_listitem_des);
			viewHolder.tv_car_price = (TextView) convertView.findViewById(R.id.tv_car_listitem_price);
			viewHolder.tv_car_listitem_des=(TextView)convertView.findViewById(R.id.tv_car_listitem_des);
			viewHolder.tv_CarUnit=(TextView)convertView.findViewById(R.id.tv_CarUnit);
			viewHolder.iv_car_listitem_pic = (ImageView) convertView.findViewById(R.id.iv_car_listitem_pic);

			dm = context.getResources().getDisplayMetrics();

			// The picture box is a third by a quarter of the screen width, such as 360 by 270 px
			// on a 1080 px screen, set once per inflated row.
			viewHolder.iv_car_listitem_pic.getLayoutParams().width=dm.widthPixels/3;
			viewHolder.iv_car_listitem_pic.getLayoutParams().height=dm.widthPixels/4;

			convertView.setTag(viewHolder);
		}


			viewHolder.tv_car_title.setText(data.get(position).getTitle());
			// The supply-demand value is shown as the seat count after a fixed label.
			viewHolder.tv_car_desc.setText("可乘坐人数："+data.get(position).getSupplyDemand());
			// Concatenating an empty string turns price and unit into Strings, so setText never
			// treats them as resource ids.
			viewHolder.tv_car_price.setText(data.get(position).getPrice()+"");
			viewHolder.tv_CarUnit.setText(data.get(position).getUnit()+"");
			String logo = data.get(position).getLogo();

			// Requests 5 dp rounded corners, a center crop, mipmap car on failure and memory
			// caching. The requested size comes from the same screen-width fractions as the view
			// box.
			ImageOptions imageOptions = new ImageOptions.Builder()
					.setSize(DensityUtil.dip2px(dm.widthPixels/3), DensityUtil.dip2px(dm.widthPixels/4))
					.setRadius(DensityUtil.dip2px(5))
					.setCrop(true)
					.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
					.setFailureDrawableId(R.mipmap.car)
					.setUseMemCache(true)
					.setIgnoreGif(false)
					.build();
			x.image().bind(viewHolder.iv_car_listitem_pic, logo, imageOptions);
		return convertView;
	}

	class ViewHolder{
		TextView tv_car_title,tv_car_desc,tv_car_price,tv_car_listitem_des,tv_CarUnit;
		ImageView iv_car_listitem_pic;
	}
	
}
