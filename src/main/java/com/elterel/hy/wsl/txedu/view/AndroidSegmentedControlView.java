/*
 * A RadioGroup whose segments are generated radio buttons without the check circle, each taking an
 * equal share of the width. The checked button's position among the children indexes labels and
 * values for the listener. The colours are kept in fields, so setColors can repaint existing
 * buttons and setItems paints new ones the same way.
 */
package com.elterel.hy.wsl.txedu.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Row of segments (like tabs), one of them selected: setItems gives their labels and the values
 * the listener receives, setColors the two colours (the selected segment is filled with the
 * selected colour and labelled in the unselected one, the others the other way round).
 */
public class AndroidSegmentedControlView extends RadioGroup {
    private String[] labels = new String[0];
    private String[] values = new String[0];
    private int unselectedColor = Color.WHITE;
    private int selectedColor = Color.BLUE;
    private OnSelectionChangedListener listener;

    public AndroidSegmentedControlView(Context context) {
        this(context, null);
    }

    public AndroidSegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setOnCheckedChangeListener((group, checkedId) -> {
            // When the group is cleared, checkedId is -1 and no view is found. indexOfChild then
            // gives -1, so the listener is skipped.
            int index = indexOfChild(findViewById(checkedId));
            if (listener != null && index >= 0) {
                listener.newSelection(labels[index], values[index]);
            }
        });
    }

    public void setColors(int unselectedColor, int selectedColor) {
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        for (int i = 0; i < getChildCount(); i++) {
            paint((RadioButton) getChildAt(i));
        }
    }

    public void setItems(String[] labels, String[] values) {
        // values is indexed by the label's position, so it needs at least as many entries as
        // labels.
        this.labels = labels;
        this.values = values;
        removeAllViews();
        for (String label : labels) {
            RadioButton button = new RadioButton(getContext());
            // A unique id per button is what check() and the checked-change callback use to find
            // the segment.
            button.setId(generateViewId());
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            button.setText(label);
            paint(button);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setDefaultSelection(int index) {
        // The index must be within the current segments. Checking fires the change listener just
        // as a tap does.
        check(getChildAt(index).getId());
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    private void paint(RadioButton button) {
        StateListDrawable background = new StateListDrawable();
        // State lists match in order: the checked state first, then the empty set as the fallback
        // for every other state.
        background.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(selectedColor));
        background.addState(new int[]{}, new ColorDrawable(unselectedColor));
        button.setBackground(background);
        button.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{unselectedColor, selectedColor}));
    }

    public interface OnSelectionChangedListener {
        void newSelection(String label, String value);
    }
}
