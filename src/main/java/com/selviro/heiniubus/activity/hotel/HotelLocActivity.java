/*
 * Shows a hotel's city, address and coordinates from intent extras, with the header menu icon
 * turned into a back button.
 */
package com.selviro.heiniubus.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;

/**
 * 酒店位置：城市、地址和经纬度
 */
public class HotelLocActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_loc);
        Intent intent = getIntent();
        // Null string extras are printed below as empty text rather than the word null.
        String cityName = intent.getStringExtra("cityName");
        String address = intent.getStringExtra("hoteladdress");
        // Missing coordinate extras default to 0, which the check below treats as no coordinates.
        double lat = intent.getDoubleExtra("lat", 0);
        double lon = intent.getDoubleExtra("lon", 0);

        // GONE, so the search icon takes no space in the header.
        findViewById(R.id.iv_home_search).setVisibility(View.GONE);
        ImageView iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_menu.setImageResource(R.mipmap.back);
        iv_home_menu.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("酒店位置");
        ((TextView) findViewById(R.id.tv_loc_city)).setText("城市：" + (cityName == null ? "" : cityName));
        ((TextView) findViewById(R.id.tv_loc_address)).setText("地址：" + (address == null ? "" : address));
        TextView tv_loc_point = (TextView) findViewById(R.id.tv_loc_point);

        // Only both values being zero counts as absent; for example, lat 0 with lon 113.2 is still
        // printed.
        if (lat != 0 || lon != 0) {
            tv_loc_point.setText("纬度：" + lat + "  经度：" + lon);
        } else {
            tv_loc_point.setText("暂无坐标");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
        }
    }
}
