/*
 * Shows a fixed three rows of pretent_child_items and reuses rows through a ViewHolder kept in the
 * view tag. Each bind hides the end tag. The icon is sized from the screen width when a row is
 * inflated.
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

public class Parent_childAdapter extends BaseAdapter {
	private Context context;
	List<String> data;
	DisplayMetrics dm;
	/**
	 * Takes a raw ArrayList, whose entries are then treated as strings through the data field.
	 */
	public Parent_childAdapter(Context context, ArrayList data) {
		this.context = context;
		this.data = data;
	}
	@Override
	public int getCount() {
		// The count does not depend on the list, so getItem for positions 0 to 2 needs at least
		// three entries.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 先加载布局
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pretent_child_items,parent, false);
			holder.iv_guide_icon=(ImageView)convertView.findViewById(R.id.iv_guide_icon);
			holder.tv_pc_name=(TextView)convertView.findViewById(R.id.tv_pc_name);
			holder.tv_pc_desc=(TextView)convertView.findViewById(R.id.tv_pc_desc);
			holder.tv_pc_price=(TextView)convertView.findViewById(R.id.tv_pc_price);
			holder.tv_endTag=(TextView)convertView.findViewById(R.id.tv_endTag);
			// A screen 1080 px wide gives a 360 by 270 px icon.
			dm = context.getResources().getDisplayMetrics();
			holder.iv_guide_icon.getLayoutParams().width = dm.widthPixels / 3;
			holder.iv_guide_icon.getLayoutParams().height = dm.widthPixels / 4;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden on every bind, including rows reused from a recycled view.
		holder.tv_endTag.setVisibility(View.GONE);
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
		return convertView;
	}
	class ViewHolder {
		ImageView iv_guide_icon;
		TextView tv_pc_name;
		TextView tv_pc_desc;
		TextView tv_pc_price;
		TextView tv_endTag;
	}
}
