/*
 * Shows the comments for one seller, whose id comes from the "hotelid" intent extra, in a
 * pull-to-refresh list. onResume and pull-down request page 1 of 20 rows, and pull-up requests the
 * next page through the shared page counter. getComment posts the request and parses the JSON into
 * CommentRootBean. On code 1 it replaces or extends comnetlist. onFinished then binds a new
 * CommentAdapter over that list and ends the refresh animation. The back icon closes the screen.
 */
package com.selviro.heiniubus.activity.travel;

import com.selviro.heiniubus.cons.Cons;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.adapter.CommentAdapter;
import com.selviro.heiniubus.bean.CommentLists;
import com.selviro.heiniubus.bean.CommentRootBean;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.T;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TravelCommentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_home_menu;
    private TextView tv_title;
    private ImageView iv_home_search;
    private PullToRefreshListView lv_scenery_select;
    /**
     * Formatted once in initView, so every later pull shows the moment the screen was built, not
     * the time of that pull.
     */
    private String time;
    /**
     * Rows built up across pages; each new adapter is handed this same list.
     */
    private ArrayList<CommentLists> comnetlist;
    private CommentAdapter adapter;
    /**
     * Last page number requested; pull-up moves it forward before asking, and resume and pull-down
     * set it back to 1.
     */
    private int page = 1;
    /**
     * Sent as comment.sellerId in every comment request.
     */
    private String hotelid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travelcomment);
        // Read before initView and the first onResume, since every request sends it.
        hotelid = getIntent().getStringExtra("hotelid");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so page 1 is
        // requested again each time the screen becomes visible, and paging starts over.
        page = 1;
        getComment(1, 20);
    }

    private void initView() {
        comnetlist = new ArrayList<>();
        lv_scenery_select = (PullToRefreshListView) findViewById(R.id.lv_scenery_select);
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_home_menu.setImageResource(R.mipmap.back);
        iv_home_menu.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the hidden search icon still keeps its space in the title
        // bar.
        iv_home_search.setVisibility(View.INVISIBLE);
        tv_title.setText("全部评论");
        // BOTH turns on the pull-down and pull-up callbacks registered below.
        lv_scenery_select.setMode(PullToRefreshBase.Mode.BOTH);
        time = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        lv_scenery_select.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_scenery_select.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                lv_scenery_select.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                lv_scenery_select.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                // Resetting here means the next pull-up asks for page 2 again, not the page after
                // the last one loaded.
                page = 1;
                getComment(1, 20);

            }

            //      获取下一页数据
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_scenery_select.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                lv_scenery_select.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                lv_scenery_select.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                // Pre-increment: page starts at 1, so the first pull-up asks for page 2, the next
                // for page 3.
                getComment(++page, 20);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
        }
    }

    //    获取评论数据
    private void getComment(int pageNo, int pageNum) {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/comment!getCommentList");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("comment.sellerId", hotelid);
        // Numbers go as strings; pageNum carries the page size, which is 20 from every caller
        // here.
        params.addBodyParameter("pageNo", "" + pageNo);
        params.addBodyParameter("pageNum", "" + pageNum);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                CommentRootBean commentRootBean = gson.fromJson(result, CommentRootBean.class);
                // Only code 1 touches the list; on any other code the rows stay as they were, and
                // the server message is shown in both cases.
                if (commentRootBean.getCode() == 1) {
                    List<CommentLists> lists = commentRootBean.getLists();
                    // The first page replaces the list; a later page is added to it.
                    if (pageNo == 1) {
                        comnetlist.clear();
                    }
                    comnetlist.addAll(lists);
                    T.show(getApplicationContext(), commentRootBean.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    T.show(getApplicationContext(), commentRootBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the list keeps its rows and onFinished still ends the
                // refresh.
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the adapter is
                // rebuilt and the spinner stopped whatever the outcome.
                adapter = new CommentAdapter(getApplicationContext(), comnetlist);
                lv_scenery_select.setAdapter(adapter);
                lv_scenery_select.onRefreshComplete();
            }

            @Override
            public boolean onCache(String result) {
                // Returning false keeps a cached copy from being taken as the result.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page = 1;
    }

}
