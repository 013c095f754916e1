/*
 * Shows one tab of the home screen as a list with pull-to-refresh and paged loading, using one of
 * three item layouts chosen by a type number. newInstance splits the page address into a base path
 * and a query-parameter map and stores them with the tab number and type in the arguments bundle,
 * which onCreate reads back after the fragment is recreated. initEventAndData wires scroll
 * tracking, the share popup and the adapter in that order, then asks the presenter for cached
 * rows. Every page request from loadData, refresh or load-more sends num, url and paramsMap to the
 * presenter, which answers through showContent, showMoreContent and onCompleteHomeTodoNotice.
 */
package com.elterel.modules.ui.parenthome.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.base.StateFragment;
import com.elterel.modules.base.contract.parenthome.HomeTodoNoticeContract;
import com.elterel.modules.model.bean.HomeTodoNoticeBean;
import com.elterel.modules.presenter.parenthome.HomeTodoNoticePresenter;
import com.elterel.modules.ui.parenthome.adapter.HomeTodoNoticeListAdapter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.util.CircleViewHelper;
import com.elterel.modules.util.KeyboardControlMnanager;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.commentwidget.CommentBox;
import com.elterel.modules.widget.ppw.BottomSharePopup;
import com.elterel.modules.widget.ppw.MorePopup;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTodoNoticeFragment extends StateFragment<HomeTodoNoticePresenter, HomeTodoNoticeListAdapter>
        implements HomeTodoNoticeContract.View {

    /**
     * Passed unchanged to every getCacheData and getListData call; nothing here checks its range.
     */
    private int num;
    /**
     * Set for type 1, as isAnnou is for type 2. Both come from one int, so at most one is true,
     * and together they pick the item layout in initRvList.
     */
    private boolean isTodo = false;
    private boolean isAnnou = false;
    /**
     * Base path with any query part cut off. It stays null when newInstance got an empty string.
     */
    private String url;

    private OnScrollTopListener mListener;

    public HomeTodoNoticeFragment() {
    }

    private BottomSharePopup mSharePop;
    private CommentBox mIdCommentBox;

    private MorePopup mMorePopup;

    private CircleViewHelper mViewHelper;
    private HomeTodoNoticeBean mMoreBean;
    private View mMoreView;
    private int mMorePosition;
    /**
     * endY sums every vertical scroll delta. startY holds that sum as it was at the last
     * onScroll(1) report, or 0 after the list reached its top.
     */
    private int startY = 0;
    private int endY = 0;

    /**
     * Query values by key, all as strings. newInstance replaces it with a new HashMap for any
     * non-empty url, so an address without "?" gives an empty map.
     */
    Map<String, Object> paramsMap = new HashMap<>();

    /**
     * Setup is written into fields and kept in the arguments bundle for recreation. url must be
     * non-null, because url.equals is called on it.
     */
    public static HomeTodoNoticeFragment newInstance(int num, int type, String url) {
        Bundle bundle = new Bundle();
        HomeTodoNoticeFragment fragment = new HomeTodoNoticeFragment();
        fragment.num = num;
        if (type == 1) {
            fragment.isTodo = true;
        }
        if (type == 2) {
            fragment.isAnnou = true;
        }
        // Example: "list/page?a=1&b=" gives url "list/page" and paramsMap {a=1, b=""}. Only the
        // text between the first and second "?" is parsed, a repeated key keeps its last value,
        // and "a=x=y" stores only "x".
        if (!url.equals("")) {
            Map<String, Object> map = new HashMap<>();
            if (url.contains("?")) {
                String[] split = url.split("\\?");
                // "page?" has nothing after the "?", and "key=" or "key" has no value part.
                String[] paramsSplit = split.length > 1 ? split[1].split("&") : new String[0];
                for (String s : paramsSplit) {
                    String[] split1 = s.split("=");
                    map.put(split1[0], split1.length > 1 ? split1[1] : "");
                }
                fragment.url = split[0];
            } else {
                fragment.url = url;
            }
            fragment.paramsMap = map;
        }
        // The raw type is stored so onCreate can derive both flags again. The url stored is the
        // shortened path, not the one passed in.
        bundle.putInt("num", num);
        bundle.putInt("type", type);
        bundle.putString("url", fragment.url);
        // The cast holds because paramsMap is a HashMap here, either from the field initializer or
        // from the map built above.
        bundle.putSerializable("paramsMap", (HashMap<String, Object>) fragment.paramsMap);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates fragments through the empty constructor, which loses the fields set
        // in newInstance, so they are rebuilt from the arguments. Without arguments the current
        // field values stay.
        Bundle args = getArguments();
        if (args != null) {
            num = args.getInt("num");
            int type = args.getInt("type");
            isTodo = type == 1;
            isAnnou = type == 2;
            url = args.getString("url");
            Object params = args.getSerializable("paramsMap");
            // With no stored map, the initial empty map is kept, so the presenter calls here are
            // never handed a null map.
            if (params != null) {
                paramsMap = (Map<String, Object>) params;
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
        initView();
        initPopWin();
        // initPopWin has to run first: the adapter constructor takes mSharePop, which would still
        // be null otherwise.
        initRvList();
        mPresenter.getCacheData(num);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Passes true here and in refresh, but false from load-more, so the first page is
        // requested again with the same address and parameters.
        mPresenter.getListData(true, num,url,paramsMap);
    }

    private void initView() {

        // The helper is made once and reused if initView runs again.
        if (mViewHelper == null) {
            mViewHelper = new CircleViewHelper(mActivity);
        }
        // Example: startY is 0 and the list scrolls by dy 120 and then 100, so endY is 220. At the
        // next scroll-state change 220 - 0 >= 200, so onScroll(1) is sent and startY becomes 220.
        // Scrolling back gives negative dy and lowers endY, so no report follows. startY only
        // moves while a listener is set.
        mIdRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                endY += dy;
                if (!mIdRvList.canScrollVertically(-1)) {
                    if (mListener != null) {
                        startY = 0;
                        mListener.onScroll(2);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (endY - startY >= 200) {
                    System.out.println(endY);
                    System.out.println(startY);
                    if (mListener != null) {
                        startY = endY;
                        mListener.onScroll(1);
                    }
                }
            }
        });
    }

    /**
     * Until a listener is set, no reports go out and startY is not moved, so the first state
     * change after setting one may report at once.
     */
    public void setmListener(OnScrollTopListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives 1 after at least 200 pixels of net positive scroll since the last such report, and
     * 2 on each scroll that leaves the list unable to scroll further up.
     */
    public interface OnScrollTopListener {
        void onScroll(int scrollTo);
    }


    /**
     * Keyboard shown: the comment box is aligned to the list using its current comment type.
     * Keyboard hidden: the box is dismissed with false. mIdCommentBox and mViewHelper must be
     * non-null whenever the keyboard changes.
     */
    private void initKeyboardHeightObserver() {
        KeyboardControlMnanager.observerKeyboardVisibleChange(mActivity, new KeyboardControlMnanager.OnKeyboardStateChangeListener() {
            View anchorView;

            @Override
            public void onKeyboardChange(int keyboardHeight, boolean isVisible) {
                int commentType = mIdCommentBox.getCommentType();
                if (isVisible) {
                    anchorView = mViewHelper.alignCommentBoxToView(mIdRvList, mIdCommentBox, commentType);
                } else {
                    mIdCommentBox.dismissCommentBox(false);
                }
            }
        });
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(0x2f, 0xdf, 0xbd));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Type 1 gets the second layout, type 2 the third, and any other type keeps the default.
        int layoutId = R.layout.leu_item_list_home_page;
        if(isTodo){
            layoutId = R.layout.leu_item_list_home_page2;
        }
        if(isAnnou){
            layoutId = R.layout.leu_item_list_home_page3;
        }
        mMainAdapter = new HomeTodoNoticeListAdapter(layoutId, mPresenter,mSharePop);
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item and its position are remembered on every child click, but only
                // the video image opens the player, which is given that item's pictures value.
                HomeTodoNoticeBean homeTodoNoticeBean = mMainAdapter.getItem(position);
                mMoreBean = homeTodoNoticeBean;
                mMorePosition = position;
                if (view.getId() == R.id.id_img_video) {
                    VideoPlayActivity.actionStart(mActivity, homeTodoNoticeBean.getPictures());
                }
            }
        });
        // The load-more request fires when the list is three items from its end.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getListData(false, num,url,paramsMap);
            }
        }, mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // With no item animator, the notifyItemChanged calls apply without change animations.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void initPopWin() {
        MorePopup morePopup = mMorePopup;
        if (mSharePop == null) {
            // Built once. The popup shows an error toast with the error text and a fixed toast on
            // success.
            mSharePop = (BottomSharePopup) new BottomSharePopup(mActivity) {
                @Override
                public void socialError(String error) {
                    ToastUtil.show(error);
                }

                @Override
                public void shareSuccess(int ntype) {
                    ToastUtil.show("分享成功");
                }
            }.createPopup();
        }
    }


    @Override
    public void showContent(List<HomeTodoNoticeBean> mainBeanList, int allPage, int currentPage) {
        // With no pages the empty state is shown and the adapter data is left as it was. Example:
        // allPage 1 and currentPage 2 ends load-more at once, while allPage 3 and currentPage 2
        // leaves it on.
        if (allPage == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(mainBeanList);
            if (allPage < currentPage)
                mMainAdapter.loadMoreEnd(true);
            stateMain();
        }
    }

    @Override
    public void showMoreContent(List<HomeTodoNoticeBean> mainBeanList, int allPage, int currentPage) {
        // Rows are added only when there are pages. loadMoreEnd(false) keeps the end footer
        // visible, and loadMoreComplete lets the next load-more request fire.
        if (allPage > 0)
            mMainAdapter.addData(mainBeanList);
        if (allPage < currentPage)
            mMainAdapter.loadMoreEnd(false);
        else
            mMainAdapter.loadMoreComplete();
    }

    @Override
    public void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        // Load-more is turned off so a next-page request does not run alongside the first-page
        // reload.
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(true, num,url,paramsMap);
    }

    @Override
    public void onCompleteHomeTodoNotice(int position, HomeTodoNoticeBean bean) {
        mMainAdapter.getData().set(position, bean);
        // position is an index into the data list, but the adapter counts header rows first.
        // Example: with one header, data index 4 is adapter position 5.
        mMainAdapter.notifyItemChanged(position + mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    protected void initInject() {
        // The component fills mPresenter, and the methods above call mPresenter, so this must run
        // before them.
        getFragmentComponent().inject(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the share popup so it can receive results from screens it started.
        // mSharePop is set in initEventAndData.
        mSharePop.onActivityResult(requestCode, resultCode, data);
    }
}
