package com.elterel.modules.base.contract.publics;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.EZBean;

/**
 * 考勤视频（EZOPEN）播放
 */
public interface EZPlayContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * Fetches the player's app key and token; the view gets them through preparePlay.
         */
        void getEZKeyAndToken();
    }

    interface View extends BaseView {
        /**
         * The key and token are there (fresh or cached): set up the player and play.
         */
        void preparePlay(EZBean bean);
    }
}
