/*
 * Shows a pageable, pull-to-refresh list of cars in one of three modes picked by the "type" extra
 * ("L", "Z" or "J"). Each mode has its own seller id and its own list adapter, and all three
 * adapters share one data list. Plain loads and keyword searches go through getCarList at 10 rows
 * a page. A tap on a price, type or brand header fetches that menu's options with getNetPrice into
 * the shared price list. A tap on an option stores the choice in SPUtils and calls search, which
 * re-queries through getNet at 20 rows a page. The page and filtered fields tell a pull-up which
 * of the two queries to continue, and onPause clears the stored choices.
 */
package com.selviro.heiniubus.activity.car;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.adapter.CarAdapter;
import com.selviro.heiniubus.adapter.CarListMenu1Adapter;
import com.selviro.heiniubus.adapter.CarListMenuAdapter;
import com.selviro.heiniubus.adapter.LvCaradapter;
import com.selviro.heiniubus.adapter.OtherCarAdapter;
import com.selviro.heiniubus.bean.BaseBean;
import com.selviro.heiniubus.bean.CarRootBean;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.bean.PriceBase;
import com.selviro.heiniubus.bean.PriceInfo;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is its own click listener, so the back button, the search box, its confirm and
 * clear buttons and the three filter headers all go through onClick by view id.
 */
