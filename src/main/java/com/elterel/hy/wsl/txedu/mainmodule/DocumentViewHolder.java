/*
 * Renders one document-workflow row, either pending or handled, and opens a matching web page when
 * the title is tapped. bindData takes the node id from FK_Node for pending rows or FK_Node_Second
 * for handled ones. It shows a type header on the first row or when the bean starts a new type,
 * sets label, flag and color by node and state, and installs a click listener. The listener builds
 * a page title and, through buildUrl, an address whose page file depends on the node and the row
 * state. It then starts IncludeWebActivity with both values in a bundle.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.DocumentBean;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

public class DocumentViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.iv_type)
    ImageView mIvType;
    @BindView(R.id.flag)
    ImageView mFlag;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.ll_type)
    LinearLayout mLlType;
    @BindView(R.id.line)
    ImageView mLine;

    public DocumentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getType() {
        return R.layout.adapter_administration_document;
    }

    @Override
    public void onBindViewHolder(View itemView, Object o) {
        bindData(itemView, (DocumentBean) o);
    }

    /**
     * An empty fid or flowId becomes "0"; rowId, workId and nodeId go in as given, and the user id
     * comes from the current UserInfo. Pending rows use the plain page names and handled rows the
     * names ending in 1; for example, node 14903 when handled gives huiqian1.aspx. An unlisted
     * node leaves page empty, so the query follows the base address directly. A null nodeId would
     * make the switch throw, but bindData only calls this with a non-empty id.
     */
    private String buildUrl(boolean isLeft, String fid, String flowId, String nodeId, String rowId, String workId) {

        fid = TextUtils.isEmpty(fid) ? "0" : fid;
        flowId = TextUtils.isEmpty(flowId) ? "0" : flowId;

        UserInfo userInfo = BellSchApplication.getUserInfo();
        String url = "http://edu-portal.example/";
        String page = "";
        if (isLeft) {
            switch (nodeId) {
                // 签发：14904
                case "14904":
                    page = "view/webwd/qianfa.aspx?";
                    break;
                // 会签：14903
                case "14903":
                    page = "view/webwd/huiqian.aspx?";
                    break;
                // 审核：14902
                case "14902":
                    page = "view/webwd/shenhe.aspx?";
                    break;
                // 批阅：15003
                case "15003":
                    page = "view/webwd/piyue.aspx?";
                    break;
                // 拟办：15002
                case "15002":
                    page = "view/webwd/niban.aspx?";
                    break;
            }
        } else {
            switch (nodeId) {
                // 签发：14904
                case "14904":
                    page = "view/webwd/qianfa1.aspx?";
                    break;
                // 会签：14903
                case "14903":
                    page = "view/webwd/huiqian1.aspx?";
                    break;
                // 审核：14902
                case "14902":
                    page = "view/webwd/shenhe1.aspx?";
                    break;
                // 批阅：15003
                case "15003":
                    page = "view/webwd/piyue1.aspx?";
                    break;
                // 拟办：15002
                case "15002":
                    page = "view/webwd/niban1.aspx?";
                    break;
            }
        }
        url = url + page + "id=%1$s&WorkID=%2$s&FID=%3$s&FK_flow=%4$s&fk_node=%5$s&userid=%6$s";
        // Example: rowId 5, workId 7, empty fid and flowId, pending node 14902 give the base
        // address plus
        // "view/webwd/shenhe.aspx?id=5&WorkID=7&FID=0&FK_flow=0&fk_node=14902&userid=" and the
        // user id.
        url = String.format(url, rowId, workId, fid, flowId, nodeId, userInfo.getUserId());

        return url;
    }

    public void bindData(View view, final DocumentBean bean) {
        // isLeft drives every pending-or-handled choice below: the node field, label string, flag
        // icon, text color, page title and page file.
        String nodeId = "";
        if (bean.isLeft()) {
            nodeId = bean.getFK_Node();
        } else {
            nodeId = bean.getFK_Node_Second();
        }
        final String finalNodeId = nodeId;
        String type = "";
        // Without a node id, the row gets no type header, label or click handler; the header is
        // hidden and the title text below is set.
        if (!TextUtils.isEmpty(nodeId)) {
            // Only the first row and rows flagged isNextType show the header, so consecutive rows
            // of one type share a single header.
            if (getAdapterPosition() == 0 || bean.isNextType()) {
                mLlType.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
            } else {
                mLlType.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
            }
            switch (nodeId) {
                case "14904":
                    type = "签发";
                    break;

                case "14903":
                    type = "会签";
                    break;

                case "14902":
                    type = "审核";
                    break;

                case "15003":
                    type = "批阅";
                    break;

                case "15002":
                    type = "拟办";
                    break;

            }
            // All five node types share this icon; only the label text differs. An unlisted node
            // leaves type empty, and the label is formatted with an empty string.
            mIvType.setImageResource(R.drawable.document_wait_qianfa);
            if (bean.isLeft()) {
                mTvType.setText(String.format(itemView.getContext().getResources().getString(R.string.wait_document), type));
                mFlag.setImageResource(R.drawable.flag_document_todo);
                mTvType.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.document_wait_check));
            } else {
                mTvType.setText(String.format(itemView.getContext().getResources().getString(R.string.ed_document), type));
                mFlag.setImageResource(R.drawable.flag_document_done);
                // Handled rows use a fixed opaque green ARGB value instead of a color resource.
                mTvType.setTextColor(0xFF44CD00);
            }

            final String finalType = type;
            mTvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), IncludeWebActivity.class);
                    Bundle bundle = new Bundle();
                    String title = "";
                    boolean isWait = false;
                    if (bean.isLeft()) {
                        // When the node isn't one of the five known ids, the title falls back to
                        // generic document or "handled" text.
                        title = !TextUtils.isEmpty(finalType) ? "公文" + finalType : "公文管理";
                        isWait = true;
                    } else {
                        title = !TextUtils.isEmpty(finalType) ? "已" + finalType : "已处理";
                        isWait = false;
                    }

                    bundle.putString("title", title);
                    bundle.putString("add", "False");
                    // Uses the node id captured at bind time rather than re-reading it from the
                    // bean on click.
                    bundle.putString("url", buildUrl(isWait, bean.getFID(), bean.getFK_Flow(), finalNodeId, bean.getRow_ID(), bean.getWorkID()));
                    intent.putExtras(bundle);
                    // Setting 0 replaces any flags on the intent with none.
                    int flag = 0;
                    intent.setFlags(flag);
                    itemView.getContext().startActivity(intent);
                }
            });

        } else {
            mLlType.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            // Holders are reused, so clearing the listener stops a row with no node from opening
            // the page of an earlier bound item.
            mTvContent.setOnClickListener(null);
        }
        mTvContent.setText(bean.getTxtTitle());

    }
}
