/*
 * Entry menu for orders: one row opens the bus order list, the other opens the tabbed
 * MyOrderActivity, and the back icon closes the screen. Views are looked up before listeners are
 * attached, because initEvents uses the fields that initViews sets.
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

public class MyOrdersActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout ll_busorder;
    private ImageView save;
    private int mode;
    private TextView tv_save;
    private ImageView saveback;
    private LinearLayout ll_otherOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initViews();
        initEvents();
    }

    private void initViews() {
        ll_busorder = (LinearLayout) findViewById(R.id.ll_busorder);
        ll_otherOrder = (LinearLayout) findViewById(R.id.ll_otherOrder);
        save = (ImageView) findViewById(R.id.iv_travel_save);
        // The save icon of the shared title bar is hidden and its text replaced, so the bar serves
        // only as a header with a back button.
        save.setVisibility(View.INVISIBLE);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setText("我的订单");
        saveback = (ImageView) findViewById(R.id.iv_saveBack);
    }

    private void initEvents() {
        ll_busorder.setOnClickListener(this);
        ll_otherOrder.setOnClickListener(this);
        saveback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row starts its screen on top of this one without finishing, so pressing back
        // returns here.
        switch (v.getId()) {
            case R.id.ll_busorder:
                Intent intent = new Intent(getApplicationContext(), BusOrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_otherOrder:
                Intent intent1 = new Intent(getApplicationContext(), MyOrderActivity.class);
                startActivity(intent1);
                break;
            case R.id.iv_saveBack:
                finish();
                break;
        }
    }
}
