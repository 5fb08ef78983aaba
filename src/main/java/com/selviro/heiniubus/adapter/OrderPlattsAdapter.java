/*
 * Lists service orders, one row each. A row shows the time, the code, the item count, a total over
 * the order's shop entries and a nested list of those entries through InnerAdapter. Building the
 * adapter also connects the RongIM client with the token saved under "ryToken", so each new
 * adapter starts a connection and only logs the result. Each row's consult button opens
 * ServiceChatActivity with that row's order in a Bundle. The second button is hidden.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.mine.ServiceChatActivity;
import com.selviro.heiniubus.bean.OrderService;
import com.selviro.heiniubus.bean.ShopList;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.view.MyListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

public class OrderPlattsAdapter extends BaseAdapter {
	private Context context;
	List<OrderService> data;

	public OrderPlattsAdapter(Context context, List<OrderService> data) {

		this.context = context;
		this.data = data;

		// Reads the token through SPUtils, with an empty string as the default when none is saved.
		// Success logs the user id, an error logs its message and code, and an incorrect token
		// does nothing.
		RongIM.connect((String) SPUtils.get(context, "ryToken", ""), new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {

			}

			@Override
			public void onSuccess(String userId) {
				L.e(userId);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				L.e("ShiBai" + errorCode.getMessage() + "   " + errorCode.getValue());
			}
		});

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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// 先加载布局
		if (view == null || view.getTag() == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.listview_item_order, parent, false);
			holder.listview = (MyListView) view.findViewById(R.id.listview);
			holder.order_time = (TextView) view.findViewById(R.id.order_time);
			holder.order_num = (TextView) view.findViewById(R.id.order_num);
			holder.good_sumnum = (TextView) view.findViewById(R.id.good_sumnum);
			holder.good_summoney = (TextView) view.findViewById(R.id.good_summoney);
			holder.tv_cancelorder = (TextView) view.findViewById(R.id.tv_cancelorder);
			holder.tv_pay = (TextView) view.findViewById(R.id.tv_pay);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// A new InnerAdapter is built on every bind, so the nested list shows this order's shop
		// entries even in a recycled row.
		InnerAdapter innerAdapter = new InnerAdapter(context, data.get(position).getShopList(), 1);
		holder.listview.setAdapter(innerAdapter);

		holder.order_time.setText(data.get(position).getAddTime());
		holder.order_num.setText("订单编号：" + data.get(position).getCode());
		// If the commodity list is null or the call throws, the stack trace is printed and the
		// count keeps whatever text the row already had.
		try {
			holder.good_sumnum.setText("共" + data.get(position).getCommoditys().size() + "件商品");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Total of every shop entry: price times num, e.g. 50 and 2 give 100.
		double sum = 0;
		for (ShopList shopList : data.get(position).getShopList()) {
			sum += shopList.getPrice() * shopList.getNum();
		}
		// The double is printed as it is, so a total of 100 shows as "合计：￥100.0".
		holder.good_summoney.setText("合计：￥" + sum);

		holder.tv_cancelorder.setText("咨 询");
		// Replaced on each bind so the captured position is this row's order. That order must be
		// Serializable to go into the Bundle.
		holder.tv_cancelorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ServiceChatActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("OrderService", data.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// Relabelled on every bind and then hidden, so each row shows only the consult button.
		holder.tv_pay.setText("投 诉");
		holder.tv_pay.setVisibility(View.GONE);
		return view;
	}

	//缓存类
	class ViewHolder {
		MyListView listview;
		TextView order_time;
		TextView order_num;
		TextView good_sumnum;
		TextView good_summoney;
		TextView tv_cancelorder;
		TextView tv_pay;
		ImageView iv_myorderitem_share;
		ImageView iv_myorderitem_fukuan;
	}

}
