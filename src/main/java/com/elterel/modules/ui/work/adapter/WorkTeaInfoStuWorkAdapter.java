/*
 * Binds each student answer record to a list row showing avatar, name, time, status markers,
 * expandable answer text and attached files. convert fills the header fields, then initContent and
 * initFile; initFile picks one large preview for a single file or a 3-column grid for several.
 * File type ids 1, 2 and 3 mean picture, video and voice, and each one decides both how the
 * preview is drawn and what a tap opens. Praise and comment areas are hidden on every row, and
 * setPraise and setComment take a ClassCircleListBean entry rather than the row's record.
 */
package com.elterel.modules.ui.work.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.model.bean.WorkAnswerRecordBean;
import com.elterel.modules.model.bean.WorkFileBean;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.ScreenUtils;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.elterel.modules.widget.ClickShowMoreLayout;
import com.elterel.modules.widget.commentwidget.CommentContentsLayout;
import com.elterel.modules.widget.praisewidget.PraiseWidget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class WorkTeaInfoStuWorkAdapter extends BaseQuickAdapter<WorkAnswerRecordBean, BaseViewHolder> {

    public WorkTeaInfoStuWorkAdapter() {
        super(R.layout.leu_item_list_work_tea_info_stu_work);
    }

    /**
     * Runs each time a row is bound or rebound. Every view's visibility is set on each pass,
     * because recycled holders still carry the previous record's state.
     */
    @Override
    protected void convert(final BaseViewHolder helper, WorkAnswerRecordBean item) {
        final CircleImageView icon = (CircleImageView) helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getProfilePicture(), icon);

        // In this library's BaseViewHolder, setGone(id, true) makes the view VISIBLE and false
        // makes it GONE. So the medal appears only when isExcellent is 1, and the check mark only
        // when isReview is 1 or 2.
        helper.setText(R.id.id_txt_name, item.getUserName())
                .setText(R.id.id_txt_publish_time, item.getDateStr())
                .setGone(R.id.id_img_medal, item.getIsExcellent() == 1)
                .setGone(R.id.id_img_check, item.getIsReview() == 1 || item.getIsReview() == 2)
                .setGone(R.id.id_view_unread,item.getNoRead()==0)
        ;

        //内容
        initContent(helper, item.getAnswer());

        //文件
        initFile(helper, item.getAnswerFile());

        helper.setGone(R.id.id_llayout_zan, false)
                .setGone(R.id.id_comment_layout, false)
        ;
    }


    /**
     * The list is read with size(), so a null answerFile list throws. With no files, both file
     * containers are hidden.
     */
    private void initFile(BaseViewHolder helper, List<WorkFileBean> fileList) {
        if (fileList.size() == 1) {
            WorkFileBean workFileBean = fileList.get(0);
            initSingleFile(helper, workFileBean);
        } else if (fileList.size() > 1) {
            initNineGrid(helper, fileList);
        } else {
            helper.setGone(R.id.id_fLayout_file_single, false)
                    .setGone(R.id.id_rv_list_file, false);
        }
    }

    /**
     * Picks the container for one file and shows the grid as GONE. The preview is sized and
     * labelled according to the file type, and a tap on the container opens that file.
     */
    private void initSingleFile(BaseViewHolder helper, final WorkFileBean fileBean) {
        helper.setGone(R.id.id_fLayout_file_single, true)
                .setGone(R.id.id_rv_list_file, false);
        final ImageView imageView = helper.getView(R.id.id_img_pic_single);
        if (fileBean.getFileTypeId() == 1) {//图片

            // Pictures load fileName directly with 20-pixel rounded corners and no tag or duration
            // overlay.
            setParamsByRatio(imageView, fileBean);

            helper.setGone(R.id.id_img_tag_single, false)
                    .setGone(R.id.id_txt_time_duration_single, false)
            ;
            ImageLoader.loadRoundedCorners(mContext, fileBean.getFileName(), imageView
                    , 20);
        } else if (fileBean.getFileTypeId() == 3) {//语音

            // Voice files get a fixed 106x106 dip square. It replaces any size set by
            // setParamsByRatio when this holder showed a picture before.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dip2px(mContext, 106)
                    , DensityUtil.dip2px(mContext, 106)));

            helper.setGone(R.id.id_img_tag_single, true)
                    .setGone(R.id.id_txt_time_duration_single, true)
                    .setImageResource(R.id.id_img_tag_single, R.drawable.leu_selector_audio)
                    .setText(R.id.id_txt_time_duration_single, DateUtil.formatSecond2Time(fileBean.getVideoTime()))
            ;

            // The voice preview is a blue drawable rather than a remote image. The audio selector
            // tag and the formatted videoTime duration sit on top of it.
            ImageLoader.loadRoundedCornersSquare(mContext, R.drawable.leu_shape_blue, imageView, 20);
        } else if (fileBean.getFileTypeId() == 2) {//视频

            setParamsByRatio(imageView, fileBean);

            helper.setGone(R.id.id_img_tag_single, true)
                    .setGone(R.id.id_txt_time_duration_single, true)
                    .setImageResource(R.id.id_img_tag_single, R.mipmap.leu_ic_video_play)
                    .setText(R.id.id_txt_time_duration_single, DateUtil.formatSecond2Time(fileBean.getVideoTime()))
            ;

            // The video preview loads screenFileName as the cover image, while a tap plays
            // fileName.
            ImageLoader.loadRoundedCorners(mContext, fileBean.getScreenFileName(), imageView, 20);
        }
        helper.setOnClickListener(R.id.id_fLayout_file_single, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fileBean.getFileTypeId() == 1) {
                    MyUtil.previewPhoto((Activity) mContext, fileBean.getFileName());
                } else if (fileBean.getFileTypeId() == 3) {
                    // The tag view is passed to the voice player so it can show the playing state.
                    // It is the same view that holds the audio selector drawable.
                    ImageView imgTag = helper.getView(R.id.id_img_tag_single);
                    MyUtil.startPlayVoiceWithStatus(mContext, fileBean.getFileName(), imgTag);
                } else if (fileBean.getFileTypeId() == 2) {
                    // Any playing voice clip is stopped before the video player starts.
                    AudioPlayManager.getInstance().stopPlay();
                    VideoPlayActivity.actionStart(mContext, fileBean.getFileName());
                }
            }
        })
        ;
    }

    //按图片宽高比设置控件宽高：竖图高为 200dip，横图宽为屏宽减 40dip
    private void setParamsByRatio(ImageView imageView, WorkFileBean fileBean) {
        // The ratio is height divided by width. A 400x800 image gives 2 and takes the portrait
        // branch; an 800x400 image gives 0.5 and takes the landscape branch. A square image (ratio
        // 1) falls into the landscape branch.
        float ratio = (float) fileBean.getImgHeight() / fileBean.getImgWidth();
        if (ratio > 1) {//高大于宽
            int height = DensityUtil.dip2px(mContext, 200);
            // Portrait example at density 2: height = 400 px and width = 400 / 2 = 200 px.
            imageView.setLayoutParams(new FrameLayout.LayoutParams((int) (height / ratio), height));
        } else {
            int width = ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 40);
            // Landscape example: on a 1080 px screen at density 2, width = 1080 - 80 = 1000 px and
            // height = 1000 * 0.5 = 500 px.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(width, (int) (width * ratio)));
        }
    }


    private void initNineGrid(BaseViewHolder helper, List<WorkFileBean> fileList) {
        helper.setGone(R.id.id_fLayout_file_single, false)
                .setGone(R.id.id_rv_list_file, true);
        RecyclerView rv = helper.getView(R.id.id_rv_list_file);
        // The layout manager is only set when missing, and the decoration only added when none
        // exists. This keeps a recycled RecyclerView from stacking extra 4-dip spacing decorations
        // on each rebind.
        if (rv.getLayoutManager() == null) {
            rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        }
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 4), false));
        }
        // A new WorkFileAdapter is built on every bind, so the grid always reflects the current
        // record's file list.
        WorkFileAdapter adapter = new WorkFileAdapter(fileList, true);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps go by the tapped grid item's own type. Unlike a single-file tap, opening a
                // picture here also stops audio playback first.
                WorkFileBean item = (WorkFileBean) adapter.getData().get(position);
                if (item.getFileTypeId() == 1) {
                    AudioPlayManager.getInstance().stopPlay();
                    MyUtil.previewPhoto((Activity) mContext, item.getFileName());
                } else if (item.getFileTypeId() == 3) {
                    // id_img_tag is looked up inside the tapped grid cell, so the playing state
                    // appears on that cell.
                    ImageView imgTag = view.findViewById(R.id.id_img_tag);
                    MyUtil.startPlayVoiceWithStatus(mContext, item.getFileName(), imgTag);
                } else if (item.getFileTypeId() == 2) {
                    AudioPlayManager.getInstance().stopPlay();
                    VideoPlayActivity.actionStart(mContext, item.getFileName());
                }
            }
        });
        rv.setAdapter(adapter);
    }

    private void initContent(final BaseViewHolder helper, String content) {
        // The listener is set on every bind, so its key always uses this holder's current
        // position.
        final ClickShowMoreLayout textView = (ClickShowMoreLayout) helper.getView(R.id.id_txt_content);
        textView.setOnStateKeyGenerateListener(new ClickShowMoreLayout.OnStateKeyGenerateListener() {
            //针对于 RecyclerView 结合 ClickShowMoreLayout 使用而不使整个 view 重新绘制，需要使用
            //列表 Item 的 position 和 ClickShowMoreLayout 的一个唯一 id
            @Override
            public int onStateKeyGenerated(int id) {
                // Adds the layout position to the view's id, so expanded or collapsed state is
                // tracked per row rather than shared by all rows.
                return id + helper.getLayoutPosition();
            }
        });

        // Empty or missing text hides the whole block, so no blank gap remains.
        if (!StringUtils.isEmpty(content)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the praise widget only when the praise list has entries, and fills it before making it
     * visible.
     */
    private void setPraise(BaseViewHolder helper, ClassCircleListBean.ResultEntity item) {
        PraiseWidget praiseWidget = helper.getView(R.id.id_llayout_zan);
        if (MyUtil.isListEmpty(item.getPraise())) {
            praiseWidget.setVisibility(View.GONE);
        } else {
            praiseWidget.setDatas(item.getPraise());
            praiseWidget.setVisibility(View.VISIBLE);
        }
    }


    private void setComment(BaseViewHolder helper, ClassCircleListBean.ResultEntity item) {
        CommentContentsLayout container = helper.getView(R.id.id_comment_layout);
        // The comment layout is told its adapter position. It stays visible only when addComments
        // reports that it added something.
        container.setPosition(helper.getAdapterPosition());
        container.setVisibility(container.addComments(item.getComment()) ? View.VISIBLE : View.GONE);
    }
}
