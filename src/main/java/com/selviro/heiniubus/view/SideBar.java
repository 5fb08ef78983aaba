/*
 * Vertical letter index that splits the view's height into equal rows, one for each entry of
 * letters. onDraw and onTouchEvent share letters and the highlighted row in choose. A touch turns
 * the finger's y into a row, moves the highlight and notifies the listener. Lifting or cancelling
 * clears the highlight. setRightOptions replaces the list and clears the highlight, and each
 * change requests a redraw.
 */
package com.selviro.heiniubus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 右侧竖排的字母索引条；手指按下或滑到某个字母时回调 onTouchingLetterChanged。
 * 没有调用 setRightOptions 时显示 A-Z 和 #。
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * The bar keeps its own mutable copy: the default comes from the array, and setRightOptions
     * copies the list passed in. Later changes to the caller's list therefore never reach the bar.
     */
    private List<String> letters = new ArrayList<>(Arrays.asList(DEFAULT_LETTERS));
    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the highlighted row, or -1 when no finger is down. Any value of 0 or more also
     * makes onDraw tint the whole bar's background.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** 设置要显示的字母。 */
    public void setRightOptions(List<String> options) {
        letters = options == null ? new ArrayList<String>() : new ArrayList<>(options);
        choose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        if (choose >= 0) {
            canvas.drawColor(0x22000000);
        }
        float itemHeight = (float) getHeight() / letters.size();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centers the text in its row. Ascent is negative and descent positive, so subtracting
        // half their sum moves the baseline down from the row middle by half the glyph height.
        float baseline = itemHeight / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.DKGRAY);
            paint.setFakeBoldText(i == choose);
            canvas.drawText(letters.get(i), getWidth() / 2f, itemHeight * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            return true;
        }
        if (letters.isEmpty() || getHeight() <= 0) {
            return true;
        }
        // Maps y to a row in proportion to the height. With 27 letters on a 540 px bar, y = 100
        // gives 100 / 540 × 27 = 5.0, which is row 5, the letter F. A y at or past the bottom
        // gives 27 or more, and the range check drops that value.
        int index = (int) (event.getY() / getHeight() * letters.size());
        // Only a change of row notifies. Sliding within one letter calls the listener once, and
        // touching the already highlighted row again calls nothing.
        if (index >= 0 && index < letters.size() && index != choose) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters.get(index));
            }
            invalidate();
        }
        return true;
    }
}
