/*
 * Lists the sellers under menu "27" in a pull-to-refresh list with a banner carousel of top
 * sellers as its header. onCreate builds the views, fetches the banner once and loads page 1.
 * getNet posts the search text with a page number and a size of 20, then replaces or extends data,
 * which GuideAdapter reads directly. Tapping a list row or a banner item opens
 * TravelHotelDetailActivity with that seller's fields as extras plus the whole bean. The search
 * icon starts again from page 1 with the current text.
 */
package com.selviro.heiniubus.activity.travel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.adapter.GuideAdapter;
import com.selviro.heiniubus.bean.BannerInfo;
import com.selviro.heiniubus.bean.BannerRootBean;
import com.selviro.heiniubus.bean.TravelHotelDetailBean;
import com.selviro.heiniubus.bean.TravelRootBean;
import com.selviro.heiniubus.uitl.L;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TravelHotelActivity extends BaseActivity implements View.OnClickListener, BannerLayout.OnBannerItemClickListener {

    private ImageView iv_home_menu;
    private PullToRefreshListView lv_guide_select;
    private ImageView iv_home_search;
    private EditText et_adress;
    private String time;
    /**
     * Banner header, inflated without a parent and then added to the list as a header view.
     */
    private View view;
    private BannerLayout bl_travelhotel_banner;
    private DisplayMetrics dm;
    private TextView tv_title;
    private GuideAdapter guideAdapter;
    /**
     * The list GuideAdapter displays; it is changed in place, so each change must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<TravelHotelDetailBean> data;
    private List<BannerInfo> lists;
    /**
     * Image URLs in the same order as bannerData, so a carousel position indexes both lists.
     */
    List<String> banner_url = new ArrayList<>();
    private List<BannerInfo> bannerData = new ArrayList<>();
    /**
     * Last list page requested; pull-up increments it before asking, and pull-down and search set
     * it to 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_select);
        // Needed before initView, which sizes the banner from the screen width.
        dm = getResources().getDisplayMetrics();
        // Must run before getNet, which reads et_adress and fills data and guideAdapter in its
        // callback.
        initView();
        initBanner();
        // The first page is loaded only here; returning to the screen does not reload it.
        getNet(1, 20);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void getNet(int pageNo, int pageNum) {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!seller");
        params.addBodyParameter("p", "a");
        // The banner request sends the same "27" as seller.menuIds, so both lists cover one menu.
        params.addBodyParameter("seller.menuId", "27");
        // Read when each request is built, so pull-down, pull-up and the search icon all filter by
        // whatever the field holds at that moment.
        params.addBodyParameter("seek", et_adress.getText().toString().trim());
        params.addBodyParameter("pageNo", String.valueOf(pageNo));
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("TravelHotelActivityCarList", result);
                Gson gson = new Gson();
                // The TypeToken keeps the full generic type, so Gson builds TravelHotelDetailBean
                // elements instead of generic maps.
                TravelRootBean<List<TravelHotelDetailBean>> rootBean = gson.fromJson(result, new TypeToken<TravelRootBean<List<TravelHotelDetailBean>>>() {
                }.getType());
                // Page 1 replaces the rows; a later page is appended, so pages accumulate. Paths
                // that start over (pull-down, search button) ask for page 1 and reset the page count.
                if (pageNo == 1) {
                    data.clear();
                }
                data.addAll(rootBean.getLists());
                guideAdapter.notifyDataSetChanged();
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
                // Runs after any outcome, so the refresh indicator also stops after an error.
                guideAdapter.notifyDataSetChanged();
                lv_guide_select.onRefreshComplete();
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    private void initBanner() {
        RequestParams params_banner = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!getTopOrCategorySeller");
        params_banner.addBodyParameter("p", "a");
        params_banner.addBodyParameter("seller.menuIds", "27");
        params_banner.addBodyParameter("seller.isTop", "1");
        // A single GET with no paging; the banner is fetched once per activity.
        x.http().get(params_banner, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("banner", result);
                Gson gson = new Gson();
                BannerRootBean bannerRootBean = gson.fromJson(result, BannerRootBean.class);
                lists = bannerRootBean.getLists();
                bannerData.addAll(lists);
                // bannerData was filled from the same lists just above, so URL i and
                // bannerData.get(i) describe one seller.
                for (int i = 0; i < lists.size(); i++) {
                    String locImg = lists.get(i).getLocImg();
                    banner_url.add(locImg);
                }
                bl_travelhotel_banner.setViewUrls(banner_url);
            }

            // Errors are ignored here, and the carousel then stays empty.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void initView() {
        data = new ArrayList<>();

        guideAdapter = new GuideAdapter(this, data);
        lv_guide_select = (PullToRefreshListView) findViewById(R.id.lv_guide_select);

        view = LayoutInflater.from(this).inflate(R.layout.travelhotel_banner, null);
        bl_travelhotel_banner = (BannerLayout) view.findViewById(R.id.bl_travelhotel_banner);
        bl_travelhotel_banner.getLayoutParams().width = dm.widthPixels;
        // Height is 9/16 of the width in integer arithmetic: a 1080 px wide screen gives 1080 * 9
        // / 16 = 607 px.
        bl_travelhotel_banner.getLayoutParams().height = dm.widthPixels * 9 / 16;

        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        et_adress = (EditText) findViewById(R.id.et_adress);
        // The header is added before setAdapter, which older ListView versions require.
        lv_guide_select.getRefreshableView().addHeaderView(view);

        bl_travelhotel_banner.setOnBannerItemClickListener(this);
        iv_home_menu.setOnClickListener(this);
        iv_home_search.setOnClickListener(this);

        lv_guide_select.setAdapter(guideAdapter);
        lv_guide_select.setMode(PullToRefreshBase.Mode.BOTH);
        // Computed once, so every pull label shows this time.
        time = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        lv_guide_select.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_guide_select.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                lv_guide_select.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                lv_guide_select.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                page = 1;
                getNet(1, 20);

            }

            //      获取下一页数据
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_guide_select.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                lv_guide_select.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                lv_guide_select.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                getNet(++page, 20);
            }
        });
        lv_guide_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by the pull-to-refresh header and the banner header
                Intent intent = new Intent(getApplicationContext(), TravelHotelDetailActivity.class);
                // With the two headers, the first row arrives as position 2 and reads data.get(0).
                // The id is sent as a String here, while the banner path passes getId() as it is.
                intent.putExtra("id", "" + data.get(position - 2).getId());
                intent.putExtra("name", data.get(position - 2).getName());
                intent.putExtra("desc", data.get(position - 2).getSellerBrief());
                intent.putExtra("level", data.get(position - 2).getLevelAvg());
                intent.putExtra("logo", data.get(position - 2).getLogo());
                intent.putExtra("tel", data.get(position - 2).getTel());
                intent.putExtra("address", data.get(position - 2).getAddress());
                intent.putExtra("typeName", data.get(position - 2).getTypeName());
                Bundle extras = new Bundle();
                // The whole bean travels under "data" alongside the individual extras.
                extras.putSerializable("data", data.get(position - 2));
                intent.putExtras(extras);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.iv_home_search:
                // Search starts over: page 1 replaces the rows, filtered by the current text.
                page = 1;
                getNet(1, 20);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page = 1;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, TravelHotelDetailActivity.class);
        intent.putExtra("id", bannerData.get(position).getId());
        intent.putExtra("name",bannerData.get(position).getName());
        intent.putExtra("desc",bannerData.get(position).getSellerBrief());
        intent.putExtra("level",bannerData.get(position).getLevelAvg());
        intent.putExtra("logo",bannerData.get(position).getLogo());
        intent.putExtra("typeName",bannerData.get(position).getTypeName());
        intent.putExtra("tel",bannerData.get(position).getTel());
        intent.putExtra("address",bannerData.get(position).getAddress());
        Bundle extras = new Bundle();
        extras.putSerializable("banner",bannerData.get(position));
        intent.putExtras(extras);
        startActivity(intent);
    }
}
