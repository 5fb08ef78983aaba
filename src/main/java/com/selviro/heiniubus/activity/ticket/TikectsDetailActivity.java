/*
 * Shows one coach-ticket order from two extras: the ticket service's TicketOrder under
 * "ticketOrders", and the user's order under "list". The total is taken from the first shop item
 * of the user's order.
 */
package com.selviro.heiniubus.activity.ticket;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.List;
import com.selviro.heiniubus.bean.TicketOrder;

/**
 * 汽车票订单详情：购票服务的订单（ticketOrders）和用户的订单（list）
 */
public class TikectsDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tikects_detail);
        findViewById(R.id.iv_travel_save).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_save)).setText("订单详情");
        findViewById(R.id.iv_saveBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getExtras() must be non-null and both extras must be present, since every row below
        // reads from them.
        TicketOrder order = (TicketOrder) getIntent().getExtras().getSerializable("ticketOrders");
        List list = (List) getIntent().getExtras().getSerializable("list");
        String status = order.getOrderStatus();
        // "100" shows as 订单已失效 and "10" as 待支付. Any other value, including null, shows as 已支付.
        show(R.id.tv_detailStatus, "100".equals(status) ? "订单已失效" : "10".equals(status) ? "待支付" : "已支付");
        show(R.id.tv_detailStations, order.getStartStationName() + " → " + order.getEndStationName());
        show(R.id.tv_detailTime, "发车时间：" + order.getBusTime());
        show(R.id.tv_detailBus, "班次：" + order.getBusID() + "\t" + order.getRouteName() + "\t座位：" + order.getSeatNumber());
        show(R.id.tv_detailTickets, "全票" + order.getFullTicketCount() + "张\t半票" + order.getHalfTicketCount() + "张");
        show(R.id.tv_detailPassenger, "乘车人：" + order.getName() + "\t" + order.getIDCard());
        show(R.id.tv_detailOrder, "订单号：" + order.getOrderID() + "\t取票密码：" + order.getOrderPassword());
        show(R.id.tv_detailMoney, "总计：¥" + list.getShopList().get(0).getSumPrice());
    }

    /**
     * Sets the text of the TextView with the given id, and every row on the screen goes through
     * it.
     */
    private void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
