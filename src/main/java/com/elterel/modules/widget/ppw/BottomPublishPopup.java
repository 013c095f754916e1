/*
 * Bottom sheet with picture, camera, record and cancel entries. Each tap goes to
 * onItemClickListener and then the sheet is dismissed. The record entry is shown only when the
 * type passed to the constructor is 2.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elterel.modules.R;
import com.zyyoona7.lib.BaseCustomPopup;

public class BottomPublishPopup extends BaseCustomPopup implements View.OnClickListener {
    private TextView mIdTxtTextPic;
    private TextView mIdTxtCamera;
    private TextView mIdBtnRecord;
    private Button mIdBtnCancel;
    private onItemClickListener onItemClickListener;
    private int mType;
    private static final String TAG = "BottomPublishPopup";

    public BottomPublishPopup(Context context, int type) {
        super(context);
        mType = type;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_publish);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }

    @Override
    protected void initViews(View view) {
        //初始化控件
        mIdTxtTextPic = (TextView) getView(R.id.id_txt_text_pic);
        mIdTxtCamera = (TextView) getView(R.id.id_txt_camera);
        mIdBtnRecord = (TextView) getView(R.id.id_txt_record);
        mIdBtnCancel = (Button) getView(R.id.id_btn_cancel);
        //初始化监听
        mIdTxtTextPic.setOnClickListener(this);
        mIdTxtCamera.setOnClickListener(this);
        mIdBtnRecord.setOnClickListener(this);
        mIdBtnCancel.setOnClickListener(this);
        // Any type other than 2, including 0, hides the record entry, so onAudioClick can only
        // fire for type 2.
        if (mType != 2) {
            mIdBtnRecord.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.id_txt_text_pic) {
            // No null check is made here, so a listener must be set before any option can be
            // tapped.
            onItemClickListener.onImgClick();
        } else if (vId == R.id.id_txt_camera) {
            onItemClickListener.onVideoClick();
        } else if (vId == R.id.id_txt_record) {
            onItemClickListener.onAudioClick();
        } else if (vId == R.id.id_btn_cancel) {
        }
        // Every click, cancel included, closes the sheet after the listener has run.
        dismiss();
    }

    public void setOnItemClickListener(onItemClickListener l) {
        this.onItemClickListener = l;
    }

    public interface onItemClickListener {
        void onImgClick();

        void onVideoClick();

        /**
         * Has an empty default, so implementers that never use type 2 need not override it.
         */
        default void onAudioClick() {
        }
    }
}
