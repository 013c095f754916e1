/*
 * Shows a small, undimmed popup from a layout the caller chooses, with like, comment and optional
 * share text views, and forwards each tap to a single onChildClickListener before closing.
 * initViews wires the views found in that layout to onClick, which picks the callback by view id.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterel.modules.R;
import com.zyyoona7.lib.BaseCustomPopup;

public class MorePopup extends BaseCustomPopup implements View.OnClickListener {

    private static final String TAG = MorePopup.class.getSimpleName();
    private TextView mIdTxtZan;
    private onChildClickListener onChildClickListener;
    private TextView mIdTxtComment;
    private TextView mIdTxtShare;
    /**
     * This is the layout resource given to the constructor and set as the content view in
     * initAttributes.
     */
    private final int mLayout;

    public MorePopup(Context context, int resLayout) {
        super(context);
        mLayout = resLayout;
    }

    @Override
    protected void initAttributes() {

        setContentView(mLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(false);
        //动画
        setAnimationStyle(R.style.leu_RightPopAnim);
    }

    @Override
    protected void initViews(View view) {
        mIdTxtZan = (TextView) getView(R.id.id_txt_zan);
        mIdTxtComment = (TextView) getView(R.id.id_txt_comment);
        mIdTxtShare = (TextView) getView(R.id.id_txt_share);
        mIdTxtZan.setOnClickListener(this);
        mIdTxtComment.setOnClickListener(this);
        // The share view may be missing from the supplied layout, so it is wired only when found;
        // the zan and comment views must exist.
        if(mIdTxtShare!=null){
            mIdTxtShare.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener must be set before the first tap, because it is called here without a null
        // check.
        int id = v.getId();
        if (id == R.id.id_txt_zan) {
            onChildClickListener.onZanClick();
        } else if (id == R.id.id_txt_comment) {
            onChildClickListener.onCommentClick();
        }else if (id == R.id.id_txt_share) {
            onChildClickListener.onShareClick();
        }
        // Every click routed here dismisses the popup, whether or not the id matched.
        dismiss();
    }

    public interface onChildClickListener {
        void onZanClick();

        void onCommentClick();

        void onShareClick();
    }

    public void setOnChildClickListener(onChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }
}
