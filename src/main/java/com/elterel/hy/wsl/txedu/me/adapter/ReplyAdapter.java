/*
 * Backs a list with the reply strings. Count and items come from the list passed in, item ids are
 * the positions, and each row is a plain TextView.
 */
package com.elterel.hy.wsl.txedu.me.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The replies to a feedback, one text row each, in the order given.
 */
public class ReplyAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<String> replies;

    public ReplyAdapter(Activity activity, List<String> replies) {
        this.activity = activity;
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when it is a TextView; otherwise a new one is created.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        // Converts 8 dp to pixels: at density 2.0 this is 16 px, at 1.5 it is 12 px.
        int pad = Math.round(8 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        // Each row prefixes the reply with "回复：" on every bind, including reused rows.
        row.setText("回复：" + replies.get(position));
        return row;
    }
}
