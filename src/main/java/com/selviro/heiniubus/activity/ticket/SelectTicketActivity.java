/*
 * Shows the buses from a sell station to a destination on one date, loaded page by page from the
 * GetBus4 web method and parsed from XML into Bus3 records. onCreate reads the destination,
 * station and date from the launching intent, builds the views, and then posts the first request.
 * The response callback adds each record whose CanSell is 1 to the shared data list that the
 * adapter displays. Pull-down, the day buttons, the calendar result and a new station each clear
 * the list and reload page 1, while pull-up appends the next page. The time and price buttons
 * re-sort data in place, alternating between ascending and descending, and tapping a row opens
 * TicketOrderActivity with that bus.
 */
package com.selviro.heiniubus.activity.ticket;

import com.selviro.heiniubus.cons.Cons;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.adapter.BusTicketsAdapter;
import com.selviro.heiniubus.bean.Address;
import com.selviro.heiniubus.bean.Bus3;
import com.selviro.heiniubus.bean.SellStation;
import com.selviro.heiniubus.bean.StaticBean;
import com.selviro.heiniubus.uitl.EncryptUtil;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.T;
import com.selviro.heiniubus.uitl.TimeUtils;
import com.selviro.heiniubus.uitl.ToolsUtils;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import shipcalendar.MainActivity;

/**
 * 选票页面
 */
public class SelectTicketActivity extends Activity implements View.OnClickListener {
    private ImageView iv_back;
    private ImageView iv_save;
    private TextView tv_save;
    private PullToRefreshListView lv_CarTime_list;
    private TextView tv_today;
    private TextView tv_pr_day;
    private TextView tv_nextday;
    private TextView tv_TImeChange;
    private TextView tv_priceCg;
    private TextView tv_selectStation;
    /**
     * The same list object is handed to the adapter in InitEvents. Every change therefore clears
     * or adds to it in place rather than replacing it, so the adapter keeps seeing it.
     */
    private ArrayList<Bus3> data;
    /**
     * Scratch list used only while sorting. It is empty between sorts.
     */
    private ArrayList<Bus3> sortBuffer;
    /**
     * Starts as the launching intent. The station button later reuses it for the intent that opens
     * StationListActivity.
     */
    private Intent intent;
    private BusTicketsAdapter adapter;
    /**
     * Read once in onCreate and never replaced, so every request asks for this destination.
     */
    private Address endStation2;//目的地(省市区)
    /**
     * Replaced when StationListActivity returns a new station. Later requests then use the new
     * station's ID.
     */
    private SellStation sellStation;//站点
    /**
     * The date from the launching intent. The date currently shown lives in tv_today, and that is
     * what the refresh handlers and day buttons send.
     */
    private String date;
    /**
     * The page last asked for; pull-up asks for the one after it.
     */
    private int page = 1;
    /**
     * true means the next tap on the time button sorts earliest first. Each reload sets it back to
     * true.
     */
    private boolean timeflag = true;//时间排序标记
    /**
     * Same toggle as timeflag, for the price button. true means the next tap sorts cheapest first.
     */
    private boolean priFlag = true;//价格排序标记
    /**
     * Set from the calendar result and passed through ToolsUtils.reSetDate before it is shown.
     */
    private String firstSelectData = "";
    private int days = 0;
    // App Indexing API client
    private GoogleApiClient client;
    /**
     * Formatted once in InitView, so every later refresh label shows that same moment rather than
     * the time of each refresh.
     */
    String time;

