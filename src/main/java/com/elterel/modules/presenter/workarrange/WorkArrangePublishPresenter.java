/*
 * Backs a screen that creates or edits a work plan, uploads attachment files, and loads the
 * available plan types. publish and updateWorkPlan turn their arguments into a field map and send
 * it through DataManager, registering the subscription with addSubscribe. uploadFile bypasses
 * DataManager: it posts a multipart MobiApiReq through one DHttp kept in mUploadHttp. cancelUpload
 * and detachView can then stop the transfer that is in flight. A successful upload gives the view
 * the returned URLs as one string, which callers can then pass as jsonFile when publishing.
 */
package com.elterel.modules.presenter.workarrange;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.workarrange.WorkArrangePublishContract;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.util.NetWorkUtils;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.UserUtil;
import com.elterel.utils.BschResponse;
import com.elterel.utils.MobiApiReq;
import com.elterel.utils.http.DHttp;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class WorkArrangePublishPresenter extends RxPresenter<WorkArrangePublishContract.View>
        implements WorkArrangePublishContract.Presenter {

    private DataManager mDataManager;
    /**
     * Null until the first upload, then reused; cancelUpload does nothing before that point.
     */
    private DHttp mUploadHttp;

    @Inject
    public WorkArrangePublishPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public void publish(String title, String time, String endTime, String alart, String table,
                        String address, String userId, String receive_user, String isNoAllDay, String jsonFile) {
        // Parameters map to request fields: title to content, alart to remindTime, table to
        // workType, userId to memberIds, receive_user to memberNames, and isNoAllDay to
        // isWholeDay.
        Map<String, String> map = new HashMap<>();
        map.put("content", title);
        map.put("startDate", time);
        map.put("endDate", endTime);
        map.put("remindTime", alart);
        map.put("workType", table);
        map.put("place", address);
        map.put("memberIds", userId);
        map.put("memberNames", receive_user);
        map.put("isWholeDay", isNoAllDay);
        map.put("urls", jsonFile);


        // The subscription is registered with addSubscribe in addition to the DESTROY binding,
        // unlike getWorkPlanType below.
        addSubscribe(mDataManager.addWorkPlan(map)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleWorkPlanResult())
                .compose(this.<String>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String message) {
                        // The reply message is ignored; the view is only told that publishing
                        // succeeded.
                        mView.onPublishSucess();

                    }
                })
        );

    }

    @Override
    public void uploadFile(List<String> filePaths) {
        // The base URL is the domain registered under "workarrange" in RetrofitUrlManager, and the
        // upload path is appended to it.
        String url = RetrofitUrlManager.getInstance().fetchDomain("workarrange").toString();
        url = url + "/mobiapi/FileUpload";

        MobiApiReq reqData = new MobiApiReq(1, false);
        // The request carries the ticket from UserUtil as a header.
        reqData.appendHead("ticket", UserUtil.getTicket());

        //多个文件
        for (int i = 0; i < filePaths.size(); i++) {
            // Each file is keyed by its index, so three paths give Pic0, Pic1 and Pic2. An empty
            // list sends a request with no file parts.
            reqData.appendStreamParamFromFile("Pic" + i, filePaths.get(i));
        }

        //创建 Request
        if (mUploadHttp == null) {
            mUploadHttp = new DHttp();
        }
        mUploadHttp.post(url, reqData, new DHttp.DHttpMobiApiCallBack() {
            @Override
            public void onFinished(BschResponse response) {
                try {
                    // A code of 0 counts as success; any other code shows the server's message.
                    if (response.getCode() == 0) {
                        //获取响应数据中的数据区，转为字符串列表
                        List<String> jsonUrlArray = response.getArrayData(String.class);
                        StringBuilder sbUrlAll = new StringBuilder();
                        // Each returned URL is added to the builder through addStringWithDivision
                        // with "|" as the division string, and the result goes to the view as one
                        // string.
                        for (String jsonUrl : jsonUrlArray) {
                            StringUtils.addStringWithDivision(sbUrlAll, "|", String.valueOf(jsonUrl));
                        }
                        mView.uploadFileSuccess(String.valueOf(sbUrlAll));
                    } else {
                        mView.showErrorMsg(response.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!NetWorkUtils.isConnectedByState(ApplicationEnum.instance.getApplication()))
                        mView.showErrorMsg("网络未连接，请前往设置");
                    else
                        mView.showErrorMsg(e.getMessage());
                }
            }
        });
    }

    @Override
    public void cancelUpload() {
        if (mUploadHttp != null) {
            mUploadHttp.cancel();
        }
    }

    @Override
    public void detachView() {
        // The base detach runs first, and then any upload still running is cancelled through
        // DHttp.cancel.
        super.detachView();
        cancelUpload();
    }

    @Override
    public void updateWorkPlan(String id, String title, String time, String endTime, String alart, String table, String address,
                               String userId, String receive_user, String isNoAllDay, String jsonFile) {
        // Uses the same field map as publish plus the plan id, so the two must stay in step when
        // fields change.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("content", title);
        map.put("startDate", time);
        map.put("endDate", endTime);
        map.put("remindTime", alart);
        map.put("workType", table);
        map.put("place", address);
        map.put("memberIds", userId);
        map.put("memberNames", receive_user);
        map.put("isWholeDay", isNoAllDay);
        map.put("urls", jsonFile);

        addSubscribe(mDataManager.updateWorkPlan(map)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleWorkPlanResult())
                .compose(this.<String>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String message) {
                        // Update success reuses the same view callback as publish.
                        mView.onPublishSucess();
                    }
                })

        );
    }

    @Override
    public void getWorkPlanType() {
        // Unlike publish and update, this request is not passed to addSubscribe; only the DESTROY
        // binding ends it.
        mDataManager.getWorkPlanType()
                .compose(RxUtil.<List<String>>rxSchedulerHelper())
                .compose(RxUtil.<List<String>>handleWorkPlanResult())
                .compose(this.<List<String>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, true) {

                    @Override
                    public void onNext(List<String> list) {
                        mView.onGetWorkPlanType(list);
                    }
                });
    }
}
