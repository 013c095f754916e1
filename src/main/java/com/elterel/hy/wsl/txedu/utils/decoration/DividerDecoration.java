/*
 * Each row gets a gap the size of the divider's thickness at its bottom or right (getItemOffsets),
 * and onDraw paints the divider into that gap. thickness() derives the gap from the drawable's
 * intrinsic size along the list direction, so the offsets and the painted bounds agree. A null
 * divider, for example a theme with no list divider, leaves no gap and draws nothing.
 */
package com.elterel.hy.wsl.txedu.utils.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the rows of a RecyclerView: orientation 1 (vertical list) draws a line under
 * each row, 0 (horizontal list) a line right of each row. The divider is the given drawable, or
 * the theme's list divider.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private static final int HORIZONTAL_LIST = 0;
    private static final int VERTICAL_LIST = 1;

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerDecoration(Context context, int orientation) {
        this(context, orientation, themeDivider(context));
    }

    public DividerDecoration(Context context, int orientation, int drawableId) {
        this(context, orientation, ContextCompat.getDrawable(context, drawableId));
    }

    public DividerDecoration(Context context, int orientation, Drawable divider) {
        mOrientation = orientation;
        mDivider = divider;
    }

    /**
     * The TypedArray from obtainStyledAttributes must be recycled after use, so the drawable is
     * read out before recycle.
     */
    private static Drawable themeDivider(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        return divider;
    }

    private int thickness() {
        if (mDivider == null) {
            return 0;
        }
        // Any orientation other than 1 measures the width. A drawable with no intrinsic size, such
        // as a ColorDrawable reporting -1, still gets 1 pixel, so the line stays visible.
        int size = mOrientation == VERTICAL_LIST ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int size = thickness();
        // getChildCount counts only the rows currently laid out, so rows off screen are not drawn.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL_LIST) {
                // The line starts at the row's bottom edge plus its bottom margin and adds the
                // translation, so it moves with the row during item animations.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, thickness());
        } else {
            outRect.set(0, 0, thickness(), 0);
        }
    }
}
