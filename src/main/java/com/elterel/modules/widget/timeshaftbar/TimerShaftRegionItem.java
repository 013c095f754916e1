package com.elterel.modules.widget.timeshaftbar;

import java.util.Calendar;

/**
 * One recorded stretch shown on the TimerShaftBar, from start to end.
 */
public class TimerShaftRegionItem {
    private final Calendar mStartTime;
    private final Calendar mEndTime;
    private final int mRecType;

    /**
     * @param recType kind of recording (the player's record type); kinds are drawn in different
     *                colours
     */
    public TimerShaftRegionItem(Calendar startTime, Calendar endTime, int recType) {
        mStartTime = startTime;
        mEndTime = endTime;
        mRecType = recType;
    }

    public Calendar getStartTime() {
        return mStartTime;
    }

    public Calendar getEndTime() {
        return mEndTime;
    }

    public int getRecType() {
        return mRecType;
    }
}
