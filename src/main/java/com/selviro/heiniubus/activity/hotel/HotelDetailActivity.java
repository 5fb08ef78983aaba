/*
 * Shows the detail screen for one hotel that arrives as a serialized HotelLists extra: an image
 * banner, a header with address, rating, comment count and phone, and a pull-to-refresh list of
 * the hotel's room items fetched page by page. onCreate builds every view first, because the
 * banner, the request callbacks and the item clicks all use the fields that initView fills. The
 * favourite state is read from the server at start and then toggled by add or delete requests;
 * isSave and the star icon are kept in step. Tapping a room packs it into an OrderHotelBean and
 * opens the booking screen, and onResume loads price rows into hotelPrice.
 */
package com.selviro.heiniubus.activity.hotel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.adapter.HotelGoodsAdapter;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.Collect;
import com.selviro.heiniubus.bean.HotelDetailBean;
import com.selviro.heiniubus.bean.HotelLists;
import com.selviro.heiniubus.bean.HotelPriceBean;
import com.selviro.heiniubus.bean.HotelPriceBeanRoot;
import com.selviro.heiniubus.bean.Img;
import com.selviro.heiniubus.bean.OrderHotelBean;
import com.selviro.heiniubus.bean.SaveBean;
import com.selviro.heiniubus.bean.TravelRootBean;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;
import com.yyydjk.library.BannerLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 酒店详情页，酒店信息从 intent 的 "hotel" 中取得
 */
