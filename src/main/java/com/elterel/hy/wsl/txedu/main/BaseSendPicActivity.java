/*
 * Base for screens that upload pictures: sendPics starts a normal or high-definition upload,
 * chosen by a radio group, and SendSubscriber receives the upload result. A usable result goes to
 * the subclass through buildRequest and then sendRequest. An empty, default-picture or failed
 * result goes to offerResend, which may ask to retry. The last paths and group are kept in fields
 * so a retry resends the same pictures.
 */
package com.elterel.hy.wsl.txedu.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.utils.AlertUtils;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.ToastUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ObservableUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public abstract class BaseSendPicActivity extends BaseActivity{

    private ArrayList<String> picPaths;
    private RadioGroup sendTypeGroup;

    /** Posts the request to the handler at this path of the platform. */
    protected Observable<String> postPathRequest(String handler, String request) {
        // Thin wrapper that forwards both arguments unchanged to the inherited postRequest.
        return postRequest(handler, request);
    }

    /**
     * @param picPaths      图片路径数据
     * @param sendTypeGroup 发送图片的类型：通过高清/一般发送
     */
    protected void sendPics(List<String> picPaths, RadioGroup sendTypeGroup) {
        // Both values are kept so offerResend can resend the same pictures using the same group.
        this.sendTypeGroup = sendTypeGroup;
        // The cast needs the caller to pass an ArrayList; other List types fail here.
        this.picPaths = (ArrayList<String>) picPaths;
        // If neither rbt_normal nor rbt_clear is checked, no upload starts and no subscriber will
        // ever call offerResend.
        switch (sendTypeGroup.getCheckedRadioButtonId()) {
            case R.id.rbt_normal:  // ”一般发送“图片
                subscriptions.add(ObservableUtils.sendNormal(picPaths)
                        .subscribe(new SendSubscriber(this)));
                break;
            case R.id.rbt_clear:  // “高清发送”图片
                subscriptions.add(ObservableUtils.sendClear(picPaths)
                        .subscribe(new SendSubscriber(this)));
                break;
        }
    }

    /**
     * 发送失败时，提供弹出框重发
     */
    public void offerResend() {
        loadingDialog.dismiss();
        if (sendTypeGroup != null) {
            int checkedButtonId = sendTypeGroup.getCheckedRadioButtonId();
            // Only a non-normal selection offers a retry; after a failed normal upload the loading
            // dialog is just dismissed, with no prompt or toast.
            if (checkedButtonId != R.id.rbt_normal) {
                AlertUtils.showWithAction(sendTypeGroup, getString(R.string.oom_commit), "确认",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Before resending after a high-definition failure, the group's
                                // first child is checked, and sendPics then follows whichever id
                                // that child carries.
                                if (sendTypeGroup.getCheckedRadioButtonId() == R.id.rbt_clear) {
                                    // 重传的图片会默认为“一般发送”
                                    RadioButton rbt = (RadioButton) sendTypeGroup.getChildAt(0);
                                    rbt.setChecked(true);
                                }
                                showLoadingDialog(getString(R.string.loading));
                                // 重新发送图片
                                sendPics(picPaths, sendTypeGroup);
                            }
                        });
            }
        } else {
            // Reached only when sendPics has never run, since sendPics is the only place that sets
            // sendTypeGroup.
            ToastUtils.showMessage(this, getString(R.string.upLoading_error));
        }
    }

    /**
     * 判断是否为共用灰色图片
     * @param s 路径
     * @return true 表示与默认图片相同
     */
    protected boolean isDefaultPic(String s){
        // Calling equals on the constant returns false for a null path instead of throwing.
        return AppConstants.DEFAULT_PIC.equals(s);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

//-------------------------------------------------- abstract methods --------------------------------------

    public abstract void sendRequest(String request);

    /**
     * 由继承的类传进回调方法，返回String值的状态
     * @param managers 返回的图片集合
     * @return status
     */
    public abstract String buildRequest(String managers);

//-------------------------------------------------- 自定义订阅者 --------------------------------------

    public class SendSubscriber extends DefaultSubscriber<String> {

        public SendSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onNext(String s) {
            super.onNext(s);
            // A null, empty or default-picture result counts as a failure, just like an error.
            if (!TextUtils.isEmpty(s) && !isDefaultPic(s)) {
                // 返回状态部分，交给继承的类进行处理
                String request = buildRequest(s);
                sendRequest(request);
            } else {
                offerResend();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Errors from either upload observable also end in offerResend, after the default
            // handling runs.
            offerResend();
        }
    }
}
