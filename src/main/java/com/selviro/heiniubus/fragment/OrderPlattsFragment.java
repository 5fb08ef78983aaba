/*
 * Lists the logged-in user's orders in a pull-to-refresh list whose single adapter is created
 * along with the view. Pull-down and onResume request page 1, and pull-up requests the next page
 * when at least 20 rows are held. initData sends the request only when the stored login flag is
 * set. A successful page-1 reply replaces the rows and resets pageNo, later pages append, and each
 * finished request ends the refresh animation.
 */
package com.selviro.heiniubus.fragment;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.adapter.OrderPlattsAdapter;
import com.selviro.heiniubus.bean.BaseBean;
import com.selviro.heiniubus.bean.OrderService;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderPlattsFragment extends BaseFragment {

    /**
     * Host context captured in onAttach. It is used for preferences, toasts and the adapter.
     */
    private Context mContext;
    private PullToRefreshListView lv_service_order;
    private List<OrderService> data;
    private OrderPlattsAdapter adapter;
    /**
     * Page counter advanced by pull-up before each next-page request. It goes back to 1 only when
     * a page-1 reply succeeds.
     */
    int pageNo = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_platts_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        lv_service_order = (PullToRefreshListView) view.findViewById(R.id.lv_service_order);
        lv_service_order.setMode(PullToRefreshBase.Mode.BOTH);
        lv_service_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With a full page of 20 rows and pageNo 1, this asks for page 2. With fewer rows
                // it reloads page 1, which replaces the list.
                if (data.size() >= 20) {
                    pageNo++;
                    initData(pageNo);
                } else {
                    initData(1);
                }
            }
        });
        // The adapter holds this same list instance, so onSuccess updates it in place and only
        // needs to notify.
        data = new ArrayList<>();
        adapter = new OrderPlattsAdapter(mContext, data);
        lv_service_order.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData(1);
    }

    /**
     * 请求数据
     */
    private void initData(final int page) {
        // Without the login flag, only a toast is shown and no request is sent.
        boolean isLogin = (boolean) SPUtils.get(mContext, "login_status", false);
        if (!isLogin) {
            T.showShort(mContext, "您还没有登录！");
        } else {
            RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!selOrderList");
            // The user id comes from preferences and is 0 if absent. No page size is sent with
            // this request.
            params.addBodyParameter("userOrder.userId", "" + (int) SPUtils.get(mContext, "id", 0));
            params.addBodyParameter("fromTable", "1");
            params.addBodyParameter("pageNo", "" + page);
            x.http().post(params, new Callback.CacheCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    L.e("Service-order", result);
                    Gson gson = new Gson();
                    // TypeToken keeps the generic List<OrderService> element type, which a plain
                    // class literal would lose to erasure.
                    BaseBean<List<OrderService>> bean = gson.fromJson(result, new TypeToken<BaseBean<List<OrderService>>>() {
                    }.getType());
                    if (bean.getCode() == 1) {
                        // the first page replaces the list instead of appending to it, and pages on from 1
                        if (page == 1) {
                            data.clear();
                            pageNo = 1;
                        }
                        data.addAll(bean.getLists());
                        adapter.notifyDataSetChanged();
                    }
                }

                // onError, onCancelled and onFinished each end the refresh animation, so the
                // indicator stops however the request ends.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    L.e(ex.getMessage());
                    lv_service_order.onRefreshComplete();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    lv_service_order.onRefreshComplete();
                }

                @Override
                public void onFinished() {
                    lv_service_order.onRefreshComplete();
                }

                @Override
                public boolean onCache(String result) {
                    return false;
                }
            });
        }
    }
}