public class HotelDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * iv_save shows the favourite state. Its image is swapped between the filled and outline icons
     * by IsOrSave, sureSave and deleSave.
     */
    private ImageView iv_home_menu, iv_home_search, iv_save;

    private LinearLayout ll_hotel_loc, ll_hotelTel;
    private TextView tv_title;

    private TextView
            tv_hoteladdress, tv_hotelcommentbum, tv_hotellevelAvg, tv_hotelTel;

    private TextView starttime, starttime1, endtime, endtime1;
    private BannerLayout vp_main;
    private LinearLayout save, share;
    private HotelGoodsAdapter adapter;
    /**
     * Room items shown by the adapter. getNet appends to this list, so a pull-down clears it first
     * to avoid duplicates.
     */
    private List<HotelDetailBean> data;
    private DisplayMetrics dm;
    private HotelLists hotel;
    private String img;

    /**
     * Last page requested from the room list endpoint. Pull-up increments it before fetching, and
     * pull-down resets it to 1.
     */
    private int page = 1;
    private int date = 0;
    /**
     * Raw iscollect value from the last status check. Only the value 1 counts as already
     * collected.
     */
    private int isCollect;
    /**
     * Local copy of the favourite state that save() uses to choose between deleting and adding. It
     * starts false and becomes true only after a server reply with code 1.
     */
    private boolean isSave = false;

    /**
     * banner 的图片地址
     */
    List<String> banner_url = new ArrayList<>();
    Intent intent;
    private PullToRefreshListView lv_hotel_list_goods;
    /**
     * Formatted once in initView, so the "last updated" label shows the time the screen was set
     * up, not the time of the latest refresh.
     */
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitActivityApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_hotel_detail);

        dm = getResources().getDisplayMetrics();
        intent = getIntent();
        // The screen depends on this extra. Every later step reads id, name, address, phone,
        // location and images from it.
        hotel = (HotelLists) intent.getExtras().getSerializable("hotel");


        // initView must run before initBanner and getNet, because it creates vp_main, data and
        // adapter, which both of those use.
        initView();
        initBanner();


        // Loads the first page of 20 room items. The result is appended to data when the request
        // succeeds.
        getNet(1, 20);


        //判断时候已经收藏了
        IsOrSave();
    }

    /**
     * Runs on each resume, including the first one right after onCreate, so the price list is
     * requested again whenever the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Appends 60 strings counting from 100: i = 0 gives "100" and i = 59 gives "159".
        for (int i = 0; i < 60; i++) {
            moneyList.add("" + (i + 100));
        }
        getPrice();
    }

    /***
     * 设置banner
     */
    private void initBanner() {
        List<Img> imgs = hotel.getImgs();
        // If the hotel has no image list, the banner is left without any URLs.
        if (imgs != null) {
            for (int i = 0; i < imgs.size(); i++) {
                banner_url.add(imgs.get(i).getUrl());
            }
            vp_main.setViewUrls(banner_url);
        }
    }

    /**
     * Fetches one page of this hotel's room items. pageno is the page index and pageNu is the page
     * size, and both are sent as strings.
     */
    private void getNet(int pageno, int pageNu) {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/api/in/list!commodity");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("commodity.sellerId", hotel.getId());
        params.addBodyParameter("commodity.menuId", "31");
        params.addBodyParameter("pageNo", String.valueOf(pageno));
        params.addBodyParameter("pageNum", String.valueOf(pageNu));

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList_hdd", result);

                Gson gson = new Gson();
                TravelRootBean<List<HotelDetailBean>> bean = gson.fromJson(result, new TypeToken<TravelRootBean<List<HotelDetailBean>>>(){}.getType());
                // Appends rather than replaces. Pull-up paging relies on this, and pull-down must
                // clear data before calling.
                data.addAll(bean.getLists());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // Runs after success and after failure, so the refresh spinner always stops and the
            // list is redrawn even when the request fails.
            @Override
            public void onFinished() {
                adapter.notifyDataSetChanged();
                lv_hotel_list_goods.onRefreshComplete();

            }

            @Override
            public boolean onCache(String result) {
                // Returning false means a cached body is not used as the result, so the network
                // reply is the one that reaches onSuccess.
                return false;
            }
        });
    }

    private void initView() {

        data = new ArrayList<>();
        hotelPrice = new ArrayList<>();
//        添加头部view
        View view = LayoutInflater.from(this).inflate(R.layout.hoteldetailhead, null);
        starttime = (TextView) view.findViewById(R.id.starttime);
        starttime1 = (TextView) view.findViewById(R.id.starttime1);
        endtime = (TextView) view.findViewById(R.id.endtime);
        endtime1 = (TextView) view.findViewById(R.id.endtime1);
        ll_hotelTel = (LinearLayout) view.findViewById(R.id.ll_hotelTel);
        iv_home_menu= (ImageView) findViewById(R.id.iv_home_menu);
        tv_title= (TextView) findViewById(R.id.tv_title);

        tv_hoteladdress = (TextView)  view.findViewById(R.id.tv_hoteladdress);
        tv_hotelcommentbum = (TextView) view.findViewById(R.id.tv_hotelcommentbum);
        tv_hotellevelAvg = (TextView) view.findViewById(R.id.tv_hotellevelAvg);

        vp_main = (BannerLayout) view.findViewById(R.id.vp_main);
        vp_main.getLayoutParams().width = dm.widthPixels;
        // Sets a 16:9 banner the width of the screen. On a 1080-pixel screen the height is 1080 *
        // 9 / 16 = 607 after integer division.
        vp_main.getLayoutParams().height = (dm.widthPixels * 9 / 16);

        save = (LinearLayout) findViewById(R.id.save);
        share = (LinearLayout) findViewById(R.id.share);
        ll_hotel_loc = (LinearLayout) view.findViewById(R.id.ll_hotel_loc);
        tv_hotelTel = (TextView) view.findViewById(R.id.tv_hotelTel);
        iv_save= (ImageView) findViewById(R.id.iv_save);
        ll_startTime = (LinearLayout) view.findViewById(R.id.ll_startTime);
        ll_endTime = (LinearLayout) view.findViewById(R.id.ll_endTime);
        ll_startTime.setOnClickListener(this);
        ll_endTime.setOnClickListener(this);


        ll_hotelTel.setOnClickListener(this);
        tv_hotelTel.setOnClickListener(this);

        lv_hotel_list_goods = (PullToRefreshListView) findViewById(R.id.lv_hotel_list_goods);

        adapter = new HotelGoodsAdapter(data, this);

        lv_hotel_list_goods.getRefreshableView().addHeaderView(view);
        lv_hotel_list_goods.setAdapter(adapter);
        lv_hotel_list_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 前两项是刷新头和详情头，点到头部或尾部时没有对应的房型
                int position = i - 2;
                // Example: a tap at list position 3 maps to data index 1. A tap on either header
                // gives a negative index, and a tap on the footer gives an index past the end, so
                // neither opens a booking.
                if (position >= 0 && position < data.size()) {
                    xiadingdan(position);
                }

            }
        });

        iv_home_menu.setImageResource(R.mipmap.back);
        tv_title.setText(hotel.getName());

        tv_hoteladdress.setText(hotel.getAddress());
        tv_hotelcommentbum.setText(hotel.getCommentnum() + "条点评");
        // An empty or null average rating is shown as "0.0" instead of a blank field.
        if (!TextUtils.isEmpty(hotel.getLevelAvg())) {
            tv_hotellevelAvg.setText(hotel.getLevelAvg());
        } else {
            tv_hotellevelAvg.setText("0.0");
        }

        tv_hotelTel.setText(hotel.getTel());

        iv_home_menu.setOnClickListener(this);
        save.setOnClickListener(this);
        share.setOnClickListener(this);
        starttime1.setOnClickListener(this);
        endtime1.setOnClickListener(this);
        ll_hotel_loc.setOnClickListener(this);
        tv_hotelcommentbum.setOnClickListener(this);

