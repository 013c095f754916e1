/*
 * Backs a grid with the given list of ParentMarkInfo, which it keeps by reference, so later
 * changes to that list show after the grid is refreshed. getView draws each entry as a text cell
 * whose colours depend only on its serial id.
 */
package com.elterel.hy.wsl.txedu.mainmodule.focus;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.info.ParentMarkInfo;

import java.util.List;

/**
 * The family roles of a student (father, mother...), one cell each: a role some parent follows the
 * student in (it carries that parent's serial id) is filled, a free one outlined.
 */
public class FocusAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ParentMarkInfo> marks;

    public FocusAdapter(Activity activity, List<ParentMarkInfo> marks) {
        this.activity = activity;
        this.marks = marks;
    }

    @Override
    public int getCount() {
        return marks.size();
    }

    @Override
    public Object getItem(int position) {
        return marks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are reused, so both branches below set colour and background; dropping either
        // would leave the previous cell's style on a recycled one.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.gridview_item_bingding, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        ParentMarkInfo mark = marks.get(position);
        String serId = mark.getSerid();
        // A null or empty serial id takes the outlined, light-text style.
        if (serId != null && serId.length() != 0) {
            textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
            textView.setBackgroundResource(R.drawable.bac_parentmark_isselect);
        } else {
            textView.setTextColor(ContextCompat.getColor(activity, R.color.textlight));
            textView.setBackgroundResource(R.drawable.bac_orginal_xuxian);
        }
        textView.setText(mark.getCodename());
        return convertView;
    }
}
