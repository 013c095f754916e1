/*
 * Drives the homework grading screen: it loads each student's answers for one assignment, sends a
 * grade with new comments and image files, and manages a reusable list of quick comments. Every
 * request goes through the same RxUtil scheduler and result transformers, is bound to end at the
 * activity's DESTROY event, and reports success to the view through CommonSubscriber callbacks.
 * The assignment id is held in mZuoyeId, which both getData and addCorrect send, so setZuoyeId has
 * to be called before either; until then it is 0. addCorrect also writes the new review status
 * back into the bean it was given.
 */
package com.elterel.modules.presenter.work;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.work.WorkCorrectContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.WorkCommentBean;
import com.elterel.modules.model.bean.WorkCorrectComment;
import com.elterel.modules.model.bean.WorkCorrectDetailBean;
import com.elterel.modules.model.bean.WorkFileBean;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.ToastUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkCorrectPresenter extends RxPresenter<WorkCorrectContract.View>
        implements WorkCorrectContract.Presenter {
    private DataManager mDataManager;
    /**
     * Assignment id shared by getData, where it is sent as "id", and addCorrect, where it is the
     * second argument of the submit request; it stays 0 until setZuoyeId runs.
     */
    private int mZuoyeId;

    public void setZuoyeId(int id) {
        this.mZuoyeId = id;
    }

    @Inject
    public WorkCorrectPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getData(int classId, int userId) {
        // Request parameters are the assignment id from mZuoyeId plus the class and user the
        // caller passes in.
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(mZuoyeId));
        map.put("classId", String.valueOf(classId));
        map.put("userId", String.valueOf(userId));
        mDataManager.getCorrectDetailSlide(map)
                .compose(RxUtil.<List<WorkCorrectDetailBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<WorkCorrectDetailBean>>handleWorkPlanResult())
                .map(new Function<List<WorkCorrectDetailBean>, List<WorkCorrectDetailBean>>() {
                    @Override
                    public List<WorkCorrectDetailBean> apply(List<WorkCorrectDetailBean> detailBeans) throws Exception {
                        //将作答内容作为首个作答文件
                        for (WorkCorrectDetailBean bean : detailBeans) {
                            List<WorkFileBean> fileBeans = bean.getUserAnswerFiles();
                            // A written answer is shown as a file entry. When the answer text is
                            // non-empty, an entry with file type 4 and the text as its file name
                            // goes to index 0 of that bean's answer files. For example, answer "x"
                            // with files [a, b] becomes [x-entry, a, b]. Beans with an empty or
                            // null answer keep their file list unchanged.
                            if(!TextUtils.isEmpty(bean.getAnswer())){
                                WorkFileBean answerBean = new WorkFileBean();
                                answerBean.setFileTypeId(4);
                                answerBean.setFileName(bean.getAnswer());
                                fileBeans.add(0,answerBean);
                            }
                        }
                        return detailBeans;
                    }
                })
                .compose(this.<List<WorkCorrectDetailBean>>getActivityLifecycleProvider()
                        .<List<WorkCorrectDetailBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<WorkCorrectDetailBean>>(mView) {
                    @Override
                    public void onNext(List<WorkCorrectDetailBean> workCorrectDetailBeans) {
                        mView.showContent(workCorrectDetailBeans);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void addCorrect(final WorkCorrectDetailBean bean, final int status, int classId,
                           List<String> paths) {
        // Collects only the appraisals flagged as new into a JSON array of {"content": ...}
        // objects. For example, three appraisals of which one is new with text "good" give
        // [{"content":"good"}]. If a put throws, the loop stops and the objects added so far are
        // still used.
        JSONArray array = new JSONArray();
        try {
            for (WorkCommentBean data : bean.getAppraisal()) {
                if (data.isNew()) {
                    JSONObject object = new JSONObject();
                    object.put("content", data.getContent());
                    array.put(object);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("id", String.valueOf(bean.getId())));
        parts.add(MultipartBody.Part.createFormData("isReview", String.valueOf(status)));
        parts.add(MultipartBody.Part.createFormData("isPraise", String.valueOf(bean.getIsPraise())));
        // The appraisals field is left out entirely when no appraisal is new, instead of being
        // sent as an empty array.
        if (array.length() > 0) {
            parts.add(MultipartBody.Part.createFormData("appraisals", array.toString()));
        }
        // Every path is read as a file and attached under the same "file" field with an image/jpeg
        // media type, whatever the file holds. An empty paths list adds no file parts.
        for (String path : paths) {
            File file = new File(path);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), file));
            parts.add(part);
        }

        Flowable flowableCorrect;
        // getIsDz picks the pair of endpoints: 0 uses addCorrect and submitCorrect, and any other
        // value uses the Again variants. Both checks read the same field, so the grade and submit
        // calls always come from the same pair.
        if (bean.getIsDz() == 0) {
            flowableCorrect = mDataManager.addCorrect(parts);
        } else {
            flowableCorrect = mDataManager.addCorrectAgain(parts);
        }
        Flowable flowableSubmit;
        if (bean.getIsDz() == 0) {
            flowableSubmit = mDataManager.submitCorrect(classId, mZuoyeId);
        } else {
            flowableSubmit = mDataManager.submitCorrectAgain(classId, mZuoyeId);
        }
        // concat subscribes to the submit request only after the correct request completes. If the
        // correct request errors, submit never runs. onNext runs once, for the last item, after
        // both requests complete.
        addSubscribe((Disposable) Flowable.concat(flowableCorrect, flowableSubmit)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .takeLast(1)
                .compose(this.<Object>getActivityLifecycleProvider().<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<Object>(mView) {
                    @Override
                    public void onNext(Object o) {
                        ToastUtil.show("批改成功");
                        // The status is written into the caller's bean only after both requests
                        // succeed, so a failure leaves the bean's previous review status in place.
                        bean.setIsReview(status);
                        mView.onCorrectSuccess();
                    }
                }));
    }

    @SuppressLint("CheckResult")
    @Override
    public void saveWorkExcellent(int excellentId) {
        // Always sends 1 as the second argument. Success is not passed on to the view, since
        // onNext does nothing.
        mDataManager.saveWorkExcellent(excellentId, 1)
                .compose(RxUtil.<Object>rxSchedulerHelper())
                .compose(RxUtil.<Object>handleWorkPlanResult())
                .compose(this.<Object>getActivityLifecycleProvider()
                        .<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<Object>(mView) {
                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getCorrectQuickComment() {
        mDataManager.getCorrectQuickComment()
                .compose(RxUtil.<List<WorkCorrectComment>>rxSchedulerHelper())
                .compose(RxUtil.<List<WorkCorrectComment>>handleWorkPlanResult())
                .compose(this.<List<WorkCorrectComment>>getActivityLifecycleProvider()
                        .<List<WorkCorrectComment>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<WorkCorrectComment>>(mView) {
                    @Override
                    public void onNext(List<WorkCorrectComment> workCorrectComments) {
                        mView.onGetCorrectQuickComment(workCorrectComments);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void addCorrectQuickComment(String content) {
        mDataManager.addCorrectQuickComment(content)
                .compose(RxUtil.<WorkCorrectComment>rxSchedulerHelper())
                .compose(RxUtil.<WorkCorrectComment>handleWorkPlanResult())
                .compose(this.<WorkCorrectComment>getActivityLifecycleProvider()
                        .<WorkCorrectComment>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<WorkCorrectComment>(mView) {
                    @Override
                    public void onNext(WorkCorrectComment correctComment) {
                        mView.onAddCorrectQuickComment(correctComment);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void deleteCorrectQuickComment(int commentId, final int pos) {
        // pos is not sent; it is handed back unchanged to onDeleteCorrectQuickComment so the view
        // can remove that row.
        mDataManager.deleteCorrectQuickComment(commentId)
                .compose(RxUtil.<Object>rxSchedulerHelper())
                .compose(RxUtil.<Object>handleWorkPlanResult())
                .compose(this.<Object>getActivityLifecycleProvider()
                        .<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<Object>(mView) {
                    @Override
                    public void onNext(Object o) {
                        mView.onDeleteCorrectQuickComment(pos);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void deleteCorrectComment(int commentId, int isAgain,
                                     final int itemPos, final int dataPos) {
        // isAgain 0 deletes through deleteCorrectComment, and any other value through
        // deleteCorrectCommentAgain. Either way the two indexes come back unchanged through
        // onDeleteCorrectComment on success.
        Flowable flowable;
        if (isAgain == 0) {
            flowable = mDataManager.deleteCorrectComment(commentId);
        } else {
            flowable = mDataManager.deleteCorrectCommentAgain(commentId);
        }
        flowable.compose(RxUtil.<Object>rxSchedulerHelper())
                .compose(RxUtil.<Object>handleWorkPlanResult())
                .compose(this.<Object>getActivityLifecycleProvider()
                        .<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<Object>(mView) {
                    @Override
                    public void onNext(Object o) {
                        mView.onDeleteCorrectComment(itemPos, dataPos);
                    }
                });
    }
}
