/*
 * Binds each submitted work entry into a list row with avatar, name, time, the first answer's text
 * and files, a praise strip and a comment list. convert drives each row: it hands the answer to
 * initContent and initFile, and initFile picks either a single-file view or a three-column grid;
 * it then calls setPraise and setComment. Tapping a file previews a photo, plays audio with a
 * status icon, or stops audio and opens the video player, chosen by fileTypeId. One shared
 * listener handles comment taps, and only for comments by mStuId it asks for confirmation before
 * the presenter deletes the comment.
 */
package com.elterel.modules.ui.work.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.WorkCommentBean;
import com.elterel.modules.model.bean.WorkCommitBean;
import com.elterel.modules.model.bean.WorkFileBean;
import com.elterel.modules.model.bean.WorkPraiseBean;
import com.elterel.modules.model.bean.WorkUserAnswerBean;
import com.elterel.modules.presenter.work.WorkStuInfoListPresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.ScreenUtils;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.elterel.modules.widget.ClickShowMoreLayout;
import com.elterel.modules.widget.commentwidget.CommentContentsLayout;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.elterel.modules.widget.commentwidget.IComment;
import com.elterel.modules.widget.praisewidget.PraiseWidget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class WorkStuInfoListAdapter extends BaseQuickAdapter<WorkCommitBean, BaseViewHolder> {

    /**
     * Deletions go through this presenter; mStuId is both the id compared with each comment's
     * author and the id sent with the deletion.
     */
    private WorkStuInfoListPresenter mPresenter;
    private String mStuId;

    public WorkStuInfoListAdapter(WorkStuInfoListPresenter presenter, String stuId, List<WorkCommitBean> data) {
        super(R.layout.leu_item_list_work_stu_info, data);
        mPresenter = presenter;
        mStuId = stuId;
    }


    @Override
    protected void convert(BaseViewHolder helper, WorkCommitBean item) {
        final CircleImageView imageView = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getProfilePicture(), imageView);
        // id_img_more only registers a child click, so its handling belongs to whatever item-child
        // listener the owner of this adapter sets.
        helper.setText(R.id.id_txt_name, item.getUserName())
                .setText(R.id.id_txt_publish_time, item.getDateStr())
                .addOnClickListener(R.id.id_img_more);

        List<WorkUserAnswerBean> userAnswers = item.getUserAnswers();
        // Only the first answer is shown. With no answers, the content and file views are hidden.
        if (userAnswers.size() > 0) {
            WorkUserAnswerBean workUserAnswerBean = userAnswers.get(0);
            initContent(helper, workUserAnswerBean.getAnswer());
            initFile(helper, workUserAnswerBean.getUserAnswerFiles());
        } else {
            helper.setGone(R.id.id_txt_content, false)
                    .setGone(R.id.id_fLayout_file_single, false)
                    .setGone(R.id.id_rv_list_file, false);
        }
        // Praise and comments are bound for every row, answered or not, so a recycled row is
        // always refreshed with this entry's lists.
        setPraise(helper, item.getPraises());
        setComment(helper, item.getAppraisals());

    }

    /**
     * 文件单张或者九宫格
     */
    private void initFile(BaseViewHolder helper, List<WorkFileBean> userAnswerFiles) {
        // Exactly one file uses the large single view and two or more use the grid; an empty list
        // hides both, so a recycled row shows no earlier files.
        if (userAnswerFiles.size() == 1) {
            initSingleFile(helper, userAnswerFiles.get(0));
        } else if (userAnswerFiles.size() > 1) {
            initNineGrid(helper, userAnswerFiles);
        } else {
            helper.setGone(R.id.id_fLayout_file_single,false)
                    .setGone(R.id.id_rv_list_file,false);
        }

    }

    /**
     * 只有一个文件
     */
    private void initSingleFile(BaseViewHolder helper, final WorkFileBean fileBean) {
        // One container is shown and the other hidden because the same recycled row may earlier
        // have been bound with a grid.
        helper.setGone(R.id.id_fLayout_file_single, true)
                .setGone(R.id.id_rv_list_file, false);

        ImageView imageView = helper.getView(R.id.id_img_pic_single);
        if (fileBean.getFileTypeId() == 1) {
            //图片
            setParamsByRatio(imageView, fileBean);
            // Images get a size from their own aspect ratio and need no tag or duration overlay.
            helper.setGone(R.id.id_img_tag_single, false)
                    .setGone(R.id.id_txt_time_duration_single, false);
            ImageLoader.loadRoundedCorners(mContext, fileBean.getFileName(), imageView, 20);
        } else if (fileBean.getFileTypeId() == 3) {
            //音频
            imageView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dip2px(mContext,106),
                    DensityUtil.dip2px(mContext,106)));
            helper.setGone(R.id.id_img_tag_single, true)
                    .setGone(R.id.id_txt_time_duration_single, true)
                    .setImageResource(R.id.id_img_tag_single, R.drawable.leu_selector_audio)
                    .setText(R.id.id_txt_time_duration_single,DateUtil.formatSecond2Time(fileBean.getVideoTime()));
            ImageLoader.loadRoundedCornersSquare(mContext,R.drawable.leu_shape_blue,imageView,20);
        } else if (fileBean.getFileTypeId() == 2) {
            //视频
            setParamsByRatio(imageView, fileBean);
            helper.setGone(R.id.id_img_tag_single, true)
                    .setGone(R.id.id_txt_time_duration_single, true)
                    .setImageResource(R.id.id_img_tag_single, R.mipmap.leu_ic_video_play)
                    .setText(R.id.id_txt_time_duration_single,DateUtil.formatSecond2Time(fileBean.getVideoTime()));
            ImageLoader.loadRoundedCorners(mContext, fileBean.getScreenFileName(), imageView,20);
        }

        // The listener is replaced on every bind, so it always refers to this row's fileBean;
        // audio playback uses the tag icon as its status view, and only the video branch stops
        // audio first.
        helper.setOnClickListener(R.id.id_fLayout_file_single, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileBean.getFileTypeId() == 1) {
                    //图片
                    MyUtil.previewPhoto((Activity) mContext, fileBean.getFileName());
                } else if (fileBean.getFileTypeId() == 3) {
                    //音频
                    ImageView imageView = helper.getView(R.id.id_img_tag_single);
                    MyUtil.startPlayVoiceWithStatus(mContext, fileBean.getFileName(), imageView);
                } else if (fileBean.getFileTypeId() == 2) {
                    //视频
                    AudioPlayManager.getInstance().stopPlay();
                    VideoPlayActivity.actionStart(mContext,fileBean.getFileName());
                }
            }
        });

    }

    /**
     * 根据图片比例设置图片参数
     */
    private void setParamsByRatio(ImageView imageView, WorkFileBean fileBean) {
        // Ratio is height over width. Above 1 the height is fixed and the width is height / ratio,
        // so a 400×800 image gives ratio 2 and a width half the height; otherwise the width is the
        // screen width less 40 and the height is width × ratio, so 800×400 gives a height half
        // that width.
        float ratio = (float) fileBean.getImgHeight() / fileBean.getImgWidth();

        if (ratio > 1) {
            //设置固定高度，根据比例设置宽度
            int expectHeight = DensityUtil.dip2px(mContext, 200);
            int expectWidth = (int) (expectHeight / ratio);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(expectWidth, expectHeight));
        } else {

            int expectWidth = ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 40);
            int expectHeight = (int) (expectWidth * ratio);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(expectWidth, expectHeight));
        }
    }

    /**
     * 多个文件以九宫格显示
     */
    private void initNineGrid(BaseViewHolder helper, List<WorkFileBean> userAnswerFiles) {
        helper.setGone(R.id.id_fLayout_file_single, false)
                .setGone(R.id.id_rv_list_file, true);
        RecyclerView recyclerView = helper.getView(R.id.id_rv_list_file);
        // The layout manager and spacing decoration are set only the first time this recycled
        // RecyclerView is bound; adding a decoration on every bind would stack the spacing.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        }
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 4), false));
        }

        // A fresh file adapter is built on each bind over this answer's files, and its handler
        // reads the tapped file back from the adapter by position.
        WorkFileAdapter adapter = new WorkFileAdapter(userAnswerFiles, true);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<WorkFileBean> data = adapter.getData();
                WorkFileBean fileBean = data.get(position);
                if (fileBean.getFileTypeId() == 1) {
                    //图片
                    AudioPlayManager.getInstance().stopPlay();
                    MyUtil.previewPhoto((Activity) mContext, fileBean.getFileName());
                } else if (fileBean.getFileTypeId() == 3) {
                    //音频
                    ImageView imageView = view.findViewById(R.id.id_img_tag);
                    MyUtil.startPlayVoiceWithStatus(mContext, fileBean.getFileName(), imageView);
                } else if (fileBean.getFileTypeId() == 2) {
                    //视频
                    AudioPlayManager.getInstance().stopPlay();
                    VideoPlayActivity.actionStart(mContext,fileBean.getFileName());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initContent(BaseViewHolder helper, String answer) {
        final ClickShowMoreLayout contentTextView = helper.getView(R.id.id_txt_content);
        contentTextView.setOnStateKeyGenerateListener(new ClickShowMoreLayout.OnStateKeyGenerateListener() {
            @Override
            public int onStateKeyGenerated(int startSubLine) {
                return startSubLine + helper.getLayoutPosition();
            }
        });
        // An answer that StringUtils.isEmpty accepts hides the view instead of leaving blank
        // space.
        if (!StringUtils.isEmpty(answer)) {
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(answer);
        } else {
            contentTextView.setVisibility(View.GONE);
        }
    }

    private void setPraise(BaseViewHolder helper, List<WorkPraiseBean> praises) {
        PraiseWidget praiseWidget = helper.getView(R.id.id_llayout_zan);
        // The data is set before the widget is made visible; a list isListEmpty accepts hides it.
        if (MyUtil.isListEmpty(praises)) {
            praiseWidget.setVisibility(View.GONE);
        } else {
            praiseWidget.setDatas(praises);
            praiseWidget.setVisibility(View.VISIBLE);
        }
    }

    private void setComment(BaseViewHolder helper, List<WorkCommentBean> appraisals) {
        CommentContentsLayout comments = helper.getView(R.id.id_comment_layout);
        // The row's adapter position is stored on the layout; the shared listener below removes
        // the header count from the position it is given.
        comments.setPosition(helper.getAdapterPosition());
        comments.setOnCommentItemClickListener(onCommentItemClickListener);

        // addComments reports whether any comment was added, and that result alone decides
        // visibility.
        final boolean hasComments = comments.addComments(appraisals);

        if (hasComments) {
            comments.setVisibility(View.VISIBLE);
        } else {
            comments.setVisibility(View.GONE);
        }
    }

    /**
     * One listener instance serves every row and keeps no row state, working only from the
     * position and widget passed in.
     */
    private CommentContentsLayout.OnCommentItemClickListener onCommentItemClickListener = new CommentContentsLayout.OnCommentItemClickListener() {

        @Override
        public void onCommentWidgetClick(final int position, @NonNull final CommentWidget clickWidget) {

            IComment data = clickWidget.getData();
            // Widgets holding any other IComment type are ignored.
            final WorkCommentBean commentEntity = data instanceof WorkCommentBean ? (WorkCommentBean) data : null;
            if (commentEntity == null) {
                return;
            }
            // Only a comment whose user id, as a string, equals mStuId opens the delete dialog;
            // taps on other comments do nothing.
            if (TextUtils.equals(mStuId,String.valueOf(commentEntity.getUserId()))){
                new MaterialDialog.Builder(mContext)
                        .title("删除评论")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                // Header rows are subtracted to get an index into the data list,
                                // e.g. with one header adapter position 3 becomes item 2; the
                                // comment's index within the row comes from the widget.
                                int adapterPosition = position - getHeaderLayoutCount();
                                mPresenter.deleteWorkComment(mStuId,commentEntity.getId(),adapterPosition,clickWidget.getCommentPosition());

                            }
                        })
                        .show();
            }

        }
    };

}
