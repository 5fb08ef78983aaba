/*
 * Lets a user book the guide passed in the "guide" extra. The screen shows the guide's photo,
 * daily pay, title and sex, prefills the contact name and phone from SPUtils, and lets the user
 * pick start and end times with one shared TimePickerView. Before the picker opens, the two time
 * labels set timeType, which tells the picker callback which date to edit; once both dates exist,
 * the callback recomputes day and the total price. Tapping yuding runs orderGuide's field checks.
 * Then, gated by isClick, xiadingdan posts the order with xUtils and, on success, opens
 * SureOrderTouristActivity with the returned order and job.
 */
package com.selviro.heiniubus.activity.travel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.Guides;
import com.selviro.heiniubus.bean.Job;
import com.selviro.heiniubus.bean.Order;
import com.selviro.heiniubus.bean.OrderTouristRootBean;
import com.selviro.heiniubus.uitl.ImageUitls;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;
import com.selviro.heiniubus.uitl.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderTouristActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_home_menu;

    private TextView tv_title;

    private ImageView iv_home_search;

    private TextView yuding;

    private ImageView good_icon;

    private TextView starttime;

    private TextView endtime;

    private TextView starttime1;

    private TextView endtime1;

    private TextView good_money;

    private TextView tourist_name;

    private TextView tourist_sex;

    private TextView et_name;

    private TextView et_phone;

    private TextView et_personnum;

    private TextView et_yaoqiu;

    private TextView money;

    /**
     * Guide from the launching intent. It supplies the header fields, the daily pay used for the
     * total, and the seller and job ids posted with the order.
     */
    private Guides touristBean;

    /**
     * Moment the screen was built; startDate starts equal to it, so a start time exists even if
     * the user never opens the start picker.
     */
    Date now;

    Date startDate;

    /**
     * Null until the picker accepts an end time; while it is null no day count or total is
     * computed.
     */
    Date endDate;

    private TimePickerView pvTime;

    /**
     * 1 when the start label opened the picker, 2 for the end label; while it is still 0 a
     * selection changes neither date.
     */
    private int timeType;

    /**
     * Booked-day count from daysBetween, used for the total and sent as userOrder.useDayNum; stays
     * 0 until both dates are known.
     */
    private int day;
    
    /**
     * Submission gate. orderGuide clears it before posting, and error, cancel and non-success
     * replies set it back. A successful order leaves it false, so further taps only show the
     * duplicate-order toast.
     */
    private boolean isClick=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitActivityApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_ordertourist);
        // The extras and the "guide" entry must be present, because initView dereferences
        // touristBean at once.
        Bundle budle = getIntent().getExtras();
        touristBean = (Guides) budle.getSerializable("guide");
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen, such as the login page, refills
        // name and phone from preferences and replaces whatever was typed.
        et_name.setText((String) SPUtils.get(this, "nick", ""));
        et_phone.setText((String) SPUtils.get(this, "phone", ""));
    }

    private void initView() {
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        yuding = (TextView) findViewById(R.id.yuding);

        good_icon = (ImageView) findViewById(R.id.good_icon);
        starttime = (TextView) findViewById(R.id.starttime);
        endtime = (TextView) findViewById(R.id.endtime);
        starttime1 = (TextView) findViewById(R.id.starttime1);
        endtime1 = (TextView) findViewById(R.id.endtime1);
        good_money = (TextView) findViewById(R.id.good_money);
        tourist_name = (TextView) findViewById(R.id.tourist_name);
        tourist_sex = (TextView) findViewById(R.id.tourist_sex);

        et_name = (TextView) findViewById(R.id.et_name);
        et_phone = (TextView) findViewById(R.id.et_phone);
        // The phone input type gives a numeric keypad for both phone and head count; orderGuide
        // still checks that the head count is digits only.
        et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        et_personnum = (TextView) findViewById(R.id.et_personnum);
        et_personnum.setInputType(InputType.TYPE_CLASS_PHONE);
        et_yaoqiu = (TextView) findViewById(R.id.et_yaoqiu);
        money = (TextView) findViewById(R.id.money);


        iv_home_menu.setImageResource(R.mipmap.back);
        tv_title.setText("预约导游");
        yuding.setOnClickListener(this);
        iv_home_search.setVisibility(View.GONE);
        iv_home_menu.setOnClickListener(this);
        starttime1.setOnClickListener(this);
        endtime1.setOnClickListener(this);

        ImageUitls.getBitMBitmap(touristBean.getJobs_avatar(), good_icon, 80, 80, 0);
        good_money.setText("¥" + touristBean.getJobs_pay() + "/天");
        tourist_name.setText(touristBean.getJobs_title());
        // Only 2 and 3 set a label; any other value leaves the view's existing text.
        int jobs_sex = touristBean.getJobs_sex();
        if (jobs_sex == 2) {
            tourist_sex.setText("性别：男");
        }else if (jobs_sex == 3) {
            tourist_sex.setText("性别：女");
        }

        // Defaulting startDate to now lets a total be computed as soon as an end time is picked,
        // without opening the start picker.
        startDate = now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        starttime.setText(dateFormat.format(now));
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);

        pvTime.setTime(new Date());

        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                if (timeType == 1) {
                    // A rejected choice returns before the total is recomputed, so the labels and
                    // day keep their last accepted values; here a start earlier than the current
                    // moment is refused.
                    if (date.getTime() - new Date().getTime() < 0) {
                        T.showShort(OrderTouristActivity.this, "开始日期不能小于当前日期");
                        return;
                    }
                    if (endDate != null) {
                        // When an end already exists, a later start is refused, keeping start no
                        // later than end.
                        if (date.getTime() - endDate.getTime() > 0) {
                            T.showShort(OrderTouristActivity.this, "开始日期不能大于结束日期");
                            return;
                        }

                    }
                    startDate = date;
                    String time = getTime(startDate);
                    starttime.setText(time);
                } else if (timeType == 2) {
                    if (startDate == null) {
                        if (date.getTime() - new Date().getTime() < 0) {
                            T.showShort(OrderTouristActivity.this, "结束日期不能小于开始日期");
                            return;
                        }
                        endDate = date;
                        String time = getTime(endDate);
                        endtime.setText(time);
                    } else {
                        // An end before the accepted start is refused; an end equal to the start
                        // passes.
                        if (date.getTime() - startDate.getTime() < 0) {
                            T.showShort(OrderTouristActivity.this, "结束日期不能小于开始日期");
                            return;
                        }
                        endDate = date;
                        String time = getTime(endDate);
                        endtime.setText(time);
                    }


                }
                // Example: if day comes out as 3 and jobs_pay is 200, money shows "600", with no
                // currency sign, unlike good_money.
                if (startDate != null && endDate != null) {
                    day = daysBetween(startDate, endDate);
                    money.setText((day * touristBean.getJobs_pay()) + "");
                }

            }
        });

    }

    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Adds one to TimeUtils.daysBetween; the result is used only for the booked-day count and the
     * price.
     */
    public static int daysBetween(Date smdate, Date bdate) {
        // Calendar days from the start day to the end day, both counted
        return TimeUtils.daysBetween(smdate, bdate) + 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.yuding:
                orderGuide();

                break;
            case R.id.starttime1:
                timeType = 1;
                pvTime.show();
                break;
            case R.id.endtime1:
                timeType = 2;
                pvTime.show();
                break;

        }
    }

    private void orderGuide() {
        // Checks run in order, and only the first failing one shows a toast; the request goes out
        // only when all pass and isClick is still true.
        if (TextUtils.isEmpty(endtime.getText().toString())) {
            T.showShort(this,"结束时间不能为空");
        }else if (TextUtils.isEmpty(et_name.getText().toString().trim())){
            T.showShort(this,"联系人不能为空");
        }else if (TextUtils.isEmpty(et_phone.getText().toString().trim())){
            T.showShort(this,"电话号码不能为空");
        }else if (TextUtils.isEmpty(et_personnum.getText().toString().trim())){
            T.showShort(this,"游客人数不能为空");
        }else if (!et_personnum.getText().toString().trim().matches("\\d{1,9}")){
            T.showShort(this,"请输入正确的游客人数");
        }else if (Integer.parseInt(et_personnum.getText().toString().trim())<=0){
            T.showShort(this,"游客人数须大于0");
        }else {
            if(isClick){
                isClick=false;
                xiadingdan();
            }else {
                T.showShort(this,"不能连续提交相同订单！");
            }
        }
    }

    private void xiadingdan() {
        // Token and user id come from SPUtils, defaulting to "" and -1 when nothing is stored; a
        // reply whose msg mentions "token" sends the user to the login screen.
        String url= Cons.BASE_URL + "/hnzcAPI/in/shop!addShop";
        RequestParams params = new RequestParams(url);
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        params.addBodyParameter("p","a");
        params.addBodyParameter("token", token);
        params.addParameter("shop.userId", id);
        params.addParameter("shop.sellerId", touristBean.getSellerId());
        params.addParameter("shop.commodityId",  touristBean.getJobs_id());
        params.addParameter("shop.fromTable", 2);
        params.addParameter("shop.num", 1);
        // Times are sent as the label text in the yyyy-MM-dd HH:mm form written by getTime or by
        // the initial format in initView.
        params.addBodyParameter("userOrder.useCarBTime", starttime.getText().toString().trim());
        params.addBodyParameter("userOrder.useCarETime", endtime.getText().toString().trim());
        params.addParameter("userOrder.contactsUser", et_name.getText().toString().trim());
        params.addParameter("userOrder.contactsTel", et_phone.getText().toString().trim());
        params.addParameter("userOrder.passengerNum", et_personnum.getText().toString().trim());
        params.addParameter("userOrder.brief", et_yaoqiu.getText().toString().trim());
        // day holds whatever the picker callback last computed when both dates were known.
        params.addParameter("userOrder.useDayNum", "" + day);

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {

                return false;
            }

            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                OrderTouristRootBean bean = gson.fromJson(result, OrderTouristRootBean.class);
                // Code 1 counts as success. The reply's order and job go into the bundle as
                // Serializable extras for the confirmation screen.
                if (bean.getCode()==1) {
                    T.showShort(OrderTouristActivity.this, "提交订单成功");
                    Order order = bean.getOrder();
                    Job job = bean.getJob();
                    Intent intent = new Intent(getApplicationContext(), SureOrderTouristActivity.class);
                    Bundle budle = new Bundle();
                    budle.putSerializable("order",order);
                    budle.putSerializable("job",job);
                    intent.putExtras(budle);
                    startActivity(intent);
                    yuding.setClickable(false);
                    isClick=false;
                } else if(bean.getMsg().contains("token")){
                    isClick=true;
                    T.showShort(OrderTouristActivity.this,"登录已失效，请重新登录！");
                    startActivity(new Intent(OrderTouristActivity.this, MyLoginActivity.class));
                }else {
                    isClick=true;
                    T.showShort(OrderTouristActivity.this,bean.getMsg());
                    startActivity(new Intent(OrderTouristActivity.this, MyLoginActivity.class));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure reopens the gate so the same order can be sent again.
                isClick=true;
                yuding.setClickable(true);
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                isClick=true;
                yuding.setClickable(true);
            }

            @Override
            public void onFinished() {
                // Runs after the other callbacks and makes yuding clickable again in every
                // outcome; after a success, it is isClick that blocks a resend.
                yuding.setClickable(true);
            }
        });
    }

}
