/*
 * Runs the payment screen for a bus ticket order under a ten-minute deadline. onCreate takes the
 * ticket order and its order/commodity wrapper from the launching intent, binds the views, starts
 * a one-second Timer and fills in route, counts and the computed total. Each Timer tick posts a
 * message to a main-thread Handler, which counts min and sec down and disables the pay button at
 * zero. Tapping pay checks a stored login flag and either hands the title, route, total and order
 * code to PayUitls.car_pay or opens the login screen.
 */
package com.selviro.heiniubus.activity.ticket;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.BusTicketsRoot;
import com.selviro.heiniubus.bean.Commodity;
import com.selviro.heiniubus.bean.Order;
import com.selviro.heiniubus.bean.TicketOrder;
import com.selviro.heiniubus.uitl.PayUitls;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.util.Timer;
import java.util.TimerTask;

public class TicketsPayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * busType is appended after the route name in the summary line; exit decides whether the back
     * arrow only finishes this screen or goes through the application-wide exit.
     */
    private String busType,exit;
    private ImageView iv_back, iv_save;
    private TextView tv_payOtherInfo, tv_payCDNums, tv_save, tv_payFTNums, tv_payHTNums, tv_payAllMoney,
            tv_payToalMoney, tv_countTime, tv_payFtPrice, tv_payHtPrice, tv_payEndStatuon, tv_payCommit, tv_payTicketsTime, tv_sellStation;

    private Intent intent;
    private LinearLayout ll_payHalfTickets, ll_payChildTickets, ll_payFullTickets;
    private Order order;
    private Commodity commodity;

    /**
     * Set once in initData and later sent, as text, as the amount to pay.
     */
    private double Allmoney;

    /**
     * Starts one second below the "10分00秒" that initData shows, because the first timer tick
     * arrives one second after scheduling and displays 9分钟59秒.
     */
    private int min = 9, sec = 59;

    private TicketOrder ticketOrders = null;
    private BusTicketsRoot busTicketRoot = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets_pay);
        // Registers this screen so ExitActivityApplication.exit(), used by the back arrow when no
        // exit extra is passed, can reach it.
        ExitActivityApplication.getInstance().addActivity(this);


        intent = getIntent();
        busType = intent.getStringExtra("busType");
        // The launching intent must carry extras with "ticketOrders" and "BusTicketsRoot"; a
        // missing bundle or a null BusTicketsRoot throws a NullPointerException at the next lines.
        ticketOrders = (TicketOrder) intent.getExtras().getSerializable("ticketOrders");
        busTicketRoot = (BusTicketsRoot) intent.getExtras().getSerializable("BusTicketsRoot");
        exit=getIntent().getExtras().getString("exit");

        order=busTicketRoot.getOrder();
        commodity=busTicketRoot.getCommodity();
        initViews();
        initEvents();
        // Scheduled before initData, with a 1000 ms delay and a 1000 ms period; the Timer fires on
        // its own background thread, so the task only posts messages and leaves view updates to
        // the handler.
        timer.schedule(task, 1000, 1000);
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        tv_save.setText("支付");
        tv_sellStation.setText(ticketOrders.getStartStationName());
        tv_payTicketsTime.setText(ticketOrders.getBusTime());
        tv_payEndStatuon.setText(ticketOrders.getEndStationName());
        tv_payOtherInfo.setText("班次：" + ticketOrders.getBusID() +
                "\t" + ticketOrders.getRouteName() + busType);

        if (!TextUtils.isEmpty(ticketOrders.getFullTicketCount() + "") && !TextUtils.isEmpty(ticketOrders.getHalfTicketCount() + "")) {
            // Total is full count times full price plus half count times half price, with the
            // prices parsed from strings, e.g. 2 at "45.5" and 1 at "23" gives 91.0 + 23.0 =
            // 114.0, shown as "¥114.0".
            Allmoney = ticketOrders.getFullTicketCount() *
                    Double.parseDouble(ticketOrders.getFullTicketPrice()) + ticketOrders.getHalfTicketCount() *
                    Double.parseDouble(ticketOrders.getHalfTicketPrice());
        } else if (TextUtils.isEmpty(ticketOrders.getFullTicketCount() + "") && !TextUtils.isEmpty(ticketOrders.getHalfTicketCount() + "")) {
            Allmoney = ticketOrders.getHalfTicketCount() *
                    Double.parseDouble(ticketOrders.getHalfTicketPrice());
        } else if (!TextUtils.isEmpty(ticketOrders.getFullTicketCount() + "") && TextUtils.isEmpty(ticketOrders.getHalfTicketCount() + "")) {
            Allmoney = ticketOrders.getFullTicketCount() *
                    Double.parseDouble(ticketOrders.getFullTicketPrice());
        }
        tv_payFtPrice.setText("¥" + Allmoney);
        // Rows for ticket kinds with a count of zero are hidden; the children count is a string,
        // so a non-numeric non-empty value makes Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(ticketOrders.getHalfTicketCount() + "") && ticketOrders.getHalfTicketCount() == 0) {
            ll_payHalfTickets.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ticketOrders.getFullTicketCount() + "") && ticketOrders.getFullTicketCount() == 0) {
            ll_payFullTickets.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ticketOrders.getChildrenCount()) && Integer.parseInt(ticketOrders.getChildrenCount()) == 0) {
            ll_payChildTickets.setVisibility(View.GONE);
        }

        tv_payFTNums.setText(ticketOrders.getFullTicketCount() + "张");
        tv_payHTNums.setText(ticketOrders.getHalfTicketCount() + "张");
        tv_payCDNums.setText(ticketOrders.getChildrenCount() + "张");
        tv_payAllMoney.setText("总额:\t" + Allmoney + "元");
        tv_payToalMoney.setText("¥" + Allmoney);
        tv_countTime.setText(10 + "分00秒");
    }

    private void initViews() {

        iv_back = (ImageView) findViewById(R.id.iv_saveBack);
        iv_save = (ImageView) findViewById(R.id.iv_travel_save);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_sellStation = (TextView) findViewById(R.id.tv_sellStation);
        tv_countTime = (TextView) findViewById(R.id.tv_countTime);
        tv_payTicketsTime = (TextView) findViewById(R.id.tv_payTicketsTime);
        tv_payEndStatuon = (TextView) findViewById(R.id.tv_payEndStatuon);
        tv_payOtherInfo = (TextView) findViewById(R.id.tv_payOtherInfo);
        tv_payFtPrice = (TextView) findViewById(R.id.tv_payFtPrice);
        tv_payFTNums = (TextView) findViewById(R.id.tv_payFTNums);
        tv_payHtPrice = (TextView) findViewById(R.id.tv_payHtPrice);
        tv_payHTNums = (TextView) findViewById(R.id.tv_payHTNums);
        tv_payCDNums = (TextView) findViewById(R.id.tv_payCDNums);
        tv_payAllMoney = (TextView) findViewById(R.id.tv_payAllMoney);
        tv_payToalMoney = (TextView) findViewById(R.id.tv_payToalMoney);
        tv_payCommit = (TextView) findViewById(R.id.tv_payCommit);
        ll_payHalfTickets = (LinearLayout) findViewById(R.id.ll_payHalfTickets);
        ll_payChildTickets = (LinearLayout) findViewById(R.id.ll_payChildTickets);
        ll_payFullTickets = (LinearLayout) findViewById(R.id.ll_payFullTickets);
    }

    private void initEvents() {
        iv_save.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);
        tv_payCommit.setOnClickListener(this);
    }

    Timer timer = new Timer();
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            // what = 1 is the only message code the handler acts on.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
    // Counts the payment deadline down once per tick and blocks payment when it runs out
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // Each tick first rolls the minute over if sec has reached 0, then shows the current
            // sec and decrements it, e.g. min 9 and sec 0 become 8 and 59 and the label reads
            // 8分钟59秒.
            if (msg.what == 1) {
                if (sec == 0) {
                    if (min != 0) {
                        sec = 59;
                        min--;
                    } else if (min == 0 && sec == 0) {
                        // Once both reach zero the Timer is cancelled so no more ticks arrive, the
                        // user is told the order was cancelled for not paying in time, and the pay
                        // button stops taking clicks.
                        timer.cancel();
                        tv_countTime.setText(min + "分钟" + Integer.toString(sec) + "秒");
                        T.showShort(getApplicationContext(), "由于您未能在规定时间内支付，取消订单,不能继续支付");
                        tv_payCommit.setClickable(false);
                    }

                }
                tv_countTime.setText(min + "分钟" + Integer.toString(sec--) + "秒");
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_payCommit:
                // The login flag is read from stored preferences under "login_status" and taken as
                // false when it was never written.
                boolean islogin = (boolean) SPUtils.get(getApplicationContext(), "login_status", false);
                if(islogin){
                    // Arguments are the commodity title plus "订单", the route name, the total as
                    // text such as "114.0", and the order code, with string concatenation turning
                    // any null into "null".
                    PayUitls.car_pay(this,commodity.getTitle()+"订单",""+ticketOrders.getRouteName(),""+Allmoney,""+order.getCode());
                }else {
                    T.showShort(getApplicationContext(),"请先登录再进行支付");
                    startActivity(new Intent(getApplicationContext(),MyLoginActivity.class));
                }

                break;
            case R.id.iv_saveBack:
                // TextUtils.isEmpty is true for both a missing and an empty exit extra, and either
                // case takes the application-wide exit path.
                if(TextUtils.isEmpty(exit)){

                    ExitActivityApplication.getInstance().exit();
                }else{
                    finish();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread so no tick messages are posted to the handler after the screen is
        // destroyed.
        timer.cancel();
    }

    /**
     * Builds a confirmation dialog whose positive button finishes this screen and whose negative
     * button only dismisses the dialog.
     */
    private void builder() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage(R.string.paybackTip);

        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                finish();
            }
        });

        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });

        dialog.show();
    }

}
