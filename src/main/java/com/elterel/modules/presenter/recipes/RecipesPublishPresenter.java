/*
 * Publishes a recipe and uploads its images. uploadFile sends the selected media as multipart
 * parts and, on success, reports the returned paths joined with "|" together with the media widths
 * and heights joined with ",". publish sends three recipe fields and hands the returned list to
 * the view. Both subscriptions are registered with addSubscribe and bound to the activity's
 * destroy event.
 */
package com.elterel.modules.presenter.recipes;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.recipes.RecipesPublishContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.RecipesListBean;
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

public class RecipesPublishPresenter extends RxPresenter<RecipesPublishContract.View>
    implements RecipesPublishContract.Presenter {
  private DataManager mDataManager;

  @Inject
  public RecipesPublishPresenter(DataManager dataManager) {
    mDataManager = dataManager;
  }


  public void publish(String imgId, String fileNames, String imgWidth) {
    // The arguments go out under fixed keys: imgId as ImgUrl, fileNames as StartDate and imgWidth
    // as EndDate.
    Map<String, String> params=new HashMap<>();
    params.put("ImgUrl",imgId);
    params.put("StartDate",fileNames);
    params.put("EndDate",imgWidth);
    addSubscribe(mDataManager.addRecipes(params)
        .compose(RxUtil.rxSchedulerHelper())
        .compose(RxUtil.handleMyResult())
        .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))

        .subscribeWith(new CommonSubscriber<List<RecipesListBean>>(mView) {
          @Override
          public void onNext(List<RecipesListBean> recipesListBeans) {
            mView.onPublishSucess(recipesListBeans);
          }
        })
    );
  }

  public void uploadFile(List<LocalMedia> localMedias) {
    List<MultipartBody.Part> multipartBodies = new ArrayList<>();
    for (LocalMedia localMedia : localMedias) {
      // Each media item becomes one part named "file" that carries the file's name and contents,
      // in the same order as localMedias.
      final File file = new File(MyUtil.getLocalMediaPath(localMedia));
      final MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
          RequestBody.create(MediaType.parse("multipart/form-data"), file));
      multipartBodies.add(part);
    }

    // The string "8" is passed unchanged as the first argument to uploadFile. The subscriber is
    // given leu_hint_upload_error as its string resource.
    addSubscribe(mDataManager.uploadFile("8",multipartBodies)
        .compose(RxUtil.rxSchedulerHelper())
        .compose(RxUtil.handleMyResult())
        .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeWith(new CommonSubscriber<List<String>>(mView,
            R.string.leu_hint_upload_error) {
          @Override
          public void onNext(List<String> paths) {
            StringBuilder strId = new StringBuilder();
            for (String p : paths) {
              StringUtils.addStringWithDivision(strId, "|", String.valueOf(p));
            }
            StringBuilder fileWidth = new StringBuilder();
            StringBuilder fileHeight = new StringBuilder();
            // Widths and heights come from the local media, not from the response, so entry i of
            // each joined string belongs to item i of localMedias. For example, two images of
            // 800x600 and 1024x768 give widths built from 800 and 1024 and heights built from 600
            // and 768.
            for (LocalMedia localMedia: localMedias) {
              StringUtils.addStringWithDivision(fileWidth, ",", String.valueOf(localMedia.getWidth()));
              StringUtils.addStringWithDivision(fileHeight, ",", String.valueOf(localMedia.getHeight()));
            }
            mView.uploadFileSuccess(strId.toString(), fileWidth.toString(),fileHeight.toString());
          }
        }));
  }
}
