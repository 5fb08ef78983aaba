/*
 * Builds a travel home screen with a banner, two tiles each for agencies, attractions and guides,
 * and two mall-seller tiles, and routes taps on them to detail or list screens. onCreate binds and
 * sizes the views and starts the one banner request. onResume starts the home-data and mall
 * requests each time the screen shows. Each request parses its JSON answer with Gson into shared
 * lists, and the tiles are filled from those lists. The tap handlers read the same lists by index
 * 0 or 1, so a tile does nothing until an answer has filled the matching entry.
 */
package com.selviro.heiniubus.activity.travel;

import com.selviro.heiniubus.cons.Cons;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.mall.GoodsActivity;
import com.selviro.heiniubus.activity.mall.MallActivity;
import com.selviro.heiniubus.bean.Attractions;
import com.selviro.heiniubus.bean.AttractionsRootBean;
import com.selviro.heiniubus.bean.CommodityJsonBean;
import com.selviro.heiniubus.bean.Guides;
import com.selviro.heiniubus.bean.TravelHomeBean;
import com.selviro.heiniubus.bean.TravelHotelDetailBean;
import com.selviro.heiniubus.uitl.ImageUitls;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.T;
import com.yyydjk.library.BannerLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the click listener for the four "more" links and the home-menu icon; the tile rows use
 * the inner Click listener instead.
 */
public class TravelActivity extends Activity implements View.OnClickListener {

