/*
 * Singleton that picks a push provider from the device ROM and routes registration and
 * registration-ID lookup to it: Huawei push on EMUI, Xiaomi push on MIUI and on any other ROM.
 * init must be called first, since Huawei registration and the Xiaomi ID lookup both use the
 * stored Application.
 */
package com.elterel.bschpush;

import android.app.Application;

import com.elterel.bschpush.hwpush.HwPush;
import com.elterel.bschpush.mipush.MiPush;
import com.elterel.utils.RomUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 消息推送辅助类
 */
public enum BschPush {
    Inst;
    /**
     * Platform codes returned by getPushPlatform and compared by registe and getRegId.
     */
    public static final int PUSH_PLATFORM_MI	= 2;			//小米
    public static final int PUSH_PLATFORM_HW	= 3;			//华为

    private Application application;
    private String pkgName;

    /**
     * 初始化
     * @param pkgName 包名
     */
    public void init(Application application, String pkgName) {
        this.application = application;
        this.pkgName = pkgName;
    }

    public Application getApplication() {
        return application;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    /**
     * 注册推送
     */
    public void registe() {
        try {
            int phoneType = getPushPlatform();
            // The else branch makes Xiaomi the default even for codes other than these two.
            if (phoneType == PUSH_PLATFORM_MI) {
                MiPush.Inst.registe();
            } else if (phoneType == PUSH_PLATFORM_HW) {
                HwPush.Inst.init(this.application);
            } else {
                MiPush.Inst.registe();
            }
        } catch (Exception ex) {
            // Failures are only printed, so a failed registration leaves no state or result for
            // callers to check.
            ex.printStackTrace();
        }
    }

    /**
     * 获取推送使用平台(根据厂商的ROM判断)
     */
    public int getPushPlatform() {
        // Xiaomi is the fallback both for unrecognised ROMs and when the ROM check throws.
        int result = PUSH_PLATFORM_MI;
        try {
            // MIUI is tested first, so a ROM matching both checks is treated as Xiaomi.
            if (RomUtils.isMIUI()) {
                result = PUSH_PLATFORM_MI;
            } else if (RomUtils.isEMUI()) {
                result = PUSH_PLATFORM_HW;
            } else {
                result = PUSH_PLATFORM_MI;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            result = PUSH_PLATFORM_MI;
        }
        return result;
    }

    /**
     * 获取推送注册ID
     */
    public String getRegId() {
        try {
            int phoneType = getPushPlatform();
            if (phoneType == PUSH_PLATFORM_MI) {
                return MiPushClient.getRegId(getApplication());
            } else if (phoneType == PUSH_PLATFORM_HW) {
                // This token stays empty until HwPush receives a token-update broadcast.
                return HwPush.Inst.getToken();
            } else {
                return MiPushClient.getRegId(getApplication());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup throws, though the Huawei path can also return an empty
        // token before one arrives.
        return "";
    }
}
