package com.elterel.modules.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elterel.modules.widget.commentwidget.CommentBox;

/**
 * Keeps which row (and which view in it) the comment box was opened for, and scrolls the list so
 * that view sits right above the box once the keyboard is up.
 */
public class CircleViewHelper {
    private View mCommentAnchorView;
    private int mCommentItemDataPosition = -1;

    /**
     * @param activity the screen holding the list and the comment box
     */
    public CircleViewHelper(Activity activity) {
    }

    public void setCommentAnchorView(View anchorView) {
        mCommentAnchorView = anchorView;
    }

    public void setCommentItemDataPosition(int position) {
        mCommentItemDataPosition = position;
    }

    /**
     * Position of the row being commented, -1 before any.
     */
    public int getCommentItemDataPosition() {
        return mCommentItemDataPosition;
    }

    /**
     * Scrolls the list so the bottom of the anchor meets the top of the open comment box. For a
     * comment on a post (CommentBox.TYPE_COMMENT) the whole row is aligned, for a reply the
     * comment replied to.
     *
     * @return the view aligned, null when there is none or the box is closed
     */
    public View alignCommentBoxToView(RecyclerView list, CommentBox commentBox, int commentType) {
        if (mCommentAnchorView == null || commentBox.getVisibility() != View.VISIBLE) {
            return null;
        }
        View target = mCommentAnchorView;
        if (commentType == CommentBox.TYPE_COMMENT) {
            View row = list.findContainingItemView(mCommentAnchorView);
            if (row != null) {
                target = row;
            }
        }
        int[] targetLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        int[] boxLocation = new int[2];
        commentBox.getLocationInWindow(boxLocation);
        int dy = targetLocation[1] + target.getHeight() - boxLocation[1];
        list.smoothScrollBy(0, dy);
        return target;
    }
}