    /**
     * Order matters here. date must be read before InitView, which shows it in tv_today, and
     * InitView must find the views before InitEvents attaches listeners to them. InitEvents must
     * also create data before getBus4, because the callback adds to data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ticket);
        intent = getIntent();
        endStation2 = (Address) intent.getExtras().getSerializable("EndStation");
        sellStation = (SellStation) intent.getExtras().getSerializable("SellStation");
        date = intent.getStringExtra("Date");
        InitView();
        InitEvents();
        // The post is asynchronous, so the size logged on the next line is taken before any
        // response has been parsed.
        getBus4(10, 1, 1, date, sellStation.getID());
        L.d("SelectTicketActivity", "" + data.size());
        // Built here so that it exists before onStart connects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    //按照 时间 来排序
    private void listsortbyTime(final int order) {
        for (int i = 0; i < data.size(); i++) {
            // Copies data into sortBuffer in reverse. Collections.sort is stable, so buses with
            // equal times end up in reverse of their previous order. For example, [A 08:00, B
            // 08:00] becomes [B, A]. sortBuffer must be empty on entry, and it is cleared again at
            // the end.
            sortBuffer.add(i, data.get(data.size() - 1 - i));
        }
        // Sorting the buffer and copying it back leaves data in the new order while the adapter
        // still holds the same list.
        Collections.sort(sortBuffer, new Comparator<Bus3>() {
            @Override
            public int compare(Bus3 lhs, Bus3 rhs) {
                // Equal times return 0. Because the sort is stable, the reversed copy above
                // decides the order of buses that tie.
                int k = 0;
                // order 1 sorts earliest first. Any other value sorts latest first.
                if (order == 1) {

                    if (TimeUtils.dateStringToLong(lhs.getTime()) > TimeUtils.dateStringToLong(rhs.getTime())) {
                        k = 1;

                    } else if (TimeUtils.dateStringToLong(lhs.getTime()) == TimeUtils.dateStringToLong(rhs.getTime())) {
                        k = 0;

                    } else
                        k = -1;
                } else {

                    if (TimeUtils.dateStringToLong(lhs.getTime()) > TimeUtils.dateStringToLong(rhs.getTime())) {
                        k = -1;
                    } else if (TimeUtils.dateStringToLong(lhs.getTime()) == TimeUtils.dateStringToLong(rhs.getTime())) {
                        k = 0;
                    } else {
                        k = 1;
                    }
                }
                return k;
            }

            // Collections.sort only calls compare, so this override has no effect on the order.
            @Override
            public boolean equals(Object object) {
                return false;
            }
        });
        // Refills the adapter's list in place from the sorted buffer.
        data.clear();
        data.addAll(sortBuffer);
        sortBuffer.clear();
    }

    //按照 价格 来排序
    private void listByPri(final int order) {
        // Same reversed copy as in listsortbyTime. Buses with equal prices end up in the reverse
        // of their previous order.
        for (int i = 0; i < data.size(); i++) {
            sortBuffer.add(i, data.get(data.size() - 1 - i));
        }
        // Compares full prices as floats. For example, "9.5" sorts before "12" when order is 1,
        // which plain string order would not do.
        Collections.sort(sortBuffer, new Comparator<Bus3>() {
            @Override
            public int compare(Bus3 b1, Bus3 b2) {
                int k = 0;
                if (order == 1) {
                    // parseFloat throws on a null or non-numeric full price. order 1 sorts cheapest
                    // first, and any other value sorts dearest first.
                    if (Float.parseFloat(b1.getFullprice()) > Float.parseFloat(b2.getFullprice())) {
                        k = 1;
                    } else if (Float.parseFloat(b1.getFullprice()) == Float.parseFloat(b2.getFullprice())) {
                        k = 0;
                    } else
                        k = -1;
                } else {

                    if (Float.parseFloat(b1.getFullprice()) > Float.parseFloat(b2.getFullprice())) {
                        k = -1;
                    } else if (Float.parseFloat(b1.getFullprice()) == Float.parseFloat(b2.getFullprice())) {
                        k = 0;

                    } else {
                        k = 1;
                    }
                }
                return k;
            }
        });
        // Copies the sorted rows back into the adapter's list and empties the buffer for the next
        // sort.
        data.clear();
        data.addAll(sortBuffer);
        sortBuffer.clear();
    }

    /**
     * Posts one query for busDate and the fixed destination and station fields. It also records
     * pageSerial in page so that a later pull-up can ask for the page after it. The response is
     * parsed into data asynchronously, so callers clear data first when they want a fresh list and
     * leave it alone when they want to append.
     */
    private void getBus4(int pageSize, int pageSerial, int returnMode, String busDate, String sellstation) {
        // The signature text lists the same values as the body parameters, in a fixed order,
        // followed by a trailing key. To keep signData matching the body, any change to a body
        // value needs the same change here.
        String sign = "unitID=" + StaticBean.UNIT_ID + "&busDate=" + busDate + "&desStationID=" + endStation2.getID() +
                "&sellStationID=" + sellStation.getID() + "&timeBegin=" +
                "&timeEnd=&pageSize=" + 0 + "&pageSerial=" + pageSerial + "&returnMode=" + returnMode + "&ifBusQuery=0YOUR_SIGN_KEY";
        // signData is the lowercase hex MD5 of the signature text.
        String SignData = EncryptUtil.md5(sign).toLowerCase();
        // Stored before the request completes, so page already names this page while the response
        // is pending.
        page = pageSerial;
        //DESC: GetBus4是查询线路及售票情况的webapi方法
        RequestParams params = new RequestParams(Cons.BASE_URL + "/st6_ticket_APP/sell/GetBus4");
        params.addBodyParameter("partnerID", "x_app");
        params.addBodyParameter("signType", "");
        params.addBodyParameter("signData", SignData);
        params.addBodyParameter("unitID", StaticBean.UNIT_ID);
        params.addBodyParameter("busDate", busDate);
        params.addBodyParameter("desStationID", "" + endStation2.getID());
        params.addBodyParameter("sellStationID", "" + sellStation.getID());
        params.addBodyParameter("timeBegin", "");
        params.addBodyParameter("timeEnd", "");
        params.addBodyParameter("pageSize", "" + 0);
        params.addBodyParameter("pageSerial", "" + pageSerial);
        params.addBodyParameter("returnMode", "" + returnMode);
        params.addBodyParameter("ifBusQuery", "0");
        params.addBodyParameter("ran", "");

        // xUtils runs these callbacks when the post finishes. onFinished follows either onSuccess
        // or onError.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                String xml = String.format(result, "utf-8");
                // The embedded document arrives escaped inside an outer string element. Turning
                // &lt; and &gt; back into markup makes it parseable. &quot; is left as it is,
                // which is why the prefix removed next still spells the inner declaration with
                // &quot;.
                xml = xml.replace("&lt;", "<");
                xml = xml.replace("&gt;", ">");
                // strip the outer SOAP-style <string> wrapper around the embedded XML document
                xml = xml.substring("<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://www.ns.example/\"><?xml version=&quot;1.0&quot; encoding=&quot;utf-8&quot;?>".length(), xml.length() - "</string>".length());

                L.e("getBus4", xml);
                // Parsing adds to data and never clears it, so a page after the first appends to
                // the rows already shown.
                parseXMLWithPull(xml);

                // For an appended page, data already holds the earlier rows, so the tip appears
                // only when no rows have been loaded at all.
                if (data.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    T.showShort(getApplicationContext(), R.string.nothingTip);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // Runs after success or failure, so the list is redrawn and the pull-to-refresh
            // spinner stops in both cases.
            @Override
            public void onFinished() {
                adapter.notifyDataSetChanged();
                lv_CarTime_list.onRefreshComplete();
            }
        });
    }

    /**
     * Walks the XML events once. Each recognised start tag fills one field of the Bus3 being
     * built, and each closing Bus3 tag decides whether to keep it. Parser or I/O errors are
     * printed, and the rows added before the error stay in data.
     */
    private void parseXMLWithPull(String result) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(result));
            int eventType = xmlPullParser.getEventType();
            // One Bus3 collects fields across tags until a closing Bus3 tag is reached.
            Bus3 bus = new Bus3();
            String nodeName;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events. The name checks below use equals on the
                // constant, so a null name simply matches nothing.
                nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("ID".equals(nodeName)) {
                            // Moves onto the element's text. For an empty element the parser lands
                            // on its end tag instead, and getText then returns null, so the field
                            // is set to null.
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setId(xmlPullParser.getText());
                        } else if ("RouteName".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setRoutename(xmlPullParser.getText());
                        } else if ("Time".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setTime(xmlPullParser.getText());
                        } else if ("RouteID".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setRouteid(xmlPullParser.getText());
                        } else if ("RouteName".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setRoutename(xmlPullParser.getText());
                        } else if ("FullPrice".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setFullprice(xmlPullParser.getText());
                        } else if ("HalfPrice".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setHalfprice(xmlPullParser.getText());
                        } else if ("SeatRemain".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setSeatremain(xmlPullParser.getText());
                        } else if ("GuidePrice".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setGuideprice(xmlPullParser.getText());
                        } else if ("VehicleModel".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setVehiclemodel(xmlPullParser.getText());
                        } else if ("CanSell".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setCansell(xmlPullParser.getText());
                        } else if ("CanChildrenQuantity".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setCanchildrenquantity(xmlPullParser.getText());
                        } else if ("SellStationName".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setSellstationname(xmlPullParser.getText());
                        } else if ("EndStationName".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setEndstationname(xmlPullParser.getText());
                        } else if ("SellStationID".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setSellstationid(xmlPullParser.getText());
                        } else if ("EndStationID".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setEndstationid(xmlPullParser.getText());
                        } else if ("TypeID".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setTypeid(xmlPullParser.getText());
                        } else if ("TypeName".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setTypename(xmlPullParser.getText());
                        } else if ("CheckGate".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setCheckgate(xmlPullParser.getText());
                        } else if ("BedFullPrice".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setBedfullprice(xmlPullParser.getText());
                        } else if ("BedHalfPrice".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setBedhalfprice(xmlPullParser.getText());
                        } else if ("BedRemain".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setBedremain(xmlPullParser.getText());
                        } else if ("AdditionalFullPrice".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setAdditionalfullprice(xmlPullParser.getText());
                        } else if ("AdditionalHalfPrice".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setAdditionalhalfprice(xmlPullParser.getText());
                        } else if ("AdditionalRemain".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setAdditionalremain(xmlPullParser.getText());

                        } else if ("Kind".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setKind(xmlPullParser.getText());
                        } else if ("TotalSeat".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setTotalseat(xmlPullParser.getText());
                        } else if ("TakeChildrenQuantity".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setTakechildrenquantity(xmlPullParser.getText());
                        } else if ("AddStatus".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setAddstatus(xmlPullParser.getText());
                        } else if ("UnitID".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setUnitid(xmlPullParser.getText());
                        } else if ("BusStatus".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setBusstatus(xmlPullParser.getText());
                        } else if ("CanHalfQuantity".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setCanhalfquantity(xmlPullParser.getText());
                        } else if ("TotalCount".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setTotalcount(xmlPullParser.getText());
                        } else if ("LicenseTagNo".equals(nodeName)) {
                            xmlPullParser.next();
                            Log.d("BusXml", "" + xmlPullParser.getText());
                            bus.setLicensetagno(xmlPullParser.getText());
                        }
                        // Tags not listed above are skipped, and their text events fall to the
                        // default case.
                        break;
                    case XmlPullParser.END_TAG:
                        // The closing Bus3 tag marks the end of one record.
                        if ("Bus3".equals(nodeName)) {
                            // Only a record whose CanSell is 1 is kept. Otherwise the same object
                            // is reused, and the next record's tags overwrite its fields.
                            if (Integer.parseInt(bus.getCansell()) == 1) {
                                data.add(bus);
                                // A fresh object starts the next record, so the one just added is
                                // never changed again.
                                bus = new Bus3();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Advances one event. The field branches above have already called next once to
                // reach the text, so that text is then passed over here.
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the click listeners, then creates data and sortBuffer and hands data to the
     * adapter. It must run after InitView, which finds the views it uses.
     */
    private void InitEvents() {
        iv_back.setOnClickListener(this);
        tv_TImeChange.setOnClickListener(this);
        tv_priceCg.setOnClickListener(this);
        tv_selectStation.setOnClickListener(this);
        tv_pr_day.setOnClickListener(this);
        tv_today.setOnClickListener(this);
        tv_nextday.setOnClickListener(this);
        data = new ArrayList<Bus3>();
        sortBuffer = new ArrayList<Bus3>();
        adapter = new BusTicketsAdapter(getApplicationContext(), data);
        lv_CarTime_list.setAdapter(adapter);
        lv_CarTime_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectTicketActivity.this, TicketOrderActivity.class);
                Bundle b1 = new Bundle();
                // The list position is one higher than the data index, so row 1 opens data.get(0).
                b1.putSerializable("Bus", data.get(position - 1));
                intent.putExtras(b1);
                startActivity(intent);

            }
        });
    }


    /**
     * Finds the views and shows the launch date in tv_today. It also sets the list to refresh both
     * ways: pulling down reloads page 1, and pulling up loads more.
     */
    private void InitView() {
        iv_back = (ImageView) findViewById(R.id.iv_saveBack);
        iv_save = (ImageView) findViewById(R.id.iv_travel_save);
        iv_save.setVisibility(View.INVISIBLE);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setText(R.string.TTselect);
        lv_CarTime_list = ((PullToRefreshListView) findViewById(R.id.lv_CarTime_list));

        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_pr_day = (TextView) findViewById(R.id.tv_pr_day);
        tv_nextday = (TextView) findViewById(R.id.tv_nextday);
        tv_TImeChange = (TextView) findViewById(R.id.tv_TImeChange);
        tv_priceCg = (TextView) findViewById(R.id.tv_priceCg);
        tv_selectStation = (TextView) findViewById(R.id.tv_selectStation);
        tv_today.setText(date);
        // BOTH allows the pull-down and the pull-up gestures, which call the two listener methods
        // below.
        lv_CarTime_list.setMode(PullToRefreshBase.Mode.BOTH);
        /**
         * 刷新时间模板
         */
        time = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        lv_CarTime_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
                lv_CarTime_list.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                lv_CarTime_list.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                lv_CarTime_list.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                //刷新加载时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                // Clears the rows before the reload, so the list is empty until page 1 arrives.
                data.clear();
                adapter.notifyDataSetChanged();
                // Uses the date shown in tv_today, which the day buttons and the calendar may have
                // changed from the launch date.
                getBus4(10, 1, 1, tv_today.getText().toString().trim(), sellStation.getID());
                // Resets both sort toggles and their labels, because the reloaded rows are in
                // server order again.
                timeflag = true;
                priFlag = true;
                tv_TImeChange.setText(R.string.timeup);//时间
                tv_priceCg.setText(R.string.priup);//价格
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_CarTime_list.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                lv_CarTime_list.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                lv_CarTime_list.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                // Same reset as for pull-down, since the new rows may not follow the current sort.
                timeflag = true;
                priFlag = true;
                tv_TImeChange.setText(R.string.timeup);
                tv_priceCg.setText(R.string.priup);
                // With 10 or more rows loaded, this appends the next page of the shown date. With
                // fewer, it reloads page 1 of the shown date.
                if (data.size() >= 10) {
                    getBus4(10, ++page, 1, tv_today.getText().toString().trim(), sellStation.getID());
                } else {
                    data.clear();
                    adapter.notifyDataSetChanged();
                    getBus4(10, 1, 1, tv_today.getText().toString().trim(), sellStation.getID());
                }

            }
        });
    }


    /**
     * Sends each button to its handler. The date button opens the calendar with request code 100,
     * and the station button opens StationListActivity with request code 10.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pr_day:
                dateSelect(R.id.tv_pr_day);
                break;
            case R.id.tv_today:
                Intent calendar = new Intent(this, MainActivity.class);
                calendar.putExtra("clickType", 1);
                startActivityForResult(calendar, 100);

                break;
            case R.id.tv_nextday:
                dateSelect(R.id.tv_nextday);
                break;
            case R.id.tv_selectStation:
                // Overwrites the intent field. The launching intent has already been read in
                // onCreate.
                intent = new Intent(getApplicationContext(), StationListActivity.class);
                intent.putExtra("mode", 2);
                startActivityForResult(intent, 10);
                break;
            case R.id.tv_priceCg:
                byPrice();
                break;
            case R.id.tv_TImeChange:
                byTime();
                break;
            case R.id.iv_saveBack:
                finish();
                break;
        }


    }

    /**
     * 按照 时间 来排序
     */
    private void byTime() {
        // A first tap sorts earliest first and shows the timedown label. The next tap sorts latest
        // first and goes back to timeup.
        if (timeflag == true) {
            tv_TImeChange.setText(R.string.timedown);
            timeflag = false;
            listsortbyTime(1);
            // Resets the adapter on the list, then notifies it, so the re-sorted rows are drawn
            // from the top.
            lv_CarTime_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            tv_TImeChange.setText(R.string.timeup);
            timeflag = true;
            listsortbyTime(2);
            lv_CarTime_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    //按照 价格 来排序
    private void byPrice() {
        // Same toggle as byTime, for price. A first tap sorts cheapest first and shows the priDown
        // label.
        if (priFlag == true) {
            tv_priceCg.setText(R.string.priDown);
            priFlag = false;
            listByPri(1);
            lv_CarTime_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            tv_priceCg.setText(R.string.priup);
            priFlag = true;
            listByPri(2);
            lv_CarTime_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Moves the shown date one day back or forward and reloads page 1 for it. The value it returns
     * is always the launch date field, whichever button was pressed.
     */
    private String dateSelect(int viewId) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The launch date is parsed only to start date1. Each branch replaces it with the date it
        // computes from tv_today.
        String sd = date;
        try {
            Date date1 = sdf.parse(sd);
            switch (viewId) {

                case R.id.tv_pr_day:
                    tv_today.getText().toString().trim();
                    String ss = tv_today.getText().toString().trim();
                    // A date parsed from yyyy-MM-dd falls at midnight. If the shown date is
                    // tomorrow, that midnight is still ahead of now, so stepping back to today is
                    // allowed. If the shown date is today, its midnight has already passed, so the
                    // tip is shown instead.
                    Date da = sdf.parse(ss);
                    if (da.getTime() - new Date().getTime() > 0) {
                        long down = da.getTime();
                        // DAY_IN_MILLIS is 86,400,000 ms, so midnight of the shown date minus one
                        // day is midnight of the day before.
                        down -= DateUtils.DAY_IN_MILLIS;
                        date1 = new Date(down);
                        if (new Date().getTime() == date1.getTime()) {
                            tv_today.setText(sdf.format(date1) + "(今天)");
                        }
                        // This is the value left in tv_today, plain yyyy-MM-dd, which the later
                        // refreshes read back and parse.
                        tv_today.setText(sdf.format(date1));
                        // Clears the rows so the reload replaces them, since getBus4 only appends.
                        data.clear();
                        getBus4(10, 1, 1, sdf.format(date1), sellStation.getID());
                        // Stops any refresh animation at once. The request completes later, and
                        // its onFinished redraws the list.
                        lv_CarTime_list.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                    } else {
                        T.showShort(getApplicationContext(), "查询日期不可小于今天");
                    }
                    break;

                case R.id.tv_nextday:

                    // Moving forward has no limit, so the next day is always requested.
                    ss = tv_today.getText().toString().trim();
                    Date d = sdf.parse(ss);
                    long down = d.getTime();
                    // Adds one day of milliseconds to midnight of the shown date. For example,
                    // midnight plus 86,400,000 ms is the next midnight.
                    down += DateUtils.DAY_IN_MILLIS;
                    date1 = new Date(down);
                    tv_today.setText(sdf.format(date1));
                    if (new Date().getTime() == date1.getTime()) {
                        tv_today.setText(sdf.format(date1) + "(今天)");
                    }
                    tv_today.setText(sdf.format(date1));
                    data.clear();
                    getBus4(10, 1, 1, sdf.format(date1), sellStation.getID());
                    lv_CarTime_list.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sd;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // page returns to its starting value of 1.
        page = 1;
    }


    /**
     * A result code of 10 carries a new station, and request code 100 carries a calendar date.
     * Both clear the rows, reload page 1 and reset the sort toggles.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 10) {
            // From here on, requests use the new station's ID.
            sellStation = (SellStation) intent.getExtras().getSerializable("SellStation");
            data.clear();
            adapter.notifyDataSetChanged();
            // Keeps the shown date and reloads page 1 for the new station.
            getBus4(10, 1, 1, tv_today.getText().toString().trim(), sellStation.getID());
            timeflag = true;
            priFlag = true;
            tv_TImeChange.setText(R.string.timeup);//时间
            tv_priceCg.setText(R.string.priup);//价格

        } else if (requestCode == 100) {
            // intent is null when the calendar closes without a result, and then nothing changes.
            if (intent != null) {
                firstSelectData = intent.getStringExtra("firstSelectData");
                days = intent.getIntExtra("days", 0);
                // The date shown in tv_today is what the reload on the next line sends.
                tv_today.setText(ToolsUtils.reSetDate(firstSelectData));
                data.clear();
                adapter.notifyDataSetChanged();
                getBus4(10, 1, 1, tv_today.getText().toString().trim(), sellStation.getID());
                timeflag = true;
                priFlag = true;
                tv_TImeChange.setText(R.string.timeup);//时间
                tv_priceCg.setText(R.string.priup);//价格
            }
        }

    }


    /**
     * Builds the App Indexing action for this page.
     */
    public Action getIndexApiAction() {
        // Builds a view action for this page, marked completed. onStart and onStop each build a
        // new one.
        Thing object = new Thing.Builder()
                .setName("SelectTicket Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Connects the indexing client built in onCreate, then reports that this page is being viewed.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Ends the view action before disconnecting, which is the reverse of the order used in
        // onStart.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
