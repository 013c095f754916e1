/*
 * Builds a two-option toggle from two equally wide buttons side by side. One button is marked
 * selected and shown in white text, while the other uses purple. Clicking a button selects it,
 * deselects the other, swaps the two text colours and then tells the registered listener which
 * side was clicked. The labels come from the leftText and rightText XML attributes.
 */
package com.elterel.modules.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elterel.modules.R;

/**
 * 二选一按钮
 */
public class TwoSelectButton extends LinearLayout {
    private Button mLeftButton, mRightButton;
    private String mLeftText, mRightText;
    private towSelectButtonClickListener mListener;

    /**
     * Only the two-argument constructor reads the attributes and creates the buttons. This
     * constructor and the one-argument one leave the layout with no children and the button fields
     * null.
     */
    public TwoSelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TwoSelectButton(Context context) {
        super(context);
    }

    public TwoSelectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strings are read before recycle, because the TypedArray must not be read after it
        // is returned. A missing attribute gives null label text.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.leu_TwoSelectButton);
        mLeftText = ta.getString(R.styleable.leu_TwoSelectButton_leftText);
        mRightText = ta.getString(R.styleable.leu_TwoSelectButton_rightText);
        ta.recycle();
        mLeftButton = new Button(context);
        mLeftButton.setText(mLeftText);
        mLeftButton.setBackgroundResource(R.drawable.leu_selector_btn_left);
        mLeftButton.setTextColor(getResources().getColor(R.color.leu_white));
        mLeftButton.setPadding(0, 0, 0, 0);
        // The left button starts selected, so the control opens on the left option.
        mLeftButton.setSelected(true);
        mRightButton = new Button(context);
        mRightButton.setText(mRightText);
        mRightButton.setBackgroundResource(R.drawable.leu_selector_btn_right);
        mRightButton.setTextColor(getResources().getColor(R.color.leu_purple));
        mRightButton.setPadding(0, 0, 0, 0);
        mRightButton.setSelected(false);
        // A width of 0 with weight 1 for each button makes the two buttons split the layout's
        // width in half.
        addView(mLeftButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(mRightButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mLeftButton.setSelected(true);
                mLeftButton.setTextColor(getResources().getColor(R.color.leu_white));
                mRightButton.setSelected(false);
                mRightButton.setTextColor(getResources().getColor(R.color.leu_purple));
                // The listener fires on every click, even when the clicked button was already
                // selected.
                if (mListener != null) {
                    mListener.leftClick();
                }
            }
        });
        mRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mLeftButton.setSelected(false);
                mLeftButton.setTextColor(getResources().getColor(R.color.leu_purple));
                mRightButton.setSelected(true);
                mRightButton.setTextColor(getResources().getColor(R.color.leu_white));
                if (mListener != null) {
                    mListener.rightClick();
                }
            }
        });
    }


    public interface towSelectButtonClickListener {
        void leftClick();

        void rightClick();
    }

    public void setOnTopbarClickListener(towSelectButtonClickListener mListener) {
        this.mListener = mListener;
    }
}
