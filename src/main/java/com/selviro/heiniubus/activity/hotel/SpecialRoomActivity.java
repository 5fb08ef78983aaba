/*
 * Shows a list of discounted rooms for menu 31 with a banner above it, lets the user pick check-in
 * and check-out times, and passes a chosen room to HotelHouseActivity as an OrderHotelBean.
 * onCreate builds the views and the time picker in initView, then initBanner loads banner entries
 * into BannerData and banner_url. onResume and the pull-to-refresh listeners call getNet, which
 * pages room entries into data, the list behind the adapter. Booking from the banner or the list
 * needs endDate from the picker and counts nights with daysBetween. The save button adds or
 * removes a collection entry for hotelid, tracked in isSave.
 */
package com.selviro.heiniubus.activity.hotel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.activity.travel.TravelCommentActivity;
import com.selviro.heiniubus.adapter.HotelGoodsAdapter;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.HotelDetailBean;
import com.selviro.heiniubus.bean.OrderHotelBean;
import com.selviro.heiniubus.bean.SaveBean;
import com.selviro.heiniubus.bean.TravelRootBean;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;
import com.yyydjk.library.BannerLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One click handler serves the back, save, share, date, comment-count and location views, and
 * onClick dispatches on the view id.
 */
public class SpecialRoomActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_home_menu;
    private TextView tv_title;
    private PullToRefreshListView lv_hotel_list_goods;
    private TextView tv_hoteladdress,tv_hotelcommentbum,tv_hotellevelAvg;
    /**
     * Room entries shown by the list; getNet clears it for page 1 and appends for later pages, and
     * list clicks index into it.
     */
    private List<HotelDetailBean> data;
    /**
     * Filled in the same loop order as banner_url, so banner logo i and entry i describe the same
     * commodity.
     */
    private List<HotelDetailBean> BannerData;
    private TextView starttime,starttime1;
    private TextView endtime,endtime1;
    private BannerLayout vp_main;
    private LinearLayout ll_content;
    private HotelGoodsAdapter adapter;
    /**
     * Formatted once in initView, so both refresh labels show that moment rather than the time of
     * each refresh.
     */
    private String time;
    private ImageView iv_home_search;
    private String hoteladdress,hotelcommentbum,hotellevelAvg;
    private String hotelname,cityName;
    private String sellerid,hotelid;
    private String img;
    private double latitude,longitude,lat,lon;
    private TimePickerView pvTime;
    /**
     * Set in onClick just before pvTime.show(), so the one shared select listener knows which date
     * it is checking.
     */
    private int pickerMode;//1开始日期2结束日期
    private LinearLayout save,share,ll_hotel_loc;
    /**
     * Last requested page: reset to 1 on resume, pull-down and destroy, and incremented before
     * each pull-up request.
     */
    private int page = 1;
    /**
     * startDate begins as the creation moment, while endDate stays null until a valid check-out is
     * picked; both booking paths refuse to continue while it is null.
     */
    Date startDate,endDate,now;
    /**
     * Changes only when the server answers code 1, becoming true after an add and false after a
     * delete; save() reads it to choose which request to send.
     */
    private boolean isSave = false;
    /**
     * 轮播图图片地址
     */
    List<String> banner_url =  new ArrayList<String>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitActivityApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_hotel_detail);
        // hotelid is the seller key sent with the collect requests and passed on to the comment
        // screen.
        hotelid = getIntent().getStringExtra("hotelid");
        // initView must run first because it creates data, BannerData and the banner view that
        // initBanner's callbacks write to.
        initView();
        initBanner();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen restarts paging: with page 1, getNet clears data before adding
        // the first 20 entries.
        page = 1;
        getNet(1,20);

    }
    /***
     * 轮播图展示
     */
    private void initBanner() {

        // Banner request uses the same menuId and iscuxiao values as the room list, plus category
        // 1.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!getTopOrCategoryCommodity");
        params.addBodyParameter("p","a");
        params.addBodyParameter("commodity.menuId", "31");
        params.addBodyParameter("commodity.category", "1");
        params.addBodyParameter("commodity.iscuxiao", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
              L.d("zjk","result"+result);
                Gson gson = new Gson();
                TravelRootBean<List<HotelDetailBean>> bean = gson.fromJson(result,new TypeToken<TravelRootBean<List<HotelDetailBean>>>(){}.getType());
                // Entries and logos are appended together in one pass, which keeps a banner index
                // usable as a BannerData index.
                BannerData.addAll(bean.getLists());
                /**
                 * 将获取的轮播图展示到界面
                 */
                for (int i = 0; i<bean.getLists().size(); i++) {
                    banner_url.add(bean.getLists().get(i).getLogo());

                }
                vp_main.setViewUrls(banner_url);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                /**
                 * 进行广告的点击事件
                 */
                vp_main.setViewUrls(banner_url);
                // onFinished runs after success and after failure, so the listener is installed
                // even when BannerData stayed empty.
                vp_main.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The clicked entry's id picks what is booked: id 121 books BannerData
                        // index 0, id 122 books index 1, and any other id does nothing.
                        int id = BannerData.get(position).getId();
                        switch (id) {
                            case 121:
                                bannerTrans(0);
                                break;
                            case 122:
                                bannerTrans(1);
                                break;

                        }

                    }

                });


            }
        });
    }

    private void bannerTrans(int position) {
        // Same guard as xiadingdan, because the night count needs both dates.
        if (endDate == null) {
            T.showShort(SpecialRoomActivity.this,"离店时间不能为空");
            return;
        }
        OrderHotelBean orderHotel = new OrderHotelBean();
        orderHotel.setStarttime(starttime.getText().toString().trim());
        orderHotel.setEndtime(endtime.getText().toString().trim());
        // Counts calendar days, e.g. check-in at 23:30 and check-out at 00:10 two days later gives
        // 2.
        orderHotel.setDaynum(daysBetween(startDate,endDate));
        orderHotel.setHotelname(hotelname);
        orderHotel.setId(BannerData.get(position).getId());
        orderHotel.setTitle(BannerData.get(position).getTitle());
        // Price is stored twice, as a string for display and as the raw value below.
        orderHotel.setHotelprice(BannerData.get(position).getPrice()+"");
        orderHotel.setSellerId(BannerData.get(position).getSellerId()+"");
        orderHotel.setMenuId(BannerData.get(position).getMenuId()+"");
        orderHotel.setPrice(BannerData.get(position).getPrice());
        Intent intent = new Intent(SpecialRoomActivity.this,HotelHouseActivity.class);
        // The room description travels as the extra des, and the order as a Serializable under
        // orderHotel inside a bundle.
        intent.putExtra("des",BannerData.get(position).getContent());
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderHotel",orderHotel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getNet(int pageNo, int pageNum) {

        // Requests one page of pageNum discounted rooms; pageNo decides in onSuccess whether the
        // list is replaced or extended.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!commodity");
        params.addBodyParameter("p","a");
        params.addBodyParameter("commodity.menuId","31");
        params.addBodyParameter("commodity.iscuxiao","1");//特惠房间
        params.addBodyParameter("pageNo", String.valueOf(pageNo));
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        x.http().post(params,new Callback.CacheCallback<String>(){

            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                TravelRootBean<List<HotelDetailBean>> bean = gson.fromJson(result, new TypeToken<TravelRootBean<List<HotelDetailBean>>>() {
                }.getType());
                // Page 1 replaces the list, so a refresh or resume does not duplicate entries;
                // later pages append after the existing rows.
                if (pageNo == 1) {
                    data.clear();
                }
                data.addAll(bean.getLists());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }



            @Override
            public void onFinished() {
                // Completing the refresh here ends the pull indicator whether the request
                // succeeded, failed or was cancelled.
                adapter.notifyDataSetChanged();
                lv_hotel_list_goods.onRefreshComplete();
            }

            @Override
            public boolean onCache(String result) {
                // Returning false declines the cached response, so the displayed rows come from
                // the network reply.
                return false;
            }
        });
    }

    private void initView() {

        data = new ArrayList<HotelDetailBean>();
        BannerData = new ArrayList<HotelDetailBean>();
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // The content block is hidden on this screen.
        ll_content.setVisibility(View.GONE);
        starttime = (TextView) findViewById(R.id.starttime);
        starttime1 = (TextView) findViewById(R.id.starttime1);
        endtime = (TextView) findViewById(R.id.endtime);
        endtime1 = (TextView) findViewById(R.id.endtime1);
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_hoteladdress = (TextView) findViewById(R.id.tv_hoteladdress);
        tv_hotelcommentbum = (TextView) findViewById(R.id.tv_hotelcommentbum);
        tv_hotellevelAvg = (TextView) findViewById(R.id.tv_hotellevelAvg);
        vp_main = (BannerLayout) findViewById(R.id.vp_main);
        save = (LinearLayout) findViewById(R.id.save);
        share = (LinearLayout) findViewById(R.id.share);
        ll_hotel_loc = (LinearLayout) findViewById(R.id.ll_hotel_loc);
        lv_hotel_list_goods = (PullToRefreshListView) findViewById(R.id.lv_hotel_list_goods);
        // The adapter gets the data list; getNet and the refresh listener change data and then
        // call notifyDataSetChanged.
        adapter = new HotelGoodsAdapter(data,this);
        lv_hotel_list_goods.setAdapter(adapter);
        lv_hotel_list_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count the pull-to-refresh header row, so the first room, at
                // position 1, maps to index 0 of data.
                xiadingdan(position-1);//进行订单的点击购买
            }
        });
        iv_home_menu.setImageResource(R.mipmap.back);
        tv_title.setText(hotelname);
        tv_hoteladdress.setText(hoteladdress);
        tv_hotelcommentbum.setText(hotelcommentbum+"条点评");
        tv_hotellevelAvg.setText(hotellevelAvg);
        iv_home_menu.setOnClickListener(this);
        save.setOnClickListener(this);
        share.setOnClickListener(this);
        starttime1.setOnClickListener(this);
        endtime1.setOnClickListener(this);
        ll_hotel_loc.setOnClickListener(this);
        ll_hotel_loc.setVisibility(View.GONE);
        tv_hotelcommentbum.setOnClickListener(this);
        // BOTH enables pull-down to reload and pull-up to load the next page.
        lv_hotel_list_goods.setMode(PullToRefreshBase.Mode.BOTH);
        time = DateUtils.formatDateTime(SpecialRoomActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        lv_hotel_list_goods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_hotel_list_goods.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                lv_hotel_list_goods.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                lv_hotel_list_goods.getLoadingLayoutProxy().setReleaseLabel("开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                // Clearing before the request empties the list at once instead of waiting for the
                // reply.
                data.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getNet(1, 20);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_hotel_list_goods.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                lv_hotel_list_goods.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                lv_hotel_list_goods.getLoadingLayoutProxy().setReleaseLabel("开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);
                // Pre-increment requests the next page: after page 1 is shown, the first pull-up
                // asks for page 2.
                getNet(++page, 20);
            }
        });
        // Check-in defaults to now and is shown in the same yyyy-MM-dd HH:mm form that getTime
        // produces for picked dates.
        startDate = now = new Date();
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String nowTime = dateFormat.format(now);
        starttime.setText(nowTime);
        pvTime = new TimePickerView(SpecialRoomActivity.this, TimePickerView.Type.ALL);
        //默认显示当前时间
        pvTime.setTime(new Date());
        // Non-cyclic wheels stop at their ends instead of wrapping around.
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (pickerMode == 1 ){

                    // A picked start must not be earlier than the moment of selection and, once a
                    // check-out exists, not later than it; a rejected pick leaves startDate and
                    // its label unchanged.
                    if (date.getTime() - new Date().getTime() < 0 ){
                        T.showShort(SpecialRoomActivity.this,"开始日期不能小于当前日期");
                    }else if (endDate != null && date.getTime() - endDate.getTime() > 0 ){
                        T.showShort(SpecialRoomActivity.this,"开始日期不能大于结束日期");
                    }else {
                        startDate = date;
                        String time = getTime(startDate);
                        starttime.setText(time);
                    }

                }else if (pickerMode == 2){
                    // Without a check-in, the check-out is compared with now; otherwise it must
                    // not precede startDate. Equal times pass and yield 0 nights in daysBetween.
                    if (startDate == null ){
                        if (date.getTime() - new Date().getTime() < 0){
                            T.showShort(SpecialRoomActivity.this,"结束日期不能小于开始日期");
                        }else {
                            endDate = date;
                            String time = getTime(endDate);
                            endtime.setText(time);
                        }
                    }else{
                        if (date.getTime() - startDate.getTime() < 0){
                            T.showShort(SpecialRoomActivity.this,"结束日期不能小于开始日期");
                        }else {
                            endDate = date;
                            String time = getTime(endDate);
                            endtime.setText(time);
                        }
                    }
                }
            }
        });
    }

    //获取日期
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
        // shared between calls.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.save:
                // Login state is read from preferences under login_status, defaulting to false; a
                // logged-out user is sent to MyLoginActivity instead of saving.
                boolean isLogin = (boolean) SPUtils.get(getApplicationContext(),"login_status",false);

                if (isLogin){
                    save();//收藏
                }else {
                    T.showShort(getApplicationContext(),"请先登录再进行收藏");
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                }

                break;
            case  R.id.share:
                shareBody();
                break;
            case R.id.starttime1:
                pickerMode = 1;
                pvTime.show();
                break;
            case  R.id.endtime1:
                pickerMode = 2;
                pvTime.show();
                break;
            case R.id.tv_hotelcommentbum:
                Intent intent = new Intent(getApplicationContext(), TravelCommentActivity.class);
                intent.putExtra("hotelid",hotelid);
                startActivity(intent);
                break;
            case R.id.ll_hotel_loc:
                Intent intentLoc = new Intent(SpecialRoomActivity.this,HotelLocActivity.class);
                intentLoc.putExtra("cityName",data.get(pickerMode - 1).getCityName());
                intentLoc.putExtra("hoteladdress",data.get(pickerMode - 1).getAddress());
                startActivity(intentLoc);
                break;
        }

    }

    /**
     * 分享body
     */
    private void shareBody() {
        // Initializes the share SDK before building the dialog; the title, text, comment and
        // addresses are fixed values and do not come from room data.
        ShareSDK.initSDK(getApplicationContext());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("我是分享文本");
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl("http://sharesdk.cn");
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("我是测试评论文本");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://sharesdk.cn");
        // 启动分享GUI
        oks.show(getApplicationContext());
    }
    private void save(){
        // Sends a delete when the hotel is already collected and an add otherwise, so repeated
        // taps alternate only after each reply succeeds.
        if (isSave){
            deleSave();
        }else{
            sureSave();
        }
    }
    private void deleSave(){


        // User id defaults to -1 and token to an empty string when they are not stored; together
        // with hotelid they identify the collection entry.
        int id = (int) SPUtils.get(getApplicationContext(),"id",-1);
        String token = (String) SPUtils.get(getApplicationContext(),"token","");
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!delSellerCollect");
        params.addBodyParameter("p","a");
        params.addBodyParameter("token",token);//token
        params.addBodyParameter("collect.sellerId",hotelid);
        params.addBodyParameter("collect.userId",id+"");
        x.http().post(params,new Callback.CacheCallback<String>(){

            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
              SaveBean saveBean = gson.fromJson(result,SaveBean.class);
                // Code 1 marks success; either way the server's message is shown, but isSave
                // changes only on success.
                if (saveBean.getCode() == 1){
                    T.show(getApplicationContext(),saveBean.getMsg(),Toast.LENGTH_SHORT);
                    isSave = false;
                }else {
                    T.show(getApplicationContext(),saveBean.getMsg(),Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }



            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }
    private void sureSave(){

        int id = (int) SPUtils.get(getApplicationContext(),"id",-1);
        String token = (String) SPUtils.get(getApplicationContext(),"token","");
        // Mirror of deleSave with the add endpoint; a success sets isSave so that the next tap
        // deletes.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!addSellerCollect");
        params.addBodyParameter("p","a");
        params.addBodyParameter("token",token);//token
        params.addBodyParameter("collect.sellerId",hotelid);
        params.addBodyParameter("collect.userId",id+"");
        x.http().post(params,new Callback.CacheCallback<String>(){

            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                SaveBean saveBean = gson.fromJson(result,SaveBean.class);
                if (saveBean.getCode() == 1){
                    T.show(getApplicationContext(),saveBean.getMsg(),Toast.LENGTH_SHORT);
                    isSave = true;
                }else {
                    T.show(getApplicationContext(),saveBean.getMsg(),Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }



            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    /**
     * 进行立即购买
     * @param position
     */
    private void xiadingdan(int position) {

        // Booking requires a check-out time; startDate always has a value because initView sets
        // it.
        if (endDate != null) {
            OrderHotelBean orderHotel = new OrderHotelBean();
            orderHotel.setStarttime(starttime.getText().toString().trim());
            orderHotel.setEndtime(endtime.getText().toString().trim());
            // Uses the same day count as bannerTrans, e.g. check-in today and check-out tomorrow
            // at any hour gives 1.
            orderHotel.setDaynum(daysBetween(startDate,endDate));
            orderHotel.setHotelname(hotelname);
            orderHotel.setId(data.get(position).getId());
            orderHotel.setTitle(data.get(position).getTitle());
            orderHotel.setHotelprice(data.get(position).getPrice()+"");
            orderHotel.setSellerId(data.get(position).getSellerId()+"");
            orderHotel.setMenuId(data.get(position).getMenuId()+"");
            orderHotel.setPrice(data.get(position).getPrice());
            Intent intent = new Intent(SpecialRoomActivity.this,HotelHouseActivity.class);
            intent.putExtra("des",data.get(position).getContent());
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderHotel",orderHotel);
            intent.putExtras(bundle);
            startActivity(intent);
        }else {
            T.showShort(SpecialRoomActivity.this,"离店时间不能为空");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets paging state, matching the reset onResume performs.
        page = 1;
    }

    /**
     * 计算日期天数
     * @param smdate
     * @param bdate
     * @return
     */
    // bdate - smdate 的天数
    public static int daysBetween(Date smdate, Date bdate) {

        // Formatting then parsing with a date-only pattern drops the time of day, so both values
        // become midnight of their days; if parsing failed, the original times would be used.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            smdate = sdf.parse(sdf.format(smdate));
            bdate = sdf.parse(sdf.format(bdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        // Milliseconds divided by 86,400,000 with integer division, e.g. two midnights 48 hours
        // apart give 2.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        // A difference outside int range makes parseInt throw NumberFormatException instead of
        // wrapping.
        return Integer.parseInt(String.valueOf(between_days));
    }
}
