/*
 * Shows the bus ticket orders of the user whose id is stored in preferences, in a pull-to-refresh
 * list, and opens payment or a detail screen when a row is tapped. onCreate builds the views and
 * fires getNet, whose JSON reply replaces the contents of the shared data list that the adapter
 * renders; both pull gestures call getNet again. Tapping a row sends that order's id and password
 * to getOrder, which unwraps an XML reply, and parseXMLWithPull turns it into a TicketOrder for
 * getTicketOrder. That last step reads the tapped row through num, so num must hold the row
 * position before the reply arrives.
 */
package com.selviro.heiniubus.activity.mine;

import com.selviro.heiniubus.cons.Cons;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.ticket.TikectsDetailActivity;
import com.selviro.heiniubus.adapter.BusOrderAdapter;
import com.selviro.heiniubus.bean.BusOrderListRoot;
import com.selviro.heiniubus.bean.List;
import com.selviro.heiniubus.bean.TicketOrder;
import com.selviro.heiniubus.uitl.EncryptUtil;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.PayUitls;
import com.selviro.heiniubus.uitl.SPUtils;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 汽车票订单
 */

public class BusOrderListActivity extends Activity {
    private ImageView iv_back;
    private ImageView iv_save;
    private TextView tv_title;
    private PullToRefreshListView lv_guide_select;
    /**
     * Shared with the adapter as its backing list, so it must stay this same instance; the code
     * refills it in place and then calls notifyDataSetChanged.
     */
    private ArrayList<List> data;
    private BusOrderAdapter adapter;
    /**
     * Formatted once in initView, so both "last updated" labels show when the screen was built,
     * not when data last arrived.
     */
    private String time;
    /**
     * Starts at 1; pull-up raises it only when at least 20 rows are shown, and onDestroy sets it
     * back to 1.
     */
    private int page = 1;
    //客运汽车票
    private TicketOrder ticketOrders = null;
    /**
     * List position of the last tapped row as reported by the ListView; getTicketOrder subtracts
     * one from it to index data.
     */
    private int num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_order_list);
        initView();
        initEvents();
        // The first load asks for page 1 with 20 rows per page.
        getNet(1, 20);
    }

    private void initEvents() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();//返回
            }
        });
    }

    private void initView() {
        data = new ArrayList<>();
        iv_back = (ImageView) findViewById(R.id.iv_saveBack);
        iv_save = (ImageView) findViewById(R.id.iv_travel_save);
        // INVISIBLE hides the save icon but keeps its space in the title bar.
        iv_save.setVisibility(View.INVISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_save);
        tv_title.setText("汽车票订单");
        // The adapter reads data directly, so later changes to data only need a notify to show up.
        adapter = new BusOrderAdapter(getApplicationContext(), data);
        lv_guide_select = (PullToRefreshListView) findViewById(R.id.lv_guide_select);

        lv_guide_select.setAdapter(adapter);

        // BOTH enables pull-down refresh and pull-up loading, handled by the two callbacks below.
        lv_guide_select.setMode(PullToRefreshBase.Mode.BOTH);
        time = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        lv_guide_select.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            //下拉
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_guide_select.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");// 刷新时
                lv_guide_select.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 刚下拉时
                lv_guide_select.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                // Emptying the list first means the user sees an empty list until the reply fills
                // it again.
                data.clear();
                adapter.notifyDataSetChanged();
                getNet(1, 20);
            }

            //上拉
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_guide_select.getLoadingLayoutProxy().setRefreshingLabel("正在加载");// 刷新时
                lv_guide_select.getLoadingLayoutProxy().setPullLabel("上拉加载更多");// 上拉时
                //松开时显示开始加载
                lv_guide_select.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                //显示更新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                // 20 or more rows counts as a full page: with 20 rows shown, page goes from 1 to 2
                // and getNet is called with 2; with fewer rows the list is reset and page 1 is
                // requested again.
                if (data.size() >= 20) {
                    page++;
                    getNet(page, 20);
                } else {
                    data.clear();
                    adapter.notifyDataSetChanged();
                    getNet(1, 20);
                }
            }
        });
        lv_guide_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions from this list run one past data indexes, so position 1 maps to
                // data.get(0); the order id and password of that row go to getOrder.
                getOrder(data.get(i - 1).getPyorderid(), data.get(i - 1).getPypasswd());
                // getOrder only starts an asynchronous request, so setting num right after it
                // still happens before getTicketOrder reads it in the reply handler.
                num = i;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Posts the order-list query for the stored user id; the id defaults to -1 when none is saved
     * and is sent as text, while the menu, seller and table values are fixed.
     */
    private void getNet(int pageNo, int pageNum) {

        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);

        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!selOrderList");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("commodity.menuId", "12");
        params.addBodyParameter("userOrder.userId", id + "");
        params.addBodyParameter("userOrder.sellerId", "87");
        params.addBodyParameter("fromTable", "1");

        // CacheCallback lets xUtils offer a cached reply first; onCache returning false means that
        // copy is not used, so the network reply is still processed.
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();

                BusOrderListRoot busOrderListRoot = gson.fromJson(result, BusOrderListRoot.class);

                // Clearing before addAll makes each reply replace the shown rows rather than add
                // to them.
                data.clear();

                data.addAll(busOrderListRoot.getLists());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the message is logged; onFinished still runs afterwards and ends the
                // refresh animation.
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // Runs after success, error or cancel, so the refresh indicator is closed here in
                // each case; setting the same adapter again and notifying redraws the list from
                // data.
                lv_guide_select.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                lv_guide_select.onRefreshComplete();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the page counter when the screen is torn down.
        page = 1;
    }

    /**
     * Asks the ticket service for one order's details; the reply is handled entirely in onSuccess
     * below.
     */
    private void getOrder(String orderID, String orderPassword) {
        // The signature is the lowercase MD5 of unitID, orderID, orderPassword, idCard and
        // obsoleteOrder in that order with a key appended, so a change to any of those body values
        // must also be made in this string.
        String SignData = EncryptUtil.md5("unitID=YOUR_UNIT_ID&orderID=" + orderID + "&orderPassword=" + orderPassword + "&idCard=&obsoleteOrder=1YOUR_SIGN_KEY").toLowerCase();
        RequestParams params = new RequestParams(Cons.BASE_URL + "/st6_ticket_APP/sell/GetOrder");
        params.addBodyParameter("partnerID", "x_app");
        params.addBodyParameter("signType", "");
        params.addBodyParameter("signData", SignData);
        params.addBodyParameter("unitID", "YOUR_UNIT_ID");
        params.addBodyParameter("orderID", orderID);
        params.addBodyParameter("orderPassword", orderPassword);
        params.addBodyParameter("idCard", "");
        params.addBodyParameter("obsoleteOrder", "1");
        params.addBodyParameter("ran", "");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                result = String.format(result, "utf-8");
                // Only &lt; and &gt; are unescaped, so the inner XML becomes real tags while
                // &quot; in its declaration stays escaped.
                result = result.replace("&lt;", "<").replace("&gt;", ">");


                // 去掉外层的 string 包装，只保留内部的订单 XML
                result = result.substring("<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://ws.bus.example/\"><?xml version=&quot;1.0&quot; encoding=&quot;utf-8&quot;?>".length(),result.length() - "</string>".length());
                // The cut above removes the outer declaration, the opening string element and the
                // inner declaration by length (its literal keeps &quot; to match the text) and
                // drops the last 9 characters, "</string>"; the reply must start with exactly that
                // prefix, or the cut lands in the wrong place or throws.
                parseXMLWithPull(result);

            }

            // Failures of this request are ignored, so a tap with no reply does nothing visible.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Walks the order XML with a pull parser, filling one TicketOrder from known child elements
     * and handing it to getTicketOrder at the closing TicketOrder tag; parse and read errors are
     * printed and nothing opens.
     */
    private void parseXMLWithPull(String xmlData) {//解析 网络取得信息
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullPaRser = factory.newPullParser();
            xmlPullPaRser.setInput(new StringReader(xmlData));

            int eventType = xmlPullPaRser.getEventType();
            TicketOrder ticketOrder = new TicketOrder();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and document events, so only tag events can match the
                // names below.
                String nodeName = xmlPullPaRser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("OrderID".equals(nodeName)) {

                            // Each field branch advances one event to the element's text; for an
                            // empty element the parser lands on its end tag, getText gives null,
                            // and that null is stored as is.
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setOrderID(xmlPullPaRser.getText());
                        } else if ("BusID".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setBusID(xmlPullPaRser.getText());
                        } else if ("BusTime".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setBusTime(xmlPullPaRser.getText());
                        } else if ("RouteID".equals(nodeName)) {

                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setRouteID(xmlPullPaRser.getText());
                        } else if ("RouteName".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setRouteName(xmlPullPaRser.getText());
                        } else if ("EndStationName".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setEndStationName(xmlPullPaRser.getText());
                        } else if ("FullTicketCount".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            // Missing or empty counts become 0; any other text goes to
                            // Integer.parseInt, so it must be a plain integer.
                            if (!TextUtils.isEmpty(xmlPullPaRser.getText())) {
                                ticketOrder.setFullTicketCount(Integer.parseInt(xmlPullPaRser.getText()));
                            } else {
                                ticketOrder.setFullTicketCount(0);
                            }
                        } else if ("HalfTicketCount".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            if (!TextUtils.isEmpty(xmlPullPaRser.getText())) {
                                ticketOrder.setHalfTicketCount(Integer.parseInt(xmlPullPaRser.getText()));
                            } else {
                                ticketOrder.setHalfTicketCount(0);
                            }
                        } else if ("FullTicketPrice".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setFullTicketPrice(xmlPullPaRser.getText());
                        } else if ("HalfTicketPrice".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setHalfTicketPrice(xmlPullPaRser.getText());
                        } else if ("SeatNumber".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setSeatNumber(xmlPullPaRser.getText());
                        } else if ("MemberID".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setMemberID(xmlPullPaRser.getText());
                        } else if ("IDCard".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setIDCard(xmlPullPaRser.getText());
                        } else if ("OrderPassword".equals(nodeName)) {
                            // The order password is stored without being logged, unlike the other
                            // fields.
                            xmlPullPaRser.next();
                            ticketOrder.setOrderPassword(xmlPullPaRser.getText());
                        } else if ("EndStationID".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setEndStationID(xmlPullPaRser.getText());
                        } else if ("StartStationID".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setStartStationID(xmlPullPaRser.getText());
                        } else if ("StartStationName".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setStartStationName(xmlPullPaRser.getText());
                        } else if ("OrderStatus".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setOrderStatus(xmlPullPaRser.getText());
                        } else if ("ChildrenCount".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setChildrenCount(xmlPullPaRser.getText());
                        } else if ("Mobile".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setMobile(xmlPullPaRser.getText());
                        } else if ("UnitID".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setUnitID(xmlPullPaRser.getText());
                        } else if ("OrderTime".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setOrderTime(xmlPullPaRser.getText());
                        } else if ("Name".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setName(xmlPullPaRser.getText());
                        } else if ("CheckGate".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setCheckGate(xmlPullPaRser.getText());
                        } else if ("IfReturn".equals(nodeName)) {
                            xmlPullPaRser.next();
                            Log.d("ticketXml", "" + xmlPullPaRser.getText());
                            ticketOrder.setIfReturn(xmlPullPaRser.getText());
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // The order is passed on only at its closing tag, after all its fields
                        // have been read, and is also kept in ticketOrders.
                        if ("TicketOrder".equals(nodeName)) {
                            ticketOrders = ticketOrder;
                            getTicketOrder(ticketOrder);
                            ticketOrder = null;
                        }
                        break;
                }
                // Moves to the event after the one a field branch stopped on, so the field's text
                // or end tag is passed over.
                eventType = xmlPullPaRser.next();
            }


        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides what a tap does with the fetched order: payment when it is unpaid and recent,
     * otherwise the detail screen; name, price and code come from the tapped row at num - 1.
     */
    @Nullable
    private void getTicketOrder(TicketOrder ticketOrder) {
        // The pattern must match OrderTime exactly; any other format throws ParseException, caught
        // below, and nothing opens.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date orderTime = sdf.parse(ticketOrder.getOrderTime());
            // Milliseconds since the order was placed; this local hides the label field of the
            // same name.
            long time = new Date().getTime() - orderTime.getTime();
            L.d("time", "" + time);
            // Status "10", ignoring surrounding spaces, is the only one that can lead to payment.
            if (TextUtils.equals("10", ticketOrder.getOrderStatus().trim())) {
                // 600000 ms is ten minutes: an order placed at 10:00:00 and tapped at 10:07:30
                // gives 450000 and opens payment, while at 10:12:00 it gives 720000 and goes to
                // the detail screen.
                if (time < 600000) {//订单在十分钟内可点击支付
                    PayUitls.car_pay(this,
                            data.get(num - 1).getShopList().get(0).getName() + "订单",
                            ticketOrder.getRouteName() + "",
                            data.get(num - 1).getShopList().get(0).getSumPrice() + "",
                            data.get(num - 1).getCode() + "");
                } else {//订单失效改变状态
                    Intent intent = new Intent(BusOrderListActivity.this, TikectsDetailActivity.class);
                    // Status "100" is set only on this object sent to the detail screen; nothing
                    // here sends it back to the server.
                    ticketOrder.setOrderStatus("100");
                    Bundle b = new Bundle();
                    // The detail screen receives the order under "ticketOrders" and the tapped row
                    // under "list", both as Serializable extras.
                    b.putSerializable("ticketOrders", ticketOrder);
                    b.putSerializable("list", data.get(num - 1));
                    intent.putExtras(b);
                    startActivity(intent);
                }
            } else {
                // Any other status opens the detail screen with the order as fetched.
                Intent intent = new Intent(BusOrderListActivity.this, TikectsDetailActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("ticketOrders", ticketOrder);
                b.putSerializable("list", data.get(num - 1));
                intent.putExtras(b);
                startActivity(intent);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
