/*
 * Shows a paged feed of home items loaded through ParentHomePresenter, using the list url and
 * query parameters that newInstance parses and keeps in the arguments. initEventAndData wires the
 * views, and loadData, pull-to-refresh and load-more each call getListData with num, url and
 * paramsMap. Results come back through the contract callbacks (showContent, showMoreContent,
 * onRead, onLikeChange, onCommentChange, onShare), which update the adapter. A child click records
 * the tapped item and position in mMoreBean and mMorePosition; the more popup, the comment flow
 * and onShare read them later, so those actions rely on an earlier click. A scroll listener
 * reports scrolling and reaching the top to an optional OnScrollTopListener.
 */
package com.elterel.modules.ui.parenthome.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.base.StateFragment;
import com.elterel.modules.base.contract.parenthome.ParentHomeContract;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.model.bean.HomePageListBean;
import com.elterel.modules.model.event.LinkEvent;
import com.elterel.modules.presenter.parenthome.ParentHomePresenter;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskDetailActivity;
import com.elterel.modules.ui.parenthome.adapter.HomePageListAdapter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.util.CircleViewHelper;
import com.elterel.modules.util.KeyboardControlMnanager;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.commentwidget.CommentBox;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.elterel.modules.widget.commentwidget.IComment;
import com.elterel.modules.widget.ppw.BottomSharePopup;
import com.elterel.modules.widget.ppw.MorePopup;
import com.elterel.utils.ModuleNav;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页动态列表Fragment
 */

