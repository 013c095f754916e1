/*
 * Binds each corrected-work entry to a vertical list row with its avatar, name, review buttons, a
 * snapping horizontal pager of answer files, a nested comment list, a praise line and a
 * collapsible comment preview. convert fills the row, then calls setRecyclerView, setComment,
 * setPraise and setUnfold in that order. The public addComment, setPraise(int, ...) and
 * setCommentState update a row that is already bound: they look up its views by adapter position
 * through getViewByPosition and do not rebind it. Comments typed into a row are added on the
 * client and marked new. Deleting a new comment only removes it from the list, while deleting any
 * other comment goes through the presenter.
 */
package com.elterel.modules.ui.work.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.interfaces.onWorkCorrectPicSaveListener;
import com.elterel.modules.model.bean.WorkCommentBean;
import com.elterel.modules.model.bean.WorkCorrectDetailBean;
import com.elterel.modules.presenter.work.WorkCorrectPresenter;
import com.elterel.modules.util.InputMethodUtils;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class WorkCorrectVerticalAdapter extends BaseQuickAdapter<WorkCorrectDetailBean, BaseViewHolder> {

    /**
     * Forwarded from each row's horizontal adapter. While it is null, picture-save requests are
     * ignored.
     */
    private onWorkCorrectPicSaveListener picSaveListener;
    public void setOnWorkCorrectPicSaveListener(onWorkCorrectPicSaveListener listener) {
        this.picSaveListener = listener;
    }

    /**
     * Used only to delete comments that are not marked new.
     */
    private WorkCorrectPresenter mWorkCorrectPresenter;
    public WorkCorrectVerticalAdapter(WorkCorrectPresenter workCorrectPresenter) {
        super(R.layout.leu_item_work_correct_vertical);
        mWorkCorrectPresenter = workCorrectPresenter;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final WorkCorrectDetailBean item) {
        CircleImageView imgAvatar = helper.getView(R.id.id_img_avatar);
        LinearLayout ll_root = helper.getView(R.id.id_lLayout_root);

        ImageLoader.loadAvatar(mContext, item.getProfilePicture(), imgAvatar);

        // The review buttons and the input box stay visible only while isReview is 0. Any other
        // value hides all four.
        helper.setGone(R.id.id_txt_excellent, item.getIsReview() == 0);
        helper.setGone(R.id.id_txt_complete, item.getIsReview() == 0);
        helper.setGone(R.id.id_txt_correct, item.getIsReview() == 0);
        helper.setGone(R.id.id_lLayout_input, item.getIsReview() == 0);
        // These child clicks go to whatever OnItemChildClickListener the host sets on this
        // adapter. This class does not handle them.
        helper.setText(R.id.id_txt_name, item.getUserName())
                .addOnClickListener(R.id.id_txt_excellent)
                .addOnClickListener(R.id.id_txt_complete)
                .addOnClickListener(R.id.id_txt_correct)
                .addOnClickListener(R.id.id_img_zan)
                .addOnClickListener(R.id.id_img_back)
                .addOnClickListener(R.id.id_btn_appraise);

        EditText edtInput = helper.getView(R.id.id_edt_input);
        // A new listener replaces the old one on every bind. It reads getAdapterPosition when the
        // action fires, so it still finds the right row after rows above it have moved.
        edtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On send, the text (even if empty) becomes a new bean under the teacher's name
                // and is appended to the row. The preview is reset, then the field is cleared and
                // the keyboard closed. Returning true consumes every editor action, not only send.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String str = v.getText().toString();
                    WorkCommentBean bean = new WorkCommentBean();
                    bean.setNew(true);
                    bean.setContent(str);
                    bean.setUserName(item.getTeachName());
                    addComment(helper.getAdapterPosition(), bean);
                    setCommentState(helper.getAdapterPosition(), item);
                    v.setText("");
                    InputMethodUtils.closeSoftKeyboard(v);
                }
                return true;
            }
        });

        setRecyclerView(helper, item);      //横向列表
        setComment(helper, item);           //评论列表
        setPraise(helper, item);             //老师名字
        setUnfold(helper, item);             //展开按钮和收起按钮

    }

    /**
     * 横向列表
     */
    private void setRecyclerView(BaseViewHolder helper, WorkCorrectDetailBean item) {

        RecyclerView recyclerView = helper.getView(R.id.id_rv_page);

        // Holds the last page the pager settled on, in a one-element array so the anonymous
        // listener can change it. It restarts at 0 on every bind.
        final int[] currentPosition = {0};
        final PagerSnapHelper finalSnapHelper;
        // A recycled row keeps its PagerSnapHelper as the fling listener, so it is reused.
        // Attaching a second SnapHelper to a RecyclerView that already has an OnFlingListener
        // throws IllegalStateException.
        PagerSnapHelper snapHelper = (PagerSnapHelper) recyclerView.getOnFlingListener();
        if (snapHelper == null) {
            snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
        }
        finalSnapHelper = snapHelper;

        // The layout manager is reused the same way, and is created horizontal only the first
        // time.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        // Each bind installs a fresh horizontal adapter over this item's answer files and review
        // flag.
        final WorkCorrectHorizontalAdapter adapter = new WorkCorrectHorizontalAdapter(item.getUserAnswerFiles(), item.getIsReview());
        // The outer listener is read when a save happens, not when the row binds, so setting it
        // after binding still takes effect.
        adapter.setOnWorkCorrectPicSaveListener(new onWorkCorrectPicSaveListener() {
            @Override
            public void onWorkCorrectPicSave(String url) {
                if (picSaveListener != null) {
                    picSaveListener.onWorkCorrectPicSave(url);
                }
            }
        });
        adapter.bindToRecyclerView(recyclerView);

        final LinearLayoutManager finalLinearLayoutManager = linearLayoutManager;
        // The previous scroll listener is kept as a tag under the pager's own id. Removing it
        // stops recycled rows from piling up listeners that still point at old adapters.
        Object oldScrollListener = recyclerView.getTag(R.id.id_rv_page);
        if (oldScrollListener instanceof RecyclerView.OnScrollListener) {
            recyclerView.removeOnScrollListener((RecyclerView.OnScrollListener) oldScrollListener);
        }
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any horizontal movement asks the current horizontal adapter to show its save
                // dialog. Purely vertical scrolls are ignored.
                if (dx != 0) {
                    adapter.showSaveDialog();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    //滑动停止时
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        // When scrolling stops, the snapped page's position is compared with the
                        // last one. For example, a swipe from page 0 to page 1 gives 1 ≠ 0, so all
                        // videos are released and audio stops. A swipe that snaps back to page 0
                        // plays on.
                        int position = recyclerView.getChildAdapterPosition(finalSnapHelper.findSnapView(finalLinearLayoutManager));
                        if (currentPosition[0] != position) {
                            //页面切换后释放掉音视频的播放
                            GSYVideoManager.releaseAllVideos();
                            AudioPlayManager.getInstance().stopPlay();
                        }
                        currentPosition[0] = position;
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // Stored so that the next bind of this view can remove it.
        recyclerView.setTag(R.id.id_rv_page, scrollListener);

    }

    /**
     * 评论列表
     */
    private void setComment(final BaseViewHolder helper, final WorkCorrectDetailBean item) {

        RecyclerView recyclerView = helper.getView(R.id.id_rv_list_comment);

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        // The nested adapter is built over item.getAppraisal(), and a new one is made on each
        // bind.
        final WorkCorrectCommentAdapter adapter = new WorkCorrectCommentAdapter(item.getAppraisal(), true);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // For a new comment, it is removed from the nested list and the preview is reset
                // on the client. For other comments, the presenter receives the comment id, isDz,
                // the row position and the comment position, and nothing is removed here.
                WorkCommentBean bean = (WorkCommentBean) adapter.getItem(position);
                if (bean.isNew()) {
                    adapter.getData().remove(position);
                    adapter.notifyItemRemoved(position);
                    setCommentState(helper.getAdapterPosition(), item);
                } else {
                    mWorkCorrectPresenter.deleteCorrectComment(bean.getId(), item.getIsDz(), helper.getAdapterPosition(), position);
                }
            }
        });
        adapter.bindToRecyclerView(recyclerView);
    }

    /**
     *  添加评论
     */
    public void addComment(int position, WorkCommentBean commentBean) {
        // Finds the comment list inside the row at this adapter position and appends the bean
        // through its adapter. addData also notifies the insert.
        RecyclerView recyclerView = (RecyclerView) getViewByPosition(position, R.id.id_rv_list_comment);
        WorkCorrectCommentAdapter adapter = (WorkCorrectCommentAdapter) recyclerView.getAdapter();
        adapter.addData(commentBean);
    }

    /**
     * 老师点赞名字
     */
    public void setPraise(BaseViewHolder helper, WorkCorrectDetailBean item) {
        // isPraise 1 shows the teacher's name in the praise block. Any other value hides the
        // block.
        int isPraise = item.getIsPraise();
        if (isPraise == 1) {
            helper.setText(R.id.id_txt_zan, item.getTeachName());
            helper.setGone(R.id.id_lLayout_zan, true);
        } else {
            helper.setGone(R.id.id_lLayout_zan, false);
        }
    }

    /**
     * Applies the same rule as the helper overload, but to views looked up by position, so a row
     * that is already bound can be updated when its praise changes.
     */
    public void setPraise(int position, WorkCorrectDetailBean item) {
        TextView txtZan = (TextView) getViewByPosition(position, R.id.id_txt_zan);
        LinearLayout llZan = (LinearLayout) getViewByPosition(position, R.id.id_lLayout_zan);
        int isPraise = item.getIsPraise();
        if (isPraise == 1) {
            txtZan.setText(item.getTeachName());
            llZan.setVisibility(View.VISIBLE);
        } else {
            llZan.setVisibility(View.GONE);
        }
    }

    /**
     * 展开按钮和收起按钮
     */
    private void setUnfold(final BaseViewHolder helper, WorkCorrectDetailBean item) {

        // "Pack up" hides the full comment list and shows the one-line preview.
        helper.setOnClickListener(R.id.id_txt_pack_up, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.setGone(R.id.id_lLayout_unfold, false)
                        .setGone(R.id.id_lLayout_omit, true);
            }
        });

        helper.setOnClickListener(R.id.id_txt_unfold, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // "Unfold" asks the hidden comment list to lay out again before showing it, so
                // comments added while it was hidden are measured.
                RecyclerView recyclerView = helper.getView(R.id.id_rv_list_comment);
                recyclerView.requestLayout(); //重新布局评论列表
                helper.setGone(R.id.id_lLayout_unfold, true)
                        .setGone(R.id.id_lLayout_omit, false);
            }
        });

        //刚开始隐藏收起,显示省略
        helper.setGone(R.id.id_lLayout_unfold, false);
        // The preview shows the first comment. With no comments it is hidden too, so neither block
        // is visible.
        if (item.getAppraisal().size() > 0) {
            WorkCommentBean commentBean = item.getAppraisal().get(0);
            helper.setText(R.id.id_txt_omit, commentBean.getContent());
            helper.setGone(R.id.id_lLayout_omit, true);
        } else {
            helper.setGone(R.id.id_lLayout_omit, false);
        }

    }

    /**
     * Returns a row to its collapsed state after a comment is added or removed on the client. The
     * full list is hidden, and the preview shows the first comment of item.getAppraisal(), or is
     * hidden when that list is empty.
     */
    public void setCommentState(int position, WorkCorrectDetailBean item) {
        LinearLayout vUnfold = (LinearLayout) getViewByPosition(position, R.id.id_lLayout_unfold);
        LinearLayout vOmit = (LinearLayout) getViewByPosition(position, R.id.id_lLayout_omit);
        TextView tvOmit = (TextView) getViewByPosition(position, R.id.id_txt_omit);

        vUnfold.setVisibility(View.GONE);
        if (item.getAppraisal().size() > 0) {
            WorkCommentBean commentBean = item.getAppraisal().get(0);
            tvOmit.setText(commentBean.getContent());
            vOmit.setVisibility(View.VISIBLE);
        } else {
            vOmit.setVisibility(View.GONE);
        }
    }

}
