package com.elterel.hy.wsl.txedu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid as tall as all its rows, under the name HistoryTypeActivity's layout uses.
 */
public class AutoGridView extends NoScrollGridView {
    public AutoGridView(Context context) {
        super(context);
    }

    public AutoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
