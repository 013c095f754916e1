// Stand-in for EasyPopup (com.zyyoona7.lib.BaseCustomPopup): base of popups that set their
// layout and size in initAttributes and look up their views in initViews, both run by
// createPopup (see BasePopup).
package com.zyyoona7.lib;

import android.content.Context;
import android.view.View;

public abstract class BaseCustomPopup extends BasePopup<BaseCustomPopup> {

    protected BaseCustomPopup(Context context) {
        super(context);
    }

    @Override
    protected abstract void initAttributes();

    @Override
    protected abstract void initViews(View view);
}
