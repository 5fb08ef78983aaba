/*
 * Lists attractions for menu id 26 in a pull-to-refresh list, with a banner of top attractions
 * added as a list header, filtered by the text in the address field. getNet posts the search text
 * and paging to the seller list endpoint. Page 1 replaces the shared data list and later pages
 * append to it. onResume, pull-down and the search icon all restart at page 1, while pull-up asks
 * for the next page. initBanner fetches the top entries once, keeping them in bannerData for taps
 * and their image URLs for the banner. Tapping a banner item or a row opens SceneryDetailActivity
 * with that Attractions object under "SceneryBean".
 */
package com.selviro.heiniubus.activity.travel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.adapter.SceneryAdapter;
import com.selviro.heiniubus.bean.Attractions;
import com.selviro.heiniubus.bean.AttractionsRootBean;
import com.selviro.heiniubus.bean.BaseBean;
import com.selviro.heiniubus.uitl.L;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SceneryActivity extends BaseActivity implements View.OnClickListener {
    private DisplayMetrics dm;
    /**
     * Formatted once in initView, so every pull shows that same moment in its last-updated label.
     */
    private String time;
    /**
     * The last page requested. It is reset to 1 on every full reload and raised by one before each
     * pull-up request.
     */
    private int page = 1;
    private PullToRefreshListView lv_guide_select;
    private SceneryAdapter sceneryAdapter;
    private View view;
    private BannerLayout bl_travelhotel_banner;
    private ImageView iv_home_menu, iv_home_search;
    private EditText et_adress;
    private ArrayList<Attractions> data;
    /**
     * banner_url and bannerData run in parallel. initBanner runs once from onCreate, so a banner
     * position indexes the same entry in both.
     */
    ArrayList<String> banner_url = new ArrayList<>();
    private List<Attractions> bannerData = new ArrayList<Attractions>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenery);
        // The metrics must be read before initView, which sizes the banner from the screen width.
        dm = getResources().getDisplayMetrics();
        initView();
        initBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getNet(1, 20);
    }

    /**
     * pageNo picks the page and pageNum the page size, and every caller passes 20. The seek
     * parameter carries the trimmed address-field text, so a search and a refresh both filter by
     * it.
     */
    private void getNet(final int pageNo, final int pageNum) {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!seller");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("seller.menuId", "26");
        params.addBodyParameter("seek", et_adress.getText().toString().trim());
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageNum", pageNum + "");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                L.e("CarList", s);
                Gson gson = new Gson();
                // The TypeToken keeps the full generic type, which Gson needs in order to build a
                // List of Attractions inside BaseBean.
                BaseBean<List<Attractions>> bean = gson.fromJson(s, new TypeToken<BaseBean<List<Attractions>>>() {
                }.getType());
                if (pageNo == 1) {//第一页替换列表，之后的页追加
                    data.clear();
                }
                // For example, after two pages of 20, a pull-up requests page 3 and adds its rows
                // after the first 40.
                data.addAll(bean.getLists());
                sceneryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                L.e(throwable.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                sceneryAdapter.notifyDataSetChanged();
                // Stops the pull indicator after success or error, so both pull directions end
                // their animation.
                lv_guide_select.onRefreshComplete();
            }
        });
    }


    //数据设置
    private void initBanner() {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!getTopOrCategorySeller");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("seller.menuIds", "26");
        params.addBodyParameter("seller.isTop", "1");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                L.e("Result", s);
                Gson gson = new Gson();
                AttractionsRootBean bannerRootBean = gson.fromJson(s, AttractionsRootBean.class);
                List<Attractions> lists = bannerRootBean.getLists();
                // Entries are appended in the order the server returns them, and that order sets
                // the banner positions.
                bannerData.addAll(lists);
                banner_url.clear();
                for (int i = 0; i < lists.size(); i++) {
                    // Each URL is added at the same index as its entry in lists.
                    banner_url.add(lists.get(i).getLocImg());
                }
                bl_travelhotel_banner.setViewUrls(banner_url);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
        bl_travelhotel_banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SceneryActivity.this, SceneryDetailActivity.class);
                Bundle bundle = new Bundle();
                // position counts banner items, which index bannerData directly.
                bundle.putSerializable("SceneryBean", bannerData.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        data = new ArrayList<>();
        sceneryAdapter = new SceneryAdapter(this, data);
        lv_guide_select = (PullToRefreshListView) findViewById(R.id.lv_guide_select);
        view = LayoutInflater.from(this).inflate(R.layout.travelhotel_banner, null);
        bl_travelhotel_banner = (BannerLayout) view.findViewById(R.id.bl_travelhotel_banner);
        // The banner spans the screen width at a 16:9 ratio. For example, a width of 1080 px gives
        // a height of 1080*9/16 = 607 px after integer division.
        bl_travelhotel_banner.getLayoutParams().width = dm.widthPixels;
        bl_travelhotel_banner.getLayoutParams().height = dm.widthPixels * 9 / 16;

        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        et_adress = (EditText) findViewById(R.id.et_adress);
        // The banner is added as a header before setAdapter, which older ListView versions
        // require. The pull-to-refresh header plus this one account for the two-row offset used in
        // the item click.
        lv_guide_select.getRefreshableView().addHeaderView(view);
        iv_home_menu.setImageResource(R.mipmap.back);
        iv_home_menu.setOnClickListener(this);
        iv_home_search.setOnClickListener(this);
        lv_guide_select.setAdapter(sceneryAdapter);
        // BOTH enables pull-down to reload and pull-up to load more.
        lv_guide_select.setMode(PullToRefreshBase.Mode.BOTH);
        time = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        lv_guide_select.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_guide_select.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                lv_guide_select.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                lv_guide_select.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + time);
                // Pull-down resets page so that a following pull-up asks for page 2.
                page = 1;
                getNet(1, 20);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_guide_select.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                lv_guide_select.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                lv_guide_select.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后加载时间:" + time);
                // The increment happens before the call, so when page is 1 this requests page 2.
                getNet(++page, 20);
            }
        });
        lv_guide_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Offset by the pull-to-refresh header and the banner header
                Intent intent = new Intent(SceneryActivity.this, SceneryDetailActivity.class);
                Bundle bundle = new Bundle();
                // For example, the first attraction row arrives as i = 2 and maps to data.get(0).
                bundle.putSerializable("SceneryBean", data.get(i - 2));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu:
                this.finish();
                break;
            case R.id.iv_home_search:
                // A search restarts at page 1 so the filtered results replace the list instead of
                // being appended to it.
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
}
