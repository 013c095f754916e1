/*
 * Lets the user bind to a student found by an invitation code by choosing one family role from a
 * five-column grid. The student and its roles arrive as a parcelable extra from
 * `InputCodeActivity`. A tap on a free role records its id and name and activates the bind button.
 * The button sends the request through the presenter. On success the screen shows a toast, closes,
 * posts a `BindStuEvent` of type 1 and sends a local broadcast.
 */
package com.elterel.modules.ui.bindcode.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.bindcode.BindStuContract;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.BindStuListBean;
import com.elterel.modules.model.event.BindStuEvent;
import com.elterel.modules.presenter.bindbode.BindStuPresenter;
import com.elterel.modules.ui.bindcode.adapter.BindCodeAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class BindStuActivity extends BaseActivity<BindStuPresenter> implements BindStuContract.View, View.OnClickListener {


    /**
     * The local broadcast action sent after a successful bind.
     */
    public static final String IT_BIND_STU_SUCCESS = "bind_stu_success";
    private TextView mIdTxtSchClass;
    private TextView mIdTxtStuName;
    private RecyclerView mIdRvList;
    private BindCodeAdapter mBindCodeAdapter;
    private BindStuListBean mBean;
    private Button mIdBtnBind;
    /**
     * The index of the checked role in `mBean.getFam()`, or -1 before any role is picked.
     */
    private int mLastselectPos = -1;
    private String mCodeId;
    private String mCodeName;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_bind_stu;
    }

    @Override
    protected void initEventAndData() {
        // The bean must be present, since it is dereferenced right away for the header texts and
        // the grid data.
        mBean = getIntent().getParcelableExtra("bind_stu_list");
        initView();
        setTitleBar();
        initRvList(mBean.getFam());
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdTxtSchClass = (TextView) findViewById(R.id.id_txt_sch_class);
        mIdTxtStuName = (TextView) findViewById(R.id.id_txt_stu_name);
        mIdRvList = (RecyclerView) findViewById(R.id.id_rv_list);
        mIdBtnBind = (Button) findViewById(R.id.id_btn_bind);

        mIdTxtSchClass.setText(mBean.getSchName() + "  " + mBean.getClassName());
        mIdTxtStuName.setText(mBean.getUserName());
    }

    private void initRvList(final List<BindStuListBean.FamBean> list) {
        // The adapter is given the same list as `mBean.getFam()`, so adapter positions index
        // straight into that list.
        mBindCodeAdapter = new BindCodeAdapter(R.layout.leu_item_grid_bind_stu, list);
        mIdRvList.setLayoutManager(new GridLayoutManager(this, 5));
        // Five columns with 15dp horizontal and vertical gaps. The last argument leaves out edge
        // spacing.
        mIdRvList.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtil.dip2px(mActivity, 15), DensityUtil.dip2px(mActivity, 15), false));
        mIdRvList.setAdapter(mBindCodeAdapter);
        mBindCodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Roles whose `isShow` value is not 0 cannot be picked. Tapping the role that is
                // already checked does nothing.
                if (mBean.getFam().get(position).getIsShow() != 0) return;
                if (position == mLastselectPos) return;
                mCodeId = mBean.getFam().get(position).getCodeID();
                mCodeName = mBean.getFam().get(position).getName();
                // The bind button only gets its click listener after the first valid pick, so it
                // does nothing before one is made.
                mIdBtnBind.setOnClickListener(BindStuActivity.this);
                mIdBtnBind.setBackgroundResource(R.drawable.leu_shape_corners_purple_5);
                mBean.getFam().get(position).setChecked(true);
                // This keeps a single role checked. For example, tapping 0 and then 3 leaves 3
                // checked, unchecks 0, and sets `mLastselectPos` to 3.
                if (mLastselectPos != -1) {
                    mBean.getFam().get(mLastselectPos).setChecked(false);
                }
                mBindCodeAdapter.notifyDataSetChanged();
                mLastselectPos = position;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_bind) {
            // Sends the role recorded by the most recent pick.
            mPresenter.bindStu(mBean.getUserID(), mCodeId, mBean.getSchSerID(), mCodeName);
        }
    }

    @Override
    public void onBindSuccess() {
        ToastUtil.show("绑定成功");
        // The screen is left before the event and broadcast are sent. The type 1 event makes
        // `BindManageActivity` reload its list.
        onBackPressed();
        //发送绑定成功事件
        RxBus.getInstance().post(new BindStuEvent(mBean.getUserID(), 1));
        //发送绑定成功的本地广播
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getApplicationContext());
        Intent intent = new Intent();
        intent.setAction(BindStuActivity.IT_BIND_STU_SUCCESS);
        lbm.sendBroadcast(intent);

    }
}
