package com.elterel.modules.widget.praisewidget;

/**
 * One praise ("like") shown by PraiseWidget.
 */
public interface IPraise {
    String getUserName();

    /** User type code: "1" teacher, "3" parent. */
    String getUserType();
}
