/*
 * Lists the signed-in user's status-7 orders in a pull-to-refresh list, twenty per page, and opens
 * PayCarActivity with the details of a tapped order. onCreateView restores num and calls initView,
 * which creates the shared data list and wires the pull and tap handlers. onResume and both pull
 * gestures call getNet. getNet posts the stored user id and page number, merges the server answer
 * into data, and in onFinished rebuilds the adapter and ends the refresh. The page field is the
 * paging cursor: the pull-up handler advances it, and onResume, pull-down and onDestroy reset it
 * to 1.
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

public class MyTravelCarFragment extends BaseFragment {

    private PullToRefreshListView lv_guide_select;
    /**
     * Highest page asked for since the last reset; pull-up moves it forward only while data holds
     * at least 20 rows.
     */
    private int page = 1;
    private String time;
    private int num;
    private MyTravelAdapter adapter;
    private ArrayList<OrderLists> data;

    public MyTravelCarFragment() {
    }

    /**
     * num is only handed on to every MyTravelAdapter that getNet builds; it is kept in the
     * arguments, so a fragment that the system makes again has it too.
     */
    public MyTravelCarFragment(int num) {
        this.num = num;
        Bundle arguments = new Bundle();
        arguments.putInt("num", num);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.myorder_fragment, container, false);
        // The arguments must hold num, as the int constructor sets them; the value is read again
        // each time a view is made.
        num = getArguments().getInt("num");

        initView(view);

        return view;
    }

    private void initView(View view) {
        // One list per view: getNet's callback fills it, every adapter made in onFinished shows
        // it, and the tap handler reads rows from it.
        data = new ArrayList<>();
        lv_guide_select = (PullToRefreshListView) view.findViewById(R.id.lv_guide_select);
        lv_guide_select.setMode(PullToRefreshBase.Mode.BOTH);
        // Read once when the view is built, so both last-updated labels show that moment rather
        // than the time of the latest load.
        time = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        lv_guide_select.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_guide_select.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                lv_guide_select.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                lv_guide_select.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);

                // The answer to page 1 replaces the list.
                page = 1;
                getNet(1, 20);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_guide_select.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                lv_guide_select.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                lv_guide_select.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);

                // Example: after pages 1 and 2 (40 rows) page is 2, so this asks for page 3. With
                // 15 rows it reloads page 1 instead, which replaces the list while page keeps its
                // value.
                if (data.size() >= 20) {
                    getNet(++page, 20);
                } else {
                    getNet(1, 20);
                }
            }
        });
        lv_guide_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getContext(), PayCarActivity.class);
                LvCarBean lvCarBean = new LvCarBean();
                // Positions here run one ahead of data indexes, so every lookup subtracts 1. The
                // order needs at least one shop entry, whose logo and name label the car.
                lvCarBean.setLogo(data.get(position - 1).getShopList().get(0).getLogo());
                lvCarBean.setTitle(data.get(position - 1).getShopList().get(0).getName());
                lvCarBean.setPrice(data.get(position - 1).getTotal());
                OrderBean orderBean = new OrderBean();
                orderBean.setStartTime(data.get(position - 1).getUseCarBTime());
                orderBean.setEndTime(data.get(position - 1).getUseCarETime());
                orderBean.setStartAdd(data.get(position - 1).getGetOnCarAddress());
                orderBean.setEndAdd(data.get(position - 1).getGetOffCarAddress());
                // Both use-car times must match this pattern. If either is missing or fails to
                // parse, totalDay stays unset and the tap still opens the page.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date starttime = formatter.parse(data.get(position - 1).getUseCarBTime());
                    Date endtime = formatter.parse(data.get(position - 1).getUseCarETime());
                    // The day count from TimeUtils is stored as text in orderBean.
                    int day = TimeUtils.daysBetween(starttime, endtime);
                    orderBean.setTotalDay("" + (day));
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                // The seller id picks the type extra for PayCarActivity: 4 gives "L", 10 gives
                // "Z", 30 gives "J", and any other id adds no type extra.
                switch (data.get((int) id).getSellerId()){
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
                // PayCarActivity gets the two beans plus the order code, paid amount, status as
                // text and a fixed exit value "TC".
                bundle.putSerializable("lvCarBean", lvCarBean);
                bundle.putSerializable("orderBean", orderBean);
                bundle.putString("orderID", data.get(position - 1).getCode());
                bundle.putDouble("sumPrice", data.get(position - 1).getPaymentMon());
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
        // Coming back to the fragment, for example from PayCarActivity, reloads page 1 and
        // restarts paging, so the list starts over from the first twenty rows.
        page = 1;
        getNet(1, 20);
    }

    private void getNet(int pageNo, int pageNum) {
        // The user id is read from SPUtils under "id"; when none is stored, -1 is sent.
        int id = (int) SPUtils.get(getContext(), "id", -1);
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!selOrderList");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("userOrder.userId", id + "");
        // Besides the user, status 7 is the only filter here, while MyZhuancheCarFragment filters
        // by seller id 10 instead.
        params.addBodyParameter("userOrder.status", "7");
        params.addBodyParameter("fromTable", "1");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageNum", pageNum + "");

        // The reply is handled asynchronously: onSuccess or onError runs first, then onFinished.
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                OrderBaseBean orderBaseBean = gson.fromJson(result, OrderBaseBean.class);
                // Only code 1 counts as success. Any other code shows the server message and
                // leaves data as it was. Page 1 replaces the list; a later page is added to it.
                if (orderBaseBean.getCode() == 1) {
                    List<OrderLists> lists = orderBaseBean.getLists();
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
                // A failed request only logs the message; data keeps its rows and onFinished still
                // redraws them.
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // A new adapter over the same data is set after every request, whatever its
                // outcome, and onRefreshComplete ends the pull animation that started the load.
                adapter = new MyTravelAdapter(getContext(), data, num);
                lv_guide_select.setAdapter(adapter);
                lv_guide_select.onRefreshComplete();
            }

            @Override
            public boolean onCache(String result) {
                // Returning false means no cached answer is used; the list waits for the network
                // reply.
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the cursor as the fragment ends; onResume sets it to 1 again anyway before the
        // next load.
        page = 1;
    }
}
