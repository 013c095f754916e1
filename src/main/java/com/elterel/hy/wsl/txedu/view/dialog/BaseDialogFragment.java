/*
 * Base for the app's dialog fragments. It makes the window title-less, closes the dialog on the
 * back key and applies a cancelable flag chosen before creation. In onStart it sizes the window to
 * 90% of screen width with wrap-content height. Subclasses supply initView and initEvent, and the
 * subclasses here call super.onCreateView first so this setup runs.
 */
package com.elterel.hy.wsl.txedu.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 基dialog
 */

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Starts as false and is read only in onCreateView, so setIsCancelOutSide has an effect only
     * when called before the view is created.
     */
    private boolean isCancel = false;

    public abstract void initEvent();

    public abstract void initView();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, so this runs at
        // the start of view creation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Closes the dialog on back even when setCancelable(false) would otherwise
                    // block it. Returning false leaves the event unconsumed.
                    dialog.dismiss();
                }
                return false;
            }
        });
        setCancelable(isCancel);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onStart() {
        super.onStart();
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        // For example, a screen 1080 px wide gives a 972 px dialog; subclasses may override this.
        getDialog().getWindow().setLayout(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setIsCancelOutSide(boolean isCancel) {
        this.isCancel = isCancel;
    }
}
