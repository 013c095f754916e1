package com.elterel.modules.util.socialhelper.callback;

/**
 * How a share through SocialHelper ends.
 */
public interface SocialShareCallback {

    /** Not shared; msg says why. */
    void socialError(String msg);

    /** Shared; platform is the entity's type (ShareEntity.TYPE_*). */
    void shareSuccess(int platform);
}
