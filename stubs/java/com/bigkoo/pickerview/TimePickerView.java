// Stand-in for the bigkoo Android-PickerView library: a dialog with year, month, day, hour and
// minute wheels (NumberPickers) that starts at setTime() and, on "确定", calls
// onTimeSelect(Date) with the picked time (seconds zero). setCyclic lets the wheels wrap around;
// setCancelable lets back or a tap outside close the dialog.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    /** The wheels shown; ALL is year, month, day, hour and minute. */
    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final Context mContext;
    private final Calendar mTime = Calendar.getInstance();
    private boolean mCyclic;
    private boolean mCancelable = true;
    private OnTimeSelectListener mListener;

    /**
     * The type argument is ignored here, so all five wheels always show. The library builds only
     * the wheels its Type names, although this stub's enum offers only ALL.
     */
    public TimePickerView(Context context, Type type) {
        mContext = context;
    }

    public void setTime(Date date) {
        mTime.setTime(date);
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER);
        final NumberPicker year = wheel(row, MIN_YEAR, MAX_YEAR, mTime.get(Calendar.YEAR), "年");
        final NumberPicker month = wheel(row, 1, 12, mTime.get(Calendar.MONTH) + 1, "月");
        final NumberPicker day = wheel(row, 1, mTime.getActualMaximum(Calendar.DAY_OF_MONTH),
                mTime.get(Calendar.DAY_OF_MONTH), "日");
        final NumberPicker hour = wheel(row, 0, 23, mTime.get(Calendar.HOUR_OF_DAY), "时");
        final NumberPicker minute = wheel(row, 0, 59, mTime.get(Calendar.MINUTE), "分");

        // The day wheel follows the length of the chosen month.
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
                day.setWrapSelectorWheel(mCyclic);
            }
        };
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);

        // This stub shows the wheels as Android NumberPickers in an AlertDialog with 取消 and 确定
        // buttons. The library instead draws its own wheel views in a popup at the bottom of the
        // screen.
        new AlertDialog.Builder(mContext)
                .setView(row)
                .setCancelable(mCancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTime.clear();
                        mTime.set(year.getValue(), month.getValue() - 1, day.getValue(),
                                hour.getValue(), minute.getValue(), 0);
                        if (mListener != null) {
                            mListener.onTimeSelect(mTime.getTime());
                        }
                    }
                })
                .show();
    }

    private NumberPicker wheel(LinearLayout row, int min, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(mCyclic);
        row.addView(picker);
        TextView label = new TextView(mContext);
        label.setText(unit);
        row.addView(label);
        return picker;
    }
}
