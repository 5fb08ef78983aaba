/*
 * Shows one travel agency's detail page. onCreate first runs initView, because show writes into
 * the views it finds. If the intent carries a MallBean under "data" or, failing that, "banner",
 * show fills the page at once. Otherwise the "logo" extra is drawn first and getNet fetches the
 * agency by id, then shows the first entry of the reply. The id field, kept as a String, is both
 * the request parameter and, parsed back to int, the sellerid handed to the product list.
 */
package com.selviro.heiniubus.activity.travel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.bean.MallBean;
import com.selviro.heiniubus.bean.TravelHotelDetailBean;
import com.selviro.heiniubus.bean.TravelRootBean;
import com.selviro.heiniubus.uitl.ImageUitls;
import com.selviro.heiniubus.uitl.L;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 旅行社详情：显示传来的旅行社（"data" 或 "banner"），只传来 id 时按 id 取回；
 * "热门产品" 打开该旅行社的产品列表
 */
public class TravelHotelDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_home_menu, iv_home_search, iv_travelhotel_logo;
    private TextView tv_title, tv_travelhotel_name, tv_travelhotel_desc, tv_travelhotel_tel,
            tv_travelhotel_address;
    /**
     * The rating bar shows the seller's average level.
     */
    private RatingBar rb_travelhotel_level;
    /** 旅行社 id：调用方以 int 或 String 传来 */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travelhoteldetail);
        initView();
        // The intent must carry extras, since getExtras is dereferenced without a check.
        Bundle extras = getIntent().getExtras();
        // String.valueOf accepts either an int or a String extra. A missing "id" becomes the text
        // "null", which the products tap cannot parse.
        id = String.valueOf(extras.get("id"));
        MallBean seller = (MallBean) extras.getSerializable("data");
        if (seller == null) {
            seller = (MallBean) extras.getSerializable("banner");
        }
        if (seller != null) {
            show(seller);
        } else {
            // With no bean to show, the logo passed by the caller fills the header while the
            // request runs.
            ImageUitls.getBitMBitmap(extras.getString("logo"), iv_travelhotel_logo, 320, 180, 0);
            getNet();
        }
    }

    private void initView() {
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_travelhotel_logo = (ImageView) findViewById(R.id.iv_travelhotel_logo);
        tv_travelhotel_name = (TextView) findViewById(R.id.tv_travelhotel_name);
        rb_travelhotel_level = (RatingBar) findViewById(R.id.rb_travelhotel_level);
        tv_travelhotel_desc = (TextView) findViewById(R.id.tv_travelhotel_desc);
        tv_travelhotel_tel = (TextView) findViewById(R.id.tv_travelhotel_tel);
        tv_travelhotel_address = (TextView) findViewById(R.id.tv_travelhotel_address);
        tv_title.setText("旅行社详情");
        iv_home_search.setVisibility(View.INVISIBLE);
        iv_home_menu.setOnClickListener(this);
        findViewById(R.id.tv_travelhotel_products).setOnClickListener(this);
    }

    private void show(MallBean seller) {
        ImageUitls.getBitMBitmap(seller.getLogo(), iv_travelhotel_logo, 320, 180, 0);
        tv_travelhotel_name.setText(seller.getName());
        // The average level is cast to float because RatingBar takes a float rating.
        rb_travelhotel_level.setRating((float) seller.getLevelAvg());
        tv_travelhotel_desc.setText(seller.getSellerBrief());
        tv_travelhotel_tel.setText("电话：" + seller.getTel());
        tv_travelhotel_address.setText("地址：" + seller.getAddress());
    }

    /** 按 id 取回旅行社 */
    private void getNet() {
        // The body parameters are fixed except seller.id, which narrows the list to this agency.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!seller");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("seller.menuId", "27");
        params.addBodyParameter("seller.id", id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("TravelHotelDetail", result);
                // A TypeToken is needed so Gson keeps the nested generic types that erasure would
                // drop.
                TravelRootBean<List<TravelHotelDetailBean>> bean = new Gson().fromJson(result,
                        new TypeToken<TravelRootBean<List<TravelHotelDetailBean>>>() {
                        }.getType());
                // A missing or empty list leaves the page as it is, with only the logo from the
                // extras.
                if (bean.getLists() != null && bean.getLists().size() > 0) {
                    show(bean.getLists().get(0));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged, and no retry follows.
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
            case R.id.tv_travelhotel_products:
                Intent intent = new Intent(this, OneTravelActivity.class);
                intent.putExtra("titleid", 7);
                // Integer.parseInt throws on a non-numeric id, so this tap needs the numeric id
                // from the caller.
                intent.putExtra("sellerid", Integer.parseInt(id));
                startActivity(intent);
                break;
        }
    }
}
