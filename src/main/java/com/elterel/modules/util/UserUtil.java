package com.elterel.modules.util;

import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.interfaces.UserInfoContactCallBack;
import com.elterel.modules.model.bean.UserContactBean;

import java.util.List;

/**
 * The signed-in user as the modules see it, taken from BschAutho.
 */
public class UserUtil {

    public static UserBaseInfo getUserBaseInfo() {
        return BschAutho.Inst.getUserBaseInfo();
    }

    public static String getTicket() {
        return BschAutho.Inst.getTicket();
    }

    /**
     * The role word put after a name: user type "1" is a teacher (老师), "3" a parent (家长);
     * any other type gives "".
     */
    public static String getIdentity(String userType) {
        if ("1".equals(userType)) {
            return "老师";
        } else if ("3".equals(userType)) {
            return "家长";
        }
        return "";
    }

    /**
     * Fetches the contact data of the user with the given id; the answer arrives on the main
     * thread.
     */
    public static void getUserInfoContact(String userId, final UserInfoContactCallBack callBack) {
        ApplicationEnum.instance.mDataManager.getUserInfoContact(userId)
                .compose(RxUtil.<List<UserContactBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<UserContactBean>>handleMyResult())
                .subscribe(callBack::onSuccess, callBack::onError);
    }
}
