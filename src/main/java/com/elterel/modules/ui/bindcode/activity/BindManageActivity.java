/*
 * Shows the students this account follows and lets the user stop following one, open a student's
 * invitation page, or add a student by code. Loading goes through the presenter: `getListData`
 * leads to `showContent`, and `cancelAttention` leads to `onCancelAttention`. Between a confirmed
 * cancel and its reply, the row is held in `mPendingCancels`. A successful cancel posts a
 * `BindStuEvent` of type 0 and a local broadcast. A type 1 event, posted when a bind succeeds,
 * makes this screen reload its list.
 */
package com.elterel.modules.ui.bindcode.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.bindcode.BindManageContract;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.bean.BindManageListBean;
import com.elterel.modules.model.event.BindStuEvent;
import com.elterel.modules.presenter.bindbode.BindManagePresenter;
import com.elterel.modules.ui.bindcode.adapter.BindManageAdapter;
import com.elterel.modules.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindManageActivity extends StateActivity<BindManagePresenter, BindManageAdapter> implements BindManageContract.View {
    /**
     * 解除关注成功后发送的本地广播动作
     */
    public static final String IT_RELEASE_CHILD_SUCCESS = "release_stu_success";
    /**
     * Set just before cancelAttention is called. onCancelAttention falls back to it only when no
     * pending row is recorded for the reply's position.
     */
    private String mUnBindUserid;
    /**
     * Rows whose cancel is awaiting a reply, keyed by the position passed to cancelAttention.
     */
    private final Map<Integer, BindManageListBean> mPendingCancels = new HashMap<>();

    /**
     * Starts this screen with no extras, because all list data comes from the presenter.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, BindManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * `initView` assigns `mIdTitlebar` before `setTitleBar` runs, and `initRvList` creates the
     * adapter and its listeners before the first load is requested.
     */
    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        initView();
        setTitleBar();
        initRvList();
        registerBindStu();
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.getListData();
    }

    /**
     * The subscription is disposed on DESTROY. Only type 1 reloads the list, so the type 0 event
     * this screen posts after a cancel does not trigger a reload of itself.
     */
    @SuppressLint("CheckResult")
    private void registerBindStu() {
        RxBus.getInstance().register(BindStuEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BindStuEvent>() {
                    @Override
                    public void accept(BindStuEvent event) throws Exception {
                        if (event.getType() == 1) {
                            loadData();
                        }
                    }
                });
    }


    /**
     * The title bar's right button opens the code entry screen, which is the start of the flow
     * that adds a student.
     */
    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        InputCodeActivity.actionStart(mActivity);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_bind_manage;
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mMainAdapter = new BindManageAdapter(R.layout.leu_item_list_bind_manage);
        mMainAdapter.setHeaderAndEmpty(true);
        // The four extras are read back under the same keys by
        // `ShareInvitationActivity.initEventAndData`.
        mMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BindManageListBean item = (BindManageListBean) adapter.getItem(position);
                Intent intent = new Intent(mActivity, ShareInvitationActivity.class);
                intent.putExtra("bind_stu_name", item.getStuName());
                intent.putExtra("bind_stu_id", item.getStuSerID());
                intent.putExtra("bind_schserid", item.getSchSerID());
                intent.putExtra("bind_classid", item.getClassID());
                startActivity(intent);
            }
        });
        // Only the cancel view reacts. The request is sent only after the user confirms the
        // dialog.
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final BindManageListBean bean = (BindManageListBean) adapter.getData().get(position);
                if (view.getId() == R.id.id_txt_cancel) {
                    new MaterialDialog.Builder(mActivity)
                            .content(R.string.leu_dialog_cancel_attention)
                            .positiveText(R.string.leu_dialog_agree)
                            .negativeText(R.string.leu_dialog_disagree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The row is recorded under its position before the request is
                                    // sent, so the reply can find it. For example, if positions 2
                                    // and 4 are both pending and the reply for 2 arrives first,
                                    // the reply for 4 still finds its row by `indexOf`, now at
                                    // index 3.
                                    mUnBindUserid = bean.getStuSerID();
                                    mPendingCancels.put(position, bean);
                                    mPresenter.cancelAttention(mUnBindUserid, bean.getFamSerID(), position);
                                }
                            }).show();
                }
            }
        });
        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void refresh() {
        // Load-more is turned off while refreshing, and `showContent` calls `loadMoreEnd` once new
        // rows arrive.
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        mPresenter.getListData();
    }

    @Override
    public void showContent(List<BindManageListBean> list) {
        int size = list == null ? 0 : list.size();
        if (size == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(list);
            mMainAdapter.loadMoreEnd(true);
            stateMain();
        }
    }

    @Override
    public void onCancelAttention(List<BindManageListBean> list, int position) {
        // Removes the row recorded when the dialog was confirmed, at its current index; the list
        // argument is not used.
        BindManageListBean bean = mPendingCancels.remove(position);
        // A recorded row is looked up at its current index. If no row was recorded, the reply's
        // position is used as given. `indexOf` returns -1 when the row is no longer in the adapter
        // data, and then nothing is removed.
        int index = bean == null ? position : mMainAdapter.getData().indexOf(bean);
        // The id for the event comes from the recorded row when there is one. Otherwise it falls
        // back to the id from the most recent confirmation.
        String stuId = bean == null ? mUnBindUserid : bean.getStuSerID();
        if (index >= 0) {
            mMainAdapter.getData().remove(index);
            mMainAdapter.notifyItemRemoved(index);
        }

        // The toast, event and broadcast are sent even when no row was removed.
        ToastUtil.show("取消成功");
        //发送解除绑定事件
        RxBus.getInstance().post(new BindStuEvent(stuId, 0));
        //发送解除关注成功的本地广播
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getApplicationContext());
        // The broadcast carries only its action and no extras, so receivers learn that a cancel
        // succeeded but not which student it was for.
        Intent intent = new Intent();
        intent.setAction(BindManageActivity.IT_RELEASE_CHILD_SUCCESS);
        lbm.sendBroadcast(intent);
    }


}
