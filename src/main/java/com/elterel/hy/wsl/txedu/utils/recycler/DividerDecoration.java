package com.elterel.hy.wsl.txedu.utils.recycler;

import android.content.Context;

/**
 * The row divider of utils.decoration, under the name SetWorkActivity imports.
 */
public class DividerDecoration extends com.elterel.hy.wsl.txedu.utils.decoration.DividerDecoration {
    public DividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
