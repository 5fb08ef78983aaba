/*
 * Binds car entries to rows of car_list_item, showing the title, sub type name, price and unit. It
 * also loads a logo with xUtils into a rounded, center-cropped image. Rows are reused through a
 * ViewHolder kept in the view tag. The display metrics read at inflation are kept in a field and
 * used for the image size on every bind.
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

public class OtherCarAdapter extends BaseAdapter {
	private Context context;
	List<LvCarBean> data;
	DisplayMetrics dm;

	public OtherCarAdapter(Context context, List<LvCarBean> data) {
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.car_list_item, parent, false);
			holder.tv_car_title = (TextView) convertView
					.findViewById(R.id.tv_car_listitem_name);
			// tv_car_desc and tv_car_listitem_des both resolve to R.id.tv_car_listitem_des, so
			// they refer to the same TextView.
			holder.tv_car_desc = (TextView) convertView
					.findViewById(R.id.tv_car_listitem_des);
			holder.tv_car_price = (TextView) convertView
					.findViewById(R.id.tv_car_listitem_price);
			holder.tv_car_listitem_des = (TextView) convertView
					.findViewById(R.id.tv_car_listitem_des);
			holder.tv_CarUnit = (TextView) convertView
					.findViewById(R.id.tv_CarUnit);
			holder.iv_car_listitem_pic = (ImageView) convertView
					.findViewById(R.id.iv_car_listitem_pic);
			// Read only when a row is inflated; later binds reuse the stored metrics for the image
			// options below.
			dm = context.getResources().getDisplayMetrics();
			holder.iv_car_listitem_pic.getLayoutParams().width = dm.widthPixels / 3;
			holder.iv_car_listitem_pic.getLayoutParams().height = dm.widthPixels / 4;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_car_title.setText(data.get(position).getTitle());
		holder.tv_car_desc.setText(data.get(position).getSubTypeName());
		// Appending "" turns the price and unit into text for setText.
		holder.tv_car_price.setText(data.get(position).getPrice() + "");
		holder.tv_CarUnit.setText(data.get(position).getUnit()+"");
		String image = data.get(position).getLogo();
		// Passes a third and a quarter of the screen width in pixels through dip2px as the target
		// size, with a 5 dp corner radius. A failed load shows the car mipmap, and decoded images
		// may come from the memory cache.
		ImageOptions imageOptions = new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(dm.widthPixels / 3),
						DensityUtil.dip2px(dm.widthPixels / 4))
				.setRadius(DensityUtil.dip2px(5))
				.setCrop(true)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setFailureDrawableId(R.mipmap.car)
				.setUseMemCache(true)
				.setIgnoreGif(false)
				.build();
		// Binding on every call replaces the recycled view's image with this row's logo.
		x.image().bind(holder.iv_car_listitem_pic, image, imageOptions);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_car_listitem_pic;
		TextView tv_car_title;
		TextView tv_car_desc;
		TextView tv_car_price;
		TextView tv_car_listitem_des;
		TextView tv_CarUnit;
	}
}
