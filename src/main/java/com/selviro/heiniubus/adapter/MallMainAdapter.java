/*
 * Pages shop entries into item_mall_main rows that show a name, picture, monthly sales, a brief
 * description and a rating bar. nextPager and clear change the backing list and then call
 * notifyDataSetChanged; addFirst and addLast only change the list. getView reuses rows that carry
 * a ViewHolder tag and sizes the picture from the screen width when a row is inflated. It then
 * removes backslashes from the logo string and passes it to a Fresco SimpleDraweeView as a Uri.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.ListsBean;

import java.util.ArrayList;
import java.util.List;

public class MallMainAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference. clear replaces it with a new list, and after that addFirst, addLast and
	 * nextPager write to the new list.
	 */
	List<ListsBean> data;
	/**
	 * Rebuilt on each bind to hold the logo address without backslashes, and emptied before each
	 * use.
	 */
	private StringBuffer stringBuffer;
	/**
	 * Set when a row is inflated and only used to size that row's picture.
	 */
	private DisplayMetrics dm;

	public MallMainAdapter(Context context, List<ListsBean> list) {
		super();
		this.context = context;
		this.data = list;
        stringBuffer=new StringBuffer();
	}
	 /* 追加下一页数据*/
	 public  void nextPager(List<ListsBean> shopsLists){
		 for(ListsBean shopsList:shopsLists){
			data.add(shopsList);
		 }
		 notifyDataSetChanged();
	 }
	 /*清空数据*/
	public void clear() {
		this.data=new ArrayList<>();
		notifyDataSetChanged();
	}
	/**
	 * Neither add method calls notifyDataSetChanged, so the caller must call it before the list
	 * shows the new entry. addFirst also shifts every later position up by one.
	 */
	public void addFirst(ListsBean bean) {
		this.data.add(0,bean);
	}

	public void addLast(ListsBean bean) {
		this.data.add(bean);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ListsBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 先判断View的缓存
		ViewHolder viewHolder;
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			// 1.填充 2.查找控件
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mall_main, parent, false);
			viewHolder.tv_mall_title = (TextView) convertView
					.findViewById(R.id.tv_mall_title);
			viewHolder.iv_mall_title = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_mall_title);
			viewHolder.tv_mall_sell = (TextView) convertView
					.findViewById(R.id.tv_mall_sell);
			viewHolder.tv_mall_detail = (TextView) convertView
					.findViewById(R.id.tv_mall_detail);
			viewHolder.tv_car_price1 =(RatingBar)convertView.findViewById(R.id.tv_car_price1);
			/*    获取屏幕宽度  根据屏幕宽度设置图片控件的宽高*/
			dm = context.getResources().getDisplayMetrics();

			// The picture box is a third of the screen width wide and a quarter of it tall, for
			// example 360 by 270 px on a 1080 px screen.
			viewHolder.iv_mall_title.getLayoutParams().width=dm.widthPixels/3;
			viewHolder.iv_mall_title.getLayoutParams().height=dm.widthPixels/4;

			convertView.setTag(viewHolder);
		}

		ListsBean temp = getItem(position);
		viewHolder.tv_mall_title.setText(temp.getName());
		String imgUrl= temp.getLogo();
		stringBuffer.setLength(0);
		// 去掉地址中的反斜杠
		String[] imgs = imgUrl.split("\\\\");
		// The regex matches a single backslash, so joining the pieces drops each one, and a\/b.png
		// becomes a/b.png. A null logo throws at split.
		for (String s:imgs){
			stringBuffer.append(s);
		}
		viewHolder.iv_mall_title.setImageURI(Uri.parse(stringBuffer.toString()));
		viewHolder.tv_mall_sell.setText("月售"+temp.getMonthlySales()+"份");
		viewHolder.tv_mall_detail.setText(temp.getSellerBrief());
		viewHolder.tv_car_price1.setRating(temp.getTypeName().length());
		return convertView;
	}

	/**
	 * Caches the row's views, including the RatingBar stored under the tv_car_price1 name.
	 */
	class ViewHolder {
		TextView tv_mall_title,tv_mall_sell,tv_mall_detail;
		RatingBar tv_car_price1;
		SimpleDraweeView iv_mall_title;

	}
	
}