public class CarListActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView lv_car;
    private FrameLayout fl_carlist_menu;
    private LvCaradapter lvCaradapter;
    /**
     * Holds "L", "Z" or "J" from the launching intent. Every switch in this class branches on
     * these three values and has no default, so any other value matches none of them.
     */
    private String type;
    private CarAdapter carAdapter;
    private ListView lv_car_pop;
    private OtherCarAdapter otherAdapter;
    private ListView lv_carlist_menu;
    private CarListMenuAdapter priceMenuAdapter;
    private CarListMenu1Adapter filterMenuAdapter;
    /**
     * Holds the options of whichever menu was fetched last. Both menu adapters wrap this same
     * list, so refilling it changes what either one shows once notified.
     */
    private List<PriceInfo> price;
    /**
     * The one row list behind all three car adapters. Requests clear it or add to it, and then
     * notify the adapter for the current type.
     */
    private List<LvCarBean> data;
    /**
     * Formatted once in initView, so both last-updated labels show the time the screen was built,
     * not the time of the latest load.
     */
    private String time;
    private TextView tv_CarPrice;
    private TextView tv_carType;
    private TextView tv_carBrand;
    private ImageView iv_car_back;

    /**
     * Set to 4, 10 or 30 by type and sent as commodity.sellerId by both list queries.
     */
    private int sellerId;
    private TextView tabLayout;
    private String carseat;
    private String carprice;
    private String cartype;
    private String carbrand;
    /**
     * search derives minprice and maxprice from the stored carprice. For example, "100-200" gives
     * min "100" and max "200", and a value with no hyphen becomes min with an empty max.
     */
    private String minprice = "";
    private String maxprice = "";
    private String minseat = "";
    private String maxseat = "";
    /**
     * Last page number asked for by pull-up. It starts at 1 and is incremented before each pull-up
     * request. A pull-down, a search, a filter tap and onDestroy set it back to 1.
     */
    private int page = 1;
    /**
     * Set to 0 at start, 1 by a pull-down and 2 by a plain pull-up. getCarList's onSuccess clears
     * the list only when it is 1, so in every other state new rows are appended.
     */
    private int refresh = 0;
    /**
     * True while the list shows the filter menus' query (getNet), so that a pull-up asks for its
     * next page with the same filters and page size.
     */
    private boolean filtered = false;
    /**
     * Id of the menu opened last: 2, 23 or 24 for price depending on type, 3 for vehicle type and
     * 4 for brand. It is sent as type.type, and the menu's click handler reads it at tap time to
     * decide which filter a tap sets.
     */
    private int carid;
    private List<String> carType;
    private List<String> brand;
    private TextView img_delete_more;
    private TextView tv_search_ok;
    private EditText tv_search_more;
    /**
     * All three types use the same endpoint here. It is set in onCreate and again in onResume.
     */
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry a "type" string in its extras, because every later
        // switch reads this value.
        type = this.getIntent().getExtras().getString("type");
        // The layout and initView must come before the switch below, since the switch uses the
        // list view, labels and adapters that initView creates.
        setContentView(R.layout.fragment_travel_car);
        initView();


        switch (type) {
            case "L":
                lv_car.setAdapter(lvCaradapter);
                tabLayout.setText("出行");
                tv_carBrand.setText("品牌");
                url = Cons.BASE_URL + "/hnzcAPI/in/list!commodity";
                sellerId = 4;
                break;
            case "Z":
                lv_car.setAdapter(carAdapter);
                tabLayout.setText("嘿牛专车");
                url = Cons.BASE_URL + "/hnzcAPI/in/list!commodity";
                sellerId = 10;
                break;
            case "J":
                lv_car.setAdapter(otherAdapter);
                tabLayout.setText("嘿牛租车");
                url = Cons.BASE_URL + "/hnzcAPI/in/list!commodity";
                sellerId = 30;
                break;

        }
        // Loads page 1 with 10 rows. refresh is still 0, so onSuccess appends the rows to the
        // empty list.
        getCarList(url, 1, 10, sellerId);
    }

    @Override
    protected void onResume() {
        // Repeats the per-type setup from onCreate, then re-attaches and notifies the adapter so
        // that rows changed while the screen was hidden are redrawn. onResume runs right after
        // onCreate, so the titles set here are the ones first shown.
        switch (type) {
            case "L":
                lv_car.setAdapter(lvCaradapter);
                tabLayout.setText("嘿牛出行");
                tv_carBrand.setText("品牌");
                url = Cons.BASE_URL + "/hnzcAPI/in/list!commodity";
                sellerId = 4;
                lvCaradapter.notifyDataSetChanged();
                break;
            case "Z":
                lv_car.setAdapter(carAdapter);
                tabLayout.setText("嘿牛专车");
                url = Cons.BASE_URL + "/hnzcAPI/in/list!commodity";
                sellerId = 10;
                carAdapter.notifyDataSetChanged();
                break;
            case "J":
                lv_car.setAdapter(otherAdapter);
                tabLayout.setText("嘿牛租车");
                url = Cons.BASE_URL + "/hnzcAPI/in/list!commodity";
                sellerId = 30;
                otherAdapter.notifyDataSetChanged();
                break;

        }
        super.onResume();
    }

    /**
     * Posts one list request. pageNo counts from 1 and pageNum is the page size, 10 at every call
     * site. Whether the rows replace the list or are appended is decided by the refresh field, not
     * by pageNo.
     */
    private void getCarList(String url, int pageNo, int pageNum, int id) {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("p", "a");
        params.addBodyParameter("commodity.menuId", "12");
        params.addBodyParameter("commodity.sellerId", "" + id);
        // seek is added with addParameter rather than addBodyParameter. It is sent whenever the
        // search box is not blank, so pull-downs and pull-ups keep the keyword while it stays in
        // the box.
        if (!TextUtils.isEmpty(tv_search_more.getText().toString().trim())) {
            params.addParameter("seek", tv_search_more.getText().toString().trim());
        }
        params.addBodyParameter("pageNo", String.valueOf(pageNo));
        params.addBodyParameter("pageNum", String.valueOf(pageNum));

        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String result) {
                L.e("CarList",result);
                Gson gson = new Gson();
                CarRootBean carRootBean = gson.fromJson(result, CarRootBean.class);
                List<LvCarBean> lists = carRootBean.getLists();
                // Example: after a pull-down (refresh 1), page 1's 10 rows replace the list. A
                // pull-up then sets refresh to 2, and page 2's rows are appended, giving 20.
                if (refresh==1){
                    data.clear();
                }


                data.addAll(lists);
                switch (type) {
                    case "L":
                        lvCaradapter.notifyDataSetChanged();
                        break;
                    case "Z":

                        carAdapter.notifyDataSetChanged();
                        break;
                    case "J":
                        otherAdapter.notifyDataSetChanged();
                        break;
                }
                // Stops the pull animation. onFinished does the same, so it also stops when the
                // request fails.
                lv_car.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is only logged, and the rows already shown stay as they were.
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, so notifying and completing the
                // refresh here ends the spinner in every case.
                switch (type) {
                    case "L":
                        lvCaradapter.notifyDataSetChanged();
                        break;
                    case "Z":

                        carAdapter.notifyDataSetChanged();
                        break;
                    case "J":
                        otherAdapter.notifyDataSetChanged();
                        break;
                }
                lv_car.onRefreshComplete();
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });

    }

    private void initView() {

        // The lists must exist before the adapters below, which are built over them.
        price=new ArrayList<>();
        data = new ArrayList<>();
        carType=new ArrayList<>();
        brand=new ArrayList<>();

        // All three adapters wrap the same data list, so only the one attached for the current
        // type needs notifying.
        otherAdapter = new OtherCarAdapter(this, data);
        carAdapter = new CarAdapter(this, data);
        lvCaradapter = new LvCaradapter(getApplicationContext(), data);
        // Both menu adapters wrap the shared price list, so getNetPrice refills one list and only
        // chooses which adapter to attach.
        priceMenuAdapter = new CarListMenuAdapter(this, price);
        filterMenuAdapter = new CarListMenu1Adapter(this, price);
        fl_carlist_menu = (FrameLayout) findViewById(R.id.fl_menu);
        tv_CarPrice = (TextView) findViewById(R.id.tv_CarPrice);
        tv_carType = (TextView) findViewById(R.id.tv_carType);
        tv_carBrand = (TextView) findViewById(R.id.tv_carBrand);
        tabLayout = (TextView) findViewById(R.id.tabLayout);
        img_delete_more = (TextView) findViewById(R.id.img_delete_more);
        tv_search_ok = (TextView) findViewById(R.id.tv_search_ok);
        tv_search_more = (EditText) findViewById(R.id.tv_search_more);
        tv_search_more.setOnClickListener(this);
        tv_search_ok.setOnClickListener(this);
        img_delete_more.setOnClickListener(this);
        lv_car = (PullToRefreshListView) findViewById(R.id.lv_car_list);
        lv_carlist_menu = (ListView) findViewById(R.id.lv_car_menu);
        iv_car_back = (ImageView) findViewById(R.id.iv_car_back);
        iv_car_back.setOnClickListener(this);

        findViewById(R.id.ll_carlist_price).setOnClickListener(this);
        findViewById(R.id.ll_carlist_type).setOnClickListener(this);
        findViewById(R.id.ll_carlist_brand).setOnClickListener(this);
        findViewById(R.id.iv_car_search).setOnClickListener(this);


        // BOTH turns on pull-down to reload and pull-up to load the next page.
        lv_car.setMode(PullToRefreshBase.Mode.BOTH);
        time = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // OnRefreshListener2 gives separate callbacks for the two pull directions.
        lv_car.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_car.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                lv_car.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                lv_car.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                refresh = 1;
                switch (type) {
                    case "L":

                        tv_CarPrice.setText("价格");
                        tv_carBrand.setText("品牌");
                        tv_carType.setText("类型");
                        lvCaradapter.notifyDataSetChanged();
                        break;
                    case "Z":
                        tv_CarPrice.setText("价格");
                        tv_carBrand.setText("品牌");
                        tv_carType.setText("类型");
                        priceMenuAdapter.notifyDataSetChanged();
                        break;
                    case "J":
                        tv_CarPrice.setText("价格");
                        tv_carBrand.setText("品牌");
                        tv_carType.setText("类型");
                        otherAdapter.notifyDataSetChanged();
                        break;
                }
                // Always page 1. The refresh flag set above makes onSuccess replace the list, and
                // the next pull-up asks for page 2 again.
                page = 1;
                filtered = false;
                // Turning filtered off and resetting the header labels above drops any menu
                // filter, so the plain query runs again.
                getCarList(url, 1, 10, sellerId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                lv_car.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                lv_car.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                lv_car.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                if (filtered) {
                    // A filtered list goes on with the next page of the same filters and page
                    // size, and keeps its filter labels.
                    getNet(url, ++page, 20, sellerId);
                    // getNet appends here because pageNo is above 1. refresh is left unchanged,
                    // since getNet does not read it.
                    return;
                }
                switch (type) {
                    case "L":
                        tv_CarPrice.setText("价格");
                        tv_carBrand.setText("品牌");
                        tv_carType.setText("类型");
                        break;
                    case "Z":
                        tv_CarPrice.setText("价格");
                        tv_carBrand.setText("品牌");
                        tv_carType.setText("类型");
                        break;
                    case "J":
                        tv_CarPrice.setText("价格");
                        tv_carBrand.setText("品牌");
                        tv_carType.setText("类型");
                        break;

                }
                // refresh 2 makes onSuccess append. Example: with page 1 loaded, this sends pageNo
                // 2 and the list grows from 10 to 20 rows.
                refresh = 2;
                getCarList(url, ++page, 10, sellerId);
            }
        });
        // Opens the detail screen with the tapped car and the current type.
        lv_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CarListActivity.this, CarDetailActivity.class);
                Bundle bundle = new Bundle();
                // Positions here are one ahead of data indexes, because the pull-to-refresh list
                // reports a leading header row. Position 1 maps to data.get(0).
                bundle.putSerializable("car_bean", data.get(position - 1));
                bundle.putString("type", type);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_car_back:
                finish();
                break;
            // A tap on the search box only reads its text into a local variable. The query itself
            // runs on the confirm button.
            case R.id.tv_search_more://搜索

                String s = tv_search_more.getText().toString().trim();
                break;
            case R.id.img_delete_more://删除
                // Clearing the box sends no request. The empty text just stops getCarList from
                // adding seek on later loads.
                tv_search_more.setText("");
                break;
            case R.id.tv_search_ok://确定
                // The list is cleared before the request because refresh may still be 0 or 2,
                // which makes onSuccess append. The results then make up the list alone.
                data.clear();
                switch (type) {
                    case "L":
                        tv_CarPrice.setText("价格");
                        tv_carBrand.setText("品牌");
                        tv_carType.setText("类型");
                        lvCaradapter.notifyDataSetChanged();
                        break;
                    case "Z":
                        tv_CarPrice.setText("价格");
                        tv_carBrand.setText("品牌");
                        tv_carType.setText("类型");
                        carAdapter.notifyDataSetChanged();
                        break;
                    case "J":
                        tv_CarPrice.setText("价格");
                        tv_carBrand.setText("品牌");
                        tv_carType.setText("类型");
                        otherAdapter.notifyDataSetChanged();
                        break;
                }
                // The search's pages are counted from 1, and a pull-up goes on with them.
                page = 1;
                filtered = false;
                getCarList(url, 1, 10, sellerId);
                break;
            // The menu container is shown before its options arrive. priceType picks the price
            // menu id for the current type.
            case R.id.ll_carlist_price:
                lv_car.setVisibility(View.GONE);
                fl_carlist_menu.setVisibility(View.VISIBLE);
                priceType();
                break;
            case R.id.ll_carlist_type:
                // Menu 3 is the vehicle-type menu. priceMenuAdapter is attached at once, but
                // getNetPrice's onFinished swaps in filterMenuAdapter, because 3 is not one of the
                // price ids.
                carid = 3;
                lv_car.setVisibility(View.GONE);
                fl_carlist_menu.setVisibility(View.VISIBLE);
                getNetPrice(carid);
                priceMenuAdapter.notifyDataSetChanged();
                lv_carlist_menu.setAdapter(priceMenuAdapter);
                break;
            case R.id.ll_carlist_brand:

                // Every type uses menu 4 for brand. The list and menu visibility are switched in
                // getNetPrice's onFinished, not here.
                switch (type) {
                    case "L":
                        /*品牌*/
                        carid = 4;
                        getNetPrice(carid);
                        break;
                    case "Z":
                        carid = 4;
                        getNetPrice(carid);
                        break;
                    case "J":
                        carid = 4;
                        getNetPrice(carid);
                        break;


                }
                break;

        }
    }

    /**
     * Picks the price menu id by type: "J" uses 2, "Z" uses 23 and "L" uses 24. Any of these makes
     * the menu click handler treat taps as price choices.
     */
    private void priceType() {
        switch (type) {
            case "J":
                carid = 2;
                getNetPrice(carid);
                break;
            case "Z":
                carid = 23;
                getNetPrice(carid);
                break;
            case "L":
                carid = 24;
                getNetPrice(carid);
                break;

        }
    }

    /**
     * Re-queries page 1 (20 rows) using the filters held in SPUtils and replaces the current list;
     * a pull-up then asks for the next pages of the same query.
     * Only carprice, cartype and carbrand are read.
     */
    private void search() {
        // Each value defaults to "" when nothing is stored, for example after onPause has removed
        // it. getNet then sends no parameter for that filter.
        carprice = (String) SPUtils.get(getApplicationContext(), "carprice", "");
        cartype = (String) SPUtils.get(getApplicationContext(), "cartype", "");
        carbrand = (String) SPUtils.get(getApplicationContext(), "carbrand", "");
        // A split "100-200" gives price[0] "100" and price[1] "200". The " " stored for the first
        // price row has no hyphen, so minprice becomes " " and maxprice "".
        if (carprice.contains("-")) {
            String[] price = carprice.split("-");
            minprice = price[0];
            maxprice = price[1];
        } else {
            minprice = carprice;
            maxprice = "";
        }


        // Page 1 with filtered set means the response replaces the list, and later pull-ups ask
        // for page 2, 3 and so on of this same query.
        page = 1;
        filtered = true;
        getNet(url, 1, 20, sellerId);
    }

    /**
     * Uses the same endpoint and seller as getCarList but sends no seek, and sends a filter only
     * when its value is not blank. carprice, cartype and carbrand must first be loaded by search,
     * because they are read here with trim().
     */
    private void getNet(String url, int pageNo, int pageNum, int id) {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("p", "a");
        params.addBodyParameter("commodity.menuId", "12");
        params.addBodyParameter("commodity.sellerId", "" + id);
        params.addBodyParameter("pageNo", String.valueOf(pageNo));
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        // Checks the raw carprice rather than minprice. Example: the first price row stores " ",
        // which trims to empty, so no price bounds are sent.
        if (!TextUtils.isEmpty(carprice.trim())) {

            params.addBodyParameter("commodity.minPrice", minprice);
            params.addBodyParameter("commodity.maxPrice", maxprice);

        }
        if (!TextUtils.isEmpty(cartype.trim())) {

            params.addBodyParameter("commodity.subTypeName", cartype);

        }
        // The first brand row stores " " and the first type row stores "". Both trim to empty, so
        // choosing either one removes that filter from the query.
        if (!TextUtils.isEmpty(carbrand.trim())) {
            params.addBodyParameter("commodity.typeName", carbrand);
        }

        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String result) {
                L.e("CarList",result);
                Gson gson = new Gson();
                BaseBean<List<LvCarBean>> bean = gson.fromJson(result, new TypeToken<BaseBean<List<LvCarBean>>>() {
                }.getType());
                // Only code 1 changes the list: page 1 replaces it and a later page is added to
                // it. Any other code leaves the current rows and just shows the server message.
                if (bean.getCode() == 1) {
                    if (pageNo == 1) {
                        data.clear();
                    }
                    data.addAll(bean.getLists());

                    switch (type) {
                        case "L":
                            lvCaradapter.notifyDataSetChanged();
                            break;
                        case "Z":
                            carAdapter.notifyDataSetChanged();
                            break;
                        case "J":
                            otherAdapter.notifyDataSetChanged();
                            break;
                    }
                    // The server's message is shown on success as well as on failure.
                    T.show(getApplicationContext(), bean.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    T.show(getApplicationContext(), bean.getMsg(), Toast.LENGTH_SHORT);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // Runs after success or error, so the menu always closes and the list comes back,
                // even when no rows changed.
                fl_carlist_menu.setVisibility(View.GONE);
                lv_car.setVisibility(View.VISIBLE);
                if (type.equals("Z")) {
                    carAdapter.notifyDataSetChanged();
                } else if (type.equals("L")) {
                    lvCaradapter.notifyDataSetChanged();
                } else {
                    otherAdapter.notifyDataSetChanged();
                }
                lv_car.onRefreshComplete();

            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });

    }

    /**
     * Fetches the level-1 options of menu id into price, then shows the menu and attaches the
     * adapter for that id. The click listener set on each open reads carid at tap time.
     */
    private void getNetPrice(int id) {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!type");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("type.level", "1");
        params.addBodyParameter("type.type", "" + id);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList",result);
                Gson gson = new Gson();
                PriceBase priceBase = gson.fromJson(result, PriceBase.class);
                // A made-up "不限" entry goes first, so position 0 always means no limit and server
                // options start at position 1. Example: 3 options from the server make a list of
                // 4, at positions 1 to 3.
                price.clear();
                PriceInfo buxian = new PriceInfo();
                buxian.setName("不限");
                price.add(buxian);
                price.addAll(priceBase.getLists());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // On error, price keeps the previous menu's options, and the menu is still shown
                // with them.
                lv_car.setVisibility(View.GONE);
                fl_carlist_menu.setVisibility(View.VISIBLE);
                // The price menus (2, 23, 24) use priceMenuAdapter. Every other id uses
                // filterMenuAdapter.
                if (carid == 2) {
                    priceMenuAdapter.notifyDataSetChanged();
                    lv_carlist_menu.setAdapter(priceMenuAdapter);
                } else if (carid == 23) {
                    priceMenuAdapter.notifyDataSetChanged();
                    lv_carlist_menu.setAdapter(priceMenuAdapter);
                } else if (carid == 24) {
                    priceMenuAdapter.notifyDataSetChanged();
                    lv_carlist_menu.setAdapter(priceMenuAdapter);
                } else {
                    filterMenuAdapter.notifyDataSetChanged();
                    lv_carlist_menu.setAdapter(filterMenuAdapter);
                }

                // A new listener replaces the old one each time a menu opens, and it branches on
                // carid, the menu fetched last.
                lv_carlist_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Single choice: the tapped row's checkbox is toggled and every other
                        // row's checkbox on screen is cleared. i is the option's position in the
                        // menu, and position 0 is the "不限" entry.
                        if (carid == 2 || carid == 23 || carid == 24) {
                            // Only rows on screen have views. getChildAt(i - firstVisible) is null
                            // for the others, so their checkboxes are left alone. Example: with
                            // first visible 5, i = 7 maps to child 2.
                            int count = parent.getCount();
                            for (int i = 0; i < count; i++) {
                                if (i == position) {
                                    CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_menu_status);
                                    if (checkbox.isChecked()) {
                                        checkbox.setChecked(false);
                                    } else {
                                        checkbox.setChecked(true);
                                    }
                                    TextView tv_menu_context = (TextView) view.findViewById(R.id.tv_menu_context);
                                    String content;
                                    // Position 0 stores " " instead of its label, so getNet later
                                    // sees a blank price and sends no bounds.
                                    if (i == 0) {
                                        content = " ";
                                    } else {
                                        content = tv_menu_context.getText().toString().trim();
                                    }


                                    // The tapped position is stored under "postion1" next to the
                                    // price text.
                                    SPUtils.remove(getApplicationContext(), "postion1");
                                    SPUtils.put(getApplicationContext(), "postion1", i);

                                    SPUtils.remove(getApplicationContext(), "carprice");
                                    SPUtils.put(getApplicationContext(), "carprice", content);
                                    if (i == 0) {
                                        tv_CarPrice.setText("不限");
                                    } else if (i == price.size() - 1) {
                                        tv_CarPrice.setText(content.trim() + "元以上");
                                    } else {
                                        tv_CarPrice.setText(content + "元");

                                    }
                                    // carprice stays stored until onPause, like cartype and
                                    // carbrand, so later type or brand taps keep the price filter.
                                    search();
                                } else if (parent.getChildAt(i - parent.getFirstVisiblePosition()) != null) {
                                    CheckBox checkbox = (CheckBox) parent.getChildAt(i - parent.getFirstVisiblePosition()).findViewById(R.id.cb_menu_status);
                                    checkbox.setChecked(false);
                                }
                            }

                        } else if (carid == 3) {
                            int count = parent.getCount();
                            for (int i = 0; i < count; i++) {
                                if (i == position) {
                                    CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_menu_status);
                                    if (checkbox.isChecked()) {
                                        checkbox.setChecked(false);
                                    } else {
                                        checkbox.setChecked(true);
                                    }
                                    TextView tv_menu_context = (TextView) view.findViewById(R.id.tv_menu_context);
                                    String content;
                                    if (i == 0) {
                                        // Row 0 stores "", which is blank like the " " used by the
                                        // other menus, so no type filter is sent.
                                        content = "";
                                    } else {
                                        content = tv_menu_context.getText().toString().trim();
                                    }

                                    // The old value is removed before the new one is put, and the
                                    // label is updated in between.
                                    SPUtils.remove(getApplicationContext(), "cartype");
                                    if (i == 0) {
                                        tv_carType.setText("不限");
                                    } else {
                                        tv_carType.setText(content.trim());
                                    }

                                    // Like carprice, cartype stays stored after the search.
                                    // Later brand or price taps keep filtering by type until
                                    // onPause removes it.
                                    SPUtils.put(getApplicationContext(), "cartype", content);
                                    search();
                                } else if (parent.getChildAt(i - parent.getFirstVisiblePosition()) != null) {
                                    CheckBox checkbox = (CheckBox) parent.getChildAt(i - parent.getFirstVisiblePosition()).findViewById(R.id.cb_menu_status);
                                    checkbox.setChecked(false);
                                }
                            }

                        } else if (carid == 4) {
                            int count = parent.getCount();
                            for (int i = 0; i < count; i++) {
                                if (i == position) {
                                    CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_menu_status);
                                    if (checkbox.isChecked()) {
                                        checkbox.setChecked(false);
                                    } else {
                                        checkbox.setChecked(true);
                                    }
                                    TextView tv_menu_context = (TextView) view.findViewById(R.id.tv_menu_context);
                                    String content;
                                    if (i == 0) {

                                        // The first brand row stores " ", and getNet trims it to
                                        // empty, so it sends no brand.
                                        content = " ";
                                    } else {
                                        content = tv_menu_context.getText().toString().trim();
                                    }
                                    SPUtils.remove(getApplicationContext(), "carbrand");
                                    if (i == 0) {
                                        tv_carBrand.setText("不限");
                                    } else {
                                        tv_carBrand.setText(content.trim());

                                    }
                                    SPUtils.put(getApplicationContext(), "carbrand", content);
                                    search();
                                } else if (parent.getChildAt(i - parent.getFirstVisiblePosition()) != null) {
                                    CheckBox checkbox = (CheckBox) parent.getChildAt(i - parent.getFirstVisiblePosition()).findViewById(R.id.cb_menu_status);
                                    checkbox.setChecked(false);
                                }
                            }
                        } else if (carid == 22) {
                            // Menu 22 stores its choice under "seat". Its row text goes to the
                            // brand label with a seat suffix.
                            int count = parent.getCount();
                            for (int i = 0; i < count; i++) {
                                if (i == position) {
                                    CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_menu_status);
                                    if (checkbox.isChecked()) {
                                        checkbox.setChecked(false);
                                    } else {
                                        checkbox.setChecked(true);
                                    }
                                    TextView tv_menu_context = (TextView) view.findViewById(R.id.tv_menu_context);
                                    String content;
                                    if (i == 0) {
                                        content = " ";
                                    } else {
                                        content = tv_menu_context.getText().toString().trim();
                                    }
                                    SPUtils.remove(getApplicationContext(), "seat");
                                    if (i == 0) {
                                        tv_carBrand.setText("不限");
                                    } else if (i < count - 1 && i > 0) {
                                        tv_carBrand.setText(content.trim() + "座");
                                    } else {
                                        tv_carBrand.setText(content.trim() + "座以上");
                                    }
                                    SPUtils.put(getApplicationContext(), "seat", content);
                                    search();
                                } else if (parent.getChildAt(i - parent.getFirstVisiblePosition()) != null) {
                                    CheckBox checkbox = (CheckBox) parent.getChildAt(i - parent.getFirstVisiblePosition()).findViewById(R.id.cb_menu_status);
                                    checkbox.setChecked(false);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears every stored choice, so the first menu tap after returning starts with that one
        // filter. The carprice, cartype and carbrand fields keep their values until the next
        // search re-reads them.
        SPUtils.remove(getApplicationContext(), "carbrand");
        SPUtils.remove(getApplicationContext(), "carprice");
        SPUtils.remove(getApplicationContext(), "cartype");
        SPUtils.remove(getApplicationContext(), "seat");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the pull-up page counter.
        page = 1;
    }
}
