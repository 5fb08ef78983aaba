/*
 * Shows one of two kinds of item in the same row layout, chosen by the mode given to the
 * constructor. Mode 1 binds ShopList order lines, mode 2 binds Job entries, and any other mode
 * leaves the inflated row unfilled. Rows are never recycled: every getView call inflates a new
 * myorder_list_inneritem view and looks up its widgets again.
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
import com.selviro.heiniubus.bean.Job;
import com.selviro.heiniubus.bean.ShopList;
import com.selviro.heiniubus.uitl.ImageUitls;

import java.util.List;

public class InnerAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Raw list whose elements must match the mode, since getView casts each one to ShopList or
	 * Job.
	 */
	private List<Object> data;
	private int mode;
	/**
	 * @param mode 1 订单 2 招聘
	 */
	public InnerAdapter(Context context, List data,int mode) {
		super();
		this.context = context;
		this.data = data;
		this.mode=mode;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, while getItem still reads the list directly.
		return data==null?0:data.size();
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
		View inflate=LayoutInflater.from(context).inflate(R.layout.myorder_list_inneritem,parent, false);
		ImageView good_icon
		=(ImageView) inflate.findViewById(R.id.good_icon);
		TextView  good_title=(TextView) inflate.findViewById(R.id.good_title);
		TextView  good_money=(TextView) inflate.findViewById(R.id.good_money);
		TextView  good_num=(TextView) inflate.findViewById(R.id.good_num);
		DisplayMetrics	dm =context.getResources().getDisplayMetrics();
		// The icon box is a third of the screen width by a quarter of it, for example 360 by 270
		// px at 1080 px width.
		good_icon.getLayoutParams().width=dm.widthPixels/3;
		good_icon.getLayoutParams().height=dm.widthPixels/4;
		if (mode==1) {
			ShopList shopList = (ShopList) data.get(position);
			good_title.setText(shopList.getName());
			good_money.setText("¥" + shopList.getPrice());
			good_num.setText("x" +shopList.getNum());
			String logo = shopList.getLogo();
			// The loader is asked for the same size as the icon box, while the Job branch asks for
			// a fixed 80 by 80.
			ImageUitls.getBitMBitmap(logo, good_icon, dm.widthPixels / 3, dm.widthPixels / 4, 0);
		}else if (mode==2) {
			Job job = (Job) data.get(position);
			// A null Job leaves the freshly inflated row with its layout defaults instead of
			// throwing.
			if (job != null) {
				good_title.setText(job.getJobs_title());
				good_money.setText("¥" + job.getJobs_pay());
				good_num.setText("x" + job.getMark() + "天");
				ImageUitls.getBitMBitmap(job.getJobs_avatar(), good_icon, 80, 80, 0);
			}
		}
		return inflate;
	}

	
	
}
