/*
 * Binds news items to rows of list_main_item and reuses rows through a ViewHolder kept in the view
 * tag. Each row shows the list title, begin date and guide text. It also loads a title image with
 * xUtils from a URL made of Cons.BASE_URL, "/asfyApi/" and the trimmed image value.
 */
package com.selviro.heiniubus.adapter;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.NewsBean;

import java.util.List;

import org.xutils.x;

public class NewsAdapter extends BaseAdapter {
	int frist_size = 3;
	private Context mContext;
	private List<NewsBean> newsData;

	public NewsAdapter(List<NewsBean> newsData, Context context,int size) {
		this.newsData = newsData;
		frist_size = size;
		mContext = context;
	}

	@Override
	public int getCount() {
		return newsData.size();
	}

	@Override
	public Object getItem(int position) {
		return newsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder;
		String temp_url = newsData.get(position).getTitleImg();
		// 先加载布局
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder1();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_main_item, parent, false);
			holder.iv_list_icon = (ImageView) convertView
					.findViewById(R.id.iv_list_icon);
			holder.tv_list_title = (TextView) convertView
					.findViewById(R.id.tv_list_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_list_cont = (TextView) convertView
					.findViewById(R.id.tv_list_cont);
			// Sizes the icon from the screen width once per inflated row, so a 1080 px wide screen
			// gives 360 by 270 px. Recycled rows keep that size.
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			holder.iv_list_icon.getLayoutParams().width = dm.widthPixels / 3;
			holder.iv_list_icon.getLayoutParams().height = dm.widthPixels / 4;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder1) convertView.getTag();
		}

		// 设置数据
		String newsUrl = Cons.BASE_URL + "/asfyApi/"
				+ temp_url.substring(2, temp_url.length() - 2);
		// Binding on every call starts the load for this row's URL, even when the ImageView comes
		// from a recycled row.
		x.image().bind(holder.iv_list_icon, newsUrl);
		holder.tv_list_title.setText(newsData.get(position).getListTitle());
		holder.tv_time.setText(newsData.get(position).getBeginDate());
		holder.tv_list_cont.setText(newsData.get(position).getGuideRead());
		return convertView;
	}

	// 缓存类
	class ViewHolder1 {
		ImageView iv_list_icon;
		TextView tv_list_title;
		TextView tv_time;
		TextView tv_list_cont;
	}
}
