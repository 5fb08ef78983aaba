// Stand-in for the handmark pull-to-refresh library: the shared part of PullToRefreshListView and
// PullToRefreshGridView. It wraps a real list view, watches the touches that reach it, and when
// the user drags the list down past its top (pull-down) or up past its end (pull-up) by the
// release distance and lets go, it shows the refreshing label and calls the OnRefreshListener2,
// as far as the Mode allows. onRefreshComplete() hides the label again.
//
// The mode comes from setMode() or from a "ptrMode" attribute in the layout ("both" or
// "pullFromStart"); without either, only pull-down works.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        /** Pull-down at the top only. */
        PULL_FROM_START,
        /** Pull-down at the top and pull-up at the end. */
        BOTH
    }

    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE_DP = 60;

    private final T mRefreshableView;
    private final LoadingLayout mStartLayout;
    private final LoadingLayout mEndLayout;
    private final float mReleaseDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;

    /** The end being pulled or refreshing, or null. */
    private LoadingLayout mActive;
    private boolean mRefreshing;
    private float mStartY;

    protected PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mReleaseDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        mStartLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新");
        mEndLayout = new LoadingLayout(context, "上拉加载", "松开加载", "正在加载");

        // The layout's attributes reach the inner list (divider, numColumns...), but not the id,
        // visibility, background or padding, which stay with this view.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(View.VISIBLE);
        mRefreshableView.setBackgroundDrawable(null);
        mRefreshableView.setPadding(0, 0, 0, 0);

        // The row holding the label collapses to nothing while the label is hidden.
        FrameLayout startRow = new FrameLayout(context);
        startRow.addView(mStartLayout.label, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (mRefreshableView instanceof ListView) {
            ((ListView) mRefreshableView).addHeaderView(startRow, null, false);
        } else {
            addView(startRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mEndLayout.label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("ptrMode".equals(attrs.getAttributeName(i))) {
                    String value = attrs.getAttributeValue(i);
                    if ("both".equals(value)) {
                        mMode = Mode.BOTH;
                    } else if ("pullFromStart".equals(value)) {
                        mMode = Mode.PULL_FROM_START;
                    }
                }
            }
        }
    }

    abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** Labels of both ends. */
    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** Labels of the top end (pull-down), the bottom end (pull-up), or both. */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new Proxy(includeStart ? mStartLayout : null, includeEnd ? mEndLayout : null);
    }

    /** Ends the refresh started by a pull; the label is hidden. */
    public void onRefreshComplete() {
        mRefreshing = false;
        setActive(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mRefreshing) {
            float y = ev.getY();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mStartY = y;
                    setActive(null);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = y - mStartY;
                    if (mActive == null) {
                        if (dy > 0 && isAtStart()) {
                            setActive(mStartLayout);
                        } else if (dy < 0 && mMode == Mode.BOTH && isAtEnd()) {
                            setActive(mEndLayout);
                        } else {
                            // Not at an edge yet: the pull is measured from where it is reached.
                            mStartY = y;
                        }
                    } else if (mActive == mStartLayout ? dy <= 0 : dy >= 0) {
                        // Pushed back past where the pull began.
                        setActive(null);
                        mStartY = y;
                    }
                    if (mActive != null) {
                        mActive.showPull(Math.abs(dy) >= mReleaseDistance);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mActive != null && Math.abs(y - mStartY) >= mReleaseDistance) {
                        startRefreshing();
                    } else {
                        setActive(null);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setActive(null);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefreshing() {
        mRefreshing = true;
        mActive.showRefreshing();
        if (mListener != null) {
            if (mActive == mStartLayout) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    private void setActive(LoadingLayout layout) {
        if (mActive != null && mActive != layout) {
            mActive.hide();
        }
        mActive = layout;
    }

    private boolean isAtStart() {
        T list = mRefreshableView;
        if (list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    private boolean isAtEnd() {
        T list = mRefreshableView;
        int count = list.getCount();
        if (count == 0) {
            return true;
        }
        int last = list.getChildCount() - 1;
        return last >= 0 && list.getLastVisiblePosition() >= count - 1
                && list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    /** One end's label and its texts. */
    private static final class LoadingLayout implements ILoadingLayout {
        private static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

        final TextView label;
        private CharSequence mPullText, mReleaseText, mRefreshingText, mLastUpdatedText;
        private int mState = IDLE;

        LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            mPullText = pull;
            mReleaseText = release;
            mRefreshingText = refreshing;
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setTextColor(Color.GRAY);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            label.setPadding(pad, pad, pad, pad);
            label.setVisibility(View.GONE);
        }

        void showPull(boolean pastRelease) {
            show(pastRelease ? RELEASE : PULL);
        }

        void showRefreshing() {
            show(REFRESHING);
        }

        void hide() {
            mState = IDLE;
            label.setVisibility(View.GONE);
        }

        private void show(int state) {
            mState = state;
            CharSequence text = state == PULL ? mPullText
                    : state == RELEASE ? mReleaseText : mRefreshingText;
            label.setText(mLastUpdatedText == null ? text : text + "\n" + mLastUpdatedText);
            label.setVisibility(View.VISIBLE);
        }

        private void update() {
            if (mState != IDLE) {
                show(mState);
            }
        }

        @Override
        public void setPullLabel(CharSequence text) {
            mPullText = text;
            update();
        }

        @Override
        public void setReleaseLabel(CharSequence text) {
            mReleaseText = text;
            update();
        }

        @Override
        public void setRefreshingLabel(CharSequence text) {
            mRefreshingText = text;
            update();
        }

        @Override
        public void setLastUpdatedLabel(CharSequence text) {
            mLastUpdatedText = text;
            update();
        }
    }

    /** Passes the label setters on to the chosen ends. */
    private static final class Proxy implements ILoadingLayout {
        private final LoadingLayout mStart, mEnd;

        Proxy(LoadingLayout start, LoadingLayout end) {
            mStart = start;
            mEnd = end;
        }

        @Override
        public void setPullLabel(CharSequence text) {
            if (mStart != null) mStart.setPullLabel(text);
            if (mEnd != null) mEnd.setPullLabel(text);
        }

        @Override
        public void setReleaseLabel(CharSequence text) {
            if (mStart != null) mStart.setReleaseLabel(text);
            if (mEnd != null) mEnd.setReleaseLabel(text);
        }

        @Override
        public void setRefreshingLabel(CharSequence text) {
            if (mStart != null) mStart.setRefreshingLabel(text);
            if (mEnd != null) mEnd.setRefreshingLabel(text);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence text) {
            if (mStart != null) mStart.setLastUpdatedLabel(text);
            if (mEnd != null) mEnd.setLastUpdatedLabel(text);
        }
    }
}
