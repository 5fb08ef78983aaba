/*
 * Collects a departure station, a destination and a travel date, and opens SelectTicketActivity
 * once both stations are set. Each field opens a picker for a result: StationListActivity for the
 * departure, CityChooseActivity for the destination and the calendar MainActivity for the date.
 * onActivityResult stores the answers in sellStation, endStation and the date text. The
 * destination comes back only as a place string, so endStation(String) turns it into an Address by
 * searching the cached end stations.
 */
package com.selviro.heiniubus.activity.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.Address;
import com.selviro.heiniubus.bean.SellStation;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;
import com.selviro.heiniubus.uitl.TicketXml;
import com.selviro.heiniubus.uitl.ToolsUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import shipcalendar.MainActivity;

/**
 * 汽车票查询：选出发站、目的地和日期，查询车次
 */
public class BusTicketActivity extends Activity implements View.OnClickListener {

    private TextView tv_sellStation, tv_endStation, tv_date;
    /**
     * Both stay null until a picker returns one, and the search button refuses to continue while
     * either is null.
     */
    private SellStation sellStation;
    private Address endStation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_ticket);
        findViewById(R.id.iv_travel_save).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_save)).setText("汽车票");
        tv_sellStation = (TextView) findViewById(R.id.tv_busSellStation);
        tv_endStation = (TextView) findViewById(R.id.tv_busEndStation);
        tv_date = (TextView) findViewById(R.id.tv_busDate);
        // The date starts as today in yyyy-MM-dd form, so a search always has a date even if the
        // calendar is never opened.
        tv_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        findViewById(R.id.iv_saveBack).setOnClickListener(this);
        findViewById(R.id.tv_busSearch).setOnClickListener(this);
        tv_sellStation.setOnClickListener(this);
        tv_endStation.setOnClickListener(this);
        tv_date.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_saveBack:
                finish();
                break;
            case R.id.tv_busSellStation:
                startActivityForResult(new Intent(this, StationListActivity.class), 10);
                break;
            case R.id.tv_busEndStation:
                startActivityForResult(new Intent(this, CityChooseActivity.class), 2);
                break;
            case R.id.tv_busDate:
                Intent calendar = new Intent(this, MainActivity.class);
                calendar.putExtra("clickType", 1);
                startActivityForResult(calendar, 100);
                break;
            case R.id.tv_busSearch:
                if (sellStation == null) {
                    T.showShort(getApplicationContext(), "请选择出发站");
                } else if (endStation == null) {
                    T.showShort(getApplicationContext(), "请选择目的地");
                } else {
                    Intent intent = new Intent(this, SelectTicketActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("EndStation", endStation);
                    b.putSerializable("SellStation", sellStation);
                    intent.putExtras(b);
                    // The date is sent as the text currently shown, in whatever form the last
                    // calendar result left it.
                    intent.putExtra("Date", tv_date.getText().toString());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result delivers no Intent, so the earlier choice stays.
        if (data == null) {
            return;
        }
        // Dispatch is on the result code, not the request code. StationListActivity answers with
        // 10, the same code it was started with.
        if (resultCode == 10) {
            sellStation = (SellStation) data.getSerializableExtra("SellStation");
            tv_sellStation.setText(sellStation.getName());
        } else if (resultCode == 2) {
            // If nothing matches, endStation is null: the field is blanked and the search stays
            // blocked until another destination is chosen.
            endStation = endStation(data.getStringExtra("tb_site"));
            tv_endStation.setText(endStation == null ? "" : endStation.getName());
            if (endStation == null) {
                T.showShort(getApplicationContext(), "没有到该目的地的车次");
            }
        } else if (resultCode == 100) {
            tv_date.setText(ToolsUtils.reSetDate(data.getStringExtra("firstSelectData")));
        }
    }

    /**
     * The destination picked ("浙江,宁波,镇海") or typed (a name or its input code, "ZH") among the
     * end stations that CityChooseActivity loaded and kept under "addressList".
     */
    private Address endStation(String site) {
        // Keeps the text after the last comma. "浙江,宁波,镇海" gives "镇海". "ZH" has no comma, so
        // lastIndexOf returns -1 and the whole string is kept.
        String name = site.substring(site.lastIndexOf(',') + 1).trim();
        String stations = (String) SPUtils.get(getApplicationContext(), "addressList", "");
        for (Address a : TicketXml.rows(stations, "EndStation2", Address.class)) {
            // Matches on the exact name, or on any comma-separated input code equal to the
            // upper-cased text, so "zh" finds a station whose codes include "ZH". The first
            // matching row wins.
            if (name.equals(a.getName()) || Arrays.asList(a.getInputCode().split(",")).contains(name.toUpperCase())) {
                return a;
            }
        }
        // Reached when no cached row matches.
        return null;
    }
}
