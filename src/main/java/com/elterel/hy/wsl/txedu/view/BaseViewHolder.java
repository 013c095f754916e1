package com.elterel.hy.wsl.txedu.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elterel.hy.wsl.txedu.utils.rxjava.RxHelper;
import com.google.gson.Gson;

/**
 * Row of a TRecyclerView or SimpleRecycleView. getType() names the row's layout (also its view
 * type); the list inflates it, binds the holder's @BindView fields and calls onBindViewHolder with
 * the row's bean. Row events go out through mRxManage to the screen that registered for them.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public Context mContext;
    public Resources mResources;
    public Gson mGson = new Gson();
    public RxHelper mRxManage = new RxHelper();

    public BaseViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mResources = mContext.getResources();
    }

    /**
     * The layout id of the row.
     */
    public abstract int getType();

    public abstract void onBindViewHolder(View view, T data);
}
