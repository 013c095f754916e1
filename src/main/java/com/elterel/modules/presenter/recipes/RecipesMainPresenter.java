/*
 * Drives the recipes main screen. It loads the lists for the selection control, from cache2 when
 * present or else from the network, queries recipes with optional class, child and type filters,
 * and asks whether the user may add recipes. Results reach the view through showSelect,
 * showContent and onAddAnthority, and each network call is bound to the activity's destroy event.
 */
package com.elterel.modules.presenter.recipes;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.recipes.RecipesMainContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.RecipesListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class RecipesMainPresenter extends RxPresenter<RecipesMainContract.View>
    implements RecipesMainContract.Presenter {
  private DataManager mDataManager;
  /**
   * The last request type sent by getRecipesData: SignAllClass, SignAllChildren or null. It is
   * overwritten on every call.
   */
  private String mType;

  @Inject
  public RecipesMainPresenter(DataManager dataManager) {
    mDataManager = dataManager;
  }

  /**
   * 获取教师下班级和学生缓存
   */
  @SuppressLint("CheckResult")
  public void getSchAndChildList() {
    // A cached value is shown immediately, without a network call.
    ClassAndStuListBean schAndStuListCache2 = mDataManager.getSchAndStuListCache2();
    if (schAndStuListCache2 != null) {
      mView.showSelect(schAndStuListCache2.getTea(),
          schAndStuListCache2.getStu());
    } else {
      mDataManager.getSchAndStuList2()
          .compose(RxUtil.rxSchedulerHelper())
          .compose(RxUtil.handleMyResult())
          .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
          .subscribeWith(new CommonSubscriber<List<ClassAndStuBean>>(mView, true) {
            @Override
            public void onNext(List<ClassAndStuBean> resultBeans) {
              ClassAndStuListBean classAndStuListBean = new ClassAndStuListBean();
              // An empty response shows nothing and caches nothing, so the next call fetches
              // again.
              if (resultBeans.size() != 0) {
                // The first entry's user type decides where the whole list goes: "1" puts every
                // entry into tea and leaves stu empty, and any other value does the reverse. For
                // example, [A type "1", B type "2"] ends up entirely in tea. The unused slot gets
                // an empty list, never null.
                if (resultBeans.get(0).getUserType().equals("1")) {
                  classAndStuListBean.setTea(resultBeans);
                  classAndStuListBean.setStu(new ArrayList<ClassAndStuBean>());
                } else {
                  classAndStuListBean.setStu(resultBeans);
                  classAndStuListBean.setTea(new ArrayList<ClassAndStuBean>());
                }
                mDataManager.putSchAndStuListCache2(classAndStuListBean);
                mView.showSelect(classAndStuListBean.getTea(),
                    classAndStuListBean.getStu());
              }

            }
          });
    }
  }

  /**
   * 获取数据
   */
  @SuppressLint("CheckResult")
  public void getRecipesData(String signClassID, String signChildID, String type) {
    // Type "1" maps to SignAllClass and type "3" to SignAllChildren. Any other value, including
    // null, sends no types key.
    if ("1".equals(type)) {
      mType = "SignAllClass";
    } else if ("3".equals(type)) {
      mType = "SignAllChildren";
    } else {
      mType = null;
    }
    // Nothing selected (null arguments) asks for the user's own recipes without a filter.
    HashMap<String, String> params = new HashMap<>();
    // Null arguments are left out of the map. For example, type "3", child "c1" and a null class
    // send only userid=c1 and types=SignAllChildren.
    if (signClassID != null) params.put("schserid", signClassID);
    if (signChildID != null) params.put("userid", signChildID);
    if (mType != null) params.put("types", mType);
    mDataManager.getRecipesList(params)
        .compose(RxUtil.rxSchedulerHelper())
        .compose(RxUtil.handleMyResult())
        .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeWith(new CommonSubscriber<List<RecipesListBean>>(mView,
            100, true) {
          @Override
          public void onNext(List<RecipesListBean> recipesListBeans) {
            mView.showContent(recipesListBeans);
          }
        });

  }

  /**
   * 获取数据
   */
  @SuppressLint("CheckResult")
  public void getRecipesAddAnthority(String imgUrl) {
    mDataManager.getRecipesAddAnthority(imgUrl)
        .compose(RxUtil.rxSchedulerHelper())
        .compose(RxUtil.handleMyResult())
        .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeWith(new CommonSubscriber<String>(mView) {
          @Override
          public void onNext(String result) {
            // TextUtils.equals accepts null, so a null result gives false; only the exact string
            // "1" gives true.
            mView.onAddAnthority(TextUtils.equals(result, "1"));
          }
        });
  }
}
