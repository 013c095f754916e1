/*
 * Binds one parenting article to a list row: its title, synopsis, formatted edit time and a cover
 * image loaded from the portal host. Tapping the row builds the article's web address and opens
 * IncludeWebActivity with that address, a fixed page label and the article title.
 */
package com.elterel.hy.wsl.txedu.mainmodule.parenting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.ParentingBean;
import com.elterel.hy.wsl.txedu.mainmodule.IncludeWebActivity;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

public class ParentingViewHolder extends BaseViewHolder {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtContent)
    TextView txtContent;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.rlGo)
    RelativeLayout rlGo;

    public ParentingViewHolder(View view) {
        super(view);
    }

    @Override
    public int getType() {
        return R.layout.item_parenting;
    }

    @Override
    public void onBindViewHolder(View itemView, Object data) {
        ParentingBean item = (ParentingBean) data;
        bindData(itemView, item);
    }

    public void bindData(View itemView, ParentingBean item) {
        txtTitle.setText(item.Title);
        txtContent.setText(item.Synopsis);
        // Turns the "T" between date and time into a space so the value fits the yyyy-MM-dd
        // HH:mm:ss pattern handed to formatDate; the bean's field itself is rewritten.
        if (item.EditTime.contains("")) {
            item.EditTime = item.EditTime.replace("T", " ");
        }
        txtDate.setText(DateUtils.formatDate(item.EditTime, "yyyy-MM-dd HH:mm:ss"));
        ImageUtils2.loadImage(img, "http://portal.example/" + ImageUtils2.cleanPath(item.CoverImg));

        // The click listener is replaced on every bind, so a recycled row always opens the article
        // it currently shows.
        itemView.setOnClickListener(v -> openArticle(item, v));

    }

    private void openArticle(ParentingBean item, View v) {
        Intent intent = new Intent(mContext, IncludeWebActivity.class);
        String html_url = item.HtmlUrl;
        // A HtmlUrl with neither scheme counts as a relative path. For SerID 42 it becomes the
        // host, then the cleaned path, then "?id=42". An absolute address is passed on unchanged.
        if (!html_url.contains("http://") && !html_url.contains("https://")) {
            html_url = "http://portal.example/" + ImageUtils2.cleanPath(item.HtmlUrl) + "?id=" + item.SerID;
        }

        intent.putExtra("url", html_url);
        intent.putExtra("title", "文章详情");
        intent.putExtra("txtTitle", item.Title);
        // setFlags replaces any flags already on the intent, leaving only the read URI grant.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }

}
