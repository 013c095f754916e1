package com.elterel.modules.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of an activity: the window's visible frame shrinks while the keyboard
 * covers part of it.
 */
public class KeyboardControlMnanager {

    public interface OnKeyboardStateChangeListener {
        /**
         * @param keyboardHeight height the keyboard takes, 0 when hidden
         * @param isVisible      whether the keyboard shows
         */
        void onKeyboardChange(int keyboardHeight, boolean isVisible);
    }

    /**
     * The listener hears each change between shown and hidden (and each change of the height
     * while shown). A covered part of more than a quarter of the window counts as keyboard.
     */
    public static void observerKeyboardVisibleChange(Activity activity, final OnKeyboardStateChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect mRect = new Rect();
            private int mLastHeight = 0;

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(mRect);
                int windowHeight = decorView.getRootView().getHeight();
                int covered = windowHeight - mRect.bottom;
                int keyboardHeight = covered > windowHeight / 4 ? covered : 0;
                if (keyboardHeight != mLastHeight) {
                    mLastHeight = keyboardHeight;
                    if (listener != null) {
                        listener.onKeyboardChange(keyboardHeight, keyboardHeight > 0);
                    }
                }
            }
        });
    }
}
