/*
 * Callbacks through which the bridge classes change the host screen: title, back and close,
 * right-side buttons, drop-down menus and file picking. Each call shown here is made on the UI
 * thread, and the click handlers and listeners passed in report back to the page.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.view.View;

public interface BschBridgeListener {
    void onBridgeSetTitle(String title);
    void onBridgeGoback();
    void onBridgeClose();
    void onBridgeAddRightBtn(String imgUrl, View.OnClickListener imgClick, String title, View.OnClickListener titleClick);
    void onBridgeAddRightTextBtn(String imgUrl, View.OnClickListener imgClick, String title, View.OnClickListener titleClick);
    /**
     * count and type are the parsed page values, each 0 when its text could not be parsed.
     */
    void onBridgeAddRightBadgeBtn(String imgUrl, int count,  View.OnClickListener imgClick, String title, int type, View.OnClickListener titleClick);
    void onBridgeRemoveRightBtn();
    void onBridgeSetTitleDrop(String title, String data, BschBridgeSetTitleDrop.BschBridgeSetTitleDropListener listener);
    void onBridgeSetRightDrop(String imgUrl, String data, BschBridgeSetRightDrop.BschBridgeSetRightDropListener listener);
    /**
     * type is postFileInter's fileType, passed on unchanged.
     */
    void onBridgeSelectFile(BschBridgePostFile.BschBridgePostFileListener listener, int type);
}
