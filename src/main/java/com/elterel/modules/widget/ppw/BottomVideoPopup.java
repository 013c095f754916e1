/*
 * Bottom sheet with record, select and cancel entries. A record or select tap is forwarded to
 * onItemClickListener, and every tap dismisses the sheet.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elterel.modules.R;
import com.zyyoona7.lib.BaseCustomPopup;

public class BottomVideoPopup extends BaseCustomPopup implements View.OnClickListener {
    private TextView mIdTxtRecord;
    private TextView mIdTxtSelect;
    private Button mIdBtnCancel;
    private onItemClickListener onItemClickListener;

    public BottomVideoPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_video);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }

    @Override
    protected void initViews(View view) {
        //初始化控件
        mIdTxtRecord = (TextView) getView(R.id.id_txt_record);
        mIdTxtSelect = (TextView) getView(R.id.id_txt_select);
        mIdBtnCancel = (Button) getView(R.id.id_btn_cancel);
        //初始化监听
        mIdTxtRecord.setOnClickListener(this);
        mIdTxtSelect.setOnClickListener(this);
        mIdBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.id_txt_record) {
            // No null check is made here, so setOnItemClickListener must be called before the
            // sheet is shown.
            onItemClickListener.onRecordClick();
        } else if (vId == R.id.id_txt_select) {
            onItemClickListener.onSelectClick();
        } else if (vId == R.id.id_btn_cancel) {
        }
        // Runs for every click, cancel included, after any listener call has returned.
        dismiss();
    }

    public void setOnItemClickListener(onItemClickListener l) {
        this.onItemClickListener = l;
    }

    public interface onItemClickListener {
        void onRecordClick();

        void onSelectClick();
    }
}
