/*
 * Runs the class-circle feed screen: a post list with a profile header (background, avatar,
 * nickname, signature), plus popups for choosing a class or student filter, publishing, acting on
 * one post, and sharing. initEventAndData builds the views, the keyboard observer, the list and
 * the popups, then requests the header data. loadData asks the presenter for a page for
 * mSelectBean, and the presenter answers through the View callbacks below. Taps on a post's more
 * button record that post in mMoreBean, mMorePosition and mMoreView, which the popup callbacks and
 * onShare read later. The comment position stored in mViewHelper by showCommentBox is read back
 * when a comment is sent.
 */
package com.elterel.modules.ui.classcircle.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.classcircle.ClassCircleMainContract;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.CircleBgBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.presenter.classcircle.ClassCircleMainPresenter;
import com.elterel.modules.ui.classcircle.adapter.ClassCircleMainAdapter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.util.CircleViewHelper;
import com.elterel.modules.util.KeyboardControlMnanager;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.commentwidget.CommentBox;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.elterel.modules.widget.commentwidget.IComment;
import com.elterel.modules.widget.ppw.BottomPublishPopup;
import com.elterel.modules.widget.ppw.BottomSharePopup;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup2;
import com.elterel.modules.widget.ppw.MorePopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.GlideEngine;
import com.luck.picture.lib.entity.LocalMedia;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Description ：班级圈
 */

public class ClassCircleMainActivity extends StateActivity<ClassCircleMainPresenter, ClassCircleMainAdapter> implements ClassCircleMainContract.View, View.OnClickListener {

    /**
     * Header views are found in getHeaderView and filled by showBg once the background bean
     * arrives.
     */
    private ImageView mIdImgTop;
    private CircleImageView mIdImgAvatar;
    private TextView mIdTxtNickname, mIdTxtDescribe;
    private ImageView mIdImgPen;
    /**
     * Created once in initView. It places the comment box and holds the adapter position of the
     * post being commented on.
     */
    private CircleViewHelper mViewHelper;
    private CommentBox mIdCommentBox;
    private ClassStuSelectPopup2 mSelectPop;
    private MorePopup mMorePopup;
    private BottomPublishPopup mPublishPop;
    private BottomSharePopup mSharePop;
    /**
     * Filter passed to every getListData call. It stays null until the picker reports a selection,
     * and null is then passed on unchanged.
     */
    private ClassAndStuBean mSelectBean;
    /**
     * Last bean given to showBg. While it is null, the pen click and gallery results are ignored,
     * so later uploads and signature edits can read it.
     */
    private CircleBgBean mCircleBgBean;
    /**
     * The post whose more button was tapped last, with its data index (header not counted) and a
     * row view used as an anchor. The like, comment and share actions use these values, so each
     * acts on the most recent tap.
     */
    private ClassCircleListBean.ResultEntity mMoreBean;
    private View mMoreView;
    private int mMorePosition;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ClassCircleMainActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mSelectPop is assigned only in initPopWin, so this relies on initEventAndData having
        // run.
        mSelectPop.detachPresenter();
    }

