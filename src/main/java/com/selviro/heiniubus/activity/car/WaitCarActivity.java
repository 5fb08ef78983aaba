/*
 * Shows a waiting screen for a booked car and, six seconds later, switches to a panel with the
 * driver, car and fare. onCreate takes an OrderBaseInfo under "orderBaseInfo" and a
 * SpecialCarOrder under "root" from the Intent, splitting the latter into the shop, carDetail,
 * carOnlineTem and order fields. initView fills the panel from "root" first and then from
 * orderBaseInfo, so values from the latter win. The carDetail, paymentMon and orderCode it sets
 * are what onClick later uses to pay through PayUitls.car_pay or to open the dialer.
 */
package com.selviro.heiniubus.activity.car;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.CarDetail;
import com.selviro.heiniubus.bean.CarOnlineTem;
import com.selviro.heiniubus.bean.Order;
import com.selviro.heiniubus.bean.OrderBaseInfo;
import com.selviro.heiniubus.bean.Shop;
import com.selviro.heiniubus.bean.SpecialCarOrder;
import com.selviro.heiniubus.uitl.ImageUitls;
import com.selviro.heiniubus.uitl.PayUitls;

public class WaitCarActivity extends Activity implements View.OnClickListener {
    private ImageView iv_home_back;
    private TextView tv_title;
    private TextView tv_dengdai;
    private LinearLayout ll_carinformation;
    private LinearLayout ll_hujiao;
    private Handler handler;
    private Handler handler1;
    private ImageView driver_avatar;
    private ImageView call;
    private TextView drivername_card;
    private TextView carcolor_type;
    private TextView order_num;
    private TextView tv_money;
    private RatingBar tv_car_price1;

    private Shop shop;
    private CarDetail carDetail;
    private CarOnlineTem carOnlineTem;
    private Order order;
    private String paymentMon;
    private TextView money;
    private String orderCode;
    private OrderBaseInfo orderBaseInfo;
    private SpecialCarOrder specialCarOrderRoot;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waitcar);
        Intent intent = getIntent();
        // Either extra may be absent, and every field read from it then stays null; initView
        // checks each one before use.
        if (intent != null) {
            orderBaseInfo = (OrderBaseInfo) intent.getSerializableExtra("orderBaseInfo");
            specialCarOrderRoot = (SpecialCarOrder) intent.getSerializableExtra("root");
            if (specialCarOrderRoot != null) {
                shop = specialCarOrderRoot.getShop();
                carDetail = specialCarOrderRoot.getCarDetail();
                carOnlineTem = specialCarOrderRoot.getCarOnlineTem();
                order = specialCarOrderRoot.getOrder();
            }
        }
        initView();
    }

    //显示view
    private void initView() {
        //开启handler
        handler = new Handler();
        handler1 = new Handler();
        // The runnable is posted before the views below are looked up. This works because it runs
        // on the main thread 6000 ms later, after initView has assigned every field it touches. It
        // retitles the screen, hides tv_dengdai and ll_hujiao, and shows ll_carinformation.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_title.setText("支付界面");
                tv_dengdai.setVisibility(View.GONE);
                ll_hujiao.setVisibility(View.GONE);
                ll_carinformation.setVisibility(View.VISIBLE);
            }
        }, 6000);

        ll_carinformation = (LinearLayout) findViewById(R.id.ll_carinformation);
        ll_hujiao = (LinearLayout) findViewById(R.id.ll_hujiao);
        tv_dengdai = (TextView) findViewById(R.id.tv_dengdai);
        iv_home_back = (ImageView) findViewById(R.id.iv_home_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_money = (TextView) findViewById(R.id.tv_money);
        money = (TextView) findViewById(R.id.money);


        iv_home_back.setOnClickListener(this);
        money.setOnClickListener(this);

        driver_avatar = (ImageView) findViewById(R.id.driver_avatar);
        call = (ImageView) findViewById(R.id.call);
        call.setOnClickListener(this);
        drivername_card = (TextView) findViewById(R.id.drivername_card);
        carcolor_type = (TextView) findViewById(R.id.carcolor_type);
        order_num = (TextView) findViewById(R.id.order_num);
        tv_car_price1 = (RatingBar) findViewById(R.id.tv_car_price1);


        // 接单信息
        if (specialCarOrderRoot != null) {
            if (carDetail != null) {
                ImageUitls.getCircleMBitmap(specialCarOrderRoot.getDriverAvatar(), driver_avatar, 70, 70);
                drivername_card.setText(carDetail.getCarOwner() + "/" + carDetail.getCarCard());
                carcolor_type.setText(carDetail.getCarColorName() + "/" + carDetail.getCarType());
                // levelAvg is narrowed to float for the rating bar, and the finish count is shown
                // with a suffix.
                tv_car_price1.setRating((float) specialCarOrderRoot.getLevelAvg());
                order_num.setText(specialCarOrderRoot.getFinishCount() + "单");
            }
            if (order != null) {
                // The fare's string form is both displayed and later passed as the payment amount.
                // If neither extra supplies an order, paymentMon and orderCode are still null when
                // money is tapped.
                paymentMon = order.getPaymentMon() + "";
                tv_money.setText(paymentMon);
                orderCode = order.getCode();
            }
        }
        if (orderBaseInfo != null) {
            // A driver given here replaces any carDetail taken from "root", so the call button
            // then dials this driver.
            if (orderBaseInfo.getCarDetail() != null) {
                carDetail = orderBaseInfo.getCarDetail();
                ImageUitls.getCircleMBitmap(orderBaseInfo.getDriverAvatar(), driver_avatar, 70, 70);
                drivername_card.setText(carDetail.getCarOwner() + "/" + carDetail.getCarCard());
                carcolor_type.setText(carDetail.getCarColorName() + "/" + carDetail.getCarType());
                tv_car_price1.setRating((float) orderBaseInfo.getLevelAvg());
                order_num.setText(orderBaseInfo.getFinishCount() + "单");
            }
            // The amount and order code come from the first order of getLists(), when it has one.
            if (orderBaseInfo.getLists() != null && !orderBaseInfo.getLists().isEmpty()) {
                paymentMon = orderBaseInfo.getLists().get(0).getPaymentMon() + "";
                tv_money.setText(paymentMon);
                orderCode = orderBaseInfo.getLists().get(0).getCode();
            }
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.money:
                // Pays paymentMon under orderCode as set by initView, with the same fixed text as
                // the first and second arguments.
                PayUitls.car_pay(this,"专车","专车",paymentMon,orderCode);
                break;
            case R.id.iv_home_back:
                this.finish();
                break;
            case R.id.call:
                // ACTION_DIAL only opens the dialer with the number filled in. Without a driver's
                // details there is no number to dial.
                if (carDetail == null) {
                    break;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The number comes from carDetail's getCarOwnerTel, prefixed with the tel: scheme
                // that the dialer intent expects.
                Uri data = Uri.parse("tel:" + carDetail.getCarOwnerTel());
                intent.setData(data);
                startActivity(intent);
                break;
        }
    }
}
