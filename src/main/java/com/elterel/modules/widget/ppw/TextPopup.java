/*
 * Provides a popup holding a single text field, sized to its content and set up so the soft
 * keyboard can show while it is open; callers read and write the text through the field returned
 * by getStrokeET.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.elterel.modules.R;
import com.zyyoona7.lib.BaseCustomPopup;

public class TextPopup extends BaseCustomPopup {


    private EditText strokeET;

    public TextPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {

        setContentView(R.layout.leu_ppw_sketch_text);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusAndOutsideEnable(true);

        setBackgroundDimEnable(false);
        // Making the window focusable and requiring the input method lets the EditText take focus
        // and raise the keyboard, and adjust-resize keeps it in view above the keyboard.
        getPopupWindow().setFocusable(true);
        getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getPopupWindow().setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    @Override

    protected void initViews(View view) {
        // Stays null until initViews runs, so getStrokeET returns null before that.
        strokeET = (EditText) getView(R.id.text_pupwindow_et);
    }

    public EditText getStrokeET() {
        return strokeET;
    }
}
