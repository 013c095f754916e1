/*
 * Hosts one fragment chosen by the launching intent's flags: 1 shows MeFragment titled "我", and 2
 * shows ClassCircleFragment titled from the "name" extra, with the add button visible. The add
 * button opens a full-screen popup that is created once and offers sending pictures or a short
 * video. The video choice opens a dialog that either requests the recording permissions and opens
 * the recorder, or opens local video selection. The activity registers with EventBus in onCreate,
 * unregisters in onDestroy, and closes itself when a LoginOutBean event arrives.
 */
package com.elterel.hy.wsl.txedu;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.LoginOutBean;
import com.elterel.hy.wsl.txedu.mainmodule.AllSendPicActivity;
import com.elterel.hy.wsl.txedu.mainmodule.classcircle.ClassCircleFragment;
import com.elterel.hy.wsl.txedu.me.MeFragment;
import com.elterel.hy.wsl.txedu.media.SelectVideoActivity;
import com.elterel.hy.wsl.txedu.media.VideoRecorderActivity;
import com.elterel.hy.wsl.txedu.utils.ActivityUtils;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;

import io.rong.eventbus.EventBus;

public class FragmentActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.add)
    LinearLayout mAdd;
    @BindView(R.id.container)
    FrameLayout mContainer;
    /**
     * Built on the first showPopupWindow call and then reused, so its view listeners are attached
     * only once.
     */
    private PopupWindow popupWindow;
    /**
     * Created on the first tap of the video option and reused on later taps.
     */
    private BaseConfirmCancelDialogFragment confirmDialog;

    private void setupPopupViews(View customView) {
        TextView tvPic = (TextView) customView.findViewById(R.id.tv_pic);
        TextView tvText = (TextView) customView.findViewById(R.id.tv_text);
        // The tv_text view is labelled for pictures and tv_pic for short video, so tv_pic is the
        // one that leads to the video dialog.
        tvText.setText("发送图片");
        tvPic.setText("小视频");
        LinearLayout ll_cancel = (LinearLayout) customView.findViewById(R.id.ll_cancel);
        tvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog == null)
                    confirmDialog = createSourceDialog();
                // The popup is closed right after the dialog is shown, so the two are not on
                // screen together.
                confirmDialog.show(getSupportFragmentManager(), "");
                popupWindow.dismiss();
            }
        });
        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Passes 3 to ActivityUtils.startActivityWithType as the type for
                // AllSendPicActivity.
                ActivityUtils.startActivityWithType(FragmentActivity.this, AllSendPicActivity.class, 3);
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void initView() {
        setupToolbar(mToolbar);
        BaseFragment fragment = null;

        // The intent's flags field is read as a screen selector (1 or 2) that callers set with
        // setFlags, as this class does itself when it starts the video activities.
        int flag = getIntent().getFlags();
        if (flag == 1) { // 个人中心
            mTvTitle.setText("我");
            fragment = MeFragment.newInstance();
        } else if (flag == 2) {  // 家校圈
            String name = getIntent().getStringExtra("name");
            mTvTitle.setText(name);
            mAdd.setVisibility(View.VISIBLE);
            fragment = ClassCircleFragment.newInstance();

        }
        // The chosen fragment replaces whatever is in the container, so recreating the screen does
        // not stack fragments.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }


    public void initListener() {
        // Requires mAdd to be bound already, which onCreate ensures by calling ButterKnife.bind
        // first.
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
    }

    public void showPopupWindow() {

        // The popup view is inflated and wired only once; the window settings below are reapplied
        // on every show.
        if (popupWindow == null) {
            View customView = View.inflate(this, R.layout.pop_select_notice_type, null);
            popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            setupPopupViews(customView);
        }
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set along with setOutsideTouchable so that touches outside the
        // popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup fills its parent and is centred over the fragment container.
        popupWindow.showAtLocation(mContainer, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and the views bound before initView and initListener use the
        // @BindView fields.
        setContentView(R.layout.activity_fragment);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering logout events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this method by its onEvent name for each posted LoginOutBean, and the screen
     * closes on logout.
     */
    public void onEvent(LoginOutBean bean) {
        finish();
    }

    /**
     * 创建资源选择窗口
     */
    public BaseConfirmCancelDialogFragment createSourceDialog() {
        // The dialog's cancel button is relabelled for recording and its confirm button for
        // uploading a local video, so cancel and confirm here mean those two actions.
        final BaseConfirmCancelDialogFragment dialogFragment = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_tv);
        dialogFragment.setIsCancelOutSide(true);
        dialogFragment.setViewListener(new BaseConfirmCancelDialogFragment.OnViewInItListener() {
            @Override
            public void onSuperInItView(View contentView) {
                TextView content = (TextView) contentView.findViewById(R.id.tv);
                final Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
                final Button btn_confirm = (Button) contentView.findViewById(R.id.btn_confirm);
                btn_cancel.setText("录制上传");
                btn_confirm.setText("本地上传");
                content.setText("请选择上传视频的种类");
            }
        });
        dialogFragment.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
            // RxPermissions reports one Boolean that is true only when every requested permission
            // is granted, and only then does the recorder open.
            final void onRecordPermissionResult(Boolean result) {
                if (result) {
                    Intent intent = new Intent(FragmentActivity.this, VideoRecorderActivity.class);
                    intent.setFlags(1);
                    startActivity(intent);
                }
            }

            @Override
            public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
                // The recorder needs audio, camera and storage permissions; the request uses the
                // application context, and its subscription joins the activity's composite so
                // onDestroy cancels it.
                addSubscription(com.tbruyelle.rxpermissions.RxPermissions
                        .getInstance(BellSchApplication.getInstance())
                        .request(android.Manifest.permission.RECORD_AUDIO,
                                android.Manifest.permission.CAMERA,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(this::onRecordPermissionResult));

            }

            @Override
            public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
                Intent intent = new Intent(FragmentActivity.this, SelectVideoActivity.class);
                // Flag 1 is passed to SelectVideoActivity, the same value given to
                // VideoRecorderActivity.
                intent.setFlags(1);
                startActivity(intent);
            }
        });
        return dialogFragment;
    }
}
