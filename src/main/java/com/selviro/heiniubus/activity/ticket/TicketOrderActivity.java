/*
 * Builds and submits a coach-ticket order for the Bus3 passed in the "Bus" extra. Passengers come
 * back from VipofPeopleByCarActivity as "idCardInfos" with result code 100 and replace the people
 * list. count() turns their ticket types into full and half counts and a total. Commit needs the
 * saved login flag and at least one passenger, then runs two requests in order. addOrder places
 * the order with the ticket service; only if a TicketOrder comes back, addShop records its ID and
 * password as the user's order, and success there opens TicketsPayActivity.
 */
package com.selviro.heiniubus.activity.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.adapter.PeopleBuyTicketsAdapter;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.Bus3;
import com.selviro.heiniubus.bean.BusTicketsRoot;
import com.selviro.heiniubus.bean.IdCardInfo;
import com.selviro.heiniubus.bean.StaticBean;
import com.selviro.heiniubus.bean.TicketOrder;
import com.selviro.heiniubus.bean.TicketsDatail;
import com.selviro.heiniubus.cons.Cons;
import com.selviro.heiniubus.uitl.EncryptUtil;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;
import com.selviro.heiniubus.uitl.TicketXml;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 车票订单填写：所选车次、乘客及票种、张数与总额；提交后向购票服务下单，
 * 记为用户的汽车票订单，再去支付
 */
public class TicketOrderActivity extends AppCompatActivity implements View.OnClickListener {

