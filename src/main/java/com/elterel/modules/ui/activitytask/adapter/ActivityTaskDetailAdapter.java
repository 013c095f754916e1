/*
 * Binds each reply in an activity or task detail list to one of three row layouts and fills it
 * with avatar, name, time, rating, text, media, praises and comments. The module type given at
 * construction picks the layout: "1" always gives type 3, and any other value gives type 2 for the
 * current user's own replies and type 1 for everyone else's, as the presenter judges. convert runs
 * the section helpers in a fixed order and uses the results of setPraise and setComment to decide
 * whether the divider shows. Rating changes, comment deletion and comment replies are passed to
 * the presenter. Clicks on the read, card, more and delete views are only registered here, so the
 * host's child-click listener handles them.
 */
package com.elterel.modules.ui.activitytask.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ActivityTaskReplyListBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.presenter.activitytask.ActivityTaskDetailPresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.ScreenUtils;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.elterel.modules.widget.ClickShowMoreLayout;
import com.elterel.modules.widget.commentwidget.CommentContentsLayout;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.elterel.modules.widget.commentwidget.IComment;
import com.elterel.modules.widget.nine_grid_image_view.NineGridImageView;
import com.elterel.modules.widget.praisewidget.PraiseWidget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ActivityTaskDetailAdapter extends BaseQuickAdapter<ActivityTaskReplyListBean.ResultBean, BaseViewHolder> {
    /**
     * "1" marks an activity list and any other value a task list. It selects the row layouts, the
     * read toggle and the module type sent with comment deletions.
     */
    private final String mModuleType;
    /**
     * Used for every "is this the current user" check and for every change to the data: rating,
     * deleting a comment and opening the reply box.
     */
    private ActivityTaskDetailPresenter mPresenter;

    public ActivityTaskDetailAdapter(String moduleType, ActivityTaskDetailPresenter presenter) {
        // BaseQuickAdapter starts with an empty list when given null, so rows only appear once
        // data is set on the adapter later.
        super(null);
        mPresenter = presenter;
        mModuleType = moduleType;
        // Called once per item to choose its view type. It reads the constructor parameter, which
        // holds the same value as mModuleType.
        setMultiTypeDelegate(new MultiTypeDelegate<ActivityTaskReplyListBean.ResultBean>() {
            @Override
            protected int getItemType(ActivityTaskReplyListBean.ResultBean activityTaskReplyListBean) {
                if ("1".equals(moduleType)) { //活动
                    return 3;
                } else { //任务
                    // In task lists the row side depends on authorship. Replies whose user id the
                    // presenter recognises as the current user get type 2, and all other replies
                    // get type 1.
                    if (mPresenter.isMyUserid(activityTaskReplyListBean.getUserID())) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            }
        });
        // Each type returned by the delegate above needs a layout registered here under the same
        // number. A type without a layout would have nothing to inflate.
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.leu_item_list_task_detail_left)
                .registerItemType(2, R.layout.leu_item_list_task_detail_right)
                .registerItemType(3, R.layout.leu_item_list_activity_detail);

    }

    @Override
    protected void convert(BaseViewHolder helper, final ActivityTaskReplyListBean.ResultBean item) {
        // setVisible hides the delete icon as INVISIBLE rather than GONE, so it keeps its space on
        // other users' replies.
        helper.setVisible(R.id.id_img_delete, mPresenter.isMyUserid(item.getUserID()));
        //活动
        if ("1".equals(mModuleType)) {
            // The read toggle exists only in activity lists, and only when the presenter allows
            // marking items as read.
            if (mPresenter.ismCanRead()) {
                // With BaseViewHolder's setGone, true means VISIBLE and false means GONE.
                helper.setGone(R.id.id_img_read, true);
                helper.addOnClickListener(R.id.id_img_read)
                        .addOnClickListener(R.id.id_cardview);
                // A reading value of 1 shows the selected icon and 0 the unselected one. Any other
                // value leaves whatever image the view already had.
                if (item.getReading() == 1)
                    helper.setImageResource(R.id.id_img_read, R.mipmap.leu_ic_select);
                else if (item.getReading() == 0)
                    helper.setImageResource(R.id.id_img_read, R.mipmap.leu_ic_unselect);
            } else {
                helper.setGone(R.id.id_img_read, false);
            }
        }
        //头像
        final CircleImageView view = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), view);
        //姓名
        String name = item.getUserName()
                + UserUtil.getIdentity(item.getUserType());
        // The displayed name is the user name followed by the identity text UserUtil derives from
        // the user type.
        helper.setText(R.id.id_txt_name, name)
                .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()))
                .addOnClickListener(R.id.id_img_more)
                .addOnClickListener(R.id.id_img_delete);
        //评分
        initRatingBar(helper, item);
        //文本内容
        initContent(helper, item);
        //设置类型
        setFileType(helper,item);
        //点赞
        boolean isPraise = !setPraise(helper, item);
        //评论
        boolean isComment = !setComment(helper, item);
        // The divider is hidden only when both praise and comments are hidden. For example, no
        // praises and one comment gives true & false, so the divider stays visible.
        if (isPraise & isComment) {
            helper.setVisible(R.id.id_view_divider, false);
        } else {
            helper.setVisible(R.id.id_view_divider, true);
        }
    }

    /**
     * 评分
     *
     * @param helper
     * @param item
     */
    private void initRatingBar(final BaseViewHolder helper, final ActivityTaskReplyListBean.ResultBean item) {
        final RatingBar ratingBar = helper.getView(R.id.id_star_rate);
        // The old listener is cleared before setRating. Otherwise restoring the score on a
        // recycled row would fire the previous row's listener and send a rating for the wrong
        // reply.
        ratingBar.setOnRatingBarChangeListener(null);
        ratingBar.setRating(item.getScore());
        // Only the user whose id matches the reply's send-user id may change the score. Everyone
        // else sees a read-only indicator.
        if (!mPresenter.isMyUserid(item.getSendUserID())) {
            ratingBar.setIsIndicator(true);
        } else {
            ratingBar.setIsIndicator(false);
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar2, float rating, boolean fromUser) {
                    // The float rating is truncated to a whole number, so 3.5 stars is sent as 3.
                    int score = (int) ratingBar2.getRating();
                    if (ratingBar.getId() == ratingBar2.getId()) {
                        // Passes the reply id, the new score, the row's current layout position
                        // and its view type, so the presenter can update that row.
                        mPresenter.addRate(item.getSerID(), score, helper.getLayoutPosition(), helper.getItemViewType());
                    }
                }
            });
        }
    }

    /**
     * 根据文件类型显示类型
     *
     * @param helper
     * @param item
     */
    private void setFileType(BaseViewHolder helper, final ActivityTaskReplyListBean.ResultBean item) {
        // File type "1" shows the image grid, "3" the video thumbnail and "2" the voice bar. Every
        // branch sets all three containers, because a recycled row may still show another type's
        // view.
        String fileType = item.getFileType();
        if ("1".equals(fileType)) {
            helper.setGone(R.id.id_rLayout_video, false);
            helper.setGone(R.id.id_lLayout_voice, false);
            //图片
            if (StringUtils.isEmpty(item.getImgUrl())) {
                helper.setGone(R.id.id_nine_grid,false);
            } else {
                helper.setGone(R.id.id_nine_grid,true);
                setImg(helper, item);
            }
        } else if ("3".equals(fileType)) {
            helper.setGone(R.id.id_nine_grid,false);
            helper.setGone(R.id.id_lLayout_voice, false);
            helper.setGone(R.id.id_rLayout_video, true);
            ImageView view = helper.getView(R.id.id_img_video);
            // The same imgUrl serves as the thumbnail source here and as the playback address in
            // the click handler below.
            ImageLoader.loadCenterCrop(mContext, item.getImgUrl(), view, R.drawable.picture_icon_placeholder);
            helper.setOnClickListener(R.id.id_img_video, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any playing voice clip is stopped before the video player opens, so the two
                    // do not play together.
                    AudioPlayManager.getInstance().stopPlay();
                    // The cast requires the adapter's context to be an Activity.
                    VideoPlayActivity.actionStart((Activity) mContext, item.getImgUrl());
                }
            });
        } else if ("2".equals(fileType)) {
            // The duration label is built from the item's getFileTimes value through
            // DateUtil.formatSecond2Time.
            helper.setText(R.id.id_textview_duration, DateUtil.formatSecond2Time(item.getFileTimes()));
            RelativeLayout voice = helper.getView(R.id.id_lLayout_voice);
            helper.setGone(R.id.id_nine_grid,false);
            helper.setGone(R.id.id_lLayout_voice, true);
            helper.setGone(R.id.id_rLayout_video, false);
            helper.setOnClickListener(R.id.id_lLayout_voice, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty URL shows a toast instead of starting playback.
                    if (!TextUtils.isEmpty(item.getImgUrl())) {
                        // The animated icon is searched for inside the clicked voice layout, so
                        // only this row's icon animates.
                        ImageView imageView = v.findViewById(R.id.id_imageview_voice);
                        MyUtil.startPlayVoiceWithAnim(mContext, item.getImgUrl(), imageView);
                    } else {
                        ToastUtil.show("语音文件受损");
                    }
                }
            });
        } else {
            // Any other file type, including null, hides all three media containers.
            helper.setGone(R.id.id_nine_grid, false);
            helper.setGone(R.id.id_lLayout_voice, false);
            helper.setGone(R.id.id_rLayout_video, false);
        }
    }

    private void setImg(BaseViewHolder helper, ActivityTaskReplyListBean.ResultBean item) {
        // MyUtil.orderUrl turns the item's imgUrl into the list of addresses the grid displays.
        ArrayList<String> list = MyUtil.orderUrl(item.getImgUrl());
        NineGridImageView gridLayout = helper.getView(R.id.id_nine_grid);
        // A fresh NineGridAdapter is attached on every bind before the images are set.
        gridLayout.setAdapter(new NineGridAdapter());
        gridLayout.setImagesData(list);
    }

    private void setVoiceLength(RelativeLayout layout, int seconds) {
        int maxWidth = ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 50) - DensityUtil.dip2px(mContext, 100);
        seconds = seconds > 120 ? 120 : seconds;
        int width = (int) (maxWidth * seconds / 120) + DensityUtil.dip2px(mContext, 100);
        layout.getLayoutParams().width = width;
    }

    /**
     * 文本内容
     *
     * @param helper
     * @param item
     */
    private void initContent(final BaseViewHolder helper, final ActivityTaskReplyListBean.ResultBean item) {
        final ClickShowMoreLayout layout = helper.getView(R.id.id_txt_content);
        // The widget's state key is offset by the row's layout position. For example, key index 0
        // at position 4 gives key 4, so the key changes with the row's position.
        layout.setOnStateKeyGenerateListener(new ClickShowMoreLayout.OnStateKeyGenerateListener() {
            @Override
            public int onStateKeyGenerated(int keyIndex) {
                return keyIndex + helper.getLayoutPosition();
            }
        });

        // Empty or missing contents hide the text block completely.
        if (!StringUtils.isEmpty(item.getContents())) {
            layout.setVisibility(View.VISIBLE);
            layout.setText(item.getContents());
        } else {
            layout.setVisibility(View.GONE);
        }
    }


    /**
     * 点赞
     *
     * @param helper
     * @param item
     * @return
     */
    private boolean setPraise(BaseViewHolder helper, ActivityTaskReplyListBean.ResultBean item) {
        PraiseWidget praise = helper.getView(R.id.id_llayout_zan);
        // When MyUtil.isListEmpty reports no praises, the widget is hidden and false tells convert
        // that this section is absent.
        if (MyUtil.isListEmpty(item.getPraise())) {
            praise.setVisibility(View.GONE);
            return false;
        }
        praise.setDatas(item.getPraise());
        praise.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * 评论
     *
     * @param helper
     * @param item
     * @return
     */
    private boolean setComment(final BaseViewHolder helper, final ActivityTaskReplyListBean.ResultBean item) {
        CommentContentsLayout commentLayout = helper.getView(R.id.id_comment_layout);
        // The stored position is the adapter position, which counts header views. That is why the
        // click handler subtracts the header count.
        commentLayout.setPosition(helper.getAdapterPosition());
        // One listener instance, held in a field, is shared by every row.
        commentLayout.setOnCommentItemClickListener(onCommentItemClickListener);
        commentLayout.setOnCommentItemLongClickListener(new CommentContentsLayout.OnCommentItemLongClickListener() {

            @Override
            public boolean onCommentWidgetLongClick(@NonNull CommentWidget widget) {
                // A long press copies the comment text to the clipboard. Returning true consumes
                // the long click.
                MyUtil.copyToClipBoard(mContext, widget.getData().getCommentContent());
                return true;
            }
        });

        // Whether addComments reports that it added anything decides both the visibility and the
        // value returned to convert.
        if (commentLayout.addComments(item.getComment())) {
            commentLayout.setVisibility(View.VISIBLE);
            return true;
        } else {
            commentLayout.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * The comment click handler shared by all rows. It deletes the user's own comment after
     * confirmation, and otherwise opens a reply box for the clicked comment.
     */
    private CommentContentsLayout.OnCommentItemClickListener onCommentItemClickListener =
            new CommentContentsLayout.OnCommentItemClickListener() {
                /**
                 * 评论项被点击
                 *
                 * @param commentWidget 被点击的评论项
                 */
                @Override
                public void onCommentWidgetClick(final int position, @NonNull CommentWidget commentWidget) {
                    IComment commentEntity = commentWidget.getData();
                    // Only ClassCircleListBean comment entities are handled. Any other IComment
                    // implementation is ignored.
                    if (!(commentEntity instanceof ClassCircleListBean.ResultEntity.CommentEntity)) {
                        return;
                    }
                    final ClassCircleListBean.ResultEntity.CommentEntity finalCommentBean = (ClassCircleListBean.ResultEntity.CommentEntity) commentEntity;
                    if (finalCommentBean == null)
                        return;
                    // Comments the current user wrote get a delete confirmation dialog. Comments
                    // by others open the reply box instead.
                    if (ActivityTaskDetailAdapter.this.mPresenter.isMyUserid(finalCommentBean.getUserID())) {
                        new MaterialDialog.Builder(mContext).title("删除评论")
                                .positiveText("确定").negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Converts the adapter position to a data index. With one
                                        // header view, position 3 becomes data index 2.
                                        int realItemPosition = position - getHeaderLayoutCount();
                                        // Passes the row's whole comment list together with the
                                        // comment's ids, the module type and the data index, so
                                        // the presenter can remove that entry and refresh the row.
                                        ActivityTaskDetailAdapter.this.mPresenter.deleteComment(getData().get(realItemPosition).getComment(),
                                                finalCommentBean.getSerID()+"",
                                                finalCommentBean.getUserID(),
                                                finalCommentBean.getClassID(),
                                                finalCommentBean.getSchSerID(),
                                                mModuleType,
                                                realItemPosition);//减去头部布局数量得到数据中的位置
                                    }
                                }).show();
                    } else {
                        // Replies go through the presenter with no prefilled value, the adapter
                        // position, the comment's static id as a string and the clicked widget.
                        ActivityTaskDetailAdapter.this.mPresenter.showCommentBox(null, position, finalCommentBean.getStaticID() + "", commentWidget);
                    }
                }
            };

}
