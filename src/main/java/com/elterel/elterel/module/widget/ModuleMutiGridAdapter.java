/*
 * Builds one list row per module category, each holding a title, a right-hand button and a
 * ModuleGrid of that category's modules. A null or empty list still yields a single row that shows
 * the empty panel instead. The button and the modules passed to the grid depend on the category
 * id, its collapsed flag and editMode: the category with id 0 gets a settings button, others get
 * an expand or collapse toggle outside edit mode, and edit mode pads each grid to full rows of
 * four.
 */
package com.elterel.elterel.module.widget;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.elterel.BschApplication;
import com.elterel.elterel.R;
import com.elterel.elterel.home.widget.ModuleGrid;
import com.elterel.elterel.module.model.ModuleCategoryItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.utils.Utils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class ModuleMutiGridAdapter extends BaseAdapter {

    private List<ModuleCategoryItem> mItems;
    private ModuleGrid.OnModuleSelectedListener mOnModuleSelectedListener;
    private ModuleMutiGrid.OnSetOftenListener mOnSetOftenListener;
    private boolean editMode = false;

    @Override
    public int getCount(){
        // A single row is reported for a null or empty list so the empty placeholder can be drawn.
        if (mItems != null && !mItems.isEmpty()) {
            return mItems.size();
        }
        return 1;
    }

    @Override
    public Object getItem(int position){
        // Returns null outside the list, including for the placeholder row.
        if (mItems != null && position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int i){
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            // Rows are reused through convertView, so each branch below sets the visibility of
            // both panels and the button again.
            convertView = LayoutInflater.from(BschApplication.inst()).inflate(R.layout.module_list_item, null);
        }
        try {
            LinearLayout itemPanel = (LinearLayout) convertView.findViewById(R.id.item_panel);
            LinearLayout emptyPanel = (LinearLayout) convertView.findViewById(R.id.empty_panel);
            // Placeholder case: the item panel is hidden and only row 0 shows the empty panel.
            if (Utils.isEmpty(mItems)) {
                itemPanel.setVisibility(View.INVISIBLE);
                if (position == 0) {
                    emptyPanel.setVisibility(View.VISIBLE);
                } else {
                    emptyPanel.setVisibility(View.GONE);
                }
            } else {
                itemPanel.setVisibility(View.VISIBLE);
                emptyPanel.setVisibility(View.GONE);

                final ModuleCategoryItem item = mItems.get(position);

                TextView catName = (TextView) convertView.findViewById(R.id.tv_cat_name);
                catName.setText(item.getName());

                final TextView rightBtn = (TextView) convertView.findViewById(R.id.tv_right_btn);
                // The category with id 0 always gets a blue settings button, in or out of edit
                // mode.
                if (item.getId() == 0) {
                    rightBtn.setVisibility(View.VISIBLE);
                    rightBtn.setText("设置");
                    rightBtn.setTextColor(Color.argb(255, 53, 152, 250));
                } else {
                    // Other categories hide the toggle in edit mode and when they hold 4 or fewer
                    // modules, as collapsing then hides nothing; the label names the action a tap
                    // performs.
                    if (editMode) {
                        rightBtn.setVisibility(View.GONE);
                    } else {
                        if (item.getApp().size() <= 4) {
                            rightBtn.setVisibility(View.GONE);
                        } else {
                            rightBtn.setVisibility(View.VISIBLE);
                        }
                        if (item.isCollapse()) {
                            rightBtn.setText("展开");
                        } else {
                            rightBtn.setText("收起");
                        }
                    }

                    rightBtn.setTextColor(Color.argb(255, 152, 152, 152));
                }
                // Id 0 forwards to the set-often listener; any other id flips the collapsed flag
                // on the model and redraws all rows.
                rightBtn.setOnClickListener(view -> {
                    if (item.getId() == 0) {
                        if (mOnSetOftenListener != null) {
                            mOnSetOftenListener.onSetOften();
                        }
                    } else {
                        item.setCollapse(!item.isCollapse());
                        notifyDataSetChanged();
                    }
                });

                ModuleGrid moduleGrid = (ModuleGrid) convertView.findViewById(R.id.grid_module);
                moduleGrid.setOnModuleSelectedListener(mOnModuleSelectedListener);
                // 折叠时只展示前4个
                if (item.getId() > 0 && item.isCollapse() && !editMode) {
                    List<ModuleItem> displayItems = new ArrayList<>();
                    List<ModuleItem> modItems = item.getApp();
                    for (int i = 0; (modItems != null && i < modItems.size() && i < 4); ++i) {
                        displayItems.add(modItems.get(i));
                    }
                    moduleGrid.setItems(displayItems);
                } else if (editMode) {
                    // The list is copied so padding does not alter the model.
                    List<ModuleItem> result = new ArrayList<>();
                    result.addAll(item.getApp());
                    //补位
                    int reminder = item.getApp().size() % 4;
                    if (reminder > 0) {
                        int add = 4 - reminder;
                        for (int i = 0; i < add; i++) {
                            ModuleItem moduleItem = new ModuleItem();
                            moduleItem.setId(0);
                            result.add(moduleItem);
                        }
                    }
                    moduleGrid.setItems(result);
                } else {
                    moduleGrid.setItems(item.getApp());
                }
            }
        } catch (Exception e) {
            // The exception is printed and the row is returned as bound so far.
            ThrowableExtension.printStackTrace(e);
        }


        return convertView;
    }


    /**
     * Replacing the list redraws every row.
     */
    public void setItems(List<ModuleCategoryItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * The mode decides both the button and the grid contents, so every row is redrawn.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnModuleSelectedListener(ModuleGrid.OnModuleSelectedListener onModuleSelectedListener) {
        mOnModuleSelectedListener = onModuleSelectedListener;
        notifyDataSetChanged();
    }

    public void setOnSetOftenListener(ModuleMutiGrid.OnSetOftenListener onSetOftenListener) {
        mOnSetOftenListener = onSetOftenListener;
    }
}
