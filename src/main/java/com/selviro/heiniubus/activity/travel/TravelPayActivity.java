/*
 * Shows the payment screen for a scenic-spot ticket order and starts payment through PayUitls.
 * onCreate reads the intent extras and binds the views, then initData fills the screen from one of
 * two sources. If the biaoji extra is empty, the data comes from the serialized TravelCommit bean.
 * If it is "order", ll_xianshi is hidden and the order is fetched by numberid with an xUtils POST,
 * and Gson parses the reply. Both paths set the shared fields name, orderID and totelPrice, which
 * pay reads, so they must be filled before pay runs.
 */
package com.selviro.heiniubus.activity.travel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.OneOrderRootBean;
import com.selviro.heiniubus.bean.TravelCommit;
import com.selviro.heiniubus.bean.UserOrder;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.PayUitls;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *
 * 文件名：TravelPayActivity
 * 描 述：[旅游支付界面]
 */
public class TravelPayActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 上个界面传来的标记
     */
    private String biaoji;

    private ImageView iv_home_menu;
    private ImageView iv_home_search;
    private TextView tv_title;
    private TextView tv_travelpay_title;
    private TextView tv_travelpay_time;
    private TextView tv_travelpay_number;
    private TextView tv_travelpay_name;
    private TextView tv_travelpay_tel;
    private TextView tv_allmoney;
    private TextView tv_zhifu;

    private LinearLayout ll_xianshi;
    /**
     * 景点实体
     */
    private TravelCommit commitBean;


    //--------------提交景点的总支付金额信息------------
    /**
     * 订单编号
     */
    private String orderID;
    /**
     * 总金额
     */
    private String totelPrice;
    /**
     * 景点名称
     */
    private String name;
    /**
     * 为空时返回键退出全部界面，否则只关闭当前界面
     */
    private String exit;
    /**
     * 订单id
     */
    private String numberid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with ExitActivityApplication, so the exit() call in onClick can
        // close it together with the other registered screens.
        ExitActivityApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_travelpay);
        Intent intent=getIntent();
        biaoji=intent.getStringExtra("biaoji");
        numberid=intent.getStringExtra("numberid");
        exit=intent.getStringExtra("exit");
        // The bean is read in every case, but initData uses it only when biaoji is empty; in the
        // order path the values come from the server instead.
        commitBean=(TravelCommit) getIntent().getExtras().getSerializable("commitBean");
        initView();
        initData();
    }

    /**
     * 显示数据
     */
    private void initData() {
        // An empty or null biaoji takes the local-bean path and "order" takes the network path.
        // Any other value fills neither the views nor the payment fields.
        if(TextUtils.isEmpty(biaoji)){
            tv_travelpay_title.setText(commitBean.getTitle());
            tv_travelpay_time.setText("有效日期："+commitBean.getTime());
            tv_travelpay_number.setText(commitBean.getNumber()+"张");
            tv_travelpay_name.setText(commitBean.getName());
            tv_travelpay_tel.setText(commitBean.getTel());
            tv_allmoney.setText(commitBean.getTotelPrice()+"元");
            //--------------提交景点的总支付金额信息------------
            orderID=commitBean.getOrderID();
            // Strips the currency sign so the amount sent to payment is plain, e.g. "¥120" becomes
            // "120". tv_allmoney above still shows the raw string followed by "元".
            totelPrice=commitBean.getTotelPrice().replace("¥","");
            name=commitBean.getTitle();
        }else if(biaoji.equals("order")){
            // INVISIBLE hides the block but keeps its space in the layout, unlike GONE.
            ll_xianshi.setVisibility(View.INVISIBLE);
            getNet();
        }
    }

    /**
     * 获取布局
     */
    private void initView() {
        iv_home_menu= (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search= (ImageView) findViewById(R.id.iv_home_search);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_travelpay_title= (TextView) findViewById(R.id.tv_travelpay_title);
        tv_travelpay_time= (TextView) findViewById(R.id.tv_travelpay_time);
        tv_travelpay_number= (TextView) findViewById(R.id.tv_travelpay_number);
        tv_travelpay_name= (TextView) findViewById(R.id.tv_travelpay_name);
        tv_travelpay_tel= (TextView) findViewById(R.id.tv_travelpay_tel);
        tv_allmoney= (TextView) findViewById(R.id.tv_allmoney);
        ll_xianshi= (LinearLayout) findViewById(R.id.ll_xianshi);

        // The menu icon is reused as a back arrow, and its clicks go to onClick.
        iv_home_menu.setImageResource(R.mipmap.back);
        iv_home_menu.setOnClickListener(this);

        iv_home_search.setVisibility(View.INVISIBLE);

        tv_title.setText("支付");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_home_menu:
                // With no exit extra, back closes every screen registered with
                // ExitActivityApplication; with any value, only this screen finishes.
                if(TextUtils.isEmpty(exit)){
                    ExitActivityApplication.getInstance().exit();
                }else {
                    finish();
                }
                break;
        }
    }
    /**
     * Takes a View parameter, which is the form of a click handler declared in a layout. It sends
     * whatever name, totelPrice and orderID currently hold.
     */
    public void pay(View v){
        // The order subject is fixed as "景点门票", and the amount is passed as a string.
        PayUitls.car_pay(this,name, "景点门票",totelPrice, orderID);
    }

    /**
     * 网络请求
     */
    private void getNet() {
        // Requests one order's details: "p" is sent as "a", and "userOrder.id" carries the
        // numberid extra.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!selOneOrderDetails");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("userOrder.id", numberid);
        x.http().post(params, new Callback.CacheCallback<String>() {

                    @Override
                    public void onSuccess(String result) {

                        L.e("CarList", result);
                        Gson gson = new Gson();
                        // Only the first item of the shop list supplies the title, ticket count
                        // and payment name.
                        OneOrderRootBean oneOrderRootBean = gson.fromJson(result,OneOrderRootBean.class);
                        UserOrder userOrder=oneOrderRootBean.getUserOrder();
                        tv_travelpay_title.setText(userOrder.getShopList().get(0).getName());
                        tv_travelpay_time.setText("有效日期："+userOrder.getUseCarETime());
                        tv_travelpay_number.setText(userOrder.getShopList().get(0).getNum()+"张");
                        tv_travelpay_name.setText(userOrder.getContactsUser());
                        tv_travelpay_tel.setText(userOrder.getContactsTel());
                        name=userOrder.getShopList().get(0).getName();
                        orderID=userOrder.getCode();
                        // The total becomes a string by concatenation, e.g. 120.0 gives "120.0",
                        // and it needs no "¥" stripping.
                        totelPrice=""+userOrder.getTotal();
                        tv_allmoney.setText(totelPrice+"元");
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                        // Failures are only logged, so the views keep their layout text and the
                        // payment fields stay unset.
                        L.e(ex.getMessage());
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public boolean onCache(String result) {
                        // Returning false tells xUtils not to use a cached result, so only the
                        // network reply reaches onSuccess.
                        return false;
                    }

                });
    }
}
