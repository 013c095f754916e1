/*
 * Shows one common-question row in a list: its title, an unread marker, and a click handler that
 * broadcasts the row through mRxManage under the tag "click_common_question". The base holder
 * calls onBindViewHolder, which casts the item and delegates to bindData, while getType supplies
 * the row layout.
 */
package com.elterel.hy.wsl.txedu.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.CommonQuestionBean;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

public class CommonQuestionViewHolder extends BaseViewHolder {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.imgUnRead)
    ImageView imgUnRead;

    public CommonQuestionViewHolder(View itemView) {
        super(itemView);
    }

    private void sendClickEvent(CommonQuestionBean data, View view) {
        // The adapter position is read when the click happens, not when the row was bound, so it
        // follows any moves since binding.
        mRxManage.post("click_common_question", new EventUpdateBean(
                getAdapterPosition(), data));
    }

    public void bindData(View itemView, final CommonQuestionBean data) {
        title.setText(data.title);

        // Only the exact string "0" shows the unread marker; null or any other value hides it with
        // GONE, which also frees its layout space.
        if ("0".equals(data.isread)) {
            imgUnRead.setVisibility(View.VISIBLE);
        } else {
            imgUnRead.setVisibility(View.GONE);
        }

        // Re-binding replaces the listener, so a recycled row always posts the data it was most
        // recently bound to.
        itemView.setOnClickListener(v -> sendClickEvent(data, v));
    }

    @Override
    public int getType() {
        return R.layout.item_common_question;
    }

    @Override
    public void onBindViewHolder(View itemView, Object item) {
        // Throws ClassCastException if the adapter gives this holder anything other than a
        // CommonQuestionBean.
        bindData(itemView, (CommonQuestionBean) item);
    }
}
