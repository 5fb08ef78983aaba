/*
 * Shows a list of sellers fetched from the server under a banner of top sellers, and opens
 * HotelDetailActivity for whichever one is tapped. onCreateView creates the empty data and
 * BannerData lists and hands data to HotelAdapter, so later replies refill those same list objects
 * in place. Each onResume posts two requests: getNet fills data and then wires row taps, and
 * InitBanner fills BannerData and the banner image URLs. Both replies arrive through xUtils
 * callbacks, and each tap handler reads the list that its reply last filled.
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

public class HomestayFragment extends BaseFragment {

    private PullToRefreshListView lv_homestay;
    private BannerLayout bl_hotel;
    private HotelAdapter hotelAdapter;
    /**
     * Shared with hotelAdapter from initView on; callbacks clear and refill this object rather
     * than replacing it, because the adapter keeps this reference.
     */
    private List<HotelLists> data;

    private DisplayMetrics dm;
    private Context mContext;
    private ArrayList sellerid = new ArrayList();
    /**
     * Image URLs taken from getLocImg in BannerData order, so banner page n shows the image of
     * BannerData entry n.
     */
    private ArrayList<String> imgsBanner=new ArrayList<String>();

    /**
     * Sellers behind the banner pages; the banner click handler looks entries up here by page
     * position.
     */
    private List<HotelLists> BannerData;
    private ArrayList hotel=null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homestay_fragment, container, false);
        // Screen metrics are read before initView because the banner is sized from the screen
        // width.
        dm = getResources().getDisplayMetrics();
        mContext = getActivity();
        // Both lists must exist before initView: the adapter is built around data, and the banner
        // click handler reads BannerData.
        data = new ArrayList<>();
        BannerData=new ArrayList<>();
        initView(view);
        return view;
    }

    private void initView(View view) {
        hotelAdapter = new HotelAdapter(mContext, data);
        lv_homestay = (PullToRefreshListView) view.findViewById(R.id.lv_homestay);
        // The banner layout is inflated on its own and added as a list header, so it scrolls away
        // with the rows.
        View bannerView = LayoutInflater.from(getContext()).inflate(R.layout.hotelbanner, null);
        bl_hotel = (BannerLayout) bannerView.findViewById(R.id.bl_hotel);
        // The banner takes the full screen width and a 16:9 height by integer division; for
        // example, a 1080 px wide screen gives 1080 * 9 / 16 = 607 px.
        bl_hotel.getLayoutParams().width = dm.widthPixels;
        bl_hotel.getLayoutParams().height = dm.widthPixels * 9 / 16;
        // On older Android versions a ListView accepts header views only before an adapter is set,
        // so this order must stay.
        lv_homestay.getRefreshableView().addHeaderView(bannerView);
        lv_homestay.setAdapter(hotelAdapter);
        bl_hotel.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, HotelDetailActivity.class);
                // The empty Bundle adds no extras, so the hotel extra set below is the only data
                // the detail screen receives.
                Bundle bundle=new Bundle();
                intent.putExtras(bundle);
                // putExtra takes an object only through its Serializable or Parcelable overloads,
                // so HotelLists must be one of those.
                intent.putExtra("hotel", BannerData.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning from a detail screen reloads the list
        // and the banner; the replies may arrive in either order because each fills its own list.
        getNet();
        InitBanner();
    }

    private void InitBanner() {
        // The top-seller query sends the same p and seller.typeId as getNet, plus seller.isTop and
        // the plural seller.menuIds, and it sends no paging fields.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/api/in/list!getTopOrCategorySeller");
        params.addBodyParameter("p","a");
        params.addBodyParameter("seller.menuIds","24");
        params.addBodyParameter("seller.isTop","1");
        params.addBodyParameter("seller.typeId","85");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("banner", result);
                Gson gson = new Gson();
                // The parsed list replaces the banner entries in place; the reply's code field is
                // not read here.
                HotelBaseBean hotelBaseBean = gson.fromJson(result, HotelBaseBean.class);
                List<HotelLists> lists = hotelBaseBean.getLists();
                BannerData.clear();
                BannerData.addAll(lists);
                // The banner shows the images of these sellers, none when there are none.
                if (BannerData != null) {
                    // The URL list is cleared first so that a repeat resume rebuilds it rather
                    // than appending to it.
                    imgsBanner.clear();
                    for (int i = 0; i < BannerData.size(); i++) {
                        imgsBanner.add(BannerData.get(i).getLocImg());
                    }
                    bl_hotel.setViewUrls(imgsBanner);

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

    // 请求网络
    private void getNet() {
        // Asks for page 1 with pageNum 20; this class requests no later pages.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/api/in/list!seller");
        params.addBodyParameter("p","a");
        params.addBodyParameter("seller.menuId","24");
        params.addBodyParameter("seller.typeId","85");
        params.addBodyParameter("pageNo","1");
        params.addBodyParameter("pageNum","20");

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                HotelBaseBean hotelBaseBean = gson.fromJson(result, HotelBaseBean.class);

                // Only code 1 updates the list; with code 0 or any other code, the rows from the
                // previous reply stay on screen.
                if (hotelBaseBean.getCode() == 1) {
                    List<HotelLists> lists = hotelBaseBean.getLists();
                    // The new rows go into the same object the adapter holds, and
                    // notifyDataSetChanged below makes the adapter redraw them.
                    data.clear();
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

            // Errors are only logged, and the list keeps its rows.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The row listener is attached only when a request ends, so a tap before the first
                // reply opens nothing; each later resume sets an equivalent listener again.
                lv_homestay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(mContext, HotelDetailActivity.class);
                        // Position i counts the header rows above the data, the banner among them;
                        // the offset of 2 maps the first hotel at i = 2 to data index 0, and i = 5
                        // to index 3.
                        intent.putExtra("hotel", data.get(i-2));
                        HomestayFragment.this.startActivity(intent);
                    }
                });
            }

            @Override
            public boolean onCache(String result) {
                // Returning false declines the cached text, so the reply that gets handled is the
                // one that reaches onSuccess.
                return false;
            }
        });
    }
}
