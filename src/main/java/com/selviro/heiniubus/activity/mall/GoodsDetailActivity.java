/*
 * Shows one commodity, passed as the commodity extra with its seller extra. The user sets a
 * quantity of at least 1 and sees a live total, and buying adds that quantity to the cart on the
 * server. A successful add opens PayActivity with a one-item list holding the returned cart row
 * and the same seller. A logged-out user is sent to login instead.
 */
package com.selviro.heiniubus.activity.mall;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.bean.BaseBean;
import com.selviro.heiniubus.bean.CommodityBean;
import com.selviro.heiniubus.bean.GoodsCarBean;
import com.selviro.heiniubus.bean.ListsBean;
import com.selviro.heiniubus.uitl.ImageUitls;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商品详情：商品信息，选择数量后加入购物车并去结算。
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    private CommodityBean commodity;
    private ListsBean seller;
    /**
     * Quantity; it starts at 1, and the minus button never takes it below 1.
     */
    private int num = 1;
    private TextView tv_goods_num;
    private TextView tv_goods_sum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Both extras are required, since the views below read them straight away.
        commodity = (CommodityBean) getIntent().getSerializableExtra("commodity");
        seller = (ListsBean) getIntent().getSerializableExtra("seller");

        findViewById(R.id.iv_goBack).setOnClickListener(this);
        findViewById(R.id.btn_minus).setOnClickListener(this);
        findViewById(R.id.btn_plus).setOnClickListener(this);
        findViewById(R.id.btn_buy).setOnClickListener(this);
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        tv_goods_sum = (TextView) findViewById(R.id.tv_goods_sum);

        ImageUitls.loadImage(commodity.getLogo(), (ImageView) findViewById(R.id.iv_goods_logo), R.mipmap.icon, false);
        ((TextView) findViewById(R.id.tv_goods_title)).setText(commodity.getTitle());
        ((TextView) findViewById(R.id.tv_goods_price)).setText("¥" + commodity.getPrice() + "/" + commodity.getUnit());
        ((TextView) findViewById(R.id.tv_goods_sales)).setText("月售" + commodity.getMonthlySales() + "份");
        ((TextView) findViewById(R.id.tv_goods_seller)).setText(seller.getName());
        ((TextView) findViewById(R.id.tv_goods_content)).setText(commodity.getContent());
        showNum();
    }

    private void showNum() {
        tv_goods_num.setText(String.valueOf(num));
        // BigDecimal keeps the product exact; for example, 0.1 × 3 shows ¥0.3 rather than
        // 0.30000000000000004.
        tv_goods_sum.setText("¥" + BigDecimal.valueOf(commodity.getPrice()).multiply(BigDecimal.valueOf(num)).doubleValue());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goBack:
                finish();
                break;
            case R.id.btn_minus:
                // At 1 the press is ignored, so the quantity stays positive.
                if (num > 1) {
                    num--;
                    showNum();
                }
                break;
            case R.id.btn_plus:
                // Each press adds one, then refreshes the count and the total together.
                num++;
                showNum();
                break;
            case R.id.btn_buy:
                // Login is read from the login_status flag in SP, which defaults to false.
                boolean isLogin = (boolean) SPUtils.get(getApplicationContext(), "login_status", false);
                if (isLogin) {
                    addGoodsCar();
                } else {
                    T.showShort(getApplicationContext(), "请先登录再购买");
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                }
                break;
        }
    }

    /**
     * 把所选数量的商品放进购物车，再带着这一行去结算
     */
    private void addGoodsCar() {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!addGoodsCar");
        params.addBodyParameter("token", (String) SPUtils.get(getApplicationContext(), "token", ""));
        // The user id comes from SP; if it is absent, -1 is sent.
        params.addBodyParameter("shop.userId", "" + SPUtils.get(getApplicationContext(), "id", -1));
        params.addBodyParameter("shop.commodityId", "" + commodity.getId());
        params.addBodyParameter("shop.num", "" + num);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean<GoodsCarBean> res = new Gson().fromJson(result, new TypeToken<BaseBean<GoodsCarBean>>() {
                }.getType());
                // Code 1 means the item was added; the reply's lists field carries a single cart
                // row, which is wrapped in a list because PayActivity reads goodsCarBeanList.
                if (res.getCode() == 1) {
                    ArrayList<GoodsCarBean> goodsCarBeanList = new ArrayList<>();
                    goodsCarBeanList.add(res.getLists());
                    Intent intent = new Intent(GoodsDetailActivity.this, PayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goodsCarBeanList", goodsCarBeanList);
                    // The seller is passed on so the pay screen shows the same shop.
                    bundle.putSerializable("seller", seller);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    T.showShort(getApplicationContext(), res.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport failure shows the same generic message.
                T.showShort(getApplicationContext(), "网络异常，请稍后再试");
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
