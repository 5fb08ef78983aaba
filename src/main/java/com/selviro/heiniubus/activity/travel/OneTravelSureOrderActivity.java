/*
 * Shows a confirmation screen for one travel order and hands it to payment. onCreate reads the
 * intent extras, then initView fills the views either from the intent's Commoditys and Order
 * objects and ticket counts, or, when biaoji is "order", by calling getNet to fetch the order by
 * numberid and fill the same views from the JSON reply. Both paths set name, miaoshu, codeid and
 * totalmoney, which onClick passes to PayUitls.car_pay when yuding is tapped. On the server path
 * these payment values are filled only once the reply arrives.
 */
package com.selviro.heiniubus.activity.travel;

import com.selviro.heiniubus.cons.Cons;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.Commoditys;
import com.selviro.heiniubus.bean.OneOrderRootBean;
import com.selviro.heiniubus.bean.Order;
import com.selviro.heiniubus.bean.UserOrder;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.PayUitls;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OneTravelSureOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_home_menu, iv_home_search;
	private TextView tv_title;
	private TextView code;
	private TextView tv_travel_name;
	private TextView tv_travel_money;
	private TextView tv_travel_oldmoney;
	private TextView tv_starttime;
	private TextView tv_endtime;
	private TextView tv_address;
	private TextView personname;
	private TextView personphone;
	private TextView tvnum;
	private TextView money;
	private TextView yuding;
	/**
	 * Selects the data source. Any non-empty value other than "order" fills no order views at all.
	 */
	private String biaoji;
	/**
	 * Order id sent as userOrder.id in getNet. It is only used on the server path.
	 */
	private String numberid;
	private String totalmoney;
	private String name;
	private String miaoshu;
	private String price;
	/**
	 * When empty or missing, the back button calls ExitActivityApplication's exit(). Otherwise it
	 * only finishes this screen.
	 */
	private String exit;
	private Commoditys bean;
	private Order order;
	/**
	 * Ticket counts arrive as strings and are parsed with Integer.parseInt on the intent path, so
	 * a null or non-numeric value throws NumberFormatException there.
	 */
	private String adNum;
	private String Cdnum1;
	private String Cdnum2;
	private String date;
	private String address;
	private LinearLayout ll_xianshi;
	private String codeid;
	private TextView tv_Cd1num;
	private TextView tv_Cd2num;
	private TextView tv_buytime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with ExitActivityApplication, whose exit() the back button calls
		// when no exit extra was given.
		ExitActivityApplication.getInstance().addActivity(this);
		biaoji = getIntent().getStringExtra("biaoji");
		numberid = getIntent().getStringExtra("numberid");
		exit = getIntent().getStringExtra("exit");
		bean = (Commoditys) getIntent().getExtras().getSerializable("bean");
		order = (Order) getIntent().getExtras().getSerializable("order");
		totalmoney = getIntent().getExtras().getString("totalmoney");
		date = getIntent().getExtras().getString("date");
		adNum = getIntent().getExtras().getString("adNum");
		Cdnum1 = getIntent().getExtras().getString("Cdnum1");
		Cdnum2 = getIntent().getExtras().getString("Cdnum2");
		address = getIntent().getExtras().getString("address");
		// The layout must be set before initView, since every findViewById there depends on it.
		setContentView(R.layout.activity_onetravelsureorder);
		initView();
	}

	private void initView() {
		iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_home_search = (ImageView) findViewById(R.id.iv_home_search);

		code = (TextView) findViewById(R.id.code);
		tv_travel_name = (TextView) findViewById(R.id.tv_travel_name);
		tv_travel_money = (TextView) findViewById(R.id.tv_travel_money);
		tv_travel_oldmoney = (TextView) findViewById(R.id.tv_travel_oldmoney);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_address = (TextView) findViewById(R.id.tv_address);
		personname = (TextView) findViewById(R.id.personname);
		personphone = (TextView) findViewById(R.id.personphone);
		tv_Cd1num = (TextView) findViewById(R.id.tv_Cd1num);
		tv_Cd2num = (TextView) findViewById(R.id.tv_Cd2num);
		tvnum = (TextView) findViewById(R.id.tvnum);
		money = (TextView) findViewById(R.id.money);
		yuding = (TextView) findViewById(R.id.yuding);
		ll_xianshi = (LinearLayout) findViewById(R.id.ll_xianshi);
		tv_buytime = (TextView) findViewById(R.id.tv_buytime);
		// Without "biaoji" the order data comes from the intent; with "order" it is loaded from the server
		if (TextUtils.isEmpty(biaoji)) {
			code.setText("订单编号：" + order.getCode());
			tv_buytime.setText("出发日期："+date);
			tv_travel_name.setText(bean.getTitle());
			tv_travel_money.setText("仅为参考价格" + bean.getPrice());
			tv_travel_money.setVisibility(View.GONE);
			tv_starttime.setText("出发日期：" + bean.getBeginTime());
			tv_endtime.setText("返回日期：" + bean.getEndTime());
			personname.setText(order.getContactsUser());
			personphone.setText(order.getContactsTel());
			tv_address.setText("集合地：" + address);
			money.setText(totalmoney + "元");
			// A zero count hides its row. For example, adNum "2", Cdnum1 "0" and Cdnum2 "1" show
			// the adult and under-1m rows and hide the 1.4m row. Text is still set on hidden rows
			// below.
			if (Integer.parseInt(Cdnum1)==0) {
				tv_Cd1num.setVisibility(View.GONE);
			}
			if (Integer.parseInt(Cdnum2)==0) {
				tv_Cd2num.setVisibility(View.GONE);
			}
			if (Integer.parseInt(adNum)==0) {
				tvnum.setVisibility(View.GONE);
			}
			tvnum.setText("成人票" + adNum + "张");
			tv_Cd1num.setText("1.4米以下" + Cdnum1 + "张");
			tv_Cd2num.setText("1米以下" + Cdnum2 + "张");
			name = bean.getTitle();
			miaoshu = bean.getContent();
			codeid = order.getCode();
			// price mirrors totalmoney here, but onClick pays with totalmoney.
			price = totalmoney;
		} else if (biaoji.equals("order")) {
			// INVISIBLE keeps the block's space in the layout, whereas GONE would collapse it.
			ll_xianshi.setVisibility(View.INVISIBLE);
			getNet();
		}
		iv_home_menu.setImageResource(R.mipmap.back);
		tv_title.setText("确认订单");
		iv_home_search.setVisibility(View.GONE);
		iv_home_menu.setOnClickListener(this);
		yuding.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_home_menu:
			if (TextUtils.isEmpty(exit)) {
				ExitActivityApplication.getInstance().exit();
			} else {
				this.finish();
			}
			break;
		case R.id.yuding:
			// Uses whichever values the intent branch or onSuccess last stored. On the server path
			// they stay null until the reply arrives.
			PayUitls.car_pay(this, name, miaoshu, totalmoney, codeid);
			break;
		}
	}

	private void getNet() {
		RequestParams params = new RequestParams(
				Cons.BASE_URL + "/busAPI/in/shop!selOneOrderDetails");
		// Posts p=a together with the order id as form body fields.
		params.addBodyParameter("p", "a");
		params.addBodyParameter("userOrder.id", numberid);
		x.http().post(params, new Callback.CacheCallback<String>() {

			@Override
			public boolean onCache(String result) {
				// Returning false tells xUtils not to accept a cached reply, so the network result
				// drives onSuccess.
				return false;
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failures are only logged. The views keep their layout text and the payment
				// fields stay unset.
				L.e(ex.getMessage());
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				L.e("CarList", result);
				Gson gson = new Gson();
				OneOrderRootBean bean = gson.fromJson(result,
						OneOrderRootBean.class);
				// Only the first entry of shopList and of commoditys is read. An empty list throws
				// IndexOutOfBoundsException here.
				UserOrder userOrder = bean.getUserOrder();
				code.setText("订单编号：" + userOrder.getCode());
				tv_travel_name.setText(userOrder.getShopList().get(0).getName());
				tv_travel_money.setText("参考价格："
						+ userOrder.getCommoditys().get(0).getPrice());
				tv_starttime.setText("出发日期：" + userOrder.getUseCarBTime());
				tv_endtime.setText("返回日期：" + userOrder.getUseCarETime());
				personname.setText(userOrder.getContactsUser());
				personphone.setText(userOrder.getContactsTel());
				address = userOrder.getAddress();
				// The server total overwrites the totalmoney extra, so payment uses the fetched
				// amount.
				price = userOrder.getTotal() + "";
				totalmoney = price;
				tv_address.setText("集合地：" + address);
				money.setText(totalmoney + "元");
				name = userOrder.getShopList().get(0).getName();
				miaoshu = userOrder.getShopList().get(0).getContent();
				codeid = userOrder.getCode();
			}

		});
	}

}
