/*
 * Inserts an empty full-window child view into the activity's decor view and forwards each of that
 * view's size changes to one listener. The view has no reference kept outside the decor view, and
 * the listener is fixed when the notifier is built.
 */
package com.elterel.modules.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tells the listener whenever the activity's window changes size (for example on rotation): an
 * empty view filling the window reports its size changes.
 */
public class WindowSizeChangeNotifier {

    public interface OnWindowSizeChangedListener {
        void onWindowSizeChanged(int w, int h, int oldw, int oldh);
    }

    public WindowSizeChangeNotifier(Activity activity, OnWindowSizeChangedListener listener) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Index 0 puts the view first in draw order, behind the content already there.
        // MATCH_PARENT in both directions makes its size follow the decor view's, so each window
        // resize reaches onSizeChanged; on the first layout oldw and oldh are 0.
        decorView.addView(new SizeView(activity, listener), 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static class SizeView extends View {
        private final OnWindowSizeChangedListener mListener;

        SizeView(Context context, OnWindowSizeChangedListener listener) {
            super(context);
            mListener = listener;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // A null listener is accepted, and size changes are then ignored.
            if (mListener != null) {
                mListener.onWindowSizeChanged(w, h, oldw, oldh);
            }
        }
    }
}
