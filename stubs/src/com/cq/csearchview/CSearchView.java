// Stand-in for CSearchView (com.cq.csearchview), which no registry serves: a search box that is a
// search button while closed; the button opens a text field with a close button, and closing
// empties the field. getEditText() gives the field whose text the caller reads.
package com.cq.csearchview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CSearchView extends LinearLayout {

    private final ImageView mSearchButton;
    private final EditText mEditText;
    private final ImageView mCloseButton;
    private OnStatusChangeListener mListener = new OnStatusChangeListener();

    public CSearchView(Context context) {
        this(context, null);
    }

    public CSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setVisibility(GONE);
        mCloseButton = new ImageView(context);
        mCloseButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mCloseButton.setVisibility(GONE);
        mSearchButton = new ImageView(context);
        mSearchButton.setImageResource(android.R.drawable.ic_menu_search);
        addView(mEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(mCloseButton);
        addView(mSearchButton);
        mSearchButton.setOnClickListener(v -> open());
        mCloseButton.setOnClickListener(v -> close());
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        mListener = listener;
    }

    public EditText getEditText() {
        return mEditText;
    }

    private void open() {
        mSearchButton.setVisibility(GONE);
        mEditText.setVisibility(VISIBLE);
        mCloseButton.setVisibility(VISIBLE);
        mEditText.requestFocus();
        mListener.onSearchOpen();
    }

    private void close() {
        mListener.onSearchCloseStart();
        mEditText.setText("");
        mEditText.setVisibility(GONE);
        mCloseButton.setVisibility(GONE);
        mSearchButton.setVisibility(View.VISIBLE);
        mListener.onSearchClosed();
    }
}
