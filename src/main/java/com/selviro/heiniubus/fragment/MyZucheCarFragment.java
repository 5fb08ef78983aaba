/*
 * Shows the car-rental orders for the user id stored in preferences in a pull-to-refresh list, and
 * opens PayCarActivity for a tapped order. initView wires the pull-down and pull-up gestures to
 * getNet. getNet posts a paged request and fills the shared data list, clearing it whenever page 1
 * comes back. onResume also reloads page 1. After every request, onFinished builds a fresh adapter
 * over data and ends the refresh animation, while page tracks the last page asked for and is reset
 * to 1 on resume, pull-down and destroy.
 */
package com.selviro.heiniubus.fragment;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.selviro.heiniubus.activity.car.PayCarActivity;
import com.selviro.heiniubus.adapter.MyTravelAdapter;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.bean.OrderBaseBean;
import com.selviro.heiniubus.bean.OrderBean;
import com.selviro.heiniubus.bean.OrderLists;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;
import com.selviro.heiniubus.uitl.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyZucheCarFragment extends BaseFragment {
    /**
     * Last page requested. Only pull-up advances it, and only when at least 20 rows are already
     * held.
     */
    private int page = 1;
    private PullToRefreshListView lv_guide_select;
    private MyTravelAdapter adapter;
    private ArrayList<OrderLists> data;
    /**
     * Formatted once when the view is built, so both last-updated labels show that moment rather
     * than the time of the latest fetch.
     */
    private String time;
    /**
     * Handed to MyTravelAdapter on every rebuild. It is kept in the arguments bundle so it comes
     * back when the fragment is re-created.
     */
    private int num;

    public MyZucheCarFragment() {
    }

    /**
     * Stores num in the arguments bundle as well as in the field, because onCreateView reads it
     * back from the arguments.
     */
    public MyZucheCarFragment(int num) {
        super();
        this.num = num;
        Bundle arguments = new Bundle();
        arguments.putInt("num", num);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myorder_fragment, container, false);
        // Reads num from the arguments, which the platform keeps across re-creation. This
        // overwrites the field set by the constructor.
        num = getArguments().getInt("num");
        initView(view);
        return view;
    }

    private void initView(View view) {
        data = new ArrayList<>();
        lv_guide_select = (PullToRefreshListView) view.findViewById(R.id.lv_guide_select);
        // BOTH enables pull-down to reload and pull-up to load more.
        lv_guide_select.setMode(PullToRefreshBase.Mode.BOTH);
        time = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL
                        | DateUtils.FORMAT_SHOW_TIME);
        lv_guide_select.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // getLoadingLayoutProxy() with no arguments addresses both the header and footer
                // layouts, so each handler rewrites the labels for its own direction.
                lv_guide_select.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                lv_guide_select.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                lv_guide_select.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:"
                        + time);
                // Resets paging so a later pull-up continues from page 2. getNet clears data when
                // the page-1 reply arrives.
                page = 1;
                getNet(1, 20);
            }

            //加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_guide_select.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                lv_guide_select.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                lv_guide_select.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:"
                        + time);

                // The next page is requested only once a full page of 20 is held. For example,
                // with 20 rows and page 1 this requests page 2, while with 15 rows it reloads page
                // 1, which replaces the list.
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
                Intent intent = new Intent(getContext(), PayCarActivity.class);
                LvCarBean lvCarBean = new LvCarBean();
                // Rows are read at position - 1, so list position 1 maps to data.get(0).
                lvCarBean.setLogo(data.get(position - 1).getSellerlogo());
                lvCarBean.setTitle(data.get(position - 1).getSellerName());
                lvCarBean.setPrice(data.get(position - 1).getTotal());
                OrderBean orderBean = new OrderBean();
                orderBean.setStartTime(data.get(position - 1).getUseCarBTime());
                orderBean.setEndTime(data.get(position - 1).getUseCarETime());
                orderBean.setStartAdd(data.get(position - 1).getGetOnCarAddress());
                orderBean.setEndAdd(data.get(position - 1).getGetOffCarAddress());
                // Order times are parsed as yyyy-MM-dd HH:mm. If either time fails to parse or is
                // null, totalDay is left unset and the screen still opens.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date starttime = formatter.parse(data.get(position - 1).getUseCarBTime());
                    Date endtime = formatter.parse(data.get(position - 1).getUseCarETime());
                    int day = TimeUtils.daysBetween(starttime, endtime);
                    orderBean.setTotalDay("" + day);
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                // Seller ids 4, 10 and 30 add a type extra of L, Z or J respectively. Any other id
                // adds no type extra.
                switch (data.get((int) id).getSellerId()) {
                    case 4:
                        intent.putExtra("type", "L");
                        break;
                    case 10:
                        intent.putExtra("type", "Z");
                        break;
                    case 30:
                        intent.putExtra("type", "J");
                        break;
                }
                bundle.putSerializable("lvCarBean", lvCarBean);
                bundle.putSerializable("orderBean", orderBean);
                bundle.putString("orderID", data.get(position - 1).getCode());
                bundle.putDouble("sumPrice", data.get(position - 1).getPaymentMon());
                // Status is passed as its string form.
                bundle.putString("status", data.get(position - 1).getStatus() + "");
                bundle.putString("exit", "TC");

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this fragment, such as from PayCarActivity, resets paging and reloads the
        // first page.
        page = 1;
        getNet(1, 20);
    }

    /**
     * Posts a page request for the stored user id, or -1 if none is stored, and merges the reply
     * into data. pageNo starts at 1 and pageNum is the page size, which is 20 from every caller
     * here.
     */
    private void getNet(int pageNo, int pageNum) {
        int id = (int) SPUtils.get(getContext(), "id", -1);
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!selOrderList");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("userOrder.userId", id + "");
        params.addBodyParameter("fromTable", "1");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageNum", pageNum + "");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                // A response code of 1 means success. Any other code shows the server's msg as a
                // toast and leaves data unchanged.
                OrderBaseBean orderBaseBean = gson.fromJson(result, OrderBaseBean.class);
                if (orderBaseBean.getCode() == 1) {
                    List<OrderLists> lists = orderBaseBean.getLists();
                    // Page 1 replaces the list so a reload does not duplicate rows; later pages
                    // append.
                    if (pageNo == 1) {
                        data.clear();
                    }
                    data.addAll(lists);
                } else {
                    T.show(getContext(), orderBaseBean.getMsg(), Toast.LENGTH_SHORT);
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
                // Runs after success or error, so the list is rebound and the refresh indicator
                // stopped either way. A new adapter is built over the same data list each time.
                adapter = new MyTravelAdapter(getContext(), data,num);
                lv_guide_select.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                lv_guide_select.onRefreshComplete();
            }

            @Override
            public boolean onCache(String result) {
                // Returning false means a cached body is not taken as the result.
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
