package com.cynorel.whiteboardlib.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ScreenUtils {

    /**
     * The measure spec for a popup's content from its layout size: WRAP_CONTENT measures
     * unbounded, a fixed size measures exactly that size.
     */
    public static int makeDropDownMeasureSpec(int measureSpec) {
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), View.MeasureSpec.EXACTLY);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
