/*
 * Shows one class activity or task in a list header, with a paged list of its replies below;
 * module type "1" selects the activity wording and read tracking, any other value the task
 * wording. Details come either as a bean in the starting intent or, when only ids are passed, from
 * the presenter, which hands them back through showDetail. From showDetail the flow goes through
 * presenter callbacks: onGetClassAndChildList requests reply authority, whose answer sets the
 * bottom button in showAddReply, while the first page of replies loads directly or, for
 * activities, after onReadAnthority. Callbacks for likes, comments, reads and deletes carry a data
 * index, and each adds the adapter's header count before notifying the list.
 */
package com.elterel.modules.ui.activitytask.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.bschautho.BschAutho;
import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.activitytask.ActivityTaskDetailContract;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ActivityTaskReplyListBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.presenter.activitytask.ActivityTaskDetailPresenter;
import com.elterel.modules.ui.activitytask.adapter.ActivityTaskDetailAdapter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.CircleViewHelper;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.KeyboardControlMnanager;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.elterel.modules.widget.commentwidget.CommentBox;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.elterel.modules.widget.commentwidget.IComment;
import com.elterel.modules.widget.nine_grid_image_view.NineGridImageView;
import com.elterel.modules.widget.ppw.BottomPublishPopup;
import com.elterel.modules.widget.ppw.MorePopup;
import com.chad.library.adapter.base.BaseQuickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级活动/任务 回复数据
 */

