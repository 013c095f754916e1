package com.elterel.modules.base.contract.homework;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.HomeWorkListBean;

import java.util.List;

/**
 * 家庭作业列表
 */
public interface HomeWorkMainContract {

    interface Presenter extends BasePresenter<View> {
        void getListData(ClassAndStuBean item, boolean isRefresh);
    }

    interface View extends BaseView {
        /**
         * size is the number of items in list (0 for a null list), total the page size asked for.
         */
        void showContent(List<HomeWorkListBean.ResultBean> list, int size, int total);

        void showMoreContent(List<HomeWorkListBean.ResultBean> list, int size, int total);

        /**
         * Read and delete name the item by its list position.
         */
        void onRead(int position);

        void onDelete(int position);
    }
}
