/*
 * Shows four order categories as tabs over a pager, each tab backed by a fragment built once in
 * initView. The fragment list and the titles array are kept in the same order, so one adapter
 * position indexes both. Adding a tab means extending both together. The page-change listener and
 * setupWithViewPager keep the selected tab and the visible page in step.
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
import com.selviro.heiniubus.fragment.MyOrderChengjiaoFragment;
import com.selviro.heiniubus.fragment.MyOrderFragment;
import com.selviro.heiniubus.fragment.MyOrderNoCommentFragment;
import com.selviro.heiniubus.fragment.OrderPlattsFragment;
import com.selviro.heiniubus.view.NoSlideViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ImageView iv_home_menu;
    private ImageView iv_home_search;
    private TextView tv_title;
    private NoSlideViewPager pager;
    /**
     * Fragments are created once, and the adapter hands them out by position, so getItem returns
     * these same instances rather than new ones.
     */
    List<Fragment> fragment;
    private String[] titles = {"待付款","已付款","待评价","咨询投诉"};
    ViewPagerAdapter fradapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        initView();


    }

    private void initView() {
        fragment = new ArrayList<>();
        fragment.add(new MyOrderFragment(1));//待付款
        fragment.add(new MyOrderChengjiaoFragment(1));//已付款
        fragment.add(new MyOrderNoCommentFragment(1));//待评价
        fragment.add(new OrderPlattsFragment());//咨询投诉
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pager = (NoSlideViewPager) findViewById(R.id.pager);
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_home_menu.setImageResource(R.mipmap.back);
        iv_home_menu.setOnClickListener(this);
        iv_home_search.setVisibility(View.INVISIBLE);
        tv_title.setText("我的订单");


        // Page changes move the tab indicator; setupWithViewPager below lets tab taps move the
        // pager and takes the tab labels from getPageTitle.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        fradapter = new ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(fradapter);
        tabLayout.setupWithViewPager(pager);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
        }
    }

    /**
     * getCount follows the fragment list while getPageTitle indexes titles, so the two must have
     * equal length.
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
            // toUpperCase leaves these titles unchanged because their characters have no case; it
            // only affects Latin letters.
            return titles[position].toUpperCase();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return super.isViewFromObject(view, object);
        }
    }
}
