/*
 * Serves a fragment that shows student records for a task. getWorkStuRecord fetches timeline
 * records for a task and class through DataManager and hands the list to the view's
 * onGetStuRecord. The stream is bound to the fragment lifecycle and ends when the fragment is
 * destroyed.
 */
package com.elterel.modules.presenter.work;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.work.WorkTeaInfoStuWorkContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.WorkFileBean;
import com.elterel.modules.model.bean.WorkTeaInfoStuWorkBean;
import com.elterel.modules.model.bean.WorkTimeLineBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WorkTeaInfoStuWorkPresenter extends RxPresenter<WorkTeaInfoStuWorkContract.View> implements WorkTeaInfoStuWorkContract.Presenter{
    private DataManager mDataManager;

    /**
     * Dagger supplies the DataManager through this constructor. The generated factory then runs
     * member injection on the new instance.
     */
    @Inject
    public WorkTeaInfoStuWorkPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    // Builds placeholder sample data; the list is not handed to the view.
    @Override
    public void getListData(boolean showDialog) {
        List<WorkTeaInfoStuWorkBean> workTeaInfoStuWorkBeanList = new ArrayList<>();
        for (int i=0; i<6; i++) {
            WorkTeaInfoStuWorkBean workTeaInfoStuWorkBean = new WorkTeaInfoStuWorkBean();
            workTeaInfoStuWorkBean.setAvatar("https://i.loli.net/2019/04/24/5cc00f93eca5c.jpg");
            workTeaInfoStuWorkBean.setCheck(true);
            workTeaInfoStuWorkBean.setContent("范德萨范德萨范德萨范德萨广泛大概的方法大锅饭大锅饭大锅饭但是鬼地方高浮雕高浮雕高浮雕华国锋刚刚地方官梵蒂冈地方官的股东身份高浮雕高浮雕高浮雕广泛大使馆梵蒂冈梵蒂冈反对是广泛大使馆对方是个发");
            workTeaInfoStuWorkBean.setExcellent(true);
            workTeaInfoStuWorkBean.setRead(true);
            workTeaInfoStuWorkBean.setName("胖虎");
            workTeaInfoStuWorkBean.setPublishTime("2020年12月30日 12:39");
            List<WorkFileBean> workFileList = new ArrayList<>();
            for (int k = 0; k<4; k++) {
                WorkFileBean workFileBean = new WorkFileBean();
                workFileBean.setFileTypeId(1);
                workFileBean.setScreenFileName("http://ww1.sinaimg.cn/large/dd414025ly1g3loz8qtg2j20nk0xcgqw.jpg");
                workFileList.add(workFileBean);
            }
            workTeaInfoStuWorkBean.setFileBeanList(workFileList);
            workTeaInfoStuWorkBeanList.add(workTeaInfoStuWorkBean);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void getWorkStuRecord(int workId, int classId) {
        // workId and classId are passed through as ints, with no parameter map. Scheduling and
        // result handling are composed before the fragment DESTROY binding. The subscriber
        // returned by subscribeWith is not stored, so the lifecycle binding is what ends a pending
        // request.
        mDataManager.getWorkStuRecord(workId, classId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(this.getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<WorkTimeLineBean>>(mView) {
                    @Override
                    public void onNext(List<WorkTimeLineBean> homeWorkStuRecordBeans) {
                        // The list is forwarded exactly as it arrives, with no filtering, sorting
                        // or copying in this presenter.
                        mView.onGetStuRecord(homeWorkStuRecordBeans);
                    }
                });
    }
}
