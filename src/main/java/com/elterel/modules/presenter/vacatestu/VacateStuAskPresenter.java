/*
 * Drives the form where leave is requested for one or more children. getClassAndChildList fills
 * the selectable children list, either from the data manager's cache or from the network, and
 * writes the network result into that cache. getClassByChild loads the classes of one child and
 * marks every entry as selected. getVacateItems loads the leave types. publish joins the chosen
 * entries into comma-separated fields and submits them with the leave type, description and dates.
 * Each network call is bound to the activity's destroy event, and its result reaches the view only
 * through the subscriber's onNext.
 */
package com.elterel.modules.presenter.vacatestu;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.vacatestu.VacateStuAskContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.VacateItemsBean;
import com.elterel.modules.model.bean.VacateListBean;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class VacateStuAskPresenter extends RxPresenter<VacateStuAskContract.View> implements VacateStuAskContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public VacateStuAskPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @Override
    public void getClassAndChildList() {
        // When the cache is filled, the view gets its student list at once and no request is made.
        ClassAndStuListBean classListCache = mDataManager.getClassAndStuListCache2();
        if (classListCache != null) {
            mView.setSelectList(classListCache.getStu());
        } else {
            mDataManager.fetchClassAndStuList2()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<List<ClassAndStuBean>>(mView) {
                        @Override
                        public void onNext(List<ClassAndStuBean> classAndStuBeanList) {
                            // An empty response caches nothing and leaves the view untouched, so
                            // the next call fetches again.
                            if (classAndStuBeanList.size() != 0) {
                                // The first entry's user type decides for the whole list. For
                                // example, if three entries arrive and the first has type "1", all
                                // three go to tea and the view receives the empty stu list.
                                String userType = classAndStuBeanList.get(0).getUserType();
                                ClassAndStuListBean listBean = new ClassAndStuListBean();
                                if (userType.equals("1")) {
                                    listBean.setTea(classAndStuBeanList);
                                    // The other side is set to an empty list, so both sides of the
                                    // cached bean are non-null.
                                    listBean.setStu(new ArrayList<>());
                                } else {
                                    listBean.setStu(classAndStuBeanList);
                                    listBean.setTea(new ArrayList<>());
                                }

                                // The list is cached before it is shown, so later calls take the
                                // cache branch.
                                mDataManager.putClassAndStuListCache2(listBean);
                                mView.setSelectList(listBean.getStu());
                            }
                        }
                    });
        }
    }

    /**
     * The subscriber returned by subscribeWith is not kept; the lifecycle binding ends the
     * request.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getClassByChild(String userId) {
        mDataManager.getClassByStuId(userId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .map(new Function<List<ClassAndStuBean>, List<ClassAndStuBean>>() {
                    @Override
                    public List<ClassAndStuBean> apply(List<ClassAndStuBean> beanList) throws Exception {
                        // Each bean is changed in place and the same list is passed on, so the
                        // view receives the classes already selected.
                        for (ClassAndStuBean bean : beanList) {
                            bean.setSelect(true);
                        }
                        return beanList;
                    }
                }).compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassAndStuBean>>(mView) {
                    @Override
                    public void onNext(List<ClassAndStuBean> list) {
                        mView.onGetClassByChild(list);
                    }
                });
    }

    @Override
    public void getVacateItems() {
        mDataManager.getVacateItems()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<VacateItemsBean>>(mView) {
                    @Override
                    public void onNext(List<VacateItemsBean> list) {
                        mView.onVacateItems(list);
                    }
                });
    }

    @Override
    public void publish(List<ClassAndStuBean> selectedList, String describe, VacateItemsBean bean, String startTime, String endTime) {
        StringBuilder stuIds = new StringBuilder();
        StringBuilder stuNames = new StringBuilder();
        StringBuilder photos = new StringBuilder();
        StringBuilder schSerIds = new StringBuilder();
        StringBuilder classIds = new StringBuilder();
        StringBuilder classNames = new StringBuilder();
        StringBuilder schNames = new StringBuilder();
        // An empty selection leaves every joined field as an empty string, and the request is
        // still sent.
        for (int i = 0; i < selectedList.size(); i++) {
            ClassAndStuBean classAndStu = selectedList.get(i);
            StringUtils.addStringWithDivision(classIds, ",", classAndStu.getClassID());
            StringUtils.addStringWithDivision(classNames, ",", classAndStu.getSubClassName());
            StringUtils.addStringWithDivision(stuIds, ",", classAndStu.getUserID());
            StringUtils.addStringWithDivision(stuNames, ",", classAndStu.getUserName());
            StringUtils.addStringWithDivision(schSerIds, ",", classAndStu.getSchSerID());
            StringUtils.addStringWithDivision(schNames, ",", classAndStu.getSchName());
            // An empty photo on the first entry becomes a single space instead of going through
            // addStringWithDivision. The trim at the parameter step removes it again, so with one
            // entry that has no photo, UserPhoto is sent as "".
            if (i == 0 && TextUtils.isEmpty(classAndStu.getUserPhoto())) {
                photos.append(" ");
            } else {
                StringUtils.addStringWithDivision(photos, ",", classAndStu.getUserPhoto());
            }
        }


        Map<String, String> params = new HashMap<>();
        params.put("StuID", stuIds.toString());
        params.put("StuName", stuNames.toString());
        params.put("UserPhoto", photos.toString().trim());
        // The leave name and code come from the chosen leave-type bean; the description and dates
        // are sent as given.
        params.put("LeaveName", bean.getName());
        params.put("LeaveType", bean.getCodeID());
        params.put("SchSerID", schSerIds.toString());
        params.put("ClassID", classIds.toString());
        params.put("Contents", describe);
        params.put("ClassName", classNames.toString());
        params.put("SchName", schNames.toString());
        params.put("StartDate", startTime);
        params.put("EndDate", endTime);
        // Unlike the other calls here, this subscription is passed to addSubscribe. Any emitted
        // list counts as success, and its contents are ignored.
        addSubscribe(mDataManager.addVacateStu(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<VacateListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<VacateListBean.ResultBean> list) {
                        mView.onPublishSuccess();
                    }
                }));
    }

}
