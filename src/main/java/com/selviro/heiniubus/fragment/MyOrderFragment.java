/*
 * Lists one order type's orders with status 1 in a pull-to-refresh list, 20 rows per page from the
 * selOrderList endpoint, with no handling for taps on rows. onResume and pull-down load page 1,
 * pull-up loads the next page or page 1 again, and each successful response refills data and
 * attaches a new MyOrder1Adapter. flag comes from the fragment arguments and is sent as fromTable
 * and passed to the adapter.
 */
package com.selviro.heiniubus.fragment;

import com.selviro.heiniubus.cons.Cons;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.adapter.MyOrder1Adapter;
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

public class MyOrderFragment extends BaseFragment {
    // 订单类型，作为 fromTable 提交
    private int flag;

    public MyOrderFragment() {
    }

    /**
     * flag also goes into the arguments because onCreateView overwrites the field from them.
     */
    public MyOrderFragment(int flag) {
        this.flag = flag;
        Bundle arguments = new Bundle();
        arguments.putInt("flag", flag);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        flag = getArguments().getInt("flag");
        View view = inflater.inflate(R.layout.myorder_fragment, container, false);
        initView(view);
        return view;
    }

    //列表数据
    private ArrayList<OrderListsInfo> data;
    //适配器
    private MyOrder1Adapter adapter;
    //下拉刷新
    private PullToRefreshListView lv_guide_select;
    /**
     * Advanced by pull-up; set back to 1 when page 1 loads and in onDestroy.
     */
    private int page = 1;
    //刷新时间
    private String time;

    private void initView(View view) {
        data = new ArrayList<>();
        lv_guide_select = (PullToRefreshListView) view.findViewById(R.id.lv_guide_select);

        // No adapter is attached here; the first successful getNet attaches one.
        lv_guide_select.setMode(PullToRefreshBase.Mode.BOTH);
        // Formatted once, so both labels keep showing when the view was built, not the latest
        // refresh.
        time = DateUtils.formatDateTime(getContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        lv_guide_select.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                lv_guide_select.getLoadingLayoutProxy().setRefreshingLabel(
                        "正在刷新");
                lv_guide_select.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                lv_guide_select.getLoadingLayoutProxy().setReleaseLabel(
                        "开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + time);

                // Pull-down always asks for the first 20 rows, which replace data.
                getNet(1, 20);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 上拉加载
                lv_guide_select.getLoadingLayoutProxy()
                        .setRefreshingLabel("正在加载");
                lv_guide_select.getLoadingLayoutProxy()
                        .setPullLabel("上拉加载更多");
                lv_guide_select.getLoadingLayoutProxy().setReleaseLabel(
                        "开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后加载时间:" + time);
                // 20 or more shown rows move to the next page; a shorter list is reloaded from
                // page 1. Example: 20 rows ask for page 2, then 40 rows ask for page 3, while 12
                // rows ask for page 1.
                if (data.size() >= 20) {
                    getNet(++page, 20);
                } else {
                    getNet(1, 20);
                }

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, replacing the rows and resetting page.
        getNet(1, 20);
    }

    /**
     * @param pageNo  第几页
     * @param pageNum 每页条数
     */
    private void getNet(int pageNo, int pageNum) {
        // User id from SPUtils, -1 when nothing is stored.
        int id = (int) SPUtils.get(getContext(), "id", -1);
        RequestParams params = new RequestParams(Cons.BASE_URL + "/api/in/shop!selOrderList");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("userOrder.userId", "" + id);
        params.addBodyParameter("userOrder.status", "1");
        params.addBodyParameter("fromTable", "" + flag);
        params.addBodyParameter("pageNo", "" + pageNo);
        params.addBodyParameter("pageNum", "" + pageNum);

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    OrderBaseInfo bean = gson.fromJson(result, OrderBaseInfo.class);
                    // Only code 1 changes the list; other codes show the server's message, and an
                    // empty body does nothing.
                    if (bean.getCode() == 1) {
                        List<OrderListsInfo> lists = bean.getLists();
                        // The first page replaces the rows and pages on from 1; a later page is added to them.
                        if (pageNo == 1) {
                            data.clear();
                            page = 1;
                        }
                        data.addAll(lists);
                        // A fresh adapter over data replaces the old one after every load.
                        adapter = new MyOrder1Adapter(getContext(), data, flag);
                        lv_guide_select.setAdapter(adapter);
                    } else {
                        T.show(getContext(), bean.getMsg(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the current rows stay.
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Called after success, error or cancel, so the refresh indicator stops in every
                // case.
                lv_guide_select.onRefreshComplete();
            }

            @Override
            public boolean onCache(String result) {
                // false keeps xUtils from using a cached response in place of the network result.
                return false;
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        page = 1;
    }
}
