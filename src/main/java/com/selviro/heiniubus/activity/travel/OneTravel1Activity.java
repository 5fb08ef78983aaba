/*
 * Shows the details of one travel commodity passed in as the Serializable extra "bean": its logo
 * in a banner, its text, its price, and a web page loaded by its id. Tapping the text switches it
 * between one ellipsized line and the full text. pay opens the order form with the same bean. The
 * bean must be read before initView and initBanner, because both dereference it.
 */
package com.selviro.heiniubus.activity.travel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.bean.BannerBean;
import com.selviro.heiniubus.bean.Commoditys;
import com.selviro.heiniubus.uitl.L;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;
import java.util.List;

public class OneTravel1Activity extends BaseActivity implements View.OnClickListener {

    private BannerLayout vp_main;
    private List<BannerBean> bannerData = new ArrayList<>();
    private DisplayMetrics dm;
    private ImageView iv_home_menu;
    private TextView tv_title;
    private ImageView iv_home_search;
    private TextView tv_body;
    private Commoditys bean;
    private TextView tv_yudingMoney;
    private int titleid;
    private WebView web;
    private String ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (Commoditys) getIntent().getExtras().getSerializable("bean");
        setContentView(R.layout.activity_onetravel1);
        dm = getResources().getDisplayMetrics();
        initView();
        initBanner();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        titleid = getIntent().getIntExtra("titleid", -1);
        ID = getIntent().getStringExtra("ID");
        vp_main = (BannerLayout) findViewById(R.id.vp_main);
        vp_main.getLayoutParams().width = dm.widthPixels;
        // The banner keeps a 16:9 ratio to the screen width. A 1080 px wide screen gives 1080 * 9
        // / 16 = 607 px after integer division.
        vp_main.getLayoutParams().height = dm.widthPixels * 9 / 16;
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_body = (TextView) findViewById(R.id.tv_body);
        iv_home_menu.setImageResource(R.mipmap.back);
        tv_yudingMoney = (TextView) findViewById(R.id.tv_yudingMoney);
        web = (WebView) findViewById(R.id.web);
        tv_body.setText(bean.getContent());
        tv_title.setText("简介");
        tv_yudingMoney.setText("¥" + bean.getPrice());
        iv_home_search.setVisibility(View.GONE);
        iv_home_menu.setOnClickListener(this);
        tv_body.setOnClickListener(this);
        // The page is chosen only by the commodity id. The same address is logged on the next
        // line.
        web.loadUrl(Cons.BASE_URL + "/oneplusoneApi/commodity.html?id="+bean.getId());
        L.d("web",Cons.BASE_URL + "/oneplusoneApi/commodity.html?id="+bean.getId());

        WebSettings settings = web.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // Returning true after loadUrl keeps followed links inside this WebView instead of passing
        // them to another app.
        web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return  true;
            }
        });
    }

    private void initBanner() {
        String url = bean.getLogo();
        // The loop runs once, so the banner holds only the commodity's logo.
        for (int i = 0; i < 1; i++) {
            banner_url.add(url);
        }
        vp_main.setViewUrls(banner_url);
    }

    /**
     * Initialized where it is declared, so the list already exists when onCreate calls initBanner.
     */
    List<String> banner_url = new ArrayList<>();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.tv_body:
                // flag is true while the body is in single-line mode. It starts true, so the first
                // tap shows the full text and the next tap collapses it to one line ending in an
                // ellipsis.
                if (flag) {
                    flag = false;
                    tv_body.setEllipsize(null);
                    tv_body.setSingleLine(flag);
                } else {
                    flag = true;
                    tv_body.setSingleLine(flag);
                    tv_body.setEllipsize(TextUtils.TruncateAt.END);
                }
                break;
        }
    }

    private boolean flag = true;

    /**
     * Its (View) signature fits a layout onClick attribute. It forwards the same bean to the
     * order-writing screen.
     */
    public void pay(View v) {
        //到订单填写页面
        Intent intent = new Intent(getApplicationContext(), OneTravelWriterOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
