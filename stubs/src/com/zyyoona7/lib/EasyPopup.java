// Stand-in for EasyPopup (com.zyyoona7.lib.EasyPopup): a popup built in place from a layout,
// over android.widget.PopupWindow (see BasePopup).
package com.zyyoona7.lib;

import android.content.Context;

public class EasyPopup extends BasePopup<EasyPopup> {

    public EasyPopup(Context context) {
        super(context);
    }
}
