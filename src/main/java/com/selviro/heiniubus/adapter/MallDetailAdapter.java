/*
 * Pages commodity entries into item_mall_detail rows that show a title, picture, unit, price and
 * monthly sales. nextPager appends a page to the backing list and clear swaps in an empty one, and
 * each then calls notifyDataSetChanged so the list redraws. getView follows the ViewHolder
 * recycling pattern. It strips backslashes from the logo string using a shared StringBuffer and
 * hands the result to a Fresco SimpleDraweeView as a Uri.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.CommodityBean;

import java.util.ArrayList;
import java.util.List;

public class MallDetailAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference. After clear it is a new list, so the list the caller passed in no longer
	 * backs the adapter, and later pages go into the new one.
	 */
	List<CommodityBean> data;
	/**
	 * Scratch buffer reused by every getView call to rebuild the logo address; it is emptied
	 * before each use.
	 */
	private StringBuffer stringBuffer;
	public MallDetailAdapter(Context context, List<CommodityBean> list) {
		super();
		this.context = context;
		this.data = list;
        stringBuffer=new StringBuffer();
	}
	 /* 追加下一页数据*/
	 public  void nextPager(List<CommodityBean> shopsLists){
		 // Entries are appended in the page's order; a null page list throws here.
		 for(CommodityBean shopsList:shopsLists){
			data.add(shopsList);
		 }
		 notifyDataSetChanged();
	 }
	 /*清空数据*/
	public void clear() {
		// Replacing the list rather than clearing it leaves the list that was passed to the
		// constructor untouched.
		this.data=new ArrayList<>();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CommodityBean getItem(int position) {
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
					R.layout.item_mall_detail, parent, false);
			viewHolder.tv_mall_detailname = (TextView) convertView
					.findViewById(R.id.tv_mall_detailname);
			viewHolder.iv_mall_detailtitle = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_mall_detailtitle);
			viewHolder.tv_mall_detailweight = (TextView) convertView
					.findViewById(R.id.tv_mall_detailweight);
			viewHolder.tv_mall_detailvalue = (TextView) convertView
					.findViewById(R.id.tv_mall_detailvalue);
			viewHolder.marketnum = (TextView)
					convertView.findViewById(R.id.marketnum);
			/*    获取屏幕宽度  根据屏幕宽度设置图片控件的宽高*/
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// The picture box is a third of the screen width by a quarter, each minus 5 px, which
			// gives 355 by 265 px on a 1080 px screen.
			viewHolder.iv_mall_detailtitle.getLayoutParams().width=dm.widthPixels/3-5;
			viewHolder.iv_mall_detailtitle.getLayoutParams().height=dm.widthPixels/4-5;

			convertView.setTag(viewHolder);
		}

		CommodityBean temp = getItem(position);
		viewHolder.tv_mall_detailname.setText(temp.getTitle());
		String imgUrl= temp.getLogo();
		// Resetting the length drops the previous row's address before the new one is built.
		stringBuffer.setLength(0);
		// 去掉地址中的反斜杠
		String[] imgs = imgUrl.split("\\\\");
		for (String s:imgs){
			stringBuffer.append(s);
		}
		viewHolder.iv_mall_detailtitle.setImageURI(Uri.parse(stringBuffer.toString()));
		viewHolder.tv_mall_detailweight.setText(temp.getUnit());
		// The unit goes into its view as is, while price and monthly sales are concatenated into
		// fixed labels.
		viewHolder.tv_mall_detailvalue.setText("¥"+String.valueOf(temp.getPrice()));
		viewHolder.marketnum.setText("月售"+temp.getMonthlySales()+"份");
		return convertView;
	}

	class ViewHolder {
		TextView tv_mall_detailname,tv_mall_detailweight,tv_mall_detailvalue,marketnum;
		SimpleDraweeView iv_mall_detailtitle;

	}
	
}
