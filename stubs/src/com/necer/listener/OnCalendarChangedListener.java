// Stand-in for NCalendar (com.necer.listener.OnCalendarChangedListener): told the selected day of
// a folding calendar (EmuiCalendar), and when it switches between month and week view.
package com.necer.listener;

import com.necer.entity.NDate;

public interface OnCalendarChangedListener {

    void onCalendarDateChanged(NDate date, boolean isClick);

    /** true when the month view shows, false when folded to the week. */
    void onCalendarStateChanged(boolean isMonthState);
}
