/*
 * Runs the checkout screen for the cart goods of one seller, passed in through the intent.
 * onCreate reads the goods and the seller, joins the goods ids into shopIds, binds the goods list
 * and totals it in initData, then asks the server for the seller's delivery options. The delivery
 * adapter feeds the chosen option's price into changePrice, which recomputes the shared total
 * fields. The shipping address comes from the server's default while none is set, or from
 * AddressChooseActivity. generateOrder needs both a delivery option and an address before it posts
 * the order and opens the order detail screen.
 */
package com.selviro.heiniubus.activity.mall;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.bean.AddressBean;
import com.selviro.heiniubus.bean.BaseBean;
import com.selviro.heiniubus.bean.ExpressDeliveryBean;
import com.selviro.heiniubus.bean.GoodsCarBean;
import com.selviro.heiniubus.bean.ListsBean;
import com.selviro.heiniubus.uitl.DialogUtils;
import com.selviro.heiniubus.uitl.ImageUitls;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;
import com.zhy.base.adapter.recyclerview.DividerItemDecoration;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商城-结算界面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept so that anonymous callbacks, where this would be the callback, can still reach SPUtils,
     * toasts and intents with the activity.
     */
    private Context mContext = this;
    private List<GoodsCarBean> goodsCarBeanList;
    private ListsBean seller;
    /**
     * Filled in onCreate by joining the cart item ids, and sent as userOrder.shops when the order
     * is submitted.
     */
    private String shopIds = "";

    /**
     * initData replaces this with the list from the intent, so the goods adapter and the price
     * loop share that same list object.
     */
    private List<GoodsCarBean> mData = new ArrayList<>();//商品列表集合
    /**
     * The delivery adapter holds this same list, so addAll followed by notifyDataSetChanged shows
     * the fetched options. The selection is kept in each bean's selected flag, and after a tap
     * only one flag is true.
     */
    private List<ExpressDeliveryBean> expressDeliveryData = new ArrayList<>();//快递列表集合

    private CommonAdapter<ExpressDeliveryBean> expressDeliveryAdapter;

    /**
     * initData sums goodsSumPrice once. yf follows the chosen delivery price, and yxf is only read
     * here, so it stays 0.00. changePrice alone sets orderSumPrice and needPay, and both hold the
     * same value.
     */
    private Double goodsSumPrice = 0.00;//商品总价
    private Double yf = 0.00;//运费
    private Double yxf = 0.00;
    private Double orderSumPrice = 0.00;//订单总价
    private Double needPay = 0.00;//需要支付的总金额

    private ImageView mIvGoBack;
    private TextView mTvTitle;
    LinearLayout mLlInfo;
    private TextView mTvReceiver, mTvPhoneNumber, mTvShippingAddress;
    private RecyclerView mRvGoodsList, mRvExpressDeliverySelect;
    private TextView mTvGoodsTotalPrice, mTvYf, mTvYxf,
            mTvOrderTotalPrice;
    private TextView mTvTotalPayPrice, mTvTotalPrice, mTvLookDetail;
    private Button mBtnGoToPay;
    private EditText tv_fapiao;

    /**
     * Stays null until the default address arrives or the user picks one. generateOrder refuses to
     * submit while it is null, and onResume fetches again only while it is null.
     */
    private AddressBean receiptInfo;//收件人信息
    /**
     * Set whenever a selected delivery row is bound or tapped. It stays null if the seller
     * returned no options, and that blocks ordering.
     */
    private ExpressDeliveryBean expressDeliveryInfo;//配送信息

    final int REQUESTCODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_pay);

        //初始化view
        initView();
        configView();

        // Joins the ids with commas and skips the separator after the last one, so ids 5, 8 and 9
        // give "5,8,9".
        goodsCarBeanList = (List<GoodsCarBean>) getIntent().getSerializableExtra("goodsCarBeanList");
        for (int i = 0; i < goodsCarBeanList.size(); i++) {
            shopIds += goodsCarBeanList.get(i).getId();
            if (i < goodsCarBeanList.size() - 1) {
                shopIds += ",";
            }
        }

        // Must be read before initData and getExpressDeliveryList, because the goods rows show its
        // logo and name and the delivery request sends its id.
        seller = (ListsBean) getIntent().getSerializableExtra("seller");

        if (goodsCarBeanList != null) {
            //初始化数据
            initData();
            //获取快递方式列表
            getExpressDeliveryList();
        }
    }

    /**
     * 界面重新获得焦点时，还没有收货地址就取默认地址（不替换已选的地址）
     */
    @Override
    protected void onResume() {
        // onActivityResult runs before onResume, so an address picked in the chooser is already
        // stored and the default fetch is skipped.
        super.onResume();

        //获取默认收货地址
        if (receiptInfo == null) {
            getShippingAddress();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mIvGoBack = (ImageView) findViewById(R.id.iv_goBack);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLlInfo = (LinearLayout) findViewById(R.id.ll_info);
        mTvReceiver = (TextView) findViewById(R.id.tv_receiver);
        mTvPhoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
        mTvShippingAddress = (TextView) findViewById(R.id.tv_shippingAddress);
        mRvGoodsList = (RecyclerView) findViewById(R.id.rv_goodsList);
        mRvExpressDeliverySelect = (RecyclerView) findViewById(R.id.rv_expressDeliverySelect);
        mTvGoodsTotalPrice = (TextView) findViewById(R.id.tv_goodsTotalPrice);
        mTvYf = (TextView) findViewById(R.id.tv_yf);
        mTvYxf = (TextView) findViewById(R.id.tv_yxf);
        mTvOrderTotalPrice = (TextView) findViewById(R.id.tv_orderTotalPrice);
        mTvTotalPayPrice = (TextView) findViewById(R.id.tv_totalPayPrice);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_totalPrice);
        mTvLookDetail = (TextView) findViewById(R.id.tv_lookDetail);
        mBtnGoToPay = (Button) findViewById(R.id.btn_goToPay);
        tv_fapiao = (EditText) findViewById(R.id.tv_fapiao);
    }

    /**
     * 配置view
     */
    private void configView() {
        mIvGoBack.setOnClickListener(this);
        mLlInfo.setOnClickListener(this);
        mBtnGoToPay.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Aliases the intent list, so the adapter and the total loop below read the same items.
        mData = goodsCarBeanList;

        mRvGoodsList.setLayoutManager(new LinearLayoutManager(this));
        mRvGoodsList.setAdapter(new CommonAdapter<GoodsCarBean>(this, R.layout.item_order_goodslist, mData) {
            @Override
            public void convert(ViewHolder holder, final GoodsCarBean bean) {
                LinearLayout titleLayout = holder.getView(R.id.ll_titleLayout);
                // Every row shows the same seller, so the shop header is made visible on the first
                // row only.
                if (holder.getAdapterPosition() == 0) {
                    titleLayout.setVisibility(View.VISIBLE);
                }
                ImageView shopImg = holder.getView(R.id.iv_shopIcon);
                TextView shopName = holder.getView(R.id.tv_shopName);
                TextView weiht = holder.getView(R.id.tv_weight);
                ImageView goodsImg = holder.getView(R.id.iv_goodsIcon);
                TextView goodsName = holder.getView(R.id.tv_goodsName);
                TextView goodsPrice = holder.getView(R.id.tv_goodsPrice);
                TextView oldPrice = holder.getView(R.id.tv_oldPrice);
                TextView goodsNumber = holder.getView(R.id.tv_goodsNumber);

                ImageUitls.loadImage(seller.getLogo(), shopImg, R.mipmap.icon, false);
                shopName.setText(seller.getName());
                weiht.setText(bean.getCommodity().getUnit());
                // The struck-through old price falls back to the current price when there is no
                // original price. A price of 12.5 with a null oriPrice shows ¥12.5 struck through.
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                ImageUitls.loadImage(bean.getCommodity().getLogo(), goodsImg, R.mipmap.icon, false);
                goodsName.setText(bean.getCommodity().getTitle());
                Object price = bean.getCommodity().getPrice();
                goodsPrice.setText("¥" + price);
                oldPrice.setText("¥" + (bean.getCommodity().getOriPrice() != null ? bean.getCommodity().getOriPrice() : price));
                goodsNumber.setText("x" + bean.getNum());
            }
        });

        mRvExpressDeliverySelect.setLayoutManager(new LinearLayoutManager(this));
        mRvExpressDeliverySelect.addItemDecoration(new DividerItemDecoration(this, 0));
        expressDeliveryAdapter = new CommonAdapter<ExpressDeliveryBean>(this, R.layout.item_express_delivery, expressDeliveryData) {
            @Override
            public void convert(final ViewHolder holder, final ExpressDeliveryBean bean) {
                RelativeLayout itemLayout = holder.getView(R.id.rl_itemLayout);
                TextView expressDeliveryName = holder.getView(R.id.tv_expressDeliveryName);
                ImageView isSelected = holder.getView(R.id.iv_isSelected);

                expressDeliveryName.setText(bean.getName());

                // Binding a selected row stores its price as freight and refreshes the totals.
                // This is how the first option, preselected in getExpressDeliveryList, reaches the
                // totals without a tap.
                if (bean.isSelected()) {
                    yf = bean.getPrice();
                    changePrice(goodsSumPrice, yf, yxf);
                    expressDeliveryInfo = expressDeliveryData.get(holder.getAdapterPosition());
                    isSelected.setSelected(true);
                } else {
                    isSelected.setSelected(false);
                }

                // A tap applies this row's price, clears every selected flag, marks only this
                // position and redraws the list. The redraw binds the selected row again, which
                // repeats the price update above.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click already runs on the UI thread, so runOnUiThread executes this
                        // at once, before the flags change.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                yf = bean.getPrice();
                                changePrice(goodsSumPrice, yf, yxf);
                            }
                        });
                        //清空数据源全部排除选择状态
                        for (ExpressDeliveryBean bean2 : expressDeliveryData) {
                            bean2.setSelected(false);
                        }
                        //单选:仅选中当前项
                        expressDeliveryData.get(holder.getAdapterPosition()).setSelected(true);
                        expressDeliveryInfo = expressDeliveryData.get(holder.getAdapterPosition());
                        expressDeliveryAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        mRvExpressDeliverySelect.setAdapter(expressDeliveryAdapter);

        // Summing through add keeps decimal results. Sums of 0.1 and 0.2 give 0.3, not
        // 0.30000000000000004.
        for (GoodsCarBean bean : mData) {
            goodsSumPrice = add(goodsSumPrice, bean.getSumPrice());
        }

        // The first totals show freight 0.00 until a delivery option is bound.
        changePrice(goodsSumPrice, yf, yxf);
    }

    /**
     * 事件监听
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_info://收件人信息
                intent = new Intent(this, AddressChooseActivity.class);
                // The chosen address comes back in onActivityResult, matched by REQUESTCODE.
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.iv_goBack:
                finish();
                break;
            case R.id.btn_goToPay://去支付
                generateOrder();
                break;
        }
    }

    /**
     * 界面接收数据方法
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        回传数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the chooser closes without a result. resultCode is not checked, so any
        // returned intent carrying an "address" extra is applied.
        if (requestCode == REQUESTCODE && data != null) {
            AddressBean addressBean = (AddressBean) data.getExtras().getSerializable("address");
            if (addressBean != null) {
                setShippingAddress(addressBean);
            }
        }
    }

    /**
     * 设置收货地址
     *
     * @param addressBean 地址bean
     */
    private void setShippingAddress(final AddressBean addressBean) {
        // Stored before the UI update, so generateOrder and onResume see the address even before
        // the views are redrawn.
        receiptInfo = addressBean;
        // Posting through runOnUiThread keeps the view updates on the UI thread, whichever caller
        // invokes this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvReceiver.setText(addressBean.getName());
                mTvPhoneNumber.setText(addressBean.getTel());
                mTvShippingAddress.setText(addressBean.getAddress());
            }
        });
    }

    /**
     * 修改订单总价
     *
     * @param goodsSumPrice 商品总价
     * @param yf            运费
     * @param yxf           计入总价的附加金额
     */
    private void changePrice(final Double goodsSumPrice, final Double yf, final Double yxf) {
        // Goods 15.6, freight 8.0 and yxf 0.0 give an order total of 23.6, and needPay is also
        // 23.6. Both pay labels show needPay.
        orderSumPrice = add((add(goodsSumPrice, yf)), yxf);
        needPay = orderSumPrice;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // String.valueOf on a Double prints its shortest form, so 23.6 shows as ¥23.6, not
                // ¥23.60.
                mTvGoodsTotalPrice.setText("¥" + String.valueOf(goodsSumPrice));
                mTvYf.setText("¥" + String.valueOf(yf));
                mTvYxf.setText("¥" + String.valueOf(yxf));
                mTvOrderTotalPrice.setText("¥" + String.valueOf(orderSumPrice));
                mTvTotalPayPrice.setText("¥" + String.valueOf(needPay));
                mTvTotalPrice.setText("¥" + String.valueOf(needPay));
            }
        });
    }

    /**
     * 相加精确计算,避免出现like2.9999999999这种情况
     *
     * @param v1 要相加的数
     * @param v2 要相加的数
     * @return 结果
     */
    public static Double add(Double v1, Double v2) {
        // Going through toString gives BigDecimal the short decimal text, exactly 0.1 rather than
        // its binary expansion. The exact sum is then rounded back to the nearest double. A null
        // argument throws NullPointerException at toString.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return new Double(b1.add(b2).doubleValue());
    }

    /**
     * 获取收货地址
     */
    private void getShippingAddress() {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!selAddrList");
        // The user id defaults to -1 when none is stored. The request asks for default addresses
        // only, first page of 10, and the first result is used.
        int userId = (int) SPUtils.get(mContext, "id", -1);
        params.addBodyParameter("address.userId", "" + userId);
        params.addBodyParameter("address.isDefualt", "1");
        params.addBodyParameter("pageNo", "1");
        params.addBodyParameter("pageNum", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("BB", "获取默认地址:" + result);
                Type type = new TypeToken<BaseBean<List<AddressBean>>>() {
                }.getType();
                BaseBean<List<AddressBean>> baseBean = new Gson().fromJson(result, type);
                // Only code 1 is handled. Other codes, errors and cancellation leave receiptInfo
                // null, so the next onResume tries again.
                if (baseBean.getCode() == 1) {
                    Log.i("BB", "获取默认地址:" + baseBean.getMsg());
                    if (baseBean.getLists() != null && baseBean.getLists().size() > 0) {
                        setShippingAddress(baseBean.getLists().get(0));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 根据卖家id获取快递方式列表
     */
    private void getExpressDeliveryList() {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!selExpressage");
        // Delivery options are looked up by the seller passed in the intent. This request is made
        // once, from onCreate.
        params.addBodyParameter("sellerId", "" + seller.getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("BB", "获取快递列表:" + result);
                Type type = new TypeToken<BaseBean<List<ExpressDeliveryBean>>>() {
                }.getType();
                BaseBean<List<ExpressDeliveryBean>> baseBean = new Gson().fromJson(result, type);
                if (baseBean.getCode() == 1) {
                    // The first option is marked selected before it joins the list, so binding it
                    // sets the freight and expressDeliveryInfo. An empty list leaves
                    // expressDeliveryInfo null, which blocks ordering.
                    if (baseBean.getLists().size() > 0) {
                        baseBean.getLists().get(0).setSelected(true);
                        expressDeliveryData.addAll(baseBean.getLists());
                        expressDeliveryAdapter.notifyDataSetChanged();
                    }
                } else {
                    // For a failure code, the server's message is shown as a short toast.
                    T.showShort(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 生成订单
     */
    private void generateOrder() {
        // The delivery option is checked first and the address second. Each missing item shows its
        // own message.
        if (expressDeliveryInfo != null) {
            if (receiptInfo == null) {
                T.show(mContext, "请选择收货信息!", 1500);
            } else {
                // The progress dialog is dismissed in onFinished, which the callback receives at
                // the end of the request.
                DialogUtils.createProgressDialog(mContext, "请稍后,正在提交订单...");

                /**
                 * 订单参数:
                 * token				用户token
                 * userOrder.userId     买家id
                 * userOrder.addressId  收件地址id
                 * userOrder.expressageid    快递id
                 * userOrder.paymentMon    支付金额
                 * userOrder.total    总金额
                 * userOrder.express    运费
                 * userOrder.payment    支付方式
                 * userOrder.invoice    发票
                 * userOrder.shops      所选商品id拼接成字符串以逗号分隔
                 */
                RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!addOrder");
                int userId = (int) SPUtils.get(mContext, "id", -1);
                String token = (String) SPUtils.get(mContext, "token", "");
                params.addBodyParameter("token", token);
                params.addBodyParameter("userOrder.userId", "" + userId);
                params.addBodyParameter("userOrder.addressId", "" + receiptInfo.getId());
                params.addBodyParameter("userOrder.expressageid", "" + expressDeliveryInfo.getId());
                // Amounts are sent in Double's text form. paymentMon and total carry the same
                // value, express is the freight, and payment is fixed at "1".
                params.addBodyParameter("userOrder.paymentMon", "" + needPay);
                params.addBodyParameter("userOrder.total", "" + orderSumPrice);
                params.addBodyParameter("userOrder.express", "" + yf);
                // The invoice text is read at submit time and is passed on to the detail screen as
                // well.
                params.addBodyParameter("userOrder.invoice", tv_fapiao.getText().toString());
                params.addBodyParameter("userOrder.shops", shopIds);
                params.addBodyParameter("userOrder.payment", "1");
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // On code 1, the order id and code from the "order" object go to
                            // OrderDetailActivity, and this screen finishes so Back does not
                            // return to checkout. Malformed JSON only prints a stack trace.
                            if (jsonObject.getInt("code") == 1) {
                                JSONObject order = jsonObject.getJSONObject("order");
                                long id = order.getLong("id");
                                long code = order.getLong("code");
                                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                                intent.putExtra("orderId", id);
                                intent.putExtra("code", code);
                                intent.putExtra("fp", tv_fapiao.getText().toString());
                                startActivity(intent);
                                finish();
                            } else {
                                // Any other code shows the server's msg text for 1.5 seconds.
                                T.show(mContext, "" + jsonObject.getString("msg"), 1500);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        DialogUtils.dismissDialog();
                    }
                });
            }
        } else {
            // Reached when the seller has no delivery option, so no order can be placed.
            T.showShort(getApplicationContext(), "商家未设置快递，无法下单");
        }
    }
}
