/*
 * Four-column grid of module entries with click reporting and message counts. The constructor
 * reads an owner-frame attribute; after attach, the grid posts show, which sizes the columns from
 * its width, creates the adapter and gives it the items. setItems and freshMsgCount only store
 * items until the adapter exists, and show picks them up later. In the module frame, the grid sets
 * its own height to fit every row.
 */
package com.elterel.elterel.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elterel.autolayout.utils.DimenUtils;
import com.elterel.elterel.R;
import com.elterel.elterel.module.model.ModuleItem;

import java.util.List;
import java.util.Map;

public class ModuleGrid extends GridView implements AdapterView.OnItemClickListener {
    private static final int OWNER_FRAME_HOME = 0;
    private static final int OWNER_FRAME_MODULE = 1;

    private int mOwnerFrame = OWNER_FRAME_HOME;
    private List<ModuleItem> mItems;
    private ModuleGridAdapter mAdapter;
    private OnModuleSelectedListener mOnModuleSelectedListener;

    public ModuleGrid(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ModuleGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ModuleGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ModuleMutiGrid, defStyleAttr, 0);
        // Index 0 of the ModuleMutiGrid styleable, defaulting to the home frame when the attribute
        // is absent.
        mOwnerFrame = typedArray.getInt(0, OWNER_FRAME_HOME);
        typedArray.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setVerticalScrollBarEnabled(false);
        setOnItemClickListener(this);
        listenShow();
    }

    public void setItems(List<ModuleItem> items) {
        mItems = items;
        autoHeight();

        if(mAdapter != null) {
            mAdapter.setItems(mItems);
        }
    }

    public void freshMsgCount(Map<Integer, Integer> countMap) {
        if(mItems == null) {
            return;
        }

        for(ModuleItem item : mItems) {
            // Items with id 0 are skipped, so their count is left untouched.
            if(item.getId() == 0) {
                continue;
            }
            // Ids missing from the map are reset to 0, so each call replaces every count rather
            // than merging.
            Integer count = countMap.get(item.getId());
            if(count != null) {
                item.setMsgCount(count);
            }else {
                item.setMsgCount(0);
            }
        }

        if(mAdapter != null) {
            mAdapter.setItems(mItems);
        }
    }

    // In the module frame the grid grows to fit all rows
    private void autoHeight() {
        if(mOwnerFrame != OWNER_FRAME_MODULE) {
            return;
        }

        // Before layout the width is 0, so this returns early; show calls it again once it runs
        // from the post.
        if(getWidth() == 0) {
            return;
        }


        int rows = 0 ;
        if(mItems != null) {
            // Example: 10 items give ceil(2.5) = 3 rows; at width 400, a cell is 100 × 80, so the
            // height is 240 plus the extra from getPercentWidthSize(30).
            rows = (int)Math.ceil(mItems.size() / (float)4);
        }

        int h = cellHeight() * rows;
        h += (int) DimenUtils.getPercentWidthSize(30);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = h;
        setLayoutParams(params);

    }

    private int cellWidth() {
        return getWidth() / 4;
    }

    private int cellHeight() {
        // Cells are 80 % as tall as they are wide.
        return (int)(cellWidth() * 0.8);
    }

    private void show() {

        setColumnWidth(cellWidth());
        autoHeight();

        // A new adapter is created on each show, sized from the current width.
        mAdapter = new ModuleGridAdapter(cellWidth(), cellHeight());
        setAdapter(mAdapter);
        mAdapter.setItems(mItems);
    }

    private void listenShow() {
        post(this::show);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mOnModuleSelectedListener == null) {
            return;
        }

        try {
            // The position indexes mItems directly; any exception from the lookup or the listener
            // is logged and swallowed.
            mOnModuleSelectedListener.onModuleSelected(mItems.get(position));
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnModuleSelectedListener(OnModuleSelectedListener onModuleSelectedListener) {
        mOnModuleSelectedListener = onModuleSelectedListener;
    }

    public interface OnModuleSelectedListener {
        void onModuleSelected(ModuleItem item);
    }
}
