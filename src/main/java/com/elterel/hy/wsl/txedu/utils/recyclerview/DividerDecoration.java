package com.elterel.hy.wsl.txedu.utils.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The row divider of utils.decoration, under the name ClassStuActivity imports.
 */
public class DividerDecoration extends com.elterel.hy.wsl.txedu.utils.decoration.DividerDecoration {
    public DividerDecoration(Context context, int orientation, Drawable divider) {
        super(context, orientation, divider);
    }
}
