/*
 * Shows one food entry in a list row: a round thumbnail of its first picture, its text as plain
 * text, and its date with a description. Tapping the row opens a detail screen. onBindViewHolder
 * casts the item to TFoodInfo and passes it to bindData, which fills the bound views. getType
 * names the row layout. The tap serializes the entry to JSON with mGson and passes it to
 * ModuleItemDetailActivity under EXTRA_DETAIL_JSON.
 */
package com.elterel.hy.wsl.txedu.mainmodule.food;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.bean.TFoodInfo;
import com.elterel.hy.wsl.txedu.mainmodule.course.ModuleItemDetailActivity;
import com.elterel.hy.wsl.txedu.utils.DateFormatUtils;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

public class AllFoodViewHolder extends BaseViewHolder {

    @BindView(R.id.icon)
    CircleImageView icon;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.content)
    TextView content;


    public AllFoodViewHolder(View itemView) {
        super(itemView);
    }

    private void openDetail(final TFoodInfo info, View view) {
        Intent intent = new Intent(mContext, ModuleItemDetailActivity.class);
        intent.putExtra(AppConstants.EXTRA_DETAIL_JSON, mGson.toJson(info));
        // setFlags replaces any flags already on the intent with this single one.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }

    @Override
    public int getType() {
        return R.layout.listview_item_food_all;
    }

    @Override
    public void onBindViewHolder(View view, Object o) {
        bindData(view, (TFoodInfo) o);
    }

    public void bindData(View convertView, final TFoodInfo info) {
        // imgurl holds paths separated by "|", and only the first is used. For example
        // "a.jpg|b.jpg" gives "a.jpg". Without any "|", the whole string is used.
        String imgURl = ImageUtils2.getPhotoPath(info.imgurl.split("\\|")[0]);
        // Requests a preview 100 wide, scaled with fitCenter. The placeholder shows until the
        // image loads, and the fetched data is cached on disk.
        Glide.with(mContext).load("http://cloud.school.example/apps/PreImg.ashx?preimg=" + imgURl + "&width=100&mode=W").apply(new RequestOptions().fitCenter().placeholder(R.mipmap.touxiangm).diskCacheStrategy(DiskCacheStrategy.DATA)).into
                (icon);
        content.setText(HtmlUtils.toPlainText(info.foodname));
        // The row shows the raw datetime, then four spaces, then the text that describe returns
        // for it.
        String foodType = DateFormatUtils.describe(info.datetime);
        date.setText(info.datetime + "    " + foodType);
        // The listener is set again on every bind, so a tap always opens the entry bound last.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail(info, view);
            }
        });
    }
}
