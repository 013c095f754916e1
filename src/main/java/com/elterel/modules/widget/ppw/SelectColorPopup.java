/*
 * Shows a small popup of colour radio buttons and reports the picked colour. On each checked
 * change of the radio group, the checked button id is mapped to a colour value, passed to the
 * listener set through setOnCheckedChangeListener if there is one, and then the popup is
 * dismissed. The listener can be set before or after the views are built, because it is read only
 * when a change arrives.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.elterel.modules.R;
import com.zyyoona7.lib.BaseCustomPopup;

/***
 * <p>
 * 选择颜色弹层
 * </p>
 *
 */

public class SelectColorPopup extends BaseCustomPopup {

    /**
     * Null until setOnCheckedChangeListener is called; with no listener a choice only closes the
     * popup.
     */
    private onCheckedChangeListener onCheckedChangeListener;

    public SelectColorPopup(Context context) {
        super(context);
    }

    @Override

    protected void initAttributes() {

        setContentView(R.layout.leu_ppw_select_color);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setAnimationStyle(R.style.whiteboard_mypopwindow_anim_style);

        setFocusAndOutsideEnable(true);

        setBackgroundDimEnable(false);

    }

    @Override

    protected void initViews(View view) {
        RadioGroup mIdRadioGroupColor;
        mIdRadioGroupColor = (RadioGroup) getView(R.id.id_radio_group_color);
        mIdRadioGroupColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Red is the fallback: an id that matches none of the five buttons, such as the -1
                // a cleared group reports, still yields the red colour.
                int color = getContext().getResources().getColor(R.color.leu_select_red);
                if (i == R.id.id_rbtn_color_red) {
                    color = getContext().getResources().getColor(R.color.leu_select_red);
                } else if (i == R.id.id_rbtn_color_orange) {
                    color = getContext().getResources().getColor(R.color.leu_select_orange);
                } else if (i == R.id.id_rbtn_color_yellow) {
                    color = getContext().getResources().getColor(R.color.leu_select_yellow);
                } else if (i == R.id.id_rbtn_color_green) {
                    color = getContext().getResources().getColor(R.color.leu_select_green);
                } else if (i == R.id.id_rbtn_color_blue) {
                    color = getContext().getResources().getColor(R.color.leu_select_blue);
                }
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(color);
                }
                // Dismissing after the callback means each pick closes the popup whether or not a
                // listener is set.
                dismiss();
            }
        });
    }

    public void setOnCheckedChangeListener(onCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public interface onCheckedChangeListener {

        /**
         * Receives a resolved colour int read from resources, not a resource id.
         */
        void onCheckedChanged(int checkColor);
    }
}
