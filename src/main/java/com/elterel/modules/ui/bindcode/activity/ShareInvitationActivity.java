/*
 * Shows the family members already following one student and lets the user share an invitation
 * code for that student. The student, school and class ids come as extras from
 * `BindManageActivity`'s item click. The member list also supplies the invitation code. A separate
 * presenter request supplies the app link used in the share. The share button lives in a list
 * footer, and tapping it opens a bottom share popup only once the link has arrived.
 */
package com.elterel.modules.ui.bindcode.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.bindcode.ShareInvitationContract;
import com.elterel.modules.model.bean.BindFamListBean;
import com.elterel.modules.presenter.bindbode.ShareInvitationPresenter;
import com.elterel.modules.ui.bindcode.adapter.ShareInvitationAdapter;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.ppw.BottomSharePopup;

import java.util.List;

public class ShareInvitationActivity extends StateActivity<ShareInvitationPresenter, ShareInvitationAdapter> implements ShareInvitationContract.View, View.OnClickListener {

    private String mStuName;
    private String mStuId;
    private String mSchserId;
    private String mClassId;
    /**
     * Null until `onGetAppUrl` delivers it. Until then, the share button only shows a waiting
     * toast.
     */
    private String mAppUrl;
    /**
     * Taken from the first element of the loaded list.
     */
    private String mInviteCode;
    private BottomSharePopup mSharePop;
    private Button mIdBtnShare;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * The extras are read first because `initView` puts the student name in the title and
     * `loadData` sends the ids. `initRvList` creates the footer button before `showContent` can
     * write to it.
     */
    @Override
    protected void initEventAndData() {
        super.initEventAndData();

        Intent intent = getIntent();
        mStuName = intent.getStringExtra("bind_stu_name");
        mStuId = intent.getStringExtra("bind_stu_id");
        mSchserId = intent.getStringExtra("bind_schserid");
        mClassId = intent.getStringExtra("bind_classid");

        initView();
        setTitleBar();
        initRvList();
        initPopWin();
        loadData();

        // This request is independent of the list load, so the two replies may arrive in either
        // order.
        mPresenter.getShareInviteUrl();
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.getListData(mSchserId, mClassId, mStuId);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_share_invitation;
    }

    /**
     * Only the first element's member list and invitation code are used. For example, one element
     * with an empty member list shows the empty state and leaves the button text unchanged.
     */
    @Override
    public void showContent(List<BindFamListBean> list) {
        if (list == null || list.size() == 0) {
            stateEmpty();
            return;
        }

        List<BindFamListBean.FamBean> listInfo = list.get(0).getFam();
        int size = listInfo == null ? 0 : listInfo.size();
        if (size == 0) {
            stateEmpty();
        } else {
            mInviteCode = list.get(0).getInvitecode();
            // The invitation code is shown as the footer button's label.
            mIdBtnShare.setText("邀请码：" + mInviteCode);

            mMainAdapter.setNewData(listInfo);
            mMainAdapter.loadMoreEnd(true);
            stateMain();
        }
    }

    @Override
    public void onGetAppUrl(String appUrl) {
        this.mAppUrl = appUrl;
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdTitlebar.setTitleText(mStuName + "家长");
    }

    /**
     * The popup is built once and kept, so its share callbacks and `onActivityResult` forwarding
     * go to the same instance.
     */
    private void initPopWin() {
        if (mSharePop == null) {
            mSharePop = (BottomSharePopup) new BottomSharePopup(mActivity) {
                @Override
                public void socialError(String msg) {
                    ToastUtil.show(msg);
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
        mMainAdapter = new ShareInvitationAdapter();
        mMainAdapter.setHeaderAndEmpty(true);
        // The footer holds the share button, and `setHeaderAndEmpty` keeps it visible together
        // with the empty view.
        mMainAdapter.addFooterView(getFooterView());
        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        // Load-more is turned off while refreshing, and `showContent` calls `loadMoreEnd` once new
        // rows arrive.
        mMainAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        mPresenter.getListData(mSchserId, mClassId, mStuId);
    }

    public View getFooterView() {
        // The recycler's parent is given so the footer gets layout params. It is not attached here
        // because the adapter adds it as a footer.
        View views = getLayoutInflater().inflate(R.layout.leu_footer_share_invitation, (ViewGroup) mIdRvList.getParent(), false);
        mIdBtnShare = (Button) views.findViewById(R.id.id_btn_share);
        mIdBtnShare.setOnClickListener(this);
        return views;
    }

    @Override
    public void onClick(View v) {

        // The title and content are built from the app name, the invitation code and the student's
        // name, and are passed with the link to the popup anchored on the button.
        if (!TextUtils.isEmpty(mAppUrl)) {
            String title = "【" + getString(R.string.app_name) + "】邀请码：" + mInviteCode;
            String content = "我在" + getString(R.string.app_name) + "关注了" + mStuName + "的成长，你也来关注吧！点击可下载App";
            mSharePop.show(mIdBtnShare, null, title, content, mAppUrl);
        } else {
            ToastUtil.show("还未获取分享内容，请稍等");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed on to the share popup.
        mSharePop.onActivityResult(requestCode, resultCode, data);
    }
}
