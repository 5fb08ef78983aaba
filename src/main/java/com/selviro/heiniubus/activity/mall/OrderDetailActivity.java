/*
 * Shows one mall order's details and lets the user either pay for it or confirm receipt. onCreate
 * reads the order id and biaoji from the Intent, reads the user id from SPUtils, binds the views,
 * and then sends two xUtils POST requests that run independently: one for the order detail and one
 * for the default address. Each request's callback fills its own views whenever it arrives, in
 * either order. The order-detail success stores mUserOrder, which the pay button later passes to
 * PayUitls.car_pay. When biaoji is non-empty, the pay button gives way to tv_shouhuo, whose click
 * posts verifyOrder and acts on the returned code.
 */
package com.selviro.heiniubus.activity.mall;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.adapter.GoodsInventoryAdapter;
import com.selviro.heiniubus.adapter.OrderAnnalAdapter;
import com.selviro.heiniubus.bean.AddressBean;
import com.selviro.heiniubus.bean.AddressRoot;
import com.selviro.heiniubus.bean.OrderDetailBean;
import com.selviro.heiniubus.bean.UserOrder;
import com.selviro.heiniubus.bean.UserRoot;
import com.selviro.heiniubus.uitl.DialogUtils;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.PayUitls;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comes from the "orderId" extra, or 0 when the extra is absent. It is sent as userOrder.id by
     * both selectOrderDetail and isShouHuo.
     */
    private Long orderId;
    private Long code;
    private TextView mTabLayout;
    private ImageView mIv_car_back;
    private ImageView mIv_car_search;
    private TextView mTv_order_id;
    private TextView mTv_order_status;
    private TextView mTv_cancel_reason;
    private ListView mLv_order_annal;
    private TextView mTv_address;
    private TextView mTv_express_delivery;
    private TextView mTv_invoice_type;
    private TextView mTv_unit;
    private ListView mLv_goods;
    private TextView mTv_express;
    private TextView mTv_total;
    private Button mBtn_pay;
    private OrderAnnalAdapter mAnnalAdapter;
    private GoodsInventoryAdapter mGoodsInventoryAdapter;
    /**
     * Stays null until selectOrderDetail gets a response whose code is 1; until then a pay-button
     * tap does nothing.
     */
    private UserOrder mUserOrder;
    private Context context = this;
    private  TextView tv_shouhuo;
    /**
     * Any non-empty value switches the screen to receipt-confirm mode in initView; null or ""
     * keeps the pay button.
     */
    private String biaoji;
    private TextView tv_address;
    private TextView tv_invoice;
    /**
     * This is -1 when SPUtils holds no "id" value, and it is sent as address.userId in getAddress.
     */
    private  int userId;
    /**
     * Filled by getAddress; only its first entry is ever shown.
     */
    private ArrayList<AddressBean> address = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        address = new ArrayList<>();
        // biaoji must be read before initView, which checks it to choose between the pay button
        // and tv_shouhuo; initView in turn must run before the requests so their callbacks find
        // bound views.
        biaoji = getIntent().getStringExtra("biaoji");
        orderId = getIntent().getLongExtra("orderId", 0);
        code = getIntent().getLongExtra("code", 0);

        // SPUtils.get returns a general value, so the cast to int relies on the -1 default being
        // an int.
        userId = (int) SPUtils.get(getApplicationContext(), "id", -1);
        initView();
        selectOrderDetail();
        getAddress();
    }

    /**
     * 获取物流地址
     */
    private void getAddress() {
        // Asks only for addresses flagged as default by sending address.isDefualt=1 alongside the
        // user id.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!selAddrList");
        params.addBodyParameter("address.userId", userId + "");
        params.addBodyParameter("address.isDefualt", "1");
        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String s) {
                // Returning false tells xUtils not to trust a cached copy, so onSuccess handles
                // the network result.
                return false;
            }

            @Override
            public void onSuccess(String s) {
                Log.d("xyz", s);
                Gson g = new Gson();
                AddressRoot addressRoot = g.fromJson(s, AddressRoot.class);

                // New results are appended to the list and index 0 is shown; on an empty list the
                // address text keeps its layout default.
                address.addAll(addressRoot.getLists());
                // the user may have no default address yet
                if (!address.isEmpty()) {
                    mTv_address.setText(address.get(0).getAddress());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initView() {
        mIv_car_back = (ImageView) findViewById(R.id.iv_car_back);
        // The back icon closes this screen without any request.
        mIv_car_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTabLayout = (TextView) findViewById(R.id.tabLayout);
        mIv_car_search = (ImageView) findViewById(R.id.iv_car_search);
        mTv_order_id = (TextView) findViewById(R.id.tv_order_id);
        mTv_order_status = (TextView) findViewById(R.id.tv_order_status);
        mTv_cancel_reason = (TextView) findViewById(R.id.tv_cancel_reason);
        mLv_order_annal = (ListView) findViewById(R.id.lv_order_annal);
        mTv_address = (TextView) findViewById(R.id.tv_address);
        mTv_express_delivery = (TextView) findViewById(R.id.tv_express_delivery);
        mTv_invoice_type = (TextView) findViewById(R.id.tv_invoice_type);
        mTv_unit = (TextView) findViewById(R.id.tv_unit);
        mLv_goods = (ListView) findViewById(R.id.lv_goods);
        mTv_express = (TextView) findViewById(R.id.tv_express);
        mTv_total = (TextView) findViewById(R.id.tv_total);
        mBtn_pay = (Button) findViewById(R.id.btn_pay);
        tv_shouhuo = (TextView) findViewById(R.id.tv_shouhuo);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        tv_shouhuo.setOnClickListener(this);
        mBtn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the order detail has loaded are ignored. The first shop item's name
                // is passed as both the first and second argument, the total is passed as text,
                // and the order code is trimmed. The screen then finishes right after payment
                // starts.
                if (mUserOrder != null) {
                    PayUitls.car_pay(context, mUserOrder.getShopList().get(0).getName(), mUserOrder.getShopList().get(0).getName(), String.valueOf(mUserOrder.getTotal()), mUserOrder.getCode().trim());
                    finish();
                }
            }
        });
        // INVISIBLE keeps the pay button's space in the layout while tv_shouhuo takes its place.
        if (!TextUtils.isEmpty(biaoji)) {
            mBtn_pay.setVisibility(View.INVISIBLE);
            tv_shouhuo.setVisibility(View.VISIBLE);
        }
    }

    private void selectOrderDetail() {
        // The progress dialog opened here is closed in onFinished, which xUtils calls after
        // success, error or cancel alike.
        DialogUtils.createProgressDialog(context, "加载中...");
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!selOneOrderDetails");
        params.addBodyParameter("userOrder.id", String.valueOf(orderId));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                OrderDetailBean orderInfo = new Gson().fromJson(s, OrderDetailBean.class);
                // Only code 1 counts as success; any other code shows the server's msg and leaves
                // the views unfilled.
                if (orderInfo.getCode() == 1) {
                    mUserOrder = orderInfo.getUserOrder();
                    mTv_order_id.setText(orderInfo.getUserOrder().getCode());
                    String orderStatus = "";
                    // Statuses 1 to 4 get a label; any other value leaves the status text empty,
                    // for example status 5 shows "".
                    switch (orderInfo.getUserOrder().getStatus()) {
                        case 1:
                            orderStatus = "待付款";
                            break;
                        case 2:
                            orderStatus = "待发货";
                            break;
                        case 3:
                            orderStatus = "待收货";
                            break;
                        case 4:
                            orderStatus = "待评价";
                            break;


                    }
                    mTv_order_status.setText(orderStatus);
                    // The order's state history drives the record list, while the whole UserOrder
                    // feeds the goods list below.
                    mAnnalAdapter = new OrderAnnalAdapter(context, orderInfo.getUserOrder().getOrderstate());
                    mLv_order_annal.setAdapter(mAnnalAdapter);
                    mTv_express_delivery.setText(orderInfo.getUserOrder().getExpressageName());
                    mGoodsInventoryAdapter = new GoodsInventoryAdapter(context, orderInfo.getUserOrder());
                    mLv_goods.setAdapter(mGoodsInventoryAdapter);
                    // Numeric fields are shown via String.valueOf with no formatting or currency
                    // sign.
                    mTv_express.setText(String.valueOf(orderInfo.getUserOrder().getExpress()));
                    mTv_total.setText(String.valueOf(orderInfo.getUserOrder().getTotal()));
                    tv_invoice.setText(orderInfo.getUserOrder().getInvoice());
                } else {
                    T.showShort(context, orderInfo.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure only shows a fixed toast, and mUserOrder stays null so paying
                // stays disabled.
                T.showShort(context, "数据加载失败！");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                DialogUtils.dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only tv_shouhuo is registered with this listener, so other ids fall through.
        switch (v.getId()) {
            case R.id.tv_shouhuo:
                isShouHuo();
                break;
        }
    }

    private void isShouHuo() {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!verifyOrder");
        // The token falls back to "" when none is stored and is posted with the fixed pair p=a.
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addBodyParameter("userOrder.id", String.valueOf(orderId));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                L.d("xyz", s);
                Gson gson = new Gson();
                UserRoot user = gson.fromJson(s, UserRoot.class);
                // The code is compared as a string. "0" only shows the message, "1" shows it and
                // closes the screen, and "2" shows it and opens MyLoginActivity while this screen
                // stays. Any other code does nothing; for example "3" gives no toast.
                switch (user.getCode()) {
                    case "0":
                        T.show(getApplicationContext(), user.getMsg(), Toast.LENGTH_SHORT);
                        break;
                    case "1":
                        T.show(getApplicationContext(), user.getMsg(), Toast.LENGTH_SHORT);

                        finish();
                        break;
                    case "2":
                        T.show(getApplicationContext(), user.getMsg(), Toast.LENGTH_SHORT);
                        startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                        break;
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
