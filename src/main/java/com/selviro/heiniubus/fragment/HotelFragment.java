/*
 * Shows the hotel list and its banner of top sellers, and opens HotelDetailActivity for a tapped
 * hotel. It repeats HomestayFragment step by step, including the homestay_fragment layout and view
 * ids, and differs only in sending seller.typeId 18 in both requests. onCreateView creates data
 * and BannerData before initView wires the adapter and the banner to them. Each onResume then
 * posts getNet and InitBanner, whose xUtils callbacks refill those lists in place and redraw the
 * list and the banner.
 */
package com.selviro.heiniubus.fragment;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.hotel.HotelDetailActivity;
import com.selviro.heiniubus.adapter.HotelAdapter;
import com.selviro.heiniubus.bean.HotelBaseBean;
import com.selviro.heiniubus.bean.HotelLists;
import com.selviro.heiniubus.uitl.L;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 酒店首页Fragment
 */

public class HotelFragment extends BaseFragment {

    private PullToRefreshListView lv_homestay;
    private BannerLayout bl_hotel;
    private HotelAdapter hotelAdapter;
    /**
     * Held by hotelAdapter; the callbacks clear and refill this object instead of assigning a new
     * one, because the adapter keeps this reference.
     */
    private List<HotelLists> data;
    private DisplayMetrics dm;
    private Context mContext;
    private ArrayList sellerid = new ArrayList();
    /**
     * Built in BannerData order, so banner page n shows the image of BannerData entry n.
     */
    private ArrayList<String> imgsBanner=new ArrayList<String>();

    /**
     * The banner click handler reads this list directly by page index.
     */
    private List<HotelLists> BannerData;
    private ArrayList hotel=null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homestay_fragment, container, false);
        // The metrics must be ready before initView, which sizes the banner from the screen width.
        dm = getResources().getDisplayMetrics();
        mContext = getActivity();
        // The lists are created here, ahead of initView, so each new view starts with empty lists
        // that the adapter and the banner handler can already use.
        data = new ArrayList<>();
        BannerData=new ArrayList<>();
        initView(view);
        return view;
    }

    private void initView(View view) {
        hotelAdapter = new HotelAdapter(mContext, data);
        lv_homestay = (PullToRefreshListView) view.findViewById(R.id.lv_homestay);
        // The banner layout is inflated alone and added as a list header, so it scrolls away
        // together with the rows.
        View bannerView = LayoutInflater.from(getContext()).inflate(R.layout.hotelbanner, null);
        bl_hotel = (BannerLayout) bannerView.findViewById(R.id.bl_hotel);
        // Width is the screen width and height is 9/16 of it, by integer division: a 720 px screen
        // gives 720 * 9 / 16 = 405 px.
        bl_hotel.getLayoutParams().width = dm.widthPixels;
        bl_hotel.getLayoutParams().height = dm.widthPixels * 9 / 16;
        // The header goes in before setAdapter, because older ListView versions reject header
        // views added after an adapter is set.
        lv_homestay.getRefreshableView().addHeaderView(bannerView);
        lv_homestay.setAdapter(hotelAdapter);
        bl_hotel.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, HotelDetailActivity.class);
                Bundle bundle=new Bundle();
                intent.putExtras(bundle);
                // HotelLists can be passed here only because a Serializable or Parcelable putExtra
                // overload accepts it.
                intent.putExtra("hotel", BannerData.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are sent on each resume and may finish in either order; each one touches
        // only its own list and view.
        getNet();
        InitBanner();
    }

    private void InitBanner() {
        // The banner asks the top-seller endpoint and sends seller.isTop and seller.menuIds
        // instead of getNet's seller.menuId and paging fields.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/api/in/list!getTopOrCategorySeller");
        params.addBodyParameter("p","a");
        params.addBodyParameter("seller.menuIds","24");
        params.addBodyParameter("seller.isTop","1");
        params.addBodyParameter("seller.typeId","18");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("banner", result);
                Gson gson = new Gson();
                // Whatever list the reply carries replaces BannerData; the code field is not read
                // in this callback.
                HotelBaseBean hotelBaseBean = gson.fromJson(result, HotelBaseBean.class);
                List<HotelLists> lists = hotelBaseBean.getLists();
                BannerData.clear();
                BannerData.addAll(lists);
                // The banner shows the images of these sellers, none when there are none.
                if (BannerData  != null) {
                    // Clearing before the loop keeps repeat resumes from stacking duplicate URLs.
                    imgsBanner.clear();
                    for (int i = 0; i < BannerData.size(); i++) {
                        imgsBanner.add(BannerData.get(i).getLocImg());
                    }
                    bl_hotel.setViewUrls(imgsBanner);

                }

            }

            // On error, as on cancel, nothing changes, so the banner keeps its last images.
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

    // 请求网络
    private void getNet() {
        // Requests page 1 with pageNum 20; nothing in this class asks for later pages.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/api/in/list!seller");
        params.addBodyParameter("p","a");
        params.addBodyParameter("seller.menuId","24");
        params.addBodyParameter("seller.typeId","18");
        params.addBodyParameter("pageNo","1");
        params.addBodyParameter("pageNum","20");

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                HotelBaseBean hotelBaseBean = gson.fromJson(result, HotelBaseBean.class);

                // Only code 1 refreshes the rows; any other code leaves the previous rows on
                // screen.
                if (hotelBaseBean.getCode() == 1) {
                    List<HotelLists> lists = hotelBaseBean.getLists();
                    data.clear();
                    // The new list goes into the same object the adapter holds, and
                    // notifyDataSetChanged then makes it redraw.
                    data.addAll(lists);
                    //获取sellerId
                    for (int i = 0; i < lists.size(); i++) {
                        HotelLists hotelLists = lists.get(i);
                        String id = hotelLists.getId();
                        sellerid.add(id);
                    }
                    hotelAdapter.notifyDataSetChanged();
                } else if (hotelBaseBean.getCode() == 0){

                }
            }

            // Only the error message is logged, and the list keeps its rows.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Row taps are wired only when the request ends, so a tap before the first reply
                // opens no screen.
                lv_homestay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(mContext, HotelDetailActivity.class);
                        // The empty Bundle contributes nothing; the hotel extra set next is the
                        // whole payload.
                        Bundle bundle=new Bundle();
                        intent.putExtras(bundle);
                        // i includes the header rows, with the banner among them, so subtracting 2
                        // turns the first hotel at i = 2 into data index 0; a tap at i = 3 opens
                        // data entry 1.
                        intent.putExtra("hotel", data.get(i-2));
                        HotelFragment.this.startActivity(intent);
                    }
                });


            }

            @Override
            public boolean onCache(String result) {
                // Returning false declines the cached text, so the rows come from the reply
                // handled in onSuccess.
                return false;
            }
        });
    }
}
