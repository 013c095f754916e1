package com.elterel.hy.wsl.txedu.utils.recycler;

import android.support.v7.widget.RecyclerView;

/**
 * The row tap listener of utils.recyclerview, under the name SetWorkActivity imports.
 */
public abstract class ItemClickTouchListener extends com.elterel.hy.wsl.txedu.utils.recyclerview.ItemClickTouchListener {
    public ItemClickTouchListener(RecyclerView recyclerView) {
        super(recyclerView);
    }
}
