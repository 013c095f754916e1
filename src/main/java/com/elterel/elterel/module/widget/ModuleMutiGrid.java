/*
 * Hosts a pull-to-refresh list of module categories whose rows are built by a
 * ModuleMutiGridAdapter created after the view is attached. Items, listeners and the edit flag are
 * kept in fields, so calls made before the adapter exists are applied when show runs and later
 * calls are forwarded at once. Message counts and edit states are written straight into the
 * ModuleItem objects, and the adapter is then handed the same list to redraw.
 */
package com.elterel.elterel.module.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.elterel.elterel.home.widget.ModuleGrid;
import com.elterel.elterel.module.model.ModuleCategoryItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.widget.PullToRefreshListView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;
import java.util.Map;

public class ModuleMutiGrid extends PullToRefreshListView {

    /**
     * The category list shared with the adapter; its module objects are changed in place.
     */
    private List<ModuleCategoryItem> mItems;
    private ModuleMutiGridAdapter mAdapter;
    private ModuleGrid.OnModuleSelectedListener mOnModuleSelectedListener;
    private OnSetOftenListener mOnSetOftenListener;

    /**
     * Forwarded now if the adapter exists, otherwise handed over by show.
     */
    public void setOnModuleSelectedListener(ModuleGrid.OnModuleSelectedListener onModuleSelectedListener) {
        mOnModuleSelectedListener = onModuleSelectedListener;
        if (mAdapter != null) {
            mAdapter.setOnModuleSelectedListener(mOnModuleSelectedListener);
        }
    }

    private boolean editMode;

    public ModuleMutiGrid(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public ModuleMutiGrid(Context context,AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        // No separator between category rows and no scroll bar.
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        // The adapter is created in a posted runnable after attach; each attach builds a new one.
        post(() -> show());
    }

    public void setItems(List<ModuleCategoryItem> items){
        mItems = items;
        if (mAdapter != null){
            mAdapter.setItems(mItems);
        }
    }

    public void fresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public List<ModuleCategoryItem> getItems() {
        return mItems;
    }

    /**
     * Each module's count comes from the map keyed by module id, with 0 for ids not in it. Any
     * exception stops the update midway and is printed.
     */
    public void freshMsgCount(Map<Integer, Integer> moduleMsgs) {
        if (mItems == null) {
            return;
        }
        try {
            for (ModuleCategoryItem item : mItems) {
                for (ModuleItem moduleItem : item.getApp()) {
                    Integer msgCount = moduleMsgs.get(moduleItem.getId());
                    if (msgCount != null) {
                        moduleItem.setMsgCount(msgCount);
                    } else {
                        moduleItem.setMsgCount(0);
                    }
                }
            }
            if (mAdapter != null) {

                mAdapter.setItems(mItems);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 处于编辑模式的列表
     */
    public void setItemEditStatus(List<Integer> editModModuleIds) {
        if (mItems == null) {
            return;
        }
        // Modules whose id is in the list get edit status 2 and all others 1, and the adapter
        // switches its rows to edit layout.
        editMode = true;
        for (ModuleCategoryItem item : mItems) {
            for (ModuleItem moduleItem : item.getApp()) {
                if (editModModuleIds.contains(moduleItem.getId())) {
                    moduleItem.setEditStatus(2);
                } else {
                    moduleItem.setEditStatus(1);
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.setEditMode(editMode);
            mAdapter.setItems(mItems);
        }
    }

    //退出编辑模式时清除所有模块的编辑状态
    public void setItemEditStatusNone() {
        if (mItems == null) {
            return;
        }
        // With editMode false the adapter again shows collapse toggles and collapsed rows.
        editMode = false;
        for (ModuleCategoryItem item : mItems) {
            for (ModuleItem moduleItem : item.getApp()) {
                moduleItem.setEditStatus(0);
            }
        }
        if (mAdapter != null) {
            mAdapter.setEditMode(editMode);
            mAdapter.setItems(mItems);
        }
    }

    /**
     * Applies what was stored before attach: both listeners, then the edit flag and the items once
     * the adapter is set.
     */
    private void show(){
        mAdapter = new ModuleMutiGridAdapter();
        mAdapter.setOnModuleSelectedListener(mOnModuleSelectedListener);
        mAdapter.setOnSetOftenListener(mOnSetOftenListener);
        setAdapter(mAdapter);
        mAdapter.setEditMode(editMode);
        mAdapter.setItems(mItems);
    }

    public void setOnSetOftenListener(OnSetOftenListener listener) {
        mOnSetOftenListener = listener;
        if (mAdapter != null) {
            mAdapter.setOnSetOftenListener(mOnSetOftenListener);
        }
    }

    /**
     * Called when the button of the category with id 0 is tapped.
     */
    public interface OnSetOftenListener {
        /**
         * 设置常用模块
         */
        void onSetOften();
    }
}