//=======================================================初始化相关=====================================================================


    @Override
    protected void initInject() {
        // Injection fills mPresenter through ClassCircleMainActivity_MembersInjector.
        getActivityComponent().inject(this);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // Marks the title selected while the picker is open. The dismiss listener set in
        // initPopWin clears that state again.
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        // Opens the publish choice from the bottom of the screen.
        mPublishPop.showAtLocation(mIdTitlebar, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_classcircle_main;
    }

    @Override
    protected void initEventAndData() {
        // Order matters here. initView creates mIdCommentBox and mViewHelper, which the keyboard
        // callback reads. initRvList creates the adapter and header views, which the popup
        // callbacks and showBg use.
        super.initEventAndData();
        initView();
        initKeyboardHeightObserver();
        setTitleBar();
        initRvList();
        mPresenter.getCirlceBg();
        initPopWin();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // true asks for the first page. A changed selection and a successful publish also reload
        // through here.
        mPresenter.getListData(mSelectBean, true);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdCommentBox = (CommentBox) findViewById(R.id.id_commentBox);
        if (mViewHelper == null) {
            mViewHelper = new CircleViewHelper(mActivity);
        }
        mIdCommentBox.setOnCommentSendClickListener(onCommentSendClickListener);
    }

    private void initPopWin() {
        // Each popup is built only once; the null checks keep a repeated call from recreating it.
        if (mSelectPop == null) {
            mSelectPop = (ClassStuSelectPopup2) new ClassStuSelectPopup2(mActivity, false, 1)
                    .setDimView(mIdRvList)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIdTitlebar.getTitleCtv().setSelected(false);
                        }
                    });
            mSelectPop.setmView(ClassCircleMainActivity.this);
            mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup2.onDataChangedListener() {

                @Override
                public void onGetDataSuccess(List<ClassAndStuBean> classAndStuBeanList, List<ClassAndStuBean> studentAndStuBeanList) {
                    mPresenter.setClassAndStuBeanList(classAndStuBeanList, studentAndStuBeanList);
                    // The title state gets the combined count. For example, 2 classes and 3
                    // students give setTitleState(5).
                    setTitleState(classAndStuBeanList.size() + studentAndStuBeanList.size());
                }

                @Override
                public void onSelectChanged(ClassAndStuBean classAndStuBean, String selectStr) {
                    setTitleText(selectStr);
                    mSelectBean = classAndStuBean;
                    // A new selection replaces the filter and reloads the first page.
                    loadData();
                }
            });
            mSelectPop.createPopup();

        }

        // Both options open the publish screen under request code 200, with media_type 1 for
        // images and 2 for video. onActivityResult reloads the list when it returns RESULT_OK.
        if (mPublishPop == null) {
            mPublishPop = (BottomPublishPopup) new BottomPublishPopup(mActivity, 0).createPopup();
            mPublishPop.setOnItemClickListener(new BottomPublishPopup.onItemClickListener() {
                @Override
                public void onImgClick() {
                    Intent intent = new Intent(mActivity, ClassCirclePublishActivity.class);
                    intent.putExtra("media_type", 1);
                    mActivity.startActivityForResult(intent, 200);
                }

                @Override
                public void onVideoClick() {
                    Intent intent = new Intent(mActivity, ClassCirclePublishActivity.class);
                    intent.putExtra("media_type", 2);
                    mActivity.startActivityForResult(intent, 200);
                }
            });
        }

        if (mMorePopup == null) {
            mMorePopup = (MorePopup) new MorePopup(mActivity, R.layout.leu_ppw_more).createPopup();
            mMorePopup.setOnChildClickListener(new MorePopup.onChildClickListener() {
                @Override
                public void onZanClick() {
                    // mMorePosition is a data index. The presenter passes it back in onLikeChange,
                    // which adds the header offset itself.
                    mPresenter.addLike(mMoreBean.getUserID(), mMoreBean.getSchSerID(), mMoreBean.getClassID(), String.valueOf(mMoreBean.getSerID()), mMoreBean.getTableName(), mMorePosition);
                }

                @Override
                public void onCommentClick() {
                    // The header count is added here so the stored value is an adapter position,
                    // and the send listener subtracts it again. With one header, data index 4 is
                    // stored as 5 and sent as 4. A null widget means a new comment rather than a
                    // reply.
                    mPresenter.showCommentBox(mMoreView, mMorePosition + mMainAdapter.getHeaderLayoutCount(), String.valueOf(mMoreBean.getSerID()), null);
                }

                @Override
                public void onShareClick() {
                    // The presenter fetches a link and then calls onShare, which uses the same
                    // mMoreBean.
                    mPresenter.getShareUrl(String.valueOf(mMoreBean.getSerID()), mMoreBean.getTableName(), mMoreBean.getClassID());
                }
            });
        }

        if (mSharePop == null) {
            mSharePop = (BottomSharePopup) new BottomSharePopup(mActivity) {
                // Both share outcomes are shown as toasts; errors show the string handed in.
                @Override
                public void socialError(String stringId) {
                    ToastUtil.show(stringId);
                }

                @Override
                public void shareSuccess(int platform) {
                    ToastUtil.show("分享成功");
                }
            }.createPopup();
        }
    }

    private void initRvList() {

        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // The adapter receives the presenter. setHeaderAndEmpty(true) keeps the header visible
        // when the empty view shows.
        mMainAdapter = new ClassCircleMainAdapter(mPresenter);
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.addHeaderView(getHeaderView());
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                // position is used as a data index throughout this listener, for getItem,
                // getData().get and the presenter calls.
                final ClassCircleListBean.ResultEntity entity = mMainAdapter.getItem(position);

                int viewId = view.getId();
                if (viewId == R.id.id_img_read) { // 更多功能按钮
                    mMoreBean = entity;
                    mMorePosition = position;
                    // The row view four parents above the tapped button is used as the anchor for
                    // the comment box and the share popup. A change to the item layout's nesting
                    // changes which view this is.
                    mMoreView = ((View)view.getParent().getParent().getParent().getParent());
                    mMorePopup.showAtAnchorView(view, 0, 1, 0, 0);
                } else if (viewId == R.id.id_img_video) { // 播放视频
                    // For video posts, imgUrl is the address given to the player.
                    VideoPlayActivity.actionStart(mActivity, mMainAdapter.getData().get(position).getImgUrl());
                } else if (viewId == R.id.id_img_delete) { // 删除按钮
                    // Deletion needs confirmation. entity and position are captured so the
                    // presenter can report the removal back through onDeleteMomentsInfo.
                    new MaterialDialog.Builder(mActivity)
                            .content(R.string.leu_dialog_delect)
                            .positiveText(R.string.leu_dialog_agree)
                            .negativeText(R.string.leu_dialog_disagree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    mPresenter.deleteMoments(String.valueOf(entity.getSerID()), entity.getUserID(), entity.getClassID(), entity.getSchSerID(), entity.getTableName(), position);
                                }
                            })
                            .show();
                }
            }
        });
        // Load-more starts when three items remain before the end of the list.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // false asks for the next page with the same filter, and the result comes back
                // through showMoreContent.
                mPresenter.getListData(mSelectBean, false);
            }
        }, mIdRvList);

        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // With no item animator, the notifyItemChanged calls after likes and comments redraw rows
        // without a change animation.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    protected void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        // Load-more is disabled while the first page reloads, so both requests cannot run at once.
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSelectBean, true);
    }

    private View getHeaderView() {

        // Inflated with the list's parent for layout parameters but not attached, because the
        // adapter adds it as a header.
        View headerView = getLayoutInflater().inflate(R.layout.leu_header_classcircle_main, (ViewGroup) mIdRvList.getParent(), false);
        mIdImgTop = (ImageView) headerView.findViewById(R.id.id_img_top);
        mIdImgAvatar = (CircleImageView) headerView.findViewById(R.id.id_img_avatar);
        mIdTxtNickname = (TextView) headerView.findViewById(R.id.id_txt_nickname);
        mIdTxtDescribe = (TextView) headerView.findViewById(R.id.id_txt_describe);
        mIdImgPen = (ImageView) headerView.findViewById(R.id.id_img_pen);

        // Both header images go to onClick: the top image changes the background and the pen edits
        // the signature.
        mIdImgTop.setOnClickListener(this);
        mIdImgPen.setOnClickListener(this);

        return headerView;
    }


    /**
     * 软键盘状态监听
     */
    private void initKeyboardHeightObserver() {
        KeyboardControlMnanager.observerKeyboardVisibleChange(this, new KeyboardControlMnanager.OnKeyboardStateChangeListener() {
            View anchorView;

            @Override
            public void onKeyboardChange(int keyboardHeight, boolean isVisible) {
                // The comment type read from the box decides how the helper aligns the box above
                // the list once the keyboard shows.
                int commentType = mIdCommentBox.getCommentType();
                if (isVisible) {
                    anchorView = mViewHelper.alignCommentBoxToView(mIdRvList, mIdCommentBox, commentType);
                } else { // 如果软键盘弹起显示commentBox,软键盘隐藏dismiss commentBox.
                    // Hiding the keyboard closes the box; false is passed here, while a successful
                    // send passes true.
                    mIdCommentBox.dismissCommentBox(false);
                }
            }
        });
    }


