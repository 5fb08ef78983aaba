/*
 * First-launch guide. A ViewPager shows three images as pages, creating each ImageView when the
 * pager asks for it and removing it when the page leaves. The start button opens IndexActivity and
 * finishes this screen, so pressing back does not return to the guide.
 */
package com.selviro.heiniubus.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;

/**
 * 引导页: the first launch's guide pages, and the way on to the main tabs.
 */
public class GuidesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Array order is page order, and getCount follows the array's length.
     */
    private final int[] pages = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guides);
        ((ViewPager) findViewById(R.id.vp_guides)).setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(GuidesActivity.this);
                page.setScaleType(ImageView.ScaleType.CENTER);
                page.setImageResource(pages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Matches instantiateItem: the key is the view that was added to the container.
                container.removeView((View) object);
            }
        });
        findViewById(R.id.btn_guides_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, IndexActivity.class));
        // Removes the guide from the back stack once the main screen is open.
        finish();
    }
}
