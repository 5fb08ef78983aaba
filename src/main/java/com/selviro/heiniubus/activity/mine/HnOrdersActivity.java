/*
 * Shows the signed-in user's orders, lets the user filter them by status, and opens PayCarActivity
 * for a tapped order. onResume builds the views and listeners, then getNet posts the user id
 * stored under "id", the current status filter and paging values to the order-list endpoint and
 * refills the shared data list behind HnAdapter. Three controls change the filter: the lv_status
 * list, the spinner and the dialog opened from tv_selectStatus. Each one writes the status field
 * before calling getNet, because getNet reads that field when it builds the request. Item clicks
 * read the same data list to fill the extras passed to PayCarActivity.
 */
package com.selviro.heiniubus.activity.mine;

import com.selviro.heiniubus.cons.Cons;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.car.PayCarActivity;
import com.selviro.heiniubus.adapter.HnAdapter;
import com.selviro.heiniubus.adapter.OrderTypeAdapter;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.bean.OrderBaseInfo;
import com.selviro.heiniubus.bean.OrderBean;
import com.selviro.heiniubus.bean.OrderListsInfo;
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

public class HnOrdersActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_hnOrderBack;
    private TextView tv_selectStatus;
    private Spinner spinner;
    private ArrayList<String> orderstatus;
    private ArrayAdapter<String> stringArrayAdapter;
    private PullToRefreshListView lv_orderslist;
    private FrameLayout fl_menu;
    private HnAdapter adapter;
    /**
     * Backing list shared by HnAdapter and the item-click handler; getNet clears and refills this
     * same object, so the adapter has to be notified after each change.
     */
    private ArrayList<OrderListsInfo> data;
    private ListView lv_status;
    private OrderTypeAdapter orderTypeAdapter;
    private boolean isclick =false;
    /**
     * Status filter sent with the next request: empty means the parameter is left out, while "7"
     * or "8" is sent as userOrder.status. The filter controls write it and getNet reads it.
     */
    private String status ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hn_orders);

    }

    @Override
    protected void onResume() {
        // Views, adapters and listeners are built here rather than in onCreate, so each return to
        // this screen rebuilds them with a fresh empty data list and reloads the first page of 20
        // orders.
        initView();
        initEvents();
        getNet(1,20);
        super.onResume();
    }

    private void initEvents() {
        iv_hnOrderBack.setOnClickListener(this);
        tv_selectStatus.setOnClickListener(this);
    }

    private void initView() {
        // The order of these three labels fixes the mapping used by every filter handler: index 0
        // means no filter, 1 sends "7" and 2 sends "8".
        orderstatus = new ArrayList<>();
        data = new ArrayList<>();
        orderstatus.add("全部订单");
        orderstatus.add("已完成");
        orderstatus.add("已取消");
        spinner = (Spinner) findViewById(R.id.sp_select);
        adapter = new HnAdapter(getApplicationContext(), data);
        stringArrayAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, orderstatus);
        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(stringArrayAdapter);
        iv_hnOrderBack = (ImageView) findViewById(R.id.iv_hnOrderBack);
        tv_selectStatus = (TextView) findViewById(R.id.tv_selectStatus);
        tv_selectStatus.setText("全部订单");
        lv_orderslist = (PullToRefreshListView) findViewById(R.id.lv_orderslist);
        lv_orderslist.setAdapter(adapter);
        fl_menu = (FrameLayout) findViewById(R.id.fl_menu);
        lv_status= (ListView) findViewById(R.id.lv_status);
        orderTypeAdapter = new OrderTypeAdapter(getApplicationContext(), orderstatus);
        lv_status.setAdapter(orderTypeAdapter);
        orderTypeAdapter.notifyDataSetChanged();
        lv_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_selectStatus.setText(orderstatus.get(position));
                // The nested ternary gives the same mapping as the spinner and the dialog; for
                // example, tapping the third row (position 2) sets "8", reloads page 1 and then
                // hides the status list.
                status = position == 0 ? "" : position == 1 ? "7" : "8";
                getNet(1, 20);
                lv_status.setVisibility(View.GONE);
            }
        });

        //点击条目跳转相应的界面
        lv_orderslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are read from data at position-1, so the click position is taken to be one
                // ahead of the list index; tapping position 1 opens data[0].
                Intent intent = new Intent(getApplicationContext(),PayCarActivity.class);
                LvCarBean lvCarBean = new LvCarBean();
                lvCarBean.setLogo(data.get((position-1)).getSellerlogo());
                lvCarBean.setTitle(data.get(position-1).getSellerName());
                lvCarBean.setPrice(data.get(position-1).getTotal());
                OrderBean orderBean = new OrderBean();
                orderBean.setStartTime(data.get(position-1).getUseCarBTime());
                orderBean.setEndTime(data.get(position-1).getUseCarETime());
                orderBean.setStartAdd(data.get(position-1).getGetOnCarAddress());
                orderBean.setEndAdd(data.get(position-1).getGetOffCarAddress());
                // Both times must match yyyy-MM-dd HH:mm. If either one fails to parse or is null,
                // the exception is only printed, totalDay stays unset and the screen still opens.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date starttime = formatter.parse(data.get(position-1).getUseCarBTime());
                    Date endtime = formatter.parse(data.get(position-1).getUseCarETime());
                    int day = TimeUtils.daysBetween(starttime, endtime);
                    orderBean.setTotalDay(day + "");
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }
                // The order's code, payment amount and status go out as plain extras beside the
                // two serialized beans; status becomes a string by concatenation with "".
                Bundle bundle = new Bundle();
                intent.putExtra("type","Z");
                bundle.putSerializable("lvCarBean",lvCarBean);
                bundle.putSerializable("orderBean",orderBean);
                bundle.putString("orderID",data.get(position-1).getCode());
                bundle.putDouble("sumPrice",data.get(position-1).getPaymentMon());
                bundle.putString("status",""+data.get(position-1).getStatus());
                bundle.putString("exit","TC");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same position-to-status mapping as the status list; each branch reloads
                // page 1 of 20 and keeps the spinner visible.
                if (position == 0) {
                    status ="";
                    getNet(1, 20);
                } else if(position == 1){
                    status = "7";
                    getNet(1, 20);
                }else{
                    status = "8";
                    getNet(1,20);
                }
                parent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parent.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hnOrderBack:
                finish();
                break;

            case R.id.tv_selectStatus:
                dostatus();
                break;
        }
    }

    /**
     * This is the tv_selectStatus route for changing the filter; it only opens the choice dialog.
     */
    private void dostatus() {
        dialog();

    }

    private void getNet(int pageNo, int pageNum) {
        // Reads back the user id that login saved under "id"; when no id is saved, the default -1
        // is sent as userOrder.userId.
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!selOrderList");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("userOrder.userId", id + "");
        // An empty status leaves userOrder.status out of the request entirely, so the first filter
        // choice sends no status parameter.
        if(!TextUtils.isEmpty(status)){
            params.addBodyParameter("userOrder.status", status);
        }
        params.addBodyParameter("fromTable", "1");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageNum", pageNum + "");

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                L.e("CarList",result);
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    OrderBaseInfo bean = gson.fromJson(result, OrderBaseInfo.class);
                    // Only code 1 replaces the rows; any other code keeps the current rows and
                    // shows the server's message. The list is cleared and refilled in place rather
                    // than reassigned, because the adapter holds this same list object.
                    if (bean.getCode() == 1) {
                        List<OrderListsInfo> lists = bean.getLists();
                        data.clear();
                        data.addAll(lists);
                        adapter.notifyDataSetChanged();
                    } else {
                        T.show(getApplicationContext(), bean.getMsg(), Toast.LENGTH_SHORT);
                    }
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
                adapter.notifyDataSetChanged();
                lv_orderslist.onRefreshComplete();
            }
        });
    }
    //选择订单状态的对话框
    private void dialog() {
        // The labels match orderstatus in order. The dialog opens with the first entry checked,
        // whatever the current filter is. Picking an item updates the label, sets status by the
        // shared mapping, reloads page 1 and closes the dialog.
        final String statusNames[] = new String[]{"全部订单", "已完成", "已取消"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择");
        builder.setSingleChoiceItems(statusNames, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    tv_selectStatus.setText(statusNames[which]);
                    status = "";
                    getNet(1,20);
                } else if(which == 1){
                    tv_selectStatus.setText(statusNames[which]);
                    status = "7";
                    getNet(1,20);
                }else{
                    tv_selectStatus.setText(statusNames[which]);
                    status = "8";
                    getNet(1,20);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
