/*
 * Collects a car booking's extras from the launching Intent, lets the user opt into an extra
 * service and moves on to CommitOrderActivity. onCreate stores the extras in fields, and initView
 * wires the back arrow and the next button. On next, the prices shown in three TextViews are
 * summed into other_Price, with the third counted only when the checkbox is checked. The stored
 * beans, type, amount, status, day count, cities and coordinates are then re-sent under their
 * original keys.
 */
package com.selviro.heiniubus.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.bean.OrderBean;

public class SelectServiceActivity extends AppCompatActivity implements View.OnClickListener {

	private CheckBox cb_add;
	private ImageView iv_car_back;
	private TextView tv_addprice3;
	private TextView tv_price1;
	private TextView tv_price2;
	private int other_Price;
	private LvCarBean lvCarBean;
	private OrderBean orderBean;
	private Double payMoney;
	private String type;
	private Double edLon;
	private Double stLon;
	private Double edLat;
	private Double stLat;
	private Double distance;
	private String onCarCity;
	private String offCarCity;
	private int day;
	private int status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitActivityApplication.getInstance().addActivity(this);
		lvCarBean = (LvCarBean) getIntent().getExtras().getSerializable("lvCarBean");
		orderBean = (OrderBean) getIntent().getExtras().getSerializable("orderBean");
		type = getIntent().getExtras().getString("type");
		// Missing keys give 0.0 from getDouble and 0 from getInt; these are boxed into the fields
		// and forwarded as such.
		distance = getIntent().getExtras().getDouble("distance");
		payMoney = getIntent().getExtras().getDouble("payMoney");
		stLat = getIntent().getExtras().getDouble("stLat");
		stLon = getIntent().getExtras().getDouble("stLon");
		edLat = getIntent().getExtras().getDouble("edLat");
		edLon = getIntent().getExtras().getDouble("edLon");
		onCarCity = getIntent().getExtras().getString("onCarCity");
		offCarCity = getIntent().getExtras().getString("offCarCity");
		day = getIntent().getExtras().getInt("day");
		// initView must follow setContentView, because findViewById only finds views once the
		// layout is set.
		setContentView(R.layout.activity_select_service);
		status = getIntent().getExtras().getInt("status");
		initView();
	}

	private void initView() {
		findViewById(R.id.btn_select_next).setOnClickListener(this);
		iv_car_back = (ImageView) findViewById(R.id.iv_car_back);
		tv_addprice3 = (TextView) findViewById(R.id.tv_addprice3);
		tv_price1 = (TextView) findViewById(R.id.tv_price1);
		tv_price2 = (TextView) findViewById(R.id.tv_price2);
		cb_add = (CheckBox) findViewById(R.id.cb_add);
		iv_car_back.setOnClickListener(this);
	}

	private void initDate() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_car_back:
				finish();
				break;
			case R.id.btn_select_next:
				// The price labels must hold plain integers, since any other text makes
				// Integer.valueOf throw NumberFormatException. With labels 100, 50 and 30, a
				// checked box gives other_Price 180 and an unchecked one gives 150.
				int price1 = Integer.valueOf(tv_price1.getText().toString().trim());
				int price2 = Integer.valueOf(tv_price2.getText().toString().trim());
				if (cb_add.isChecked()) {
					int price3 = Integer.valueOf(tv_addprice3.getText().toString().trim());
					other_Price = price1 + price2 + price3;
				} else {
					other_Price = price1 + price2;
				}
				// CommitOrderActivity receives the same keys this screen was started with, apart
				// from "distance".
				Intent mIntent = new Intent(this, CommitOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("lvCarBean", lvCarBean);
				bundle.putSerializable("orderBean", orderBean);
				bundle.putString("type", type);
				bundle.putDouble("payMoney", payMoney);
				bundle.putInt("status", status);
				bundle.putInt("day", day);
				bundle.putString("onCarCity",onCarCity);
				bundle.putString("offCarCity",offCarCity);
				bundle.putDouble("stLat", stLat);
				bundle.putDouble("stLon", stLon);
				bundle.putDouble("edLat", edLat);
				bundle.putDouble("edLon", edLon);
				mIntent.putExtras(bundle);
				startActivity(mIntent);
				break;

		}
	}
}
