/*
 * Binds each work list row from a WorkListBean.Content: avatar, class summary, unread badge,
 * teacher name, subject and dates, then a set of status views chosen by mIsTea and the completion
 * code. For type 1 items it also shows the first question's text and its files, either as one
 * sized preview or as a three-column grid. Several child views are registered with
 * addOnClickListener, so the host handles those clicks through the adapter's child-click listener.
 * File previews handle their own clicks: an image opens a photo preview, audio plays with a wave
 * indicator, and video stops audio and opens VideoPlayActivity.
 */
package com.elterel.modules.ui.work.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.WorkFileBean;
import com.elterel.modules.model.bean.WorkListBean;
import com.elterel.modules.model.bean.WorkZuoyeBean;
import com.elterel.modules.model.bean.WorkZuoyeQestionListBean;
import com.elterel.modules.model.bean.WorkZyObjBean;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.ScreenUtils;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.elterel.modules.widget.ClickShowMoreLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class WorkListAdapter extends BaseQuickAdapter<WorkListBean.Content,BaseViewHolder> {

    /**
     * Switches the row layout during convert. Set it through setIsTea before the list binds,
     * because rows already bound are not redrawn by the setter.
     */
    private boolean mIsTea;

    public void setIsTea(boolean isTea) {
        this.mIsTea = isTea;
    }

    public WorkListAdapter() {
        super(R.layout.leu_item_list_work);
    }

    @Override
    protected void convert(final BaseViewHolder helper, WorkListBean.Content item) {

        WorkZuoyeBean zuoyeBean = item.getZuoye();
        List<WorkZyObjBean> workZyObjBeanList = item.getZyObj();

        CircleImageView imgAvatar = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, zuoyeBean.getProfilePicture(), imgAvatar);

        // Shows the first class plus the total count, e.g. three classes give "<first>(等3个班级)". A
        // null or empty list clears the text.
        if (workZyObjBeanList != null && workZyObjBeanList.size() > 0) {
            helper.setText(R.id.id_txt_classname,workZyObjBeanList.get(0).getClassName() + "(等" + workZyObjBeanList.size() + "个班级)");
        }else {
            helper.setText(R.id.id_txt_classname,"");
        }

        // The unread badge shows only when the unread count is above zero. The class name and
        // bottom layout show only when mIsTea is true. An empty end date shows the fixed "no
        // limit" label instead of a deadline.
        helper.setGone(R.id.id_txt_new_numb,item.getNotRead() > 0)
                .setGone(R.id.id_txt_classname,mIsTea)
                .setGone(R.id.id_fLayout_bottom,mIsTea)
                .setText(R.id.id_txt_tea_name,zuoyeBean.getCname()+"老师")
                .setText(R.id.id_txt_new_numb,String.valueOf(item.getNotRead()))
                .setText(R.id.id_txt_course,zuoyeBean.getSubjectName())
                .setText(R.id.id_txt_publish_time,zuoyeBean.getStartDate())
                .setText(R.id.id_txt_end_time, TextUtils.isEmpty(zuoyeBean.getEndDate()) ? "不限时" : "截止时间：" + zuoyeBean.getEndDate())
                .addOnClickListener(R.id.id_img_more)
                .addOnClickListener(R.id.id_txt_submit)
                .addOnClickListener(R.id.id_txt_submitted)
                .addOnClickListener(R.id.id_txt_correct)
                .addOnClickListener(R.id.id_btn_detail)
                .addOnClickListener(R.id.id_txt_classname);

        // When mIsTea is true, only the more icon is shown and all three status views are hidden,
        // whatever the completion code.
        if (mIsTea) {
            helper.setGone(R.id.id_img_more,true)
                    .setGone(R.id.id_txt_submit,false)
                    .setGone(R.id.id_txt_submitted,false)
                    .setGone(R.id.id_txt_correct,false);

        }else {

            // Completion codes map to views as follows: 0 shows submit, 1 and 3 share the
            // submitted view with different labels, and 2 shows correct. Other codes leave these
            // four views unchanged.
            if (zuoyeBean.getIsComplete() == 0) {
                helper.setGone(R.id.id_img_more,false)
                        .setGone(R.id.id_txt_submit,true)
                        .setGone(R.id.id_txt_submitted,false)
                        .setGone(R.id.id_txt_correct,false);

            }else if (zuoyeBean.getIsComplete() == 1){
                helper.setGone(R.id.id_img_more,false)
                        .setGone(R.id.id_txt_submit,false)
                        .setGone(R.id.id_txt_submitted,true)
                        .setText(R.id.id_txt_submitted,"已提交")
                        .setGone(R.id.id_txt_correct,false);

            }else if (zuoyeBean.getIsComplete() == 2) {
                helper.setGone(R.id.id_img_more,false)
                        .setGone(R.id.id_txt_submit,false)
                        .setGone(R.id.id_txt_submitted,false)
                        .setGone(R.id.id_txt_correct,true);

            }else if (zuoyeBean.getIsComplete() == 3) {
                helper.setGone(R.id.id_img_more,false)
                        .setGone(R.id.id_txt_submit,false)
                        .setGone(R.id.id_txt_submitted,true)
                        .setText(R.id.id_txt_submitted,"已通过")
                        .setGone(R.id.id_txt_correct,false);
            }

        }

        // These three views are hidden before the type check. Rows are recycled, and only the type
        // 1 branch turns them back on, so a row never shows content or files left over from a
        // previous item.
        helper.setGone(R.id.id_txt_content,false)
                .setGone(R.id.id_fLayout_file_single,false)
                .setGone(R.id.id_rv_list_file,false);

        // Type 1 sets the blue tag and fills content and files. Type 2 only sets the purple tag,
        // so its content and file views stay hidden.
        if (zuoyeBean.getZuoyeTypeId() == 1) {
            helper.setText(R.id.id_txt_tag,"任务").setBackgroundRes(R.id.id_txt_tag,R.drawable.leu_shape_gradient_blue);

            List<WorkZuoyeQestionListBean> zuoyeQestion = zuoyeBean.getZuoyeQestionList();

            // The question list must be non-null. An empty list leaves the content and file views
            // hidden.
            if (zuoyeQestion.size() > 0){
                // Only the first question is shown. Any later questions in the list are not
                // rendered in the row.
                WorkZuoyeQestionListBean questionListBean = zuoyeQestion.get(0);

                // 初始化内容
                initContent(helper,questionListBean.getName());

                // 初始化文件
                initFile(helper, questionListBean.getZuoyeQuestionFiles());
            }

        }else if (zuoyeBean.getZuoyeTypeId() == 2){
            helper.setText(R.id.id_txt_tag,"测验").setBackgroundRes(R.id.id_txt_tag,R.drawable.leu_shape_gradient_purple);
        }
    }

    /**
     * Picks the file layout by count: exactly one file gives the sized single preview, two or more
     * give the grid, and zero hides both. The list must not be null.
     */
    private void initFile(BaseViewHolder helper, List<WorkFileBean> zuoyeFile) {
        if (zuoyeFile.size() == 1) {
            initSingleFile(helper,zuoyeFile.get(0));

        }else if (zuoyeFile.size() > 1){
            initNineGrid(helper,zuoyeFile);

        }else{
            helper.setGone(R.id.id_fLayout_file_single,false)
                    .setGone(R.id.id_rv_list_file,false);
        }
    }

    // 单条文件的处理
    private void initSingleFile(final BaseViewHolder helper, final WorkFileBean fileBean) {

        // The single frame is shown and the grid hidden, so switching between one file and several
        // files on a recycled row never shows both.
        helper.setGone(R.id.id_fLayout_file_single,true)
                .setGone(R.id.id_rv_list_file,false);

        ImageView imgPic = helper.getView(R.id.id_img_pic_single);

        // 图片
        if (fileBean.getFileTypeId() == 1) {
            // Image files are sized by their aspect ratio. The tag icon and duration are hidden,
            // and the image loads with corner radius 20.
            setParamsByRatio(imgPic,fileBean);
            helper.setGone(R.id.id_img_tag_single,false)
                    .setGone(R.id.id_txt_time_duration_single,false);

            ImageLoader.loadRoundedCorners(mContext,fileBean.getFileName(),imgPic,20);

        // 声音
        }else if (fileBean.getFileTypeId() == 3){
            // Audio files have no picture, so a fixed 106dp square is used. It shows the audio
            // selector as the tag and the duration formatted from getVideoTime.
            int finalWidth = DensityUtil.dip2px(mContext,106);
            imgPic.setLayoutParams(new FrameLayout.LayoutParams(finalWidth,finalWidth));
            helper.setGone(R.id.id_img_tag_single,true)
                    .setGone(R.id.id_txt_time_duration_single,true)
                    .setImageResource(R.id.id_img_tag_single,R.drawable.leu_selector_audio)
                    .setText(R.id.id_txt_time_duration_single, DateUtil.formatSecond2Time(fileBean.getVideoTime()));

            ImageLoader.loadRoundedCornersSquare(mContext,R.drawable.leu_shape_blue,imgPic,20);

        // 视频
        }else if (fileBean.getFileTypeId() == 2){
            // Video files are sized like images, but the preview loads getScreenFileName rather
            // than the playable file.
            setParamsByRatio(imgPic,fileBean);
            helper.setGone(R.id.id_img_tag_single,true)
                    .setGone(R.id.id_txt_time_duration_single,true)
                    .setImageResource(R.id.id_img_tag_single,R.mipmap.leu_ic_video_play)
                    .setText(R.id.id_txt_time_duration_single,DateUtil.formatSecond2Time(fileBean.getVideoTime()));

            ImageLoader.loadRoundedCorners(mContext,fileBean.getScreenFileName(),imgPic,20);
        }

        // The listener is replaced on every bind and captures this fileBean, so a recycled row
        // always acts on the item currently bound.
        helper.setOnClickListener(R.id.id_fLayout_file_single, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 图片
                if (fileBean.getFileTypeId() == 1) {
                    // The cast requires the adapter's context to be an Activity.
                    MyUtil.previewPhoto((Activity)mContext,fileBean.getFileName());

                // 声音
                }else if (fileBean.getFileTypeId() == 3){
                    // The tag icon doubles as the playback indicator passed to the voice player.
                    ImageView imgWave = helper.getView(R.id.id_img_tag_single);
                    MyUtil.startPlayVoiceWithStatus(mContext,fileBean.getFileName(),imgWave);

                // 视频
                }else if (fileBean.getFileTypeId() == 2){
                    // Any playing audio is stopped before the video screen opens.
                    AudioPlayManager.getInstance().stopPlay();
                    VideoPlayActivity.actionStart(mContext,fileBean.getFileName());
                }
            }
        });
    }

    /**
     * Sizes an image or video preview from its stored height and width.
     */
    private void setParamsByRatio(ImageView img, WorkFileBean fileBean) {
        int standardWidth = DensityUtil.dip2px(mContext,200);

        // Ratio is height over width, computed in float. A zero width gives an Infinity or NaN
        // ratio, and both branches then produce a zero-sized view.
        float ratio = (float)fileBean.getImgHeight()/fileBean.getImgWidth();

        // 高宽比大于1，按200dp的高度显示
        if (ratio > 1) {
            int finalHeight = standardWidth;
            int finalWidth = (int) (finalHeight/ratio);

            img.setLayoutParams(new FrameLayout.LayoutParams(finalWidth,finalHeight));

        // 按屏幕的宽度显示
        }else {
            // Example: on a 1080px screen at density 3, the width is 1080 - 150 = 930px. A ratio
            // of 0.5 then gives a height of 465px.
            int finalWidth = ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext,50);
            int finalHeight = (int) (finalWidth * ratio);

            img.setLayoutParams(new FrameLayout.LayoutParams(finalWidth,finalHeight));
        }
    }

    // 初始化九宫格
    private void initNineGrid(BaseViewHolder helper, List<WorkFileBean> zuoyeFile) {

        helper.setGone(R.id.id_fLayout_file_single,false)
                .setGone(R.id.id_rv_list_file,true);

        RecyclerView rvFile = helper.getView(R.id.id_rv_list_file);

        // The layout manager and spacing decoration are added only once per recycled RecyclerView.
        // Without the count check, every rebind would stack another decoration and widen the gaps.
        if (rvFile.getLayoutManager() == null) {
            rvFile.setLayoutManager(new GridLayoutManager(mContext,3));
        }

        if (rvFile.getItemDecorationCount() == 0) {
            rvFile.addItemDecoration(new GridSpacingItemDecoration(3,DensityUtil.dip2px(mContext,4),DensityUtil.dip2px(mContext,4),false));
        }

        // A new adapter is built on every bind from this item's file list, so the grid never shows
        // files from a previous row.
        WorkFileAdapter workFileAdapter = new WorkFileAdapter(zuoyeFile,true);
        workFileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The clicked file is read from the grid adapter's own data at the clicked
                // position.
                final WorkFileBean fileBean = (WorkFileBean) adapter.getData().get(i);

                // 图片
                if (fileBean.getFileTypeId() == 1) {
                    AudioPlayManager.getInstance().stopPlay();
                    MyUtil.previewPhoto((Activity)mContext,fileBean.getFileName());

                // 声音
                }else if (fileBean.getFileTypeId() == 3){
                    // The indicator is looked up inside the clicked grid cell, not in the outer
                    // row.
                    ImageView imgWave = view.findViewById(R.id.id_img_tag);
                    MyUtil.startPlayVoiceWithStatus(mContext,fileBean.getFileName(),imgWave);

                // 视频
                }else if (fileBean.getFileTypeId() == 2){
                    AudioPlayManager.getInstance().stopPlay();
                    VideoPlayActivity.actionStart(mContext,fileBean.getFileName());
                }
            }
        });

        rvFile.setAdapter(workFileAdapter);
    }

    /**
     * Shows the question text in the expandable content view, or hides the view when the text is
     * empty.
     */
    private void initContent(final BaseViewHolder helper, String content) {
        ClickShowMoreLayout txtContent = helper.getView(R.id.id_txt_content);

        txtContent.setOnStateKeyGenerateListener(new ClickShowMoreLayout.OnStateKeyGenerateListener() {
            @Override
            public int onStateKeyGenerated(int id) {
                // Keys combine the given id with the row's current layout position, read at call
                // time. For example, id 10 at position 3 gives 13, so the keys vary from row to
                // row.
                return id + helper.getLayoutPosition();
            }
        });

        if (!StringUtils.isEmpty(content)) {
            txtContent.setVisibility(View.VISIBLE);
            txtContent.setText(content);
        }else {
            txtContent.setVisibility(View.GONE);
        }
    }
}
