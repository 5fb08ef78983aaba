/*
 * Shows one of three lists of saved items, chosen by the intent's "mode" extra: 0 for guides, 1
 * for sellers, 2 for goods. onResume reloads page 1 when the login flag is set. getNet posts the
 * collects query and hands the reply, by mode, to getTourist, getMallData or getGoods, which fill
 * the shared lists and notify the matching adapter. Pull-down clears the list and reloads page 1;
 * pull-up asks for the next page only when the list already holds at least 20 rows. Tapping a row
 * opens a detail screen built from the same lists, and car rows first rebuild carData from the
 * stored replies.
 */
package com.selviro.heiniubus.activity.mine;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.activity.car.CarDetailActivity;
import com.selviro.heiniubus.activity.mall.GoodsDetailActivity;
import com.selviro.heiniubus.activity.mall.MallDetailActivity;
import com.selviro.heiniubus.activity.travel.TouristDetailActivity;
import com.selviro.heiniubus.adapter.GoodsSaveAdapter;
import com.selviro.heiniubus.adapter.MySaveAdapter;
import com.selviro.heiniubus.adapter.TouristSaveAdapter;
import com.selviro.heiniubus.bean.CarSaveList;
import com.selviro.heiniubus.bean.CarSaveRootBean;
import com.selviro.heiniubus.bean.CommodityBean;
import com.selviro.heiniubus.bean.CommodityBeanRoot;
import com.selviro.heiniubus.bean.Commoditylist;
import com.selviro.heiniubus.bean.Guides;
import com.selviro.heiniubus.bean.Jobslists;
import com.selviro.heiniubus.bean.ListsBean;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.bean.SaveJobsRoot;
import com.selviro.heiniubus.bean.SaveList;
import com.selviro.heiniubus.bean.SaveMallRoot;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MySaveActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView lv_mysave_listview;
    private ImageView iv_home_menu;
    private ImageView iv_home_search;
    private TextView tv_title;
    private Intent intent;
    private int mode;//判断是哪一种收藏
    private ArrayList<ListsBean> data;//商家收藏数据
    private ArrayList<CommodityBean> SC;//商品数据
    private ArrayList<ListsBean> goodData;//商品-商家数据
    private ArrayList<Guides> jobs;//导游收藏数据
    private ArrayList<LvCarBean> carData;//车辆数据
    /**
     * Raw list of seller ids filled in getMallData next to data, so entry i here belongs to seller
     * i in data.
     */
    private ArrayList sellerid;
    MySaveAdapter adapter;
    GoodsSaveAdapter goodsSaveAdapter;
    private TouristSaveAdapter touristSaveAdapter;
    /**
     * Formatted once in initView and shown as the last-updated label on both pull directions; it
     * is not reformatted on later pulls.
     */
    private String time;
    /**
     * Last page number requested; reset to 1 on resume, on pull-down and on destroy, and raised
     * only by pull-up.
     */
    private int page = 1;
    /**
     * Each page's raw reply is kept in request order so gsonCarData can parse the same JSON again
     * as car beans; a page-1 reply clears it first.
     */
    private ArrayList<String> goodsReplies;//商品收藏每一页的回复


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // Defaults to -1 when the extra is absent; then no case below sets an adapter, and getNet
        // falls into its last branch.
        mode = intent.getIntExtra("mode", -1);
        setContentView(R.layout.activity_mysave);

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login flag read from SPUtils with false as the default, so a missing value counts as
        // logged out.
        boolean isLogin = (boolean) SPUtils.get(getApplicationContext(), "login_status", false);
        if (isLogin) {
            // Starting again from page 1 on every return to the screen makes the parse methods
            // clear and refill their lists rather than append.
            page = 1;
            getNet(1, 20);
        } else {
            T.showShort(getApplicationContext(), "请自行登录再查看收藏");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page = 1;
    }

    private void initView() {
        // These lists are created before the adapters below, which receive these same instances,
        // so later clear/add calls show up after notifyDataSetChanged.
        data = new ArrayList<>();
        sellerid = new ArrayList();
        SC = new ArrayList<>();
        jobs = new ArrayList<>();
        goodData = new ArrayList<>();
        carData = new ArrayList<>();
        goodsReplies = new ArrayList<>();

        lv_mysave_listview = (PullToRefreshListView) findViewById(R.id.lv_mysave_listview);
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_menu.setImageResource(R.mipmap.btn_back);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_title = (TextView) findViewById(R.id.tv_title);

        iv_home_menu.setOnClickListener(this);
        iv_home_search.setVisibility(View.INVISIBLE);//隐藏其中的空控件
        // 根据不同情况改变显示的内容
        switch (mode) {
            case 0:
                tv_title.setText("导游收藏");
                touristSaveAdapter = new TouristSaveAdapter(getApplicationContext(), jobs);
                lv_mysave_listview.setAdapter(touristSaveAdapter);
                break;
            case 1:
                tv_title.setText("商家收藏");
                adapter = new MySaveAdapter(getApplicationContext(), data, sellerid);
                lv_mysave_listview.setAdapter(adapter);
                break;
            case 2:
                tv_title.setText("我的收藏");
                goodsSaveAdapter = new GoodsSaveAdapter(MySaveActivity.this, SC, goodData);
                lv_mysave_listview.setAdapter(goodsSaveAdapter);
                break;
        }

        // BOTH enables pull-down and pull-up, so both callbacks of the OnRefreshListener2 below
        // can fire.
        lv_mysave_listview.setMode(PullToRefreshBase.Mode.BOTH);

        time = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        lv_mysave_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (mode) {
                    case 0:
                        Intent intent = new Intent(getApplicationContext(), TouristDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The row id, cast to int, is the index into jobs; the other modes index
                        // their lists the same way.
                        bundle.putSerializable("guide", jobs.get((int) id));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 1:
                        //从商家收藏中由详情页面获取数据
                        Intent intent1 = new Intent(getApplicationContext(), MallDetailActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("seller", data.get((int) id));
                        intent1.putExtras(bundle1);
                        startActivity(intent1);
                        break;
                    case 2:
                        //从商品收藏中由详情页面获取数据
                        int typeId = goodData.get((int) id).getTypeId();
                        // Only typeId 89 opens the goods detail with seller and commodity; any
                        // other typeId is treated as a car row.
                        if (typeId == 89) {
                            Intent intent2 = new Intent(getApplicationContext(), GoodsDetailActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("seller", goodData.get((int) id));
                            bundle2.putSerializable("commodity", SC.get((int) id));
                            intent2.putExtras(bundle2);
                            startActivity(intent2);
                        } else {

                            Intent intent3 = new Intent(getApplicationContext(), CarDetailActivity.class);
                            Bundle bundle3 = new Bundle();
                            // carData is rebuilt on every tap so its indexes follow the rows
                            // currently in SC.
                            gsonCarData();
                            bundle3.putSerializable("car_bean", carData.get((int) id));
                            int sellerId = carData.get((int) id).getSellerId();
                            // The "type" extra is set only for sellerId 4, 30 or 10; any other
                            // seller opens the car detail without it.
                            switch (sellerId) {
                                case 4:
                                    bundle3.putString("type", "L");
                                    break;
                                case 30:
                                    bundle3.putString("type", "J");
                                    break;
                                case 10:
                                    bundle3.putString("type", "Z");
                                    break;
                            }
                            intent3.putExtras(bundle3);
                            startActivity(intent3);

                        }
                        break;
                }
            }
        });

        lv_mysave_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_mysave_listview.getLoadingLayoutProxy().setRefreshingLabel(
                        "正在刷新");
                lv_mysave_listview.getLoadingLayoutProxy()
                        .setPullLabel("下拉刷新");
                lv_mysave_listview.getLoadingLayoutProxy()
                        .setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                //网络请求数据
                page = 1;
                switch (mode) {
                    case 0:
                        // Clearing and notifying before the request empties the list on screen
                        // straight away; the page-1 reply then clears it again inside the parse
                        // method.
                        jobs.clear();
                        touristSaveAdapter.notifyDataSetChanged();
                        getNet(1, 20);
                        break;

                    case 1:
                        data.clear();
                        sellerid.clear();
                        adapter.notifyDataSetChanged();
                        getNet(1, 20);
                        break;
                    case 2:
                        SC.clear();
                        goodData.clear();
                        goodsSaveAdapter.notifyDataSetChanged();
                        getNet(1, 20);

                        break;
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新与加载更多
                lv_mysave_listview.getLoadingLayoutProxy().setRefreshingLabel(
                        "正在加载");
                lv_mysave_listview.getLoadingLayoutProxy().setPullLabel(
                        "上拉加载更多");
                lv_mysave_listview.getLoadingLayoutProxy().setReleaseLabel(
                        "开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后加载时间:" + time);
                //网络请求加载更多的数据
                switch (mode) {
                    case 0:
                        // With 20 rows shown, page goes from 1 to 2 and the next 20 are appended;
                        // with 15 rows there is no further page, so the list is cleared and page 1
                        // is fetched again.
                        if (jobs.size() >= 20) {
                            page++;
                            getNet(page, 20);
                        } else {
                            jobs.clear();
                            touristSaveAdapter.notifyDataSetChanged();
                            getNet(1, 20);
                        }
                        break;

                    case 1:
                        if (data.size() >= 20) {
                            page++;
                            getNet(page, 20);
                        } else {
                            data.clear();
                            sellerid.clear();
                            adapter.notifyDataSetChanged();
                            getNet(1, 20);
                        }
                        break;
                    case 2:
                        if (SC.size() >= 20) {
                            page++;
                            getNet(page, 20);
                        } else {
                            SC.clear();
                            goodsSaveAdapter.notifyDataSetChanged();
                            getNet(1, 20);
                        }
                        break;
                }

            }
        });
    }

    /**
     * Matches each shown commodity by id against the car entries parsed from every stored reply;
     * the inner loop stops at the first match, so a repeated id maps to its earliest entry.
     */
    private void gsonCarData() {
        Gson gson = new Gson();
        List<CarSaveList> carSaveList = new ArrayList<>();
        // The replies of every page shown: the rows of a pull-up come from a later page.
        for (String reply : goodsReplies) {
            carSaveList.addAll(gson.fromJson(reply, CarSaveRootBean.class).getLists());
        }
        // One car a row shown (SC, which a delete shortens), read from the replies again on each tap.
        carData.clear();
        for (CommodityBean shown : SC) {
            for (int i = 0; i < carSaveList.size(); i++) {
                if (carSaveList.get(i).getCommodity().getId() == shown.getId()) {
                    carData.add(carSaveList.get(i).getCommodity());
                    break;
                }
            }
        }

    }

    /**
     * Posts the collects query with the stored user id and token; pageNo is final because the
     * callback reads it to decide between replacing and appending. Mode 1 sends queryType 1
     * without fromTable, mode 2 sends fromTable 1, and any other mode, 0 or -1 included, sends
     * fromTable 2; the last two both use queryType 2.
     */
    private void getNet(final int pageNo, int pageNum) {
        // Without stored values the request is sent with user id -1 and an empty token.
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!getCollects");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);//token
        params.addBodyParameter("collect.userId", id + "");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageNum", pageNum + "");
        if (mode == 1) {
            params.addBodyParameter("queryType", mode + "");
        } else if (mode == 2) {
            params.addBodyParameter("collect.fromTable", "1");
            params.addBodyParameter("queryType", 2 + "");
        } else {
            params.addBodyParameter("collect.fromTable", "2");
            params.addBodyParameter("queryType", 2 + "");
        }

        Callback.CacheCallback<String> cacheCallback = new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false declines the cached copy, so the list is filled from the network
                // reply.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                // A mode of -1 matches none of these branches, and the reply is only logged.
                if (mode == 0) {//导游收藏
                    getTourist(result, gson, pageNo);

                } else if (mode == 1) {//商家收藏
                    getMallData(result, gson, pageNo);
                } else if (mode == 2) {//我的收藏
                    getGoods(result, gson, pageNo);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // onFinished runs after success, error or cancel, so the pull indicator always
                // stops.
                lv_mysave_listview.onRefreshComplete();

            }
        };
        x.http().post(params, cacheCallback);

    }

    private void getTourist(String result, Gson gson, int pageNo) {//导游收藏
        L.d("getTourist", result);
        // The reply is parsed before its code is checked; code 1 means success, and the server
        // message is shown as a toast in either case.
        SaveJobsRoot save = gson.fromJson(result, SaveJobsRoot.class);
        List<Jobslists> lists = save.getLists();
        if (save.getCode() == 1) {
            if (pageNo == 1) {//第一页替换列表，之后的页加在后面
                jobs.clear();
            }
            for (int i = 0; i < lists.size(); i++) {
                // Each entry contributes the Guides object returned by getJobs.
                jobs.add(lists.get(i).getJobs());
            }
            T.show(getApplicationContext(), save.getMsg(), Toast.LENGTH_SHORT);
            touristSaveAdapter.notifyDataSetChanged();
        } else {
            T.show(getApplicationContext(), save.getMsg(), Toast.LENGTH_SHORT);
        }
    }

    private void getGoods(String result, Gson gson, int pageNo) { //商品收藏
        L.d("getGoods", result);
        CommodityBeanRoot commodityBeanRoot = gson.fromJson(result, CommodityBeanRoot.class);
        List<Commoditylist> lists = commodityBeanRoot.getLists();
        if (commodityBeanRoot.getCode() == 1) {
            if (pageNo == 1) {//第一页替换列表，之后的页加在后面
                SC.clear();
                goodData.clear();
                goodsReplies.clear();
            }
            // Stored after the page-1 clear, so goodsReplies holds exactly the pages now shown, in
            // order.
            goodsReplies.add(result);
            for (int i = 0; i < lists.size(); i++) {
                SC.add(lists.get(i).getCommodity());
                // Added in the same step as the commodity, which keeps SC and goodData paired by
                // index.
                goodData.add(lists.get(i).getSeller());
            }
            goodsSaveAdapter.notifyDataSetChanged();
            T.show(getApplicationContext(), commodityBeanRoot.getMsg(), Toast.LENGTH_SHORT);
        } else {
            T.show(getApplicationContext(), commodityBeanRoot.getMsg(), Toast.LENGTH_SHORT);
        }
    }

    private void getMallData(String result, Gson gson, int pageNo) {//商家收藏
        L.d("getMallData", result);
        SaveMallRoot saveRootBean = gson.fromJson(result, SaveMallRoot.class);
        if (saveRootBean.getCode() == 1) {
            if (pageNo == 1) {//第一页替换列表，之后的页加在后面
                sellerid.clear();
                data.clear();
            }
            List<SaveList> lists = saveRootBean.getLists();
            for (int i = 0; i < lists.size(); i++) {

                int sellerId = lists.get(i).getSellerId();
                ListsBean seller = lists.get(i).getSeller();
                // Added next to the seller so sellerid and data keep the same order for
                // MySaveAdapter.
                sellerid.add(sellerId);
                data.add(seller);
            }
            adapter.notifyDataSetChanged();
            T.show(getApplicationContext(), saveRootBean.getMsg(), Toast.LENGTH_SHORT);
        } else {
            T.show(getApplicationContext(), saveRootBean.getMsg(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; its click closes the screen.
        switch (v.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
        }
    }
}
