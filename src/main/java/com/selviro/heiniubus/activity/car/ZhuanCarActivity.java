/*
 * Booking screen for a special car. On start it fetches the first car listed for seller 10; the
 * user then picks the pick-up and drop-off points through MapActivity and a use time in a picker.
 * A pick comes back through the shared Cons.address plus latitude, longitude and city in SPUtils,
 * and onResume applies it to whichever end addressPickTarget names. The call button checks the
 * car, both addresses and login before callCar posts the order. On code 1 the parsed reply is
 * passed to WaitCarActivity as the root extra.
 */
package com.selviro.heiniubus.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.bean.CarRootBean;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.bean.SpecialCarOrder;
import com.selviro.heiniubus.cons.Cons;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 叫专车：选上车、下车地点（地址选择页）和用车时间，以专车订单提交；
 * 成功后打开等车页，传入后台派单的回复（root）。
 */
public class ZhuanCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the fetched car's title and starting price once getCar succeeds.
     */
    private TextView tv_zc_car;
    private TextView tv_startaddress;
    private TextView tv_endaddress;
    private TextView tv_use_time;
    /**
     * Picker for the use time; an accepted choice is written to tv_use_time, whose text callCar
     * sends as is.
     */
    private TimePickerView pvTime;
    /** 专车（嘿牛专车的第一辆车） */
    private LvCarBean car;
    /** 地点选择对象 1：上车地点 2：下车地点 */
    private int addressPickTarget = 0;
    /**
     * Coordinates and cities of the two ends, copied from the SP strings; each stays null until
     * its end has been picked, and callCar sends them unchanged.
     */
    private String stLat, stLon, edLat, edLon, onCarCity, offCarCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuancar);
        ImageView back = (ImageView) findViewById(R.id.iv_home_menu);
        back.setImageResource(R.mipmap.back);
        back.setOnClickListener(this);
        findViewById(R.id.iv_home_search).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("嘿牛专车");
        tv_zc_car = (TextView) findViewById(R.id.tv_zc_car);
        tv_startaddress = (TextView) findViewById(R.id.tv_startaddress);
        tv_endaddress = (TextView) findViewById(R.id.tv_endaddress);
        tv_use_time = (TextView) findViewById(R.id.tv_use_time);
        tv_startaddress.setOnClickListener(this);
        tv_endaddress.setOnClickListener(this);
        findViewById(R.id.ll_use_time).setOnClickListener(this);
        findViewById(R.id.btn_call_car).setOnClickListener(this);

        // The default use time is now, formatted by CarOrdersActivity.getTime so it matches the
        // picker's output.
        tv_use_time.setText(CarOrdersActivity.getTime(new Date()));
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        pvTime.setTime(new Date());
        // Non-cyclic wheels stop at their ends instead of wrapping around.
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Rejects any time before now; for example, picking 09:00 at 09:30 gives a
                // negative difference, so a toast is shown and the old text stays.
                if (date.getTime() - new Date().getTime() < 0) {
                    T.showShort(ZhuanCarActivity.this, "用车时间不能小于当前时间");
                    return;
                }
                tv_use_time.setText(CarOrdersActivity.getTime(date));
            }
        });
        // The car loads asynchronously; until it arrives car stays null and the call button only
        // shows a toast.
        getCar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 地址选择页选中的地址在 Cons.address，坐标和城市在 SP 中
        if (Cons.address != null) {
            String lat = (String) SPUtils.get(getApplicationContext(), "latitude", "");
            String lon = (String) SPUtils.get(getApplicationContext(), "longitude", "");
            String city = (String) SPUtils.get(getApplicationContext(), "city", "");
            // addressPickTarget picks which end receives the result; 0 means neither address view
            // was tapped, so the pick is dropped.
            if (addressPickTarget == 1) {
                tv_startaddress.setText(Cons.address.getStartAdd());
                stLat = lat;
                stLon = lon;
                onCarCity = city;
            } else if (addressPickTarget == 2) {
                tv_endaddress.setText(Cons.address.getStartAdd());
                edLat = lat;
                edLon = lon;
                offCarCity = city;
            }
            // Cleared after use so that a later resume, for example on returning from login, does
            // not apply the same pick again.
            Cons.address = null;
        }
    }

    /** 取嘿牛专车（sellerId 10）的第一辆车 */
    private void getCar() {
        // pageNo 1 with pageNum 1 asks for a single item from the list for menuId 12 and sellerId
        // 10.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!commodity");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("commodity.menuId", "12");
        params.addBodyParameter("commodity.sellerId", "10");
        params.addBodyParameter("pageNo", "1");
        params.addBodyParameter("pageNum", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or missing list leaves car null and the car line blank.
                List<LvCarBean> lists = new Gson().fromJson(result, CarRootBean.class).getLists();
                if (lists != null && !lists.isEmpty()) {
                    car = lists.get(0);
                    tv_zc_car.setText(car.getTitle() + "（起步价" + car.getStartingPrice() + "元）");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; car stays null and booking is refused.
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.tv_startaddress:
                // Remembered so that onResume knows which end the returned pick fills.
                addressPickTarget = 1;
                startActivity(new Intent(this, MapActivity.class));
                break;
            case R.id.tv_endaddress:
                addressPickTarget = 2;
                startActivity(new Intent(this, MapActivity.class));
                break;
            case R.id.ll_use_time:
                pvTime.show();
                break;
            case R.id.btn_call_car:
                // Checks run in order: car loaded, both addresses shown, then the login_status
                // flag in SP; the first failed check shows a toast and stops.
                if (car == null) {
                    T.showShort(getApplicationContext(), "暂无可用专车");
                } else if (TextUtils.isEmpty(tv_startaddress.getText().toString())
                        || TextUtils.isEmpty(tv_endaddress.getText().toString())) {
                    T.showShort(getApplicationContext(), "上车地点或者下车地点不能为空");
                } else if (!(boolean) SPUtils.get(getApplicationContext(), "login_status", false)) {
                    T.showShort(getApplicationContext(), "请先登录再叫车");
                    // Opens login on top of this screen, so the filled-in form is still here on
                    // return.
                    startActivity(new Intent(this, MyLoginActivity.class));
                } else {
                    callCar();
                }
                break;
        }
    }

    /** 以专车订单（orderType 1，国内）提交 */
    private void callCar() {
        // Posts one unit (shop.num 1) of the fetched car with the user's token and id from SP; an
        // id missing from SP is sent as -1.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!addShop");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", (String) SPUtils.get(getApplicationContext(), "token", ""));
        params.addBodyParameter("shop.userId", "" + SPUtils.get(getApplicationContext(), "id", -1));
        params.addBodyParameter("shop.sellerId", "" + car.getSellerId());
        params.addBodyParameter("shop.commodityId", "" + car.getId());
        params.addBodyParameter("shop.menuId", "" + car.getMenuId());
        params.addBodyParameter("shop.fromTable", "1");
        params.addBodyParameter("shop.num", "1");
        // Sent as the displayed text, in whatever format getTime produced.
        params.addBodyParameter("userOrder.useCarBTime", tv_use_time.getText().toString());
        params.addBodyParameter("userOrder.contactsUser", (String) SPUtils.get(getApplicationContext(), "nick", ""));
        params.addBodyParameter("userOrder.contactsTel", (String) SPUtils.get(getApplicationContext(), "phone", ""));
        params.addBodyParameter("userOrder.getOnCarCity", onCarCity);
        params.addBodyParameter("userOrder.getOnCarAddress", tv_startaddress.getText().toString());
        params.addBodyParameter("userOrder.getOnCarLatitude", stLat);
        params.addBodyParameter("userOrder.getOnCarLongitude", stLon);
        params.addBodyParameter("userOrder.getOffCarCity", offCarCity);
        params.addBodyParameter("userOrder.getOffCarAddress", tv_endaddress.getText().toString());
        params.addBodyParameter("userOrder.getOffCarLatitude", edLat);
        params.addBodyParameter("userOrder.getOffCarLongitude", edLon);
        params.addBodyParameter("userOrder.orderType", "1");
        params.addBodyParameter("userOrder.isInland", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SpecialCarOrder root = new Gson().fromJson(result, SpecialCarOrder.class);
                // Code 1 means the order was accepted; any other code shows the server's msg.
                if (root.getCode() == 1) {
                    Intent intent = new Intent(ZhuanCarActivity.this, WaitCarActivity.class);
                    // The whole parsed reply goes to the wait screen under the key root.
                    intent.putExtra("root", root);
                    startActivity(intent);
                } else {
                    T.showShort(getApplicationContext(), root.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only logged; the user sees no message.
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
