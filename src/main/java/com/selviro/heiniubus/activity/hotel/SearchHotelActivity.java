/*
 * Searches sellers by keyword and lists the results, opening HotelDetailActivity for a tapped row.
 * search posts the keyword with a type id chosen from the launching intent's "modetype" extra. A
 * success reply replaces both data and the parallel sellerid list. onFinished, which runs after
 * success, error or cancel, builds a new HotelAdapter over data and sets the click handler, which
 * reads both lists by position.
 */
package com.selviro.heiniubus.activity.hotel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.adapter.HotelAdapter;
import com.selviro.heiniubus.bean.HotelBaseBean;
import com.selviro.heiniubus.bean.HotelLists;
import com.selviro.heiniubus.uitl.L;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 酒店的搜索显示结果
 */

public class SearchHotelActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_home_menu;
    private ImageView iv_home_search;
    private EditText tv_title;
    private ListView searchhotel;
    private List<HotelLists> data;
    private HotelAdapter hotelAdapter;
    private String title;
    /**
     * Seller ids kept in the same order as data, so one position indexes both.
     */
    private ArrayList sellerid = new ArrayList();
    /**
     * Launching intent, kept so search can read "modetype" on each search.
     */
    private Intent intent = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        setContentView(R.layout.activity_searchhotel);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        data = new ArrayList<>();
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_title = (EditText) findViewById(R.id.tv_title);
        searchhotel = (ListView) findViewById(R.id.searchhotel);

        iv_home_menu.setOnClickListener(this);
        iv_home_search.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.iv_home_search:
                search();
                break;
        }
    }


    /**
     * 根据输入的关键字进行搜索
     */
    private void search() {
        // The trimmed keyword is sent as "seek" even when empty.
        title = tv_title.getText().toString().trim();
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!seller");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("seller.menuId", "24");
        // modetype 0 sends typeId "18"; any other value, including the -1 default for a missing
        // extra, sends "85".
        if (intent != null) {
            int flag = intent.getIntExtra("modetype", -1);
            if (flag == 0) {
                params.addBodyParameter("seller.typeId", "18");
            } else {
                params.addBodyParameter("seller.typeId", "85");
            }
        }
        params.addBodyParameter("seek", title);
        x.http().post(params, new Callback.CacheCallback<String>() {
            //请求成功
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                HotelBaseBean hotelBaseBean = gson.fromJson(result, HotelBaseBean.class);
                // Only code 1 replaces the results; any other code leaves the previous lists in
                // place.
                if (hotelBaseBean.getCode() == 1) {
                    List<HotelLists> lists = hotelBaseBean.getLists();
                    // Both lists are cleared and refilled together so their indexes stay aligned
                    // for the click handler.
                    data.clear();
                    data.addAll(lists);
                    sellerid.clear();

                    for (int i = 0; i < lists.size(); i++) {
                        HotelLists hotelLists = lists.get(i);
                        String id = hotelLists.getId();
                        sellerid.add(id);
                    }
                } else if (hotelBaseBean.getCode() == 0) {

                }

            }

            //请求异常
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
            }

            //主动调用取消请求的回调方法
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // A fresh adapter over the same data list is set after every request, including
                // failed ones, so the list shows whatever data holds.
                hotelAdapter = new HotelAdapter(getApplicationContext(), data);
                hotelAdapter.notifyDataSetChanged();
                searchhotel.setAdapter(hotelAdapter);

                searchhotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getApplicationContext(), HotelDetailActivity.class);
                        // The id is turned into a string with + "" before being passed as
                        // "sellerid".
                        intent.putExtra("sellerid", sellerid.get(position) + "");
                        intent.putExtra("hoteladdress", data.get(position).getAddress());
                        intent.putExtra("hotelcommentbum", data.get(position).getCommentnum());
                        intent.putExtra("hotellevelAvg", data.get(position).getLevelAvg());
                        // The whole entry is also passed as "hotel" alongside its address, comment
                        // count and average level.
                        intent.putExtra("hotel", data.get(position));
                        startActivity(intent);
                    }
                });
            }

            /**
             * 缓存读取
             */
            @Override
            public boolean onCache(String result) {
                // Returning false means cached content is not used as the result.
                return false;
            }
        });
    }
}
