/*
 * Shows three order fragments in tabs. initView builds each fragment once with the argument 2, and
 * a pager adapter hands the stored instances out by index. The TabLayout is bound to the pager, so
 * the tab labels come from titles. titles and fragments must therefore stay the same length and in
 * the same order.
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
import com.selviro.heiniubus.view.NoSlideViewPager;

import java.util.ArrayList;
import java.util.List;

public class MySetActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private NoSlideViewPager pager;
    ViewPagerAdapter fradapter;
    List<Fragment> fragments;
    /**
     * Entry i labels fragment i; getPageTitle indexes this array directly, so adding a fragment
     * without a title here would throw ArrayIndexOutOfBoundsException.
     */
    private String[] titles = {"待付款", "已付款", "待评价"};
    private ImageView iv_home_menu;
    private ImageView iv_home_search;
    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);

        initView();
    }

    private void initView() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new MyOrderFragment(2));//待付款页面
        fragments.add(new MyOrderChengjiaoFragment(2));//已付款页面(已成交)
        fragments.add(new MyOrderNoCommentFragment(2));//待评价页面(未评论)

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pager = (NoSlideViewPager) findViewById(R.id.pager);
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_home_menu.setImageResource(R.mipmap.back);
        iv_home_menu.setOnClickListener(this);
        iv_home_search.setVisibility(View.INVISIBLE);
        tv_title.setText("导游订单");
        // Keeps the selected tab in step with the pager's current page.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        fradapter = new ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(fradapter);
        // Called after setAdapter so the tabs are created from the adapter's count and page
        // titles.
        tabLayout.setupWithViewPager(pager);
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
     * Returns the fragment instances built in initView rather than new ones, so getItem(num) is
     * the same object for a given index.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int num) {
            return fragments.get(num);

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // toUpperCase leaves these Chinese labels unchanged and only affects Latin letters.
            return titles[position].toUpperCase();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Only delegates to the superclass check.
            return super.isViewFromObject(view, object);
        }
    }
}
