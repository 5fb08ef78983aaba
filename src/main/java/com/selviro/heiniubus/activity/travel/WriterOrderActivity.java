/*
 * Collects a ticket order for one attraction. The Category "bean" extra supplies title, price, id
 * and menu id, and the Attractions "sceneryBean" extra supplies name and seller id. setNum keeps
 * the count and the total text in step, while onActivityResult takes the date from the calendar
 * screen and the travelers from PeopleActivity. Submit checks login, date, contact name, phone and
 * the isClick flag before xiadingdan posts the order. On a success code it carries the order to
 * TravelPayActivity as a TravelCommit.
 */
package com.selviro.heiniubus.activity.travel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.Attractions;
import com.selviro.heiniubus.bean.CarBean;
import com.selviro.heiniubus.bean.Category;
import com.selviro.heiniubus.bean.IdCardInfo;
import com.selviro.heiniubus.bean.Order;
import com.selviro.heiniubus.bean.TravelCommit;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import shipcalendar.MainActivity;

/**
 * 景点门票订单填写：游玩日期（日历）、数量、出行人、联系人，提交后到支付界面
 */
public class WriterOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_home_menu, iv_home_search;
    private TextView tv_title, tv_writer_date, tv_writer_num, tv_writer_people, tv_writer_money;
    private EditText et_writer_name, et_writer_phone;
    /**
     * The ticket type chosen on the previous screen, supplying price and ids for both the total
     * and the request.
     */
    private Category bean;
    private Attractions sceneryBean;
    /** 游玩日期，yyyy-MM-dd */
    private String date = "";
    /**
     * The ticket count. The down button only decrements above 1, so it never drops below 1, and
     * the up button has no upper limit.
     */
    private int num = 1;
    /**
     * Starts empty, so a submit without picking travelers sends an empty ids value.
     */
    private ArrayList<IdCardInfo> idCardInfos = new ArrayList<>();
    /**
     * False while an order request is pending. Failure, error and cancel set it back to true.
     * After a success it stays false, so coming back to this page refuses a second submit.
     */
    private boolean isClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that ExitActivityApplication.exit can finish this screen along with the
        // others.
        ExitActivityApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_writerorder);
        // Both extras are required, because initView reads sceneryBean and bean straight away.
        bean = (Category) getIntent().getExtras().getSerializable("bean");
        sceneryBean = (Attractions) getIntent().getExtras().getSerializable("sceneryBean");
        initView();
    }

    private void initView() {
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_writer_date = (TextView) findViewById(R.id.tv_writer_date);
        tv_writer_num = (TextView) findViewById(R.id.tv_writer_num);
        tv_writer_people = (TextView) findViewById(R.id.tv_writer_people);
        tv_writer_money = (TextView) findViewById(R.id.tv_writer_money);
        et_writer_name = (EditText) findViewById(R.id.et_writer_name);
        et_writer_phone = (EditText) findViewById(R.id.et_writer_phone);
        tv_title.setText("填写订单");
        iv_home_search.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_writer_ticket)).setText(sceneryBean.getName() + " " + bean.getTitle());
        ((TextView) findViewById(R.id.tv_writer_price)).setText("¥" + bean.getPrice());
        // Contact fields are prefilled from the stored nick and phone, with empty text when none
        // is stored.
        et_writer_name.setText((String) SPUtils.get(this, "nick", ""));
        et_writer_phone.setText((String) SPUtils.get(this, "phone", ""));
        iv_home_menu.setOnClickListener(this);
        findViewById(R.id.ll_writer_date).setOnClickListener(this);
        findViewById(R.id.ll_writer_people).setOnClickListener(this);
        findViewById(R.id.tv_writer_down).setOnClickListener(this);
        findViewById(R.id.tv_writer_up).setOnClickListener(this);
        findViewById(R.id.tv_writer_submit).setOnClickListener(this);
        // Sets the count to 1, so the total opens equal to one ticket's price.
        setNum(1);
    }

    /**
     * The total text is num times the price. At a price of 50, tapping up twice from 1 shows a
     * count of 3 and a total of 150.
     */
    private void setNum(int n) {
        num = n;
        tv_writer_num.setText("" + num);
        tv_writer_money.setText("" + num * bean.getPrice());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.ll_writer_date:
                Intent calendar = new Intent(this, MainActivity.class);
                calendar.putExtra("clickType", 1);
                // The result handler branches on resultCode, not on this request code. The
                // calendar screen must therefore answer with result code 100.
                startActivityForResult(calendar, 100);
                break;
            case R.id.ll_writer_people:
                // PeopleActivity must answer with result code 10 and an "idCardInfos" extra.
                startActivityForResult(new Intent(this, PeopleActivity.class), 10);
                break;
            case R.id.tv_writer_down:
                if (num > 1) {
                    setNum(num - 1);
                }
                break;
            case R.id.tv_writer_up:
                setNum(num + 1);
                break;
            case R.id.tv_writer_submit:
                // The checks run in order and only the first failing one shows a message. The
                // repeat-submit check comes last, after all field checks pass.
                if (!(boolean) SPUtils.get(this, "login_status", false)) {
                    T.showShort(this, "请先登录");
                    startActivity(new Intent(this, MyLoginActivity.class));
                } else if (TextUtils.isEmpty(date)) {
                    T.showShort(this, "请选择游玩日期");
                } else if (TextUtils.isEmpty(et_writer_name.getText().toString().trim())) {
                    T.showShort(this, "联系人不能为空");
                } else if (TextUtils.isEmpty(et_writer_phone.getText().toString().trim())) {
                    T.showShort(this, "电话号码不能为空");
                } else if (!isClick) {
                    T.showShort(this, "不能连续提交相同订单！");
                } else {
                    xiadingdan();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is by result code. A cancelled screen with any other code, or with null data,
        // changes nothing.
        if (resultCode == 100 && data != null) {
            try {
                // Parses the chosen day from year-month-day text with unpadded month and day, and
                // rewrites it as zero-padded yyyy-MM-dd for the request. A parse failure is logged
                // and the previous date stays.
                date = new SimpleDateFormat("yyyy-MM-dd").format(
                        new SimpleDateFormat("yyyy年M月d日").parse(data.getStringExtra("firstSelectData")));
                tv_writer_date.setText(date);
            } catch (ParseException e) {
                L.e(e.getMessage());
            }
        } else if (resultCode == 10 && data != null) {
            // Replaces the whole traveler list rather than adding to it.
            idCardInfos = (ArrayList<IdCardInfo>) data.getSerializableExtra("idCardInfos");
            StringBuilder names = new StringBuilder();
            for (IdCardInfo info : idCardInfos) {
                // Joins names with "、" and no leading separator, so travelers A and B give "A、B".
                names.append(names.length() > 0 ? "、" : "").append(info.getName());
            }
            tv_writer_people.setText(names);
        }
    }

    private void xiadingdan() {
        // Traveler ids are joined with commas for userOrder.ids, in the same order as the names.
        StringBuilder ids = new StringBuilder();
        for (IdCardInfo info : idCardInfos) {
            ids.append(ids.length() > 0 ? "," : "").append(info.getId());
        }
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!addShop");
        params.addBodyParameter("token", (String) SPUtils.get(this, "token", ""));
        // The stored user id is read as an int. It is sent as -1 when none is stored.
        params.addBodyParameter("shop.userId", "" + (int) SPUtils.get(this, "id", -1));
        params.addBodyParameter("shop.sellerId", sceneryBean.getId());
        params.addBodyParameter("shop.commodityId", "" + bean.getId());
        params.addBodyParameter("shop.menuId", "" + bean.getMenuId());
        params.addBodyParameter("shop.num", "" + num);
        params.addBodyParameter("shop.fromTable", "1");
        params.addBodyParameter("userOrder.useCarBTime", date);
        params.addBodyParameter("userOrder.contactsUser", et_writer_name.getText().toString().trim());
        params.addBodyParameter("userOrder.contactsTel", et_writer_phone.getText().toString().trim());
        // The passenger count sent is the ticket count, not the number of travelers picked.
        params.addBodyParameter("userOrder.passengerNum", "" + num);
        params.addBodyParameter("userOrder.ids", ids.toString());
        // Cleared before posting, so taps during the request hit the repeat-submit message instead
        // of sending again.
        isClick = false;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("WriterOrder", result);
                CarBean carBean = new Gson().fromJson(result, CarBean.class);
                // Only code 1 counts as success. On success the order fields from the reply fill
                // the summary shown on the pay screen.
                if (carBean.getCode() == 1) {
                    Order order = carBean.getOrder();
                    TravelCommit commit = new TravelCommit();
                    commit.setTitle(sceneryBean.getName() + " " + bean.getTitle());
                    commit.setTime(date);
                    commit.setNumber("" + num);
                    commit.setName(order.getContactsUser());
                    commit.setTel(order.getContactsTel());
                    // The total comes from the server's order, not from the locally shown num
                    // times price.
                    commit.setTotelPrice("¥" + order.getTotal());
                    commit.setOrderID(order.getCode());
                    Intent intent = new Intent(getApplicationContext(), TravelPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("commitBean", commit);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Re-enables submit so the user can correct and retry after the server's
                    // message.
                    isClick = true;
                    T.showShort(WriterOrderActivity.this, carBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isClick = true;
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                isClick = true;
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
