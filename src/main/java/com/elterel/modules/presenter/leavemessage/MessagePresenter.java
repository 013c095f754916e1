/*
 * Runs a paged leave-message conversation: it loads pages of messages for one sender, uploads a
 * new text, image or file message over DHttp, and updates a message's status. A refreshing
 * getListData call records mSenderId, which later pages and publish both reuse. A successful
 * publish asks the view to refresh for that same id.
 */
package com.elterel.modules.presenter.leavemessage;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.leavemessage.MessageContract;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.LeaveMessageBean;
import com.elterel.modules.util.NetWorkUtils;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.UserUtil;
import com.elterel.utils.BschResponse;
import com.elterel.utils.MobiApiReq;
import com.elterel.utils.http.DHttp;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class MessagePresenter extends RxPresenter<MessageContract.View> implements MessageContract.Presenter {

    private static final int NUM_OF_PAGE = 10;

    /**
     * 1-based number of the next page to request. It is reset on refresh and advanced only in
     * onNext.
     */
    private int currentPage = 1;

    private DataManager mDataManager;

    /**
     * Created on the first publish and then reused. Before any publish it is null, so
     * cancelUploadHttp does nothing.
     */
    private DHttp mDHttp;

    private int mSenderId;

    @Inject
    public MessagePresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @Override
    public void cancelUploadHttp() {
        if (mDHttp != null) {
            mDHttp.cancel();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void getListData(final boolean isRefresh, int senderId) {
        // On load-more the senderId argument is ignored and the stored mSenderId is used. Example:
        // a refresh with 5 asks for page 1 of sender 5, and a successful response sets currentPage
        // to 2. The next load-more then asks for page 2 of sender 5.
        if (isRefresh) {
            mSenderId = senderId;
            currentPage = 1;
        }

        mDataManager.getLeaveMsgList(mSenderId, currentPage, NUM_OF_PAGE)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleWorkPlanResult())
                .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeWith(new CommonSubscriber<List<LeaveMessageBean>>(mView, true) {
                    @Override
                    public void onNext(List<LeaveMessageBean> leaveMessageBeanList) {
                        // Because the counter moves only when data arrives, a failed request
                        // leaves currentPage unchanged, so the next call asks for the same page
                        // again.
                        currentPage = currentPage + 1;
                        mView.showContent(isRefresh, leaveMessageBeanList, NUM_OF_PAGE);
                    }
                });
    }

    /**
     * 上传消息
     *
     */
    @Override
    public void publish(List<String> images, String type, String trimString, String time) {
        // The base URL is read from the domain registered as "leavemessage" in RetrofitUrlManager,
        // since this upload goes through DHttp.
        String url = RetrofitUrlManager.getInstance().fetchDomain("leavemessage").toString() + "/mobiapi/UploadLeaveMessage";
        MobiApiReq mobiApiReq = new MobiApiReq(1, false);
        mobiApiReq.appendHead("ticket", UserUtil.getTicket());
        if (images != null) {
            // Type "2" sends every path, named Pic0, Pic1 and so on. Any other type sends only the
            // first path as "files" with its file name, and type "1" adds contentTime; get(0)
            // requires at least one path. With null images only the text is sent.
            if (TextUtils.equals(type, "2")) {
                for (int i = 0; i < images.size(); i ++) {
                    mobiApiReq.appendStreamParamFromFile("Pic" + i, images.get(i));
                }
            } else {
                mobiApiReq.appendStreamParamFromFile("files", images.get(0));
                mobiApiReq.appendStreamParam("fileName", new File(images.get(0)).getName());

                if (TextUtils.equals(type, "1")) {
                    mobiApiReq.appendStreamParam("contentTime", time);
                }
            }
        } else {
            mobiApiReq.appendStreamParam("content", trimString);
        }
        // Comes from the last refreshing list load; it is still 0 if no refresh has run.
        mobiApiReq.appendStreamParam("receiveId", mSenderId);
        mobiApiReq.appendStreamParam("type", type);

        if (mDHttp == null) {
            mDHttp = new DHttp();
        }
        mDHttp.post(url, mobiApiReq, new DHttp.DHttpMobiApiCallBack() {
            @Override
            public void onFinished(BschResponse response) {
                try {
                    // Code 0 counts as success. Any other code shows the server message and
                    // reports error state 100.
                    if (response.getCode() == 0) {
                        mView.refresh(mSenderId);
                    } else {
                        mView.showErrorMsg(response.getMsg());
                        mView.stateError(100);
                    }
                } catch (Exception e) {
                    // When reading the response throws, a fixed no-network message is shown if the
                    // device is offline, otherwise the exception text. Error state 100 is reported
                    // in both cases.
                    e.printStackTrace();
                    if (!NetWorkUtils.isConnectedByState(ApplicationEnum.instance.getApplication())) {
                        mView.showErrorMsg("网络未连接，请前往设置");
                    } else {
                        mView.showErrorMsg(e.getMessage());
                    }

                    mView.stateError(100);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void updateLeaveMsgStatus(int leaveMsgId, int adapterPosition) {
        // Sends the user ticket with the message id. On success the adapter position captured at
        // call time goes back to the view unchanged.
        mDataManager.updateLeaveMsgStatus(UserUtil.getTicket(), leaveMsgId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeWith(new CommonSubscriber<Integer>(mView) {
                    @Override
                    public void onNext(Integer integer) {
                        mView.updateLeaveMsgStatusSuccess(adapterPosition);
                    }
                });
    }
}
