/*
 * Binds a list of travel orders to rows of mytravel_list_item, one row per order, and reuses
 * inflated rows through a ViewHolder kept in the view tag. The id chosen at construction picks the
 * background of the car-type badge on every row. getView fills each row from its order: pickup
 * address, order code, the first commodity's title and use time. It also shows a date range built
 * from the begin and end times, plus an optional day count.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.OrderLists;

import java.util.ArrayList;
import java.util.List;

public class MyTravelAdapter extends BaseAdapter {
	private Context context;
	List<OrderLists> data;
	/**
	 * Read in getView to pick the badge background: 1 and 2 map to two different mipmaps, and any
	 * other value sets none.
	 */
	private int id;
	public MyTravelAdapter(Context context, ArrayList<OrderLists> data,int id) {
		this.context = context;
		this.data = data;
		this.id=id;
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
		ViewHolder holder;
		// 先加载布局
		if (view == null || view.getTag() == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.mytravel_list_item, viewGroup, false);
			holder.mytravel_start = (TextView) view
					.findViewById(R.id.mytravel_start);
			holder.tv_time=(TextView)view.findViewById(R.id.tv_time);
			holder.mytravel_order = (TextView) view
					.findViewById(R.id.mytravel_order);
			holder.mytravel_cartype = (TextView) view
					.findViewById(R.id.mytravel_cartype);
			holder.cartype = (TextView) view.findViewById(R.id.cartype);
			holder.mytravel_time = (TextView) view
					.findViewById(R.id.mytravel_time);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 设置数据
		holder.mytravel_start.setText(data.get(i).getGetOnCarAddress());
		holder.mytravel_time.setText(data.get(i).getUseCarBTime());
		holder.tv_time.setText(data.get(i).getAddTime());

		data.get(i).getStatus();
		if(id==1){
			holder.cartype.setBackgroundResource(R.mipmap.cartype_2);
		}else if(id==2){
			holder.cartype.setBackgroundResource(R.mipmap.cartype_1);
		}
		// Needs a seller name of at least two characters, because the badge shows only its first
		// two.
		String cartype=data.get(i).getSellerName().substring(0,2);
		holder.cartype.setText(cartype);
		holder.mytravel_start.setText("上车地点："+data.get(i).getGetOnCarAddress());
		if(!TextUtils.isEmpty(data.get(i).getUseCarBTime())){
			// Keeps the date part before the first space and drops its first five characters, so
			// "2016-05-03 08:00" becomes "05-03". Needs a date part of at least five characters.
			String time = data.get(i).getUseCarBTime().split(" ")[0];
			time = time.substring("2016-".length(), time.length());
			// Replaces the add time set above. The two blocks below append the end date and the
			// days to this text, so their order matters.
			holder.tv_time.setText(time);
		}
		if(!TextUtils.isEmpty(data.get(i).getUseCarETime())){
			String time = data.get(i).getUseCarETime().split(" ")[0];
			time = time.substring("2016-".length(), time.length());
			holder.tv_time.append("-"+time);
		}
		// With a begin and end time and a day count of "3", the text reads "05-03-05-05", then a
		// new line with "3天".
		if(!TextUtils.isEmpty(data.get(i).getUseDayNum())){
			String day=data.get(i).getUseDayNum();
			holder.tv_time.append("\n"+day+"天");
		}
		// Needs at least one commodity in the order, because the first one's title names the car
		// type.
		holder.mytravel_cartype.setText("车型："+data.get(i).getCommoditys().get(0).getTitle());
		holder.mytravel_order.setText("订单号："+ data.get(i).getCode());
		holder.mytravel_time.setText("用车时间："+data.get(i).getUseCarBTime());
		return view;
	}

	// 缓存类
	class ViewHolder {
		TextView mytravel_start;
		TextView tv_time;
		TextView mytravel_order;
		TextView mytravel_cartype;
		TextView cartype;
		TextView mytravel_time;
	}

}
