/*
 * Fills one growth-record row from a GrowthRecordInfo: the date split into day and year.month,
 * HTML-rendered title and content, the tag name, and an optional image grid whose taps open
 * PhotoVPagerActivity at that image. Share and delete taps do no work here; each posts an event
 * through mRxManage for a subscriber to handle. onBindViewHolder casts the bound object, so it
 * must be a GrowthRecordInfo.
 */
package com.elterel.hy.wsl.txedu.mainmodule.growth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.images.PhotoVPagerActivity;
import com.elterel.hy.wsl.txedu.info.GrowthRecordInfo;
import com.elterel.hy.wsl.txedu.mainmodule.ImageGridAdapter;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;
import com.elterel.hy.wsl.txedu.view.WrapGridView;

public class GrowthRecordViewHolder extends BaseViewHolder {

    @BindView(R.id.yearTV)
    TextView yearTV;
    @BindView(R.id.dayTV)
    TextView dayTV;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.gridView)
    WrapGridView gridView;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.share)
    RelativeLayout share;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.txt_share)
    ImageView txt_share;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;


    public GrowthRecordViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getType() {
        return R.layout.listview_item_growthrecord;
    }

    @Override
    public void onBindViewHolder(View itemView, Object data) {
        fillData(itemView, (GrowthRecordInfo)data);
    }

    public void fillData(View convertView, final GrowthRecordInfo entity) {
        // The time must be non-null. Every "T" is dropped and the rest split on spaces; only a
        // two-part result is used, so "yyyy/MM/dd HH:mm" puts "dd" in dayTV and "yyyy.MM" in
        // yearTV. The date part then needs at least three "/" pieces or the indexing throws.
        String time_ = entity.getTime();
        time_ = time_.replace("T","");
        String[] times = time_.split(" ");
        if(times.length == 2){
            String[] dayAndTime = times[0].split("/");
            dayTV.setText(dayAndTime[2]);
            yearTV.setText(dayAndTime[0]+"."+dayAndTime[1]);

        }
        title.setText(HtmlUtils.fromHtml(entity.getTitle()));

        final String doname = BellSchApplication.getUserInfo().getDoname();
        // Splits on a literal "|", escaped because split takes a regex; the same array feeds both
        // the grid adapter and the pager, so grid positions match pager positions.
        final String[] images = entity.getImageUrl().split("\\|");
        // Hidden on every bind so a recycled row never keeps an earlier record's images; shown
        // again only when the image field is non-empty and, once trimmed, isn't the literal tested
        // below.
        gridView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(entity.getImageUrl()) && !"alse".equals(entity.getImageUrl().trim())) {
            gridView.setVisibility(View.VISIBLE);
            ImageGridAdapter adapter = new ImageGridAdapter(images,mContext,entity.getApiUrl(), doname,10);
            gridView.setWrapAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, PhotoVPagerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putInt("position", position);
                    bd.putStringArray("img", images);
                    bd.putString("apiurl", entity.getApiUrl());
                    intent.putExtras(bd);
                    mContext.startActivity(intent);
                }
            });
        }


        content.setText(HtmlUtils.fromHtml(entity.getContent()));
        final String markName = entity.getMarkName();
        type.setText(markName);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link carries the record's serid; when the record has an API url, the fixed
                // host prefix is swapped for the user's doname and passed through
                // ImageUtils2.formatUrl. getApiUrl must not be null here.
                String url_ = "http://cloud.school.example/view/homework/apps/growshare.aspx?id=" + entity.getSerid();
                if(entity.getApiUrl().length() !=0){
                    url_ = ImageUtils2.formatUrl(url_.replace("http://cloud.school.example",doname));
                }

               mRxManage.post("share_growth",new ShareInfo(url_,entity.getMarkName(),entity.getTitle()));
            }
        });

        // Set visible on each bind; the lambda captures this row's entity.
        iv_delete.setVisibility(View.VISIBLE);
        iv_delete.setOnClickListener(v -> sendDeleteEvent(entity, v));
    }

    private void sendDeleteEvent(GrowthRecordInfo entity, View v) {
        // The position comes from getAdapterPosition at tap time, not at bind time, and is posted
        // with the record's serid.
        mRxManage.post("delete_growth", new EventUpdateBean(getAdapterPosition(), entity.getSerid()));
    }
}
