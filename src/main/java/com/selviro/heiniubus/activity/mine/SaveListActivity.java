/*
 * Shows a menu of saved-item categories and opens MySaveActivity for the chosen one. Tapping the
 * tourist, mall or goods row passes an int extra "mode" of 0, 1 or 2. The car, hotel, sec and
 * travel rows have listeners but do nothing when tapped, and the back image closes the screen.
 * initViews must run before initEvents, because initEvents attaches listeners to the views that
 * initViews looks up.
 */
package com.selviro.heiniubus.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selviro.heiniubus.R;

public class SaveListActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout car;
    private LinearLayout hotel;
    private LinearLayout mall;
    private LinearLayout goods;
    private TextView tv_save;
    private LinearLayout travel;
    private LinearLayout sec;
    private ImageView save;
    /**
     * Category code sent with the last launch of MySaveActivity: 0 for tourists, 1 for mall, 2 for
     * goods. It is only written just before a launch.
     */
    private int mode;
    private LinearLayout tourist;
    private ImageView saveback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_list);
        initViews();
        initEvents();
    }

    private void initViews() {

        car = (LinearLayout) findViewById(R.id.ll_savCar);
        hotel = (LinearLayout) findViewById(R.id.ll_savHotel);
        mall = (LinearLayout) findViewById(R.id.ll_savMall);
        goods = (LinearLayout) findViewById(R.id.ll_savGoods);

        travel = (LinearLayout) findViewById(R.id.ll_saveTravel);
        sec = (LinearLayout) findViewById(R.id.ll_saveSec);
        tourist = (LinearLayout) findViewById(R.id.ll_savTourists);

        save = (ImageView) findViewById(R.id.iv_travel_save);
        // INVISIBLE hides the header's save icon but keeps its space, so the rest of the header
        // does not shift.
        save.setVisibility(View.INVISIBLE);

        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setText("我的收藏");

        saveback = (ImageView) findViewById(R.id.iv_saveBack);
    }

    /**
     * Every clickable view uses this activity as its listener, and onClick tells them apart by
     * view id.
     */
    private void initEvents() {
        car.setOnClickListener(this);
        hotel.setOnClickListener(this);
        mall.setOnClickListener(this);
        goods.setOnClickListener(this);

        travel.setOnClickListener(this);
        sec.setOnClickListener(this);

        tourist.setOnClickListener(this);

        saveback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A case that only breaks, such as ll_savCar, consumes the tap with no effect.
        switch (v.getId()) {
            case R.id.ll_savCar:
                break;
            case R.id.ll_savMall:
                // Tapping the mall row, for example, stores 1 in mode and starts MySaveActivity
                // with the extra "mode"=1.
                mode = 1;
                Intent intent2 = new Intent(this, MySaveActivity.class);
                intent2.putExtra("mode", mode);
                startActivity(intent2);
                break;
            case R.id.ll_savGoods:
                mode = 2;
                Intent intent3 = new Intent(this, MySaveActivity.class);
                intent3.putExtra("mode", mode);
                startActivity(intent3);
                break;
            case R.id.ll_savHotel:
                break;
            case R.id.ll_savTourists:
                mode = 0;
                Intent intent = new Intent(this, MySaveActivity.class);
                intent.putExtra("mode", mode);
                startActivity(intent);
                break;
            // Closes this screen and returns to whatever screen opened it.
            case R.id.iv_saveBack:
                finish();
                break;
            case R.id.ll_saveSec:
                break;
            case R.id.ll_saveTravel:
                break;
        }
    }
}
