/*
 * Hotel landing screen: a ViewPager holds HotelFragment and HomestayFragment, and the "modetype"
 * extra picks which one shows, while the tab strip is hidden. onCreate calls initView first,
 * because it stores the intent that flag is then read from; InitBanner then posts a request for
 * top sellers whose logo URLs fill the banner. The title field acts as a search button that opens
 * SearchHotelActivity with the same mode, the back icon finishes, and the "more" text opens an
 * external hotel page in ActivityLink.
 */
package com.selviro.heiniubus.activity.hotel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.fragment.HomestayFragment;
import com.selviro.heiniubus.fragment.HotelFragment;
import com.selviro.heiniubus.view.NoSlideViewPager;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HotelActivity extends BaseActivity implements View.OnClickListener, BannerLayout.OnBannerItemClickListener {

    private NoSlideViewPager pager;
    private String[] titles = {"酒店", "民宿/客栈"};
    private TabLayout tabLayout;
    private ViewPagerAdapter fradapter;
    private List<Fragment> fragment;
    private Intent intent;
    private ImageView iv_home_menu;
    private EditText tv_title;
    /**
     * Mode from the "modetype" extra, -1 when absent; it is passed on to SearchHotelActivity and
     * picks the banner's typeId.
     */
    private int flag;
    private BannerLayout bl_hotel;
    /**
     * Logo URLs for the banner, appended in the order the server lists them.
     */
    private ArrayList<String> imgsBanner = new ArrayList<>();
    private ArrayList hotel = null;
    private TextView tv_hotelMore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel);
        initView();
        // Read after initView, which stores the intent.
        flag = intent.getIntExtra("modetype", -1);
        InitBanner();
        InitEvents();
    }

    private void InitEvents() {
        bl_hotel.setOnBannerItemClickListener(this);

    }

    private void InitBanner() {

        RequestParams params = new RequestParams(Cons.BASE_URL + "/api/in/list!getTopOrCategorySeller");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("seller.menuIds", "24");
        params.addBodyParameter("seller.isTop", "1");
        // Any mode other than 0, including the absent -1, sends the second typeId; for example
        // flag 1 sends "85".
        if (flag == 0) {
            params.addBodyParameter("seller.typeId", "18");
        } else {
            params.addBodyParameter("seller.typeId", "85");
        }
        // Posted asynchronously; the banner is filled only in onSuccess, once the response
        // arrives.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.d("HotelActivity", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // A missing "lists" or "logo" key throws JSONException and skips setViewUrls;
                    // logos added before that stay in imgsBanner.
                    JSONArray lists = obj.getJSONArray("lists");
                    for (int i = 0; i < lists.length(); i++) {
                        JSONObject object = (JSONObject) lists.get(i);
                        String url = object.getString("logo");
                        imgsBanner.add(url);
                    }
                    bl_hotel.setViewUrls(imgsBanner);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures and cancellation are ignored, so the banner then stays without images.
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

    private void initView() {
        intent = getIntent();
        fragment = new ArrayList<>();
        fragment.add(new HotelFragment());
        fragment.add(new HomestayFragment());
        hotel = new ArrayList();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pager = (NoSlideViewPager) findViewById(R.id.pager);
        tv_title = (EditText) findViewById(R.id.tv_title);
        tv_hotelMore = (TextView) findViewById(R.id.tv_hotel_more);
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        bl_hotel = (BannerLayout) findViewById(R.id.bl_hotel);

        iv_home_menu.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        // Not focusable, so a tap does not open the keyboard; the click listener above turns the
        // field into a search button.
        tv_title.setFocusable(false);
        tv_title.setSelected(false);
        tv_hotelMore.setOnClickListener(this);
        // The tab strip is hidden, so it offers no way to switch pages.
        tabLayout.setVisibility(View.GONE);


        //禁止viewPager滚动
        pager.setScrollble(false);
        //在addOnPageChangeListener里面传入TabLayout
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        fradapter = new ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(fradapter);
        // Tab labels come from getPageTitle, that is, the titles array.
        tabLayout.setupWithViewPager(pager);
        // ViewPager clamps the index: the absent extra's -1 shows page 0, and any value above 1
        // shows page 1.
        pager.setCurrentItem(intent.getIntExtra("modetype", -1));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.iv_home_search:
                Intent intent = new Intent(getApplicationContext(), SearchHotelActivity.class);
                intent.putExtra("modetype", flag);
                startActivity(intent);
                break;
            case R.id.tv_title:
                // Same search screen as in the search icon case, with the same mode.
                Intent searchIntent = new Intent(getApplicationContext(), SearchHotelActivity.class);
                searchIntent.putExtra("modetype", flag);
                startActivity(searchIntent);
                break;
            case R.id.tv_hotel_more:
                String hotel_Link = "http://m.ctrip.com/html5/hotel/Zhoushan19/?allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID&ouid=H5B2Bonline&sourceid=2055&Popup=close&autoawaken=close&from=http%3A%2F%2Fm.ctrip.com%2Fwebapp%2Fmkt%2Fb2b-online%2Fmarketing_hotel";
                // linkNums 3 gives ActivityLink its hotel title (酒店).
                Intent linkIntent = new Intent(this, ActivityLink.class);
                linkIntent.putExtra("link_url", hotel_Link);
                linkIntent.putExtra("linkNums", 3);
                startActivity(linkIntent);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {



    }

    /**
     * Hands out fragments and titles by position; fragment and titles both hold two entries, so
     * positions 0 and 1 match.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragment.get(position);//0就是tab上对应的第一页的标签
        }

        @Override
        public int getCount() {
            return fragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