//=======================================================交互=====================================================================


    /**
     * 评论
     */
    private CommentBox.OnCommentSendClickListener onCommentSendClickListener = new CommentBox.OnCommentSendClickListener() {
        @Override
        public void onCommentSendClick(View v, IComment commentDetail, String commentText) {

            // Empty text only shows a toast; the box stays open with its draft.
            if (StringUtils.isEmpty(commentText)) {
                ToastUtil.show("内容不能为空");
                return;
            }

            int commentPostion = mViewHelper.getCommentItemDataPosition();
            // The stored value is an adapter position, so the header count is subtracted to index
            // the data list. If the value is out of range, nothing is sent and the draft stays.
            if (commentPostion >= 0 && commentPostion <= mMainAdapter.getItemCount()) {

                int position = commentPostion - mMainAdapter.getHeaderLayoutCount();

                // A null detail means a new comment. Otherwise the detail is the comment being
                // replied to, and a detail of another type is passed as a null entity.
                if (commentDetail == null) {//  添加评论
                    mPresenter.addComment(mMainAdapter.getData(), position, commentText);
                } else {   // 回复
                    ClassCircleListBean.ResultEntity.CommentEntity commentEntity = null;
                    if (commentDetail instanceof ClassCircleListBean.ResultEntity.CommentEntity) {
                        commentEntity = (ClassCircleListBean.ResultEntity.CommentEntity) commentDetail;
                    }
                    mPresenter.replyComment(mMainAdapter.getData(), commentEntity, position, commentText, mMainAdapter.getData().get(position).getTableName());
                }

                mIdCommentBox.clearDraft();
                mIdCommentBox.dismissCommentBox(true);
            }
        }
    };

