/*
 * Hosts message leaving. The title bar opens a dropdown popup of classes and students, and a
 * container shows either a student chooser or a message thread. Startup finds views, sets up the
 * title bar, builds the popup and asks the presenter for the class and child list. The presenter
 * answers through showSelect, which fills the popup and enables the title dropdown only when there
 * is a real choice. Choosing a class shows ChooseStuFragment, and choosing a student shows
 * MessageFragment. showFragment hides the current fragment and adds or shows the target, so each
 * fragment is created once and then reloaded with new IDs.
 */
package com.elterel.modules.ui.leavemessage.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.leavemessage.LeaveMessageContract;
import com.elterel.modules.model.bean.MessageClassStuBean;
import com.elterel.modules.presenter.leavemessage.LeaveMessagePresenter;
import com.elterel.modules.ui.leavemessage.fragment.ChooseStuFragment;
import com.elterel.modules.ui.leavemessage.fragment.MessageFragment;
import com.elterel.modules.widget.ppw.MessageTopSelectPopup;

import java.util.List;

public class LeaveMessageActivity extends BaseActivity<LeaveMessagePresenter> implements LeaveMessageContract.View {

    private FrameLayout mIdFLayoutContain;
    private MessageTopSelectPopup mSelectPop;
    /**
     * Created on the first class choice and reused afterwards.
     */
    private ChooseStuFragment mChooseStuFragment;
    private MessageFragment mMessageFragment;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LeaveMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }


    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        // Marks the title as open; the popup's dismiss listener clears this again.
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_leave_message;
    }

    @Override
    protected void initEventAndData() {

        // Order matters: initPopWin uses the container as its dim view, so views must be found
        // first. The popup must also exist before the presenter reply reaches showSelect.
        initView();

        setTitleBar();

        initPopWin();

        mPresenter.getClassChildList();

    }

    private void initView() {
        // Fills the title bar field that clickTitleCtv and the popup callbacks use.
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdFLayoutContain = (FrameLayout) findViewById(R.id.id_fLayout_contain);
    }

    /**
     * Fragment currently shown in the container; null until the first selection.
     */
    private Fragment mCurrentFragment;

    private void initPopWin() {
        // Guard keeps the popup and its listeners from being built twice.
        if (mSelectPop == null) {
            mSelectPop = new MessageTopSelectPopup(mActivity);
            mSelectPop.setDimView(mIdFLayoutContain)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIdTitlebar.getTitleCtv().setSelected(false);
                        }
                    });
            mSelectPop.setOnDataChangedListener(new MessageTopSelectPopup.onDataChangedListener() {
                @Override
                public void onSelectChanged(int selectType, MessageClassStuBean selectData) {
                    // A null selection is ignored, so title and fragment stay as they were.
                    if (selectData == null) {
                        return;
                    }
                    switch (selectType) {
                        //选择学生
                        case 1:
                            mIdTitlebar.setTitleText(selectData.getSubClassName());
                            if (mChooseStuFragment == null) {
                                // The first choice creates the fragment with the class ID; later
                                // choices reuse it and reload with the new ID after showing it.
                                mChooseStuFragment = ChooseStuFragment.newInstance(selectData.getClassID());
                                showFragment(mChooseStuFragment);
                            } else {
                                showFragment(mChooseStuFragment);
                                mChooseStuFragment.loadData(selectData.getClassID());
                            }
                            break;
                        //选择和谁的聊天记录
                        case 2:
                            selectMessageFragment(selectData);
                            break;
                    }

                }
            }).createPopup();
        }
    }

    private void showFragment(Fragment fragment) {
        // Skips a needless transaction when the target is already visible.
        if (mCurrentFragment == fragment) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        // A fragment is added to the container only once; after that it is shown and hidden.
        if (!fragment.isAdded()) {
            ft.add(R.id.id_fLayout_contain, fragment);
        } else {
            ft.show(fragment);
        }
        // Recorded before commit, which only schedules the transaction to run later.
        mCurrentFragment = fragment;
        ft.commit();
    }


    public void selectMessageFragment(MessageClassStuBean selectData) {
        // Title switches to the chosen user's name. The thread fragment is created once and later
        // refreshed with the new user ID.
        mIdTitlebar.setTitleText(selectData.getUserName());
        if (mMessageFragment == null) {
            mMessageFragment = MessageFragment.newInstance(selectData.getUserID());
            showFragment(mMessageFragment);
        } else {
            showFragment(mMessageFragment);
            mMessageFragment.refresh(selectData.getUserID());
        }
    }

    @Override
    public void showSelect(List<MessageClassStuBean> classList, List<MessageClassStuBean> stuList) {
        //只有一个或没有可选项时不显示下拉箭头
        if (!((stuList.size() == 1 && classList.size() == 0) || (stuList.size() == 0 && classList.size() == 0))) {
            mIdTitlebar.setTitleDrawable(R.drawable.leu_selector_arrows);
            setEnableTitleClick(true);
        }
        // The popup gets the data even when the arrow is hidden.
        mSelectPop.setNewData(classList, stuList);
    }
}
