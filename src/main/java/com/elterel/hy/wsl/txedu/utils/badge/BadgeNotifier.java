package com.elterel.hy.wsl.txedu.utils.badge;

import android.content.Context;

import com.elterel.bschpush.badge.BschBadge;

/**
 * The launcher icon's unread badge, set through the program's badge helper (BschBadge), which
 * picks the launcher's own way to show it.
 */
public class BadgeNotifier {

    /**
     * Shows the count on the launcher icon; false when the launcher has no badge.
     *
     * @param iconRes the app icon the badge belongs to (the launcher's icon is the app's own)
     */
    public static boolean setBadgeCount(Context context, int count, int iconRes) {
        return BschBadge.Inst.setCount(count) || (BschBadge.Inst.init(context) && BschBadge.Inst.setCount(count));
    }

    /** Removes the badge. */
    public static boolean resetBadgeCount(Context context, int iconRes) {
        return setBadgeCount(context, 0, iconRes);
    }
}
