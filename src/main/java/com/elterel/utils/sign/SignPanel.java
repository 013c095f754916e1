/*
 * Hosts a signature-drawing SignView inside an inflated layout with a rewrite button and a submit
 * button. The constructor inflates the layout into the panel and wires both buttons. A submit
 * click goes through a listener check and an emptiness check on the SignView, then hands the
 * signature bitmap to the registered SignPanelSubmitListener.
 */
package com.elterel.utils.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elterel.utils.R;

public class SignPanel extends RelativeLayout {

    private View rootView;
    private SignView signView;

    /**
     * Receives the drawn signature from SignView.getSignBitmap, and only when submit passes both
     * checks.
     */
    public interface SignPanelSubmitListener{
        void onSignPanelSubmit(Bitmap bitmap);
    }

    private SignPanelSubmitListener submitListener;


    public SignPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context){
        // Passing this as the parent attaches the inflated layout to the panel, so rootView is the
        // panel itself and later findViewById calls search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.sign_panel,this);
        signView = (SignView)rootView.findViewById(R.id.sign_view);
        signView.setShowHint(true);
        setReWrite();
        setSubmit();
    }

    private void setReWrite(){
        rootView.findViewById(R.id.btn_rewrite).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                signView.erase();
            }
        });
    }

    private void setSubmit(){
        rootView.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a submit click does nothing, not even the
                // empty-signature toast.
                if (submitListener == null){
                    return;
                }

                // An empty signature shows a long toast and stops, so the listener never receives
                // a blank bitmap.
                if (signView.getEmpty()){
                    Toast.makeText(getContext(), "签名不能为空", Toast.LENGTH_LONG).show();
                    return;
                }

                submitListener.onSignPanelSubmit(signView.getSignBitmap());
            }
        });
    }

    public void setSubmitListener(SignPanelSubmitListener listener){
        submitListener = listener;
    }

}
