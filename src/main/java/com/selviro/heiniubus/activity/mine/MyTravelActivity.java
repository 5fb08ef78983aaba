/*
 * Shows the user's trips in two tabs, upcoming and history, each a fragment built once in initView
 * and served by index from a pager adapter bound to a TabLayout. onCreate reads the stored user id
 * and the login flag first. When the user is not logged in it shows a toast but still builds the
 * tabs.
 */
package com.selviro.heiniubus.activity.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.fragment.MyTravelCarFragment;
import com.selviro.heiniubus.fragment.MyZucheCarFragment;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;
import com.selviro.heiniubus.view.NoSlideViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyTravelActivity extends BaseActivity implements View.OnClickListener {
    private View view;
    private TabLayout tabLayout;
    private NoSlideViewPager pager;
    ViewPagerAdapter fradapter;
    List<Fragment> fragment;
    private String[] titles = {"待出发", "历史行程"};
    private ImageView iv_home_menu;
    private ImageView iv_home_search;
    private TextView tv_title;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);

        // Stored user id from SPUtils, with -1 when none is saved.
        id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        boolean isLogin = (boolean) SPUtils.get(getApplicationContext(), "login_status", false);
        // Not being logged in only triggers a short toast; initView still runs and the fragments
        // are still created.
        if (!isLogin) {
            T.showShort(getApplicationContext(), "请先登录再查看我的行程");
        }
        initView();
    }

    private void initView() {
        fragment = new ArrayList<Fragment>();
        // The fragments receive 1 and 2 as constructor arguments; their order must match the
        // titles array.
        fragment.add(new MyZucheCarFragment(1));//待使用的车辆
        fragment.add(new MyTravelCarFragment(2));//历史行程的车辆

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pager = (NoSlideViewPager) findViewById(R.id.pager);
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_title = (TextView) findViewById(R.id.tv_title);

        iv_home_menu.setImageResource(R.mipmap.btn_back);
        iv_home_search.setVisibility(View.INVISIBLE);
        tv_title.setText("我的行程");

        // Keeps the selected tab in step with the pager's current page.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        fradapter = new ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(fradapter);
        tabLayout.setupWithViewPager(pager);

        // The listener is set last, after the icon image has been replaced.
        iv_home_menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
        }


    }

    /**
     * Serves the two stored fragments by position; getCount comes from the list size, so titles
     * needs one entry per fragment.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragment.get(position);

        }

        @Override
        public int getCount() {
            return fragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // toUpperCase leaves the Chinese titles unchanged; titles[position] throws if there
            // are more fragments than titles.
            return titles[position].toUpperCase();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return super.isViewFromObject(view, object);
        }
    }
}
