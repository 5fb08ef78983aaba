/*
 * Confirms a guide booking and hands it to PayUitls.car_pay. The data comes one of two ways. From
 * the booking screen, the "order" and "job" extras are shown at once. When "biaoji" is "order",
 * "numberid" is posted to selOneOrderDetails and the returned UserOrder is shown. Both paths end
 * in show(), which fills the labels and keeps the code, guide name and total that the pay button
 * sends.
 */
package com.selviro.heiniubus.activity.travel;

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
import com.selviro.heiniubus.bean.Job;
import com.selviro.heiniubus.bean.OneOrderRootBean;
import com.selviro.heiniubus.bean.Order;
import com.selviro.heiniubus.bean.UserOrder;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.PayUitls;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 确认导游订单并支付：显示预约界面传来的订单（"order"、"job"），
 * 或从订单列表来时（"biaoji"="order"）按 "numberid" 取回订单
 */
public class SureOrderTouristActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_home_menu, iv_home_search;
    private TextView tv_title, tv_code, tv_guide, tv_start, tv_end, tv_name, tv_phone,
            tv_num, tv_money;
    /** 为空时返回键关闭整个预订流程，否则只关闭本界面 */
    private String exit;
    /**
     * name, total and code are set only by show(). On the numberid path they stay null until the
     * reply arrives.
     */
    private String name;
    private String total;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitActivityApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_suretourist);
        initView();
        // Read before either path runs. Callers that set "exit" get a plain finish on back.
        exit = getIntent().getStringExtra("exit");
        if ("order".equals(getIntent().getStringExtra("biaoji"))) {
            // Only the exact string "order" selects the network path. Any other value, or none,
            // uses the extras.
            getNet(getIntent().getStringExtra("numberid"));
        } else {
            // This path requires both extras, and the guide name is the Job's title.
            Order order = (Order) getIntent().getExtras().getSerializable("order");
            Job job = (Job) getIntent().getExtras().getSerializable("job");
            show(order.getCode(), job.getJobs_title(), order.getUseCarBTime(), order.getUseCarETime(),
                    order.getContactsUser(), order.getContactsTel(),
                    order.getPassengerNum(), order.getTotal());
        }
    }

    private void initView() {
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_code = (TextView) findViewById(R.id.tv_suretourist_code);
        tv_guide = (TextView) findViewById(R.id.tv_suretourist_guide);
        tv_start = (TextView) findViewById(R.id.tv_suretourist_start);
        tv_end = (TextView) findViewById(R.id.tv_suretourist_end);
        tv_name = (TextView) findViewById(R.id.tv_suretourist_name);
        tv_phone = (TextView) findViewById(R.id.tv_suretourist_phone);
        tv_num = (TextView) findViewById(R.id.tv_suretourist_num);
        tv_money = (TextView) findViewById(R.id.tv_suretourist_money);
        tv_title.setText("确认订单");
        iv_home_search.setVisibility(View.GONE);
        iv_home_menu.setOnClickListener(this);
        findViewById(R.id.tv_suretourist_pay).setOnClickListener(this);
    }

    private void show(String code, String guide, String start, String end,
                      String contact, String phone, String num, double total) {
        this.code = code;
        this.name = guide;
        // The total is kept as text for car_pay, so a double such as 300.0 becomes "300.0" and
        // shows as "300.0元".
        this.total = "" + total;
        tv_code.setText(code);
        tv_guide.setText(guide);
        tv_start.setText(start);
        tv_end.setText(end);
        tv_name.setText(contact);
        tv_phone.setText(phone);
        tv_num.setText(num + "人");
        tv_money.setText(this.total + "元");
    }

    private void getNet(String numberid) {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!selOneOrderDetails");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("userOrder.id", numberid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("SureOrderTourist", result);
                // The guide name comes from the first shop item of the returned order, so the
                // reply must contain at least one.
                UserOrder userOrder = new Gson().fromJson(result, OneOrderRootBean.class).getUserOrder();
                show(userOrder.getCode(), userOrder.getShopList().get(0).getName(), userOrder.getUseCarBTime(),
                        userOrder.getUseCarETime(), userOrder.getContactsUser(),
                        userOrder.getContactsTel(), userOrder.getPassengerNum(), userOrder.getTotal());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failure is only logged, and the labels stay empty.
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
                if (TextUtils.isEmpty(exit)) {
                    ExitActivityApplication.getInstance().exit();
                } else {
                    finish();
                }
                break;
            case R.id.tv_suretourist_pay:
                // Pays with the guide name, the fixed label 导游预约, the total text and the order
                // code that show() kept.
                PayUitls.car_pay(this, name, "导游预约", total, code);
                break;
        }
    }
}
