/*
 * Shows a full-screen signature popup over a dimmed background, built from its own layout with a
 * SignView, a rewrite button and an OK button. The context must be an Activity, because the
 * constructor casts it for inflation. Callers construct it, optionally register an
 * OnSignCompleteListener, then call show. Tapping OK passes the signature bitmap to the listener
 * and closes the popup, and a click on the content view's own background also closes it.
 */
package com.elterel.utils.sign;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elterel.utils.R;

public class SignPopWin extends PopupWindow implements View.OnClickListener {

    private final Context mContext;
    private final View mContentView;

    private SignView signView;

    private OnSignCompleteListener onSignCompleteListener;


    public SignPopWin(Context context) {
        mContext    = context;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Focusable lets the popup receive input, and touches outside it are not used to dismiss
        // it.
        setFocusable(true);
        setOutsideTouchable(false);
        // ARGB colour with alpha 0x7f (about half opacity) over black, dimming whatever lies
        // behind the popup.
        setBackgroundDrawable(new ColorDrawable(0x7f000000));

        mContentView = inflateView((Activity)mContext, R.layout.sign_pop);
        setContentView(mContentView);
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        signView = (SignView) mContentView.findViewById(R.id.sign_view);
        mContentView.findViewById(R.id.id_btn_rewrite).setOnClickListener(this);
        mContentView.findViewById(R.id.id_btn_sign_ok).setOnClickListener(this);

    }

    /**
     * Returns the content view inflated in the constructor
     *
     * @return PopupWindow content View
     */
    public View getContentView() {
        return mContentView;
    }

    /**
     * Inflates with no parent, so the popup's size comes from the setWidth and setHeight calls
     * rather than from the root's XML layout params.
     */
    public static View inflateView(ContextThemeWrapper context, int resource) {
        return LayoutInflater.from(context).inflate(resource, null);
    }

    public void show() {
        showAtLocation(mContentView, Gravity.CENTER, 0 ,0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id== R.id.id_btn_rewrite) {
            signView.erase();
        }

        if (id == R.id.id_btn_sign_ok){
            // Without a listener, OK does nothing and the popup stays open; with one, the bitmap
            // is delivered before dismiss.
            if (onSignCompleteListener == null){
                return;
            }

            onSignCompleteListener.onSignComplete(signView.getSignBitmap());
            dismiss();
        }
    }

    public interface OnSignCompleteListener{
        void onSignComplete(Bitmap bmp);
    }

    public void setOnSignCompleteListener(OnSignCompleteListener l){
        onSignCompleteListener = l;
    }
}