    private Bus3 bus;
    /**
     * The adapter holds this same list object, so it is only changed in place (clear, addAll,
     * notifyDataSetChanged). Assigning a new list would leave the adapter showing the old one.
     */
    private final ArrayList<IdCardInfo> people = new ArrayList<>();
    /**
     * Holds the latest full count, half count and total, rewritten on each count() call.
     */
    private final TicketsDatail datail = new TicketsDatail();
    private PeopleBuyTicketsAdapter adapter;
    private TextView tv_orderTotal, tv_orderCounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_order);
        ExitActivityApplication.getInstance().addActivity(this);
        // The "Bus" extra is required, since every label below reads from it.
        bus = (Bus3) getIntent().getSerializableExtra("Bus");
        // The VIP prices are listed only when getBedremain() parses to more than 0. It must be an
        // integer string, or parseInt throws.
        findViewById(R.id.iv_travel_save).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_save)).setText("填写订单");
        ((TextView) findViewById(R.id.tv_orderStations)).setText(bus.getSellstationname() + " → " + bus.getEndstationname());
        ((TextView) findViewById(R.id.tv_orderTime)).setText("发车时间：" + bus.getTime());
        ((TextView) findViewById(R.id.tv_orderBus)).setText("班次：" + bus.getId() + "\t" + bus.getRoutename() + "\t" + bus.getTypename());
        ((TextView) findViewById(R.id.tv_orderPrice)).setText("全票¥" + bus.getFullprice() + "\t半票¥" + bus.getHalfprice()
                + (Integer.parseInt(bus.getBedremain()) > 0 ? "\tVIP全票¥" + bus.getBedfullprice() + "\tVIP半票¥" + bus.getBedhalfprice() : ""));
        tv_orderTotal = (TextView) findViewById(R.id.tv_orderTotal);
        tv_orderCounts = (TextView) findViewById(R.id.tv_orderCounts);
        adapter = new PeopleBuyTicketsAdapter(getApplicationContext(), people);
        ((ListView) findViewById(R.id.lv_orderPeople)).setAdapter(adapter);
        findViewById(R.id.iv_saveBack).setOnClickListener(this);
        findViewById(R.id.tv_orderPeople).setOnClickListener(this);
        findViewById(R.id.tv_orderCommit).setOnClickListener(this);
        // Runs once with no passengers, so the labels start at zero tickets and a zero total.
        count();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_saveBack:
                finish();
                break;
            case R.id.tv_orderPeople:
                startActivityForResult(new Intent(this, VipofPeopleByCarActivity.class), 1);
                break;
            case R.id.tv_orderCommit:
                // The login flag defaults to false, so a user who never logged in is sent to
                // MyLoginActivity and nothing is submitted.
                if (!(boolean) SPUtils.get(getApplicationContext(), "login_status", false)) {
                    T.showShort(getApplicationContext(), "请先登录");
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                } else if (people.isEmpty()) {
                    T.showShort(getApplicationContext(), "请选择乘客");
                } else {
                    addOrder();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without data keeps the current passengers. A returned list replaces them
        // rather than adding to them.
        if (resultCode == 100 && data != null) {
            people.clear();
            people.addAll((ArrayList<IdCardInfo>) data.getSerializableExtra("idCardInfos"));
            adapter.notifyDataSetChanged();
            count();
        }
    }

    /** 全票、半票张数与总额：VIP 票按卧铺价 */
    private void count() {
        // Each passenger adds one ticket. VIP全票 counts as full and VIP半票 as half, at the bed
        // prices. Any other type, including null, counts as full at the full price. Example: full
        // 50, half 25, bed full 80, passengers 全票, 半票 and VIP全票 give full 2, half 1 and money 155.
        int full = 0, half = 0;
        double money = 0;
        for (IdCardInfo p : people) {
            if ("半票".equals(p.getType())) {
                half++;
                money += Double.parseDouble(bus.getHalfprice());
            } else if ("VIP全票".equals(p.getType())) {
                full++;
                money += Double.parseDouble(bus.getBedfullprice());
            } else if ("VIP半票".equals(p.getType())) {
                half++;
                money += Double.parseDouble(bus.getBedhalfprice());
            } else {
                full++;
                money += Double.parseDouble(bus.getFullprice());
            }
        }
        datail.setfTicketsNum(full);
        datail.sethTicketsNum(half);
        datail.setAllMoney(money);
        tv_orderCounts.setText("全票" + datail.getfTicketsNum() + "张\t半票" + datail.gethTicketsNum() + "张");
        tv_orderTotal.setText("¥" + datail.getAllMoney());
    }

    /**
     * Counts only exact matches of the given label, so the four counts sent with the order stay
     * separate, unlike count(), which folds VIP into full and half.
     */
    private int count(String type) {
        int n = 0;
        for (IdCardInfo p : people) {
            n += type.equals(p.getType()) ? 1 : 0;
        }
        return n;
    }

    /** 向购票服务下单：普通座（全票、半票）或 VIP 座（卧铺），乘车人为第一位乘客 */
    private void addOrder() {
        // A LinkedHashMap keeps insertion order, so the signature built by walking it lists the
        // fields in the same order as the parameters sent.
        Map<String, String> values = new LinkedHashMap<>();
        values.put("unitID", StaticBean.UNIT_ID);
        values.put("busID", bus.getId());
        // Keeps the first ten characters of the departure time, its yyyy-MM-dd part, so the time
        // must be at least that long.
        values.put("busDate", bus.getTime().substring(0, "2016-10-13".length()));
        values.put("sellStationID", bus.getSellstationid());
        values.put("desStationID", bus.getEndstationid());
        values.put("fullTicketCount", "" + count("全票"));
        values.put("halfTicketCount", "" + count("半票"));
        values.put("bedFullTicketCount", "" + count("VIP全票"));
        values.put("bedHalfTicketCount", "" + count("VIP半票"));
        values.put("childrenCount", "0");
        // Name, ID card and mobile come from the first passenger only.
        values.put("name", people.get(0).getName());
        values.put("idCard", people.get(0).getIdentityCard());
        values.put("mobile", people.get(0).getPhone());
        String sign = "";
        RequestParams params = new RequestParams(Cons.BASE_URL + "/st6_ticket_APP/sell/AddOrder");
        for (Map.Entry<String, String> e : values.entrySet()) {
            // Builds "unitID=…&busID=…&…" with no leading "&"; the MD5 constant is appended before
            // hashing.
            sign += (sign.isEmpty() ? "" : "&") + e.getKey() + "=" + e.getValue();
            params.addBodyParameter(e.getKey(), e.getValue());
        }
        params.addBodyParameter("partnerID", "x_app");
        params.addBodyParameter("signType", "");
        params.addBodyParameter("signData", EncryptUtil.md5(sign + StaticBean.MD5).toLowerCase());
        params.addBodyParameter("ran", "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String xml = TicketXml.unwrap(result);
                String error = TicketXml.text(xml, "ErrorMsg");
                ArrayList<TicketOrder> orders = TicketXml.rows(xml, "TicketOrder", TicketOrder.class);
                // An ErrorMsg, or a reply without TicketOrder rows, stops here. The error text,
                // empty in the second case, is passed to T.showShort.
                if (!TextUtils.isEmpty(error) || orders.isEmpty()) {
                    T.showShort(getApplicationContext(), error);
                } else {
                    // Only the first returned order is recorded and paid.
                    addShop(orders.get(0));
                }
            }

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

    /** 把购票服务的订单（订单号、密码）记为用户的汽车票订单，然后去支付 */
    private void addShop(final TicketOrder ticketOrder) {
        // The seller, menu and table values are fixed and sent with every order. The ticket
        // service's order ID and password link the two records.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!addShop");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", (String) SPUtils.get(getApplicationContext(), "token", ""));
        params.addBodyParameter("shop.userId", "" + SPUtils.get(getApplicationContext(), "id", -1));
        params.addBodyParameter("shop.sellerId", "87");
        params.addBodyParameter("shop.menuId", "12");
        params.addBodyParameter("shop.fromTable", "1");
        params.addBodyParameter("userOrder.contactsUser", people.get(0).getName());
        params.addBodyParameter("userOrder.contactsTel", people.get(0).getPhone());
        params.addBodyParameter("userOrder.pyorderid", ticketOrder.getOrderID());
        params.addBodyParameter("userOrder.pypasswd", ticketOrder.getOrderPassword());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BusTicketsRoot root = new Gson().fromJson(result, BusTicketsRoot.class);
                if (root.getCode() == 1) {
                    Intent intent = new Intent(getApplicationContext(), TicketsPayActivity.class);
                    Bundle b = new Bundle();
                    // The bus type is sent already wrapped in parentheses, so 大巴 becomes "(大巴)".
                    b.putString("busType", "(" + bus.getTypename() + ")");
                    b.putSerializable("ticketOrders", ticketOrder);
                    b.putSerializable("BusTicketsRoot", root);
                    intent.putExtras(b);
                    startActivity(intent);
                } else {
                    T.showShort(getApplicationContext(), root.getMsg());
                }
            }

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
