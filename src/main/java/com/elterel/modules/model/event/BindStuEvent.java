package com.elterel.modules.model.event;

/**
 * Posted on the RxBus when a student is bound (type 1, from BindStuActivity) or unfollowed
 * (type 0, from BindManageActivity).
 */
public class BindStuEvent {

    private String userId;
    private int type;

    public BindStuEvent(String userId, int type) {
        this.userId = userId;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
