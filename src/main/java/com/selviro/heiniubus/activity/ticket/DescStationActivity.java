/*
 * Shows a city list read from a local SQLite table and returns the picked name to the caller as
 * extra "city" with result code 10. onCreate opens a progress dialog and runs readCity on a
 * background thread. readCity loads every row into CityBean objects, then on the UI thread builds
 * the DesctAdapter, wires the click handler and dismisses the dialog. If the database cannot be
 * opened, the screen shows a toast and closes.
 */
package com.selviro.heiniubus.activity.ticket;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.adapter.DesctAdapter;
import com.selviro.heiniubus.bean.CityBean;
import com.selviro.heiniubus.uitl.DialogUtils;
import com.selviro.heiniubus.uitl.SQLUtils;
import com.selviro.heiniubus.view.SideBar;

import java.util.ArrayList;
import java.util.List;

public class DescStationActivity extends BaseActivity {
    private ImageView mIv_car_back;
    private TextView mTabLayout;
    private ListView mLv_city;
    private SideBar sidrbar;
    private DesctAdapter mAdapter;
    private Context context = this;
    private List<CityBean> citys;
    private SQLiteDatabase mDb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choose);
      DialogUtils.createProgressDialog(context, "加载中...");
        initview();
        new Thread(new Runnable() {
            @Override
            public void run() {
                readCity();
            }
        }).start();
    }
    private void initview(){
        mIv_car_back=(ImageView)findViewById(R.id.iv_car_back);
        mIv_car_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTabLayout=(TextView)findViewById(R.id.tabLayout);
        mLv_city=(ListView)findViewById(R.id.lv_city);
        sidrbar = (SideBar) findViewById(R.id.sidrbar);
    }
    private void readCity(){
        citys = new ArrayList<CityBean>();
        mDb= SQLUtils.openDatabase(context);
        // With no database, the list path never runs, so this branch must dismiss the dialog
        // itself before finishing.
        if (mDb==null){
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                  Toast.makeText(context,"城市数据加载失败！",Toast.LENGTH_SHORT).show();
                    DialogUtils.dismissDialog();
                    finish();
                }
            });
        }else {
            // The query runs inside one transaction that is marked successful and ended before the
            // cursor is closed; the database is closed last.
            mDb.beginTransaction();
            // No selection or ordering is given, so every row arrives in table order, and LEVEL
            // and PARENT carry the hierarchy the adapter uses.
            Cursor cursor = mDb.query("city", new String[]{"_id","LEVEL", "CODE", "NAME", "PARENT"}, null, null,
                    null, null, null);
            while (cursor.moveToNext()) {
                CityBean info = new CityBean();
                info.setCity_id(cursor.getInt(cursor.getColumnIndex("_id")));
                info.setLevel(cursor.getInt(cursor.getColumnIndex("LEVEL")));
                info.setCode(cursor.getInt(cursor.getColumnIndex("CODE")));
                info.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                info.setPid(cursor.getInt(cursor.getColumnIndex("PARENT")));
                citys.add(info);
            }

            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            cursor.close();
            mDb.close();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter = new DesctAdapter(context, mLv_city, citys, 0,sidrbar);
                    mLv_city.setAdapter(mAdapter);
                    mAdapter.setOnCityClickListener(new DesctAdapter.OnCityClickListener() {
                        @Override
                        public void onClick(CityBean node) {
                            Intent intent = new Intent();
                            // The result holds only the picked node's name, trimmed by resultCity,
                            // not its parent path.
                            intent.putExtra("city", resultCity(node));
                            setResult(10, intent);
                            finish();
                        }
                    });
                   DialogUtils.dismissDialog();
                }
            });
        }
    }
    /**
     * Whichever branch is taken, the node's own name is returned without its last character; for
     * example, a four-character name comes back as its first three. An empty name makes substring
     * throw.
     */
    private String resultCity(CityBean city) {
        return city.isRoot() ? city.getName().substring(0,city.getName().length()-1) : city.getName().substring(0,city.getName().length()-1);
    }

}
