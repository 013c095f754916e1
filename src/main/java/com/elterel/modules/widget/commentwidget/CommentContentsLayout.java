/*
 * Keeps one CommentWidget child per comment of a list row and routes taps on those children to the
 * two listeners. addComments resizes the child list to the comment count and reuses existing
 * widgets, so a recycled row does not rebuild its views; every widget shares the same two listener
 * objects. The row position is held in one field for the whole layout and read only when a tap
 * happens, so setPosition must be called on each bind before the user can tap.
 */
package com.elterel.modules.widget.commentwidget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The comments of one list row, one CommentWidget each. A tap reports the row position (set with
 * setPosition) and the tapped comment; a long press reports the comment.
 */
public class CommentContentsLayout extends LinearLayout {

    public interface OnCommentItemClickListener {
        void onCommentWidgetClick(int position, @NonNull CommentWidget commentWidget);
    }

    public interface OnCommentItemLongClickListener {
        /**
         * @return true when the long press was handled
         */
        boolean onCommentWidgetLongClick(@NonNull CommentWidget commentWidget);
    }

    /**
     * Row index reported with every tap; all child widgets share it, and only setPosition changes
     * it.
     */
    private int mPosition;
    private OnCommentItemClickListener mOnCommentItemClickListener;
    private OnCommentItemLongClickListener mOnCommentItemLongClickListener;

    private final OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnCommentItemClickListener != null) {
                // The cast holds because only CommentWidgets, created in addComments, get this
                // listener.
                mOnCommentItemClickListener.onCommentWidgetClick(mPosition, (CommentWidget) v);
            }
        }
    };

    private final OnLongClickListener mLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Without a listener this returns false, so the long press is not consumed and normal
            // view handling goes on.
            return mOnCommentItemLongClickListener != null
                    && mOnCommentItemLongClickListener.onCommentWidgetLongClick((CommentWidget) v);
        }
    };

    public CommentContentsLayout(Context context) {
        this(context, null);
    }

    public CommentContentsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setOnCommentItemClickListener(OnCommentItemClickListener listener) {
        mOnCommentItemClickListener = listener;
    }

    public void setOnCommentItemLongClickListener(OnCommentItemLongClickListener listener) {
        mOnCommentItemLongClickListener = listener;
    }

    /**
     * Shows the comments in their order, reusing the widgets already there.
     *
     * @return false when there is no comment to show
     */
    public boolean addComments(List<? extends IComment> comments) {
        int count = comments == null ? 0 : comments.size();
        // Extra widgets are dropped from the end. A null list counts as zero, so all children are
        // removed and the method returns false.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            CommentWidget widget;
            // Reuse assumes every child is a CommentWidget added here; the cast fails for any
            // other child view.
            if (i < getChildCount()) {
                widget = (CommentWidget) getChildAt(i);
            } else {
                widget = new CommentWidget(getContext());
                widget.setOnClickListener(mClickListener);
                widget.setOnLongClickListener(mLongClickListener);
                addView(widget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            widget.setCommentPosition(i);
            widget.setCommentText(comments.get(i));
        }
        return count > 0;
    }
}
