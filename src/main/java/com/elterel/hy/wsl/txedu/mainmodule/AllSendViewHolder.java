/*
 * Row holder that fills one sent item's title and reformatted send time; getType names the row
 * layout it expects.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.TSendInfo;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

public class AllSendViewHolder extends BaseViewHolder {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.timeTV)
    TextView timeTV;

    public AllSendViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getType() {
        return R.layout.listview_item_allsend;
    }

    @Override
    public void onBindViewHolder(View itemView, Object o) {
        bindData(itemView, (TSendInfo) o);
    }

    public void bindData(final View view, TSendInfo tSendInfo) {
        // The "T" in the server datetime becomes a space before formatting. Afterwards every Y and
        // M becomes "-" and every D a space, so formatter output such as 2Y3M4D turns into 2-3-4
        // followed by a space.
        String dateTime = DateUtils.formatDate(tSendInfo.datetime.replace("T", " ")).replace("Y", "-").replace("M", "-").replace("D", " ");

        title.setText(tSendInfo.title);
        timeTV.setText(dateTime);
    }


}