public class ActivityTaskDetailActivity extends StateActivity<ActivityTaskDetailPresenter, ActivityTaskDetailAdapter>
        implements ActivityTaskDetailContract.View {

    /**
     * Forwarded to the take-part screen; stays empty when the screen was opened by ids.
     */
    private String mUserName;
    /**
     * Assigned only in showDetail. loadData and the load-more listener dereference it without a
     * check, so they must not run before details arrive.
     */
    private ActivityTaskListBean.ResultBean mDetailsBean;
    private FrameLayout mIdFLayoutBottom;
    private CommentBox mIdCommentBox;
    private Button mIdBtnReading;
    /**
     * Set once showAddReply receives "2". After that, neither the keyboard-hidden handler nor the
     * comment box changes the bottom button's visibility.
     */
    private boolean mIsInvisible;
    /**
     * The item's root view, reached from the tapped more icon, which serves as the comment box
     * anchor when "comment" is chosen in the more popup.
     */
    private View mMoreView;
    private MorePopup mMorePopup;
    /**
     * Data index (header excluded) of the reply whose more icon was last tapped; the MorePopup
     * callbacks read it together with mMoreBean.
     */
    private int mMorePosition;
    private ActivityTaskReplyListBean.ResultBean mMoreBean;
    private CircleViewHelper mViewHelper;
    /**
     * Comes from the intent when a bean was passed and is "" otherwise; onLikeDelete then falls
     * back to the logged-in user's id.
     */
    private String mUserid;
    private String mTypes;
    private BottomPublishPopup mPublishPop;
    private String mModuleType;
    private CircleImageView mIdImgAvatar;
    private TextView mIdTxtNickname;
    private TextView mIdTxtTime;
    private TextView mIdTxtContent;
    private NineGridImageView mIdNineGrid;
    private TextView mIdTxtEndTime;
    private ImageView mIdImgLogo;
    private RelativeLayout mIdRLayoutVideo;
    private ImageView mIdImgVideo;

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_activity_task_detail;
    }

    /**
     * Order matters here. mModuleType is read before initView because initView sets the title from
     * it. initRvList creates the header views that showDetail fills, and in the bean branch
     * showDetail runs synchronously, so the list and popups are built first.
     */
    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        Intent intent = getIntent();
        ActivityTaskListBean.ResultBean bean = intent.getParcelableExtra("classactivity_curinformbean");
        mModuleType = intent.getStringExtra("activity_task_module_type");
        initView();
        initKeyboardHeightObserver();
        setTitleBar();
        initRvList();
        initPopWin();
        if (bean != null) {
            mUserid = intent.getStringExtra("classactivity_uerid");
            mTypes = intent.getStringExtra("classactivity_types");
            mUserName = intent.getStringExtra("classactivity_name");
            mPresenter.setmUserId(mUserid);
            showDetail(bean);
        } else {
            mUserid = "";
            mTypes = "All";
            mUserName = "";
            String userId = intent.getStringExtra("classactivity_item_uerid");
            String serId = intent.getStringExtra("classactivity_serid");
            String classId = intent.getStringExtra("classactivity_classid");
            // Opened by ids, so the presenter gets the current role's user id, while mUserid stays
            // empty and mTypes is "All".
            mPresenter.setmUserId(BschAutho.Inst.getCurRole().getUserId() + "");
            // Requests details by ids; the screen stays empty until the result reaches showDetail.
            mPresenter.getConDetails(userId, serId, classId, mModuleType);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void loadData() {
        super.loadData();
        // Requests the first page (true) of replies for the stored item, filtered by mUserid and
        // mTypes.
        mPresenter.getListData(mUserid, mDetailsBean.getSerID(), mDetailsBean.getClassID(),
                mDetailsBean.getSchSerID(), mTypes, true, mModuleType);
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdFLayoutBottom = findViewById(R.id.id_fLayout_bottom);
        mIdCommentBox = findViewById(R.id.id_commentBox);
        mIdBtnReading = findViewById(R.id.id_btn_reading);
        if ("1".equals(mModuleType)) {
            mIdTitlebar.setTitleText("查看活动");
        } else {
            mIdTitlebar.setTitleText("查看任务");
        }
        if (mViewHelper == null) {
            mViewHelper = new CircleViewHelper(this);
        }
        mIdCommentBox.setOnCommentSendClickListener(onCommentSendClickListener);
    }

    private void initKeyboardHeightObserver() {
        // When the keyboard opens, the comment box is aligned to the anchor that showCommentBox
        // recorded. When it closes, the box is dismissed and the bottom button reappears unless
        // showAddReply hid it for good.
        KeyboardControlMnanager.observerKeyboardVisibleChange(this, new KeyboardControlMnanager.OnKeyboardStateChangeListener() {
            View anchorView;

            @Override
            public void onKeyboardChange(int keyboardHeight, boolean isVisible) {
                int commentType = mIdCommentBox.getCommentType();
                if (isVisible) {
                    anchorView = mViewHelper.alignCommentBoxToView(mIdRvList, mIdCommentBox, commentType);
                } else {
                    mIdCommentBox.dismissCommentBox(false);
                    if (!mIsInvisible) {
                        mIdBtnReading.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The adapter receives the presenter so its rows can call it directly; onSetScore is the
        // matching callback.
        mMainAdapter = new ActivityTaskDetailAdapter(mModuleType, mPresenter);
        // Keeps the header with the item's details visible when the empty view is shown for a
        // reply list with no entries.
        mMainAdapter.setHeaderAndEmpty(true);
        View headerView = getHeaderView();
        mMainAdapter.addHeaderView(headerView);
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final ActivityTaskReplyListBean.ResultBean entity = mMainAdapter.getItem(position);
                int viewId = view.getId();
                if (viewId == R.id.id_img_more) {
                    mMoreBean = entity;
                    mMorePosition = position;
                    // Climbs four levels from the more icon to the row view, so this depends on
                    // the item layout's nesting depth.
                    mMoreView = (View) view.getParent().getParent().getParent().getParent();
                    mMorePopup.showAtAnchorView(view, 0, 1, 0, 0);
                } else if (viewId == R.id.id_img_delete) { //删除回复
                    // Asks for confirmation first; the position is passed along so that
                    // onDeleteReply removes the same data index.
                    new MaterialDialog.Builder(mActivity)
                            .content(R.string.leu_dialog_delect)
                            .positiveText(R.string.leu_dialog_agree)
                            .negativeText(R.string.leu_dialog_disagree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    mPresenter.deleteHomeWorkReply(String.valueOf(entity.getSerID()), entity.getUserID(),
                                            entity.getClassID(), entity.getSchSerID(), position, mModuleType);
                                }
                            })
                            .show();
                } else if ((viewId == R.id.id_img_read || viewId == R.id.id_cardview) //已读未读
                        && entity.getReading() == 0) {
                    mPresenter.addClassActivityRead(entity.getSerID() + "", mUserid, position);
                }
            }
        });
        // Asks for the next page when three items remain before the end of the list.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Next page (false); the result arrives in showMoreContent.
                mPresenter.getListData(mUserid, mDetailsBean.getSerID(), mDetailsBean.getClassID(),
                        mDetailsBean.getSchSerID(), mTypes, false, mModuleType);
            }
        }, mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Without an item animator, notifyItemChanged redraws a row in place after likes, comments
        // or reads.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
        mIdRvList.setHasFixedSize(true);
        mIdRvList.setNestedScrollingEnabled(false);
    }

    private View getHeaderView() {
        // Inflated against the list's parent to get layout params but not attached, because the
        // adapter adds it as the header.
        View headerView = getLayoutInflater().inflate(R.layout.leu_header_activity_task_detail, (ViewGroup) mIdRvList.getParent(), false);
        mIdImgAvatar = headerView.findViewById(R.id.id_img_avatar);
        mIdTxtNickname = headerView.findViewById(R.id.id_txt_nickname);
        mIdTxtTime = headerView.findViewById(R.id.id_txt_time);
        mIdTxtContent = headerView.findViewById(R.id.id_txt_content);
        mIdNineGrid = headerView.findViewById(R.id.id_nine_grid);
        mIdTxtEndTime = headerView.findViewById(R.id.id_txt_end_time);
        mIdImgLogo = headerView.findViewById(R.id.id_img_logo);
        mIdRLayoutVideo = headerView.findViewById(R.id.id_rLayout_video);
        mIdImgVideo = headerView.findViewById(R.id.id_img_video);
        return headerView;
    }

    private void initPopWin() {
        if (mPublishPop == null) {
            // Each of the three publish choices opens the take-part screen with the same extras.
            // Only media_type differs: 1 for the image choice, 2 for video, 3 for audio. Request
            // code 200 is matched in onActivityResult to reload the list.
            mPublishPop = (BottomPublishPopup) new BottomPublishPopup(mActivity, 2).createPopup();
            mPublishPop.setOnItemClickListener(new BottomPublishPopup.onItemClickListener() {
                @Override
                public void onImgClick() {
                    Intent intent = new Intent(mActivity, ActivityTaskTakePartInActivity.class);
                    intent.putExtra("classactivity_curinformbean", mDetailsBean);
                    intent.putExtra("classactivity_uerid", mUserid);
                    intent.putExtra("classactivity_types", mTypes);
                    intent.putExtra("classactivity_name", mUserName);
                    intent.putExtra("activity_task_module_type", mModuleType);
                    intent.putExtra("media_type", 1);
                    startActivityForResult(intent, 200);
                }

                @Override
                public void onVideoClick() {
                    Intent intent = new Intent(mActivity, ActivityTaskTakePartInActivity.class);
                    intent.putExtra("classactivity_curinformbean", mDetailsBean);
                    intent.putExtra("classactivity_uerid", mUserid);
                    intent.putExtra("classactivity_types", mTypes);
                    intent.putExtra("classactivity_name", mUserName);
                    intent.putExtra("activity_task_module_type", mModuleType);
                    intent.putExtra("media_type", 2);
                    startActivityForResult(intent, 200);
                }

                @Override
                public void onAudioClick() {
                    Intent intent = new Intent(mActivity, ActivityTaskTakePartInActivity.class);
                    intent.putExtra("classactivity_curinformbean", mDetailsBean);
                    intent.putExtra("classactivity_uerid", mUserid);
                    intent.putExtra("classactivity_types", mTypes);
                    intent.putExtra("classactivity_name", mUserName);
                    intent.putExtra("activity_task_module_type", mModuleType);
                    intent.putExtra("media_type", 3);
                    startActivityForResult(intent, 200);
                }
            });
        }
        if (mMorePopup == null) {
            mMorePopup = (MorePopup) new MorePopup(mActivity, R.layout.leu_ppw_more_noshare).createPopup();
            mMorePopup.setOnChildClickListener(new MorePopup.onChildClickListener() {
                @Override
                public void onZanClick() {
                    // Uses the reply captured by the last more-icon tap; the result returns
                    // through onLikeAdd or onLikeDelete with mMorePosition.
                    mPresenter.addLike(mMoreBean.getUserID(), mUserid, mMoreBean.getSchSerID(),
                            mMoreBean.getClassID(), String.valueOf(mMoreBean.getSerID()), mMorePosition, mModuleType);
                }

                @Override
                public void onCommentClick() {
                    // Passes the adapter position (data index plus header count), which the send
                    // listener converts back. With one header and data index 2, the value is 3,
                    // and later 3 - 1 = 2.
                    mPresenter.showCommentBox(mMoreView, mMorePosition + mMainAdapter.getHeaderLayoutCount(),
                            String.valueOf(mMoreBean.getSerID()), null);
                }

                @Override
                public void onShareClick() {
                    ToastUtil.show("敬请期待");
                }
            });
        }
    }

    /**
     * When details have not arrived yet (opened by ids, request pending), the spinner is simply
     * stopped. Otherwise load-more is disabled while the first page is fetched again.
     */
    protected void refresh() {
        if (mDetailsBean == null) {
            mIdSwipeRefresh.setRefreshing(false);
            return;
        }
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mUserid, mDetailsBean.getSerID(), mDetailsBean.getClassID(),
                mDetailsBean.getSchSerID(), mTypes, true, mModuleType);
    }

    /**
     * Stores the bean for later requests and gives it to the presenter. Activity modules wait for
     * the read-authority answer (onReadAnthority) before loading replies; tasks load right away.
     */
    @Override
    public void showDetail(ActivityTaskListBean.ResultBean bean) {
        mDetailsBean = bean;
        mPresenter.setBean(bean);
        mPresenter.getClassAndChildList();
        if ("1".equals(mModuleType)) {
            mPresenter.getClassActivityReadAnthority(mDetailsBean.getClassID(), mUserid);
        } else {
            loadData();
        }
        ImageLoader.loadAvatar(mActivity, mDetailsBean.getUserPhoto(), mIdImgAvatar);
        // For example, class "C1", user "U" and identity text "T" give "C1(UT)".
        String nickName = mDetailsBean.getClassName() + "(" + mDetailsBean.getUserName() + UserUtil.getIdentity(mDetailsBean.getUserType()) + ")";
        mIdTxtNickname.setText(nickName);
        mIdTxtTime.setText(DateUtil.formatTime(mDetailsBean.getCreateTime()));
        if (TextUtils.isEmpty(mDetailsBean.getContents())) {
            mIdTxtContent.setVisibility(View.GONE);
        } else {
            mIdTxtContent.setVisibility(View.VISIBLE);
            mIdTxtContent.setText(mDetailsBean.getContents());
        }
        String endTimeStr = mDetailsBean.getEndTime();
        // Built from three parts: a prefix by module, the formatted end time or "不限时" when it is
        // empty, and a visibility suffix chosen by isShow "1". An activity with no end time and
        // isShow "0" reads "活动结束时间：不限时（成果不可见）".
        StringBuffer endTime = new StringBuffer();
        if ("1".equals(mModuleType)) {
            endTime.append("活动结束时间：");
            mIdImgLogo.setVisibility(View.VISIBLE);
        } else {
            endTime.append("任务结束时间：");
            mIdImgLogo.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(endTimeStr)) {
            endTime.append("不限时");
        } else {
            endTime.append(DateUtil.formatTime2(endTimeStr));
        }
        if (TextUtils.equals("1", mDetailsBean.getIsShow())) {
            endTime.append("（成果可见）");
        } else {
            endTime.append("（成果不可见）");
        }
        mIdTxtEndTime.setText(endTime);

        setFileType();
    }

    //设置文件类型
    private void setFileType() {
        // For file type "2", the same URL serves as the thumbnail and is handed to the video
        // player on tap. Otherwise a non-empty URL string becomes a list through MyUtil.orderUrl
        // for the nine-grid, and an empty one hides the grid.
        final String imgUrl = mDetailsBean.getImgUrl();
        String fileType = mDetailsBean.getFileType();
        if ("2".equals(fileType)) {  //视频
            mIdNineGrid.setVisibility(View.GONE);
            mIdRLayoutVideo.setVisibility(View.VISIBLE);
            ImageLoader.loadCenterCrop(this, imgUrl, mIdImgVideo, R.drawable.picture_icon_placeholder);
            mIdRLayoutVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoPlayActivity.actionStart(mActivity, imgUrl);
                }
            });
        } else {
            mIdRLayoutVideo.setVisibility(View.GONE);
            if (StringUtils.isEmpty(imgUrl)) {
                mIdNineGrid.setVisibility(View.GONE);
            } else {
                mIdNineGrid.setVisibility(View.VISIBLE);
                ArrayList<String> list = MyUtil.orderUrl(imgUrl);
                mIdNineGrid.setAdapter(new NineGridAdapter());
                mIdNineGrid.setImagesData(list);
            }
        }
    }

    @Override
    public void onGetClassAndChildList() {
        // Reply authority depends on the class data just fetched; the answer arrives in
        // showAddReply.
        mPresenter.getReplyAnthority(mUserid, mDetailsBean.getSerID() + "", mDetailsBean.getClassID(), mTypes);
    }

    /**
     * Maps the authority code to the bottom button. "0" opens the statistics screen, "1" shows the
     * publish popup, "2" hides the button and sets mIsInvisible, and "3" shows a grey "ended"
     * label with no click handler. Any other value leaves the button unchanged.
     */
    @Override
    public void showAddReply(String type) {
        if ("0".equals(type)) {  //查看参与/完成情况
            if ("1".equals(mModuleType)) {
                mIdBtnReading.setText("查看参与情况");
            } else {
                mIdBtnReading.setText("查看完成情况");
            }
            mIdBtnReading.setVisibility(View.VISIBLE);
            mIdBtnReading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ActivityTaskStatisticsActivity.class);
                    intent.putExtra("classactivity_serid", mDetailsBean.getSerID() + "");
                    intent.putExtra("classactivity_classid", mDetailsBean.getClassID());
                    intent.putExtra("classactivity_schserid", mDetailsBean.getSchSerID());
                    intent.putExtra("classactivity_starttime", mDetailsBean.getCreateTime());
                    intent.putExtra("classactivity_endtime", mDetailsBean.getEndTime());
                    intent.putExtra("activity_task_module_type", mModuleType);
                    // The statistics screen gets condition type 1 when an end time exists and 2
                    // when the item has no time limit.
                    if (!TextUtils.isEmpty(mDetailsBean.getEndTime())) {
                        intent.putExtra("activity_task_condition_type", 1);
                    } else {
                        intent.putExtra("activity_task_condition_type", 2);
                    }
                    startActivity(intent);
                }
            });
        } else if ("1".equals(type)) {  //可参加
            if ("1".equals(mModuleType)) {
                mIdBtnReading.setText("参与活动");
            } else {
                mIdBtnReading.setText("参与任务");
            }
            mIdBtnReading.setVisibility(View.VISIBLE);
            mIdBtnReading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPublishPop.showAtLocation(mIdTitlebar, Gravity.BOTTOM, 0, 0);
                }
            });
        } else if ("2".equals(type)) {  //隐藏按钮
            mIdBtnReading.setVisibility(View.GONE);
            mIsInvisible = true;
        } else if ("3".equals(type)) {  //活动已结束
            if ("1".equals(mModuleType)) {
                mIdBtnReading.setText("此活动已结束");
            } else {
                mIdBtnReading.setText("此任务已结束");
            }
            mIdBtnReading.setBackgroundColor(getResources().getColor(R.color.leu_grey_999));
            mIdBtnReading.setVisibility(View.VISIBLE);
            mIdBtnReading.setOnClickListener(null);
        }
    }

    /**
     * First page of replies. An empty or null result shows the empty state. A short page ends
     * paging with the footer hidden (loadMoreEnd(true)); for example, 4 items with a page size of
     * 10 means there are no further pages.
     */
    @Override
    public void showContent(ActivityTaskReplyListBean bean, int pageSize) {
        List<ActivityTaskReplyListBean.ResultBean> data = bean.getResult();
        int size = data == null ? 0 : data.size();
        if (size == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(data);
            if (size < pageSize) mMainAdapter.loadMoreEnd(true);
            stateMain();
        }
    }

    /**
     * Appends the next page. A short page, including an empty one, ends paging with the end footer
     * shown. A full page, such as 10 of 10, calls loadMoreComplete so the next request can fire.
     */
    @Override
    public void showMoreContent(ActivityTaskReplyListBean bean, int pageSize) {
        List<ActivityTaskReplyListBean.ResultBean> data = bean.getResult();
        int size = data == null ? 0 : data.size();
        if (size > 0) {
            mMainAdapter.addData(data);
        }
        if (size < pageSize) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onLikeAdd(List<ClassCircleListBean.ResultEntity.PraiseEntity> bean, int position) {
        // Only the first entry of the returned list is appended to the reply's praise list at that
        // data index.
        mMainAdapter.getData().get(position).getPraise().add(bean.get(0));
        mMainAdapter.notifyItemChanged(position + mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    public void onLikeDelete( int position) {
        // Matches the current user by id and removes only the first matching praise; if none
        // matches, the list is left as it is, but the row is still refreshed.
        String cUserID = TextUtils.isEmpty(mUserid) ? UserUtil.getUserBaseInfo().getId()+"" : mUserid;
        List<ClassCircleListBean.ResultEntity.PraiseEntity> praise = mMainAdapter.getData().get(position).getPraise();
        for (int i = 0; i < praise.size(); i++) {
            ClassCircleListBean.ResultEntity.PraiseEntity praiseEntity = praise.get(i);
            String pUserId = praiseEntity.getUserID();
            if (TextUtils.equals(pUserId, cUserID)) {
                praise.remove(i);
                break;
            }
        }
        mMainAdapter.notifyItemChanged(position + mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    public void onCommentChange(List<ClassCircleListBean.ResultEntity.CommentEntity> bean, int position) {
        // Replaces the reply's whole comment list with the one returned.
        mMainAdapter.getData().get(position).setComment(bean);
        mMainAdapter.notifyItemChanged(position + mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    public void showCommentBox(View anchorView, int position, String repaySerId, CommentWidget commentWidget) {
        // A direct anchor view takes precedence over the comment widget. The stored position is an
        // adapter position, which the send listener checks against the header count.
        if (anchorView != null) {
            mViewHelper.setCommentAnchorView(anchorView);
        } else if (commentWidget != null) {
            mViewHelper.setCommentAnchorView(commentWidget);
        }
        mViewHelper.setCommentItemDataPosition(position);
        if (!mIsInvisible) {
            mIdBtnReading.setVisibility(View.GONE);
        }
        // A widget's data means replying to that comment; null starts a new comment on the reply
        // itself.
        IComment comment = null;
        if (commentWidget != null) {
            comment = commentWidget.getData();
        }
        mIdCommentBox.toggleCommentBox(repaySerId, comment, false);
    }

    @Override
    public void onDeleteReply(int position) {
        // Removes by data index, then notifies with the header offset so that the header row is
        // not counted.
        mMainAdapter.getData().remove(position);
        mMainAdapter.notifyItemRemoved(position + mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    public void onReadAnthority() { //已读未读权限
        // Reached after the read-authority request made in showDetail for activity modules.
        loadData();
    }

    @Override
    public void onAddRead(int position) {
        ActivityTaskReplyListBean.ResultBean bean = mMainAdapter.getData().get(position);
        bean.setReading(1);
        mMainAdapter.notifyItemChanged(position + mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    public void onSetScore(int position, int score) {
        // This position is one greater than the data index. For example, 3 updates data index 2
        // and notifies row 2 plus the header count.
        ActivityTaskReplyListBean.ResultBean entity = mMainAdapter.getData().get(position - 1);
        entity.setScore(score);
        mMainAdapter.notifyItemChanged(position - 1 + mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK, so the calling screen gets a result every time this one is
        // left with back.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 comes from the publish popup. A successful submission reloads the first
        // page.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any audio that a reply started, so playback does not continue after the screen is
        // gone.
        AudioPlayManager.getInstance().stopPlay();
    }

    private CommentBox.OnCommentSendClickListener onCommentSendClickListener = new CommentBox.OnCommentSendClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onCommentSendClick(View v, IComment comment, String commentContent) {
            // Blank content is rejected with a toast and leaves the box open.
            if (StringUtils.isEmpty(commentContent)) {
                ToastUtil.show("内容不能为空");
                return;
            }
            int position = mViewHelper.getCommentItemDataPosition();
            // The stored position must point at a reply row: at least the header count and below
            // the header count plus the data size. With one header and 5 replies, 1 to 5 pass and
            // 0 or 6 are ignored.
            if (position < mMainAdapter.getHeaderLayoutCount()
                    || position - mMainAdapter.getHeaderLayoutCount() >= mMainAdapter.getData().size()) {
                return;
            }
            position -= mMainAdapter.getHeaderLayoutCount();
            // A comment that is not a CommentEntity is passed to replyComment as null rather than
            // being treated as a new comment.
            if (comment != null) {
                ClassCircleListBean.ResultEntity.CommentEntity commentEntity = null;
                if (comment instanceof ClassCircleListBean.ResultEntity.CommentEntity) {
                    commentEntity = (ClassCircleListBean.ResultEntity.CommentEntity) comment;
                }
                mPresenter.replyComment(mMainAdapter.getData(), commentEntity, position, commentContent, mUserid, mModuleType);
            } else {
                mPresenter.addComment(mMainAdapter.getData(), position, commentContent, mUserid, mModuleType);
            }
            // The draft is cleared and the box dismissed right after the request is issued, before
            // its result arrives.
            mIdCommentBox.clearDraft();
            mIdCommentBox.dismissCommentBox(true);
        }
    };

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }
}