    private BannerLayout bl_car_banner;
    /**
     * Read in onCreate before initView, which sizes the banner and every tile from widthPixels, so
     * it must be set before initView runs.
     */
    private DisplayMetrics dm;
    TextView tv_travelhotel_more, tv_scenery_more;
    private ImageView iv_car1, iv_car2, iv_car3, iv_car5, iv_car6,
            iv_car4, iv_car_search, iv_home_menu;
    private EditText et_adress;
    private TextView tv_travel_travelname1, tv_travel_travelname2, tv_travel_scence1,
            tv_travel_scence2, tv_travel_scenceprice1, tv_travel_scenceprice2,
            tv_touristname, tv_touristname2, tv_tourist_more,
            tv_touristprice1, tv_touristprice2, tv_travel_scName1, tv_travel_scName2;
    private RatingBar rb_travel_xing1, rb_travel_xing2, rb_sc_star1, rb_sc_star2;
    private SimpleDraweeView iv_sc1, iv_sc2;
    private TextView					tv_sc_more;
    private View                        view;
    /**
     * These three lists are filled by getNet and read by initData and Click; each successful home
     * answer clears and refills all three together.
     */
    private ArrayList<TravelHotelDetailBean> travelAgencies = new ArrayList<>();
    private ArrayList<Attractions> attractions = new ArrayList<>();
    private ArrayList<Guides> guides = new ArrayList<>();
    /**
     * Sellers from getMallData, held as a raw list; it is replaced only when an answer has code 1
     * and a non-empty list, so an empty or failed answer leaves earlier sellers in place.
     */
    private ArrayList mallSellers = new ArrayList<>();
    /**
     * In initBanner both banner lists are filled from the same answer in the same order, which
     * lets the banner's click position index bannerData directly.
     */
    List<String> banner_url = new ArrayList<>();
    private List<Attractions> bannerData=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel);
        dm = getResources().getDisplayMetrics();
        initView();

        // The banner is requested once per creation, while the home and mall data are requested in
        // onResume so they reload on every return.
        initBanner();
    }

    /**
     * Fills the six agency, attraction and guide tiles from indices 0 and 1 of travelAgencies,
     * attractions and guides; a tile whose entry the answer did not bring stays as it is.
     */
    private void initData() {

        if (travelAgencies.size() > 0) ImageUitls.getBitMBitmap(travelAgencies.get(0).getLogo(), iv_car1, 120.0F, 120.0F, 0.0F);
        if (travelAgencies.size() > 1) ImageUitls.getBitMBitmap(travelAgencies.get(1).getLogo(), iv_car2, 120.0F, 120.0F, 0.0F);
        if (attractions.size() > 0) ImageUitls.getBitMBitmap(attractions.get(0).getLogo(), iv_car3, 120.0F, 120.0F, 0.0F);
        if (attractions.size() > 1) ImageUitls.getBitMBitmap(attractions.get(1).getLogo(), iv_car4, 120.0F, 120.0F, 0.0F);
        if (guides.size() > 0) ImageUitls.getBitMBitmap(guides.get(0).getJobs_avatar(), iv_car5, 120.0F, 120.0F, 0.0F);
        if (guides.size() > 1) ImageUitls.getBitMBitmap(guides.get(1).getJobs_avatar(), iv_car6, 120.0F, 120.0F, 0.0F);

        if (travelAgencies.size() > 0) tv_travel_travelname1.setText(travelAgencies.get(0).getName());
        if (travelAgencies.size() > 1) tv_travel_travelname2.setText(travelAgencies.get(1).getName());
        if (attractions.size() > 0) tv_travel_scence1.setText(attractions.get(0).getName());
        if (attractions.size() > 1) tv_travel_scence2.setText(attractions.get(1).getName());
        if (guides.size() > 0) tv_touristname.setText(guides.get(0).getJobs_title());
        if (guides.size() > 1) tv_touristname2.setText(guides.get(1).getJobs_title());

        // The star count is the character length of the type name string: a three-character type
        // name shows 3 stars.
        if (travelAgencies.size() > 0) rb_travel_xing1.setRating(Float.valueOf(travelAgencies.get(0).getTypeName().length()));
        if (travelAgencies.size() > 1) rb_travel_xing2.setRating(Float.valueOf(travelAgencies.get(1).getTypeName().length()));
        // Prices become text by concatenation with an empty string, so the tile shows the value's
        // default string form.
        if (attractions.size() > 0) tv_travel_scenceprice1.setText("" + attractions.get(0).getMinPrice());
        if (attractions.size() > 1) tv_travel_scenceprice2.setText("" + attractions.get(1).getMinPrice());
        if (guides.size() > 0) tv_touristprice1.setText("" + guides.get(0).getJobs_pay());
        if (guides.size() > 1) tv_touristprice2.setText("" + guides.get(1).getJobs_pay());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so coming back from a detail screen reloads the
        // tiles.
        getNet();
        getMallData();
    }

    private void getNet() {

        // A POST with the single body parameter p=a; one TravelHomeBean answer carries all three
        // lists at once.
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!getTravelHomeData");
        params.addBodyParameter("p", "a");
        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                TravelHomeBean bean = gson.fromJson(result, new TypeToken<TravelHomeBean>() {
                }.getType());
                // Only code 1 replaces the lists; any other code keeps the previous entries and
                // shows the server's message.
                if (bean.getCode() == 1) {
                    // Clearing first makes each list hold exactly the latest answer, so repeated
                    // resumes do not pile up entries ahead of the 0 and 1 indices that initData
                    // and Click read.
                    travelAgencies.clear();
                    attractions.clear();
                    guides.clear();
                    travelAgencies.addAll(bean.getTravelAgencies());
                    attractions.addAll(bean.getAttractions());
                    guides.addAll(bean.getGuides());
                    initData();
                } else {
                    T.showShort(TravelActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only the exception message is shown; the lists and tiles keep their
                // earlier contents.
                T.showShort(TravelActivity.this, ex.getMessage());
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
    private void initBanner() {
        // Asks for sellers of menus 26 and 27 in category 1; these are the two menu ids the banner
        // click handler routes on.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!getTopOrCategorySeller");
        params.addBodyParameter("p","a");
        params.addBodyParameter("seller.menuIds","26,27");
        params.addBodyParameter("seller.category","1");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("Result",result);
                Gson gson=new Gson();
                AttractionsRootBean bannerRootBean = gson.fromJson(result, AttractionsRootBean.class);
                List<Attractions> lists = bannerRootBean.getLists();
                // bannerData is appended to, not cleared; since initBanner runs once per onCreate,
                // it holds the single answer that banner_url mirrors.
                bannerData.addAll(lists);
                banner_url.clear();
                // One banner URL per seller, taken from its getLocImg value.
                for (int i = 0; i < lists.size(); i++) {
                    banner_url.add(lists.get(i).getLocImg());
                }
                bl_car_banner.setViewUrls(banner_url);
            }

            // A failed banner request leaves banner_url and bannerData empty, and no URLs are
            // handed to the banner.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        bl_car_banner = (BannerLayout) findViewById(R.id.bl_car_banner);
        int width = dm.widthPixels;

        // The banner spans the full screen width at one third of it in height: a 1080-pixel-wide
        // screen gives 1080 by 360.
        bl_car_banner.getLayoutParams().width = width;
        bl_car_banner.getLayoutParams().height = width / 3;

        tv_travelhotel_more = (TextView) this.findViewById(R.id.tv_travelhotel_more);
        tv_scenery_more = (TextView) this.findViewById(R.id.tv_scenery_more);
        tv_travel_travelname1 = (TextView) this.findViewById(R.id.tv_travel_travelname1);
        tv_travel_travelname2 = (TextView) this.findViewById(R.id.tv_travel_travelname2);
        tv_travel_scence1 = (TextView) this.findViewById(R.id.tv_travel_scence1);
        tv_travel_scence2 = (TextView) this.findViewById(R.id.tv_travel_scence2);
        tv_travel_scenceprice1 = (TextView) this.findViewById(R.id.tv_travel_scenceprice1);
        tv_travel_scenceprice2 = (TextView) this.findViewById(R.id.tv_travel_scenceprice2);
        tv_touristname= (TextView) this.findViewById(R.id.tv_touristname);
        tv_touristname2 = (TextView) this.findViewById(R.id.tv_touristname2);
        tv_tourist_more = (TextView) this.findViewById(R.id.tv_tourist_more);
        tv_touristprice1= (TextView) this.findViewById(R.id.tv_touristprice1);
        tv_touristprice2= (TextView) this.findViewById(R.id.tv_touristprice2);
        tv_travel_scName1= (TextView) this.findViewById(R.id.tv_travel_scName1);
        tv_travel_scName2= (TextView) this.findViewById(R.id.tv_travel_scName2);
        // Bound to the supermarket "more" link; its tap reaches the shared onClick, which opens
        // MallActivity.
        tv_sc_more = (TextView) this.findViewById(R.id.tv_travelsuperMarket_more);
        tv_sc_more.setOnClickListener(this);
        iv_sc1 = (SimpleDraweeView) this.findViewById(R.id.iv_sc1);
        // Mall images take half the width at a 4:3 ratio, with integer division applied left to
        // right: for width 1080, 1080 / 2 = 540 wide, then 540 * 3 = 1620 and 1620 / 4 = 405 high.
        iv_sc1.getLayoutParams().width = width / 2;
        iv_sc1.getLayoutParams().height = width / 2 * 3/4;
        iv_sc2 = (SimpleDraweeView) this.findViewById(R.id.iv_sc2);
        iv_sc2.getLayoutParams().width = width / 2;
        iv_sc2.getLayoutParams().height = width / 2 * 3/4;
        rb_travel_xing1 = (RatingBar) this.findViewById(R.id.rb_travel_xing1);
        rb_travel_xing2 = (RatingBar) this.findViewById(R.id.rb_travel_xing2);
        rb_sc_star1=(RatingBar)this.findViewById(R.id.rb_Sc_xing1);
        rb_sc_star2=(RatingBar)this.findViewById(R.id.rb_sc_xing2);
        et_adress = (EditText) this.findViewById(R.id.et_adress);
        // Made non-focusable, so the address field cannot take keyboard focus for typing.
        et_adress.setFocusable(false);

        // Each tile row gets its own Click instance, and Click picks the list and index from the
        // tapped view's id.
        findViewById(R.id.ll_travel_name1).setOnClickListener(new Click());
        findViewById(R.id.ll_travel_name2).setOnClickListener(new Click());
        findViewById(R.id.ll_car_lvyou1).setOnClickListener(new Click());
        findViewById(R.id.ll_car_lvyou2).setOnClickListener(new Click());
        findViewById(R.id.ll_car_zuche1).setOnClickListener(new Click());
        findViewById(R.id.ll_car_zuche2).setOnClickListener(new Click());
        findViewById(R.id.ll_travel_scName1).setOnClickListener(new Click());
        findViewById(R.id.ll_travel_scName2).setOnClickListener(new Click());

        iv_home_menu = (ImageView) this.findViewById(R.id.iv_home_menu);
        iv_car_search = (ImageView) this.findViewById(R.id.iv_car_search);

        iv_car1 = (ImageView) this.findViewById(R.id.iv_car1);
        iv_car2 = (ImageView) this.findViewById(R.id.iv_car2);
        iv_car3 = (ImageView) this.findViewById(R.id.iv_car3);
        iv_car4 = (ImageView) this.findViewById(R.id.iv_car4);
        // The guide avatar views are held as iv_car5 and iv_car6, which initData fills from
        // guides.
        iv_car5 = (ImageView) this.findViewById(R.id.iv_tourist_icon1);
        iv_car6 = (ImageView) this.findViewById(R.id.iv_tourist_icon2);

        // All six tiles get the same half-width, 4:3 sizing as the mall images.
        iv_car1.getLayoutParams().width = width/2;
        iv_car1.getLayoutParams().height = width / 2 * 3/4;
        iv_car2.getLayoutParams().width = width/2;
        iv_car2.getLayoutParams().height = width / 2 * 3/4;
        iv_car3.getLayoutParams().width = width/2;
        iv_car3.getLayoutParams().height = width / 2 * 3/4;
        iv_car4.getLayoutParams().width = width / 2;
        iv_car4.getLayoutParams().height = width / 2 * 3/4;
        iv_car5.getLayoutParams().width = width / 2;
        iv_car5.getLayoutParams().height = width / 2 * 3/4;
        iv_car6.getLayoutParams().width = width / 2;
        iv_car6.getLayoutParams().height = width / 2 * 3/4;

        tv_travelhotel_more.setOnClickListener(this);
        tv_scenery_more.setOnClickListener(this);
        tv_tourist_more.setOnClickListener(this);
        iv_home_menu.setOnClickListener(this);

        bl_car_banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Routing rests on the seller's menu id, parsed from its string form: 27 opens the
                // agency detail with only id and logo, 26 opens the scenery detail, and any other
                // id does nothing.
                int menuId = Integer.parseInt(bannerData.get(position).getMenuId());
                if (menuId == 27) {
                    Intent intent = new Intent(getApplicationContext(),TravelHotelDetailActivity.class);
                    intent.putExtra("id",bannerData.get(position).getId());
                    intent.putExtra("logo",bannerData.get(position).getLogo());
                    startActivity(intent);
                } else if (menuId == 26) {
                    Intent intent = new Intent(getApplicationContext(),SceneryDetailActivity.class);
                    Attractions    bannerBean   = new Attractions();
                    bannerBean.setName(bannerData.get(position).getName());
                    bannerBean.setProductPrice(bannerData.get(position).getProductPrice());
                    bannerBean.setBeginTime(bannerData.get(position).getBeginTime());
                    bannerBean.setCityName(bannerData.get(position).getCityName());
                    bannerBean.setSellerBrief(bannerData.get(position).getSellerBrief());
                    bannerBean.setId(bannerData.get(position).getId());
                    bannerBean.setLogo(bannerData.get(position).getLogo());
                    Bundle bundle = new Bundle();
                    // The scenery screen receives the banner entry itself under SceneryBean, the
                    // same key startSceneryDetail uses.
                    bundle.putSerializable("SceneryBean",bannerData.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Opens the agency detail screen. The star argument travels under the key "typeName", and
     * travelAgencies.get(index) is serialized under "data" beside the single fields.
     */
    private void startTraveDetail(int id, String name, String desc,
                                  double level, String star, String tel, String address, int index) {
        Intent intent = new Intent(getApplicationContext(), TravelHotelDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("desc", desc);
        intent.putExtra("level", level);
        intent.putExtra("typeName", star);
        intent.putExtra("tel", tel);
        intent.putExtra("address", address);
        Bundle bundle = new Bundle();
        // index must be valid in travelAgencies; Click checks the list size before calling.
        bundle.putSerializable("data",travelAgencies.get(index));
        intent.putExtras(bundle);
        startActivity(intent);

    }

    private void startSceneryDetail(Attractions bean) {
        // Passes the whole attraction under the key SceneryBean.
        Intent intent = new Intent(getApplicationContext(), SceneryDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SceneryBean", bean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void startTouristDetail(Guides bean) {
        // Passes the whole guide under the key guide.
        Intent intent = new Intent(getApplicationContext(), TouristDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("guide", bean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here are ignored; only the four "more" links and the menu icon register
        // this listener.
        switch (view.getId()) {
            case R.id.iv_home_menu:
                // The menu icon closes this screen rather than opening a menu.
                this.finish();
                break;
            case R.id.tv_travelhotel_more:
                startActivity(new Intent(this, TravelHotelActivity.class));
                break;
            case R.id.tv_scenery_more:
                startActivity(new Intent(this, SceneryActivity.class));
                break;
            case R.id.tv_tourist_more:
                startActivity(new Intent(this, TouristActivity.class));
                break;
            case R.id.tv_travelsuperMarket_more:
                startActivity(new Intent(this, MallActivity.class));
                break;
        }
    }

    private void getMallData() {
        // Requests page 1 of sellers for menu 30, with pageNum set to 20.
        RequestParams params= new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!seller");
        params.addBodyParameter("p","a");
        params.addBodyParameter("seller.menuId","30");
        params.addBodyParameter("pageNo", "1");
        params.addBodyParameter("pageNum", "20");

        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String result) {
                L.e("MallData", result);
                Gson gson = new Gson();
                CommodityJsonBean commodityJsonBean = gson.fromJson(result, CommodityJsonBean.class);
                // A code of 1 and a non-empty list fill the mall tiles from items 0 and 1 (the second
                // only when there is one). Any other response shows the same "no data" toast.
                if (commodityJsonBean.getCode() == 1) {
                    if (commodityJsonBean.getLists() !=null && commodityJsonBean.getLists().size()>0) {
                            // mallSellers is a raw list, so its items are cast to Serializable
                            // when read in Click.
                            mallSellers.clear();
                            mallSellers.addAll(commodityJsonBean.getLists());
                            // Logos go through setImage, which strips backslashes from the URL
                            // before loading it.
                            setImage(commodityJsonBean.getLists().get(0).getLogo(),iv_sc1);
                            if (mallSellers.size() > 1) setImage(commodityJsonBean.getLists().get(1).getLogo(),iv_sc2);
                            tv_travel_scName1.setText(commodityJsonBean.getLists().get(0).getName());
                            if (mallSellers.size() > 1) tv_travel_scName2.setText(commodityJsonBean.getLists().get(1).getName());
                            // levelAvg is turned into a string and parsed back as a float to give
                            // the rating.
                            rb_sc_star1.setRating(Float.valueOf(commodityJsonBean.getLists().get(0).getLevelAvg() + ""));
                            if (mallSellers.size() > 1) rb_sc_star2.setRating(Float.valueOf(commodityJsonBean.getLists().get(1).getLevelAvg()+""));
                    } else {
                        // The toast is posted through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TravelActivity.this, "暂时没有数据", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TravelActivity.this, "暂时没有数据", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed mall request is only logged; the tiles and mallSellers keep their
                // earlier contents.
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

    private static void setImage(String url,SimpleDraweeView imageView) {
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.setLength(0);
        String[] parts = url.split("\\\\");
        for (String part : parts){
        stringBuffer.append(part);
        }
        imageView.setImageURI(Uri.parse(stringBuffer.toString()));
    }

    /**
     * Routes taps on the fixed tiles to detail screens. Tiles ending in 1 use list index 0, and
     * tiles ending in 2 use index 1; a tile whose entry has not come (no answer yet, a failed
     * request or a shorter list) does nothing.
     */
    class Click implements View.OnClickListener {
        /**
         * Scratch copies of the chosen agency's fields, overwritten on each tap and used only by
         * the two agency cases.
         */
        int id;
        String name, desc, star, tel, address;
        double level;

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.ll_travel_name1:
                    if (travelAgencies.isEmpty()) break;
                    id = travelAgencies.get(0).getId();
                    name = travelAgencies.get(0).getName();
                    desc = travelAgencies.get(0).getSellerBrief();
                    level = travelAgencies.get(0).getLevelAvg();
                    star = travelAgencies.get(0).getTypeName();
                    tel = travelAgencies.get(0).getTel();
                    address = travelAgencies.get(0).getAddress();
                    // The trailing index lets startTraveDetail also serialize the same agency
                    // whole beside these single fields.
                    startTraveDetail(id, name, desc, level, star, tel, address, 0);
                    break;
                case R.id.ll_travel_name2:
                    if (travelAgencies.size() < 2) break;
                    id = travelAgencies.get(1).getId();
                    name = travelAgencies.get(1).getName();
                    desc = travelAgencies.get(1).getSellerBrief();
                    level = travelAgencies.get(1).getLevelAvg();
                    star = travelAgencies.get(1).getTypeName();
                    tel = travelAgencies.get(1).getTel();
                    address = travelAgencies.get(1).getAddress();
                    startTraveDetail(id, name, desc, level, star, tel, address, 1);

                    break;
                case R.id.ll_car_lvyou1:
                    if (attractions.isEmpty()) break;
                    startSceneryDetail(attractions.get(0));
                    break;
                case R.id.ll_car_lvyou2:
                    if (attractions.size() < 2) break;
                    startSceneryDetail(attractions.get(1));
                    break;
                case R.id.ll_car_zuche1:
                    if (guides.isEmpty()) break;
                    startTouristDetail(guides.get(0));
                    break;
                case R.id.ll_car_zuche2:
                    if (guides.size() < 2) break;
                    startTouristDetail(guides.get(1));
                    break;
                case R.id.ll_travel_scName1:
                    if (mallSellers.isEmpty()) break;
                    Intent intent=new Intent(getApplicationContext(), GoodsActivity.class);
                    Bundle bundle=new Bundle();
                    // mallSellers is a raw list, so the item is cast to Serializable for the
                    // bundle; the goods screen receives it under the key seller.
                    bundle.putSerializable("seller",(Serializable) mallSellers.get(0));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.ll_travel_scName2:
                    if (mallSellers.size() < 2) break;
                    Intent intent1=new Intent(getApplicationContext(), GoodsActivity.class);
                    Bundle bundle1=new Bundle();
                    bundle1.putSerializable("seller",(Serializable) mallSellers.get(1));
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                    break;
            }
        }
    }
    private void setData() {
    }
}
