/*
 * Backs the notice publishing screen: it loads selectable grades, uploads chosen media, checks
 * whether SMS sending is open, and creates the notice. uploadFile turns local media into multipart
 * parts and returns joined URL, width and height strings to the view. publish derives the
 * recipient string from the chosen grades and posts it with the other fields to the school or
 * system notice endpoint. The publish and upload streams are both bound to the activity's destroy
 * event and registered through addSubscribe.
 */
package com.elterel.modules.presenter.schsysinfo;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.schsysinfo.SchSysInfoPublishContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.GradeBean;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 注释：学校系统 —— 发布 Presenter
 */

public class SchSysInfoPublishPresenter extends RxPresenter<SchSysInfoPublishContract.View> implements SchSysInfoPublishContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public SchSysInfoPublishPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getGradeList() {
        mDataManager.getGradeList()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<GradeBean>>handleMyResult())
                .compose(this.<List<GradeBean>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<GradeBean>>(mView) {
                    @Override
                    public void onNext(List<GradeBean> gradeBeen) {
                        mView.setSelectList(gradeBeen);
                    }
                });
    }

    @Override
    public void publish(boolean isChecked, List<GradeBean> chosen, int items, String content, String imgU, String button,
                                     String title, String imgWidth, String imgHeight, String type, boolean isToTop) {
        // The recipient stays null when type is neither "1" nor "2", and it is then sent as is.
        String sendUser = null;//发送对象：ID 列表，或 all 表示全部
        if (TextUtils.equals(type, "1")) {
            // For school notices, a list is built only when the all box is unchecked and not every
            // item is chosen. For example, 3 of 5 grades chosen gives a list, while 5 of 5 gives
            // "all" even when unchecked.
            if (!isChecked && chosen.size() != items) {
                StringBuilder stringBuilder = new StringBuilder();
                for (GradeBean bean : chosen) {
                    // Each chosen grade's CodeSerID is appended to the builder with "," as the
                    // divider.
                    StringUtils.addStringWithDivision(stringBuilder, ",", String.valueOf(bean.getCodeSerID()));
                }
                sendUser = stringBuilder.toString();
            } else {
                sendUser = "all";
            }
        } else if (TextUtils.equals(type, "2")) {
            // For system notices, more than one choice means "all"; otherwise the single chosen ID
            // is used, so chosen must not be empty here.
            sendUser = chosen.size() > 1 ? "all" : String.valueOf(chosen.get(0).getCodeSerID());
        }

        String url = type.equals("1") ? "SchNotice/api/HSch_SchNotice/HomeSch_SchNotice/Create":
                                                             "SysNotice/api/HSch_SysNotice/HomeSch_SysNotice/Create";

        Map<String,String> map = new HashMap<>();
        map.put("SendToUser", sendUser);
        map.put("title", title);
        map.put("Contents", content);
        map.put("ImgUrl", imgU);
        map.put("ImgWidth", imgWidth);
        map.put("ImgHeight", imgHeight);
        map.put("Links", button);
        // The top flag travels as its own argument: isToTop true gives "1" and false gives "0".
        Disposable subscribe = mDataManager.createSchoolSysInform(url, isToTop ? "1" : "0", map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<SchSysInfoListBean.ResultBean>>handleMyResult())
                .compose(this.<List<SchSysInfoListBean.ResultBean>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<SchSysInfoListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<SchSysInfoListBean.ResultBean> resultBeen) {
                        mView.onPublishSucess(resultBeen);
                    }
                });
        // The subscription is registered with the presenter's own tracking, in addition to the
        // lifecycle binding.
        addSubscribe(subscribe);
    }

    @Override
    public void uploadFile(final List<LocalMedia> selectList, String from) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (LocalMedia localMedia : selectList) {
            // Each selected item becomes one part named "file", carrying the file's name and read
            // from the path MyUtil resolves for it.
            File file = new File(MyUtil.getLocalMediaPath(localMedia));
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            parts.add(body);
        }

        // A from value of "1" selects upload type "11"; every other value, including null, selects
        // "12".
        String uploadType = TextUtils.equals("1", from) ? "11" : "12";
        Disposable subscribe = mDataManager.uploadFile(uploadType, parts)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<String>>handleMyResult())
                .compose(this.<List<String>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error) {
                    @Override
                    public void onNext(List<String> response) {

                        // The returned URLs are joined with "|" in response order.
                        StringBuilder url = new StringBuilder();
                        for (String s : response) {
                            StringUtils.addStringWithDivision(url, "|", String.valueOf(s));
                        }
                        StringBuilder width = new StringBuilder();
                        StringBuilder height = new StringBuilder();
                        // Widths and heights come from the local selection rather than the
                        // response and are joined with ","; they line up with the URLs only by
                        // position.
                        for (LocalMedia localMedia : selectList) {
                            StringUtils.addStringWithDivision(width, ",", String.valueOf(localMedia.getWidth()));
                            StringUtils.addStringWithDivision(height, ",", String.valueOf(localMedia.getHeight()));
                        }
                        mView.uploadFileSuccess(String.valueOf(url), width.toString(), height.toString());
                    }
                });
        addSubscribe(subscribe);
    }

    @SuppressLint("CheckResult")
    @Override
    public void isOpenSms(String id) {
        // A null or empty id skips the request and leaves the SMS visibility unchanged.
        if (TextUtils.isEmpty(id))
            return;

        mDataManager.isOpenSms(id, "2014")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        // setSmsVisibility receives true only when the response equals "1"; a null
                        // response gives false.
                        mView.setSmsVisibility(TextUtils.equals(s, "1"));
                    }
                });
    }
}
