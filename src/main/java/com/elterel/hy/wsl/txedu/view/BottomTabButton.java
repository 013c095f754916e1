package com.elterel.hy.wsl.txedu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.R;

/**
 * Bottom tab of the health screens: the WXBottomTabButton tab (its listener BottomTabBtnListener
 * included), with the selected colour and both icons set from code.
 */
public class BottomTabButton extends WXBottomTabButton {

    public BottomTabButton(Context context) {
        super(context);
    }

    public BottomTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectTextColor(int color) {
        ((TextView) findViewById(R.id.tv_sel_title)).setTextColor(color);
    }

    public void setSelectedImg(Drawable drawable) {
        ((ImageView) findViewById(R.id.img_sel)).setImageDrawable(drawable);
    }

    public void setUnselectedImg(Drawable drawable) {
        ((ImageView) findViewById(R.id.img_nor)).setImageDrawable(drawable);
    }
}
