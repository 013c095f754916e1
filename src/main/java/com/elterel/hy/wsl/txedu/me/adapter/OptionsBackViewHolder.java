/*
 * Fills one feedback row from a TFeedBackInfo and, on tap, copies the same fields into a Bundle
 * that starts FeedBackContentActivity. The views are found once in the constructor and reused on
 * each bind. text() turns null or empty strings into empty ones, so the joined title and time
 * lines never show "null".
 */
package com.elterel.hy.wsl.txedu.me.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.TFeedBackInfo;
import com.elterel.hy.wsl.txedu.me.FeedBackContentActivity;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

import java.util.ArrayList;

/**
 * Row of the feedback list: school and class, the text, who it went to and when, and whether it
 * was answered ("已回复"). A tap opens the feedback with its pictures and replies.
 */
public class OptionsBackViewHolder extends BaseViewHolder<TFeedBackInfo> {
    private final TextView title;
    private final TextView content;
    private final TextView timeTV;
    private final TextView readTX;
    private final ImageView readIMG;

    public OptionsBackViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        content = (TextView) itemView.findViewById(R.id.content);
        timeTV = (TextView) itemView.findViewById(R.id.timeTV);
        readTX = (TextView) itemView.findViewById(R.id.readTX);
        readIMG = (ImageView) itemView.findViewById(R.id.readIMG);
    }

    @Override
    public int getType() {
        // Reports the homework list item layout as this row's type.
        return R.layout.listview_item_homework;
    }

    @Override
    public void onBindViewHolder(View view, TFeedBackInfo info) {
        title.setText(text(info.schname) + text(info.classname));
        content.setText(info.FeedBackContents);
        // A missing teacher or time becomes empty, so a row with neither shows just the three
        // spaces. replace swaps every "T" in the time for a space, e.g. "dayT10:30" becomes "day
        // 10:30".
        timeTV.setText(text(info.teaname) + "   " + text(info.FeedFackTime).replace("T", " "));
        readTX.setText(info.rtype);
        // Only the exact text "已回复" picks the read icon. Any other rtype, including null, shows
        // the unread one; calling equals on the literal avoids a null check.
        readIMG.setImageResource("已回复".equals(info.rtype) ? R.mipmap.read : R.mipmap.unread);
        // The listener is set again on every bind, so a reused row opens the info it currently
        // shows.
        view.setOnClickListener(v -> openDetail(info));
    }

    private void openDetail(TFeedBackInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("FeedBackContents", text(info.FeedBackContents));
        bundle.putString("schname", text(info.schname));
        bundle.putString("classname", text(info.classname));
        bundle.putString("teaname", text(info.teaname));
        bundle.putString("rtype", text(info.rtype));
        bundle.putString("FeedBackImg", text(info.FeedBackImg));
        bundle.putString("FeedFackTime", text(info.FeedFackTime));
        // putStringArrayList needs an ArrayList, so replymemo is copied into one. A null list
        // becomes an empty one, so the detail screen always gets the key.
        bundle.putStringArrayList("replymemo", info.replymemo == null ? new ArrayList<>() : new ArrayList<>(info.replymemo));
        Intent intent = new Intent(mContext, FeedBackContentActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private static String text(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
