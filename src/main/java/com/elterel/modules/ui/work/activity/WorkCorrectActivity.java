/*
 * Pages vertically through homework submissions, one per screen, and lets the teacher praise,
 * comment on and grade the page being shown. actionStart passes the homework, class and user ids.
 * initEventAndData hands them to the presenter, which delivers the pages through showContent and
 * the quick comments through the popup callbacks. currentPosition is updated only when scrolling
 * settles, and the popup, the finish dialog and the praise toggle all act on it. mFilePaths
 * collects pictures saved on the current page. Scrolling away from an unreviewed page that has
 * pictures, praise or new comments raises the finish dialog, whose buttons grade that page.
 */
package com.elterel.modules.ui.work.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.work.WorkCorrectContract;
import com.elterel.modules.interfaces.onWorkCorrectPicSaveListener;
import com.elterel.modules.model.bean.WorkCommentBean;
import com.elterel.modules.model.bean.WorkCorrectComment;
import com.elterel.modules.model.bean.WorkCorrectDetailBean;
import com.elterel.modules.presenter.work.WorkCorrectPresenter;
import com.elterel.modules.ui.work.adapter.WorkCorrectVerticalAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.elterel.modules.widget.ppw.WorkShortcutCommentPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业点击点评页面
 */

public class WorkCorrectActivity extends BaseActivity<WorkCorrectPresenter> implements WorkCorrectContract.View {

    private RecyclerView mIdRvPage;
    private FrameLayout mIdFLayoutRoot;

    private WorkShortcutCommentPopup mShortcutCommentPop;

    private WorkCorrectVerticalAdapter mWorkCorrectVerticalAdapter;
    private PagerSnapHelper snapHelper;
    private LinearLayoutManager layoutManager;
    /**
     * This is the data index of the page the snap helper last settled on. It starts at 0, the
     * first page, and changes only when scrolling goes idle on a different page.
     */
    private int currentPosition;

    /**
     * Holds the paths reported by the adapter's picture-save listener for the current page. They
     * are sent with every addCorrect call and cleared whenever a different page settles.
     */
    private List<String> mFilePaths = new ArrayList<>();

    /**
     * Built once in initPop and reused for every page; it cannot be dismissed by touching outside
     * it.
     */
    private MaterialDialog mFinishDialog;

    public static void actionStart(Activity activity, int zuoyeId, int classId, int userId) {
        Intent intent = new Intent(activity, WorkCorrectActivity.class);
        intent.putExtra("zuoyeId", zuoyeId);
        intent.putExtra("classId", classId);
        intent.putExtra("userId", userId);
        // Request code 100 reaches the caller's onActivityResult; onCorrectSuccess sets RESULT_OK
        // for it.
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_work_correct;
    }

    @Override
    protected void initEventAndData() {
        // The adapter and popup are created before any request is made, so the presenter's
        // callbacks find them in place.
        initView();
        initPop();

        Intent intent = getIntent();
        // A missing extra falls back to 0 for each of the three ids.
        mPresenter.setZuoyeId(intent.getIntExtra("zuoyeId", 0));
        mPresenter.getData(intent.getIntExtra("classId", 0), intent.getIntExtra("userId", 0));
        mPresenter.getCorrectQuickComment();
    }

