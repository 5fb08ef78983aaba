/*
 * Shows one hotel room (commodity) and lets the user pick stay dates and go on to booking.
 * onCreate reads the order, hotel and description from the launching Intent and finds the views.
 * It then fires two independent HTTP posts through xUtils: InitData fills the name, unit,
 * experience text and banner images, and getPrice builds moneyList, a per-day price list handed to
 * the calendar screen. The calendar's result fills firstSelectData, secondSelectData and days, and
 * triggers getAllPrice, which sets totalPrice. The commit button forwards all of these to
 * HotelReserveActivity.
 */
package com.selviro.heiniubus.activity.hotel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.HotelLists;
import com.selviro.heiniubus.bean.HotelPriceBean;
import com.selviro.heiniubus.bean.HotelPriceBeanRoot;
import com.selviro.heiniubus.bean.HouseBean;
import com.selviro.heiniubus.bean.HouseBeanRoot;
import com.selviro.heiniubus.bean.Imgs;
import com.selviro.heiniubus.bean.OrderHotelBean;
import com.selviro.heiniubus.bean.TotalMoney;
import com.selviro.heiniubus.uitl.T;
import com.selviro.heiniubus.uitl.TimeUtils;
import com.yyydjk.library.BannerLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import shipcalendar.MainActivity;

