// Stand-in for NCalendar (com.necer.listener.OnMonthSelectListener): told the selected day of a
// MonthCalendar, and whether a tap chose it.
package com.necer.listener;

import com.necer.entity.NDate;

public interface OnMonthSelectListener {

    void onMonthSelect(NDate date, boolean isClick);
}