    private void initPop() {
        mShortcutCommentPop = (WorkShortcutCommentPopup) new WorkShortcutCommentPopup(mActivity).createPopup();
        mShortcutCommentPop.setOnClickListener(new WorkShortcutCommentPopup.onClickListener() {
            @Override
            public void onDelete(int id,int position) {
                mPresenter.deleteCorrectQuickComment(id,position);
            }

            @Override
            public void onAdd(String content) {

                mPresenter.addCorrectQuickComment(content);
            }

            @Override
            public void onSelect(String content) {
                // The chosen quick comment is added locally to the current page as a comment
                // signed with the teacher's name. It is flagged new so that showDialogFinish
                // treats the page as having pending work.
                WorkCorrectDetailBean item = mWorkCorrectVerticalAdapter.getData().get(currentPosition);
                WorkCommentBean commentBean = new WorkCommentBean();
                commentBean.setNew(true);
                commentBean.setContent(content);
                commentBean.setUserName(item.getTeachName());
                mWorkCorrectVerticalAdapter.addComment(currentPosition, commentBean);
                mWorkCorrectVerticalAdapter.setCommentState(currentPosition, item);
            }
        });
        // Each of the three dialog buttons grades the current page the same way as the matching
        // in-row button, then closes the dialog.
        if (mFinishDialog == null) {
            mFinishDialog = new MaterialDialog.Builder(this)
                    .canceledOnTouchOutside(false)
                    .customView(R.layout.leu_dialog_work_correct_finish, true)
                    .build();
            TextView mIdTxtExcellent = (TextView) mFinishDialog.getCustomView().findViewById(R.id.id_txt_excellent);
            TextView mIdTxtComplete = (TextView) mFinishDialog.getCustomView().findViewById(R.id.id_txt_complete);
            TextView mIdTxtCorrect = (TextView) mFinishDialog.getCustomView().findViewById(R.id.id_txt_correct);

            mIdTxtExcellent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog(mPresenter);
                    WorkCorrectDetailBean item = mWorkCorrectVerticalAdapter.getData().get(currentPosition);
                    // Uses grade code 1, the same as Complete, and also marks the submission
                    // excellent through its user homework id.
                    mPresenter.addCorrect(item, 1, item.getUserId(), mFilePaths);
                    mPresenter.saveWorkExcellent(item.getUserZuoyeId());
                    mFinishDialog.dismiss();
                }
            });

            mIdTxtComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog(mPresenter);
                    WorkCorrectDetailBean item = mWorkCorrectVerticalAdapter.getData().get(currentPosition);
                    mPresenter.addCorrect(item, 1, item.getUserId(), mFilePaths);
                    mFinishDialog.dismiss();
                }
            });

            mIdTxtCorrect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog(mPresenter);
                    WorkCorrectDetailBean item = mWorkCorrectVerticalAdapter.getData().get(currentPosition);
                    // Grade code 2 is used only by the Correct buttons; the other two use 1.
                    mPresenter.addCorrect(item, 2, item.getUserId(), mFilePaths);
                    mFinishDialog.dismiss();
                }
            });
        }
    }

    private void initView() {
        mIdRvPage = (RecyclerView) findViewById(R.id.id_rv_page);
        mIdFLayoutRoot = (FrameLayout) findViewById(R.id.id_fLayout_root);

        snapHelper = new PagerSnapHelper();
        // Makes each scroll settle on exactly one page, which is what lets findSnapView identify
        // the current page once scrolling stops.
        snapHelper.attachToRecyclerView(mIdRvPage);
        mWorkCorrectVerticalAdapter = new WorkCorrectVerticalAdapter(mPresenter);

        // Each picture the adapter saves is queued for the next addCorrect call on this page.
        mWorkCorrectVerticalAdapter.setOnWorkCorrectPicSaveListener(new onWorkCorrectPicSaveListener() {
            @Override
            public void onWorkCorrectPicSave(String path) {
                mFilePaths.add(path);
            }
        });

        mWorkCorrectVerticalAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Grading uses the clicked row's item. The praise toggle flips that item, but
                // redraws the page at currentPosition.
                WorkCorrectDetailBean item = (WorkCorrectDetailBean) adapter.getItem(position);
                int id = view.getId();
                if (id == R.id.id_txt_excellent) {
                    showProgressDialog(mPresenter);
                    mPresenter.addCorrect(item, 1, item.getUserId(), mFilePaths);
                    mPresenter.saveWorkExcellent(item.getUserZuoyeId());
                } else if (id == R.id.id_txt_complete) {
                    showProgressDialog(mPresenter);
                    mPresenter.addCorrect(item, 1, item.getUserId(), mFilePaths);
                } else if (id == R.id.id_txt_correct) {
                    showProgressDialog(mPresenter);
                    mPresenter.addCorrect(item, 2, item.getUserId(), mFilePaths);
                } else if (id == R.id.id_img_zan) {
                    // Toggles isPraise between 0 and 1 on the local item and redraws the page. A
                    // praised page counts as pending work in showDialogFinish.
                    if (item.getIsPraise() == 0) {
                        ToastUtil.show("点赞成功");
                        item.setIsPraise(1);
                        mWorkCorrectVerticalAdapter.setPraise(currentPosition, item);
                    } else {
                        ToastUtil.show("取消点赞成功");
                        item.setIsPraise(0);
                        mWorkCorrectVerticalAdapter.setPraise(currentPosition, item);
                    }
                } else if (id == R.id.id_img_back) {
                    onBackPressed();
                } else if (id == R.id.id_btn_appraise) {
                    // Opens the quick-comment popup at the bottom of the screen, raised by 60 dp
                    // converted to pixels.
                    mShortcutCommentPop.showAtLocation(view, Gravity.BOTTOM, 0, DensityUtil.dip2px(mActivity, 60));
                }
            }
        });
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mIdRvPage.setLayoutManager(layoutManager);
        // Without an item animator, notifyItemChanged redraws a page in place with no change
        // animation.
        mIdRvPage.setItemAnimator(null);
        mWorkCorrectVerticalAdapter.bindToRecyclerView(mIdRvPage);

        mIdRvPage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any vertical movement triggers a check on whether the page being left still has
                // pending work.
                if (dy != 0) { // 上下翻页时检查是否需要弹出 完成评阅 Dialog
                    showDialogFinish();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: // The RecyclerView is not currently scrolling.
                        // When scrolling stops, the snapped view's adapter position becomes the
                        // current page. NO_POSITION leaves the current page as it was.
                        int pos = recyclerView.getChildAdapterPosition(snapHelper.findSnapView(layoutManager));
                        if (pos == RecyclerView.NO_POSITION) {
                            break;
                        }
                        if (currentPosition != pos) {
                            // This runs only on a real page change: the saved pictures belonged to
                            // the old page, and its video and audio playback is stopped.
                            mFilePaths.clear();
                            GSYVideoManager.releaseAllVideos();
                            AudioPlayManager.getInstance().stopPlay();
                        }
                        currentPosition = pos;
                        break;
                }
            }
        });
    }

    private void showDialogFinish() {
        // currentPosition still points at the page being left while the scroll is under way,
        // because it is updated only once scrolling goes idle.
        WorkCorrectDetailBean item = mWorkCorrectVerticalAdapter.getData().get(currentPosition);

        // Only pages whose isReview is 0 are checked; an already reviewed page never raises the
        // dialog.
        if (item.getIsReview() == 0) {
            List<WorkCommentBean> appraisal = item.getAppraisal();
            boolean isExistNew = false;

            for (WorkCommentBean bean : item.getAppraisal()) {
                if (bean.isNew()) {
                    isExistNew = true;
                    break;
                }
            }

            // 有改好的图片、已点赞或有新点评时弹出
            if ((mFilePaths.size() > 0 || item.getIsPraise() == 1 || isExistNew)) {
                // Halts the scroll, shows the dialog and jumps back to the page being left, so the
                // dialog grades the page that stays on screen. For example, leaving page 2 after
                // praising it brings page 2 back with the dialog over it.
                mIdRvPage.stopScroll();
                mFinishDialog.show();
                mIdRvPage.scrollToPosition(currentPosition);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any video or audio still playing is stopped when the screen pauses.
        GSYVideoManager.releaseAllVideos();
        AudioPlayManager.getInstance().stopPlay();
    }

    @Override
    public void showContent(List<WorkCorrectDetailBean> list) {
        // Replaces all pages with the presenter's list; currentPosition is not reset here.
        mWorkCorrectVerticalAdapter.setNewData(list);
    }

    @Override
    public void onGetCorrectQuickComment(List<WorkCorrectComment> list) {
        mShortcutCommentPop.setData(list);
    }

    @Override
    public void onAddCorrectQuickComment(WorkCorrectComment info) {
        mShortcutCommentPop.addData(info);
    }

    @Override
    public void onDeleteCorrectQuickComment(int position) {
        mShortcutCommentPop.deleteData(position);
    }

    @Override
    public void onDeleteCorrectComment(int currentPosition, int commentPosition) {
        // The parameter shadows the field, so the page comes from the presenter rather than the
        // scroll state. The comment is removed from that page's local list, and the page is
        // redrawn.
        mWorkCorrectVerticalAdapter.getItem(currentPosition).getAppraisal().remove(commentPosition);
        mWorkCorrectVerticalAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void onCorrectSuccess() {
        dismissProgressDialog();
        // Redraws the current page and reports RESULT_OK, but stays on this screen so other pages
        // can still be graded.
        mWorkCorrectVerticalAdapter.notifyItemChanged(currentPosition);
        setResult(RESULT_OK,new Intent());
    }
}
