/*
 * Supports the sign and read statistics screen for a class notice. It loads read details for a
 * notice, posts reminder requests for a notice or a homework item, and keeps the user's viewable
 * class and student entries so the view can ask whether a user id is the user's own. The entries
 * come from DataManager's shared cache when present, or else from the server, which then fills
 * that cache. isMyUserid returns false for every id until those entries have been loaded and
 * onGetClassAndChild has been signalled.
 */
package com.elterel.modules.presenter.classinform;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.classinform.ClassInformSignReadStatisticsContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.ClassInformReadBean;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.ToastUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ClassInformSignReadStatisticsPresenter extends RxPresenter<ClassInformSignReadStatisticsContract.View> implements ClassInformSignReadStatisticsContract.Presenter {
    private DataManager mDataManager;

    /**
     * Holds teacher entries followed by student entries. Nothing clears it, so each
     * getClassAndChildList call appends another copy.
     */
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();

    @Inject
    public ClassInformSignReadStatisticsPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    public void getClassAndChildList() {
        ClassAndStuListBean classAndStuListCache = mDataManager.getClassAndStuListCache();
        if (classAndStuListCache != null) {
            mClassAndStuBeanList.addAll(classAndStuListCache.getTea());
            mClassAndStuBeanList.addAll(classAndStuListCache.getStu());
            mView.onGetClassAndChild();
        }else {
            mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.<ClassAndStuListBean>rxSchedulerHelper())
                    .compose(RxUtil.<ClassAndStuListBean>handleMyResult())
                    .compose(this.<ClassAndStuListBean>getActivityLifecycleProvider().<ClassAndStuListBean>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {
                        @Override
                        public void onNext(ClassAndStuListBean classAndStuListBean) {
                            // Filling the cache before updating the view lets the publish screen
                            // and later calls here reuse the list without another request.
                            mDataManager.putClassAndStuListCache(classAndStuListBean);
                            mClassAndStuBeanList.addAll(classAndStuListBean.getTea());
                            mClassAndStuBeanList.addAll(classAndStuListBean.getStu());
                            mView.onGetClassAndChild();
                        }
                    });
        }
    }

    /**
     * Linear scan over the loaded entries; an empty list gives false. userid must be non-null,
     * because equals is called on it.
     */
    public boolean isMyUserid(String userid) {
        for (ClassAndStuBean classAndStuBean : mClassAndStuBeanList) {
            if (userid.equals(classAndStuBean.getUserID())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getClassInformReadSignData(String mesId, String classId) {
        // Fetches details by notice id and class id and hands the bean to the view unchanged.
        mDataManager.getClassInformSignReadDetails(mesId, classId)
                .compose(RxUtil.<ClassInformReadBean>rxSchedulerHelper())
                .compose(RxUtil.<ClassInformReadBean>handleMyResult())
                .compose(this.<ClassInformReadBean>getActivityLifecycleProvider().<ClassInformReadBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<ClassInformReadBean>(mView) {
                    @Override
                    public void onNext(ClassInformReadBean classInformReadBean) {
                        mView.showContent(classInformReadBean);
                    }
                });
    }

    /**
     * Both reminder methods post the same four fields and show the same toast on success. They
     * differ only in the DataManager call, one for class notices and one for homework.
     */
    public void addClassInformRemind(String userId, String schSerId, String classId, String mesId) {
        Map<String, String> map = new HashMap<>();
        map.put("UserID", userId);
        map.put("ClassID", classId);
        map.put("SchSerID", schSerId);
        map.put("MesID", mesId);
        mDataManager.addClassInformRemind(map)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String e) {
                        ToastUtil.show("成功催一下！");
                    }
                });
    }

    /**
     * The homework item's id is also sent under the MesID key.
     */
    public void addHomeWorkRemind(String userId, String schSerId, String classId, String mesId) {
        Map<String, String> map = new HashMap<>();
        map.put("UserID", userId);
        map.put("ClassID", classId);
        map.put("SchSerID", schSerId);
        map.put("MesID", mesId);
        mDataManager.addHomeWorkRemind(map)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String e) {
                        ToastUtil.show("成功催一下！");
                    }
                });
    }
}
