/*
 * Shows the hotel order detail screen: it loads the layout, hides the shared header's search icon,
 * titles the page, and turns the menu icon into a back button that closes the activity.
 */
package com.selviro.heiniubus.activity.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;

public class HotelOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_home_menu;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order_detail);
        initView();
    }

    private void initView() {
        // The header is shared with other screens, so the search icon is hidden rather than
        // removed.
        findViewById(R.id.iv_home_search).setVisibility(View.GONE);
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("酒店订单详情");
        // The menu icon is reused as a back arrow; its click is handled in onClick.
        iv_home_menu.setImageResource(R.mipmap.back);
        iv_home_menu.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_home_menu://关闭
                finish();
                break;

        }
    }
}
