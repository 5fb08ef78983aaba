/*
 * Shows a paged, pull-to-refresh list of travel commodities from the list!commodity endpoint and
 * opens the detail screen for a tapped item. When titleid is 7 the request is filtered by the
 * seller id extra. Otherwise it is filtered by the type id passed as "ID". The refresh listener
 * and getNet share the page field. Pulling down resets to page 1 and replaces the list, and
 * pulling up asks for the next page and adds it to the end. Each request ends in onFinished, which
 * redraws the list and stops the refresh indicator.
 */
package com.selviro.heiniubus.activity.travel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.adapter.OneTravelAdapter;
import com.selviro.heiniubus.bean.Commoditys;
import com.selviro.heiniubus.bean.TravelRootBean;
import com.selviro.heiniubus.uitl.L;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OneTravelActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_home_menu;
    private TextView tv_title;
    private ImageView iv_home_search;
    private int titleid;
    private PullToRefreshListView lv_guide_select;
    private String time;
    private OneTravelAdapter adapter;

    private ArrayList<Commoditys> data;

    private String ID;
    private int page = 1;
    private int typeId = 82;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onetravel);
        titleid = getIntent().getIntExtra("titleid", -1);
        ID = getIntent().getStringExtra("ID");
        // A missing int extra becomes the string "-1".
        sellerid = ""+getIntent().getIntExtra("sellerid", -1);
        initView();
        getNet(1, 20);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        data = new ArrayList<>();
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        iv_home_menu.setImageResource(R.mipmap.back);
        // Title ids 1 to 7 each choose a category label. Any other value leaves the title as the
        // layout sets it.
        switch (titleid) {
            case 1:
                tv_title.setText("一日游");
                break;
            case 2:
                tv_title.setText("自由行");
                break;
            case 3:
                tv_title.setText("亲子游");
                break;
            case 4:
                tv_title.setText("顶级游");
                break;
            case 5:
                tv_title.setText("主题游");
                break;
            case 6:
                tv_title.setText("热门活动");
                break;
            case 7:
                tv_title.setText("热门产品");
                break;

        }
        // The adapter is bound to this second list, so this instance is the one getNet fills and
        // the item handler reads.
        data = new ArrayList<>();
        adapter = new OneTravelAdapter(this, data);
        lv_guide_select = (PullToRefreshListView) findViewById(R.id.lv_guide_select);
        iv_home_menu.setOnClickListener(this);
        iv_home_search.setOnClickListener(this);
        lv_guide_select.setAdapter(adapter);
        // BOTH turns on pull-down refresh and pull-up loading together.
        lv_guide_select.setMode(PullToRefreshBase.Mode.BOTH);
        //设置更新的格式
        time = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        lv_guide_select.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                lv_guide_select.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                lv_guide_select.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                lv_guide_select.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                // Resetting page means a later pull-up continues from page 2 again.
                page = 1;
                getNet(1, 20);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                lv_guide_select.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                lv_guide_select.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                lv_guide_select.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                // Pre-increment: from page 1, the first pull-up requests page 2 and stores 2.
                getNet(++page, 20);
            }
        });
        iv_home_search.setVisibility(View.GONE);
        iv_home_menu.setOnClickListener(this);
        lv_guide_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getApplicationContext(), OneTravel1Activity.class);
                Bundle bundle = new Bundle();

                // The pull-to-refresh header takes position 0, so the tap position is one ahead of
                // the data index. Position 1 maps to data.get(0).
                bundle.putSerializable("bean", data.get(i -1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Always sends p=a and menuId 34, plus one filter chosen by titleid. pageNo is the 1-based
     * page and pageNum the page size, which is 20 in every shown call.
     */
    private void getNet(int pageNo, int pageNum) {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!commodity");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("commodity.menuId", "34");
        if (titleid==7){
        params.addBodyParameter("commodity.sellerId", sellerid);
        }else{
            params.addBodyParameter("commodity.typeId", ID);
        }
        params.addBodyParameter("pageNo", "" + pageNo);
        params.addBodyParameter("pageNum", "" + pageNum);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means a cached response is not used, so the list comes from the
                // network reply.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                TravelRootBean<List<Commoditys>> bean = gson.fromJson(result, new TypeToken<TravelRootBean<List<Commoditys>>>() {
                }.getType());
                if (pageNo == 1) {//第一页替换列表，之后的页追加
                    data.clear();
                }
                // Later pages are appended, and an empty page leaves the list as it was.
                data.addAll(bean.getLists());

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
                adapter.notifyDataSetChanged();
                // This also ends the pull animation after errors, which would otherwise keep
                // spinning.
                lv_guide_select.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the page counter when the screen is destroyed.
        page = 1;
    }

    /**
     * Set in onCreate from the "sellerid" extra and sent only when titleid is 7.
     */
    private String sellerid;
}
