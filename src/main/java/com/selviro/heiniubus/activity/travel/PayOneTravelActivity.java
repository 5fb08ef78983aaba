/*
 * Shows a payment screen for the Commoditys passed in the "bean" extra: its logo in a
 * BannerLayout, its content text and its price. initView puts the logo into banner_url first.
 * initBanner then fetches a banner list with xUtils, and when the request finishes it appends each
 * banner's image URL after the logo and hands the longer list back to the BannerLayout. bannerData
 * and banner_url are shared between the view setup and the request callbacks, and initView must
 * run before initBanner so the logo stays first.
 */
package com.selviro.heiniubus.activity.travel;

import com.selviro.heiniubus.cons.Cons;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.bean.BannerBean;
import com.selviro.heiniubus.bean.Commoditys;
import com.selviro.heiniubus.uitl.L;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PayOneTravelActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_home_menu;

    private TextView tv_title;

    private ImageView iv_home_search;

    private BannerLayout vp_main;

    private TextView tv_body;

    private TextView money;

    /**
     * Filled by onSuccess and read by onFinished to build image URLs.
     */
    private List<BannerBean> bannerData = new ArrayList<>();

    /**
     * Image URLs shown by vp_main, in order. The logo is added first and banner images are only
     * appended, so index 0 is always the logo.
     */
    List<String> banner_url = new ArrayList<>();

    private Commoditys bean;

    private int titleid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The "bean" extra must be present, because initView reads its logo, content and price
        // without a null check.
        bean = (Commoditys) extras.getSerializable("bean");

        setContentView(R.layout.activity_onetravel1);
        initView();
        initBanner();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        titleid = getIntent().getIntExtra("titleid", -1);
        vp_main = (BannerLayout) findViewById(R.id.vp_main);
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_body = (TextView) findViewById(R.id.tv_body);
        money = (TextView) findViewById(R.id.money);

        iv_home_menu.setImageResource(R.mipmap.back);
        tv_title.setText("支付");
        iv_home_search.setVisibility(View.GONE);
        iv_home_menu.setOnClickListener(this);

        String url=bean.getLogo();
        // The loop runs exactly once, adding a single logo URL.
        for (int i = 0; i <1; i++) {
            banner_url.add(url);
        }
        vp_main.setViewUrls(banner_url);
        tv_body.setText(bean.getContent());
        money.setText("金额：" + bean.getPrice());
    }

    private void initBanner() {
        String url = Cons.BASE_URL + "/asfyApi/api_banner!list.do";
        RequestParams params = new RequestParams(url);

        params.addBodyParameter("type", "1");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("Result", result);

                try {
                    // Clearing first means the list holds only this response's banners when
                    // onFinished reads it.
                    bannerData.clear();
                    JSONObject js = new JSONObject(result);

                    // The array arrives as a string in "content". optString returns "" when the
                    // key is missing, and new JSONArray("") then throws a JSONException, caught
                    // below, which leaves bannerData empty. A malformed entry stops parsing, and
                    // the banners read before it are kept.
                    String content = js.optString("content");
                    JSONArray bannerArray = new JSONArray(content);
                    for (int i = 0; i < bannerArray.length(); i++) {


                        BannerBean banner = new Gson().fromJson(bannerArray.get(i).toString(),
                                new TypeToken<BannerBean>() {
                                }.getType());
                        bannerData.add(banner);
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
                // 广告图加在商品图之后，请求失败时仍显示商品图
                for (int i = 0; i < bannerData.size(); i++) {


                    // The image path is concatenated onto BASE_URL + "/asfyApi" with no separator
                    // added, so the stored path must carry its own leading slash.
                    banner_url.add(Cons.BASE_URL + "/asfyApi" + bannerData.get(i).getImgpath());
                }
                vp_main.setViewUrls(banner_url);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
        }
    }

    public void pay(View view) {
    }
}
