/*
 * Draws a count badge as a styled TextView. init sets the red rounded background and small white
 * text once. Every change to the count or to the dot flag then goes through show, which sets
 * visibility, text, minimum size and padding from both values together.
 */
package com.elterel.elterel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A red badge with a count ("99+" above 99), or only a red dot; hidden while the count is 0.
 */
public class BadgeView extends TextView {
    private int mBadgeCount;
    private boolean mDotOnly;

    public BadgeView(Context context) {
        super(context);
        init();
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.rgb(0xE5, 0x39, 0x35));
        // The 9 dp radius is half the 18 dp minimum height, so a one-digit badge is a circle and
        // longer text becomes a pill.
        bg.setCornerRadius(dp(9));
        setBackground(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        show();
    }

    private int dp(float v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics()));
    }

    public int getBadgeCount() {
        return mBadgeCount;
    }

    public void setBadgeCount(int count) {
        mBadgeCount = count;
        show();
    }

    public void setDotOnly(boolean dotOnly) {
        mDotOnly = dotOnly;
        show();
    }

    private void show() {
        // Zero and negative counts both hide the badge, even in dot mode; GONE also releases its
        // space in the layout.
        if (mBadgeCount <= 0) {
            setText("");
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (mDotOnly) {
            setText("");
            setMinWidth(dp(8));
            setMinHeight(dp(8));
            setPadding(0, 0, 0, 0);
        } else {
            // For example, a count of 150 shows "99+" and a count of 7 shows "7".
            setText(mBadgeCount > 99 ? "99+" : String.valueOf(mBadgeCount));
            setMinWidth(dp(18));
            setMinHeight(dp(18));
            setPadding(dp(4), 0, dp(4), 0);
        }
    }
}
