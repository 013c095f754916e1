/*
 * Builds a bottom sheet in code: a white vertical LinearLayout with one centred TextView row per
 * item and a trailing cancel row, set as the popup's content. Each item row's click handler closes
 * the popup, then passes its index to the listener field. That field is read at click time, so it
 * may be set after construction. show() places the sheet at the bottom of the anchor's window.
 */
package com.elterel.hy.wsl.txedu.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Choice sheet at the bottom of the screen: one row per item (optionally in its own colour
 * resource) and a 取消 row; tapping item i closes the sheet and hands i to the listener.
 */
public class ShowSelectPopupWindow extends PopupWindow {
    private onItemPopClickListener listener;

    public ShowSelectPopupWindow(Activity activity, String[] items) {
        this(activity, items, null);
    }

    public ShowSelectPopupWindow(Activity activity, String[] items, int[] colorIds) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.length; i++) {
            TextView row = row(activity, items[i]);
            // colorIds may be null or shorter than items; rows without an entry keep the default
            // text colour. Entries are colour resource ids, resolved through ContextCompat.
            if (colorIds != null && i < colorIds.length) {
                row.setTextColor(ContextCompat.getColor(activity, colorIds[i]));
            }
            // Copied into a final local so each click lambda keeps its own index; the loop
            // variable cannot be captured.
            final int position = i;
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onItemPopClickListener(position);
                }
            });
            content.addView(row);
        }
        TextView cancel = row(activity, "取消");
        cancel.setOnClickListener(v -> dismiss());
        content.addView(cancel);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets back close the sheet, and together with outside-touchable and a
        // background, a tap outside closes it too.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView row(Activity activity, String text) {
        TextView row = new TextView(activity);
        // 14 dp of padding, in pixels, on every side of a row.
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    public void setOnItemPopClickListener(onItemPopClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public interface onItemPopClickListener {
        void onItemPopClickListener(int position);
    }
}
