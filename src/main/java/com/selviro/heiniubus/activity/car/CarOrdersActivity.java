/*
 * Takes an order for one car of one of three kinds, chosen by the "type" extra: "L", "J" or "Z".
 * The car comes in with the launching intent. The user picks times with a time picker. Addresses
 * are picked on MapActivity and read back from SPUtils and Cons.address on resume, or, for "J",
 * chosen from the car's own address list. Whenever the two time fields and the two address fields
 * are all filled, afterTextChanged prices the trip on a worker thread and hands the result to
 * myHandler for display. The next button checks the form and calls commitOrder, which posts the
 * order and, on success, opens PayCarActivity.
 */
package com.selviro.heiniubus.activity.car;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.CarBean;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.bean.OrderBean;
import com.selviro.heiniubus.cons.Cons;
import com.selviro.heiniubus.uitl.AppUtils;
import com.selviro.heiniubus.uitl.ImageUitls;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;
import com.selviro.heiniubus.uitl.TimeUtils;
import com.yyydjk.library.BannerLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CarOrdersActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private BannerLayout banner_Car_Detail;

    private ImageView iv_car_back;
    private ImageView iv_cars_pic;
    private TextView tv_cars_name;
    private TextView tv_cars_des;
    private TextView tv_cars_cost;
    private TextView tv_startName;
    private TextView tv_startaddress;
    private TextView tv_backCar;
    private TextView tv_endaddress;

    private TextView tv_order_startDay;
    private TextView tv_day;
    private TextView tv_order_endDay;
    private EditText et_guest_name;
    private EditText et_guest_phone;
    private Button btn_carorder_next;
    private TextView tabLayout;
    private String type;
    private int status;
    private LinearLayout ll_personnum;
    private EditText et_guest_number;
    private TextView note;
    private LinearLayout ll_TimeofEnd;
    /**
     * Written by the pricing worker thread and read by myHandler on the UI thread to show the
     * cost; it holds the last computed price, not what the server charges.
     */
    double payMoney;
    private int userType;
    LatLng endGP;
    LatLng startGP;
    private DisplayMetrics dm;
    private CheckBox need_invoice;
    private RelativeLayout invoice_header_rl, invoice_address_rl;
    private EditText invoice_header_value, invoice_address_value;

    /**
     * initView sets startDate and now to the same Date instance, so the start field is prefilled
     * and only the end time has to be picked.
     */
    Date startDate, endDate, now;  //开始时间&//结束时间&（用于计算天数）
    /**
     * Whole days between the chosen times, as TimeUtils.daysBetween counts them. It stays 0 until
     * an end time is accepted. It feeds the day-based prices and userOrder.useDayNum.
     */
    private int day; //租车时间
    LvCarBean lvCarBean; //获取到的车车信息
    OrderBean orderBean; //订单信息
    int timePickTarget = 0; //时间选择对象 1：取车时间 2：还车时间
    private int addressPickTarget = 0; //地点选择对象 1：取车地点 2：还车地点
    private TimePickerView pvTime;
    private Handler distanceHandler = new Handler();

    private Context context;
    private String token;
    private int id;
    private int num;

    private ArrayList<String> logo = null;
    private String origin;
    private String destination;
    private Double stLat;
    private Double stLon;
    private Double edLat;
    private Double edLon;
    private String onCarCity;
    private String offCarCity;
    /**
     * Stays null until a route lookup in afterTextChanged returns. getPayMoney treats null as "no
     * distance" and falls back to fixed prices.
     */
    private Double distance;
    private Double distance2;
    /**
     * Guards commitOrder against a second order. The request callbacks set it back to true on
     * every outcome except success.
     */
    private boolean isClick = true;
    /**
     * Order-type and domestic codes sent with the order, set in commitOrder just before the
     * request is built.
     */
    int typeId;
    int statusId;


    /**
     * The launching intent must carry "car_bean", "type" and "status" extras. lvCarBean must be
     * read before initView, which reads the car's logo, title and addresses from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitActivityApplication.getInstance().addActivity(this);
        lvCarBean = (LvCarBean) getIntent().getExtras().getSerializable("car_bean");
        type = getIntent().getExtras().getString("type");
        status = getIntent().getExtras().getInt("status");
        // Initialised before setContentView, because views from the Baidu map SDK may only be
        // created after this call.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_car_orders);
        context = this;
        // Login data kept by SPUtils, with -1 or "" when absent. A userType of 2 makes getPayMoney
        // apply the car's discount rate.
        token = (String) SPUtils.get(getApplicationContext(), "token", "");
        userType = (int) SPUtils.get(getApplicationContext(), "userType", -1);
        id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        dm = getResources().getDisplayMetrics();
        initView();
    }

    /**
     * Runs on first show and after every return from MapActivity or the login screen. That is how
     * a picked location reaches this screen. A type other than the three known letters leaves the
     * title as the layout sets it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        locAdd();
        setInfo();
        switch (type) {
            case "L":
                tabLayout.setText("包车下单");
                break;
            case "J":
                tabLayout.setText("租车下单");
                break;
            case "Z":
                tabLayout.setText("专车下单");
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Refills name and phone from the stored profile on every resume, so edits made before leaving
     * the screen are replaced. Setting the phone also runs the 11-character check that enables the
     * next button.
     */
    private void setInfo() {
        String name = (String) SPUtils.get(getApplicationContext(), "nick", "");
        String phone = (String) SPUtils.get(this, "phone", "");
        et_guest_name.setText(name);
        et_guest_phone.setText(phone);
    }

    /**
     * addressPickTarget is set in onClick just before MapActivity starts and is never reset. After
     * a pick, every later resume reads the stored latitude, longitude and city into that end
     * again. The stored latitude and longitude must be numeric strings: a missing value becomes 0,
     * but other text makes parseDouble throw.
     */
    private void locAdd() {
        if (addressPickTarget == 1) {
                stLat = Double.parseDouble((String) SPUtils.get(getApplicationContext(), "latitude", "0"));
                stLon = Double.parseDouble((String) SPUtils.get(getApplicationContext(), "longitude", "0"));
                onCarCity = (String) SPUtils.get(getApplicationContext(), "city", "");
                startGP = new LatLng(stLat, stLon);
            // The text is set after the point, as setting it prices the trip from the points.
            if (Cons.address != null) {
                tv_startaddress.setText(Cons.address.getStartAdd());
                Cons.address = null;
            }
        } else if (addressPickTarget == 2) {
                edLat = Double.parseDouble((String) SPUtils.get(getApplicationContext(), "latitude", "0"));
                edLon = Double.parseDouble((String) SPUtils.get(getApplicationContext(), "longitude", "0"));
                offCarCity = (String) SPUtils.get(getApplicationContext(), "city", "");
                endGP = new LatLng(edLat, edLon);
            if (Cons.address != null) {
                tv_endaddress.setText(Cons.address.getStartAdd());
                Cons.address = null;
            }
        }
    }


    /**
     * Order matters here. The text watchers are added before the start time text is set below, so
     * that setText already reaches afterTextChanged. While the addresses are empty it does
     * nothing.
     */
    private void initView() {
        tv_order_startDay = (TextView) findViewById(R.id.tv_order_startDay);//取车时间
        tv_day = (TextView) findViewById(R.id.tv_day);//租车时长
        tv_startName = (TextView) findViewById(R.id.tv_startName);
        tv_order_endDay = (TextView) findViewById(R.id.tv_order_endDay);//还车时间

        tv_startaddress = (TextView) findViewById(R.id.tv_startaddress);
        tv_endaddress = (TextView) findViewById(R.id.tv_endaddress);
        // These four fields are the only ones wired to afterTextChanged, so a change to any of
        // them can trigger a new price lookup.
        tv_endaddress.addTextChangedListener(this);
        tv_order_startDay.addTextChangedListener(this);
        tv_order_endDay.addTextChangedListener(this);
        tv_startaddress.addTextChangedListener(this);


        et_guest_name = (EditText) findViewById(R.id.et_guest_name);
        et_guest_phone = (EditText) findViewById(R.id.et_guest_phone);

        btn_carorder_next = (Button) findViewById(R.id.btn_carorder_next);
        tabLayout = (TextView) findViewById(R.id.tabLayout);
        ll_personnum = (LinearLayout) findViewById(R.id.ll_personnum);
        et_guest_number = (EditText) findViewById(R.id.et_guest_number);//乘车人数
        note = (TextView) findViewById(R.id.note);
        ll_TimeofEnd = (LinearLayout) findViewById(R.id.ll_end_time);

        iv_car_back = (ImageView) findViewById(R.id.iv_car_back);
        iv_cars_pic = (ImageView) findViewById(R.id.iv_cars_pic);
        tv_cars_name = (TextView) findViewById(R.id.tv_cars_name);
        tv_cars_des = (TextView) findViewById(R.id.tv_cars_des);
        tv_cars_cost = (TextView) findViewById(R.id.tv_cars_cost);

        tv_backCar = (TextView) findViewById(R.id.tv_backCar);

        iv_car_back.setOnClickListener(this);
        tv_startaddress.setOnClickListener(this);
        tv_endaddress.setOnClickListener(this);
        btn_carorder_next.setOnClickListener(this);
        note.setOnClickListener(this);

        ImageUitls.getBitMBitmap(lvCarBean.getLogo(), iv_cars_pic, 120.0f, 90.0f, 5.0f);
        tv_cars_name.setText(lvCarBean.getTitle());

        if (lvCarBean.getSubTypeName() != null) {
            tv_cars_des.setText(lvCarBean.getSubTypeName());
        }
        invoice_header_rl = (RelativeLayout) findViewById(R.id.invoice_header_rl);
        invoice_address_rl = (RelativeLayout) findViewById(R.id.invoice_address_rl);
        invoice_header_value = (EditText) findViewById(R.id.invoice_header_value);
        invoice_address_value = (EditText) findViewById(R.id.invoice_address_value);

        need_invoice = (CheckBox) findViewById(R.id.need_invoice);
        // Only toggles the two invoice rows. commitOrder reads the checkbox itself to decide
        // whether to send the header and address.
        need_invoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    invoice_header_rl.setVisibility(View.VISIBLE);
                    invoice_address_rl.setVisibility(View.VISIBLE);
                } else {
                    invoice_header_rl.setVisibility(View.GONE);
                    invoice_address_rl.setVisibility(View.GONE);
                }
            }
        });

        // The start time is prefilled as "now" in the same pattern getTime uses. As a result the
        // start field is never empty when the next button checks it.
        startDate = now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String startDay = dateFormat.format(now);
        tv_order_startDay.setText(startDay);
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);


        pickTime();

        findViewById(R.id.ll_begin_time).setOnClickListener(this);
        findViewById(R.id.ll_end_time).setOnClickListener(this);

        btn_carorder_next = (Button) findViewById(R.id.btn_carorder_next);
        et_guest_phone = (EditText) findViewById(R.id.et_guest_phone);
        btn_carorder_next.setOnClickListener(this);
        // Makes the next button clickable only when the phone text is exactly 11 characters, for
        // example 10 digits disables it. setOnClickListener above already made the button
        // clickable, so until the phone text first changes it stays clickable whatever its length.
        et_guest_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 11) {
                    btn_carorder_next.setClickable(true);
                } else {
                    btn_carorder_next.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Installs the one listener for the shared picker. A rejected date leaves both the stored Date
     * and its text field untouched.
     */
    private void pickTime() {
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A start time must not lie before the current moment nor after an already chosen
                // end time. Equal times pass, because only strictly negative or positive
                // differences are refused.
                if (timePickTarget == 1) {
                    if (date.getTime() - new Date().getTime() < 0) {
                        T.showShort(CarOrdersActivity.this, "开始日期不能小于当前日期");
                        return;
                    }
                    if (endDate != null && date.getTime() - endDate.getTime() > 0) {
                        T.showShort(CarOrdersActivity.this, "开始日期不能大于结束日期");
                        return;
                    }
                    startDate = date;
                    String time = getTime(startDate);
                    tv_order_startDay.setText(time);
                } else if (timePickTarget == 2) {
                    // Reached when no start date is set. The end is then checked against the
                    // current moment and the days are counted from now, and the method returns
                    // before the common day update below.
                    if (startDate == null) {
                        if (date.getTime() - new Date().getTime() < 0) {
                            T.showShort(CarOrdersActivity.this, "结束日期不能小于开始日期");
                            return;
                        }
                        endDate = date;
                        String time = getTime(endDate);
                        tv_order_endDay.setText(time);

                        tv_day.setText(TimeUtils.daysBetween(now, endDate) + "");
                        return;
                    } else if (date.getTime() - startDate.getTime() < 0) {
                        T.showShort(CarOrdersActivity.this, "结束日期不能小于开始日期");
                        return;
                    }
                    endDate = date;
                    String time = getTime(endDate);
                    tv_order_endDay.setText(time);
                }
                // Runs for either target once both dates exist. For example, after a new start is
                // accepted, the day count is recomputed against the earlier end.
                if (startDate != null && endDate != null) {
                    day = TimeUtils.daysBetween(startDate, endDate);
                    tv_day.setText(day + "");
                }
            }

        });

    }


    /**
     * The time rows and the address fields open pickers. The next button checks the form in a
     * fixed order, and the first empty field stops the check with its own message.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_car_back:
                finish();
                break;
            case R.id.ll_begin_time:
                timePickTarget = 1;
                pvTime.show();
                break;

            case R.id.tv_startaddress:
                // "J" cars are handed over at the car's own addresses, so the user picks from its
                // list and no coordinates are read. Other types pick a point on MapActivity and
                // remember which end it was for locAdd.
                if (TextUtils.equals(type, "J")) {
                    dialog(1);
                } else {
                    addressPickTarget = 1;
                    startActivity(new Intent(this, MapActivity.class));
                }
                break;

            case R.id.ll_end_time:
                timePickTarget = 2;
                pvTime.show();
                break;
            case R.id.tv_endaddress:
                if (TextUtils.equals(type, "J")) {
                    dialog(2);
                } else {
                    addressPickTarget = 2;
                    startActivity(new Intent(this, MapActivity.class));
                }
                break;
            case R.id.btn_carorder_next:

                if (!TextUtils.isEmpty(tv_order_startDay.getText().toString())) {
                    if (!TextUtils.isEmpty(tv_order_endDay.getText().toString())) {

                        if (!TextUtils.isEmpty(tv_startaddress.getText().toString())) {
                            if (!TextUtils.isEmpty(tv_endaddress.getText().toString())) {
                                // The login flag is read from SPUtils on each tap rather than
                                // once, so logging in from the login screen and coming back lets
                                // the same form be sent.
                                boolean isLogin = (boolean) SPUtils.get(getApplicationContext(), "login_status", false);
                                if (isLogin) {
                                    // Set before the request and cleared when it ends without an
                                    // order, so a second tap meanwhile places no second order.
                                    if (isClick) {
                                        isClick = false;
                                        commitOrder();
                                    } else {
                                        T.showShort(getApplicationContext(), "不能连续提交相同订单！");
                                    }
                                    break;
                                } else {
                                    T.showShort(getApplicationContext(), "请先登录再下单");
                                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                                    break;
                                }
                            } else {
                                T.showShort(getApplicationContext(), "取车地点或者还车地点不能为空");
                                break;
                            }
                        } else {
                            T.showShort(getApplicationContext(), "取车地点或者还车地点不能为空");
                            break;
                        }
                    } else {
                        T.showShort(getApplicationContext(), "取车时间或者还车时间不能为空");
                        break;
                    }
                } else {
                    T.showShort(getApplicationContext(), "取车时间或者还车时间不能为空");
                    break;
                }

            default:
                break;
        }

    }

    /**
     * 填写租车订单信息并计算费用
     */
    private void xiadanofJ() {

        if (!TextUtils.isEmpty(tv_startaddress.getText().toString())) {
            if (!TextUtils.isEmpty(tv_endaddress.getText().toString())) {
                if (!TextUtils.isEmpty(et_guest_name.getText().toString())) {
                    if (!TextUtils.isEmpty(et_guest_phone.getText().toString())) {
                        if (endDate != null) {
                            fillOrderBean();
                            payMoney = getPayMoney(lvCarBean, type, status, distance);
                        } else {
                            Looper.prepare();
                            T.showShort(this, "结束时间不能为空");
                            Looper.loop();
                        }
                    } else {
                        Looper.prepare();
                        T.showShort(this, "电话号码不正确");
                        Looper.loop();
                    }

                } else {
                    Looper.prepare();
                    T.showShort(this, "姓名不能为空");
                    Looper.loop();
                }
            } else {
                Looper.prepare();
                T.showShort(this, "接车地址和下车地址不能为空");
                Looper.loop();
            }
        } else {
            Looper.prepare();
            T.showShort(this, "接车地址和下车地址不能为空");
            Looper.loop();
        }

    }

    /**
     * 填写包车订单信息并计算费用
     */
    private void xiadanofB() {

        if (!TextUtils.isEmpty(tv_startaddress.getText().toString())) {
            if (!TextUtils.isEmpty(tv_endaddress.getText().toString())) {
                if (!TextUtils.isEmpty(et_guest_name.getText().toString())) {
                    if (!TextUtils.isEmpty(et_guest_phone.getText().toString())) {
                        if (endDate != null) {
                            fillOrderBean();
                            payMoney = getPayMoney(lvCarBean, type, status, distance);
                        } else {
                            Looper.prepare();
                            T.showShort(this, "结束时间不能为空");
                            Looper.loop();
                        }
                    } else {
                        Looper.prepare();
                        T.showShort(this, "电话号码不正确");
                        Looper.loop();
                    }

                } else {
                    Looper.prepare();
                    T.showShort(this, "姓名不能为空");
                    Looper.loop();
                }
            } else {
                Looper.prepare();
                T.showShort(this, "接车地址和下车地址不能为空");
                Looper.loop();
            }
        } else {
            Looper.prepare();
            T.showShort(this, "接车地址和下车地址不能为空");
            Looper.loop();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 填写专车订单信息并显示费用
     */
    private void xiadanOfZ() {

        if (!TextUtils.isEmpty(tv_startaddress.getText().toString())) {
            if (!TextUtils.isEmpty(tv_endaddress.getText().toString())) {
                if (!TextUtils.isEmpty(et_guest_name.getText().toString())) {
                    if (!TextUtils.isEmpty(et_guest_phone.getText().toString())) {
                        fillOrderBean();
                        Bundle bundle = new Bundle();
                        payMoney = getPayMoney(lvCarBean, type, status, distance);
                        if (String.valueOf(payMoney) != null) {
                            payMoney = AppUtils.keepTwoDecimalPlaces(payMoney);
                            tv_cars_cost.setText(payMoney + "");
                        }
                    } else {
                        T.showShort(this, "电话号码不正确");
                    }

                } else {
                    T.showShort(this, "姓名不能为空");
                }
            } else {
                T.showShort(this, "接车地址和下车地址不能为空");
            }
        } else {
            T.showShort(this, "接车地址和下车地址不能为空");
        }

    }

    //format的格式可以任意
    public static String getTime(Date date) {
        // Minute precision in the same "yyyy-MM-dd HH:mm" pattern as the prefilled start time, so
        // both time fields read alike.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * 按类型计算费用：
     * Z 专车：国内按起步价、免费里程与里程价；国外按国外起步价、里程价与桥路费；无距离时取起步价
     * J 租车：日价 * 天数
     * L 包车：日价 * 天数 + 油费、车费、油耗系数费用与桥路费
     * userType 为 2 时再乘以折扣率
     *
     * @param lvCarBean
     * @param type
     * @param status
     * @param distance
     * @return 总费用
     */
    public Double getPayMoney(LvCarBean lvCarBean, String type, int status, Double distance) {
        // Reads the fields userType and day as well as its parameters. A type other than the three
        // letters returns 0. Z domestic (status 0): with freeMileage 10, startingPrice 20 and
        // price 3, a distance of 12 gives 20 + (12 - 10) × 3 = 26, and with userType 2 and a rate
        // of 0.9 it gives 23.4. A distance of 8 gives just 20.
        double payMoney = 0;
        if (type.equals("Z")) {
            if(distance != null ){
                if (status == 0 ) {    //判断国内国外
                    // A null freeMileage, or for non-domestic a null bridgePrice, skips the
                    // formula and leaves the price at 0.
                    if (lvCarBean.getFreeMileage() != null) {
                        if ( distance <= lvCarBean.getFreeMileage()) {   //距离
                            if (userType == 2) {
                                payMoney = (Double.valueOf(lvCarBean.getStartingPrice())) * lvCarBean.getDiscountRate();
                            } else {
                                payMoney = Double.valueOf(lvCarBean.getStartingPrice());
                                L.e("payMoney",String.valueOf(payMoney));
                            }
                        } else {
                            if (userType == 2) {
                                payMoney = (Double.valueOf(lvCarBean.getStartingPrice()) + ((distance - lvCarBean.getFreeMileage()) * lvCarBean.getPrice())) * lvCarBean.getDiscountRate();
                            } else {
                                payMoney = Double.valueOf(lvCarBean.getStartingPrice()) + ((distance - lvCarBean.getFreeMileage()) * lvCarBean.getPrice());
                            }
                        }
                    }

                } else {
                    if (lvCarBean.getBridgePrice() != null) {
                        if (userType == 2) {
                            payMoney = (lvCarBean.getOutStartingPrice() + distance * lvCarBean.getOutPrice() + lvCarBean.getBridgePrice()) * lvCarBean.getDiscountRate();
                        } else {
                            payMoney = lvCarBean.getOutStartingPrice() + distance * lvCarBean.getOutPrice() + lvCarBean.getBridgePrice();
                        }
                    }
                }
            }else{
                // With no distance yet, Z is priced at the plain starting price for both domestic
                // and non-domestic trips, and the discount is not applied.
                payMoney = Double.valueOf(lvCarBean.getStartingPrice());
            }

        } else if (type.equals("J")) {
            // Rental ignores distance. A price of 200 for 3 days gives 600, or 540 with userType 2
            // and a rate of 0.9. With day still 0 the price is 0.
            if (userType == 2) {
                payMoney = lvCarBean.getPrice() * day * lvCarBean.getDiscountRate();
            } else {
                payMoney = lvCarBean.getPrice() * day;
            }
        } else if (type.equals("L")) {
            // Each distance-based term is added only when its rate and the distance are non-null,
            // and the bridge price is added on its own. Example: distance 100, fuelConsumption 0.1
            // × oilPrice 7 gives 70, carfare 1 gives 100, ratio 0.5 gives 50, bridge 20, so the
            // sum is 240. With 2 days at 300 the total is 840 before any discount.
            double sumprice = 0;
            if (distance != null && lvCarBean.getFuelConsumption() != null && lvCarBean.getOilPrice() != null) {
                double sumpricetemp = lvCarBean.getFuelConsumption() * lvCarBean.getOilPrice() * distance;
                sumprice = sumprice + sumpricetemp;
            }
            if (lvCarBean.getCarfare() != null && distance != null) {
                double sumpricetemp = lvCarBean.getCarfare() * distance;
                sumprice = sumprice + sumpricetemp;
            }
            if (lvCarBean.getFuelConsumptionRatio() != null && distance != null) {
                double sumpricetemp = lvCarBean.getFuelConsumptionRatio() * distance;
                sumprice = sumprice + sumpricetemp;
            }
            if (lvCarBean.getBridgePrice() != null) {
                sumprice = sumprice + lvCarBean.getBridgePrice();
            }
            if (userType == 2) {

                payMoney = (day * lvCarBean.getPrice() + sumprice) * lvCarBean.getDiscountRate();
            } else {
                payMoney = sumprice + day * lvCarBean.getPrice();
            }

        }
        return payMoney;
    }

    /**
     * Splits the car's address text on the full-width comma, so "A，B" offers two items. Item 0 is
     * only highlighted: a field is set only when the user taps an item. Setting it fires
     * afterTextChanged like any other address change.
     */
    private void dialog(final int pickTarget) {
        if (!TextUtils.isEmpty(lvCarBean.getAddress())) {
            final String[] Address = lvCarBean.getAddress().split("\\，");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择地点");

            builder.setSingleChoiceItems(Address, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (pickTarget == 1) {
                        tv_startaddress.setText(Address[which]);
                    } else if (pickTarget == 2) {
                        tv_endaddress.setText(Address[which]);
                    }
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            T.showShort(getApplicationContext(), "暂无地址可供您选择");
        }
    }

    /**
     * Maps type Z, J and L to 1, 2 and 3, with 0 for anything else. Status 0 is sent as 1 and any
     * other status as 2. The token and user id are read again from SPUtils, so a login done after
     * onCreate is used.
     */
    private void commitOrder() {

        if (type.equals("Z")) {
            typeId = 1;
        } else if (type.equals("J")) {
            typeId = 2;
        } else if (type.equals("L")) {
            typeId = 3;
        } else {
            typeId = 0;
        }
        if (status == 0) {
            statusId = 1;
        } else {
            statusId = 2;
        }

        // The order takes the form as it is at the tap, also when no price was worked out for it
        // (the form was filled before a login, or the distance could not be had): the server
        // prices the order.
        fillOrderBean();
        // Shop fields come from the car bean. The fixed fromTable and num values are sent as they
        // are.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!addShop");
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addParameter("shop.userId", id);
        params.addParameter("shop.sellerId", lvCarBean.getSellerId());
        params.addParameter("shop.commodityId", lvCarBean.getId());
        params.addParameter("shop.menuId", lvCarBean.getMenuId());
        params.addParameter("shop.fromTable", 1);
        params.addParameter("shop.num", 1);
        params.addBodyParameter("userOrder.useCarBTime", orderBean.getStartTime());
        params.addBodyParameter("userOrder.useCarETime", orderBean.getEndTime());
        params.addBodyParameter("userOrder.contactsUser", orderBean.getOrderName());
        params.addBodyParameter("userOrder.contactsTel", orderBean.getTel());
        params.addBodyParameter("userOrder.getOnCarCity", onCarCity);
        params.addBodyParameter("userOrder.getOnCarAddress", orderBean.getStartAdd());
        params.addParameter("userOrder.passengerNum", orderBean.getNumber());
        params.addBodyParameter("userOrder.getOffCarCity", offCarCity);
        params.addBodyParameter("userOrder.getOffCarAddress", orderBean.getEndAdd());
        params.addParameter("userOrder.useDayNum", orderBean.getTotalDay());
        params.addParameter("userOrder.orderType", typeId);
        params.addParameter("userOrder.isInland", statusId);

        // The invoice flag is sent as 1 or 2. The header and address go along only when it is 1,
        // taken from the EditText contents as they are.
        if (need_invoice.isChecked()) {
            params.addParameter("userOrder.needInvoice", 1);
            params.addParameter("userOrder.invoiceHeader", invoice_header_value.getText());
            params.addParameter("userOrder.invoiceAddress", invoice_address_value.getText());
        } else {
            params.addParameter("userOrder.needInvoice", 2);
        }

        // "J" addresses are chosen by name from the car's list and have no coordinates, so zeros
        // are sent. Other types send the stored map coordinates, which stay null for an end that
        // was never picked on the map.
        if (TextUtils.equals(type, "J")) {
            params.addParameter("userOrder.getOffCarLongitude", 0.0);
            params.addParameter("userOrder.getOffCarLatitude", 0.0);

            params.addParameter("userOrder.getOnCarLongitude", 0.0);
            params.addParameter("userOrder.getOnCarLatitude", 0.0);
        } else {
            params.addParameter("userOrder.getOffCarLongitude", edLon);
            params.addParameter("userOrder.getOffCarLatitude", edLat);

            params.addParameter("userOrder.getOnCarLongitude", stLon);
            params.addParameter("userOrder.getOnCarLatitude", stLat);
        }

        // Returning false from onCache tells xUtils not to use a cached answer in place of the
        // response.
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                L.e("CarList_tijiao", result);
                Gson gson = new Gson();
                CarBean carBean = gson.fromJson(result, CarBean.class);
                // On code 1 the pay screen gets the server's order code and payment amount, not
                // the locally computed payMoney. It also gets the bean built just before the
                // request.
                if (carBean.getCode() == 1) {
                    T.showShort(context, "提交订单成功");

                    Intent intent = new Intent(getApplicationContext(), PayCarActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("lvCarBean", lvCarBean);
                    bundle.putSerializable("orderBean", orderBean);
                    bundle.putString("orderID", carBean.getOrder().getCode());
                    bundle.putDouble("sumPrice", carBean.getOrder().getPaymentMon());
                    intent.putExtras(bundle);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    isClick = false;

                } else {
                    // Both failure branches re-enable submitting and open the login screen. A
                    // message mentioning "token" is replaced by a fixed text, and any other server
                    // message is passed on as it is.
                    if (carBean.getMsg().contains("token")) {
                        isClick = true;
                        T.showShort(context, "登录已失效，请重新登录！");
                        startActivity(new Intent(context, MyLoginActivity.class));
                    } else {
                        isClick = true;
                        T.showShort(context, carBean.getMsg());
                        startActivity(new Intent(context, MyLoginActivity.class));
                    }
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error or cancellation only re-enables submitting. The user sees
                // nothing, and the error message goes to the log.
                isClick = true;
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                isClick = true;
            }

            @Override
            public void onFinished() {

            }
        });


    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Fires after any change to the two time fields or the two address fields, including changes
     * made in code. It acts only when all four are non-empty. Without a login, every such change
     * opens the login screen again.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if(!TextUtils.isEmpty(tv_order_startDay.getText().toString()) && !TextUtils.isEmpty(tv_order_endDay.getText().toString())
                && !TextUtils.isEmpty(tv_startaddress.getText().toString()) && !TextUtils.isEmpty(tv_endaddress.getText().toString())){
            boolean isLogin = (boolean) SPUtils.get(getApplicationContext(), "login_status", false);
            if(isLogin){
                 switch (type){
                     case "Z":
                         // Coordinates are joined as "lat,lon", so stLat 31.2 and stLon 121.5 give
                         // "31.2,121.5". An end never picked on the map gives the text
                         // "null,null".
                         origin = stLat + "," + stLon;
                         destination = edLat + "," + edLon;

                         // The route lookup runs off the UI thread because ApiBaidu.selDirection
                         // is a blocking call that may throw IOException. distance and payMoney
                         // are shared fields read later by myHandler.
                         new Thread(new Runnable() {
                             @Override
                             public void run() {
                                 try {
                                     distance = ApiBaidu.selDirection(origin, destination, onCarCity, offCarCity);
                                     payMoney = getPayMoney(lvCarBean, type, status, distance);
                                     if (String.valueOf(payMoney) != null) {
                                         payMoney = AppUtils.keepTwoDecimalPlaces(payMoney);
                                         myHandler.sendEmptyMessage(0);
                                     }
                                 } catch (IOException e) {
                                     e.printStackTrace();
                                 }
                             }
                         }).start();
                         break;
                     // Same lookup as for "Z". The result does not change the price, because
                     // getPayMoney ignores distance for "J"; it still refreshes the displayed cost
                     // after a day change.
                     case "J":
                         origin = stLat + "," + stLon;
                         destination = edLat + "," + edLon;

                         new Thread(new Runnable() {
                             @Override
                             public void run() {
                                 try {
                                     distance = ApiBaidu.selDirection(origin, destination, onCarCity, offCarCity);
                                     payMoney = getPayMoney(lvCarBean, type, status, distance);
                                     if (String.valueOf(payMoney) != null) {
                                         payMoney = AppUtils.keepTwoDecimalPlaces(payMoney);
                                         myHandler.sendEmptyMessage(0);
                                     }
                                 } catch (IOException e) {
                                     e.printStackTrace();
                                 }
                             }
                         }).start();

                         break;
                     // Same lookup as above. For "L" the distance feeds the fuel, carfare and
                     // ratio terms of the price.
                     case "L":
                         origin = stLat + "," + stLon;
                         destination = edLat + "," + edLon;

                         new Thread(new Runnable() {
                             @Override
                             public void run() {
                                 try {
                                     distance = ApiBaidu.selDirection(origin, destination, onCarCity, offCarCity);
                                     payMoney = getPayMoney(lvCarBean, type, status, distance);
                                     if (String.valueOf(payMoney) != null) {
                                         payMoney = AppUtils.keepTwoDecimalPlaces(payMoney);
                                         myHandler.sendEmptyMessage(0);
                                     }
                                 } catch (IOException e) {
                                     e.printStackTrace();
                                 }
                             }
                         }).start();
                         break;
                 }
            }else{
                T.showShort(getApplicationContext(), "请先登录再下单");
                startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
            }

        }

    }

    /**
     * 按表单当前的内容生成订单信息
     */
    private void fillOrderBean() {
        // Builds a new bean on every call from the form as it stands, with trimmed text and the
        // current day count. Any earlier bean is replaced, so the last call before PayCarActivity
        // starts decides what that screen receives.
        orderBean = new OrderBean();
        orderBean.setStartAdd(tv_startaddress.getText().toString().trim());
        orderBean.setEndAdd(tv_endaddress.getText().toString().trim());
        orderBean.setOrderName(et_guest_name.getText().toString().trim());
        orderBean.setTel(et_guest_phone.getText().toString().trim());
        orderBean.setNumber(et_guest_number.getText().toString().trim());
        orderBean.setStartTime(tv_order_startDay.getText().toString().trim());
        orderBean.setEndTime(tv_order_endDay.getText().toString().trim());
        orderBean.setTotalDay("" + day);
    }

    /**
     * Created during construction on the UI thread without an explicit Looper, so it runs there.
     * It ignores the message's what value. Returning false lets Handler.handleMessage run as well,
     * which does nothing by default.
     */
    public Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // The bean is rebuilt here so that it matches the form at the moment the price is
            // shown.
            fillOrderBean();
            tv_cars_cost.setText("¥" + payMoney);

            return false;
        }
    });

}
