/*
 * Payment screen for a hotel order. With no biaoji extra, the order details arrive in the extras
 * from the confirm step; with biaoji set to order, they are fetched from the server by numberid.
 * Both paths fill name, miaoshu, price and codeid and then call show, and the pay button passes
 * those four fields to PayUitls.car_pay. The back icon calls ExitActivityApplication's exit unless
 * an exit extra is set.
 */
package com.selviro.heiniubus.activity.hotel;

import com.selviro.heiniubus.cons.Cons;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.OneOrderRootBean;
import com.selviro.heiniubus.bean.OrderHotelBean;
import com.selviro.heiniubus.bean.OrderShopList;
import com.selviro.heiniubus.bean.UserOrder;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.PayUitls;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 酒店订单支付：订单来自确认订单界面，或（biaoji 为 "order" 时）按 numberid 从服务器读取
 */
public class HotelPayActivity extends BaseActivity implements View.OnClickListener {

    private TextView code, tv_hotel_name, tv_room_title, tv_stay, tv_pay_roomnum, personname, personphone, money;
    /**
     * Empty or missing means back calls the application-wide exit; any value makes back only
     * finish this screen.
     */
    private String exit;
    private String name;
    private String miaoshu;
    private String price;
    /**
     * Order code; it stays null until the details are loaded, and pay does nothing while it is
     * null.
     */
    private String codeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with ExitActivityApplication, whose exit the back icon can call.
        ExitActivityApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_hotel_pay);
        String biaoji = getIntent().getStringExtra("biaoji");
        exit = getIntent().getStringExtra("exit");
        initView();
        // Any biaoji other than empty or order leaves the screen unfilled and pay blocked.
        if (TextUtils.isEmpty(biaoji)) {
            Bundle extras = getIntent().getExtras();
            OrderHotelBean orderHotel = (OrderHotelBean) extras.getSerializable("orderHotel");
            name = orderHotel.getTitle();
            miaoshu = extras.getString("des1");
            // The total is a double turned into text; for example, 358.0 shows as 358.0元.
            price = "" + extras.getDouble("totalmoney");
            codeid = extras.getString("code");
            show(orderHotel.getHotelname(), extras.getString("starttime"), extras.getString("endtime"),
                    extras.getInt("days"), extras.getString("roomnum"), extras.getString("name"),
                    extras.getString("phone"));
        } else if (biaoji.equals("order")) {
            getNet(getIntent().getStringExtra("numberid"));
        }
    }

    private void initView() {
        ImageView iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_home_search).setVisibility(View.GONE);
        code = (TextView) findViewById(R.id.code);
        tv_hotel_name = (TextView) findViewById(R.id.tv_hotel_name);
        tv_room_title = (TextView) findViewById(R.id.tv_room_title);
        tv_stay = (TextView) findViewById(R.id.tv_stay);
        tv_pay_roomnum = (TextView) findViewById(R.id.tv_pay_roomnum);
        personname = (TextView) findViewById(R.id.personname);
        personphone = (TextView) findViewById(R.id.personphone);
        money = (TextView) findViewById(R.id.money);
        iv_home_menu.setImageResource(R.mipmap.back);
        tv_title.setText("确认支付");
        iv_home_menu.setOnClickListener(this);
        findViewById(R.id.yuding).setOnClickListener(this);
    }

    private void show(String hotelName, String start, String end, int days, String roomnum,
                      String contact, String phone) {
        code.setText("订单编号：" + codeid);
        tv_hotel_name.setText(hotelName);
        tv_room_title.setText(name + "：" + miaoshu);
        // With days 0, which getNet passes, the nights suffix is dropped; for example, days 2
        // appends 共2晚.
        tv_stay.setText("入离店日期：" + start + "-" + end + (days > 0 ? "  共" + days + "晚" : ""));
        tv_pay_roomnum.setText("房间数：" + roomnum + "间");
        personname.setText("联系人：" + contact);
        personphone.setText("联系电话：" + phone);
        money.setText(price + "元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu:
                if (TextUtils.isEmpty(exit)) {
                    ExitActivityApplication.getInstance().exit();
                } else {
                    finish();
                }
                break;
            case R.id.yuding:
                // Prevents paying before a fetched order has arrived.
                if (codeid != null) {
                    PayUitls.car_pay(this, name, miaoshu, price, codeid);
                }
                break;
        }
    }

    private void getNet(String numberid) {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!selOneOrderDetails");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("userOrder.id", numberid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("HotelPay", result);
                OneOrderRootBean bean = new Gson().fromJson(result, OneOrderRootBean.class);
                UserOrder userOrder = bean.getUserOrder();
                // Only the first item of the order's shop list is shown as the room.
                OrderShopList room = userOrder.getShopList().get(0);
                name = room.getName();
                miaoshu = room.getContent();
                // The order total and code replace the fields the pay button uses.
                price = "" + userOrder.getTotal();
                codeid = userOrder.getCode();
                // The stay dates are read from the order's use-car begin and end times.
                show(userOrder.getSellerName(), userOrder.getUseCarBTime(), userOrder.getUseCarETime(), 0,
                        "" + room.getNum(), userOrder.getContactsUser(), userOrder.getContactsTel());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged; the screen stays empty and the codeid check blocks pay.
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