//=======================================================使用presenter回调=====================================================================

    @Override
    public void showContent(List<ClassCircleListBean.ResultEntity> data, int pageNum, int pageTotal) {
        // A pageNum of 0 shows the empty state and leaves the current adapter data as it is.
        if (pageNum == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(data);
            if (pageNum < pageTotal) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(List<ClassCircleListBean.ResultEntity> data, int pageNum, int pageTotal) {
        // New items are appended only for a positive pageNum, but the load-more state is updated
        // in every case from the pageNum and pageTotal comparison.
        if (pageNum > 0) {
            mMainAdapter.addData(data);
        }
        if (pageNum < pageTotal) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onLikeChange(List<ClassCircleListBean.ResultEntity.PraiseEntity> praiseEntities, int position) {
        // Only the first entity of the list is appended, so the list must contain at least one.
        // With one header, position 2 refreshes adapter row 3.
        mMainAdapter.getData().get(position).getPraise().add(praiseEntities.get(0));
        mMainAdapter.notifyItemChanged(position + mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    public void onCommentChange(int position, List<ClassCircleListBean.ResultEntity.CommentEntity> commentList) {
        // The post's comment list is replaced as a whole by the presenter's list.
        mMainAdapter.getData().get(position).setComment(commentList);
        mMainAdapter.notifyItemChanged(position + mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    public void showCommentBox(@Nullable View anchorView, int position, String serId, CommentWidget itemView) {
        // anchorView takes precedence over itemView. When both are null, the previous anchor
        // stays.
        if (anchorView != null) {
            mViewHelper.setCommentAnchorView(anchorView);
        } else if (itemView != null) {
            mViewHelper.setCommentAnchorView(itemView);
        }
        mViewHelper.setCommentItemDataPosition(position);
        // A reply passes the widget's comment as its target, and null opens a new comment. The
        // send listener uses the same null check to choose add or reply.
        mIdCommentBox.toggleCommentBox(serId, itemView == null ? null : itemView.getData(), false);
    }

    @Override
    public void onDeleteMomentsInfo(int position) {
        // The data removal and the notify must use the same index, shifted by the header count for
        // the adapter.
        mMainAdapter.getData().remove(position);
        mMainAdapter.notifyItemRemoved(position + mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    public void showBg(CircleBgBean circleBgBean) {
        mCircleBgBean = circleBgBean;

        // The header image falls back to the default header drawable. A blank signature shows a
        // prompt text saying none has been added yet.
        ImageLoader.loadCenterCrop(mActivity, mCircleBgBean.getBackImg(), mIdImgTop, R.drawable.leu_bg_head_circle);
        ImageLoader.loadAvatar(mActivity, circleBgBean.getUserPhoto(), mIdImgAvatar);
        mIdTxtNickname.setText(mCircleBgBean.getUserName());
        mIdTxtDescribe.setText(TextUtils.isEmpty(mCircleBgBean.getPersonSign()) ? "尚未添加签名" : mCircleBgBean.getPersonSign());
        mIdImgPen.setVisibility(View.VISIBLE);

        // Closes the progress dialog opened by an upload or signature edit, whose results come
        // back here.
        dismissProgressDialog();
    }

    @Override
    public void onUploadFileSucceed(String filePath) {
        // The existing signature is sent again with the uploaded path as the new background.
        mPresenter.addCirlceBg(mCircleBgBean.getSerID(), mCircleBgBean.getPersonSign(), filePath);
    }

    @Override
    public void onShare(String shareUrl) {
        // The title is the app name in 【】 brackets followed by the share title string. The post's
        // image and text come from the last tapped post.
        String title = "【" + getString(R.string.app_name) + "】" + getString(R.string.leu_share_title_circle);
        mSharePop.show(mMoreView, mMoreBean.getImgUrl(), title, mMoreBean.getContents(), shareUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 comes from the publish screen and CHOOSE_REQUEST from the gallery. Any other
        // request code is handed to the share popup.
        if (requestCode == 200) {// 来自发布页面
            if (resultCode == RESULT_OK) {
                loadData();
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (resultCode == RESULT_OK && mCircleBgBean != null) {
                // The progress dialog stays open until showBg dismisses it.
                showProgressDialog(mPresenter);
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                mPresenter.uploadFile(selectList);
            }
        } else {
            mSharePop.onActivityResult(requestCode, resultCode, data);
        }
    }


//=======================================================更换背景，编辑签名=====================================================================

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.id_img_top) {//更换背景
            // Lets the user pick a single compressed still image in a portrait gallery; the result
            // comes back under CHOOSE_REQUEST.
            PictureSelector.create(mActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向，不设置默认使用系统
                    .isOriginalImageControl(true)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                    .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                    .compress(true)// 是否压缩
                    .isGif(false)// 是否显示gif图片
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        } else if (viewId == R.id.id_img_pen && mCircleBgBean != null) {//编辑签名
            showInputSignDialog();
        }
    }

    public void showInputSignDialog() {
        // The input must be 1 to 20 characters and may not be empty. Submitting keeps the current
        // background and shows a progress dialog until showBg returns.
        new MaterialDialog.Builder(this)
                .inputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .inputRange(1, 20)
                .positiveText(R.string.leu_submit)
                .input(R.string.leu_input_sign_hint, 0, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        showProgressDialog(mPresenter);
                        mPresenter.addCirlceBg(mCircleBgBean.getSerID(), String.valueOf(input), mCircleBgBean.getBackImg());
                    }
                }).show();
    }
}
