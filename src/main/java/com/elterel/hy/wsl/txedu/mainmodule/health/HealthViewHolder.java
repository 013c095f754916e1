/*
 * Fills one list row from a HealthInfo record: height, weight, a vision line and a time. The list
 * passes the row's item to onBindViewHolder, which casts it and hands it to bindData. getType
 * reports the row layout this holder belongs to.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.info.HealthInfo;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

public class HealthViewHolder extends BaseViewHolder {
    @BindView(R.id.height)
    TextView height;
    @BindView(R.id.weight)
    TextView weight;
    @BindView(R.id.visionTV)
    TextView visionTV;
    @BindView(R.id.timeTV)
    TextView timeTV;

    public HealthViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The view argument is not read; all output goes to the four bound TextViews.
     */
    public void bindData(View view, HealthInfo healthInfo) {
        height.setText(healthInfo.getHeight());
        weight.setText(healthInfo.getWeight());
        // Vision counts as present only when it is non-empty and is not the literal text "null";
        // in any other case only the label prefix is shown.
        boolean str = !TextUtils.isEmpty(healthInfo.getVision()) & !("null".equals(healthInfo.getVision()));
        if (str) {
            SpannableString spannableString = new SpannableString("视力 : " + healthInfo.getVision());
            // The colour span starts right after the label prefix and runs to the end, so only the
            // value is tinted; a value "5.0" gets a span over its last three characters.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.navigationBar)), "视力 : ".length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            visionTV.setText(spannableString);
        } else {
            visionTV.setText("视力 : ");
        }
        // Every "T" is replaced by a space, so a timestamp with a T between its date and time
        // parts shows them separated by a space.
        timeTV.setText(healthInfo.getTime().replace("T", " "));
    }

    @Override
    public int getType() {
        return R.layout.listview_item_health_height;
    }

    @Override
    public void onBindViewHolder(View view, Object o) {
        // The cast throws ClassCastException if the item is not a HealthInfo.
        HealthInfo healthinfo = (HealthInfo) o;
        bindData(view, healthinfo);

    }
}
