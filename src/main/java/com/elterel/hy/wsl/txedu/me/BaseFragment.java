package com.elterel.hy.wsl.txedu.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.elterel.hy.wsl.txedu.accounts.FindPasswordActivity;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.bean.ChangeRoleBean;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleTrvActivity;
import com.elterel.hy.wsl.txedu.mainmodule.student.ClassStuActivity;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the "me" tab: its menu entries open the account screens (password, invitation,
 * children, feedback, about, report, common questions, identity, student info) and clear the
 * cache. refreshList() runs when the feedback reply count is reset ("event_new_replay"),
 * reloadAvatar() when the avatar changed (ChangeRoleBean AVATAR_CHANGED, delivered once the
 * subclass registers with the EventBus), showRole() when a teacher who is also a parent picks a
 * role on the main screen's switch (ROLE_STUDENT the parent's, ROLE_CLASS the teacher's).
 */
public abstract class BaseFragment extends com.elterel.hy.wsl.txedu.BaseFragment {
    protected Context context;

    protected void refreshList() {
    }

    protected void reloadAvatar() {
    }

    protected void showRole(boolean parent) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    protected void initBaseListeners() {
        eventBus.register("event_new_replay", o -> refreshList());
    }

    public void onEvent(ChangeRoleBean bean) {
        if (AppConstants.AVATAR_CHANGED.equals(bean.getRole())) {
            reloadAvatar();
        } else if (AppConstants.ROLE_STUDENT.equals(bean.getRole()) || AppConstants.ROLE_CLASS.equals(bean.getRole())) {
            showRole(AppConstants.ROLE_STUDENT.equals(bean.getRole()));
        }
    }

    /** 修改密码: by the phone's verification code. */
    protected void openChangePassword() {
        startActivity(new Intent(context, FindPasswordActivity.class));
    }

    /** 邀请家长 (teacher): pick the student of the class whose parents to invite. */
    protected void openInviteParent() {
        Intent intent = new Intent(context, ClassStuActivity.class);
        intent.setFlags(4);
        intent.putExtra("APIURL", "");
        startActivity(intent);
    }

    /** 邀请家长 (parent): the selected child's invitation. */
    protected void openInviteParentParent() {
        Intent intent = new Intent(context, InvitationActivity.class);
        intent.putExtra("STUID", AppData.ChildSession.getStuId());
        intent.putExtra("STUNAME", AppData.ChildSession.getStuName());
        startActivity(intent);
    }

    /** 管理子女 */
    protected void openManageChild() {
        openList(9);
    }

    protected void openManageChildParent() {
        openList(9);
    }

    /** 问题反馈: the feedback list with its replies. */
    protected void openFeedback() {
        openList(6);
    }

    /** 常见问题 */
    protected void openCommonQuestion() {
        openList(14);
    }

    /** 关于我们 */
    protected void openAboutUs() {
        startActivity(new Intent(context, AboutUsActivity.class));
    }

    /** 举报投诉: the report form. */
    protected void openReport() {
        Intent intent = new Intent(context, OptionsActivity.class);
        intent.setFlags(2);
        startActivity(intent);
    }

    /** 版本更新: no update screen in this version. */
    protected void openVersionUpdate() {
        showComingSoon();
    }

    /** 修改身份 */
    protected void openIdentityInfo() {
        startActivity(new Intent(context, ChangeIdentityActivity.class));
    }

    /** 学生信息 */
    protected void openStudentInfo() {
        startActivity(new Intent(context, StuInfoActivity.class));
    }

    /** 清除缓存: images held in memory and on disk, and the app's cache folder. */
    protected void clearCache() {
        final Context appContext = context.getApplicationContext();
        Glide.get(appContext).clearMemory();
        addSubscription(Observable.fromCallable(() -> {
            Glide.get(appContext).clearDiskCache();
            deleteContents(appContext.getCacheDir());
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> showToast("缓存已清除"), error -> showToast("清除缓存失败")));
    }

    protected void showComingSoon() {
        new AlertDialog.Builder(getActivity())
                .setMessage("功能暂未开放，程序猿正在加班中。。。")
                .setNegativeButton("知道了", null)
                .create()
                .show();
    }

    private void openList(int mode) {
        Intent intent = new Intent(context, SimpleTrvActivity.class);
        intent.setFlags(mode);
        startActivity(intent);
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteContents(file);
                file.delete();
            }
        }
    }
}
