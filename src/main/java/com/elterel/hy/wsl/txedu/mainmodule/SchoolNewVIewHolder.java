package com.elterel.hy.wsl.txedu.mainmodule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.bean.SchoolNewsBean;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

/**
 * Row of the school news list: picture, title, summary, date and read count. A tap opens the
 * news page of the school's web app (webappurl + "?id=") and posts "click_news" (position and
 * news), on which the list counts the read.
 */
public class SchoolNewVIewHolder extends BaseViewHolder<SchoolNewsBean> {
    private final ImageView img;
    private final TextView txtTitle;
    private final TextView txtContent;
    private final TextView txtDate;

    public SchoolNewVIewHolder(View itemView) {
        super(itemView);
        img = (ImageView) itemView.findViewById(R.id.img);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        txtContent = (TextView) itemView.findViewById(R.id.txtContent);
        txtDate = (TextView) itemView.findViewById(R.id.txtDate);
    }

    @Override
    public int getType() {
        return R.layout.item_parenting;
    }

    @Override
    public void onBindViewHolder(View view, SchoolNewsBean news) {
        txtTitle.setText(news.title);
        txtContent.setText(news.zhaiyao);
        String date = news.addtime == null ? "" : news.addtime.replace("T", " ");
        txtDate.setText(date + "    阅读 " + (TextUtils.isEmpty(news.readcount) ? "0" : news.readcount));
        // the pictures are paths of the school's image domain
        String picture = news.img_url == null ? "" : news.img_url.trim();
        if (!picture.isEmpty() && !picture.startsWith("http") && !TextUtils.isEmpty(news.imgdomname)) {
            picture = news.imgdomname + (picture.startsWith("/") || news.imgdomname.endsWith("/") ? "" : "/") + picture;
        }
        ImageUtils2.loadImage(img, picture);
        view.setOnClickListener(v -> openNews(news));
    }

    private void openNews(SchoolNewsBean news) {
        mRxManage.post("click_news", new EventUpdateBean(getAdapterPosition(), news));
        Intent intent = new Intent(mContext, IncludeWebActivity.class);
        intent.putExtra("url", news.webappurl + "?id=" + news.id);
        intent.putExtra("title", "学校新闻");
        intent.putExtra("txtTitle", news.title);
        mContext.startActivity(intent);
    }
}
