package com.elterel.modules.widget.commentwidget;

/**
 * One comment shown by CommentWidget: "creator: content", or "creator 回复 replyer: content"
 * for a reply.
 *
 * @param <T> the bean behind the comment
 */
public interface IComment<T> {
    String getCommentCreatorName();

    /** Name of the user replied to, "" for a comment on the post itself. */
    String getReplyerName();

    String getCommentContent();

    T getData();
}
