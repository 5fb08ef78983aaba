/*
 * Shows an order form for a travel commodity passed in the intent, loads its dated price periods
 * from the server, and submits the booking. getPrice fetches the periods into hotelPrice and
 * expands them into moneyList, a per-day price list handed to the calendar screen. The date that
 * comes back is normalized to yyyy-MM-dd and used to pick the adult, child-1 and child-2 unit
 * prices. The up/down counter handlers keep the head counts and the total in step. Tapping yuding
 * runs a chain of checks before xiadingdan posts the order and opens the confirmation screen;
 * isClick blocks a second submission while a request is pending or after success.
 */
package com.selviro.heiniubus.activity.travel;

import com.selviro.heiniubus.cons.Cons;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.CarBean;
import com.selviro.heiniubus.bean.Commoditys;
import com.selviro.heiniubus.bean.HotelPriceBean;
import com.selviro.heiniubus.bean.HotelPriceBeanRoot;
import com.selviro.heiniubus.bean.Order;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;
import com.selviro.heiniubus.uitl.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import shipcalendar.MainActivity;

public class OneTravelWriterOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_home_menu;
    private TextView tv_title;
    private ImageView iv_home_search;
    private TextView tv_travel_name;
    private TextView tv_travel_oldmoney;
    private TextView tv_starttime;
    private TextView tv_endtime;
    private TextView tv_address;
    private TextView et_ticketnum;
    private EditText personname;
    private EditText et_personphone;
    private TextView money;
    private TextView yuding;
    private Commoditys bean;
    private TextView tv_buyDate;
    private List<HotelPriceBean> hotelPrice;
    /**
     * Adult unit price used in every total. getPrice also overwrites it while building moneyList,
     * so until a date is picked it holds the last period's price; setPrice resets it from the
     * chosen date.
     */
    private int price;
    private int i;
    /**
     * Child-1 unit price: the matching period's price times bean.getChildren(), stays 0 until a
     * date is picked.
     */
    private int childrenprice;
    private Date edTime;
    private Date stTime;
    /**
     * Child-2 unit price: the matching period's price times bean.getInfant(), stays 0 until a date
     * is picked.
     */
    private int infantprice;
    /**
     * False while an order request is in flight and after a successful order, so the yuding
     * handler refuses another submission.
     */
    private boolean isClick = true;


    Date now;
    Date startDate;
    Date endDate;
    private Date twoStTime;
    private Date twoEdtime;
    /**
     * One entry per calendar day starting near today: an empty string for a day with no price,
     * otherwise the price as text. Passed to the calendar screen so it can label days.
     */
    private ArrayList<String> moneyList = new ArrayList<>();
    private String firstSelectData = "";
    private String secondSelectData = "";
    /**
     * Normalized to a zero-padded yyyy-MM-dd string in onActivityResult; inPeriod compares it as
     * text, so the fixed width is required.
     */
    private String date = "";//日期形式为2016-08-03
    private int days = 0;
    private int adultnum = 0;
    private int Cdnum1 = 0;//儿童1数量
    private int Cdnum2 = 0;//儿童2数量
    /**
     * Sum of adultnum, Cdnum1 and Cdnum2; the order check rejects 0.
     */
    private int allNum = 0;//总共人数
    /**
     * Sent as the mark parameter of the price request.
     */
    private int MARK = 1;
    private LinearLayout ll_buyDate;
    private TextView tv_adultPri;
    private TextView tv_Cd1Pri;
    private TextView tv_Cd2Pri;
    private TextView tv_Cd1number;
    private TextView tv_Cd2number;
    private String Temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitActivityApplication.getInstance().addActivity(this);
        // The commodity must be read before initView, which fills the title and dates from it, and
        // before getPrice, which needs its id.
        bean = (Commoditys) getIntent().getExtras().getSerializable("bean");
        setContentView(R.layout.activity_onetravelwriterorder);
        initView();
        getPrice();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        hotelPrice = new ArrayList<>();
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        iv_home_menu.setImageResource(R.mipmap.back);
        tv_travel_name = (TextView) findViewById(R.id.tv_travel_name);
        tv_travel_oldmoney = (TextView) findViewById(R.id.tv_travel_oldmoney);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_ticketnum = (TextView) findViewById(R.id.et_ticketnum);
        personname = (EditText) findViewById(R.id.personname);
        et_personphone = (EditText) findViewById(R.id.et_personphone);
        tv_buyDate = (TextView) findViewById(R.id.tv_buyDate);
        tv_adultPri = (TextView) findViewById(R.id.tv_adultpri);
        tv_Cd1Pri = (TextView) findViewById(R.id.tv_Cd1pri);
        tv_Cd2Pri = (TextView) findViewById(R.id.tv_Cd2pri);

        // Contact name and phone are pre-filled from saved preferences, defaulting to empty text
        // when nothing was stored.
        personname.setText((String) SPUtils.get(getApplicationContext(), "nick", ""));
        et_personphone.setText((String) SPUtils.get(getApplicationContext(), "phone", ""));
        et_personphone.setInputType(InputType.TYPE_CLASS_PHONE);

        money = (TextView) findViewById(R.id.money);
        yuding = (TextView) findViewById(R.id.yuding);

        ll_buyDate = (LinearLayout) findViewById(R.id.ll_buyDate);

        tv_Cd1number = (TextView) findViewById(R.id.tv_Cd1number);
        tv_Cd2number = (TextView) findViewById(R.id.tv_Cd2number);

        tv_title.setText("订单填写");
        tv_starttime.setText("出发日期：" + bean.getBeginTime());//出发时间
        tv_endtime.setText("返回日期：" + bean.getEndTime());//返回时间
        tv_travel_name.setText(bean.getTitle());
        tv_address.setOnClickListener(this);
        ll_buyDate.setOnClickListener(this);
        iv_home_search.setVisibility(View.GONE);
        iv_home_menu.setOnClickListener(this);
        yuding.setOnClickListener(this);
        et_ticketnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(et_ticketnum.getText().toString().trim())) {
                    Double.parseDouble(et_ticketnum.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 获取所选日期的成人价格
     */
    private String setPrice() {
        // Reset first so a date outside every period gives 0. Every period is checked and the last
        // one containing the date wins. Example: a matching period priced 200 returns "200".
        price = 0;
        if (hotelPrice.size() > 0) {
            for (int i = 0; i < hotelPrice.size(); i++) {
                if (inPeriod(hotelPrice.get(i))) {
                    price = (int) hotelPrice.get(i).getPrice();
                }
            }
        }
        return price + "";
    }

    /**
     * 设置儿童1的价格
     */
    private String setChildrenPrice() {
        // Same lookup as setPrice, scaled by bean.getChildren(); the int cast drops any fraction,
        // so a price of 199 with a factor of 0.5 gives 99.
        childrenprice = 0;
        if (hotelPrice.size() > 0) {
            for (int i = 0; i < hotelPrice.size(); i++) {
                if (inPeriod(hotelPrice.get(i))) {
                    childrenprice = (int) (hotelPrice.get(i).getPrice() * bean.getChildren());
                }
            }
        }
        return childrenprice + "";
    }

    /**
     * 设置儿童2的价格
     */
    private String setInfantPrice() {
        // Same lookup as setPrice, scaled by bean.getInfant() and truncated by the int cast.
        infantprice = 0;
        if (hotelPrice.size() > 0) {
            for (int i = 0; i < hotelPrice.size(); i++) {
                if (inPeriod(hotelPrice.get(i))) {
                    infantprice = (int) (hotelPrice.get(i).getPrice() * bean.getInfant());
                }
            }
        }
        return infantprice + "";
    }

    /**
     * 所选日期是否在价格时段内（含开始日，不含结束日，与价格日历一致）
     */
    private boolean inPeriod(HotelPriceBean period) {
        // Compares only the first 10 characters of the period times, the length of the yyyy-MM-dd
        // template, as strings. Because both sides are zero-padded and fixed width, text order
        // equals date order. The start day counts as inside and the end day does not.
        return date.compareTo(period.getStarttime().substring(0, "2016-11-08".length())) >= 0
                && date.compareTo(period.getEndtime().substring(0, "2016-11-08".length())) < 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.tv_address:
                addressDialog(bean.getAddress());
                break;

            case R.id.yuding:
                // Checks run in this order and stop at the first failure: logged in, date chosen,
                // meeting place chosen, at least one person, contact name, phone, no pending or
                // completed submission.
                boolean isLogin = (boolean) SPUtils.get(getApplicationContext(), "login_status", false);
                if (!isLogin) {
                    T.showShort(getApplicationContext(), "请先登录");
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                } else {
                    if (TextUtils.isEmpty(tv_buyDate.getText().toString().trim())) {
                        T.showShort(getApplicationContext(), "请选择旅游使用日期，以确定下单成功！");
                    } else {
                        if (!TextUtils.isEmpty(tv_address.getText().toString().trim())) {
                            if (allNum != 0) {
                                if (!TextUtils.isEmpty(personname.getText().toString().trim())) {
                                    if (!TextUtils.isEmpty(et_personphone.getText().toString().trim())) {
                                        if (isClick) {
                                            xiadingdan();
                                        } else {
                                            T.showShort(this, "不能连续提交相同订单！");
                                        }

                                    } else {
                                        T.showShort(this, "电话号码不能为空");
                                    }
                                } else {
                                    T.showShort(this, "联系人不能为空");
                                }
                            } else {
                                T.showShort(this, "票数不能为空");
                            }
                        } else {
                            T.showShort(this, "未选择集合地！");
                        }

                    }
                }
                break;
            case R.id.ll_buyDate:
                // The calendar screen gets the per-day price list and is started for a result;
                // onActivityResult tests the result code 100, not the request code.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putStringArrayListExtra("moneyList", moneyList);
                intent.putExtra("clickType", 1);
                intent.putExtra("noPriceCanClick", false);
                startActivityForResult(intent, 100);
                break;
        }
    }

    private void getPrice() {
        // Posts the commodity id and MARK; the reply is JSON whose data list holds the price
        // periods, each with start time, end time and price.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/bcdp!list");
        params.addBodyParameter("cdp.commodityid", String.valueOf(bean.getId()));//商品id
        params.addBodyParameter("mark", "" + MARK);
        // 根据商品Id请求价格
        x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.d("getPrice() ", result);
                Temp = result;

                // The list is cleared before refilling, so a repeated reply replaces the periods
                // rather than appending to them.
                Gson gson = new Gson();
                HotelPriceBeanRoot hotelPriceBeanRoot = gson.fromJson(result, HotelPriceBeanRoot.class);
                if (hotelPriceBeanRoot != null) {
                    hotelPrice.clear();
                    hotelPrice.addAll(hotelPriceBeanRoot.getData());

                    for (int i = 0; i < hotelPrice.size(); i++) {
                        List<HotelPriceBean> hotelPriceBeans = hotelPriceBeanRoot.getData();
                        if (hotelPriceBeans != null) {
                            // Server times arrive with a T between date and time; it is replaced
                            // with a space to fit this pattern.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//2016-10-30 09:50:36
                            price = (int) hotelPriceBeans.get(i).getPrice();
                            String strBTime = hotelPriceBeans.get(i).getStarttime().replaceAll("T", " ");
                            String strETime = hotelPriceBeans.get(i).getEndtime().replaceAll("T", " ");

                            try {
                                stTime = sdf.parse(strBTime);
                                edTime = sdf.parse(strETime);
                                // For the first period only, blank entries are added for the days
                                // between today and that period's start, so moneyList lines up
                                // with the calendar's first day. TimeUtils.daysBetween giving 5
                                // adds 4 blanks; 0 or less adds none.
                                if (i == 0) {
                                    stTime = sdf.parse(strBTime);
                                    int daysToStart = TimeUtils.daysBetween(new Date(), stTime);//今天与开始时间间隔天数
                                    if (daysToStart > 0) {
                                        for (int j = 0; j < daysToStart - 1; j++) {
                                            moneyList.add("");
                                        }
                                    }
                                }
                                // For later periods, blank entries fill the gap after the previous
                                // period's end. A daysBetween result of 4 adds 2 blanks; results
                                // of 2 or less add none.
                                if (i > 0) {
                                    String strScdBTime = hotelPriceBeans.get(i - 1).getStarttime().replaceAll("T", " ");
                                    String strScdETime = hotelPriceBeans.get(i - 1).getEndtime().replaceAll("T", " ");
                                    twoStTime = sdf.parse(strScdBTime);
                                    twoEdtime = sdf.parse(strScdETime);
                                    int noPriceDay = TimeUtils.daysBetween(twoEdtime, stTime);//上一个结束时间与这个开始时间间隔天数
                                    for (int j = 0; j < noPriceDay - 2; j++) {
                                        moneyList.add("");
                                    }
                                }
                                // One price entry per day of this period: a daysBetween result of
                                // 3 from start to end adds the price three times.
                                int mDay = TimeUtils.daysBetween(stTime, edTime);//与这个结束时间间隔天数
                                for (int j = 0; j < mDay; j++) {
                                    moneyList.add(String.valueOf(price));

                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Log.e("moneyList", String.valueOf(moneyList));
                        }
                    }
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // Returning false tells xUtils not to use the cached body, so onSuccess handles the
            // network reply.
            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    private void addressDialog(String addresses) {
        // Meeting places arrive as one string separated by full-width commas; each piece becomes a
        // dialog item. Choosing an item fills tv_address, which the order check requires.
        final String[] items = addresses.split("\\，");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.addressselect).setItems(
                items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        tv_address.setText(items[which]);
                    }
                });

        builder.create().show();
    }

    public static String getTime(Date date) {
        // The pattern ends with a space, so the returned text has a trailing space after the day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
        return format.format(date);//把Date转化为String
    }

    private void xiadingdan() {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!addShop");
        // The user id is read as an int preference with -1 as default, and the token comes from
        // the saved login.
        params.addBodyParameter("token", (String) SPUtils.get(this, "token", ""));

        params.addBodyParameter("shop.userId", "" + (int) SPUtils.get(this, "id", -1));//userid
        params.addBodyParameter("shop.sellerId", "" + bean.getSellerId());//商家id
        params.addBodyParameter("shop.commodityId", "" + bean.getId());//商品id
        params.addBodyParameter("shop.menuId", "" + bean.getMenuId());
        // Total head count and the two child counts are sent separately; the child counts are read
        // back from their TextViews, which the up/down handlers keep in step with Cdnum1 and
        // Cdnum2.
        params.addBodyParameter("shop.num", "" + allNum);//数目
        params.addBodyParameter("shop. childreNum", tv_Cd1number.getText().toString().trim());//儿童1数目
        params.addBodyParameter("shop. infantNum", tv_Cd2number.getText().toString().trim());//儿童2数目
        params.addBodyParameter("shop.fromTable", "1");

        //订单表
        params.addBodyParameter("userOrder.useCarBTime", date);//出行日期
        params.addBodyParameter("userOrder.contactsUser", personname.getText().toString().trim());//姓名
        params.addBodyParameter("userOrder.contactsTel", et_personphone.getText().toString().trim());//电话
        params.addBodyParameter("userOrder.passengerNum", "" + allNum);//数目
        params.addBodyParameter("userOrder.address", tv_address.getText().toString());//集合地
        isClick = false;//请求未结束前不能再次提交，未下单成功时恢复
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                CarBean carBean = gson.fromJson(result, CarBean.class);
                // Any code other than 1 re-enables submission, so the user can retry after a
                // server-side refusal.
                isClick = carBean.getCode() != 1;
                if (carBean.getCode() == 1) {
                    Order order = carBean.getOrder();
                    Intent intent = new Intent(getApplicationContext(), OneTravelSureOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", order);
                    bundle.putSerializable("bean", bean);
                    bundle.putString("date", date);
                    bundle.putString("adNum", "" + adultnum);
                    bundle.putString("Cdnum1", "" + Cdnum1);
                    bundle.putString("address", tv_address.getText().toString());
                    bundle.putString("Cdnum2", "" + Cdnum2);
                    bundle.putString("totalmoney", money.getText().toString().trim());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // The button is disabled here, but onFinished makes it clickable again after
                    // this callback, so it is isClick staying false that stops a second order for
                    // the same form.
                    yuding.setClickable(false);
                    isClick = false;
                    T.showShort(OneTravelWriterOrderActivity.this, carBean.getMsg());
                } else if (carBean.getMsg().contains("token")) {
                    isClick = true;
                    T.showShort(OneTravelWriterOrderActivity.this, "登录已失效，请重新登录！");
                    startActivity(new Intent(OneTravelWriterOrderActivity.this, MyLoginActivity.class));
                } else if (carBean.getMsg().contains("操作异常")) {
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error or cancellation restores both the flag and the button so the
                // order can be resent.
                isClick = true;
                yuding.setClickable(true);
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                yuding.setClickable(true);
                isClick = true;
            }

            @Override
            public void onFinished() {
                yuding.setClickable(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The calendar returns a date as year 年 month 月 day 日, possibly without leading zeros; the
        // steps below turn it into yyyy-MM-dd.
        if (resultCode == 100 && data != null) {
            firstSelectData = data.getStringExtra("firstSelectData");
            days = data.getIntExtra("days", 0);
            tv_buyDate.setText(firstSelectData);
            date = tv_buyDate.getText().toString().trim();
            // In the zero-padded template 月 sits at index 7. If the month has one digit it sits at
            // index 6, and a 0 is inserted at index 5, before that digit.
            if ("2016年11月08日".indexOf("月") != date.indexOf("月")) {//月份只有一位时补齐
                date = new StringBuilder(date).insert(date.indexOf("月") - 1, "0") + "";//月前面插一个0
            }
            // Done after the month padding so the indices line up with the template, where 日 sits
            // at index 10. A one-digit day puts it at index 9, and a 0 goes in before the day
            // digit.
            if ("2016年11月08日".indexOf("日") != date.indexOf("日")) {//日只有一位时补齐
                date = new StringBuilder(date).insert(date.indexOf("日") - 1, "0") + "";//日前面插一个0
            }
            // After both markers become dashes, the final 日 is cut off, leaving the 10-character
            // form inPeriod expects.
            date = date.replace("年", "-");
            date = date.replace("月", "-");
            date = date.substring(0, date.length() - 1);
            tv_buyDate.setText(date);
            // The three unit prices are recomputed for the new date before the total uses them.
            // Example: 2 adults at 200 and 1 child-1 at 100 give 500.
            tv_adultPri.setText("¥" + setPrice());
            tv_Cd1Pri.setText("¥" + setChildrenPrice());
            tv_Cd2Pri.setText("¥" + setInfantPrice());
            money.setText("" + (adultnum * price + Cdnum1 * childrenprice + Cdnum2 * infantprice));
        }
    }

    /**
     * The public void (View) signature is the one Android requires for a handler named in a
     * layout's onClick attribute. Each counter handler updates its count, its display, allNum and
     * the total.
     */
    public void up0(View v) {
        adultnum++;
        et_ticketnum.setText("" + adultnum);
        allNum = adultnum + Cdnum2 + Cdnum1;
        money.setText("" + (adultnum * price + Cdnum1 * childrenprice + Cdnum2 * infantprice));
    }

    public void down0(View v) {
        // The guard keeps the count from going below 0; at 0 the tap changes nothing.
        if (adultnum != 0) {
            adultnum--;
            et_ticketnum.setText("" + adultnum);
            allNum = adultnum + Cdnum2 + Cdnum1;
            money.setText("" + (adultnum * price + Cdnum1 * childrenprice + Cdnum2 * infantprice));
        }
    }

    public void up1(View v) {
        Cdnum1++;
        tv_Cd1number.setText("" + Cdnum1);
        allNum = adultnum + Cdnum2 + Cdnum1;
        money.setText("" + (adultnum * price + Cdnum1 * childrenprice + Cdnum2 * infantprice));
    }

    public void down1(View v) {
        // Same floor at 0 for the child-1 count.
        if (Cdnum1 != 0) {
            Cdnum1--;
            tv_Cd1number.setText("" + Cdnum1);
            allNum = adultnum + Cdnum2 + Cdnum1;
            money.setText("" + (adultnum * price + Cdnum1 * childrenprice + Cdnum2 * infantprice));
        }
    }

    public void up2(View v) {
        Cdnum2++;
        tv_Cd2number.setText("" + Cdnum2);
        allNum = adultnum + Cdnum2 + Cdnum1;
        money.setText("" + (adultnum * price + Cdnum1 * childrenprice + Cdnum2 * infantprice));
    }

    public void down2(View v) {
        // Same floor at 0 for the child-2 count.
        if (Cdnum2 != 0) {
            Cdnum2--;
            tv_Cd2number.setText("" + Cdnum2);
            allNum = adultnum + Cdnum2 + Cdnum1;
            money.setText("" + (adultnum * price + Cdnum1 * childrenprice + Cdnum2 * infantprice));
        }
    }
}
