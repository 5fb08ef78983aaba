/*
 * ViewPager whose finger paging is switched by one flag that starts off. While the flag is false,
 * both touch hooks return false before ViewPager sees the event, so a swipe neither pages nor is
 * taken from child views. setCurrentItem still changes the page.
 */
package com.selviro.heiniubus.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止手指滑动翻页的 ViewPager（默认禁止），setCurrentItem 不受影响。
 */
public class NoSlideViewPager extends ViewPager {

    /**
     * False from construction, so a pager inflated from layout ignores swipes until
     * setScrollble(true) is called.
     */
    private boolean scrollble = false;

    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true 允许滑动翻页，false 禁止。 */
    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }
}
