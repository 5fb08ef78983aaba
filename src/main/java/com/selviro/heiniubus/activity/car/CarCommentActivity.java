/*
 * Shows a paged list of comments for the id passed in as the "hotelid" intent extra, with
 * pull-down to reload and pull-up to load more. onResume and pull-down both request page 1 with 20
 * items, and pull-up advances the shared page counter and requests the next page. Each response is
 * parsed with Gson and added to comnetlist, which is the only data the adapter displays.
 * onFinished rebuilds the adapter and ends the refresh animation after every request, whether it
 * succeeded or failed.
 */
package com.selviro.heiniubus.activity.car;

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

public class CarCommentActivity extends BaseActivity implements View.OnClickListener{

    private PullToRefreshListView prlv_car_comment;
    private String hotelid;
    /**
     * Comments gathered across the pages loaded so far. It is cleared only when a successful page
     * 1 response arrives, so later pages are appended after earlier ones.
     */
    private ArrayList<CommentLists> comnetlist;
    private CommentAdapter adapter;
    /**
     * Last page number requested. Pull-down and onResume set it back to 1, and pull-up increments
     * it before sending its request.
     */
    private int page = 1;
    /**
     * Formatted once in initView, so the "last updated" labels keep showing the time the screen
     * was built rather than the time of each refresh.
     */
    private String time;
    private ImageView iv_home_menu;
    private ImageView iv_home_search;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_comment);
        hotelid = getIntent().getStringExtra("hotelid");
        initView();
    }

    private void initView() {
        comnetlist = new ArrayList<>();
        prlv_car_comment = (PullToRefreshListView) findViewById(R.id.lv_scenery_select);
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_home_menu.setImageResource(R.mipmap.back);
        iv_home_menu.setOnClickListener(this);
        iv_home_search.setVisibility(View.INVISIBLE);
        tv_title.setText("全部评论");
        // BOTH enables the pull-down and pull-up callbacks of the listener set below.
        prlv_car_comment.setMode(PullToRefreshBase.Mode.BOTH);
        time = DateUtils.formatDateTime(CarCommentActivity.this,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        prlv_car_comment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_car_comment.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                prlv_car_comment.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                prlv_car_comment.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("最后更新时间:" + time);
                // Resetting page here makes the next pull-up ask for page 2 again, instead of
                // continuing from a deeper page.
                page = 1;
                getComment(1,20);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlv_car_comment.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                prlv_car_comment.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                prlv_car_comment.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("最后加载时间:" + time);
                // page starts at 1 because onResume already loads page 1, so the pre-increment
                // asks for page 2 on the first pull-up.
                getComment(++page, 20);
            }
        });
    }

    /**
     * pageNo is a 1-based page number and pageNum is the page size. Both are sent as strings.
     */
    private void getComment(int pageNo,int pageNum) {
        // The parameters go in the POST body as form fields. The item id from the intent is sent
        // as comment.pid.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/comment!getCommentList");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("comment.pid", hotelid);
        params.addBodyParameter("pageNo", pageNo+"");
        params.addBodyParameter("pageNum", pageNum+"");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                CommentRootBean bean = gson.fromJson(result, CommentRootBean.class);
                // A code of 1 means success. Any other code only shows the server message and
                // leaves the list as it was.
                if (bean.getCode() == 1) {
                    List<CommentLists> lists = bean.getLists();
                    // A first-page result replaces the list instead of adding to it. For example,
                    // after pages 1 and 2 have loaded 40 items, a pull-down leaves only the 20
                    // newly returned items.
                    if (pageNo == 1) {
                        comnetlist.clear();
                    }
                    comnetlist.addAll(lists);
                    T.show(CarCommentActivity.this.getApplicationContext(),bean.getMsg(),Toast.LENGTH_SHORT);
                }else{
                    T.show(CarCommentActivity.this.getApplicationContext(),bean.getMsg(),Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request failures are only logged, and the list is left unchanged. onFinished
                // still runs afterwards and ends the refresh animation.
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // A new adapter is built over the whole comnetlist after every request, rather
                // than notifying the existing adapter of the change.
                adapter = new CommentAdapter(CarCommentActivity.this.getApplicationContext(),comnetlist);
                prlv_car_comment.setAdapter(adapter);
                // Without this call the pull-to-refresh header or footer would keep spinning after
                // the request ends.
                prlv_car_comment.onRefreshComplete();
            }

            @Override
            public boolean onCache(String result) {
                // Returning false means a cached body is not accepted as the final result.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This loads page 1 every time the screen comes to the foreground, including its first
        // display after onCreate, so the next pull-up asks for page 2 again.
        page = 1;
        getComment(1,20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts the page counter back to its starting value when the screen is destroyed.
        page = 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The menu icon was replaced with a back image in initView, so tapping it closes this
            // screen.
            case R.id.iv_home_menu:
                finish();
                break;
        }
    }
}
