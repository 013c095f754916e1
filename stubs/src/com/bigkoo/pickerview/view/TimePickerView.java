// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): a bottom dialog with
// NumberPicker wheels for year, month, day, hour, minute and second (those the type shows), kept
// inside the range; returnData hands the chosen Date to the OnTimeSelectListener. Without an own
// layout it has a bar with 取消 and 确定; an own layout goes above the wheels (or holds them in a
// ViewGroup with id "timepicker").
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shows the picker as a Dialog with six platform NumberPicker wheels and hides those that the type
 * leaves out, unlike Android-PickerView, which draws its own WheelView. It keeps mDate between the
 * start and end dates, which default to 1900-01-01 00:00:00 and 2100-12-31 23:59:59. Whenever a
 * wheel moves, it works out every wheel's bounds again. On returnData it hands the date on the
 * wheels to the OnTimeSelectListener.
 */
public class TimePickerView {

    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final int SECOND = 5;

    private final PickerOptions mOptions;
    private final Calendar mStart;
    private final Calendar mEnd;
    private Calendar mDate;
    private Dialog mDialog;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private boolean mUpdating;

    public TimePickerView(PickerOptions options) {
        mOptions = options;
        if (options.startDate != null) {
            mStart = (Calendar) options.startDate.clone();
        } else {
            mStart = Calendar.getInstance();
            mStart.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (options.endDate != null) {
            mEnd = (Calendar) options.endDate.clone();
        } else {
            mEnd = Calendar.getInstance();
            mEnd.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        setDate(options.date);
    }

    /** The date the wheels show next; outside the range it is moved to the nearer end. */
    public void setDate(Calendar date) {
        Calendar value = date == null ? Calendar.getInstance() : (Calendar) date.clone();
        if (value.before(mStart)) {
            value = (Calendar) mStart.clone();
        } else if (value.after(mEnd)) {
            value = (Calendar) mEnd.clone();
        }
        mDate = value;
        if (mDialog != null) {
            showDateOnWheels();
        }
    }

    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        showDateOnWheels();
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /** Hands the date on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        if (mDialog != null) {
            mDate = dateOnWheels();
        }
        if (mOptions.timeSelectListener != null) {
            // The view passed here is always null in this stub, whereas Android-PickerView passes
            // the view that was given to show(View).
            mOptions.timeSelectListener.onTimeSelect(mDate.getTime(), null);
        }
    }

    private Dialog createDialog() {
        Context context = mOptions.context;
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        View custom = null;
        if (mOptions.layoutRes != 0) {
            custom = LayoutInflater.from(context).inflate(mOptions.layoutRes, root, false);
            root.addView(custom);
        } else {
            root.addView(createButtonBar(context));
        }

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < mWheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setFormatter(i == YEAR ? null : new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.format(Locale.US, "%02d", value);
                }
            });
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (!mUpdating) {
                        mDate = dateOnWheels();
                        showDateOnWheels();
                    }
                }
            });
            mWheels[i] = wheel;
            boolean shown = mOptions.type != null && i < mOptions.type.length && mOptions.type[i];
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView label = new TextView(context);
            label.setText(mOptions.labels != null && i < mOptions.labels.length ? mOptions.labels[i] : "");
            label.setTextColor(Color.DKGRAY);
            label.setPadding(dp(2), 0, dp(8), 0);
            label.setVisibility(shown ? View.VISIBLE : View.GONE);
            wheelRow.addView(label);
        }

        ViewGroup holder = null;
        if (custom != null) {
            int holderId = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            View found = holderId == 0 ? null : custom.findViewById(holderId);
            if (found instanceof ViewGroup) {
                holder = (ViewGroup) found;
            }
        }
        (holder != null ? holder : root).addView(wheelRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        if (custom != null && mOptions.customListener != null) {
            mOptions.customListener.customLayout(custom);
        }
        return dialog;
    }

    private View createButtonBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
        TextView cancel = barButton(context, "取消", mOptions.cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submit = barButton(context, "确定", mOptions.submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel);
        View space = new View(context);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        return bar;
    }

    private TextView barButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color != 0 ? color : Color.rgb(0x05, 0x7D, 0xFF));
        button.setPadding(dp(16), dp(12), dp(16), dp(12));
        return button;
    }

    private int dp(int value) {
        return (int) (value * mOptions.context.getResources().getDisplayMetrics().density);
    }

    private Calendar dateOnWheels() {
        Calendar date = Calendar.getInstance();
        date.clear();
        int year = mWheels[YEAR].getValue();
        int month = mWheels[MONTH].getValue() - 1;
        date.set(year, month, 1);
        int day = Math.min(mWheels[DAY].getValue(), date.getActualMaximum(Calendar.DAY_OF_MONTH));
        date.set(year, month, day, mWheels[HOUR].getValue(), mWheels[MINUTE].getValue(),
                mWheels[SECOND].getValue());
        if (date.before(mStart)) {
            return (Calendar) mStart.clone();
        }
        if (date.after(mEnd)) {
            return (Calendar) mEnd.clone();
        }
        return date;
    }

    /** Sets each wheel's range from the range ends and the wheels above it, then mDate's value. */
    private void showDateOnWheels() {
        mUpdating = true;
        int[] value = {mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH) + 1, mDate.get(Calendar.DAY_OF_MONTH),
                mDate.get(Calendar.HOUR_OF_DAY), mDate.get(Calendar.MINUTE), mDate.get(Calendar.SECOND)};
        int[] start = {mStart.get(Calendar.YEAR), mStart.get(Calendar.MONTH) + 1, mStart.get(Calendar.DAY_OF_MONTH),
                mStart.get(Calendar.HOUR_OF_DAY), mStart.get(Calendar.MINUTE), mStart.get(Calendar.SECOND)};
        int[] end = {mEnd.get(Calendar.YEAR), mEnd.get(Calendar.MONTH) + 1, mEnd.get(Calendar.DAY_OF_MONTH),
                mEnd.get(Calendar.HOUR_OF_DAY), mEnd.get(Calendar.MINUTE), mEnd.get(Calendar.SECOND)};
        Calendar monthOf = Calendar.getInstance();
        monthOf.clear();
        monthOf.set(value[YEAR], value[MONTH] - 1, 1);
        int[] fullMax = {end[YEAR], 12, monthOf.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        int[] fullMin = {start[YEAR], 1, 1, 0, 0, 0};
        // While every wheel above sits on the start (end) date's value, this wheel cannot go below
        // (above) the start (end) date's value.
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < mWheels.length; i++) {
            int min = atStart ? Math.max(fullMin[i], start[i]) : fullMin[i];
            int max = atEnd ? Math.min(fullMax[i], end[i]) : fullMax[i];
            if (max < min) {
                max = min;
            }
            setRange(mWheels[i], min, max, value[i]);
            atStart = atStart && mWheels[i].getValue() == start[i];
            atEnd = atEnd && mWheels[i].getValue() == end[i];
        }
        mUpdating = false;
    }

    private static void setRange(NumberPicker wheel, int min, int max, int value) {
        if (min > wheel.getMaxValue()) {
            wheel.setMaxValue(max);
            wheel.setMinValue(min);
        } else {
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
        }
        wheel.setValue(Math.max(min, Math.min(max, value)));
    }
}
