package com.elterel.modules.widget.commentwidget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elterel.modules.R;
import com.elterel.modules.util.InputMethodUtils;

/**
 * The input bar under a post list for commenting on a post or replying to a comment. It is hidden
 * until toggleCommentBox opens it (with the keyboard) for a post and, for a reply, the comment
 * replied to; the send button hands that comment (null for a post comment) and the text to the
 * OnCommentSendClickListener.
 */
public class CommentBox extends LinearLayout {
    /** Commenting on the post itself. */
    public static final int TYPE_COMMENT = 0;
    /** Replying to a comment. */
    public static final int TYPE_REPLY = 1;

    public interface OnCommentSendClickListener {
        void onCommentSendClick(View v, @Nullable IComment commentDetail, String commentText);
    }

    private final EditText mInputContent;
    private OnCommentSendClickListener mOnCommentSendClickListener;
    private String mMomentId;
    private IComment mCommentInfo;

    public CommentBox(Context context) {
        this(context, null);
    }

    public CommentBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F2F2"));
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        LayoutInflater.from(context).inflate(R.layout.leu_widget_comment_box, this, true);
        mInputContent = findViewById(R.id.id_edt_comment_box);
        findViewById(R.id.id_btn_comment_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCommentSendClickListener != null) {
                    mOnCommentSendClickListener.onCommentSendClick(v, mCommentInfo,
                            mInputContent.getText().toString().trim());
                }
            }
        });
        setVisibility(GONE);
    }

    public void setOnCommentSendClickListener(OnCommentSendClickListener listener) {
        mOnCommentSendClickListener = listener;
    }

    /**
     * TYPE_REPLY while the box answers a comment, else TYPE_COMMENT.
     */
    public int getCommentType() {
        return mCommentInfo == null ? TYPE_COMMENT : TYPE_REPLY;
    }

    /**
     * Opens the box for the post momentId (replying to commentInfo when not null), or closes it
     * when it is already open for the same target. Text typed for the same target is kept unless
     * clearDraft; another target starts empty.
     */
    public void toggleCommentBox(String momentId, @Nullable IComment commentInfo, boolean clearDraft) {
        boolean sameTarget = TextUtils.equals(momentId, mMomentId) && commentInfo == mCommentInfo;
        if (getVisibility() == VISIBLE && sameTarget) {
            dismissCommentBox(false);
            return;
        }
        if (clearDraft || !sameTarget) {
            clearDraft();
        }
        mMomentId = momentId;
        mCommentInfo = commentInfo;
        mInputContent.setHint(commentInfo == null ? "评论" : "回复" + commentInfo.getCommentCreatorName() + "：");
        setVisibility(VISIBLE);
        InputMethodUtils.openSoftKeyboard(getContext(), mInputContent);
    }

    /**
     * Hides the box and the keyboard, dropping the typed text when clearDraft.
     */
    public void dismissCommentBox(boolean clearDraft) {
        if (clearDraft) {
            clearDraft();
        }
        InputMethodUtils.closeSoftKeyboard(mInputContent);
        setVisibility(GONE);
    }

    public void clearDraft() {
        mInputContent.setText("");
    }
}
