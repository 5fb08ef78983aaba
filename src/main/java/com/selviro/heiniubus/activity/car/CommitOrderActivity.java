/*
 * Shows a summary of a car booking made on an earlier screen and sends it to the server as an
 * order. onCreate reads the car and order beans, the price, the cities and, outside the "J"
 * branch, the trip coordinates from the intent extras. initView binds the widgets, and initDate
 * and isData fill them from those values. Tapping pay calls commitOrder, which maps the type
 * letter and status to numeric codes and posts the order through xUtils. On a success code it
 * opens PayCarActivity with the server's order code and amount. The isClick field is shared
 * between onClick and the request callbacks to gate repeat submissions.
 */
package com.selviro.heiniubus.activity.car;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.activity.bus.BusActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.CarBean;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.bean.OrderBean;
import com.selviro.heiniubus.uitl.AppUtils;
import com.selviro.heiniubus.uitl.ImageUitls;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommitOrderActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_car_back,iamg_location_loc,imag_location_up,iv_car_listitem_pic;
    private TextView tv_day,unsubscribe,tv_carprice2,tv_baoxian,tv_sumprice,tv_car_listitem_name;
    private Button bt_pay;
    private LvCarBean lvCarBean;
    private OrderBean orderBean;
    private String type, onCarCity, offCarCity;
    private Double edLat, stLat, edLon, stLon;
    private boolean isClick = true;
    private double mileage, freeMileage, distance, payMoney;
    private String sumPrice;
    int status, typeId, statusId, day;
    private LatLng startGP, endGP;
    private TextView tv_car_listitem_des;
    /**
     * flag is true while the description is collapsed to one ellipsized line; each tap on the
     * description flips it.
     */
    private boolean flag = true;
    private TextView tv_startTime, tv_endTime, tv_startCity, tv_endCity;
    private LinearLayout ll_end;
    private int comm = 0;
    private GoogleApiClient client;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitActivityApplication.getInstance().addActivity(this);
        // lvCarBean and orderBean must be present in the extras, because initDate and commitOrder
        // call methods on both without checking for null.
        Bundle bundle = this.getIntent().getExtras();
        lvCarBean = (LvCarBean) bundle.getSerializable("lvCarBean");
        orderBean = (OrderBean) bundle.getSerializable("orderBean");
        type = bundle.getString("type");
        // The price goes through AppUtils.keepTwoDecimalPlaces once here, and that stored value is
        // what both the car price label and the total label show.
        payMoney = getIntent().getExtras().getDouble("payMoney");
        payMoney = AppUtils.keepTwoDecimalPlaces(payMoney);
        setContentView(R.layout.activity_commit_order);
        day = getIntent().getExtras().getInt("day");
        onCarCity = getIntent().getExtras().getString("onCarCity");
        offCarCity = getIntent().getExtras().getString("offCarCity");
        // Distance, status and both endpoints are read only outside the "J" branch. Where they are
        // skipped, status keeps its default 0 and the coordinate fields stay null.
        // Bundle.getDouble and getInt give 0 for absent keys.
        if (type=="J"){

        }else {
            distance = getIntent().getExtras().getDouble("distance");
            status = getIntent().getExtras().getInt("status");

            stLat = getIntent().getExtras().getDouble("stLat");
            stLon = getIntent().getExtras().getDouble("stLon");
            edLat = getIntent().getExtras().getDouble("edLat");
            edLon = getIntent().getExtras().getDouble("edLon");
        }

        // initView must run before initDate and isData, which write into the views it looks up.
        initView();
        initDate();
        isData();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void initView() {
        iv_car_back = (ImageView) findViewById(R.id.iv_car_back);
        bt_pay = (Button) findViewById(R.id.bt_pay);
        iamg_location_loc = (ImageView) findViewById(R.id.iamg_location_loc);
        imag_location_up = (ImageView) findViewById(R.id.iamg_location_loc);
        tv_carprice2 = (TextView) findViewById(R.id.tv_carprice2);
        tv_baoxian = (TextView) findViewById(R.id.tv_baoxian);
        tv_sumprice = (TextView) findViewById(R.id.tv_sumprice);

        iv_car_listitem_pic = (ImageView) findViewById(R.id.iv_car_listitem_pic);
        tv_car_listitem_name = (TextView) findViewById(R.id.tv_car_listitem_name);

        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endCity = (TextView) findViewById(R.id.tv_endCity);
        tv_startCity = (TextView) findViewById(R.id.tv_startCity);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        tv_day = (TextView) findViewById(R.id.tv_day);
        unsubscribe = (TextView) findViewById(R.id.unsubscribe);

        ll_end = (LinearLayout) findViewById(R.id.ll_end);
        tv_car_listitem_des = (TextView) findViewById(R.id.tv_car_listitem_des);

        iv_car_back.setOnClickListener(this);
        bt_pay.setOnClickListener(this);
        unsubscribe.setOnClickListener(this);

        tv_car_listitem_des.setOnClickListener(this);
        imag_location_up.setOnClickListener(this);
        iamg_location_loc.setOnClickListener(this);
    }

    /**
     * Fills the car card and trip labels from lvCarBean and orderBean. The insurance label is
     * fixed at 0, and the day count gets the 天 (day) suffix.
     */
    private void initDate() {
        L.e("type",type);
        tv_car_listitem_name.setText(lvCarBean.getTitle());
        ImageUitls.getBitMBitmap(lvCarBean.getLogo(),iv_car_listitem_pic, 120, 120, 5);
        tv_startTime.setText(orderBean.getStartTime());
        tv_endTime.setText(orderBean.getEndTime());
        tv_endCity.setText(orderBean.getEndAdd());
        tv_startCity.setText(orderBean.getStartAdd());
        tv_day.setText(orderBean.getTotalDay()+"天");
        tv_car_listitem_des.setText(lvCarBean.getContent());
        tv_carprice2.setText(payMoney+"");
        tv_baoxian.setText("0");
    }

    /**
     * type must be non-null, since a switch on a null String throws NullPointerException. All
     * three known letters show payMoney as the total, and "Z" also hides the day count and the
     * drop-off row. Any other letter leaves the total label as the layout defines it.
     */
    private void isData() {
        switch (type){
            case "Z":
                tv_day.setVisibility(View.INVISIBLE);
                ll_end.setVisibility(View.INVISIBLE);
                tv_sumprice.setText(payMoney+"");
                break;
            case "L":
                tv_sumprice.setText(payMoney+"");
                break;
            case "J":
                tv_sumprice.setText(payMoney+"");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_car_back:
                finish();
                break;
            case R.id.tv_car_listitem_des:
                // Expanding clears the ellipsis before leaving single-line mode. Collapsing turns
                // single-line on again and then restores the END ellipsis.
                if(flag){
                    flag=false;
                    tv_car_listitem_des.setEllipsize(null);
                    tv_car_listitem_des.setSingleLine(flag);
                }else{
                    flag=true;
                    tv_car_listitem_des.setSingleLine(flag);
                    tv_car_listitem_des.setEllipsize(TextUtils.TruncateAt.END);
                }
                break;
            // Both map buttons open CarLocMapActivity with the same four coordinate extras, so
            // pickup and drop-off are shown on one screen.
            case R.id.imag_location_up:
                Intent intentLoc1 = new Intent(this,CarLocMapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putDouble("stLat",stLat);
                bundle.putDouble("stLon",stLon);
                bundle.putDouble("edLat",edLat);
                bundle.putDouble("edLon",edLon);
                intentLoc1.putExtras(bundle);
                startActivity(intentLoc1);
                break;
            case R.id.iamg_location_loc:
                Intent intentLoc = new Intent(this,CarLocMapActivity.class);
                Bundle bd = new Bundle();
                bd.putDouble("stLat",stLat);
                bd.putDouble("stLon",stLon);
                bd.putDouble("edLat",edLat);
                bd.putDouble("edLon",edLon);
                intentLoc.putExtras(bd);
                startActivity(intentLoc);
                break;
            case R.id.unsubscribe:
                // Number 2 makes NoteActivity title the page as refund and change rules, with the
                // car's experience text as the body.
                Intent intent = new Intent(getApplicationContext(), NoteActivity.class);
                intent.putExtra("number", 2);
                intent.putExtra("note", lvCarBean.getExperience());
                startActivity(intent);
                break;
            case R.id.bt_pay:
                // isClick turns false when the order is sent, so a second tap before the answer
                // places no second order. Errors, cancellation and a refused order turn it back
                // to true.
                if (isClick) {
                    isClick = false;
                    commitOrder();
                } else {
                    // The toast says the same order cannot be submitted twice in a row.
                    T.showShort(this, "不能连续提交相同订单！");
                }
                break;
        }
    }

    /**
     * Opens BusActivity on the commodity page for this car, which is picked out by lvCarBean's id
     * in the URL query.
     */
    private void getGoodDetail(){
        Intent intent = new Intent(getApplicationContext(),BusActivity.class);
        intent.putExtra("url",Cons.BASE_URL + "/oneplusoneApi/commodity.html?id="+lvCarBean.getId());
        startActivity(intent);
    }

    /**
     * Codes sent to the server: type Z, J and L become orderType 1, 2 and 3, and anything else
     * becomes 0. Status 0 becomes isInland 1, and any other status becomes 2. For example, type
     * "L" with status 0 sends orderType 3 and isInland 1.
     */
    private void commitOrder() {
        if(type.equals("Z")){
            typeId = 1;
        }else if(type.equals("J")){
            typeId = 2;
        }else if(type.equals("L")){
            typeId = 3;
        }else{
            typeId = 0;
        }

        if(status==0){
            statusId = 1;
        }else{
            statusId = 2;
        }
        final RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!addShop");

        // Login state comes from SPUtils. With nothing saved, the token goes out as an empty
        // string and the user id as -1. The stored id must be an Integer, since the result is cast
        // to int.
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);

        params.addBodyParameter("p","a");
        params.addBodyParameter("token",token);
        params.addParameter("shop.userId",id);
        params.addParameter("shop.sellerId",lvCarBean.getSellerId());
        params.addParameter("shop.commodityId",lvCarBean.getId());
        params.addParameter("shop.menuId",lvCarBean.getMenuId());
        // shop.fromTable and shop.num are both fixed at 1 for every order sent from this screen.
        params.addParameter("shop.fromTable",1);
        params.addParameter("shop.num",1);
        params.addBodyParameter("userOrder.useCarBTime",orderBean.getStartTime());
        params.addBodyParameter("userOrder.useCarETime",orderBean.getEndTime());
        params.addBodyParameter("userOrder.contactsUser",orderBean.getOrderName());
        params.addBodyParameter("userOrder.contactsTel",orderBean.getTel());
        params.addBodyParameter("userOrder.getOnCarCity",onCarCity);
        params.addBodyParameter("userOrder.getOnCarAddress",orderBean.getStartAdd());
        params.addParameter("userOrder.passengerNum",orderBean.getNumber());
        params.addBodyParameter("userOrder.getOffCarCity",offCarCity);
        params.addBodyParameter("userOrder.getOffCarAddress",orderBean.getEndAdd());
        params.addParameter("userOrder.useDayNum",orderBean.getTotalDay());
        params.addParameter("userOrder.orderType",typeId);
        params.addParameter("userOrder.isInland",statusId);
        // In this branch all four coordinates are sent as 0.0; otherwise the endpoints read in
        // onCreate are sent.
        if(type=="J"){
            params.addParameter("userOrder.getOffCarLongitude",0.0);
            params.addParameter("userOrder.getOffCarLatitude",0.0);
            params.addParameter("userOrder.getOnCarLongitude",0.0);
            params.addParameter("userOrder.getOnCarLatitude",0.0);
        }else{
            params.addParameter("userOrder.getOffCarLongitude",edLon);
            params.addParameter("userOrder.getOffCarLatitude",edLat);
            params.addParameter("userOrder.getOnCarLongitude",stLon);
            params.addParameter("userOrder.getOnCarLatitude",stLat);
        }

        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String result) {
                L.e("CarList_tijiao", result);
                // The raw reply is parsed with Gson into CarBean, and a getCode() of 1 marks a
                // placed order.
                Gson gson = new Gson();
                CarBean carBean = gson.fromJson(result, CarBean.class);
                if(carBean.getCode()==1){
                    T.showShort(CommitOrderActivity.this, "提交订单成功");
                    Intent intent = new Intent(getApplicationContext(),PayCarActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("lvCarBean",lvCarBean);
                    bundle.putSerializable("orderBean",orderBean);
                    // The order code and amount passed on come from the server's reply, not from
                    // the local payMoney, so PayCarActivity receives the amount the server
                    // returned.
                    bundle.putString("orderID",carBean.getOrder().getCode());
                    bundle.putDouble("sumPrice",carBean.getOrder().getPaymentMon());
                    intent.putExtras(bundle);
                    intent.putExtra("type",type);
                    startActivity(intent);
                    // Kept false after starting payment, so coming back here blocks a second
                    // submission of the same order.
                    isClick=false;
                }else if(carBean.getMsg().contains("token")){
                    isClick=true;
                    T.showShort(CommitOrderActivity.this,"登录已失效，请重新登录！");
                    startActivity(new Intent(CommitOrderActivity.this, MyLoginActivity.class));
                }else{
                    isClick=true;
                    T.showShort(CommitOrderActivity.this, carBean.getMsg());
                    startActivity(new Intent(CommitOrderActivity.this, MyLoginActivity.class));
                }

            }

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isClick=true;
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                isClick=true;
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
