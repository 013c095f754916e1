// Stand-in for NCalendar (com.necer.utils.Util): dp and sp to pixels for painters.
package com.necer.utils;

import android.content.Context;
import android.util.TypedValue;

public final class Util {

    private Util() {
    }

    public static float dp2px(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static float sp2px(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
