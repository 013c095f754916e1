package com.elterel.modules.base.contract.recipes;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.RecipesListBean;

import java.util.List;

/**
 * 发布食谱
 */
public interface RecipesPublishContract {
    /**
     * Adds no methods of its own to BasePresenter.
     */
    interface Presenter extends BasePresenter<View> {
    }

    interface View extends BaseView {
        /**
         * url joins the uploaded paths with "|", the sizes are joined with ",".
         */
        void uploadFileSuccess(String url, String imgWidth, String imgHeight);

        void onPublishSucess(List<RecipesListBean> list);
    }
}
