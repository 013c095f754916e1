/*
 * Renders one comment as styled text and remembers the comment and its index so tap handlers can
 * read them back. setCommentText builds the line with a SpannableStringBuilder and colours each
 * name, while getData and getCommentPosition return what was last set.
 */
package com.elterel.modules.widget.commentwidget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * One comment line: the names in colour, then the text.
 */
public class CommentWidget extends AppCompatTextView {
    private static final int NAME_COLOR = Color.parseColor("#576B95");

    private IComment mComment;
    private int mCommentPosition;

    public CommentWidget(Context context) {
        this(context, null);
    }

    public CommentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.parseColor("#333333"));
        int pad = (int) (2 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }

    public void setCommentText(IComment comment) {
        mComment = comment;
        // Example: creator "A", replyer "B" and content "hi" give "A 回复 B：hi", with colour spans
        // over 0–1 and 5–6; an empty replyer gives "A：hi".
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, comment.getCommentCreatorName());
        String replyer = comment.getReplyerName();
        if (!TextUtils.isEmpty(replyer)) {
            builder.append(" 回复 ");
            appendName(builder, replyer);
        }
        builder.append("：");
        // A null content leaves the line ending at the colon.
        if (comment.getCommentContent() != null) {
            builder.append(comment.getCommentContent());
        }
        setText(builder);
    }

    /**
     * Index of the comment in its row's comment list.
     */
    public int getCommentPosition() {
        return mCommentPosition;
    }

    /**
     * CommentContentsLayout.addComments sets this to the comment's index in the list it shows.
     */
    public void setCommentPosition(int commentPosition) {
        mCommentPosition = commentPosition;
    }

    /**
     * The comment shown.
     */
    public IComment getData() {
        return mComment;
    }

    private static void appendName(SpannableStringBuilder builder, String name) {
        // The span runs from the length before the append to the length after it, so it covers
        // exactly the text just added; a null name is appended as empty text.
        int start = builder.length();
        builder.append(name == null ? "" : name);
        builder.setSpan(new ForegroundColorSpan(NAME_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
