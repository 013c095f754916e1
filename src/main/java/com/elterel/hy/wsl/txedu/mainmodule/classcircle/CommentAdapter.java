package com.elterel.hy.wsl.txedu.mainmodule.classcircle;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.CommitBean;

import java.util.List;

/**
 * Comments under a class circle post, one row each, replies right after the comment they answer:
 * "name：text" for a comment, "name回复name：text" for a reply, the names coloured.
 */
public class CommentAdapter extends BaseAdapter {
    private final List<CommitBean> comments;
    private final Context context;

    public CommentAdapter(List<CommitBean> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = Math.round(3 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setText(rowText(comments.get(position)));
        return row;
    }

    private CharSequence rowText(CommitBean comment) {
        int nameColor = ContextCompat.getColor(context, R.color.navigationBar);
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendName(text, nameOf(comment, true), nameColor);
        String answered = nameOf(comment, false);
        // only the reply rows carry the name of the one they answer
        if (!TextUtils.isEmpty(answered)) {
            text.append("回复");
            appendName(text, answered, nameColor);
        }
        text.append("：");
        if (comment.getReplyMemo() != null) {
            text.append(comment.getReplyMemo());
        }
        return text;
    }

    private static void appendName(SpannableStringBuilder text, String name, int color) {
        int start = text.length();
        text.append(TextUtils.isEmpty(name) || "null".equals(name) ? "匿名" : name);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The writer's name, or the answered one's; the bean's getters throw on a name never set.
     */
    private static String nameOf(CommitBean comment, boolean writer) {
        try {
            return writer ? comment.getUserName() : comment.getReUsername();
        } catch (NullPointerException unset) {
            return "";
        }
    }
}
