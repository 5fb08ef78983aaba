/*
 * Shows a paged list of orders requested with status 4 and the given fromTable for the user id
 * saved in SPUtils, and opens WriteCommentActivity for a tapped row. onResume and pull-down both
 * load page 1, while pull-up asks for the next page only once at least 20 rows are held. Each
 * successful response is merged into the shared data list and shown through a new adapter.
 * onFinished ends the refresh animation after every request, whatever its outcome.
 */
package com.selviro.heiniubus.fragment;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.mine.WriteCommentActivity;
import com.selviro.heiniubus.adapter.MyOrderNoComment1Adapter;
import com.selviro.heiniubus.bean.OrderBaseInfo;
import com.selviro.heiniubus.bean.OrderListsInfo;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 未评论（碎片）
 */

public class MyOrderNoCommentFragment extends BaseFragment {

    /**
     * Rows currently shown, shared by the click handler, the pull-up check and the network
     * callback; created in initView, so it exists before any request is sent.
     */
    private List<OrderListsInfo> data;
    private PullToRefreshListView lv_guide_select;
    private MyOrderNoComment1Adapter adapter;

    /**
     * Last page number asked for by pull-up; set back to 1 when a first page arrives and in
     * onDestroy.
     */
    private int page = 1;
    /**
     * Formatted once when the view is built, so both last-updated labels keep that time rather
     * than the time of each refresh.
     */
    private String time;
    private int fromTable;

    public MyOrderNoCommentFragment() {
    }

    /**
     * Storing the value in the arguments lets it survive re-creation through the no-argument
     * constructor, since onCreateView reads it back from there.
     */
    public MyOrderNoCommentFragment(int fromTable) {
        this.fromTable = fromTable;
        Bundle arguments = new Bundle();
        arguments.putInt("fromTable", fromTable);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments to have been set, as the one-argument constructor does.
        fromTable = getArguments().getInt("fromTable");
        View view = inflater.inflate(R.layout.myorder_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        data = new ArrayList<>();
        lv_guide_select = (PullToRefreshListView) view.findViewById(R.id.lv_guide_select);
        lv_guide_select.setAdapter(adapter);
        // BOTH turns on the pull-down and pull-up callbacks below.
        lv_guide_select.setMode(PullToRefreshBase.Mode.BOTH);

        time = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        lv_guide_select.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_guide_select.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                lv_guide_select.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                lv_guide_select.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                getNet(1, 20);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_guide_select.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                lv_guide_select.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                lv_guide_select.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                // A full first page of 20 rows makes the next pull-up request page 2, then 3;
                // with, say, 15 rows the first page was short, so pull-up reloads page 1 instead.
                if (data.size() >= 20) {
                    getNet(++page, 20);
                } else {
                    getNet(1, 20);
                }

            }
        });
        lv_guide_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //传参需要的id
                Intent intent = new Intent(getContext(), WriteCommentActivity.class);
                // The pull-to-refresh list puts the first data row at position 1, so position - 1
                // indexes data.
                intent.putExtra("sellerid", "" + data.get(position - 1).getSellerId());
                intent.putExtra("id", "" + data.get(position - 1).getId());
                // Only the first commodity and the first orderstate entry are used; both lists
                // must be non-empty.
                intent.putExtra("menuid", "" + data.get(position - 1).getCommoditys().get(0).getMenuId());
                intent.putExtra("orderid", "" + data.get(position - 1).getOrderstate().get(0).getId());

                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from WriteCommentActivity, so the list shows
        // the server's current rows.
        getNet(1, 20);
    }

    private void getNet(int pageNo, int pageNum) {
        // Falls back to -1 when no id is saved, and that value is then sent as the user id.
        int id = (int) SPUtils.get(getContext(), "id", -1);
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!selOrderList");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("userOrder.userId", id + "");
        params.addBodyParameter("userOrder.status", "4");
        params.addBodyParameter("fromTable", fromTable + "");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageNum", pageNum + "");

        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // Returning false leaves any cached result unused, so the network response is what
                // fills the list.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    OrderBaseInfo bean = gson.fromJson(result, OrderBaseInfo.class);
                    // Only code 1 counts as success; any other code shows the server's msg as a
                    // toast and leaves the rows as they were.
                    if (bean.getCode() == 1) {
                        List<OrderListsInfo> lists = bean.getLists();
                        // The first page replaces the rows and pages on from 1; a later page is added to them.
                        if (pageNo == 1) {
                            data.clear();
                            page = 1;
                        }
                        data.addAll(lists);
                        // A new adapter over the same data list is set after every response
                        // instead of notifying the old one.
                        adapter = new MyOrderNoComment1Adapter(getContext(), data, fromTable);
                        lv_guide_select.setAdapter(adapter);

                    } else {
                        T.show(getContext(), bean.getMsg(), Toast.LENGTH_SHORT);
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the rows already held stay on screen.
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancellation, so the refresh spinner stops in every
                // case.
                lv_guide_select.onRefreshComplete();

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        page = 1;
    }
}
