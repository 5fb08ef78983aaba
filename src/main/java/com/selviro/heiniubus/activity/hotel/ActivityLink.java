/*
 * Opens the given web page in a WebView under a title bar whose back icon finishes the screen.
 * InitViews must run before InitEvents, which reads the extras, sets the title and loads the page.
 */
package com.selviro.heiniubus.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selviro.heiniubus.R;

 /**
  * Web page screen. The caller passes the page in "link_url" (or "url") and a title code in "linkNums".
  */
 public class ActivityLink extends Activity implements View.OnClickListener {

    private WebView webLink;
    private RelativeLayout RL_Link;
    private ImageView iv_Link;
    private TextView tv_titleLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_link_tejia);
        InitViews();
        InitEvents();
    }

    private void InitEvents() {
        iv_Link.setOnClickListener(this);
        Intent intent = getIntent();
        // Uses "link_url" whenever that extra exists; "url" is read only when it does not.
        String url = intent.hasExtra("link_url") ? intent.getStringExtra("link_url") : intent.getStringExtra("url");
        int linkNums = intent.getIntExtra("linkNums", 0);
        // Codes 1 to 4 pick a title; any other value, including the default 0 when the extra is
        // absent, leaves the layout's title text.
        switch (linkNums) {
            case 1:
                tv_titleLink.setText("特价");
                break;
            case 2:
                tv_titleLink.setText("景点");
                break;
            case 3:
                tv_titleLink.setText("酒店");
                break;
            case 4:
                tv_titleLink.setText("商城");
                break;
        }

        WebSettings settings = webLink.getSettings();
        // DOM storage and JavaScript are turned on so pages that rely on them can run.
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        webLink.loadUrl(url);
        // Every link the page follows is loaded here in the same WebView; returning true marks the
        // navigation as handled so it is not passed to another app.
        webLink.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }


    private void InitViews() {
        webLink = (WebView) findViewById(R.id.webview_link);
        RL_Link = (RelativeLayout) findViewById(R.id.title_link);
        iv_Link = (ImageView) findViewById(R.id.iv_back_link);
        tv_titleLink = (TextView) findViewById(R.id.tv_title_link);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_link:
                finish();
                break;
        }
    }
}
