// Stand-in for the yyydjk banner library: a FrameLayout that shows the images of setViewUrls
// (loaded with xUtils) or setViewRes one at a time, moves on to the next every few seconds while
// it is on screen, and reports a tap with the index of the image shown. An empty list shows
// nothing.
package com.yyydjk.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int index);
    }

    private static final long INTERVAL_MS = 3000;

    private final ImageView mImage;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<String> mUrls = new ArrayList<>();
    private List<Integer> mRes;
    private int mIndex;
    private OnBannerItemClickListener mListener;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            show((mIndex + 1) % count());
            schedule();
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && count() > 0) {
                    mListener.onItemClick(mIndex);
                }
            }
        });
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows these image URLs; the list is copied. */
    public void setViewUrls(List<String> urls) {
        mUrls = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
        mRes = null;
        start();
    }

    /** Shows these drawable resources; the list is copied. */
    public void setViewRes(List<Integer> resIds) {
        mRes = resIds == null ? new ArrayList<Integer>() : new ArrayList<>(resIds);
        mUrls = null;
        start();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mListener = listener;
    }

    private int count() {
        return mUrls != null ? mUrls.size() : mRes.size();
    }

    private void start() {
        if (count() == 0) {
            mIndex = 0;
            mImage.setImageDrawable(null);
        } else {
            show(0);
        }
        schedule();
    }

    private void show(int index) {
        mIndex = index;
        if (mUrls != null) {
            x.image().bind(mImage, mUrls.get(index));
        } else {
            mImage.setImageResource(mRes.get(index));
        }
    }

    /** Ticks only while attached and while there is more than one image. */
    private void schedule() {
        mHandler.removeCallbacks(mNext);
        if (count() > 1 && getWindowToken() != null) {
            mHandler.postDelayed(mNext, INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
