package com.elterel.modules.interfaces;

import com.elterel.modules.model.bean.UserContactBean;

import java.util.List;

/**
 * Answer of UserUtil.getUserInfoContact: the contact list of the asked user, or the error.
 */
public interface UserInfoContactCallBack {

    void onSuccess(List<UserContactBean> list);

    void onError(Throwable error);
}
