/*
 * Lets the user pick an address, either by typing a keyword or through two tabs holding
 * MyLocationFragment and MapLocationFragment. Each text change sends a Baidu suggestion request
 * scoped to city, and the listener fills the list with the results; a tap hands the chosen entry
 * to saveAddr. saveAddr publishes the address through the static Cons.address and Cons.address_lac
 * fields and asks MapLocationFragment's static geocoder to resolve it. It then adds the address to
 * the stored Address history unless the same text is already there, and writes city, latitude and
 * longitude to SPUtils. The search button instead saves the raw typed text and closes the screen,
 * and onDestroy clears part of the shared static state.
 */
package com.selviro.heiniubus.activity.car;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.adapter.CityAdapter;
import com.selviro.heiniubus.cons.Cons;
import com.selviro.heiniubus.entity.Address;
import com.selviro.heiniubus.fragment.MapLocationFragment;
import com.selviro.heiniubus.fragment.MyLocationFragment;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.view.NoSlideViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class MapActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_car_back;
    private TextView iv_car_search;
    private ListView lv_listview;
    private LinearLayout ll_map;
    private EditText et_adress;
    private SuggestionSearch mSuggestionSearch;
    /**
     * The city used to scope each suggestion request, taken from the "city" extra, else the saved
     * preference, else an empty string.
     */
    private String city;
    private int num;
    /**
     * The last suggestion list received. The list view's rows are built from it, so row positions
     * index into it.
     */
    List<SuggestionResult.SuggestionInfo> suggestions;
    private Context context;
    private TabLayout tabLayout;
    private NoSlideViewPager pager;
    /**
     * Tab pages in the same order as titles: index 0 pairs with 我的位置 (my location) and index 1
     * with 地图选点 (pick on map).
     */
    List<Fragment> fragment;
    private  String[] titles = {"我的位置","地图选点"};
    ViewPagerAdapter fradapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        context = this;
        city = getIntent().getStringExtra("city");
        // TextUtils.isEmpty covers both a missing extra and an empty one. Example: launched
        // without "city" and with nothing saved, city becomes "" and every suggestion request
        // carries that.
        if (TextUtils.isEmpty(city)){
            city =  (String)SPUtils.get(getApplicationContext(),"city","");
        }
        initView();
        android.app.FragmentManager fm=getFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        MapLocationFragment mapLocationFragment = new MapLocationFragment();
        String fragmentBack=mapLocationFragment.getClass().toString();
        transaction.commit();

    }
    @Override
    protected void onStart() {
        super.onStart();

    }


    private void initView() {
        iv_car_back = (ImageView) findViewById(R.id.iv_car_back);
        iv_car_search = (TextView) findViewById(R.id.iv_car_search);  //搜索
        lv_listview = (ListView) findViewById(R.id.lv_listview);  //listview

        ll_map = (LinearLayout) findViewById(R.id.ll_map);

        et_adress = (EditText) findViewById(R.id.et_adress);
        et_adress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lv_listview.setVisibility(View.VISIBLE);
                mSuggestionSearch = SuggestionSearch.newInstance();
                mSuggestionSearch.setOnGetSuggestionResultListener(listener);
                mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .keyword(et_adress.getText().toString().trim())
                        .city(city));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        fragment = new ArrayList<>();
        fragment.add(new MyLocationFragment());
        fragment.add(new MapLocationFragment());
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pager = (NoSlideViewPager) findViewById(R.id.pager);
        pager.setScrollble(true);
        // The page listener keeps the tab strip's selection in step with the pager, and
        // setupWithViewPager then builds the tabs from the adapter's page titles.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        fradapter = new ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(fradapter);
        tabLayout.setupWithViewPager(pager);

        iv_car_back.setOnClickListener(this);
        iv_car_search.setOnClickListener(this);

        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                num = position;
                // position indexes suggestions directly, because the adapter is built from that same
                // list.
                saveAddr(suggestions.get(num));
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_car_back:
                finish();
                break;
            case R.id.iv_car_search:
                Search();
                break;

        }

    }

    /**
     * 提交搜索出来的地址
     */
    private void Search() {
        // The same typed text goes to both "address" and "address_lac", with no coordinates; any
        // previous values are removed first.
        SPUtils.remove(getApplicationContext(),"address");
        SPUtils.remove(getApplicationContext(),"address_lac");
        SPUtils.put(getApplicationContext(),
                "address", et_adress.getText().toString().trim());
        SPUtils.put(getApplicationContext(),
                "address_lac", et_adress.getText().toString().trim());
        finish();
    }

    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            // A null result, or one without suggestions, leaves the previous list and adapter in
            // place.
            if (res == null || res.getAllSuggestions() == null) {
                return;
            }
            suggestions = res.getAllSuggestions();
            CityAdapter cityAdapter = new CityAdapter(getApplicationContext(),
                    suggestions);
            lv_listview.setAdapter(cityAdapter);
        }
    };

    public void saveAddr(SuggestionResult.SuggestionInfo suggestion) {
        // A suggestion without a point (a region, say) gives no place to go to.
        if (suggestion.pt == null) {
            return;
        }
        // The coordinates are stored as strings, both in the Address entity and in SPUtils below.
        double latitude = suggestion.pt.latitude;
        double longitude = suggestion.pt.longitude;
        Address entity = new Address();
        // The display text is city, district and key joined with no separator: city "Hangzhou",
        // district "Xihu" and key "West Lake" give "HangzhouXihuWest Lake". The same joined text
        // is used for the duplicate check, the input box and the map label.
        entity.setStartAdd(suggestion.city+suggestion.district+suggestion.key);
        entity.setLongitude(longitude+"");
        entity.setLatitude(latitude+"");
        entity.setCity(city);
        // Both static slots get the same object, and the geocode request below reads the city and
        // address text back from address_lac.
        Cons.address = entity;
        Cons.address_lac = entity;
        MapLocationFragment.mGeoCoder.geocode(new GeoCodeOption()
                .city(Cons.address_lac.getCity())
                .address(Cons.address_lac.getStartAdd()));
        // Walks the saved history and stops at the first entry with an identical address text.
        // Only a new text is saved, so each address appears once. A database error is printed and
        // the rest of the method still runs.
        try {
            boolean isSeam = false;
            List<Address> list = db.findAll(Address.class);
            if(list!=null){
                for(int i = 0; i < list.size(); i++){
                    if(list.get(i).getStartAdd().equals(suggestion.city+suggestion.district+suggestion.key)){
                        isSeam = true;
                        break;
                    }
                }
            }
            if(!isSeam){
                db.saveBindingId(entity);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        et_adress.setText(suggestion.city+suggestion.district+suggestion.key);
        if (et_adress != null)
            if (MapLocationFragment.tv_map_address != null)
                MapLocationFragment.tv_map_address.setText(suggestion.city+suggestion.district+suggestion.key);
        lv_listview.setVisibility(View.GONE);
        // The suggestion's own city replaces the saved city preference, so a later opening without
        // a "city" extra scopes the search to it.
        SPUtils.put(this, "city", suggestion.city);
        SPUtils.remove(this, "latitude");
        SPUtils.put(this, "latitude", "" + latitude);
        L.e("latitudeMAp",String.valueOf(latitude));
        SPUtils.remove(this, "longitude");
        SPUtils.put(this, "longitude", "" + longitude);
        L.e("longitudeMap",String.valueOf(longitude));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only address_lac and the shared geocoder are cleared; Cons.address keeps the last
        // choice.
        Cons.address_lac = null;
        MapLocationFragment.mGeoCoder = null;
    }

    GeoCoder mSearch = null;


    /**
     * Serves the fragment list built in initView. getPageTitle uses the same index into titles, so
     * the two must stay the same length.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int num) {
            return fragment.get(num);
        }

        @Override
        public int getCount() {
            return fragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position].toUpperCase();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return super.isViewFromObject(view, object);
        }
    }
}
