/*
 * Shows a feed of growth records, with a header holding a cover image, avatar, name and signature,
 * and pop-ups for choosing a class or student, publishing, liking, commenting, sharing and
 * deleting. initEventAndData wires the views, keyboard observer, title bar, list and pop-ups in
 * that order. The class/student pop-up's selection sets mSelectBean and calls loadData, which asks
 * the presenter for the first page. The presenter answers through the View callbacks, which update
 * the adapter at data indexes plus the header count. The mMore* fields hold the record whose
 * action button was last tapped, and the comment box sends to the adapter position stored in
 * mViewHelper.
 */
package com.elterel.modules.ui.growthrecord.activity;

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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.growthrecord.GrowthRecordMainContract;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.CircleBgBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.GrowthRecordListBean;
import com.elterel.modules.presenter.growthrecord.GrowthRecordMainPresenter;
import com.elterel.modules.ui.growthrecord.adapter.GrowthRecordMainAdapter;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 功能描述: 成长记录首页
 */

public class GrowthRecordMainActivity extends StateActivity<GrowthRecordMainPresenter, GrowthRecordMainAdapter>
        implements GrowthRecordMainContract.View, View.OnClickListener {
    private ImageView mIdImgTop;
    private CircleImageView mIdImgAvatar;
    private TextView mIdTxtNickname;
    private TextView mIdTxtDescribe;
    private TextView mIdTxtBillboard;
    private ImageView mIdImgPen;

    private ClassStuSelectPopup2 mSelectPop;
    private BottomPublishPopup mPublishPop;
    private MorePopup mMorePopup;

    /**
     * Record, data index and item root view captured when a record's action button is tapped; the
     * like, comment and share callbacks and onShare read them, so they refer to the most recently
     * tapped record.
     */
    private GrowthRecordListBean.ResultBean mMoreBean;
    private int mMorePosition;
    private View mMoreView;

    private ClassAndStuBean mSelectBean;
    private BottomSharePopup mSharePop;
    private final int CHOOSE_PHOTO_REQUEST = 0x01;
    /**
     * Header profile from the last showBg call; null until then, and the cover picker result and
     * the signature pen do nothing while it is null.
     */
    private CircleBgBean mCircleBgBean;
    private CircleViewHelper mViewHelper;
    private CommentBox mIdCommentBox;
    private CommentBox.OnCommentSendClickListener onCommentSendClickListener = new CommentBox.OnCommentSendClickListener() {
        @Override
        public void onCommentSendClick(View v, IComment comment, String text) {
            if (StringUtils.isEmpty(text)) {
                ToastUtil.show("内容不能为空");
                return;
            }
            // The helper stores an adapter position that includes header rows: with one header, a
            // stored 3 means data index 2. A position on a header or past the end of the data
            // returns without sending.
            int commentItemDataPosition = mViewHelper.getCommentItemDataPosition();
            if (commentItemDataPosition < mMainAdapter.getHeaderLayoutCount()
                    || commentItemDataPosition - mMainAdapter.getHeaderLayoutCount() >= mMainAdapter.getData().size())
                return;
            int dataPosition = commentItemDataPosition - mMainAdapter.getHeaderLayoutCount();
            // A non-null comment means a reply. It is forwarded only when it is a CommentBean,
            // otherwise null is passed, along with the record's table name.
            if (comment != null) {
                GrowthRecordListBean.ResultBean.CommentBean commentBean = null;
                if (comment instanceof GrowthRecordListBean.ResultBean.CommentBean)
                    commentBean = (GrowthRecordListBean.ResultBean.CommentBean) comment;
                mPresenter.replyComment(mMainAdapter.getData(), commentBean
                        , dataPosition, text,
                        mMainAdapter.getData().get(dataPosition).getTableName());
            } else {
                mPresenter.addComment(mMainAdapter.getData(), dataPosition, text);
            }
            // Draft clearing and dismissal happen only after a request is made, so an empty text
            // or a rejected position leaves the box open with its text.
            mIdCommentBox.clearDraft();
            mIdCommentBox.dismissCommentBox(true);
        }
    };

    /**
     * True when the pop-up's data held at least one teacher entry; showBg then reveals the
     * billboard link.
     */
    private boolean mIsTea;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, GrowthRecordMainActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdCommentBox = findViewById(R.id.id_commentBox);
        // Created only once and reused if initView runs again.
        if (mViewHelper == null)
            mViewHelper = new CircleViewHelper(mActivity);
        mIdCommentBox.setOnCommentSendClickListener(onCommentSendClickListener);
    }

    private void initPopWin() {
        if (mSelectPop == null) {
            mSelectPop = (ClassStuSelectPopup2) new ClassStuSelectPopup2(mActivity, true, 1)
                    .setDimView(mIdRvList)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIdTitlebar.getTitleCtv().setSelected(false);
                        }
                    });
            mSelectPop.setmView(this);
            mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup2.onDataChangedListener() {
                @Override
                public void onGetDataSuccess(List<ClassAndStuBean> teacherList, List<ClassAndStuBean> studentList) {
                    // The title state gets the combined count of teacher and student entries, and
                    // the add icon appears only when that count is above zero.
                    setTitleState(teacherList.size() + studentList.size());
                    if (studentList.size() > 0 || teacherList.size() > 0)
                        mIdTitlebar.setRightDrawable(getResources().getDrawable(R.mipmap.leu_ic_add_circle));
                    mIsTea = teacherList.size() > 0;
                    // Each successful data load asks for the header profile and hands both lists
                    // to the presenter.
                    mPresenter.getBg();
                    mPresenter.setClassAndStuBeanList(teacherList, studentList);
                }

                @Override
                public void onSelectChanged(ClassAndStuBean bean, String titleText) {
                    setTitleText(titleText);
                    mSelectBean = bean;
                    loadData();
                }
            });
            mSelectPop.createPopup();
        }
        if (mPublishPop == null) {
            mPublishPop = (BottomPublishPopup) new BottomPublishPopup(mActivity, 1).createPopup();
            mPublishPop.setOnItemClickListener(new BottomPublishPopup.onItemClickListener() {
                @Override
                public void onImgClick() {
                    Intent intent = new Intent(mActivity, GrowthRecordPublishActivity.class);
                    // Image and video publishing differ only in media_type, 1 or 2. Both use
                    // request code 200, which onActivityResult answers with a reload on RESULT_OK.
                    intent.putExtra("media_type", 1);
                    mActivity.startActivityForResult(intent, 200);
                }

                @Override
                public void onVideoClick() {
                    Intent intent = new Intent(mActivity, GrowthRecordPublishActivity.class);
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
                    // mMorePosition is the data index from the item-click callback; onLikeChange
                    // later uses it to find the record to update.
                    mPresenter.addLike(mMoreBean.getUserID(), mMoreBean.getSchSerID(),
                            mMoreBean.getClassID(), mMoreBean.getSerID() + "",
                            mMoreBean.getTableName(), mMorePosition);
                }

                @Override
                public void onCommentClick() {
                    // The header count is added because the comment helper works in adapter
                    // positions, which the send listener subtracts again.
                    mPresenter.showCommentBox(mMoreView,
                            mMorePosition + mMainAdapter.getHeaderLayoutCount(),
                            mMoreBean.getSerID() + "", null);
                }

                @Override
                public void onShareClick() {
                    mPresenter.getShareUrl(mMoreBean.getSerID() + "",
                            mMoreBean.getTableName(), mMoreBean.getClassID());
                }
            });
        }
        if (mSharePop == null)
            mSharePop = (BottomSharePopup) new BottomSharePopup(mActivity) {
                @Override
                public void socialError(String message) {
                    ToastUtil.show(message);
                }

                @Override
                public void shareSuccess(int platform) {
                    ToastUtil.show("分享成功");
                }
            }.createPopup();
    }

    private void refresh() {
        // Load-more is switched off while the first page is fetched again. The true flag asks for
        // a first page; the load-more listener passes false.
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSelectBean, true);
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mMainAdapter = new GrowthRecordMainAdapter(mPresenter);
        // With setHeaderAndEmpty(true), the header stays visible alongside the empty view, so the
        // cover and profile remain on screen for an empty feed.
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.addHeaderView(getHeaderView());
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final GrowthRecordListBean.ResultBean entity =
                        mMainAdapter.getItem(position);
                int id = view.getId();
                if (id == R.id.id_img_read) {
                    mMoreBean = entity;
                    mMorePosition = position;
                    // Climbs four parents from the tapped button to the item view used as the
                    // anchor for the comment box and the share pop-up. This depends on the nesting
                    // depth of the item layout.
                    mMoreView = (View) view.getParent().getParent().getParent().getParent();
                    mMorePopup.showAtAnchorView(view, 0, 1, 0, 0);
                } else if (id == R.id.id_img_video) {
                    VideoPlayActivity.actionStart(mActivity, mMainAdapter.getData()
                            .get(position).getImgUrl());
                } else if (id == R.id.id_img_delete) {
                    new MaterialDialog.Builder(mActivity)
                            .content(R.string.leu_dialog_delect)
                            .positiveText(R.string.leu_dialog_agree)
                            .negativeText(R.string.leu_dialog_disagree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Uses the position captured when the button was tapped;
                                    // onDeleteRecord later removes that data index.
                                    mPresenter.deleteRecord(entity.getSerID() + "", entity.getUserID(),
                                            entity.getClassID(), entity.getSchSerID(), entity.getTableName(), position);
                                }
                            })
                            .show();
                }
            }
        });
        // Load-more fires once the list scrolls within three items of its end.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getListData(mSelectBean, false);
            }
        }, mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, the notifyItemChanged calls after a like or comment redraw the
        // row without a change animation.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSelectPop.detachPresenter();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // The pop-up is anchored to the title bar, and the title is marked selected until the
        // pop-up's dismiss listener clears it.
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        mPublishPop.showAtLocation(mIdTitlebar, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_growthrecord_main;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // initView creates the comment box and helper that the keyboard observer uses. initRvList
        // creates the adapter and header before initPopWin builds the pop-up whose selection
        // triggers loadData.
        initView();
        initKeyboardHeightObserver();
        setTitleBar();
        initRvList();
        initPopWin();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Always requests the first page for the current selection, which stays null until the
        // pop-up reports one.
        mPresenter.getListData(mSelectBean, true);
    }


    private View getHeaderView() {
        // Inflated against the list's parent without attaching, so layout params apply and the
        // adapter adds it as a header.
        View headerView = getLayoutInflater().inflate(R.layout.leu_header_growthrecord_main,
                (ViewGroup) mIdRvList.getParent(), false);
        mIdImgTop = headerView.findViewById(R.id.id_img_top);
        mIdImgAvatar = headerView.findViewById(R.id.id_img_avatar);
        mIdTxtNickname = headerView.findViewById(R.id.id_txt_nickname);
        mIdTxtDescribe = headerView.findViewById(R.id.id_txt_describe);
        mIdTxtBillboard = headerView.findViewById(R.id.id_txt_billboard);
        mIdImgPen = headerView.findViewById(R.id.id_img_pen);
        mIdImgTop.setOnClickListener(this);
        mIdImgPen.setOnClickListener(this);
        mIdTxtBillboard.setOnClickListener(this);
        return headerView;
    }


    @Override
    public void showContent(List<GrowthRecordListBean.ResultBean> list, int pageSize, int count) {
        // A zero pageSize shows the empty state and leaves the old adapter data in place.
        // Otherwise the list is replaced, and when pageSize is below count load-more ends with its
        // end footer hidden. For example, pageSize 5 with count 10 offers no further page.
        if (pageSize == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(list);
            if (pageSize < count) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(List<GrowthRecordListBean.ResultBean> list, int pageSize, int count) {
        // Only a non-empty page is appended. When pageSize is below count, load-more ends with the
        // end footer shown; otherwise it is marked complete so it can fire again.
        if (pageSize > 0) {
            mMainAdapter.addData(list);
        }
        if (pageSize < count) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onLikeChange(List<GrowthRecordListBean.ResultBean.PraiseBean> data, int position) {
        // Only the first entry of data is appended to the record's praise list. The position is a
        // data index, so the header count is added for the notify.
        mMainAdapter.getData().get(position).getPraise().add(data.get(0));
        mMainAdapter.notifyItemChanged(position + mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    public void onCommentChange(int position, List<GrowthRecordListBean.ResultBean.CommentBean> data) {
        // Replaces the record's whole comment list rather than appending.
        mMainAdapter.getData().get(position).setComment(data);
        mMainAdapter.notifyItemChanged(position + mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    public void showCommentBox(@Nullable View v, int itemDataPosition, String serID, CommentWidget mCommentWidget) {
        // The item view is the anchor when given, otherwise the tapped comment widget; with
        // neither, the previous anchor stays.
        if (v != null) {
            mViewHelper.setCommentAnchorView(v);
        } else if (mCommentWidget != null) {
            mViewHelper.setCommentAnchorView(mCommentWidget);
        }
        mViewHelper.setCommentItemDataPosition(itemDataPosition);
        // Passing the widget's comment makes a later send a reply to it; null makes it a new
        // comment on the record.
        mIdCommentBox.toggleCommentBox(serID, mCommentWidget == null ? null : mCommentWidget.getData(), false);
    }

    @Override
    public void onDeleteRecord(int position) {
        mMainAdapter.getData().remove(position);
        // The data index is shifted by the header count because notify calls take adapter
        // positions.
        mMainAdapter.notifyItemRemoved(position + mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    public void showBg(CircleBgBean data) {
        mCircleBgBean = data;
        ImageLoader.loadCenterCrop(mActivity, data.getBackImg(), mIdImgTop, R.drawable.leu_bg_head_circle);
        ImageLoader.loadAvatar(mActivity, data.getUserPhoto(), mIdImgAvatar);
        mIdTxtNickname.setText(data.getUserName());
        // An empty signature is shown as a default prompt instead.
        mIdTxtDescribe.setText(TextUtils.isEmpty(data.getPersonSign()) ? "尚未添加签名" : data.getPersonSign());
        mIdImgPen.setVisibility(View.VISIBLE);
        if (mIsTea)
            mIdTxtBillboard.setVisibility(View.VISIBLE);
        // Closes the progress dialog opened for a cover upload or signature submit.
        dismissProgressDialog();
    }

    @Override
    public void onUploadFileSucceed(String path) {
        // Saves the uploaded cover path while keeping the current signature; the signature dialog
        // does the reverse and keeps the current cover.
        mPresenter.addBg(mCircleBgBean.getSerID(), mCircleBgBean.getPersonSign(), path);
    }

    @Override
    public void onShare(String url) {
        String title = "【" + getString(R.string.app_name) + "】" + getString(R.string.leu_share_title_growup);
        // Shares the record last captured in mMoreBean, anchored to its item view.
        mSharePop.show(mMoreView, mMoreBean.getImgUrl(),
                title, mMoreBean.getContents(), url);
    }

    /**
     * 监听键盘高度
     */
    private void initKeyboardHeightObserver() {
        KeyboardControlMnanager.observerKeyboardVisibleChange(this, new KeyboardControlMnanager.OnKeyboardStateChangeListener() {
            View anchorView;

            @Override
            public void onKeyboardChange(int keyboardHeight, boolean isVisible) {
                int mCommentType = mIdCommentBox.getCommentType();
                if (isVisible) {
                    // Each time the keyboard shows, the comment box is aligned to the stored
                    // anchor inside the list using its current comment type. Each time it hides,
                    // the box is dismissed.
                    anchorView = mViewHelper.alignCommentBoxToView(mIdRvList, mIdCommentBox, mCommentType);
                } else {
                    mIdCommentBox.dismissCommentBox(false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 200 comes from the publish screen, and a successful publish reloads the first page.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                loadData();
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (resultCode == RESULT_OK) {
                // The upload starts only once the profile has loaded, since onUploadFileSucceed
                // combines the result with mCircleBgBean.
                if (mCircleBgBean != null) {
                    showProgressDialog(mPresenter);
                    mPresenter.uploadFile(PictureSelector.obtainMultipleResult(data));
                }
            }
        } else {
            // Every other request code goes to the share pop-up's result handler.
            mSharePop.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_img_top) {
            // The cover picker allows a single, compressed, non-GIF image in portrait, and its
            // result returns under PictureConfig.CHOOSE_REQUEST.
            PictureSelector.create(mActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .isOriginalImageControl(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .compress(true)
                    .isGif(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (id == R.id.id_img_pen) {
            if (mCircleBgBean != null) {
                showInputSignDialog();
            }
        } else if (id == R.id.id_txt_billboard) {
            startActivity(new Intent(mActivity, GrowthRecordBillboardActivity.class));
        }
    }

    public void showInputSignDialog() {
        // The signature must be 1 to 20 characters. Submitting keeps the current cover image and
        // shows a progress dialog until showBg runs.
        new MaterialDialog.Builder(this)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .inputRange(1, 20)
                .positiveText(R.string.leu_submit)
                .input(R.string.leu_input_sign_hint, 0, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        showProgressDialog(mPresenter);
                        mPresenter.addBg(mCircleBgBean.getSerID(), String.valueOf(input), mCircleBgBean.getBackImg());
                    }
                }).show();
    }
}
