/*
 * Presenter for the publish screen, covering the full publish flow. It loads the teacher list,
 * from the DataManager cache when present or from the server otherwise, and asks whether the SMS
 * option applies to the module. It also uploads picked media files and then creates the activity
 * or small task for the chosen recipients. The module type "1" versus any other value decides the
 * SMS type, upload FileType and create endpoint. Results reach the view through callbacks. publish
 * and uploadFile pass their subscriptions to addSubscribe, while the other two methods only rely
 * on the DESTROY binding.
 */
package com.elterel.modules.presenter.activitytask;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.activitytask.ActivityTaskPublishContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ActivityTaskPublishPresenter extends RxPresenter<ActivityTaskPublishContract.View> implements ActivityTaskPublishContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public ActivityTaskPublishPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * A cache hit answers synchronously with no request. On a miss, the fetched list is stored in
     * the cache before the view gets it, so later calls skip the network.
     */
    public void getClassAndChildList() {
        ClassAndStuListBean classAndStuListBean = mDataManager.getClassAndStuListCache();
        if(classAndStuListBean != null){
            mView.setSelectFileList(classAndStuListBean.getTea());
        }else{
            mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView){
                        @Override
                        public void onNext(ClassAndStuListBean classAndStuListBean) {
                            mDataManager.putClassAndStuListCache(classAndStuListBean);
                            mView.setSelectFileList(classAndStuListBean.getTea());
                        }
                    });
        }
    }

    public void isOpenSms(String schserid, String mModuleType) {
        // Module "1" maps to "2012", "2" to "2013", and any other value to null, which is still
        // sent. The view shows the SMS option only when the server answers "1".
        String smstype = "1".equals(mModuleType)?"2012":"2".equals(mModuleType)?"2013":null;
        mDataManager.isOpenSms(schserid,smstype)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView){
                    @Override
                    public void onNext(String s) {
                        mView.setSmsVisibility(TextUtils.equals(s, "1"));
                    }
                });
    }

    @Override
    public void publish(boolean isTiming, List<ClassAndStuBean> chosedList, String contents, String imgUrl, String imgWidth, String imgHeight,
                        String timing, String notice, String module ,String filetype) {
        // The seven builders are filled in one pass over chosedList, in list order, each joined
        // with a comma. The n-th item of every joined field therefore belongs to the same
        // recipient. For example, two recipients with ids 5 and 9 give UserID "5,9". An empty list
        // sends empty strings.
        StringBuilder userIds = new StringBuilder();
        StringBuilder userTypes = new StringBuilder();
        StringBuilder userNames = new StringBuilder();
        StringBuilder schSerIds = new StringBuilder();
        StringBuilder classIds = new StringBuilder();
        StringBuilder subClassNames = new StringBuilder();
        StringBuilder schNames = new StringBuilder();

        for (ClassAndStuBean classAndStuBean : chosedList) {
            StringUtils.addStringWithDivision(userIds, ",", classAndStuBean.getUserID());
            StringUtils.addStringWithDivision(userTypes, ",", classAndStuBean.getUserType());
            StringUtils.addStringWithDivision(userNames, ",", classAndStuBean.getUserName());
            StringUtils.addStringWithDivision(schSerIds, ",", classAndStuBean.getSchSerID());
            StringUtils.addStringWithDivision(classIds, ",", classAndStuBean.getClassID());
            StringUtils.addStringWithDivision(subClassNames, ",", classAndStuBean.getSubClassName());
            StringUtils.addStringWithDivision(schNames, ",", classAndStuBean.getSchName());
        }

        Map<String, String> map = new HashMap<>();
        map.put("UserID", userIds.toString());
        map.put("UserType", userTypes.toString());
        map.put("Contents", contents);
        map.put("SchSerID", schSerIds.toString());
        map.put("ClassID", classIds.toString());
        map.put("UserName", userNames.toString());
        map.put("ClassName", subClassNames.toString());
        map.put("ImgUrl", imgUrl);
        map.put("ImgWidth", imgWidth);
        map.put("ImgHeight", imgHeight);
        map.put("SchName", schNames.toString());
        map.put("EndTime", timing);
        map.put("IsShow", notice);
        map.put("FileType", filetype);
        String pathSP = "Activity/api/HSch_TaskActivity/HomeSch_TaskActivity/Create";
        String pathSmallTask = "SmallTask/api/HSch_SmallTask/HomeSch_TaskActivity/Create";
        // module must be non-null. "1" selects the Activity create endpoint and anything else
        // selects SmallTask. The timing choice is sent separately as "1" or "0", not inside the
        // map.
        String path = module.equals("1") ? pathSP: pathSmallTask;
        addSubscribe(mDataManager.addClassActivity(path, isTiming ? "1" : "0", map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ActivityTaskListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<ActivityTaskListBean.ResultBean> result) {
                        mView.onPublishSucess(result);
                    }
                }));
    }

    /**
     * Each selected item becomes a multipart part named "file" that carries its local file name.
     * All parts go in one request, with FileType "9" for module "1" and "10" otherwise. Failures
     * are reported through CommonSubscriber with the upload-error string.
     */
    public void uploadFile(List<LocalMedia> selectList, String mModuleType) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (LocalMedia localMedia : selectList) {
            File imgFile = new File(MyUtil.getLocalMediaPath(localMedia));
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", imgFile.getName(), requestFile);
            parts.add(body);
        }
        String FileType = TextUtils.equals("1", mModuleType)?"9":"10";
        addSubscribe(mDataManager.uploadFile(FileType, parts)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error) {
                    @Override
                    public void onNext(List<String> fileUrls) {
                        // The returned URLs are joined with "|", but widths and heights are joined
                        // with ",". The sizes come from the local selectList in selection order,
                        // not from the server. Two images of 800x600 and 1024x768 give widths
                        // "800,1024" and heights "600,768".
                        StringBuilder fileUrl = new StringBuilder();
                        for(String url : fileUrls){
                            StringUtils.addStringWithDivision(fileUrl, "|", String.valueOf(url));
                        }
                        StringBuilder widths = new StringBuilder();
                        StringBuilder heights = new StringBuilder();
                        for (LocalMedia localMedia : selectList){
                            StringUtils.addStringWithDivision(widths, ",", String.valueOf(localMedia.getWidth()));
                            StringUtils.addStringWithDivision(heights, ",", String.valueOf(localMedia.getHeight()));
                        }
                        mView.uploadFileSuccess(String.valueOf(fileUrl), widths.toString(), heights.toString());
                    }
                }));
    }
}