public class HotelHouseActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView tv_hotel_house_commit;
    private BannerLayout banner_house_Detail;
    private TextView tv_house_detail, tv_home_detail,tv_house_exp;
    private HouseBean houseBean;
    private ImageView backIma;
    /**
     * Overwritten with the server's image list when InitData succeeds; the empty list is only a
     * placeholder until then.
     */
    private ArrayList<Imgs> imgses;
    private Date stTime,edTime,twoStTime,twoEdtime;
    private List<HotelPriceBean> hotelPrice;
    private TextView tv_money_house;
    private TextView tv_home_name ;
    private TextView starttime;
    private LinearLayout ll_startTime,ll_endTime;
    private DisplayMetrics dm;
    private Context context;
    private OrderHotelBean orderHotel;
    private HotelLists hotel;
    private String des;
    /**
     * Unused here; the banner URLs are collected in url instead.
     */
    private ArrayList<String> imgsBanner = new ArrayList<>();
    private ArrayList<String> url = new ArrayList<>();
    private LinearLayout ll_data_choose;
    /**
     * Empty until the calendar returns; the commit button refuses to proceed while either date is
     * empty.
     */
    private String firstSelectData = "";
    private String secondSelectData = "";
    private int days=0;
    /**
     * Total stay price from getAllPrice, reset to 0 when the price call fails or returns a non-1
     * code.
     */
    private double totalPrice;
    /**
     * One entry per calendar day counted from today: an empty string for a day with no price,
     * "¥<price>" for a priced day; passed to the calendar as "moneyList".
     */
    private ArrayList<String> moneyList = new ArrayList<>();
    /**
     * Sent as the "mark" parameter of the price-list request.
     */
    private int MARK =1;
    private int price;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before InitViews, which sizes the banner from the screen width.
        dm = getResources().getDisplayMetrics();
       //从酒店获取信息
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        orderHotel = (OrderHotelBean) extras.getSerializable("orderHotel");
        hotel = (HotelLists) intent.getSerializableExtra("hotel");
        des = intent.getStringExtra("des");
        imgses = new ArrayList<>();

        // Layout must be set before InitViews looks up views, and InitViews must run before
        // InitEvents attaches listeners to them.
        setContentView(R.layout.activity_hotel_house);
        context=this;
        InitViews();
        InitEvents();
        // InitData and getPrice run asynchronously and in no fixed order; each touches only its
        // own views and fields.
        InitData(orderHotel.getId());
        setData();
        getPrice();

    }

    @Override
    protected void onStart() {
        super.onStart();


    }



    /**
     * Loads the commodity details by id and fills the title, unit, experience text and top banner.
     */
    private void InitData(int id) {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!getOneCommodityById");
        params.addBodyParameter("p","a");
        params.addBodyParameter("commodity.id",id+"");
        x.http().post(params, new Callback.CacheCallback<String>() {


            @Override
            public boolean onCache(String result) {


                // Returning false ignores any cached copy, so the network response is what fills
                // the views.
                return false;
            }

            @Override
            public void onSuccess(String result) {
               Log.d("zjk", "result=" +result);
                Gson gson = new Gson();
                HouseBeanRoot houseBeanRoot = gson.fromJson(result, HouseBeanRoot.class);
                houseBean = houseBeanRoot.getCommodity();

                tv_home_name .setText(houseBean.getTitle());
                tv_house_detail.setText(houseBean.getUnit());
                tv_house_exp.setText(houseBean.getExperience());
                imgses = (ArrayList<Imgs>) houseBean.getImgs();//显示顶部轮播图

                if( imgses!=null&& imgses.size()>0){
                    for (int i = 0; i< imgses.size(); i++) {
                        // Copies each image URL into url at the same index, so the banner shows
                        // images in server order.
                        url.add(i,imgses.get(i).getUrl());

                    }
                    banner_house_Detail.setViewUrls(url);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)

            {


            }

            @Override
            public void onCancelled(CancelledException cex)

            {
            }


            @Override
            public void onFinished()

            {
            }


        });

    }

    private void setData() {




    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Every listener is this activity; onClick dispatches on the view id.
     */
    private void InitEvents() {

        tv_hotel_house_commit .setOnClickListener(this);
        backIma.setOnClickListener(this);
        ll_data_choose.setOnClickListener(this);
        tv_home_detail.setOnClickListener(this);

    }

    private void InitViews() {
        tv_hotel_house_commit = (TextView) findViewById(R.id.tv_hotel_house_commit);
        backIma = (ImageView) findViewById(R.id.iv_houseDetailback);

        banner_house_Detail = (BannerLayout)findViewById(R.id.banner_house_Detail);
        // Keeps the banner at 16:9 of the full screen width, e.g. a 1080 px wide screen gives
        // 1080*9/16 = 607 px height after integer division.
        banner_house_Detail .getLayoutParams().height=dm.widthPixels*9/16;
        banner_house_Detail .getLayoutParams().width=dm.widthPixels;

        tv_money_house = (TextView) findViewById(R.id.tv_money_house);
        tv_house_detail = (TextView) findViewById(R.id.tv_house_detail);

        tv_home_name = (TextView) findViewById(R.id.tv_home_name);

        tv_house_exp = (TextView) findViewById(R.id.tv_house_exp);
        tv_home_detail = (TextView) findViewById(R.id.tv_home_detail);
        starttime = (TextView) findViewById(R.id.starttime);


        ll_data_choose = (LinearLayout) findViewById(R.id.ll_data_choose);

        hotelPrice = new ArrayList<>();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.iv_houseDetailback :
                finish();
                break;

            case R.id.tv_home_detail:
                Intent intentweb = new Intent(context,WebViewActivity.class);
                intentweb.putExtra("url",Cons.BASE_URL + "/oneplusoneApi/commodity.html?id="+orderHotel.getId());
                startActivity(intentweb);
                break;

            case R.id.ll_data_choose:
                // Opens the calendar with the per-day prices; request code 100 is used here, but
                // onActivityResult checks the result code instead.
                Intent calendarIntent = new Intent(this, MainActivity.class);
                calendarIntent.putStringArrayListExtra("moneyList", moneyList);
                // Tells the calendar that days without a price cannot be selected.
                calendarIntent.putExtra("noPriceCanClick", false);
                startActivityForResult(calendarIntent, 100);


                break;

            case R.id.tv_hotel_house_commit:  //订房之前要先添加日期

                // Both check-in and check-out must have come back from the calendar before
                // booking.
                if (TextUtils.isEmpty(secondSelectData) || TextUtils.isEmpty(firstSelectData)) {
                    T.showShort(getApplicationContext(), "入住日期未选择！");
                    break;
                }
                Intent intent_order = new Intent(getApplicationContext(), HotelReserveActivity.class);
                intent_order.putExtra("orderHotel", orderHotel);
                intent_order.putExtra("des", des);
                intent_order.putExtra("days", days);
                intent_order.putExtra("totalMoney", totalPrice);
                intent_order.putExtra("endtime", secondSelectData);
                intent_order.putExtra("starttime", firstSelectData);
                startActivity(intent_order);

                break;

        }
    }


    /**
     * Fetches the priced date ranges for this commodity and turns them into moneyList, one string
     * per day, so the calendar can show each day's price.
     */
    private void getPrice() {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/bcdp!list");
        params.addBodyParameter("cdp.commodityid", orderHotel.getId() +"");
        params.addBodyParameter("mark", MARK+"");
        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {

                return false;
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();

                HotelPriceBeanRoot hotelPriceBeanRoot = gson.fromJson(result, HotelPriceBeanRoot.class);
                if ( hotelPriceBeanRoot == null || hotelPriceBeanRoot.getData() == null){
                    return;
                }

                // hotelPrice is refreshed, but moneyList is only appended to, never cleared.
                hotelPrice.clear();
                hotelPrice.addAll(hotelPriceBeanRoot.getData());


                for (int i =0;i<hotelPrice.size();i++){

                    List<HotelPriceBean> data = hotelPriceBeanRoot.getData();
                    if (data != null) {

                        // Cast to int, so fractional prices lose their decimals in the labels.
                        price = (int)data.get(i).getPrice();
                        // Server times use an ISO-style "T" separator; replacing it with a space
                        // lets them match the "yyyy-MM-dd HH:mm:ss" pattern.
                        String strBTime = data.get(i).getStarttime().replaceAll("T", " ");
                        String strETime = data.get(i).getEndtime().replaceAll("T", " ");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            stTime = sdf.parse(strBTime);
                            edTime = sdf.parse(strETime);

                            int isDay = 0;
                            // For the first range, pads moneyList with blanks for the days between
                            // today and the range start, as counted by TimeUtils.daysBetween: a
                            // result of 3 adds 2 blanks, a result of 0 or less adds none.
                            if (i == 0) {
                                stTime = sdf.parse(strBTime);
                                isDay = TimeUtils.daysBetween(new Date(), stTime);
                                if (isDay > 0) {
                                    for (int j = 0; j < isDay - 1; j++) {
                                        moneyList.add("");
                                    }
                                }
                            }
                            // For later ranges, pads with blanks for the gap after the previous
                            // range's end: a gap of 3 days adds 1 blank, a gap of 2 or less adds
                            // none.
                            if (i > 0) {
                                String strScdBTime = data.get(i - 1).getStarttime().replaceAll("T", " ");
                                String strScdETime = data.get(i - 1).getEndtime().replaceAll("T", " ");
                                twoStTime = sdf.parse(strScdBTime);
                                twoEdtime = sdf.parse(strScdETime);
                                int noPriceDay = TimeUtils.daysBetween(twoEdtime, stTime);
                                for (int j =0; j<noPriceDay-2;j++){
                                    moneyList.add("");
                                }
                            }
                            // Number of priced days in this range, from start to end.
                            int mDay = TimeUtils.daysBetween(stTime, edTime);

                            // isDay stays 0 except for the first range, so only a first range that
                            // began before today is trimmed: with mDay = 10 and isDay = -2, 10 +
                            // (-2) - 1 = 7 priced days are added.
                            if (isDay < 0) {
                                mDay = mDay + isDay - 1;
                            }
                            for (int j = 0; j < mDay; j++) {
                                moneyList.add("\u00a5" + price);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Log.e("moneyList", String.valueOf(moneyList));
                    }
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




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares resultCode, so the calendar must finish with result code 100 for the selection
        // to be taken.
        if(resultCode == 100 &&  data != null){
            firstSelectData = data.getStringExtra("firstSelectData");
            secondSelectData = data.getStringExtra("secondSelectData");
            days =data.getIntExtra("days",0);

            // Shows both selected dates separated by a tab.
            starttime.setText(firstSelectData + "\t" + secondSelectData);
            getAllPrice(firstSelectData, secondSelectData);
        }
    }


    /**
     * Asks the server for the total price of the stay between the two selected dates and shows it
     * in tv_money_house.
     */
    private void getAllPrice(String firstSelectData, String secondSelectData) {

        // The calendar returns dates as "Y年M月D日"; the replacements turn them into "Y-M-D", to
        // which midnight is appended below.
        String startDate = firstSelectData.replace("年", "-").replace("月", "-").replace("日", "");
        String endDate = secondSelectData.replace("年", "-").replace("月", "-").replace("日", "");

        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/bcdp!getPrice");

        params.addBodyParameter("cdp.commodityid",orderHotel.getId()+"");
        params.addBodyParameter("start",startDate +" 00:00:00");
        params.addBodyParameter("end",endDate +" 00:00:00");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();

                TotalMoney totalMoney = gson.fromJson(result, TotalMoney.class);


                // A code of 1 means success; any other code shows the server's msg and sets the
                // total to 0, which is then sent on by the commit button.
                if (totalMoney.getCode() == 1) {

                    totalPrice = totalMoney.getTotal();
                    tv_money_house.setText("\u00a5"+totalPrice);
                }else{
                    totalPrice=0;
                    tv_money_house.setText("\u00a5"+totalPrice);
                    T.showShort(getApplicationContext(),totalMoney.getMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure also shows a total of 0.
                totalPrice=0;
                tv_money_house.setText("\u00a5"+totalPrice);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

}
