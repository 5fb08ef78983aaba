/*
 * Lists the departure (selling) stations fetched from the ticket service's GetSellStations
 * endpoint and returns the tapped one to the caller. onCreate sends the request. The XML reply is
 * unwrapped and split into SellStation rows, which fill the stations list and the adapter's names
 * in the same order. A tap returns stations.get(position) under "SellStation" with result code 10,
 * the code BusTicketActivity checks for.
 */
package com.selviro.heiniubus.activity.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.SellStation;
import com.selviro.heiniubus.bean.StaticBean;
import com.selviro.heiniubus.cons.Cons;
import com.selviro.heiniubus.uitl.EncryptUtil;
import com.selviro.heiniubus.uitl.TicketXml;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 出发站（售票站）列表，选中的站以 SellStation 返回，结果码 10
 */
public class StationListActivity extends Activity {

    /**
     * Runs parallel to the adapter: entry i here is the station whose name is row i, which lets a
     * tapped position pick the right SellStation.
     */
    private final ArrayList<SellStation> stations = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_list);
        findViewById(R.id.iv_travel_save).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_save)).setText("选择出发站");
        findViewById(R.id.iv_saveBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lv_station = (ListView) findViewById(R.id.lv_station);
        // Starts empty. Rows appear only after the reply arrives, so there is nothing to tap
        // before then.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lv_station.setAdapter(adapter);
        lv_station.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("SellStation", stations.get(position));
                setResult(10, intent);
                finish();
            }
        });
        getSellStations();
    }

    private void getSellStations() {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/st6_ticket_APP/sell/GetSellStations");
        params.addBodyParameter("partnerID", "x_app");
        params.addBodyParameter("signType", "");
        // The signature is the lower-case MD5 of a fixed string built from the StaticBean
        // constants, while the SEEK field itself is sent empty below.
        params.addBodyParameter("signData", EncryptUtil.md5(StaticBean.UNIT_ID_NAME + "=" + StaticBean.UNIT_ID
                + "&" + StaticBean.SEEK + "=" + StaticBean.MD5).toLowerCase());
        params.addBodyParameter(StaticBean.UNIT_ID_NAME, StaticBean.UNIT_ID);
        params.addBodyParameter(StaticBean.SEEK, "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Both collections are cleared and refilled together so positions stay aligned. A
                // reply without rows leaves the list empty.
                stations.clear();
                stations.addAll(TicketXml.rows(TicketXml.unwrap(result), "SellStation", SellStation.class));
                adapter.clear();
                for (SellStation s : stations) {
                    adapter.add(s.getName());
                }
            }

            // An error or a cancellation leaves the list empty.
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
}
