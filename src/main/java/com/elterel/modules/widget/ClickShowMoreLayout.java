package com.elterel.modules.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that shows at most SHOW_LINES lines with a "全文" switch under it when it is longer;
 * the switch then reads "收起" and folds it again. The folded or unfolded state is kept per
 * state key, so a list row that is bound again shows the text as the user left it. The key is
 * the text's hash, handed to OnStateKeyGenerateListener (lists add the row position there).
 */
public class ClickShowMoreLayout extends LinearLayout {
    private static final int SHOW_LINES = 6;

    private static final int STATE_UNKNOWN = 0;
    private static final int STATE_SHORT = 1;
    private static final int STATE_FOLDED = 2;
    private static final int STATE_UNFOLDED = 3;

    /** Fold state per state key, shared by all rows. */
    private static final SparseIntArray STATES = new SparseIntArray();

    public interface OnStateKeyGenerateListener {
        /**
         * @param originKey the key this layout made from its text
         * @return the key the state is kept under
         */
        int onStateKeyGenerated(int originKey);
    }

    private TextView mContentView;
    private TextView mSwitchView;
    private OnStateKeyGenerateListener mOnStateKeyGenerateListener;
    private int mStateKey;

    public ClickShowMoreLayout(Context context) {
        this(context, null);
    }

    public ClickShowMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContentView = new TextView(context);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContentView.setTextColor(Color.parseColor("#333333"));
        mContentView.setLineSpacing(0, 1.1f);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSwitchView = new TextView(context);
        mSwitchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mSwitchView.setTextColor(Color.parseColor("#576B95"));
        mSwitchView.setPadding(0, (int) (4 * getResources().getDisplayMetrics().density), 0, 0);
        mSwitchView.setVisibility(GONE);
        mSwitchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = STATES.get(mStateKey) == STATE_FOLDED ? STATE_UNFOLDED : STATE_FOLDED;
                STATES.put(mStateKey, state);
                applyState(state);
            }
        });
        addView(mSwitchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnStateKeyGenerateListener(OnStateKeyGenerateListener listener) {
        mOnStateKeyGenerateListener = listener;
    }

    public void setText(CharSequence text) {
        if (text == null) {
            text = "";
        }
        int originKey = text.toString().hashCode();
        mStateKey = mOnStateKeyGenerateListener != null
                ? mOnStateKeyGenerateListener.onStateKeyGenerated(originKey) : originKey;
        mContentView.setText(text);
        int state = STATES.get(mStateKey, STATE_UNKNOWN);
        if (state != STATE_UNKNOWN) {
            applyState(state);
            return;
        }
        // the line count is known only after the text is laid out
        mContentView.setMaxLines(Integer.MAX_VALUE);
        mSwitchView.setVisibility(GONE);
        final int key = mStateKey;
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                if (key != mStateKey) {
                    return;
                }
                int measured = mContentView.getLineCount() > SHOW_LINES ? STATE_FOLDED : STATE_SHORT;
                STATES.put(key, measured);
                applyState(measured);
            }
        });
    }

    private void applyState(int state) {
        if (state == STATE_FOLDED) {
            mContentView.setMaxLines(SHOW_LINES);
            mSwitchView.setText("全文");
            mSwitchView.setVisibility(VISIBLE);
        } else if (state == STATE_UNFOLDED) {
            mContentView.setMaxLines(Integer.MAX_VALUE);
            mSwitchView.setText("收起");
            mSwitchView.setVisibility(VISIBLE);
        } else {
            mContentView.setMaxLines(Integer.MAX_VALUE);
            mSwitchView.setVisibility(GONE);
        }
    }
}
