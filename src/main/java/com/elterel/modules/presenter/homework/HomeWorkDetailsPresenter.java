/*
 * Backs the homework detail screen: it loads one entry by its ids, loads the class and child list,
 * answers whether a user id belongs to that list and whether the list held teacher entries, and
 * sends edits. The class list comes from the DataManager cache when present; otherwise it is
 * fetched from the network, and the fetched list then fills the cache. Every request goes through
 * the same RxUtil scheduler and result transformers, is bound to the activity's DESTROY event, and
 * reports to the view through a CommonSubscriber. isMyUserid and isTea only give meaningful
 * answers after getClassAndChildList has delivered data, which the view learns through
 * onGetClassAndChildList.
 */
package com.elterel.modules.presenter.homework;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.homework.HomeWorkDetailsContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HomeWorkDetailsPresenter extends RxPresenter<HomeWorkDetailsContract.View>
        implements HomeWorkDetailsContract.Presenter {

    private static final int NUM_OF_PAGE = 10;
    private int currentPage = 0;
    /**
     * Holds teacher entries first, then student entries, as appended by getClassAndChildList;
     * isMyUserid scans it.
     */
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();
    private DataManager mDataManager;
    /**
     * True when the last loaded class list had at least one teacher entry; it stays false until a
     * list arrives.
     */
    private boolean mIsTea;
    private String mType;

    @Inject
    public HomeWorkDetailsPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    /**
     * Requests an entry by serial, class and user id. Of the returned list only the first element
     * is shown, and an empty list leaves the view unchanged.
     */
    public void getDetailData(String serid, String classid, String userid) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serid);
        params.put("classid", classid);
        params.put("userid", userid);
        mDataManager.getHomeWorkDetail(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<HomeWorkListBean.ResultBean>>(mView){
                    @Override
                    public void onNext(List<HomeWorkListBean.ResultBean> list) {
                        if (!list.isEmpty())
                            mView.showDetail(list.get(0));
                    }
                });
    }
    /**
     * 获取班级和家长列表
     */
    public void getClassAndChildList() {
        //优先从缓存中读取
        ClassAndStuListBean classAndStuListBean = mDataManager.getClassAndStuListCache();
        if (classAndStuListBean != null) {
            this.mClassAndStuBeanList.addAll(classAndStuListBean.getTea());
            this.mClassAndStuBeanList.addAll(classAndStuListBean.getStu());
            // For example, a cached list with 1 teacher entry and 3 student entries gives mIsTea
            // true; with 0 teacher entries it gives false.
            mIsTea = classAndStuListBean.getTea().size() > 0;
            mView.onGetClassAndChildList();
        } else {
            //无缓存再联网获取
            mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {

                        @Override
                        public void onNext(ClassAndStuListBean response) {
                            // Storing the fetched response means the next cache read, here or in
                            // the publish presenter, answers without a network call.
                            mDataManager.putClassAndStuListCache(response);
                            mClassAndStuBeanList.addAll(response.getTea());
                            mClassAndStuBeanList.addAll(response.getStu());
                            mIsTea = response.getTea().size() > 0;
                            mView.onGetClassAndChildList();
                        }
                    });
        }
    }

    /**
     * Linear scan that returns true on the first entry whose user id equals userId, and false for
     * an empty list.
     */
    public boolean isMyUserid(String userId) {
        for (ClassAndStuBean classAndStuBean : mClassAndStuBeanList) {
            if (userId.equals(classAndStuBean.getUserID())) {
                return true;
            }
        }
        return false;
    }

    public boolean isTea(){
        return mIsTea;
    }

    /**
     * Sends the new Contents for the entry with SerID and hands the first element of the response
     * list to onEditSuccess. The subscription is also registered through addSubscribe.
     */
    public void updateHomeWork(String serID, String content) {
        Map params = new HashMap();
        params.put("SerID", serID);
        params.put("Contents", content);

        addSubscribe((Disposable) mDataManager.updateHomeWork(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<HomeWorkListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<HomeWorkListBean.ResultBean> response) {
                        mView.onEditSuccess(response.get(0));
                    }

                })
        );
    }


}