public class HomeFragment extends StateFragment<ParentHomePresenter, HomePageListAdapter>
        implements ParentHomeContract.View {

    // 评论框
    private CommentBox mIdCommentBox;
    /**
     * Created once in initView and shared by the keyboard observer, showCommentBox and the send
     * listener; it holds the comment anchor and the item position that a sent comment applies to.
     */
    private CircleViewHelper mViewHelper;
    private int num;//访问类别
    private String url;//访问路径
    Map<String, Object> paramsMap = new HashMap<>();//访问参数
    /**
     * Item of the most recent child click; the popup callbacks and onShare read it at tap time.
     */
    private HomePageListBean.ResultBean mMoreBean;
    // 更多PPW
    private MorePopup mMorePopup;
    private int mMorePosition;
    /**
     * Row view four parents above the clicked more button, used as the anchor for the comment box
     * and the share popup.
     */
    private View mMoreView;
    private BottomSharePopup mSharePop;
    private OnScrollTopListener mListener;
    /**
     * endY is the running sum of every dy and startY is its value at the last onScroll(1) report,
     * so endY - startY is the distance scrolled down since that report.
     */
    private int startY = 0;
    private int endY = 0;

    /**
     * newInstance，url中的查询参数拆分到paramsMap
     */
    public static HomeFragment newInstance(int num, String url) {
        // url must not be null. Example: "list?a=1&b=x=y&c" gives url "list" and paramsMap {a=1,
        // b=x=y, c=""}, because each pair splits only at its first '='. A url without '?' gets an
        // empty map, and an empty url leaves url null and paramsMap empty.
        Bundle bundle = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.num = num;
        if (!url.equals("")) {
            Map<String, Object> map = new HashMap<>();
            if (url.contains("?")) {
                String[] strings = url.split("\\?");
                // "page?" has nothing after the "?", so no parameters are read.
                String[] keyValues = strings.length > 1 ? strings[1].split("&") : new String[0];
                for (String name : keyValues) {
                    String[] values = name.split("=", 2);
                    map.put(values[0], values.length > 1 ? values[1] : "");
                }
                fragment.url = strings[0];
            } else {
                fragment.url = (url);
               }
            fragment.paramsMap = map;
        }
        // num, url and paramsMap are kept in the bundle so they survive recreation.
        bundle.putInt("num", num);
        bundle.putString("url", fragment.url);
        // A HashMap copy is stored because the field is typed as Map, while putSerializable needs
        // a Serializable value.
        bundle.putSerializable("paramsMap", new HashMap<>(fragment.paramsMap));
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments override the fields that newInstance set directly, so a fragment the
        // system recreates gets the same num, url and paramsMap; a missing map keeps the empty
        // default.
        Bundle args = getArguments();
        if (args != null) {
            num = args.getInt("num");
            url = args.getString("url");
            Map<String, Object> params = (Map<String, Object>) args.getSerializable("paramsMap");
            if (params != null) {
                paramsMap = params;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.leu_fragment_message_list;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // Order matters: initView creates the comment box and view helper that the keyboard
        // observer uses, and initRvList creates mMainAdapter before any data can arrive.
        initView();
        initKeyboardHeightObserver();
        initRvList();
        initPopWin();
        // Only cached data and the class and child list are requested here; the first page of the
        // list itself is requested in loadData.
        mPresenter.getCacheData(num);
        mPresenter.getClassAndChildList();
    }


    @Override
    public void loadData() {
        super.loadData();
        System.out.println(url);
        // true asks for the first page; the load-more listener passes false to get the next one.
        mPresenter.getListData(true, num,url, paramsMap);
    }

    /**
     * 初始化,初始化焦点控件，动作监听
     */
    private void initView() {
        mIdCommentBox = (CommentBox) mView.findViewById(R.id.id_commentBox);
        if (mViewHelper == null) {
            mViewHelper = new CircleViewHelper(mActivity);
        }
        mIdCommentBox.setOnCommentSendClickListener(onCommentSendClickListener);
        //RecyclerView监听滚动
        mIdRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The sum falls when scrolling up, because dy is negative then.
                endY = endY + dy;
                // canScrollVertically(-1) returns false at the top of the list, so the baseline
                // resets and onScroll(2) is sent on each scroll event there.
                if (!mIdRvList.canScrollVertically(-1) && mListener != null) {
                    startY = 0;
                    mListener.onScroll(2);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Sends onScroll(1) when a scroll state change finds at least 100 px of net
                // downward scroll since the last report, then moves the baseline. Example: with
                // startY 0, a 150 px fling down makes endY 150, so it fires and startY becomes
                // 150; scrolling back up makes the difference negative and nothing is sent.
                if (endY - startY >= 100) {
                    if (mListener != null) {
                        startY = endY;
                        mListener.onScroll(1);
                    }
                }
            }
        });
    }

    /**
     * Optional: every scroll callback checks it for null, so a host that never sets it gets no
     * reports.
     */
    public void setmListener(OnScrollTopListener listener) {
        mListener = listener;
    }

    /**
     * 初始化软键盘监听，当软键盘改变时，改变评论框位置
     */
    private void initKeyboardHeightObserver() {
        KeyboardControlMnanager.observerKeyboardVisibleChange(mActivity, new KeyboardControlMnanager.OnKeyboardStateChangeListener() {

            View anchorView;

            @Override
            public void onKeyboardChange(int keyboardHeight, boolean isVisible) {
                // When the keyboard shows, mViewHelper positions the box over the list for the
                // current comment type; when it hides, the box is dismissed with false.
                int type = mIdCommentBox.getCommentType();
                if (isVisible) {
                    anchorView = mViewHelper.alignCommentBoxToView(mIdRvList, mIdCommentBox, type);
                } else {
                    mIdCommentBox.dismissCommentBox(false);
                }
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(() -> {
            refresh();
        });
        mMainAdapter = new HomePageListAdapter(R.layout.leu_item_list_home_page, mPresenter);
        // Keeps the header visible while the empty view is shown.
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // getItem indexes the data list, so position is a data index; storing it with the bean
            // here is what the popup callbacks and onShare act on later.
            HomePageListBean.ResultBean bean = ((HomePageListAdapter) mMainAdapter).getItem(position);
            mMoreBean = bean;
            mMorePosition = position;
                    int viewId = view.getId();
                    if (viewId == R.id.id_img_video) {
                        // 查看视频
                        VideoPlayActivity.actionStart(mActivity, bean.getImgUrl());
                    } else if (viewId == R.id.id_img_read) {
                            // Read buttons send a read request only while readType is "0" (tables
                            // "7" and "8" also accept "2"); onRead then sets "1", so repeat taps
                            // send nothing.
                            if (TextUtils.equals("HomeSch_Task", bean.getTableName())) {
                                if ("0".equals(bean.getReadType())) {
                                    mPresenter.addHomeWorkRead(String.valueOf(bean.getSerid()), bean.getSchserid(),
                                            bean.getClassid(), position);
                                }
                            } else if (TextUtils.equals("HomeSch_ClassNotice", bean.getTableName())) {
                                if ("0".equals(bean.getReadType())) {
                                    mPresenter.addClassInformRead(String.valueOf(bean.getSerid()), bean.getSchserid(),
                                            bean.getClassid(), position);
                                }
                            }else if (TextUtils.equals("HomeSch_ClassCircle", bean.getTableName())){
                                //更多
                                mMoreView = (View) view.getParent().getParent().getParent().getParent();
                                // For circle items the same button opens the like, comment and
                                // share popup instead of marking the item read.
                                mMorePopup.showAtAnchorView(view, 0, 1, 0, 0);
                            }else if (TextUtils.equals("7", bean.getTableName())) {
                                if ("0".equals(bean.getReadType()) || "2".equals(bean.getReadType())) {
                                    // Tables "7" and "8" differ only in the "1" or "2" passed here
                                    // and in activity_task_module_type; the detail page opens
                                    // whatever the read state.
                                    mPresenter.addActivityTaskRead(String.valueOf(bean.getSerid()), bean.getSchserid(),
                                            bean.getClassid(), "1", position);
                                }
                                Intent intent = new Intent(mActivity, ActivityTaskDetailActivity.class);
                                intent.putExtra("classactivity_item_uerid", bean.getUserid());
                                intent.putExtra("classactivity_serid", String.valueOf(bean.getSerid()));
                                intent.putExtra("classactivity_classid", bean.getClassid());
                                intent.putExtra("activity_task_module_type", "1");
                                mActivity.startActivity(intent);
                            } else if (TextUtils.equals("8", bean.getTableName())) {
                                if ("0".equals(bean.getReadType()) || "2".equals(bean.getReadType())) {
                                    mPresenter.addActivityTaskRead(String.valueOf(bean.getSerid()), bean.getSchserid(),
                                            bean.getClassid(), "2", position);
                                }
                                Intent intent = new Intent(mActivity, ActivityTaskDetailActivity.class);
                                intent.putExtra("classactivity_item_uerid", bean.getUserid());
                                intent.putExtra("classactivity_serid", String.valueOf(bean.getSerid()));
                                intent.putExtra("classactivity_classid", bean.getClassid());
                                intent.putExtra("activity_task_module_type", "2");
                                mActivity.startActivity(intent);
                            }else if (TextUtils.equals("9", bean.getTableName())) {
                                if ("0".equals(bean.getReadType())) {
                                    // Table "9" marks the item read with a fixed "1" and no school
                                    // or class id.
                                    mPresenter.addSchSysInformRead(String.valueOf(bean.getSerid()), "1", position);
                                }
                            }
                    } else if (viewId == R.id.id_txt_link) {
                            //链接
                            RxBus.getInstance().post(new LinkEvent(bean.getLinks()));
                    } else if (viewId == R.id.id_cardview) {
                            //家校互参
                            if (TextUtils.equals("WebFam", bean.getTableName())) {
                                // This local url shadows the field, which stays unchanged.
                                // Example: serid 15 gives "/details?id=15&isRead=0"; %d needs an
                                // integer serid.
                                String url = String.format("/details?id=%d&isRead=0", bean.getSerid());
                                ModuleNav.navWithTag(mActivity, "38", url);
                            }
                    }

            });
        // Load-more fires when the list comes within 3 items of its end and asks for the next page
        // with false.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(() -> {
            mPresenter.getListData(false, num, url, paramsMap);
        }, mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // With no item animator, the notifyItemChanged calls for reads, likes and comments redraw
        // rows without the change animation.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    /**
     * 初始化点赞评论更多
     *
     */
    private void initPopWin() {
        // Both popups are built only once.
        if (mMorePopup == null) {
            mMorePopup = (MorePopup) new MorePopup(mActivity, R.layout.leu_ppw_more)
                    .createPopup();
            mMorePopup.setOnChildClickListener(new MorePopup.onChildClickListener() {
                @Override
                public void onZanClick() {
                    mPresenter.addLike(mMoreBean.getUserid(), mMoreBean.getSchserid(), mMoreBean.getClassid(),
                            String.valueOf(mMoreBean.getSerid()), mMoreBean.getTableName(), mMorePosition);
                }

                @Override
                public void onCommentClick() {
                    // The comment box anchors to the stored row view, with no widget to reply to.
                    mPresenter.showCommentBox(mMoreView, mMorePosition, String.valueOf(mMoreBean.getSerid()), null);
                }

                @Override
                public void onShareClick() {
                    // Only requests the share url; the share popup itself is shown from onShare.
                    mPresenter.getShareUrl(String.valueOf(mMoreBean.getSerid()), mMoreBean.getTableName(), mMoreBean.getClassid());
                }
            });
        }

        if (mSharePop == null) {
            mSharePop = (BottomSharePopup) new BottomSharePopup(mActivity) {
                @Override
                public void socialError(String errorMsg) {
                    ToastUtil.show(errorMsg);
                }

                @Override
                public void shareSuccess(int platform) {
                    ToastUtil.show("分享成功");
                }
            }.createPopup();
        }
    }

    @Override
    public void showContent(List<HomePageListBean.ResultBean> resultBeen, int pagesize, int pageindex) {
            // A pagesize of 0 shows the empty state. Otherwise the list is replaced, and when
            // pagesize is below pageindex (say 4 below 10), loadMoreEnd(true) hides the footer
            // because no further page is expected.
            if (pagesize == 0) {
                stateEmpty();
            } else {
                ((HomePageListAdapter) mMainAdapter).setNewData(resultBeen);
                if (pagesize < pageindex) {
                    mMainAdapter.loadMoreEnd(true);
                }
                stateMain();
            }
    }
    @Override
    public void showMoreContent(List<HomePageListBean.ResultBean> resultBeen, int pagesize, int pageindex) {
            // Only a non-empty page is appended. loadMoreEnd(false) keeps the end-of-list footer
            // visible, while loadMoreComplete lets the next page be requested.
            if (pagesize > 0) {
                ((HomePageListAdapter) mMainAdapter).addData(resultBeen);
            }
            if (pagesize < pageindex) {
                mMainAdapter.loadMoreEnd(false);
            } else {
                mMainAdapter.loadMoreComplete();
            }
    }

    @Override
    public void onRead(int mPosition) {
        ((HomePageListAdapter) mMainAdapter).getData().get(mPosition).setReadType("1");
        // Marks the item read in place without reloading the list; mPosition is the data index
        // that was passed to the presenter on click.
        mMainAdapter.notifyItemChanged(mPosition);
    }

    @Override
    public void showCommentBox(@Nullable View view, int circlePosition, String id, CommentWidget widget) {
        // The given view takes precedence as the anchor and the widget is the fallback; with both
        // null the previous anchor stays.
        if (view != null) {
            mViewHelper.setCommentAnchorView(view);
        } else if (widget != null) {
            mViewHelper.setCommentAnchorView(widget);
        }
        // The send listener reads this position back to choose the item that the comment applies
        // to.
        mViewHelper.setCommentItemDataPosition(circlePosition);
        mIdCommentBox.toggleCommentBox(id, widget == null ? null : widget.getData(), false);
    }

    @Override
    public void onLikeChange(List<ClassCircleListBean.ResultEntity.PraiseEntity> praise, int circlePosition) {
            // Only the first entry of praise is appended, so praise must be non-empty and the
            // item's praise list non-null. The row is notified at data index plus header count:
            // index 2 with one header is row 3.
            HomePageListBean.ResultBean item = ((HomePageListAdapter) mMainAdapter).getData().get(circlePosition);
            List<ClassCircleListBean.ResultEntity.PraiseEntity> praiseList = item.getPraise();
            praiseList.add(praise.get(0));
            item.setPraise(praiseList);
            mMainAdapter.notifyItemChanged(circlePosition + mMainAdapter.getHeaderLayoutCount());

    }

    @Override
    public void onCommentChange(int circlePosition, List<ClassCircleListBean.ResultEntity.CommentEntity> comment) {
            ((HomePageListAdapter) mMainAdapter).getData().get(circlePosition).setComment(comment);
            // The item's comment list is replaced, not merged.
            mMainAdapter.notifyItemChanged(circlePosition + mMainAdapter.getHeaderLayoutCount());

    }

    /**
     * 重写刷新方法
     */
    @Override
    public void refresh() {
        // Load-more is turned off during the refresh so that it cannot request a page at the same
        // time; true reloads from the first page.
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(true, num, url, paramsMap);
    }

    @Override
    public void onShare(String uploadUrl) {
        // The title is the app name in brackets, plus a suffix for circle and growth-record items
        // only; other tables get the bare name.
        String title = "【" + getString(R.string.app_name) + "】";
        if (TextUtils.equals(mMoreBean.getTableName(), "HomeSch_ClassCircle")) {
            title = title + getString(R.string.leu_share_title_circle);
        } else if (TextUtils.equals(mMoreBean.getTableName(), "HomeSch_GrowthRecord")) {
            title = title + getString(R.string.leu_share_title_growup);
        }
        // Uses the item from the last child click, with its stored row view as the anchor.
        mSharePop.show(mMoreView, mMoreBean.getImgUrl(), title, mMoreBean.getContents(), uploadUrl);
    }

    /**
     * 评论发送点击事件
     */
    private CommentBox.OnCommentSendClickListener onCommentSendClickListener = new CommentBox.OnCommentSendClickListener() {
        @Override
        public void onCommentSendClick(View v, IComment replyToComment, String content) {
            // Empty content stops here with a toast; the box stays open and the draft is kept.
            if (StringUtils.isEmpty(content)) {
                ToastUtil.show("内容不能为空");
                return;
            }
            int position = mViewHelper.getCommentItemDataPosition();
            // Positions outside 0..getItemCount()-1 are dropped. The stored position counts header
            // rows: with 1 header, 3 becomes data index 2.
            if (position < 0 || position >= mMainAdapter.getItemCount()) {
                return;
            }
            position -= ((HomePageListAdapter) mMainAdapter).getHeaderLayoutCount();
            if (replyToComment != null) {
                //回复别人的评论
                ClassCircleListBean.ResultEntity.CommentEntity commentEntity = null;
                // A reply target that is not a CommentEntity is passed to replyComment as null.
                if (replyToComment instanceof ClassCircleListBean.ResultEntity.CommentEntity) {
                    commentEntity = (ClassCircleListBean.ResultEntity.CommentEntity) replyToComment;
                }
                mPresenter.replyComment(((HomePageListAdapter) mMainAdapter).getData(), commentEntity, position, content,
                        ((HomePageListAdapter) mMainAdapter).getData().get(position).getTableName());
            } else {
                //评论某一个圈子
                mPresenter.addComment(((HomePageListAdapter)mMainAdapter).getData(), position, content);
            }
            //清除数据和隐藏CommentBox
            mIdCommentBox.clearDraft();
            // The draft is cleared only after a request is made; the early returns above leave it
            // in place.
            mIdCommentBox.dismissCommentBox(true);
        }
    };


    @Override
    protected void initInject() {
        // Provides mPresenter through the fragment component; every presenter call in this class
        // depends on it.
        getFragmentComponent().inject(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share popup that initPopWin created.
        mSharePop.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 1 is sent after at least 100 px of downward scroll, and 2 when the list reaches its top.
     */
    public interface OnScrollTopListener {
        void onScroll(int show);
    }
}
