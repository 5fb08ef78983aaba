/*
 * Shows the signed-in user's saved addresses in a pull-to-refresh list, fetched page by page from
 * the server, and hands the tapped address back to the calling screen. onResume and a pull-down
 * both reset to page one and set isRefresh, while a pull-up only advances the page number. Both
 * paths call getAddressList, whose callback clears the list only when isRefresh is set, then
 * appends the page and enables or disables pull-up according to whether the server reports another
 * page. Tapping an item returns it as a Serializable "address" extra with result code 200, and the
 * add button opens AddressEditActivity.
 */
package com.selviro.heiniubus.activity.mall;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.adapter.AddressChooseAdapter;
import com.selviro.heiniubus.bean.AddressBean;
import com.selviro.heiniubus.bean.BaseBean;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddressChooseActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIv_car_back;
    private TextView mTabLayout;
    private ImageView mIv_car_search;
    private Button mBtn_add_address;
    private PullToRefreshListView mLv_address;
    private Context context = this;
    /**
     * Read from SPUtils under "id" with -1 as the default, and sent unchanged as address.userId.
     */
    private int userId;
    /**
     * Set by onResume and pull-down and read in onSuccess, so the next code-1 response replaces
     * the list instead of appending to it; it is cleared only there, so after a failed refresh it
     * stays set for the following response.
     */
    private boolean isRefresh;
    private List<AddressBean> datas;
    private AddressChooseAdapter mAdapter;
    /**
     * One-based page number sent as pageNo; limit is the page size sent as pageNum.
     */
    private int start = 1;
    private int limit = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_choose);
        userId = (Integer) SPUtils.get(this, "id", -1);
        initView();
        initDatas();
    }

    private void initView() {

        mIv_car_back = (ImageView) findViewById(R.id.iv_car_back);
        mTabLayout = (TextView) findViewById(R.id.tabLayout);
        mIv_car_search = (ImageView) findViewById(R.id.iv_car_search);
        mIv_car_back.setOnClickListener(this);
        mBtn_add_address = (Button) findViewById(R.id.btn_add_address);
        mBtn_add_address.setOnClickListener(this);
        mLv_address = (PullToRefreshListView) findViewById(R.id.lv_address);
        ILoadingLayout startLabels = mLv_address
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mLv_address
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
        // Both directions start enabled; each code-1 response then keeps or removes pull-up.
        mLv_address.setMode(PullToRefreshBase.Mode.BOTH);
        mLv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                // PullToRefreshListView counts its header row in the position, so a tap at
                // position 1 maps to datas index 0.
                bundle.putSerializable("address", datas.get(position - 1));
                intent.putExtras(bundle);
                // The intent that started this screen is returned with the address added, and the
                // caller sees result code 200.
                setResult(200, intent);
                finish();
            }
        });
        mLv_address.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start = 1;
                limit = 10;
                // Marks the request as a reload so its page replaces the current rows rather than
                // being appended after them.
                isRefresh = true;
                getAddressList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // isRefresh is left unset here, so the next page is appended to what is already
                // shown.
                start++;
                getAddressList();
            }
        });
    }

    private void initDatas() {
        datas = new ArrayList<>();
        mAdapter = new AddressChooseAdapter(context, datas);
        mLv_address.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again after returning from AddressEditActivity, so a newly
        // saved address appears without a manual pull.
        start = 1;
        isRefresh = true;
        getAddressList();
    }

    private void getAddressList() {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!selAddrList");
        params.addBodyParameter("address.userId", String.valueOf(userId));
        params.addBodyParameter("pageNo", String.valueOf(start));
        params.addBodyParameter("pageNum", String.valueOf(limit));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Gson returns null for an empty body, which the check below reports as a server
                // error.
                BaseBean<List<AddressBean>> listAddress = new Gson().fromJson(result, new TypeToken<BaseBean<List<AddressBean>>>() {
                }.getType());
                if (listAddress == null) {
                    T.showShort(context, "服务器异常，数据加载失败！");
                    return;
                }
                if (listAddress.getCode() == 1) {
                    if (isRefresh) {
                        datas.clear();
                        isRefresh = false;
                    }
                    // With no next page the list is limited to pull-down, so no request for a page
                    // past the end can be made.
                    if (listAddress.isHasNext()) {
                        mLv_address.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mLv_address.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    datas.addAll(listAddress.getLists());
                    mAdapter.notifyDataSetChanged();
                    // Checked after the append, so the hint appears only when the whole list is
                    // empty, not merely the latest page.
                    if (datas.size() == 0) {
                        T.showShort(context, "您还没有地址，赶快去添加吧！");
                    }
                } else {
                    T.showShort(context, listAddress.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                T.showShort(context, "数据加载失败，请检查您的网络！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Called after either success or error, so the refresh indicator stops in both
                // cases.
                mLv_address.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_car_back:
                finish();
                break;
            case R.id.btn_add_address:
                Intent intent = new Intent(context, AddressEditActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
