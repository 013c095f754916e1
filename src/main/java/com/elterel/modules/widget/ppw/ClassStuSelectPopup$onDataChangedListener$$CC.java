/*
 * Holds a static onGetDataError helper that takes a listener and an error type and does nothing.
 */
package com.elterel.modules.widget.ppw;

public abstract class ClassStuSelectPopup$onDataChangedListener$$CC {
    public static void onGetDataError(ClassStuSelectPopup.onDataChangedListener listener, int type) {
    }
}
