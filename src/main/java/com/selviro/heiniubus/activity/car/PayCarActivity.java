/*
 * Shows a car booking's order details and takes payment for it. onCreate reads the car, order,
 * order ID, type, price and flags from the launching Intent's extras. initView then looks up and
 * configures the views, and initDate fills them from those values. status decides whether payment
 * is offered, type decides whether the end-time row shows, and exit decides how the back arrow
 * leaves. Tapping pay with the checkbox checked hands the car title, totalPrice as text and
 * orderID to PayUitls.car_pay.
 */
package com.selviro.heiniubus.activity.car;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.bean.OrderBean;
import com.selviro.heiniubus.uitl.AppUtils;
import com.selviro.heiniubus.uitl.ImageUitls;
import com.selviro.heiniubus.uitl.PayUitls;
import com.selviro.heiniubus.uitl.T;

public class PayCarActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_number;
	private TextView tv_day;
	private TextView tv_order_startDay;
	private TextView tv_order_endDay;
	private TextView tv_price;
	private Button btn_pay;
	private ImageView iv_caricon;
	private TextView tv_carname;
	// 标题
	private ImageView iv_home_menu;
	private TextView tv_title;
	private ImageView iv_home_search;
	private CheckBox ck_car_alipay;
	private CheckBox ck_car_native;

	private String type;
	private double sumPrice;
	private String orderID;
	private LvCarBean lvCarBean;
	private LinearLayout ll_carPayEndTime;
	private OrderBean orderBean;
	private TextView tv_pay_startAdd;
	private TextView tv_pay_endAdd;
	private TextView tv_other_price;
	private LinearLayout ll_zhifu;
	private String status;
	private String exit;
	private DisplayMetrics dm;
	private TextView tv_pay_totalPrice;
	private double totalPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView, which sizes the car icon from dm.widthPixels.
		dm = getResources().getDisplayMetrics();
		ExitActivityApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_paycar);
		// 获取车详情数据
		lvCarBean = (LvCarBean) getIntent().getExtras().getSerializable("lvCarBean");
		orderBean = (OrderBean) getIntent().getExtras().getSerializable("orderBean");
		orderID = getIntent().getExtras().getString("orderID");
		type = getIntent().getExtras().getString("type");
		// getDouble yields 0.0 when "sumPrice" is absent. The value is then replaced by
		// AppUtils.keepTwoDecimalPlaces's result, which every price label and the payment amount
		// use.
		sumPrice = getIntent().getExtras().getDouble("sumPrice");
		sumPrice = AppUtils.keepTwoDecimalPlaces(sumPrice);
		status = getIntent().getExtras().getString("status");
		exit = getIntent().getExtras().getString("exit");
		// A missing or empty status counts as "1", the only value for which initView leaves
		// payment enabled.
		if (TextUtils.isEmpty(status)) {
			status = "1";
		}
		// initView must run first: initDate writes into the views it looks up, and isData, called
		// from initView, needs type already read.
		initView();
		initDate();
	}

	private void initDate() {
		ImageUitls.getBitMBitmap(lvCarBean.getLogo(), iv_caricon, 120, 120, 5);
		tv_carname.setText(lvCarBean.getTitle());
		tv_order_startDay.setText(orderBean.getStartTime());
		tv_order_endDay.setText(orderBean.getEndTime());
		tv_day.setText(orderBean.getTotalDay());
		// Price labels concatenate the double, so 12.5 shows as "¥12.5" and 100 as "¥100.0".
		tv_price.setText("¥" + sumPrice);
		tv_number.setText("订单编号：" + orderID);
		tv_pay_endAdd.setText(orderBean.getEndAdd());
		tv_pay_startAdd.setText(orderBean.getStartAdd());
		tv_other_price.setText("¥0");

		// Extra charges are shown as zero, so the total paid equals sumPrice; onClick sends this
		// field as the amount.
		totalPrice = sumPrice;
		tv_pay_totalPrice.setText("¥" + totalPrice);
	}

	/**
	 * Any type other than "L" or "J", including "Z", hides the end-time row, and INVISIBLE keeps
	 * its space in the layout. type must be non-null, since a switch on a null String throws
	 * NullPointerException.
	 */
	private void isData() {
		switch (type) {
		case "L":
			break;
		case "J":
			break;
		case "Z":
			ll_carPayEndTime.setVisibility(View.INVISIBLE);
			break;
		default:
			ll_carPayEndTime.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * 初始化控件及顶部标题栏
	 */
	private void initView() {
		iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
		iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_caricon = (ImageView) findViewById(R.id.iv_caricon);
		// The icon is a third of the screen wide and a quarter tall, for example 360 by 270 pixels
		// on a 1080-pixel-wide screen.
		iv_caricon.getLayoutParams().width = dm.widthPixels / 3;
		iv_caricon.getLayoutParams().height = dm.widthPixels / 4;
		tv_carname = (TextView) findViewById(R.id.tv_carname);
		tv_order_startDay = (TextView) findViewById(R.id.tv_order_startDay);
		tv_order_endDay = (TextView) findViewById(R.id.tv_order_endDay);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_pay_totalPrice = (TextView) findViewById(R.id.tv_pay_totalPrice);
		tv_other_price = (TextView) findViewById(R.id.tv_other_price);
		tv_pay_startAdd = (TextView) findViewById(R.id.tv_pay_startAdd);
		tv_pay_endAdd = (TextView) findViewById(R.id.tv_pay_endAdd);
		ck_car_alipay = (CheckBox) findViewById(R.id.ck_car_alipay);
		tv_day = (TextView) findViewById(R.id.tv_day);
		tv_number = (TextView) findViewById(R.id.tv_number);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		ll_zhifu = (LinearLayout) findViewById(R.id.ll_zhifu);
		ll_carPayEndTime = (LinearLayout) findViewById(R.id.ll_carPayEndTime);
		// 返回
		iv_home_menu.setImageResource(R.mipmap.btn_back);
		iv_home_menu.setOnClickListener(this);
		// 搜索按钮
		iv_home_search.setVisibility(View.INVISIBLE);
		// 马上支付
		btn_pay.setOnClickListener(this);
		// 标题
		tv_title.setText("订单支付");
		// For any status other than "1", the payment section is hidden, the pay button stops
		// taking clicks and a short toast is shown.
		if (!status.equals("1")) {
			ll_zhifu.setVisibility(View.INVISIBLE);
			btn_pay.setClickable(false);
			T.show(getApplicationContext(), "已支付", Toast.LENGTH_SHORT);
		}
		// Inverts whatever checked state the layout gives the payment checkbox; onClick only pays
		// when it ends up checked.
		if (ck_car_alipay.isChecked()) {
			ck_car_alipay.setChecked(false);
		} else {
			ck_car_alipay.setChecked(true);
		}
		isData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_home_menu:
			// An absent or empty "exit" extra goes through ExitActivityApplication's exit(), where
			// onCreate registered this activity. Any other value just finishes this screen.
			if (TextUtils.isEmpty(exit)) {
				ExitActivityApplication.getInstance().exit();
			} else {
				finish();
			}
			break;
		case R.id.btn_pay:
			if (ck_car_alipay.isChecked()) {
				// The car title serves as both the first and second arguments, and the amount goes
				// as the string form of totalPrice.
				PayUitls.car_pay(this, lvCarBean.getTitle(), lvCarBean.getTitle(), "" + totalPrice, orderID);
			} else {
				T.show(getApplicationContext(), "请先选择支付方式再付款", Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}
}
