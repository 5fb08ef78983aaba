/*
 * Builds a home screen whose banner, news list and hot-item header are filled from server
 * requests, and whose buttons open the app's booking and travel screens. Each onStart chains two
 * banner requests: sellers first, then commodities appended after them. It also loads three news
 * items, while each onResume reloads the hot item. The banner url list and the two entry lists
 * share index order, so a banner tap is routed to a seller or a commodity by comparing its
 * position with the seller count. Menu taps go through one listener class that maps each view id
 * to an activity and its extras.
 */
package com.selviro.heiniubus.fragment;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.bus.BusActivity;
import com.selviro.heiniubus.activity.car.CarListActivity;
import com.selviro.heiniubus.activity.car.ZhuanCarActivity;
import com.selviro.heiniubus.activity.hotel.HotelActivity;
import com.selviro.heiniubus.activity.hotel.HotelDetailActivity;
import com.selviro.heiniubus.activity.hotel.SearchHotelActivity;
import com.selviro.heiniubus.activity.travel.OneTravelActivity;
import com.selviro.heiniubus.activity.travel.SceneryActivity;
import com.selviro.heiniubus.activity.travel.SceneryDetailActivity;
import com.selviro.heiniubus.activity.travel.TouristActivity;
import com.selviro.heiniubus.activity.travel.TravelActivity;
import com.selviro.heiniubus.activity.travel.TravelHotelActivity;
import com.selviro.heiniubus.activity.travel.TravelHotelDetailActivity;
import com.selviro.heiniubus.adapter.NewsAdapter;
import com.selviro.heiniubus.adapter.Parent_childAdapter;
import com.selviro.heiniubus.adapter.ThemeMainAdapter;
import com.selviro.heiniubus.adapter.WonderfulAdapter;
import com.selviro.heiniubus.bean.Attractions;
import com.selviro.heiniubus.bean.AttractionsRootBean;
import com.selviro.heiniubus.bean.Commoditys;
import com.selviro.heiniubus.bean.HotelLists;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.bean.LvCarRootBean;
import com.selviro.heiniubus.bean.NewsBean;
import com.selviro.heiniubus.bean.TravelRootBean;
import com.selviro.heiniubus.uitl.ImageUitls;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.T;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Keeps the downloaded lists in fields so the click handlers read the same entries that the banner
 * and lists display.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {


    public View view;
    private EditText tv_title;
    private BannerLayout vp_main;
    private ImageView icon;
    private TextView name, tv_home_add, content;
    private ListView lv_jingcaihuigu;
    private ListView lv_qinziyou;
    private ListView lv_news;
    NewsAdapter newsAdapter;
    private ImageView iv_hot;//热门排行第一张图片
    /**
     * Set in onCreateView before initView runs, because initView reads widthPixels from it to size
     * the banner.
     */
    DisplayMetrics dm;
    private Context mContext;
    /**
     * Image urls in banner slot order: seller images first, then commodity images. initBanner
     * clears and refills it, and initBanner2 appends to it without clearing.
     */
    List<String> banner_url = new ArrayList<>();
    /**
     * Seller entries behind the first banner slots; its size is the boundary the banner click
     * handler uses to tell seller slots from commodity slots.
     */
    private List<Attractions> bannerData = new ArrayList<>();
    private List<NewsBean> newsData = new ArrayList<>();
    /**
     * Commodity entries behind the banner slots that follow the sellers, indexed by slot minus the
     * seller count.
     */
    private List<LvCarBean> lvCarData = new ArrayList<>();
    private WonderfulAdapter wonderfulAdapter;
    private Parent_childAdapter parent_childAdapter;
    ThemeMainAdapter themeMainAdapter;
    private ArrayList<Commoditys> data;
    /**
     * Result of getNet; only its first entry is shown in the hot header.
     */
    private ArrayList<Commoditys> dataHot;
    private TextView tv_service;
    /**
     * Obtained in onCreateView, which runs before onResume, so getNet's callback can read the
     * display width from it.
     */
    WindowManager wm;
    private LinearLayout ll_homeAdd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_fragment, container, false);
        // Must come before initView, which reads the display width from dm.
        dm = getResources().getDisplayMetrics();
        initView(view);
        wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start fetches the banner and news again. setLisner runs right after both requests
        // are started, so newsAdapter is assigned before initData's response arrives; each start
        // also replaces the adapter with a new one over the same newsData list.
        initBanner();
        initData();
        setLisner();
    }

    /**
     * Second banner stage, called only from initBanner after it has cleared banner_url and added
     * the seller images. It posts for top commodities of menu 12, replaces lvCarData, appends each
     * commodity image and then gives the combined list to the banner. Example: 3 sellers and 2
     * commodities give 5 urls, with slots 3 and 4 mapping to lvCarData[0] and lvCarData[1].
     */
    private void initBanner2() {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/appAPI/in/list!getTopOrCategoryCommodity");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("commodity.menuId", "12");
        params.addBodyParameter("commodity.isTop", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LvCarRootBean bannerRootBean = gson.fromJson(result, LvCarRootBean.class);
                List<LvCarBean> lists = bannerRootBean.getLists();
                // lvCarData is replaced, not extended, so that its indexes line up with the
                // commodity urls appended just below.
                lvCarData.clear();
                lvCarData.addAll(lists);
                for (int i = 0; i < lists.size(); i++) {
                    banner_url.add(lists.get(i).getLocImg());
                }
                // The banner gets urls only here, so nothing new is shown unless both the seller
                // and the commodity requests succeed.
                vp_main.setViewUrls(banner_url);
            }

            // Failures and cancellation are ignored, and the banner is not updated.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after onCreateView has set wm and the text views that getNet's
        // callback writes to.
        getNet();
    }

    private void initData() {
        // Requests page 1 with 3 items per page. The response's content field holds the item array
        // as JSON text.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/newsApi/client_news!list.do");
        params.addBodyParameter("fid", "1a41845b49408p40");
        params.addBodyParameter("num", String.valueOf(1));
        params.addBodyParameter("size", "3");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // Cleared before parsing so each load replaces the earlier items. Items parsed
                // before a JSONException stay in the list, and the adapter is not notified in that
                // case.
                newsData.clear();
                try {
                    String data = new JSONObject(result).optString("content");
                    // When content is missing or is not array text, this throws, and the catch
                    // below only prints the trace.
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is turned back into text and parsed on its own into a
                        // NewsBean.
                        NewsBean bean = gson.fromJson(array.get(i).toString(), new TypeToken<NewsBean>() {
                        }.getType());
                        newsData.add(bean);
                    }
                    newsAdapter.notifyDataSetChanged();
                    // The list height is set by hand, so it is recomputed once the new items are
                    // in the adapter.
                    setListViewHeightBasedOnChildren(lv_news);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void initBanner() {
        // First banner stage: a GET for top sellers in the listed menu ids.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/appAPI/in/list!getTopOrCategorySeller");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("seller.menuIds", "24,26,27,11,30");
        params.addBodyParameter("seller.category", "1");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("Result", result);
                Gson gson = new Gson();
                AttractionsRootBean bannerRootBean = gson.fromJson(result, AttractionsRootBean.class);
                List<Attractions> lists = bannerRootBean.getLists();
                // Only a non-empty result resets bannerData and banner_url and starts the
                // commodity stage. An empty result keeps the previous banner content and skips
                // initBanner2.
                if (lists.size() > 0) {
                    bannerData.clear();
                    bannerData.addAll(lists);
                    // Clearing here keeps initBanner2's appends from piling up across repeated
                    // starts.
                    banner_url.clear();
                    for (int i = 0; i < lists.size(); i++) {
                        banner_url.add(lists.get(i).getLocImg());
                    }
                    initBanner2();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void setLisner() {
        // Built over the shared newsData list, which initData's callback fills before notifying
        // this adapter.
        newsAdapter = new NewsAdapter(newsData, getActivity(), 0);
        lv_news.setAdapter(newsAdapter);
        vp_main.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Slots below bannerData.size() are sellers. Routing uses the seller's menuId,
                // parsed from a string, so a non-numeric value throws NumberFormatException. Menu
                // ids other than 27, 26, 11 and 24 do nothing.
                if (i < bannerData.size()) {
                    int menuId = Integer.parseInt(bannerData.get(i).getMenuId());
                    if (menuId == 27) {
                        Intent intent = new Intent(getContext(), TravelHotelDetailActivity.class);
                        intent.putExtra("id", bannerData.get(i).getId());
                        intent.putExtra("logo", bannerData.get(i).getLogo());
                        intent.putExtra("typeName", bannerData.get(i).getTypeName());
                        startActivity(intent);
                    } else if (menuId == 26) {
                        Intent intent = new Intent(getContext(), SceneryDetailActivity.class);
                        Attractions attractions = new Attractions();
                        attractions.setName(bannerData.get(i).getName());
                        attractions.setProductPrice(bannerData.get(i).getProductPrice());
                        attractions.setBeginTime(bannerData.get(i).getBeginTime());
                        attractions.setCityName(bannerData.get(i).getCityName());
                        attractions.setSellerBrief(bannerData.get(i).getSellerBrief());
                        attractions.setId(bannerData.get(i).getId());
                        attractions.setLogo(bannerData.get(i).getLogo());
                        Bundle bundle = new Bundle();
                        // The bundle carries the tapped banner entry itself under the SceneryBean
                        // key.
                        bundle.putSerializable("SceneryBean", bannerData.get(i));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (menuId == 11) {
                        String type = "Z";
                        // For car sellers, seller id 4 maps to type "L" and every other id to
                        // "Z". This is the same rule used for commodity entries below.
                        if (Integer.parseInt(bannerData.get(i).getId()) == 4) {
                            type = "L";
                        } else {
                            type = "Z";
                        }
                        Intent intent = new Intent(getContext(), CarListActivity.class);
                        // Seller fields are copied into a LvCarBean so that CarListActivity gets
                        // the same car_bean and type extras as a commodity tap below; sellerId and
                        // menuId are parsed from strings.
                        LvCarBean lvCarBean = new LvCarBean();
                        lvCarBean.setAddTime(bannerData.get(i).getAddTime());
                        lvCarBean.setAddress(bannerData.get(i).getAddress());
                        lvCarBean.setTitle(bannerData.get(i).getName());
                        lvCarBean.setLogo(bannerData.get(i).getLogo());
                        lvCarBean.setMenuId(Integer.parseInt(bannerData.get(i).getMenuId()));
                        lvCarBean.setLevelAvg(bannerData.get(i).getLevelAvg() + "");
                        lvCarBean.setTel(bannerData.get(i).getTel());
                        lvCarBean.setSellerId(Integer.parseInt(bannerData.get(i).getId()));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("car_bean", lvCarBean);
                        bundle.putString("type", type);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (menuId == 24) {
                        Intent intent = new Intent(getContext(), HotelDetailActivity.class);
                        // Seller fields are copied into a HotelLists object that travels as the
                        // hotel extra.
                        HotelLists hotelLists = new HotelLists();
                        hotelLists.setId(bannerData.get(i).getId());
                        hotelLists.setName(bannerData.get(i).getName());
                        hotelLists.setCommentnum(bannerData.get(i).getCommentnum());
                        hotelLists.setLevelAvg(bannerData.get(i).getLevelAvg());
                        hotelLists.setTel(bannerData.get(i).getTel());
                        hotelLists.setAddress(bannerData.get(i).getAddress());
                        hotelLists.setImgs(bannerData.get(i).getImgs());
                        intent.putExtra("hotel", hotelLists);
                        startActivity(intent);
                    }
                } else {
                    // Later slots index lvCarData by offset: with 3 sellers, slot 4 reads
                    // lvCarData[1]. Only entries whose menuId is 12, the id initBanner2 requests,
                    // open anything.
                    if (lvCarData.get(i - bannerData.size()).getMenuId() == 12) {
                        String type;
                        if (lvCarData.get(i - bannerData.size()).getSellerId() == 4) {
                            type = "L";
                        } else {
                            type = "Z";
                        }
                        Intent intent = new Intent(getContext(), CarListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("car_bean", lvCarData.get(i - bannerData.size()));
                        bundle.putString("type", type);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initView(View view) {
        mContext = getActivity();
        // Allocated here so that getNet's callback can clear dataHot on every resume.
        data = new ArrayList<>();
        dataHot = new ArrayList<>();

        // Both list adapters start with null data, and their heights are fixed once, just below,
        // from whatever they hold at that point.
        wonderfulAdapter = new WonderfulAdapter(getContext(), null);
        parent_childAdapter = new Parent_childAdapter(getContext(), null);
        lv_jingcaihuigu = (ListView) view.findViewById(R.id.lv_jingcaihuigu);
        lv_qinziyou = (ListView) view.findViewById(R.id.lv_qinziyou);
        lv_news = (ListView) view.findViewById(R.id.lv_news);
        lv_qinziyou.setAdapter(parent_childAdapter);
        lv_jingcaihuigu.setAdapter(wonderfulAdapter);
        setListViewHeightBasedOnChildren(lv_qinziyou);
        setListViewHeightBasedOnChildren(lv_jingcaihuigu);
        themeMainAdapter = new ThemeMainAdapter(mContext);

        tv_home_add = (TextView) view.findViewById(R.id.tv_home_add);
        vp_main = (BannerLayout) view.findViewById(R.id.vp_main);
        // The banner fills the screen width at 16:9. A 1080 px wide display gives a height of 1080
        // * 9 / 16 = 607 px, because integer division drops the .5.
        vp_main.getLayoutParams().width = dm.widthPixels;
        vp_main.getLayoutParams().height = dm.widthPixels * 9 / 16;

        tv_title = (EditText) view.findViewById(R.id.tv_title);
        // Each menu view gets its own MyMenuClicLisener instance. The class keeps no state, so all
        // the instances behave the same.
        tv_title.setOnClickListener(new MyMenuClicLisener());
        icon = (ImageView) view.findViewById(R.id.icon);
        name = (TextView) view.findViewById(R.id.name);
        iv_hot = (ImageView) view.findViewById(R.id.iv_hot);
        content = (TextView) view.findViewById(R.id.content);
        tv_service = (TextView) view.findViewById(R.id.tv_service);
        tv_service.setOnClickListener(new MyMenuClicLisener());
        view.findViewById(R.id.j_car).setOnClickListener(new MyMenuClicLisener());
        view.findViewById(R.id.z_car).setOnClickListener(new MyMenuClicLisener());
        view.findViewById(R.id.zh_car).setOnClickListener(new MyMenuClicLisener());
        view.findViewById(R.id.l_car).setOnClickListener(new MyMenuClicLisener());
        view.findViewById(R.id.bt_hotel).setOnClickListener(new MyMenuClicLisener());
        view.findViewById(R.id.btn_travelhotel).setOnClickListener(new MyMenuClicLisener());
        view.findViewById(R.id.btn_oneday).setOnClickListener(new MyMenuClicLisener());
        view.findViewById(R.id.btn_ziyouxing).setOnClickListener(new MyMenuClicLisener());
        view.findViewById(R.id.btn_meishi).setOnClickListener(new MyMenuClicLisener());
        view.findViewById(R.id.btn_jingdian).setOnClickListener(new MyMenuClicLisener());
        view.findViewById(R.id.btn_tourist).setOnClickListener(new MyMenuClicLisener());
        view.findViewById(R.id.btn_lygonglue).setOnClickListener(new MyMenuClicLisener());
        view.findViewById(R.id.tv_huigumore).setOnClickListener(new MyMenuClicLisener());
        view.findViewById(R.id.tv_qinzimore).setOnClickListener(new MyMenuClicLisener());
        view.findViewById(R.id.ll_homeAdd).setOnClickListener(new MyMenuClicLisener());
        // Taps on items in these two lists are received but do nothing.
        lv_jingcaihuigu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        lv_qinziyou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Shows a short notice for the two ids below and ignores all other ids.
        switch (view.getId()) {
            case R.id.iv_home_menu:
                T.show(getActivity(), "暂末开启", Toast.LENGTH_SHORT);
                break;
            case R.id.iv_home_search:
                T.show(getActivity(), "暂末开启", Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }

    }

    /**
     * Routes menu taps by view id to activities; an id without a case is ignored.
     */
    private class MyMenuClicLisener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_title://酒店
                    // The search field opens the hotel search screen instead of taking text input
                    // here.
                    Intent intent_search = new Intent(getContext(), SearchHotelActivity.class);
                    startActivity(intent_search);
                    break;
                case R.id.z_car:
                    Intent intent_zcar = new Intent(mContext, ZhuanCarActivity.class);
                    startActivity(intent_zcar);
                    break;
                case R.id.l_car:
                    Intent intent_lcar = new Intent(mContext, CarListActivity.class);
                    // CarListActivity reads "type"; the menu sends "L", "Z" or "J", and z_car
                    // opens ZhuanCarActivity instead.
                    intent_lcar.putExtra("type", "L");
                    startActivity(intent_lcar);
                    break;
                case R.id.zh_car:
                    Intent intent_zhcar = new Intent(mContext, CarListActivity.class);
                    intent_zhcar.putExtra("type", "Z");
                    startActivity(intent_zhcar);
                    break;
                case R.id.j_car:
                    Intent intent = new Intent(mContext, CarListActivity.class);
                    intent.putExtra("type", "J");
                    startActivity(intent);
                    break;
                case R.id.bt_hotel:
                    Intent intent_hotel = new Intent(mContext, HotelActivity.class);
                    // HotelActivity receives modetype 0 from this entry.
                    intent_hotel.putExtra("modetype", 0);
                    startActivity(intent_hotel);
                    break;
                case R.id.btn_oneday://一日游
                    Intent intent_oneday = new Intent(getContext(), OneTravelActivity.class);
                    // OneTravelActivity receives a titleid and an ID string per entry: one-day
                    // uses 1 and "68", free travel uses 2 and "69", and both more links use 3 and
                    // "70".
                    intent_oneday.putExtra("titleid", 1);
                    intent_oneday.putExtra("ID", "68");
                    startActivity(intent_oneday);
                    break;
                case R.id.btn_ziyouxing://自由行
                    Intent intent_ziyou = new Intent(mContext, OneTravelActivity.class);
                    intent_ziyou.putExtra("titleid", 2);
                    intent_ziyou.putExtra("ID", "69");
                    startActivity(intent_ziyou);
                    break;
                case R.id.tv_service:
                    startActivity(new Intent(mContext, ServiceActivity.class));
                    break;
                case R.id.btn_travelhotel:
                    startActivity(new Intent(mContext, TravelHotelActivity.class));
                    break;
                case R.id.btn_meishi:
                    Intent intent_meishi = new Intent(mContext, BusActivity.class);
                    // Both this entry and btn_lygonglue open BusActivity with only a url extra
                    // naming a web page to load.
                    intent_meishi.putExtra("url", "http://m.ctrip.com/webapp/you/foods/zhoushan479.html");
                    startActivity(intent_meishi);
                    break;
                case R.id.btn_jingdian:
                    startActivity(new Intent(mContext, SceneryActivity.class));
                    break;
                case R.id.btn_tourist:
                    startActivity(new Intent(mContext, TouristActivity.class));
                    break;
                case R.id.btn_lygonglue:
                    Intent intent_gonglue = new Intent(mContext, BusActivity.class);
                    intent_gonglue.putExtra("url", "http://m.ctrip.com/html5/you/travels/");
                    startActivity(intent_gonglue);
                    break;
                case R.id.tv_qinzimore:
                    Intent intent_qinzimore = new Intent(mContext, OneTravelActivity.class);
                    // Same extras as tv_huigumore below, so both more links open the same list.
                    intent_qinzimore.putExtra("titleid", 3);
                    intent_qinzimore.putExtra("ID", "70");
                    startActivity(intent_qinzimore);
                    break;
                case R.id.ll_homeAdd:
                    startActivity(new Intent(mContext, TravelActivity.class));
                    break;
                case R.id.tv_huigumore:
                    Intent intent_huigumore = new Intent(getContext(), OneTravelActivity.class);
                    intent_huigumore.putExtra("titleid", 3);
                    intent_huigumore.putExtra("ID", "70");
                    startActivity(intent_huigumore);
                    break;
            }
        }
    }

    /**
     * 网络请求数据
     */
    private void getNet() {
        // Posts for page 1 of up to 20 commodities of menu 34 and type 82, then shows the first
        // one in the hot header.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/appAPI/in/list!commodity");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("commodity.menuId", "34");
        params.addBodyParameter("commodity.typeId", "82");
        params.addBodyParameter("pageNo", "1");
        params.addBodyParameter("pageNum", "20");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false declines any cached copy, so onSuccess handles the network
                // response.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                L.d("zjk", result);
                Gson gson = new Gson();
                TravelRootBean<List<Commoditys>> bean = gson.fromJson(result, new TypeToken<TravelRootBean<List<Commoditys>>>() {
                }.getType());
                dataHot.clear();
                // The parsed list replaces dataHot. The lines below read only index 0, so the
                // response must hold at least one entry.
                dataHot.addAll(bean.getLists());
                // The image is loaded at the display width by one third of that width. A 1080 px
                // display gives 1080 by 360 px.
                ImageUitls.getBitMBitmap(dataHot.get(0).getLogo(), iv_hot, wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getWidth() * 1 / 3, 0);
                name.setText(dataHot.get(0).getTitle());
                content.setText(dataHot.get(0).getContent());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Sets a list's height by hand from its rows, and does nothing when the list has no adapter.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // The loop stops before the last index, so it sums the heights of items 0 to count minus
        // 2.
        for (int i = 0; i < listAdapter.getCount() - 1; i++) { // listAdapter.getCount()返回数据项的数目
            // A null convertView makes the adapter build a fresh row on each pass. measure(0, 0)
            // passes unspecified specs of size 0, so each row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: with 3 rows 100 px tall and a 2 px divider, rows 0 and 1 give 200, the dividers
        // add 2 * 2 = 4, and the line below adds 190, for 394 px. With zero rows the divider term
        // is negative: -2 + 190 = 188.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        params.height += 190;
        // Reassigning the params asks the list to lay out again at the new height.
        listView.setLayoutParams(params);
    }

}
