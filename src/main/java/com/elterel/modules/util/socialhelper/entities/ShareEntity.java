package com.elterel.modules.util.socialhelper.entities;

import android.os.Bundle;

/**
 * What to share and where: the type names the target, the params carry the content.
 */
public class ShareEntity {

    public static final int TYPE_QQ = 1;
    public static final int TYPE_QZONE = 2;
    public static final int TYPE_WX = 3;
    public static final int TYPE_WX_TIMELINE = 4;

    private final int mType;
    private final Bundle mParams = new Bundle();

    protected ShareEntity(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public Bundle getParams() {
        return mParams;
    }
}
