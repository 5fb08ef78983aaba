/*
 * Screen that prints the two ends of a trip as latitude and longitude text instead of drawing a
 * map; the header's menu icon is reused as a back button that closes the screen.
 */
package com.selviro.heiniubus.activity.car;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;

/**
 * 行程的起点和终点（不画地图）。起终点坐标由 stLat、stLon、edLat、edLon 传入。
 */
public class CarLocMapActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carlocmap);
        // Callers must pass the extras; a bundle missing one of the four keys shows 0.0 for it,
        // since Bundle.getDouble defaults to 0.0.
        Bundle bundle = getIntent().getExtras();
        ImageView back = (ImageView) findViewById(R.id.iv_home_menu);
        back.setImageResource(R.mipmap.back);
        back.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the hidden search icon still keeps its place in the
        // header layout.
        findViewById(R.id.iv_home_search).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("行程路线");
        ((TextView) findViewById(R.id.tv_loc_start)).setText(
                "起点：纬度 " + bundle.getDouble("stLat") + "，经度 " + bundle.getDouble("stLon"));
        ((TextView) findViewById(R.id.tv_loc_end)).setText(
                "终点：纬度 " + bundle.getDouble("edLat") + "，经度 " + bundle.getDouble("edLon"));
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener.
        if (v.getId() == R.id.iv_home_menu) {
            finish();
        }
    }
}
