/*
 * Shows one student's submitted work items in a list, with a per-item "more" popup for praising or
 * commenting, and keeps the rows in step with the presenter's callbacks. initEventAndData reads
 * the student id and items that newInstance packed, then sets up the comment box, the keyboard
 * observer, the adapter and the popup, in that order. Tapping an item's more button stores that
 * item, its position and an anchor view in shared fields. The popup actions, the send listener and
 * onCommentAdd/onPraiseAdd all read those fields, so they act on the item whose menu was opened
 * last.
 */
package com.elterel.modules.ui.work.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseFragment;
import com.elterel.modules.base.contract.work.WorkStuInfoListContract;
import com.elterel.modules.model.bean.WorkCommentBean;
import com.elterel.modules.model.bean.WorkCommitBean;
import com.elterel.modules.model.bean.WorkPraiseBean;
import com.elterel.modules.model.bean.WorkUserAnswerBean;
import com.elterel.modules.presenter.work.WorkStuInfoListPresenter;
import com.elterel.modules.ui.work.adapter.WorkStuInfoListAdapter;
import com.elterel.modules.util.CircleViewHelper;
import com.elterel.modules.util.KeyboardControlMnanager;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.commentwidget.CommentBox;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.elterel.modules.widget.commentwidget.IComment;
import com.elterel.modules.widget.ppw.MorePopup;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkStuInfoListFragment extends BaseFragment<WorkStuInfoListPresenter> implements WorkStuInfoListContract.View{

    private CommentBox mIdCommentBox;
    private RecyclerView mIdRvList;

    private View mMoreView;//更多菜单对应的view
    private MorePopup mMorePopup;//更多菜单PopupWindow

    private CircleViewHelper mViewHelper;

    private WorkStuInfoListAdapter mMainAdapter;
    private WorkCommitBean mMoreBean;//更多菜单对应的item数据

    private int mMorePosition;//更多菜单对应的item位置

    private String mStuId;//学生Id


    /**
     * Stores the id under "userId" and the items under "data". The list is cast to ArrayList, so a
     * caller passing another List type gets a ClassCastException here.
     */
    public static WorkStuInfoListFragment newInstance(String stuId, List<WorkCommitBean> list) {
        WorkStuInfoListFragment fragment = new WorkStuInfoListFragment();
        Bundle args = new Bundle();
        args.putString("userId",stuId);
        args.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.leu_fragment_work_tea_info_stu_work;
    }


    @Override
    protected void initEventAndData() {
        // With no arguments both the id and the list stay null, and the list shows its empty view.
        Bundle args = getArguments();
        List<WorkCommitBean> workCommitBeanList = null;
        if (args != null) {
            mStuId = args.getString("userId");
            workCommitBeanList = args.getParcelableArrayList("data");
        }

        // initView must run first, because the keyboard observer and the adapter setup use the
        // comment box, helper and RecyclerView it assigns.
        initView();

        initKeyboardHeightObserver();

        initRvList(workCommitBeanList);

        initPopWin();
    }

    private void initView() {
        mIdCommentBox = (CommentBox) mView.findViewById(R.id.id_commentBox);
        // The helper is created only once. It positions the comment box and remembers which item a
        // comment is for.
        if(mViewHelper==null)
            mViewHelper = new CircleViewHelper(mActivity);
        mIdCommentBox.setOnCommentSendClickListener(onCommentSendClickListener);

        mIdRvList = (RecyclerView) mView.findViewById(R.id.id_rv_list);
    }

    /**
     * 软键盘弹出监听
     */
    private void initKeyboardHeightObserver() {
        //观察键盘弹出与消除
        KeyboardControlMnanager.observerKeyboardVisibleChange(mActivity, new KeyboardControlMnanager.OnKeyboardStateChangeListener() {
            View anchorView = null;

            @Override
            public void onKeyboardChange(int keyboardHeight, boolean isVisible) {
                // When the keyboard shows, the helper aligns the comment box to the list for the
                // box's current comment type. When the keyboard hides, the box is dismissed.
                int commentType = mIdCommentBox.getCommentType();
                if (isVisible) {
                    anchorView = mViewHelper.alignCommentBoxToView(mIdRvList, mIdCommentBox, commentType);
                } else {
                    mIdCommentBox.dismissCommentBox(false);
                }

            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRvList(List<WorkCommitBean> list) {
        mMainAdapter = new WorkStuInfoListAdapter(mPresenter,mStuId,list);
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position excludes header rows, which is why later redraws add
                // getHeaderLayoutCount.
                WorkCommitBean workCommitBean = (WorkCommitBean) mMainAdapter.getItem(position);
                int i = view.getId();
                if (i == R.id.id_img_more) {
                    //更多点击
                    mMoreBean = workCommitBean;
                    mMorePosition = position;
                    // The comment anchor is the view three parent levels above the tapped button,
                    // so this depends on that nesting in the item layout.
                    mMoreView = (View) view.getParent().getParent().getParent();
                    mMorePopup.showAtAnchorView(view, 0, 1, 0, 0);
                }
            }
        });

        // Header and empty view may show together. The empty view is inflated against the list's
        // parent but not attached to it.
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.leu_state_empty_view,(ViewGroup)mIdRvList.getParent(),false));

        mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);

        // Both null and an empty list go through setNewData(null), so the adapter falls back to
        // its empty view.
        if(list==null || list.size()==0)
            mMainAdapter.setNewData(null);
        else
            mMainAdapter.setNewData(list);
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopWin() {
        // The popup is built once. Its actions read mMoreBean, so they rely on a more-button tap
        // having set that field first.
        if(mMorePopup==null){
            mMorePopup = (MorePopup) new MorePopup(mActivity, R.layout.leu_ppw_more_noshare).createPopup();
            mMorePopup.setOnChildClickListener(new MorePopup.onChildClickListener() {
                @Override
                public void onZanClick() {
                    int pos = 0;
                    WorkPraiseBean workPraiseBean = null;
                    // Looks for a praise whose user id, as text, equals mStuId. For example, with
                    // praises from users 7 and 12 and mStuId "12", index 1 matches and that praise
                    // is deleted by its id. With no match, a praise is added for the first
                    // answer's userZuoyeId, which needs at least one answer.
                    for (int i = 0; i < mMoreBean.getPraises().size(); i++) {
                        WorkPraiseBean mPraiseBean = mMoreBean.getPraises().get(i);
                        if(TextUtils.equals(String.valueOf(mPraiseBean.getUserId()),mStuId)){
                            workPraiseBean = mPraiseBean;
                            pos = i;
                            break;
                        }
                    }
                    if(workPraiseBean!=null){
                        mPresenter.deleteWorkPraise(mStuId,workPraiseBean.getId(),mMorePosition,pos);
                    }else {
                        mPresenter.addWorkPraise(
                                mStuId,
                                mMoreBean.getUserAnswers().get(0).getUserZuoyeId()
                        );
                    }
                }

                @Override
                public void onCommentClick() {
                    // The adapter position is the item position plus the header count. No widget
                    // is passed, so the comment is top-level rather than a reply.
                    showCommentBox(mMoreView, mMorePosition + mMainAdapter.getHeaderLayoutCount(), String.valueOf(mMoreBean.getId()), null);
                }

                @Override
                public void onShareClick() {
                    ToastUtil.show("敬请期待");
                }
            });
        }
    }

    /**
     * 显示评论框
     *
     * @param anchorView 锚点view
     * @param position 处于 Adapter 中的位置
     * @param workId 作业 id
     * @param commentWidget 传入的 widget
     */
    public void showCommentBox(@Nullable View anchorView, int position, String workId, CommentWidget commentWidget) {
        // An explicit anchor view takes priority over the widget. If both are null, the helper
        // keeps its previous anchor.
        if(anchorView!=null){
            mViewHelper.setCommentAnchorView(anchorView);
        }else if(commentWidget!=null){
            mViewHelper.setCommentAnchorView(commentWidget);
        }
        // The send listener reads this stored position back to check the target before sending.
        mViewHelper.setCommentItemDataPosition(position);
        // The widget's data is the comment being replied to; null means a new top-level comment.
        mIdCommentBox.toggleCommentBox(workId, commentWidget == null ? null : commentWidget.getData(), false);
    }

    @Override
    public void onCommentAdd(WorkCommentBean workCommentBean) {
        // Adds to the item last chosen through the more menu, then redraws it at its header-offset
        // adapter position.
        mMoreBean.getAppraisals().add(workCommentBean);
        mMainAdapter.notifyItemChanged(mMorePosition+mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    public void onPraiseAdd(WorkPraiseBean workPraiseBean) {
        mMoreBean.getPraises().add(workPraiseBean);
        mMainAdapter.notifyItemChanged(mMorePosition+mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    public void onCommentDelete(int mainPosition, int adapterPosition) {
        // The first index addresses adapter data without headers, and the second indexes that
        // item's comment list. The removal happens before the row is redrawn.
        mMainAdapter.getData().get(mainPosition).getAppraisals().remove(adapterPosition);
        mMainAdapter.notifyItemChanged(mainPosition + mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    public void onPraiseDelete(int mainPosition, int adapterPosition) {
        // Same as comment deletion, but on the item's praise list.
        mMainAdapter.getData().get(mainPosition).getPraises().remove(adapterPosition);
        mMainAdapter.notifyItemChanged(mainPosition + mMainAdapter.getHeaderLayoutCount());
    }

    private CommentBox.OnCommentSendClickListener onCommentSendClickListener = new CommentBox.OnCommentSendClickListener() {
        @Override
        public void onCommentSendClick(View v, IComment comment, String commentContent) {
            // Empty content only shows a toast, so the box and its draft stay as they are.
            if (StringUtils.isEmpty(commentContent)) {
                ToastUtil.show("内容不能为空");
                return;
            }
            int mainPosition = mViewHelper.getCommentItemDataPosition();
            // An out-of-range stored position aborts without a message and leaves the draft in
            // place.
            if (mainPosition < 0 || mainPosition > mMainAdapter.getItemCount()) {
                return;
            }
            int headerViewsCountCount = mMainAdapter.getHeaderLayoutCount();
            if(comment!=null){
                if (comment instanceof WorkCommentBean) {
                    WorkCommentBean workCommentBean = (WorkCommentBean) comment;

                }
            }else {
                // Posts a new comment against the first answer of the item chosen through the more
                // menu.
                mPresenter.addWorkComment(
                        mStuId,
                        mMoreBean.getUserAnswers().get(0).getUserZuoyeId(),
                        commentContent
                );
            }
            // After a send passes both checks, the draft is cleared and the box is closed.
            mIdCommentBox.clearDraft();
            mIdCommentBox.dismissCommentBox(true);
        }
    };

}
