/*
 * Loads every row of the local tb_site table on a background thread and lists them as CityBean
 * items through CityChooseAdapter, which also receives the SideBar. A progress dialog is shown
 * from onCreate until loading ends or fails. Tapping a node returns the comma-joined chain of
 * names from its root down to it as the "tb_site" extra, with result code
 * AddressEditActivity.CHOOSE_CITY.
 */
package com.selviro.heiniubus.activity.mall;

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
import com.selviro.heiniubus.adapter.CityChooseAdapter;
import com.selviro.heiniubus.bean.CityBean;
import com.selviro.heiniubus.uitl.DialogUtils;
import com.selviro.heiniubus.uitl.SQLUtils;
import com.selviro.heiniubus.view.SideBar;

import java.util.ArrayList;
import java.util.List;

public class CityAddressChoose extends BaseActivity {
    private ImageView mIv_car_back;
    private TextView mTabLayout;
    private ListView mLv_city;
    private Context context = this;
    private SideBar sidrbar;
    private SQLiteDatabase mDb;
    private List<CityBean> citys;
    private CityChooseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choose);
        // Shown before the thread starts; both the failure and the success path of readCity
        // dismiss it on the UI thread.
        DialogUtils.createProgressDialog(context, "加载中...");
        initview();
        // The database read runs off the main thread; every view update it triggers is posted back
        // with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                readCity();
            }
        }).start();
    }

    private void initview() {
        mIv_car_back = (ImageView) findViewById(R.id.iv_car_back);
        mIv_car_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTabLayout = (TextView) findViewById(R.id.tabLayout);
        mLv_city = (ListView) findViewById(R.id.lv_city);
        sidrbar = (SideBar) findViewById(R.id.sidrbar);
    }

    private void readCity() {
        citys = new ArrayList<>();
        mDb = SQLUtils.openDatabase(context);
        // Without a database the screen reports the failure, closes the dialog and finishes
        // without setting a result.
        if (mDb == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "城市数据加载失败！", Toast.LENGTH_SHORT).show();
                    DialogUtils.dismissDialog();
                    finish();
                }
            });
            return;
        }
        // Rows are read inside a transaction; the cursor is closed after the transaction ends and
        // before the database is closed.
        mDb.beginTransaction();
        Cursor cursor = mDb.query("tb_site", new String[]{"SITE_ID", "SITE_NAME", "PARENT_SITE_ID"}, null, null, null, null, null);
        while (cursor.moveToNext()) { // 降二维转化成一维
            CityBean info = new CityBean();
            // Each row keeps its own id and its parent's id, so the list stays flat and the parent
            // links are left for the adapter.
            info.setCode(cursor.getInt(cursor.getColumnIndex("SITE_ID")));
            info.setName(cursor.getString(cursor.getColumnIndex("SITE_NAME")));
            info.setPid(cursor.getInt(cursor.getColumnIndex("PARENT_SITE_ID")));
            citys.add(info);
        }
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
        cursor.close();
        mDb.close();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter = new CityChooseAdapter(context, mLv_city, citys, 0, sidrbar);
                mLv_city.setAdapter(mAdapter);
                mAdapter.setOnCityClickListener(new CityChooseAdapter.OnCityClickListener() {
                    @Override
                    public void onClick(CityBean node) {
                        Intent intent = new Intent();
                        intent.putExtra("tb_site", resultCity(node));
                        // AddressEditActivity checks this result code, not the request code,
                        // before reading the extra.
                        setResult(AddressEditActivity.CHOOSE_CITY, intent);
                        finish();
                    }
                });
                DialogUtils.dismissDialog();
            }
        });
    }

    private String resultCity(CityBean city) {
        // Recurses up through getpCity until a root is reached: for root A, child B and grandchild
        // C, tapping C yields "A,B,C".
        return city.isRoot() ? city.getName() : resultCity(city.getpCity()) + "," + city.getName();
    }
}
