/*
 * Shows a pull-to-refresh list of guides loaded from the server for the seller id passed in the
 * Intent, with four filter bars (star, language, sex and price) that swap the guide list for one
 * shared menu list. Tapping a bar sets filterType and fills price, from the server through
 * getFilterOptions or locally for sex. Picking a row stores the choice in SPUtils, relabels the
 * bar and calls search(), which reads the stored choices back to build the filtered request.
 * getNet loads unfiltered pages by seller id and search text, and on resume and on pull the bar
 * captions decide which of the two runs.
 */
package com.selviro.heiniubus.activity.travel;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.adapter.CarListMenu1Adapter;
import com.selviro.heiniubus.adapter.CarListMenuAdapter;
import com.selviro.heiniubus.adapter.TouristAdapter;
import com.selviro.heiniubus.bean.Guides;
import com.selviro.heiniubus.bean.PriceBase;
import com.selviro.heiniubus.bean.PriceInfo;
import com.selviro.heiniubus.bean.TravelRootBean;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TouristActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_trouist_back;
    private EditText et_body;
    private ImageView iv_tourist_search;
    private LinearLayout ll_trouist_star;
    private LinearLayout ll_trouist_language;
    private LinearLayout ll_trouist_sex;
    private LinearLayout ll_trouist_price;
    /**
     * Menu adapter attached only while the price filter (filterType 10) is open.
     */
    private CarListMenuAdapter adapter;
    /**
     * Menu adapter for the star, language and sex filters; it reads the same price list as
     * adapter.
     */
    private CarListMenu1Adapter adapter1;
    private ListView lv_trouist_menu;
    /**
     * Options backing whichever filter menu is open. Both the fetched and the local sex menus put
     * a "不限" entry at index 0, so row position 0 always means "no limit".
     */
    private List<PriceInfo> price;
    /**
     * Code of the open filter menu: 10 price, 11 star, 17 sex, 18 language, as set in onClick
     * before the menu is shown.
     */
    private int filterType;
    private FrameLayout fl_menu;
    private PullToRefreshListView lv_guide_select;
    /**
     * Formatted once in initView and reused by both pull labels.
     */
    private String time;
    /**
     * Guide rows bound to touristAdapter. getNet and search change this list in place, so the
     * adapter keeps the same list and only needs notifyDataSetChanged.
     */
    private ArrayList<Guides> data;
    /**
     * Last page requested by getNet; a pull-up with at least 20 rows held asks for the next one.
     */
    private int page = 1;
    private TouristAdapter touristAdapter;
    private boolean isShow = false;
    /**
     * The picked values hold a single space for the "不限" row and the row text otherwise. The space
     * is non-empty but trims to empty, so search() then sends no parameter for that filter.
     */
    private String pickedPrice="";
    private String pickedStar = "";
    private String pickedSex = "";
    private TextView tv_starLevel;
    private TextView tv_langType;
    private TextView tv_sex;
    private TextView tv_prices;
    /**
     * Both price bounds are set only in search(), by splitting the stored price text.
     */
    private String minprice;
    private String maxprice;
    /**
     * 2 for "男" and 3 for "女". Any other stored sex text leaves the value from the previous
     * search.
     */
    private int sexid;
    /**
     * These four hold the values search() last read from SPUtils, not the picked* fields.
     */
    private String touristlanguage;
    private String touriststar;
    private String touristprice;
    private String touristsex;
    /**
     * Seller id from the Intent, sent as job.sellerId by getNet only.
     */
    private String id;
    private String subTypeId;
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourist);
        // The extras are read before initView and before onResume, whose first getNet sends id.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page each time the screen returns to the foreground, including right
        // after onCreate, with the filters the bars show.
        if (tv_starLevel.getText().toString().equals("星级") && tv_langType.getText().toString().equals("语种") && tv_sex.getText().toString().equals("性别") && tv_prices.getText().toString().equals("价格")) {
            getNet(1,20);
        } else {
            search();
        }
    }

    /**
     * Posts the guide-list request for page pageNo of pageNum rows, narrowed only by seller id and
     * the search box text. Stored filters are not sent here.
     */
    private void getNet(int pageNo,int pageNum) {
        // Recording the page keeps pull-up in step: after any getNet(1,20) the next pull-up asks
        // for page 2.
        page = pageNo;
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!getGuideList");
        params.addBodyParameter("job.mark","1");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("job.sellerId",id);
        params.addBodyParameter("job.jobs_title",et_body.getText().toString().trim());
        params.addBodyParameter("pageNo",pageNo+"");
        params.addBodyParameter("pageNum",pageNum+"");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                // The TypeToken keeps the generic List<Guides> type, which a plain class literal
                // would lose.
                TravelRootBean<List<Guides>> bean = gson.fromJson(result, new TypeToken<TravelRootBean<List<Guides>>>() {
                }.getType());
                // The first page replaces what data held; a later page is added to it.
                if (pageNo == 1) {
                    data.clear();
                }
                data.addAll(bean.getLists());
                touristAdapter.notifyDataSetChanged();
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
                // onFinished runs after success and after error, so the pull-to-refresh indicator
                // is stopped either way.
                touristAdapter.notifyDataSetChanged();
                lv_guide_select.onRefreshComplete();
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    private void initView() {
        // The lists are created before the adapters because both adapters and touristAdapter hold
        // these same instances, and later code only clears and refills them.
        data = new ArrayList<>();
        price = new ArrayList<>();
        adapter = new CarListMenuAdapter(this, price);
        adapter1 = new CarListMenu1Adapter(this, price);
        lv_guide_select = (PullToRefreshListView) findViewById(R.id.lv_tourist_select);
        iv_trouist_back = (ImageView) findViewById(R.id.iv_trouist_back);
        et_body = (EditText) findViewById(R.id.et_body);
        iv_tourist_search = (ImageView) findViewById(R.id.iv_tourist_search);
        ll_trouist_star = (LinearLayout) findViewById(R.id.ll_trouist_star);
        ll_trouist_language = (LinearLayout) findViewById(R.id.ll_trouist_language);
        ll_trouist_sex = (LinearLayout) findViewById(R.id.ll_trouist_sex);
        ll_trouist_price = (LinearLayout) findViewById(R.id.ll_trouist_price);
        lv_trouist_menu = (ListView) findViewById(R.id.lv_trouist_menu);
        fl_menu = (FrameLayout) findViewById(R.id.fl_menu);
        tv_starLevel = (TextView) findViewById(R.id.tv_starLevel);
        tv_langType = (TextView) findViewById(R.id.tv_langType);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_prices = (TextView) findViewById(R.id.tv_prices);
        touristAdapter = new TouristAdapter(this, data);
        lv_guide_select.setAdapter(touristAdapter);
        iv_trouist_back.setOnClickListener(this);
        iv_tourist_search.setOnClickListener(this);
        ll_trouist_star.setOnClickListener(this);
        ll_trouist_language.setOnClickListener(this);
        ll_trouist_sex.setOnClickListener(this);
        ll_trouist_price.setOnClickListener(this);


        // One menu list serves all four filters; filterType, set when a filter bar is tapped,
        // decides which filter a row click updates and which SPUtils key it writes.
        lv_trouist_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (filterType == 10) {
                    // getChildCount covers only the visible rows, so this loop touches just the
                    // CheckBoxes on screen.
                    int count= parent.getChildCount();
                    // The tapped row's CheckBox is toggled and every other visible row is
                    // unchecked, so at most one visible row shows as checked.
                    for (int j =0 ; j<count;j++){
                        if (parent.getChildAt(j)==view){
                            CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_menu_status);
                            if (checkbox.isChecked()) {
                                checkbox.setChecked(false);
                            } else {
                                checkbox.setChecked(true);
                            }
                            TextView tv_menu_context = (TextView) view.findViewById(R.id.tv_menu_context);
                            int index = position;
                            if (index == 0) {
                                pickedPrice = " ";
                            } else {
                                pickedPrice = tv_menu_context.getText().toString().trim();
                            }
                            // The old value is removed before the new one is written under the
                            // same key.
                            SPUtils.remove(getApplicationContext(),"touristprice");
                            SPUtils.put(getApplicationContext(), "touristprice", pickedPrice);
                            if (index == 0) {
                                tv_prices.setText("不限");
                            } else if (index == price.size() - 1) {
                                tv_prices.setText(pickedPrice + "元以上");
                            } else {
                                tv_prices.setText(pickedPrice);
                            }
                            // search() reads the choice back from SPUtils, so the put above must
                            // come before it. The request finishes later and refills data, while
                            // the menu is hidden at once.
                            search();
                            fl_menu.setVisibility(View.GONE);
                            lv_trouist_menu.setVisibility(View.GONE);
                            lv_guide_select.setVisibility(View.VISIBLE);
                            touristAdapter.notifyDataSetChanged();

                        }else {
                            ((CheckBox)parent.getChildAt(j).findViewById(R.id.cb_menu_status)).setChecked(false);
                        }

                    }

                } else if (filterType==18){
                    int count= parent.getChildCount();
                    for (int j =0 ; j<count;j++){
                        if (parent.getChildAt(j)==view){
                            CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_menu_status);
                            if (checkbox.isChecked()) {
                                checkbox.setChecked(false);
                            } else {
                                checkbox.setChecked(true);
                            }
                            TextView tv_menu_context = (TextView) view.findViewById(R.id.tv_menu_context);
                            int index = position;
                            String pickedLanguage;
                            if (index == 0) {
                                pickedLanguage = " ";
                            } else {
                                pickedLanguage = tv_menu_context.getText().toString().trim();
                            }
                            SPUtils.remove(getApplicationContext(),"touristlanguage");
                            SPUtils.put(getApplicationContext(), "touristlanguage", pickedLanguage);
                            if (index==0){
                                tv_langType.setText("不限");
                            }else {
                                tv_langType.setText(pickedLanguage);
                            }
                            if (index==0){
                                // A single space, like the picked values, so search() trims it to
                                // empty and omits the language parameter.
                                subTypeId=" ";
                            }else {
                                // The row's position and list index line up because price[0] is always
                                // the locally added "不限" entry, so the position maps to price.get(position).
                                subTypeId = "" + price.get(index).getId();
                            }

                            SPUtils.remove(getApplicationContext(),"touristlanguage");
                            SPUtils.put(getApplicationContext(), "touristlanguage", pickedLanguage);
                            SPUtils.remove(getApplicationContext(),"touristlanguageId");
                            // touristlanguageId is the key search() reads for the language filter.
                            SPUtils.put(getApplicationContext(), "touristlanguageId", subTypeId);

                            search();
                            fl_menu.setVisibility(View.GONE);
                            lv_trouist_menu.setVisibility(View.GONE);
                            lv_guide_select.setVisibility(View.VISIBLE);
                            touristAdapter.notifyDataSetChanged();

                        }else {
                            ((CheckBox)parent.getChildAt(j).findViewById(R.id.cb_menu_status)).setChecked(false);
                        }

                    }
                }else if (filterType==11){
                    int count= parent.getChildCount();
                    for (int j =0 ; j<count;j++){
                        if (parent.getChildAt(j)==view){
                            CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_menu_status);
                            if (checkbox.isChecked()) {
                                checkbox.setChecked(false);
                            } else {
                                checkbox.setChecked(true);
                            }
                            TextView tv_menu_context = (TextView) view.findViewById(R.id.tv_menu_context);
                            int index = position;
                            if (index == 0) {
                                pickedStar = " ";
                            } else {
                                pickedStar = tv_menu_context.getText().toString().trim();
                            }
                            SPUtils.remove(getApplicationContext(),"touriststar");
                            SPUtils.put(getApplicationContext(), "touriststar", pickedStar);
                            if (index == 0) {
                                tv_starLevel.setText("不限");
                            } else {
                                tv_starLevel.setText(pickedStar);
                            }
                            search();
                            fl_menu.setVisibility(View.GONE);
                            lv_trouist_menu.setVisibility(View.GONE);
                            lv_guide_select.setVisibility(View.VISIBLE);
                            touristAdapter.notifyDataSetChanged();
                        }else {
                            ((CheckBox)parent.getChildAt(j).findViewById(R.id.cb_menu_status)).setChecked(false);
                        }

                    }
                } else if (filterType==17){
                    int count= parent.getChildCount();
                    for (int j =0 ; j<count;j++){
                        if (parent.getChildAt(j)==view){
                            CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_menu_status);
                            if (checkbox.isChecked()) {
                                checkbox.setChecked(false);
                            } else {
                                checkbox.setChecked(true);
                            }
                            TextView tv_menu_context = (TextView) view.findViewById(R.id.tv_menu_context);
                            int index = position;
                            if (index == 0) {
                                pickedSex = " ";
                            } else {
                                pickedSex = tv_menu_context.getText().toString().trim();
                            }
                            SPUtils.remove(getApplicationContext(),"touristsex");
                            SPUtils.put(getApplicationContext(), "touristsex", pickedSex);
                            if (index == 0) {
                                tv_sex.setText("不限");
                            } else {
                                tv_sex.setText(pickedSex);
                            }
                            search();
                            fl_menu.setVisibility(View.GONE);
                            lv_trouist_menu.setVisibility(View.GONE);
                            lv_guide_select.setVisibility(View.VISIBLE);
                        }else {
                            ((CheckBox)parent.getChildAt(j).findViewById(R.id.cb_menu_status)).setChecked(false);
                        }

                    }
                }
            }
        });


        // BOTH enables pull-down to reload and pull-up to load more.
        lv_guide_select.setMode(PullToRefreshBase.Mode.BOTH);  //设置上拉、下拉
        time = DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);   //获取系统时间
        lv_guide_select.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_guide_select.getLoadingLayoutProxy()
                        .setRefreshingLabel("正在刷新");// 刷新时
                lv_guide_select.getLoadingLayoutProxy()
                        .setPullLabel("下拉刷新");// 刚下拉时，显示的提示
                lv_guide_select.getLoadingLayoutProxy()
                        .setReleaseLabel("开始刷新");// 下拉达到一定距离时，显示的提示

                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("最后更新时间:" + time);
                // After any menu pick, a bar shows "不限" or a value and never its default caption
                // again, so from then on this screen's refreshes go through search().
                if (tv_starLevel.getText().toString().equals("星级") && tv_langType.getText().toString().equals("语种") && tv_sex.getText().toString().equals("性别") && tv_prices.getText().toString().equals("价格")) {
                    data.clear();
                    touristAdapter.notifyDataSetChanged();
                    getNet(1,20);
                } else {
                    // search() replaces data with the whole filtered result. It sends no page
                    // number, so it returns no further page.
                    search();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_guide_select.getLoadingLayoutProxy()
                        .setRefreshingLabel("正在加载");// 加载时
                lv_guide_select.getLoadingLayoutProxy()
                        .setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
                lv_guide_select.getLoadingLayoutProxy()
                        .setReleaseLabel("开始加载");// 上拉达到一定距离时，显示的提示

                // 显示最后加载的时间
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("最后加载时间:" + time);
                if (tv_starLevel.getText().toString().equals("星级") && tv_langType.getText().toString().equals("语种") && tv_sex.getText().toString().equals("性别") && tv_prices.getText().toString().equals("价格")) {
                    // page is advanced only when at least a full page of 20 items is held;
                    // otherwise page 1 is loaded again.
                    if (data.size() >= 20) {
                        // The pre-increment sends the next page. For example, after page 1 returns
                        // 20 rows page is 1, so this asks for page 2 and appends. Because the
                        // check uses the total size, 45 rows held after page 3 still lead to page
                        // 4.
                        getNet(++page,20);
                    } else {
                        data.clear();
                        touristAdapter.notifyDataSetChanged();
                        getNet(1,20);
                    }
                } else {
                    // With filters active, pulling up reruns the same filtered query instead of
                    // appending.
                    search();
                }
            }
        });

        lv_guide_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TouristActivity.this,TouristDetailActivity.class);
                Bundle bundle = new Bundle();
                // The pull-to-refresh list counts its header row in positions, so i-1 is the index
                // into data.
                bundle.putSerializable("guide",data.get(i-1));
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_trouist_back:
                finish();
                break;
            // The search icon runs the unfiltered getNet with the box text. It clears data first
            // so the old rows vanish while the request runs.
            case R.id.iv_tourist_search:
                fl_menu.setVisibility(View.GONE);
                lv_trouist_menu.setVisibility(View.GONE);
                lv_guide_select.setVisibility(View.VISIBLE);
                data.clear();
                touristAdapter.notifyDataSetChanged();
                getNet(1,20);
                break;
            case R.id.ll_trouist_star:
                // filterType must be set before getFilterOptions, because that method's onFinished
                // reads the field to choose the adapter.
                filterType=11;
                lv_guide_select.setVisibility(View.GONE);
                fl_menu.setVisibility(View.VISIBLE);
                lv_trouist_menu.setVisibility(View.VISIBLE);
                getFilterOptions(filterType);
                break;
            case R.id.ll_trouist_language:
                filterType=18;
                lv_guide_select.setVisibility(View.GONE);
                fl_menu.setVisibility(View.VISIBLE);
                lv_trouist_menu.setVisibility(View.VISIBLE);
                getFilterOptions(filterType);
                break;
            case R.id.ll_trouist_sex:
                filterType=17;
                lv_guide_select.setVisibility(View.GONE);
                fl_menu.setVisibility(View.VISIBLE);
                lv_trouist_menu.setVisibility(View.VISIBLE);
                // The sex menu is built locally and not fetched. Its "不限" row takes index 0 like
                // the fetched menus, and both options carry filterType as their menu id.
                PriceInfo buxian = new PriceInfo();
                buxian.setName("不限");
                PriceInfo man = new PriceInfo();
                man.setName("男");
                man.setMenuId(filterType);
                PriceInfo women = new PriceInfo();
                women.setName("女");
                women.setMenuId(filterType);
                // The shared list is refilled in place and the menu is attached at once, with no
                // network request.
                price.clear();
                price.add(buxian);
                price.add(man);
                price.add(women);
                adapter1.notifyDataSetChanged();
                lv_trouist_menu.setAdapter(adapter1);
                break;
            case R.id.ll_trouist_price:
                filterType=10;
                lv_guide_select.setVisibility(View.GONE);
                fl_menu.setVisibility(View.VISIBLE);
                lv_trouist_menu.setVisibility(View.VISIBLE);
                getFilterOptions(filterType);
                break;

        }

    }

    /**
     * Builds the filtered guide request from the values stored in SPUtils, so every filter picked
     * so far is applied together, whichever bar was tapped last. Each filter parameter is added
     * only when its stored value is non-empty after trimming.
     */
    private void search() {
        touristprice = (String) SPUtils.get(getApplicationContext(), "touristprice", "");
        touristlanguage = (String) SPUtils.get(getApplicationContext(), "touristlanguageId", "");
        touristsex = (String) SPUtils.get(getApplicationContext(), "touristsex", "");
        touriststar = (String) SPUtils.get(getApplicationContext(), "touriststar", "");
        // SPUtils.get falls back to "", so a missing key takes the else branch and clears both
        // bounds.
        if (touristprice!=null&&touristprice.length()>0){
            // split a "min-max" price range at the first '-'
            int num = touristprice.length();
            char[] chars = touristprice.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Only the first '-' splits the value. "200-500" gives min "200" and max "500",
                // and "1000" gives min "1000" with max "".
                if (chars[i] == '-') {
                    num = i;
                    break;
                }
            }
            // num still equals the length when no '-' was found, so the whole text becomes the
            // minimum. A stored " " gives min " ", but the price parameters are then skipped by
            // the trim check below.
            if (num == touristprice.length()) {
                minprice = touristprice.substring(0);
                maxprice = "";
            } else {
                minprice = touristprice.substring(0, num);
                maxprice = touristprice.substring(num + 1);
            }
        }else {
            maxprice = "";
            minprice = "";
        }
        if (touristsex.equals("男")) {
            sexid = 2;
        } else if (touristsex.equals("女")) {
            sexid = 3;
        }
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!getGuideList");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("job.mark", "1");
        params.addBodyParameter("job.jobs_title", et_body.getText().toString().trim());
        // This value comes from the touristlanguageId key, so it is the option id and not the
        // language text.
        if (!TextUtils.isEmpty(touristlanguage.trim())) {
            params.addBodyParameter("job.jobs_subTypeId", touristlanguage);
        }
        if (!TextUtils.isEmpty(touristsex.trim())) {
            // sexid is sent only when it is 2 or 3; otherwise an empty job.jobs_sex is sent.
            if ( sexid == 2 || sexid == 3) {
                params.addBodyParameter("job.jobs_sex", sexid + "");
            } else {
                params.addBodyParameter("job.jobs_sex", "");
            }
        }
        if (!TextUtils.isEmpty(touristprice.trim())) {
            params.addBodyParameter("job.jobs_payMin", minprice);
            params.addBodyParameter("job.jobs_payMax", maxprice);
        }
        if (!TextUtils.isEmpty(touriststar.trim())) {
            params.addBodyParameter("job.typeName", touriststar);
        }
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("search() ", result);
                Gson gson = new Gson();
                TravelRootBean<List<Guides>> bean = gson.fromJson(result, new TypeToken<TravelRootBean<List<Guides>>>() {
                }.getType());
                // data is cleared only on success, so a failed search leaves the previous rows on
                // screen.
                data.clear();
                data.addAll(bean.getLists());
                touristAdapter.notifyDataSetChanged();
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
                touristAdapter.notifyDataSetChanged();
                lv_guide_select.onRefreshComplete();
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    /**
     * Fetches the options for one filter menu; id is the filterType code sent as type.type (10
     * price, 11 star, 18 language).
     */
    private void getFilterOptions(int id) {
        // Asks for level-1 options of the type given by id; the reply is parsed as a PriceBase.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!type");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("type.level", "1");
        params.addBodyParameter("type.type", id + "");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                PriceBase priceBase = gson.fromJson(result, PriceBase.class);
                // price is rebuilt only on success, with "不限" first and the server options after
                // it. On error the menu keeps whatever options price held before.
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
                // The adapter is chosen from the filterType field when the response arrives, not
                // from the id argument. Attaching it in onFinished shows the menu after success
                // and after error.
                if (filterType==10){
                    adapter.notifyDataSetChanged();
                    lv_trouist_menu.setAdapter(adapter);
                }else {
                    adapter1.notifyDataSetChanged();
                    lv_trouist_menu.setAdapter(adapter1);
                }

            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every stored filter is cleared when the screen is left for good, so the next guide list
        // starts without them.
        SPUtils.remove(getApplicationContext(),"touristsex");
        SPUtils.remove(getApplicationContext(),"touriststar");
        SPUtils.remove(getApplicationContext(),"touristprice");
        SPUtils.remove(getApplicationContext(),"touristlanguage");
        SPUtils.remove(getApplicationContext(),"touristlanguageId");
        // Resets the page counter along with the stored filters.
        page = 1;
    }
}
