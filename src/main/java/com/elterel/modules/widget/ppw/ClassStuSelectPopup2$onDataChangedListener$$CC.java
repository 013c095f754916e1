/*
 * Holds a static no-op that matches the listener's default onGetDataError(code) body.
 */
package com.elterel.modules.widget.ppw;

@SuppressWarnings("unused")
public
abstract class ClassStuSelectPopup2$onDataChangedListener$$CC {
  public static void onGetDataError(ClassStuSelectPopup2.onDataChangedListener $this, int code) {
  }
}
