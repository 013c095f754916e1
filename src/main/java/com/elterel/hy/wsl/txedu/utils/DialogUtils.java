package com.elterel.hy.wsl.txedu.utils;

import android.view.View;

import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;

/**
 * Helpers of the confirm dialogs.
 */
public class DialogUtils {

    /** Listener of a confirm dialog that only needs its confirm button: cancel closes the dialog. */
    public abstract static class ConfirmListener implements BaseConfirmCancelDialogFragment.OnButtonClickListener {

        @Override
        public void onCancelClickListener(View contentView, BaseConfirmCancelDialogFragment fragment) {
            fragment.dismiss();
        }
    }
}
