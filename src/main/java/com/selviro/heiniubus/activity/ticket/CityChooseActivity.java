/*
 * Lets the user pick a destination station, either from a province, city and station list or by
 * typing a name, and returns it to the caller as extra "tb_site" with result code 2. onCreate
 * shows a progress dialog and starts a background thread that runs initData, which posts a signed
 * request. The reply, or the copy saved by an earlier success when the request errors or is
 * cancelled, is parsed by parseXMLWithPull into data. readCity then turns data into a three-level
 * CityBean list and, on the UI thread, attaches the adapter and dismisses the dialog.
 */
package com.selviro.heiniubus.activity.ticket;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.adapter.CityChooseAdapter;
import com.selviro.heiniubus.bean.Address;
import com.selviro.heiniubus.bean.CityBean;
import com.selviro.heiniubus.bean.StaticBean;
import com.selviro.heiniubus.uitl.DialogUtils;
import com.selviro.heiniubus.uitl.EncryptUtil;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.view.SideBar;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CityChooseActivity extends BaseActivity {
    private ImageView mIv_car_back;
    private ListView mLv_city;
    private SideBar sidrbar;
    private EditText tv_EndContent;
    private TextView iv_EndSearch;
    private CityChooseAdapter mAdapter;
    private Context context = this;
    private List<CityBean> citys;
    /**
     * Together with cityCodes, acts as a seen-set for readCity so that each code produces one
     * node; contains is a linear scan, so the dedup cost grows with the number of distinct codes.
     */
    List<String> provinceCodes = new ArrayList<String>();//省份编号List 用来判断省份编号
    List<String> cityCodes = new ArrayList<String>();//城市编号List 用来判断城市编号
    /**
     * Parsed station records, appended in response order by parseXMLWithPull and read by readCity.
     */
    private ArrayList<Address> data = new ArrayList<Address>();
    /**
     * Always equals data.size(), because both start empty and only parseXMLWithPull grows them,
     * together, so add(count, address) appends.
     */
    private int count = 0;//用来控制数组data的增长
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_station_list);
        // The dialog stays up until readCity's UI-thread runnable dismisses it.
        DialogUtils.createProgressDialog(context, "加载中...");
        initview();
        // Request setup and parsing run off the main thread; readCity later moves back with
        // runOnUiThread before touching views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }).start();
    }

    private void initview() {
        mIv_car_back = (ImageView) findViewById(R.id.ic_EndBack);
        mIv_car_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mLv_city = (ListView) findViewById(R.id.lv_city);
        sidrbar = (SideBar) findViewById(R.id.sidrbar);
        tv_EndContent = (EditText) findViewById(R.id.tv_EndContent);
        iv_EndSearch = (TextView) findViewById(R.id.iv_EndSearch);
        iv_EndSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Free-text search returns a trimmed, non-empty entry with the same key and result
                // code as a list pick, so the caller handles both alike; blank input does nothing.
                String endstation=tv_EndContent.getText().toString().trim();
                if(!TextUtils.isEmpty(endstation)){
                    Intent intent = new Intent();
                    intent.putExtra("tb_site", endstation);
                    setResult(2, intent);
                    finish();
                    finish();
                }
            }
        });
    }

    /**
     * Flattens data into the list the adapter expects. Each new province code adds a level-1 node
     * with pid 0, each new city code adds a level-2 node whose pid is its province code, and every
     * record adds a level-3 node whose pid is its city code. A parent therefore always precedes
     * its children. Example: records (province 11, city 1101, ID 5) and (11, 1101, ID 6) give
     * province 11, city 1101, station 5, station 6, in that order. A code or ID that is not a
     * decimal integer makes Integer.parseInt throw.
     */
    private void readCity() {
        citys = new ArrayList<CityBean>();
        for (int i=0;i<data.size();i++){
            if(!provinceCodes.contains(data.get(i).getProvinceCode())){
                provinceCodes.add(data.get(i).getProvinceCode());
                CityBean rootinfo = new CityBean();
                rootinfo.setCode(Integer.parseInt(data.get(i).getProvinceCode()));
                rootinfo.setName(data.get(i).getProvinceName());
                rootinfo.setPid(0);
                rootinfo.setLevel(1);
                citys.add(rootinfo);
            }
            if(!cityCodes.contains(data.get(i).getCityCode())){
                cityCodes.add(data.get(i).getCityCode());
                CityBean cityinfo = new CityBean();
                cityinfo.setCode(Integer.parseInt(data.get(i).getCityCode()));
                cityinfo.setName(data.get(i).getCityName());
                cityinfo.setPid(Integer.parseInt(data.get(i).getProvinceCode()));
                cityinfo.setLevel(2);
                citys.add(cityinfo);
            }
            CityBean info = new CityBean();
            info.setCode(Integer.parseInt(data.get(i).getID()));
            info.setName(data.get(i).getName());
            info.setPid(Integer.parseInt(data.get(i).getCityCode()));
            info.setLevel(3);
            citys.add(info);
        }

        // Creating the adapter and dismissing the dialog must happen on the UI thread, while
        // readCity runs on whatever thread called it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter = new CityChooseAdapter(context, mLv_city, citys, 0,sidrbar);
                mLv_city.setAdapter(mAdapter);
                // A picked node is returned as the full path built by resultCity.
                mAdapter.setOnCityClickListener(new CityChooseAdapter.OnCityClickListener() {
                    @Override
                    public void onClick(CityBean node) {
                        Intent intent = new Intent();
                        intent.putExtra("tb_site", resultCity(node));
                        setResult(2, intent);
                        finish();
                    }
                });
                DialogUtils.dismissDialog();
            }
        });
    }

    /**
     * Recurses up through getpCity until it reaches a root, joining names with commas, root first.
     * A station S under city C under province P yields "P,C,S"; a root alone yields just its name.
     */
    private String resultCity(CityBean city) {
        return city.isRoot() ? city.getName() : resultCity(city.getpCity()) + "," + city.getName();
    }
    private void initData(){
        // signData is the lower-cased MD5 result of the unitID/seek string built here; unitID is
        // also sent as its own body field.
        String SignData= EncryptUtil.md5("unitID=" + StaticBean.UNIT_ID + "&seek=YOUR_PARTNER_KEY").toLowerCase();//城市列表的md5加密key
        RequestParams params=new RequestParams(Cons.BASE_URL + "/st6_ticket_APP/sell/GetEndStations2");
        params.addBodyParameter("partnerID", "x_app");
        params.addBodyParameter("signType", "");
        params.addBodyParameter("signData", SignData);
        params.addBodyParameter("unitID", StaticBean.UNIT_ID);
        params.addBodyParameter("seek", "");
        // Success, error and cancellation each run parseXMLWithPull and then readCity, so the list
        // is built from either the fresh reply or the saved one.
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String s) {
                String result=String.format(s,"utf-8");
                // The payload arrives as XML escaped inside an outer string element, so &lt; and
                // &gt; are unescaped before the wrapper is cut away; other entities such as &quot;
                // are left as they are.
                result=result.replace("&lt;", "<");
                result=result.replace("&gt;", ">");
                // Drops a fixed-length prefix (the outer XML declaration, the string start tag and
                // the inner declaration with its quotes still escaped) and the closing </string>.
                // Only the length of the literal matters, so the server text must have exactly
                // that length before the inner document; a reply shorter than prefix plus suffix
                // makes substring throw.
                result=result.substring("<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://ticket.example/\"><?xml version=&quot;1.0&quot; encoding=&quot;utf-8&quot;?>".length(),result.length()-"</string>".length());
                L.d("zjk", result);
                // Saved before parsing so that onError and onCancelled can rebuild the list from
                // the last successful reply.
                SPUtils.put(context, "addressList", result);
                parseXMLWithPull(result);
                readCity();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Falls back to the reply stored under addressList by an earlier onSuccess.
                parseXMLWithPull((String) SPUtils.get(context, "addressList",""));
                readCity();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                // Cancellation takes the same fallback as an error.
                parseXMLWithPull((String) SPUtils.get(context, "addressList",""));
                readCity();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String s) {
                return false;
            }
        });
    }

    /**
     * Streams the XML and builds one Address per EndStation2 element. A START_TAG with a known
     * field name steps once with next() to its text and stores getText(). The END_TAG of
     * EndStation2 appends the filled Address to data and starts a fresh one. Unknown tags are
     * ignored, and fields missing from a record stay unset on its Address.
     */
    private void parseXMLWithPull(String xmlData) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlData));
            int eventType = xmlPullParser.getEventType();
            // One Address is filled at a time and replaced only after it is stored, so field
            // values never carry over between records.
            Address address = new Address();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Read before the switch: for START_TAG and END_TAG events this is the tag name.
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if("ID".equals(nodeName)){
                            // After this next() the parser normally sits on the element's text;
                            // for an empty element it lands on the END_TAG instead, and getText
                            // then yields null.
                            xmlPullParser.next();
                            Log.d("zjk", "" + xmlPullParser.getText());
                            address.setID(xmlPullParser.getText());
                        }
                        else if("Name".equals(nodeName)){
                            xmlPullParser.next();
                            Log.d("zjk", "" + xmlPullParser.getText());
                            address.setName(xmlPullParser.getText());
                        }
                        else if("InputCode".equals(nodeName)){
                            xmlPullParser.next();
                            Log.d("zjk", "" + xmlPullParser.getText());
                            address.setInputCode(xmlPullParser.getText());
                        }
                        else if("CityCode".equals(nodeName)){
                            xmlPullParser.next();
                            Log.d("zjk", "" + xmlPullParser.getText());
                            address.setCityCode(xmlPullParser.getText());
                        }
                        else if("CityName".equals(nodeName)){
                            xmlPullParser.next();
                            Log.d("zjk", "" + xmlPullParser.getText());
                            address.setCityName(xmlPullParser.getText());
                        }
                        else if("ProvinceCode".equals(nodeName)){
                            xmlPullParser.next();
                            Log.d("zjk", "" + xmlPullParser.getText());
                            address.setProvinceCode(xmlPullParser.getText());
                        }
                        else if("ProvinceName".equals(nodeName)){
                            xmlPullParser.next();
                            Log.d("zjk", "" + xmlPullParser.getText());
                            address.setProvinceName(xmlPullParser.getText());
                        }
                        else if("SellStationCode".equals(nodeName)){
                            xmlPullParser.next();
                            Log.d("zjk", "" + xmlPullParser.getText());
                            address.setSellStationCode(xmlPullParser.getText());
                        }
                        else if("AreaType".equals(nodeName)){
                            xmlPullParser.next();
                            Log.d("zjk", "" + xmlPullParser.getText());
                            address.setAreaType(xmlPullParser.getText());
                        }
                        else if("AreaCode".equals(nodeName)){
                            xmlPullParser.next();
                            Log.d("zjk", "" + xmlPullParser.getText());
                            address.setAreaCode(xmlPullParser.getText());
                        }
                        else if("AreaName".equals(nodeName)){
                            xmlPullParser.next();
                            Log.d("zjk", "" + xmlPullParser.getText());
                            address.setAreaName(xmlPullParser.getText());
                        }
                        else if("UnitID".equals(nodeName)){
                            xmlPullParser.next();
                            Log.d("zjk", "" + xmlPullParser.getText());
                            address.setUnitID(xmlPullParser.getText());
                        }
                        else if("UnitName".equals(nodeName)){
                            xmlPullParser.next();
                            Log.d("zjk", "" + xmlPullParser.getText());
                            address.setUnitName(xmlPullParser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A closing EndStation2 marks a complete record.
                        if("EndStation2".equals(nodeName)){
                            data.add(count, address);
                            address = new Address();
                            count++;
                        }
                        break;
                    default:
                        break;
                }
                // Also moves past the text, or end tag, that the inner next() reached for a field
                // element.
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
