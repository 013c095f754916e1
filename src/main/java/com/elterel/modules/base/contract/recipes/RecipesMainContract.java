/*
 * Joins a presenter that adds nothing to BasePresenter with the recipes view, which gets the
 * recipes to list and the two lists its picker shows.
 */
package com.elterel.modules.base.contract.recipes;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.RecipesListBean;

import java.util.List;

/**
 * 食谱
 */
public interface RecipesMainContract {
    interface Presenter extends BasePresenter<View> {
    }

    interface View extends BaseView {
        /**
         * Told whether the user may add a recipe.
         */
        void onAddAnthority(boolean hasAuthority);

        void showContent(List<RecipesListBean> data);

        /**
         * Schools (or classes) first, children second.
         */
        void showSelect(List<ClassAndStuBean> schList, List<ClassAndStuBean> stuList);
    }
}
