// Stand-in for PictureSelector 2.x (com.luck.picture.lib.dialog.PictureCustomDialog): a centred
// dialog of the given size, layout and theme; the caller looks up and wires its views.
package com.luck.picture.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class PictureCustomDialog extends Dialog {

    public PictureCustomDialog(Context context, int width, int height, int layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }
}
