/*
 * Shows a timeline of answers where each row gets its date, answer text, an excellence medal, a
 * two-column file grid and a praise and comment block. convert merges the answer files and the
 * answerpy files into one list, answer files first, and passes it to initNineGrid. It binds praise
 * and comments only when the block is shown. Tapping a grid file previews a photo, plays audio on
 * the cell's tag icon, or stops audio and opens the video player, by fileTypeId.
 */
package com.elterel.modules.ui.work.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elterel.modules.R;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.WorkFileBean;
import com.elterel.modules.model.bean.WorkTimeLineBean;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WorkStuInfoMyAdapter extends BaseQuickAdapter<WorkTimeLineBean, BaseViewHolder> {

    /**
     * Built without data; items are supplied later through the base adapter.
     */
    public WorkStuInfoMyAdapter() {
        super(R.layout.leu_item_list_work_time_line);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkTimeLineBean item) {
        // The medal is shown only when isExcellent is 1.
        helper.setText(R.id.id_txt_time, item.getDate())
                .setText(R.id.id_txt_content, item.getAnswer())
                .setGone(R.id.id_img_medal, item.getIsExcellent() == 1);

        //第一条特殊处理
        if (helper.getAdapterPosition() == 1) {
            helper.setTextColor(R.id.id_txt_time, mContext.getResources().getColor(R.color.leu_blue_00))
                    .setImageResource(R.id.id_img_dot, R.mipmap.leu_ic_circle_blue);
        } else {
            helper.setTextColor(R.id.id_txt_time, mContext.getResources().getColor(R.color.leu_text_grey_666))
                    .setImageResource(R.id.id_img_dot, R.drawable.leu_shape_circle_gray_d0);
        }

        // A new list is built so addAll leaves the bean's own file lists unchanged.
        List<WorkFileBean> fileList = new ArrayList<>();
        fileList.addAll(item.getAnswerFile());
        fileList.addAll(item.getAnswerpyFile());
        initNineGrid(helper, fileList);

        // The block is hidden only when isPraise is not 1 and pingjia is empty; if either exists
        // both parts are bound, and setPraise then hides its own line when there is no praise.
        if (item.getIsPraise() != 1 && item.getPingjia().size() <= 0) {
            helper.setGone(R.id.id_lLayout_comment, false);
        } else {
            helper.setGone(R.id.id_lLayout_comment, true);
            setPraise(helper, item);
            setComment(helper, item);
        }

    }

    private void initNineGrid(BaseViewHolder helper, List<WorkFileBean> list) {
        // An empty merged list hides the grid; otherwise the layout manager and spacing are added
        // only on the first bind of this RecyclerView, so repeated binds do not stack decorations.
        if (list.size() > 0) {
            helper.setGone(R.id.id_rv_list_file, true);
            RecyclerView recyclerView = helper.getView(R.id.id_rv_list_file);
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            }
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 4), false));
            }

            // A new file adapter replaces the previous one on each bind.
            WorkFileAdapter adapter = new WorkFileAdapter(list, true);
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
        } else {
            helper.setGone(R.id.id_rv_list_file, false);
        }
    }

    private void setPraise(BaseViewHolder helper, WorkTimeLineBean workDetailBean) {
        if (workDetailBean.getIsPraise() == 1) {

            // The praise line shows the teacher name only when isPraise is 1.
            helper.setText(R.id.id_txt_zan, workDetailBean.getTeachName());
            helper.setGone(R.id.id_lLayout_zan, true);
        } else {
            helper.setGone(R.id.id_lLayout_zan, false);
        }
    }

    private void setComment(BaseViewHolder helper, WorkTimeLineBean workDetailBean) {
        RecyclerView recyclerView = helper.getView(R.id.id_rv_list_comment);
        // The existing layout manager is reused; a vertical one is created only the first time.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }

        // A fresh comment adapter over pingjia is attached on each bind through
        // bindToRecyclerView.
        WorkCorrectCommentAdapter adapter = new WorkCorrectCommentAdapter(workDetailBean.getPingjia(), false);
        adapter.bindToRecyclerView(recyclerView);
    }
}
