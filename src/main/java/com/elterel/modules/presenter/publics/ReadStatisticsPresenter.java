/*
 * Loads the class member list, from the DataManager cache when present or else from the network,
 * and keeps it in memory so isMyUserid can test whether a user ID belongs to it. It also fetches
 * read details for a class inform message or a homework message, and sends reminders for either
 * kind. Every network call runs through the same chain: the scheduler helper, handleMyResult, then
 * a binding that ends the stream when the activity is destroyed, so no callback reaches mView
 * after that. isMyUserid only gives a meaningful answer once getClassAndChildList has filled the
 * list.
 */
package com.elterel.modules.presenter.publics;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.publics.ReadStatisticsContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.ReadDetailsBean;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.ToastUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ReadStatisticsPresenter extends RxPresenter<ReadStatisticsContract.View>
    implements ReadStatisticsContract.Presenter {

  /**
   * Holds the entries from getTea followed by those from getStu. Entries are only ever added here,
   * never removed, and isMyUserid scans them in that order.
   */
  private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();

  private DataManager mDataManager;

  @Inject
  public ReadStatisticsPresenter(DataManager dataManager) {
    mDataManager = dataManager;
  }

  /**
   * 获取班级成员列表-缓存
   */
  public void getClassAndChildList() {
    // On a cache hit the list is filled and the view is notified synchronously, with no network
    // call. On a miss the list is fetched and stored in the cache before use, so later calls hit
    // the cache.
    ClassAndStuListBean classAndStuListBean = mDataManager.getClassAndStuListCache();
    if (classAndStuListBean != null) {
      mClassAndStuBeanList.addAll(classAndStuListBean.getTea());
      mClassAndStuBeanList.addAll(classAndStuListBean.getStu());
      mView.onGetClassAndChild();
    } else {
      mDataManager.fetchClassAndStuList()
          .compose(RxUtil.rxSchedulerHelper())
          .compose(RxUtil.handleMyResult())
          .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
          .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {
            @Override
            public void onNext(ClassAndStuListBean classAndChildBean) {
              mDataManager.putClassAndStuListCache(classAndChildBean);
              mClassAndStuBeanList.addAll(classAndChildBean.getTea());
              mClassAndStuBeanList.addAll(classAndChildBean.getStu());
              mView.onGetClassAndChild();
            }
          });
    }
  }

  /**
   * 判断该用户是否属于本班用户
   */
  public boolean isMyUserid(String userid) {
    // This is a linear scan that calls equals on the argument, so userid must not be null. It
    // returns false while the list is still empty, for example before the first load has
    // completed.
    for (ClassAndStuBean classAndStuBean : mClassAndStuBeanList) {
      if (userid.equals(classAndStuBean.getUserID())) {
        return true;
      }
    }
    return false;
  }

  /**
   * 获取家园共育
   */
  @Override
  public void getClassInformReadData(String SchSerID, String MesID) {
    mDataManager.getClassInformReadDetails(SchSerID, MesID)
        .compose(RxUtil.rxSchedulerHelper())
        .compose(RxUtil.handleMyResult())
        .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeWith(new CommonSubscriber<List<ReadDetailsBean>>(mView) {
          @Override
          public void onNext(List<ReadDetailsBean> readDetailsBeen) {
            // Only the first element of the returned list is shown, and the rest are ignored.
            mView.showContent(readDetailsBeen.get(0));
          }
        });
  }

  /**
   * 获取作业公告
   */
  @Override
  public void getHomeworkReadData(String SchSerID, String MesID) {
    mDataManager.getHomeWorkReadDetails(SchSerID, MesID)
        .compose(RxUtil.rxSchedulerHelper())
        .compose(RxUtil.handleMyResult())
        .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeWith(new CommonSubscriber<List<ReadDetailsBean>>(mView) {
          @Override
          public void onNext(List<ReadDetailsBean> readDetailsBeans) {
            // Same handling as the class inform request, but sent to the homework endpoint.
            mView.showContent(readDetailsBeans.get(0));
          }
        });

  }

  /**
   * 家园共育-提醒
   */
  public void addClassInformRemind(String userId, String schSerID, String classId, String mesid) {
    // The four values are sent under the keys UserID, ClassID, SchSerID and MesID. The response
    // string is ignored, and a success only shows a toast.
    Map<String, String> params = new HashMap<>();
    params.put("UserID", userId);
    params.put("ClassID", classId);
    params.put("SchSerID", schSerID);
    params.put("MesID", mesid);

    mDataManager.addClassInformRemind(params)
        .compose(RxUtil.rxSchedulerHelper())
        .compose(RxUtil.handleMyResult())
        .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeWith(new CommonSubscriber<String>(mView) {
          @Override
          public void onNext(String remindNote) {
            ToastUtil.show("成功催一下！");
          }
        });
  }

  /**
   * 作业公告-提醒
   */
  public void addHomeWorkRemind(String userId, String schSerID, String classId, String mesid) {
    // Same parameters and success toast as addClassInformRemind, but sent to the homework remind
    // call.
    Map<String, String> params = new HashMap<>();
    params.put("UserID", userId);
    params.put("ClassID", classId);
    params.put("SchSerID", schSerID);
    params.put("MesID", mesid);

    mDataManager.addHomeWorkRemind(params)
        .compose(RxUtil.rxSchedulerHelper())
        .compose(RxUtil.handleMyResult())
        .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeWith(new CommonSubscriber<String>(mView) {
          @Override
          public void onNext(String remindNote) {
            ToastUtil.show("成功催一下！");
          }
        });
  }
}