//        设置下拉刷新
        lv_hotel_list_goods.setMode(PullToRefreshBase.Mode.BOTH);
        time = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        lv_hotel_list_goods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

                lv_hotel_list_goods.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");// 刷新时
                lv_hotel_list_goods.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 可以下拉刷新
                lv_hotel_list_goods.getLoadingLayoutProxy().setReleaseLabel("开始刷新");// 下拉刷新
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);
                // Resets paging before the reload so that a later pull-up continues from page 2.
                page = 1;
                data.clear();
                getNet(1, 20);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                lv_hotel_list_goods.getLoadingLayoutProxy().setRefreshingLabel("正在加载");// 刷新时
                lv_hotel_list_goods.getLoadingLayoutProxy().setPullLabel("上拉加载更多");// 可以上拉刷新
                lv_hotel_list_goods.getLoadingLayoutProxy().setReleaseLabel("开始加载");// 上拉刷新
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + time);

                // Example: after the first load, page becomes 2 and the request asks for pageNo 2
                // with pageNum 20.
                page++;
                getNet(page, 20);
            }
        });
    }

    /**
     * Formats a date as year-month-day. The pattern ends with a space, so the returned string ends
     * with a trailing space.
     */
    public static String getTime(Date time) {
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd ");
        return sfd.format(time);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                //是否已经登陆
                boolean isLogin = (boolean) SPUtils.get(getApplicationContext(), "login_status", false);
                if (isLogin) {
                    save();
                } else {
                    T.showShort(getApplicationContext(), "请先登录再进行收藏");
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                }


                break;
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.share:
                shareBody();
                break;
            case R.id.tv_hotelcommentbum:
                Intent intent=new Intent(getApplicationContext(),HotelCommentActivity.class);
                intent.putExtra("hotelid",hotel.getId());
                startActivity(intent);
                break;

            case R.id.ll_hotelTel:
            case R.id.tv_hotelTel:
                // ACTION_DIAL opens the dialer with the hotel number filled in. It does not place
                // the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + hotel.getTel());
                dialIntent.setData(data);
                startActivity(dialIntent);
                break;

            case R.id.ll_hotel_loc:
                // Passes the city, address and coordinates that the location screen needs; the
                // coordinates go under the keys "lat" and "lon".
                Intent intentLoc = new Intent(this, HotelLocActivity.class);
                intentLoc.putExtra("cityName", hotel.getCityName());
                intentLoc.putExtra("hoteladdress", hotel.getAddress());
                intentLoc.putExtra("lat",hotel.getLat());
                intentLoc.putExtra("lon",hotel.getLng());
                startActivity(intentLoc);
                break;
        }
    }

    /**
     * 是否收藏
     */
    private void IsOrSave() {
        // The id defaults to -1 and the token defaults to an empty string when the user is not
        // logged in. They are still sent, and the reply decides the outcome.
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");

        RequestParams params = new RequestParams(Cons.BASE_URL + "/api/in/general!testCollect");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addBodyParameter("collect.userId", "" + id);
        params.addBodyParameter("collect.sellerId", hotel.getId());

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);

                Gson gson = new Gson();
                Collect collect = gson.fromJson(result, Collect.class);

                // A reply with code 1 sets the icon either way. Any other code leaves the icon and
                // isSave unchanged, and errors are only logged.
                if (collect.getCode() == 1) {
                    isCollect = collect.getIscollect();
                    if (isCollect == 1) {
                        iv_save.setImageResource(R.mipmap.seller_yishoucang);
                        isSave = true;
                    } else {
                        iv_save.setImageResource(R.mipmap.shoucang1);
                    }
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
                return false;
            }
        });
    }

    /**
     * 分享的方法
     */
    private void shareBody() {
        // The SDK is initialised on every share tap, right before the share dialog is built and
        // shown.
        ShareSDK.initSDK(getApplicationContext());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitleUrl("http://sharesdk.cn");
        oks.setText("我是分享文本");
        oks.setUrl("http://sharesdk.cn");
        oks.setComment("我是测试评论文本");
        oks.setSiteUrl("http://sharesdk.cn");

        // 启动分享GUI
        oks.show(getApplicationContext());
    }

    /**
     * 收藏的方法
     */
    private void save() {
        // The choice depends only on isSave. If the start-up status check failed, a first tap
        // always tries to add the favourite.
        if (isSave) {//已经收藏了就去掉收藏

            deleSave();

        } else {//没有收藏，就加上收藏

            sureSave();
        }


    }

    /**
     * 取消收藏
     */
    private void deleSave() {
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");

        RequestParams params = new RequestParams(Cons.BASE_URL + "/api/in/general!delSellerCollect");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addBodyParameter("collect.sellerId", hotel.getId());
        params.addBodyParameter("collect.userId", "" + id);

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);

                Gson gson = new Gson();
                SaveBean saveBean = gson.fromJson(result, SaveBean.class);

                // Only code 1 counts as removed. Any other code shows the server message and opens
                // the login screen, so every rejection is handled as a login problem.
                if (saveBean.getCode() == 1) {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                    iv_save.setImageResource(R.mipmap.shoucang1);
                    isSave = false;

                } else {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
                return false;
            }
        });
    }

    /**
     * 收藏
     */
    private void sureSave() {
        // Sends the same id and token values as deleSave, but to the add endpoint.
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");

        RequestParams params = new RequestParams(Cons.BASE_URL + "/api/in/general!addSellerCollect");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addBodyParameter("collect.sellerId", hotel.getId());
        params.addBodyParameter("collect.userId", "" + id);

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);

                Gson gson = new Gson();
                SaveBean saveBean = gson.fromJson(result, SaveBean.class);

                // This mirrors deleSave. Code 1 switches to the filled icon and sets isSave, and
                // any other code shows the message and opens the login screen.
                if (saveBean.getCode() == 1) {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                    iv_save.setImageResource(R.mipmap.seller_yishoucang);
                    isSave = true;

                } else {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
                return false;
            }
        });
    }

    /**
     * 下订单
     *
     * @param i 房型在列表数据中的位置
     */
    private void xiadingdan(int i) {
        // Copies the chosen room into the order bean. The price is stored twice, once as a string
        // in hotelprice and once as the numeric price field.
        OrderHotelBean orderHotel = new OrderHotelBean();

        orderHotel.setHotelname(hotel.getName());
        orderHotel.setId(data.get(i).getId());
        orderHotel.setTitle(data.get(i).getTitle());
        orderHotel.setHotelprice("" + data.get(i).getPrice());
        orderHotel.setSellerId("" + data.get(i).getSellerId());
        orderHotel.setMenuId("" + data.get(i).getMenuId());
        orderHotel.setPrice(data.get(i).getPrice());

        Intent intent = new Intent(this, HotelHouseActivity.class);
        // The room description goes as the plain extra "des". The order bean and the hotel travel
        // in the bundle.
        intent.putExtra("des", data.get(i).getContent());
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderHotel", orderHotel);
        bundle.putSerializable("hotel", hotel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets paging when the activity is destroyed.
        page = 1;
    }

    /**
     * Filled with price strings in onResume.
     */
    private ArrayList<String> moneyList = new ArrayList<>();

    private LinearLayout ll_startTime, ll_endTime;
    /**
     * Price rows from getPrice. The list is created in initView and its contents are replaced on
     * each successful reply.
     */
    private List<HotelPriceBean> hotelPrice;

    /**
     * Sent to the price endpoint as the "mark" parameter. It is never reassigned here.
     */
    private int MARK = 1;

    /**
     * Requests the price rows for this hotel, sending the hotel id as cdp.commodityid. Failures
     * and cancellations are ignored without any message.
     */
    private void getPrice() {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/api/in/bcdp!list");
        params.addBodyParameter("cdp.commodityid", hotel.getId());
        params.addBodyParameter("mark", "" + MARK);

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                HotelPriceBeanRoot hotelPriceBeanRoot = gson.fromJson(result, HotelPriceBeanRoot.class);

                // Clears before adding, so repeated resumes replace the price rows instead of
                // stacking them.
                hotelPrice.clear();
                hotelPrice.addAll(hotelPriceBeanRoot.getData());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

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

}
