/*
 * Requests the published recipe list and deletes single recipes, passing the results to the view.
 * Both calls use the same scheduler, result handling and destroy-bound lifecycle chain, so no view
 * callback fires after the activity is destroyed.
 */
package com.elterel.modules.presenter.recipes;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.recipes.PublishedRecipesContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.PublishedRecipesListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

import javax.inject.Inject;

public class PublishedRecipesPresenter extends RxPresenter<PublishedRecipesContract.View>
    implements PublishedRecipesContract.Presenter {
  private DataManager mDataManager;

  @Inject
  public PublishedRecipesPresenter(DataManager dataManager) {
    mDataManager = dataManager;
  }

  /**
   * 获取数据
   */
  public void getPublishedRecipesList() {
    // The whole list is handed to showContent unchanged. The subscriber is also given 100 and
    // true, and how those are handled is decided inside CommonSubscriber.
    mDataManager.getPublishedRecipes()
        .compose(RxUtil.rxSchedulerHelper())
        .compose(RxUtil.handleMyResult())
        .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeWith(new CommonSubscriber<List<PublishedRecipesListBean>>(mView,
            100, true) {
          @Override
          public void onNext(List<PublishedRecipesListBean> recipesListBeans) {
            mView.showContent(recipesListBeans);
          }
        });

  }

  /**
   * pos is not sent to the server. It is captured by the subscriber and given back to onDelete
   * only after the delete succeeds, so the view can drop that row. The response string is ignored.
   */
  public void deleteRecipe(String imgId, final int pos) {
    mDataManager.deleteRecipe(imgId)
        .compose(RxUtil.rxSchedulerHelper())
        .compose(RxUtil.handleMyResult())
        .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeWith(new CommonSubscriber<String>(mView) {
          @Override
          public void onNext(String state) {
            mView.onDelete(pos);
          }
        });

  }
}
