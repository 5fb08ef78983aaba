/*
 * Shows and sends the message thread attached to one service order. The order comes in as the
 * Serializable extra "OrderService", and its id is the key of both requests. getMsg posts a paged
 * list request with the stored token: page 1 replaces the shared msgs list and later pages append
 * to it. Pull-down and onResume reset paging to page 1, and pull-up moves to the next page. addMsg
 * posts the typed text and, when the server answers with code "1", clears the input and reloads
 * page 1 so the new message appears.
 */
package com.selviro.heiniubus.activity.mine;

import com.selviro.heiniubus.cons.Cons;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.adapter.MsgAdpter;
import com.selviro.heiniubus.bean.Msg;
import com.selviro.heiniubus.bean.MsgRootBean;
import com.selviro.heiniubus.bean.OrderService;
import com.selviro.heiniubus.bean.UserRoot;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ServiceChatActivity extends Activity implements View.OnClickListener{
    private EditText ed_content;
    private Button send;
    private MsgAdpter msgAdpter;
    /**
     * The one list behind the adapter. The refresh listener and the request callbacks clear it or
     * append to it, so the adapter must be notified after each change.
     */
    private ArrayList<Msg>msgs;

    private PullToRefreshListView pv_chat;
    private ImageView back;
    private TextView tv_save;
    private OrderService order;
    private Intent intent ;
    private String time;
    /**
     * Number of the last page requested. It is reset to 1 on every reload from the start, and
     * pull-up pre-increments it.
     */
    private int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat);
        intent=getIntent();
        // Needs extras holding "OrderService". Both getMsg and addMsg read order.getId() from this
        // object.
        order= (OrderService) intent.getExtras().getSerializable("OrderService");
        initView();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well as on each return to the screen, so the first load also
        // happens here. The adapter is rebuilt over the same msgs list, and page 1 of 20 is
        // requested.
        msgAdpter=new MsgAdpter(getApplicationContext(),msgs);
        pv_chat.setAdapter(msgAdpter);
        msgAdpter.notifyDataSetChanged();
        // Stops any refresh indicator left over from before the activity was paused.
        pv_chat.onRefreshComplete();
        page=1;
        getMsg(1, 20);
    }

    private void initEvents() {
        back.setOnClickListener(this);
        send.setOnClickListener(this);
        tv_save.setText("订单留言");
    }

    private void initView() {
        msgs = new ArrayList<>();
        msgAdpter=new MsgAdpter(this,msgs);
        tv_save= (TextView) findViewById(R.id.tv_save);
        back= (ImageView) findViewById(R.id.iv_back);
        send = (Button) findViewById(R.id.btn_send);
        ed_content= (EditText) findViewById(R.id.ed_content);
        pv_chat= (PullToRefreshListView) findViewById(R.id.pv_chat);
        pv_chat.setAdapter(msgAdpter);
        // Formatted once when the screen is built, so both pull labels show this creation time,
        // not the time of each refresh.
        time = DateUtils.formatDateTime(ServiceChatActivity.this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        pv_chat.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pv_chat.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                pv_chat.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                pv_chat.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:"+time);
                // Clears the rows at once so stale messages vanish while the request runs;
                // getMsg's page-1 branch clears again when the answer arrives.
                msgs.clear();
                msgAdpter.notifyDataSetChanged();
                page=1;
                getMsg(1,20);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pv_chat.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                pv_chat.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                pv_chat.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:"+time);
                // Example: after the first load page is 1, so the first pull-up sets it to 2 and
                // asks for pageNo 2 with pageNum 20. Each further pull-up adds one more.
                getMsg(++page, 20);

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_send:
                String content=ed_content.getText().toString();
                // Input that is empty or only whitespace is ignored silently. Other text is sent
                // as typed, without trimming.
                if (content!=null&&content.trim().toString().length()>0){
                    addMsg(content);
                }
                break;
        }
    }
    /**
     * Posts the order id, token, page number and page size. The JSON answer is parsed into
     * MsgRootBean, and its data goes into msgs.
     */
    private void getMsg(final int pageNo, final int pageNum) {
        String token = (String) SPUtils.get(this, "token", "");
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!interflowList");
        params.addBodyParameter("interflow.orderId", "" + order.getId());
        params.addBodyParameter("token", token);
        params.addBodyParameter("pageNo", String.valueOf(pageNo));
        params.addBodyParameter("pageNum", String.valueOf(pageNum));

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.d("zjk", "getMsg():" + result);
                Gson gson = new Gson();
                MsgRootBean msgRootBean= gson.fromJson(result, MsgRootBean.class);
                // Replacing on page 1 keeps a reload, such as the one after sending, from
                // duplicating rows. Later pages are appended in the order the server sends them.
                if (pageNo == 1) {
                    msgs.clear();
                }
                msgs.addAll(msgRootBean.getData());
                msgAdpter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // onFinished runs after success, error or cancellation, so the pull-to-refresh
            // indicator stops even when the request fails.
            @Override
            public void onFinished() {
                msgAdpter.notifyDataSetChanged();
                pv_chat.onRefreshComplete();
            }

            // Returning false tells xUtils not to use a cached response, so only the network
            // result fills the list.
            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }
    private void addMsg(String content) {
        String token = (String) SPUtils.get(this, "token", "");
        // User id from preferences; it defaults to -1 and is then sent as "-1".
        int id = (int) SPUtils.get(this, "id", -1);
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!addInterflow");
        params.addBodyParameter("token", token);
        params.addBodyParameter("interflow.userId", "" +id);
        params.addBodyParameter("interflow.orderId", "" + order.getId());
        params.addBodyParameter("interflow.content", content);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                UserRoot user = gson.fromJson(result, UserRoot.class);
                // The code is compared as the string "1". Any other code shows the server's
                // message and leaves the typed text in place.
                if (!"1".equals(user.getCode())) {
                    T.showShort(getApplicationContext(), user.getMsg());
                } else {
                    // The list is read again once the message is stored, so that it shows there.
                    ed_content.setText("");
                    page=1;
                    getMsg(1,20);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows a toast and keeps the input, so the same text can be
                // sent again.
                T.showShort(getApplicationContext(), "发送失败！");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        page=1;
        super.onDestroy();
    }
}
