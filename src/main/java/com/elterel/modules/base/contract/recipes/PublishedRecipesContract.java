/*
 * Shows the recipes already published and removes a deleted one from the list.
 */
package com.elterel.modules.base.contract.recipes;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.PublishedRecipesListBean;

import java.util.List;

/**
 * 已发布的食谱
 */
public interface PublishedRecipesContract {
    /**
     * Adds no methods of its own to BasePresenter.
     */
    interface Presenter extends BasePresenter<View> {
    }

    /**
     * The view gets the full list and deletions by position.
     */
    interface View extends BaseView {
        void showContent(List<PublishedRecipesListBean> data);

        /**
         * Removes the recipe at position from the shown list.
         */
        void onDelete(int position);
    }
}
