/*
 * Shows a hotel order confirmation screen built from the caller's extras, lets the user pick a
 * room count, and posts the order to the server. onCreate reads the order bean, room description,
 * night count, dates and price before initView writes them into the labels. onResume fills empty
 * contact fields from SPUtils. The picked room count comes back through onActivityResult into
 * room, which both the price label and the order request use. A successful post opens
 * HotelPayActivity with the same data, and isClick stops a second submit while a request is
 * pending or after success.
 */
package com.selviro.heiniubus.activity.hotel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.OrderHotelBean;
import com.selviro.heiniubus.bean.OrderHotelInfo;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 酒店确认订单
 */
public class HotelReserveActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_personname;
    private EditText et_personphone;
    private TextView hotelname;
    private TextView des;
    private TextView miaoshu;
    private TextView money;
    private TextView tv_roomnum;
    private Button btn_commit_hotelorder;
    private OrderHotelBean orderHotel;
    /**
     * Room description from the "des" extra; shown after the room title and forwarded to the
     * payment screen as "des1".
     */
    private String des1;
    private int days;
    private double totalMoney;
    private String startTime;
    private String endTime;
    private String endtime;
    private String starttime;
    /**
     * Room count as digits only, default "1"; onActivityResult sets it by dropping the last
     * character of the picker text, so "3间" becomes "3".
     */
    private String room = "1";
    private ImageView iv_home_menu;
    private TextView tv_title;
    /**
     * Submit guard: cleared when a request starts, set again on error, cancel or any non-success
     * reply, and left cleared after success.
     */
    private boolean isClick = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitActivityApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        // initView dereferences orderHotel, so the caller must supply the "orderHotel" extra;
        // these reads come before setContentView and initView because initView writes them into
        // the labels.
        orderHotel = (OrderHotelBean) intent.getExtras().getSerializable("orderHotel");
        des1 = intent.getStringExtra("des");
        days = intent.getExtras().getInt("days");
        startTime = intent.getExtras().getString("starttime");
        endTime = intent.getExtras().getString("endtime");
        // Falls back to -1 when the caller passes no "totalMoney" extra, and that -1 would then be
        // shown and multiplied.
        totalMoney = intent.getDoubleExtra("totalMoney", -1);
        setContentView(R.layout.activity_hotel_reserve);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fills a field only when it is empty, so text the user typed survives a return from the
        // login or room picker screen.
        if (TextUtils.isEmpty(et_personname.getText())) et_personname.setText((String) SPUtils.get(HotelReserveActivity.this,"nick",""));
        if (TextUtils.isEmpty(et_personphone.getText())) et_personphone.setText((String) SPUtils.get(HotelReserveActivity.this,"phone",""));
    }
    private void initView() {
        findViewById(R.id.iv_home_search).setVisibility(View.GONE);
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        tv_title = (TextView) findViewById(R.id.tv_title);


        btn_commit_hotelorder = (Button) findViewById(R.id.btn_commit_hotelorder);
        hotelname = (TextView) findViewById(R.id.hotelname);
        des = (TextView) findViewById(R.id.des);
        miaoshu = (TextView) findViewById(R.id.miaoshu);
        et_personname = (EditText) findViewById(R.id.et_personname);
        et_personphone = (EditText) findViewById(R.id.et_personphone);
        et_personphone.setInputType(InputType.TYPE_CLASS_PHONE);
        money = (TextView) findViewById(R.id.money);
        tv_roomnum = (TextView) findViewById(R.id.tv_roomnum);

        iv_home_menu.setImageResource(R.mipmap.back);
        tv_title.setText("酒店预定");

        hotelname.setText(orderHotel.getHotelname());
        // With two nights this reads "入离店日期：<start>-<end> \n 时间：共2晚".
        des.setText("入离店日期：" + startTime + "-" + endTime + " \n " + "时间：" + "共" + days + "晚");
        miaoshu.setText(orderHotel.getTitle() + ":" + des1);
        // Shows the incoming total with a "¥" prefix; after a room pick the label is replaced by
        // the multiplied total with a "元" suffix.
        money.setText("¥" + totalMoney);

        iv_home_menu.setOnClickListener(this);
        btn_commit_hotelorder.setOnClickListener(this);
        tv_roomnum.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu://返回
                finish();
                break;
            case R.id.tv_roomnum:
                // Request code 100 is matched in onActivityResult together with result code 101,
                // which RoomNumActivity sets.
                startActivityForResult(new Intent(getApplicationContext(), RoomNumActivity.class), 100);
                break;
            case R.id.btn_commit_hotelorder://提交订单
                // Login state comes from the stored "login_status" flag, defaulting to false, in
                // which case the user is sent to the login screen instead.
                boolean isLogin = (boolean) SPUtils.get(getApplicationContext(), "login_status", false);
                if (isLogin) {
                    if (!TextUtils.isEmpty(et_personname.getText().toString().trim())) {
                        if (!TextUtils.isEmpty(et_personphone.getText().toString().trim())) {
                            // isClick is cleared before the request is sent, so taps before the
                            // reply arrives only show the repeat warning.
                            if(isClick){
                                isClick = false;
                                xiadan();
                            }else{
                                T.showShort(this, "不能连续提交相同订单！");
                            }
                        } else {
                            T.showShort(getApplicationContext(), "电话不能为空");
                        }

                    } else {
                        T.showShort(getApplicationContext(), "姓名不能为空");
                    }
                } else {
                    T.showShort(getApplicationContext(), "请先登录再下单");
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RoomNumActivity returns 101 from a row tap, its back icon and the back key; other codes
        // leave room and the price unchanged.
        if (requestCode == 100 && resultCode == 101) {
            String roomnum = data.getStringExtra("roomnum");
            tv_roomnum.setText(roomnum);
            // Integer.parseInt below needs this: the picker text carries one unit character after
            // the number, e.g. "10间" gives "10".
            room = roomnum.substring(0,roomnum.length() - 1);
            // Example: totalMoney 200.0 with room "3" shows "600.0元".
            money.setText(totalMoney * Integer.parseInt(room) + "元");
        }
    }

    /**
     * 下单
     */
    private void xiadan() {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!addShop");
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        // The user id defaults to -1 when none is stored.
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addParameter("shop.userId", id);
        params.addParameter("shop.sellerId", orderHotel.getSellerId());
        params.addParameter("shop.commodityId", orderHotel.getId());
        params.addParameter("shop.menuId", "31");
        // shop.num carries the chosen room count as a string, "1" unless the picker changed it.
        params.addParameter("shop.num", room);
        params.addParameter("shop.fromTable", 1);
        // The stay's start and end dates are sent in the userOrder.useCarBTime and useCarETime
        // fields.
        params.addBodyParameter("userOrder.useCarBTime", startTime);

        params.addBodyParameter("userOrder.useCarETime", endTime);
        params.addBodyParameter("userOrder.contactsUser", et_personname.getText().toString().trim());
        params.addBodyParameter("userOrder.contactsTel", et_personphone.getText().toString().trim());

        x.http().post(params, new Callback.CacheCallback<String>() {
            //请求成功
            @Override
            public void onSuccess(String result) {
                L.d("reserve", result);
                L.e("CarList", result);
                Gson gson = new Gson();
                OrderHotelInfo orderHotelInfo = gson.fromJson(result, OrderHotelInfo.class);
                // Any code other than 1 re-enables submitting, so the user can retry after logging
                // in again.
                isClick = orderHotelInfo.getCode() != 1;
                if (orderHotelInfo.getCode() == 1) {

                    T.showShort(HotelReserveActivity.this, "提交订单成功");

                    // The order code from the reply is passed on so the payment screen can refer
                    // to this order.
                    String code = orderHotelInfo.getOrder().getCode();
                    Intent intent = new Intent(getApplicationContext(), HotelPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderHotel", orderHotel);
                    bundle.putInt("days", days);
                    // Payment receives the total already multiplied by the room count, under the
                    // lowercase key "totalmoney".
                    bundle.putDouble("totalmoney", totalMoney * Integer.parseInt(room));
                    bundle.putString("code", code);
                    bundle.putString("roomnum",room);
                    bundle.putString("des1", des1);
                    // Dates go straight onto the intent while the rest goes in the bundle;
                    // putExtras merges both, so the target sees all of them.
                    intent.putExtra("endtime", endTime);
                    intent.putExtra("starttime", startTime);
                    bundle.putString("name",et_personname.getText().toString().trim());
                    bundle.putString("phone",et_personphone.getText().toString().trim());
                    intent.putExtras(bundle);
                    startActivity(intent);

                    // onFinished runs after this and makes the button clickable again, but isClick
                    // stays false, so later taps only show the repeat warning.
                    btn_commit_hotelorder.setClickable(false);
                    isClick = false;

                } else if (orderHotelInfo.getMsg().contains("token")) {
                    T.showShort(getApplicationContext(), "登录已失效，请重新登录！");

                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                } else if (orderHotelInfo.getMsg().toString().equals("请重新登录")) {
                    T.showShort(getApplicationContext(), orderHotelInfo.getMsg());

                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                } else {
                    T.showShort(getApplicationContext(), orderHotelInfo.getMsg());

                }

            }

            //请求异常
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request re-enables both the guard and the button so the order can be
                // resent.
                isClick = true;
                btn_commit_hotelorder.setClickable(true);
                L.e(ex.getMessage());
            }

            //主动调用取消请求的回调方法
            @Override
            public void onCancelled(CancelledException cex) {
                isClick = true;
                btn_commit_hotelorder.setClickable(true);
            }

            @Override
            public void onFinished() {
                btn_commit_hotelorder.setClickable(true);
            }

            /**
             * 缓存读取
             */
            @Override
            public boolean onCache(String result) {
                // Returning false means cached content is not used as the result.
                return false;
            }
        });
    }
}
