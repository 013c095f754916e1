/*
 * Presenter of the tabbed main screen, choosing school mode or class mode from the signed-in
 * user's type. getFragments builds the three tab pages for that mode. initAccount connects the
 * chat with the stored token, and initPush reposts each incoming message on the event bus.
 * loadChildren fetches the parent's children into the shared AppData and selects the first one if
 * nothing is selected. createConfirmDialog asks whether to record a video or pick a stored one;
 * every path reports back through the MainView.
 */
package com.elterel.hy.wsl.txedu.main;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.Presenter;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.ApiService;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.mainmodule.ModuleFragment;
import com.elterel.hy.wsl.txedu.mainmodule.classcircle.ClassCircleFragment;
import com.elterel.hy.wsl.txedu.me.MainMeFragment;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ObservableUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.SubConversationListFragment;
import io.rong.imlib.RongIMClient;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The tabbed main screen's presenter. A teacher sees the school mode (office modules, messages,
 * the class circle; "me" behind the avatar), a parent the class mode (the child's class modules,
 * messages, me). It connects the chat, passes incoming messages on to the screen's unread count,
 * loads a parent's children and makes the video source dialog.
 */
public class MainPresenter extends Presenter<MainView> {
    /**
     * Needed by RxPermissions to request runtime permissions.
     */
    private final Activity activity;
    private final ApiService apiService;
    private final Gson gson = new Gson();

    public MainPresenter(Activity activity, ApiService apiService) {
        this.activity = activity;
        this.apiService = apiService;
    }

    public boolean isSchoolMode() {
        // User type "T" selects school mode; any other value, including null, selects class mode.
        return "T".equals(BellSchApplication.getUserInfo().getUserType());
    }

    /** The contacts lists were loaded. */
    public boolean hasContacts() {
        // True when either the teacher or the parent contact list holds entries.
        return !AppData.teacherChildren.isEmpty() || !AppData.parentChildren.isEmpty();
    }

    public void openContacts() {
        // Opens the contacts with flag value 0.
        view.openMemberActivity(0);
    }

    public String getAvatarUrl() {
        return ImageUtils2.imageUrl(BellSchApplication.getUserInfo().getUserPhoto());
    }

    public List<Fragment> getFragments() {
        List<Fragment> pages = new ArrayList<>();
        // Passes a copy of rightList, so the module page does not share the list held in AppData.
        pages.add(ModuleFragment.newInstance(new ArrayList<>(AppData.rightList)));
        pages.add(new SubConversationListFragment());
        // Only the third tab differs between modes: the class circle in school mode, the "me" page
        // otherwise.
        pages.add(isSchoolMode() ? ClassCircleFragment.newInstance() : new MainMeFragment());
        return pages;
    }

    /** Connects the chat with the token the sign-in stored. */
    public void initAccount() {
        String token = BellSchApplication.getUserInfo().getRcToken();
        // Without a token no connection is attempted and no hint is shown.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The callback can arrive after the screen is gone, so the hint is shown only
                // while a view is attached.
                if (isViewAttached()) {
                    view.showHint("连接聊天服务器失败");
                }
            }

            @Override
            public void onTokenIncorrect() {
                if (isViewAttached()) {
                    view.showHint("连接聊天服务器失败");
                }
            }
        });
    }

    /** Incoming chat messages go out on the event bus, where the screen counts the unread ones. */
    public void initPush() {
        RongIM.setOnReceiveMessageListener((message, left) -> {
            // Reposts each message on the event bus so the screen can count unread messages.
            EventBus.getDefault().post(message);
            return false;
        });
    }

    /** A parent's children; the first becomes the current child when none is chosen. */
    public void loadChildren() {
        UserInfo user = BellSchApplication.getUserInfo();
        // The request is tracked with addSubscription, and results are handled on the main thread
        // before AppData or the view is touched.
        addSubscription(ObservableUtils.get(apiService, RequestBuilder.buildChildListParams(user.getUserId(), user.getSchserid()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    List<StuInfo> children = parseChildren(response);
                    AppData.children = children;
                    // A child chosen earlier is kept; both session fields are set to the same
                    // first child.
                    if (!children.isEmpty() && AppData.childSession == null) {
                        AppData.childSession = children.get(0);
                        AppData.ChildSession = children.get(0);
                    }
                }, error -> {
                    // On failure AppData.children keeps its previous value; the loading indicator
                    // is hidden and a message is shown.
                    if (isViewAttached()) {
                        view.hideLoading();
                        view.showMessage("获取孩子列表失败");
                    }
                }));
    }

    private List<StuInfo> parseChildren(String response) {
        String rows = ResponseParser.rows(response);
        // A missing rows value, or one that is not a JSON array, gives an empty list instead of a
        // parse error.
        if (rows == null || !rows.startsWith("[")) {
            return new ArrayList<>();
        }
        List<StuInfo> children = gson.fromJson(rows, new TypeToken<List<StuInfo>>() {
        }.getType());
        return ResponseParser.checkList(response, children);
    }

    /**
     * Asks where the class circle video comes from: recorded now (after the camera, microphone
     * and storage permissions) or a stored file.
     */
    public BaseConfirmCancelDialogFragment createConfirmDialog() {
        // The class circle address is read once, when the dialog is created, and is used by both
        // buttons.
        final String apiUrl = BellSchApplication.getUserInfo().getClasscircleURL();
        BaseConfirmCancelDialogFragment dialog = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_tv);
        dialog.setViewListener(new BaseConfirmCancelDialogFragment.OnViewInItListener() {
            @Override
            public void onSuperInItView(View contentView) {
                ((Button) contentView.findViewById(R.id.btn_cancel)).setText("录制上传");
                ((Button) contentView.findViewById(R.id.btn_confirm)).setText("本地上传");
                ((TextView) contentView.findViewById(R.id.tv)).setText("请选择上传视频的种类");
            }
        });
        dialog.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
            @Override
            public void onCancelClickListener(View contentView, BaseConfirmCancelDialogFragment dialogFragment) {
                dialogFragment.dismiss();
                // The cancel button is labelled for recording, so it leads to the camera flow
                // after the permission request.
                addSubscription(RxPermissions.getInstance(activity)
                        .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            // The recorder opens only when all three permissions are granted and
                            // the screen is still attached.
                            if (granted && isViewAttached()) {
                                view.openVideoRecorder(apiUrl);
                            }
                        }));
            }

            @Override
            public void onConfirmClickListener(View contentView, BaseConfirmCancelDialogFragment dialogFragment) {
                dialogFragment.dismiss();
                // The confirm button is labelled for a stored file and opens the video picker.
                view.openSelectVideo(apiUrl);
            }
        });
        return dialog;
    }
}
