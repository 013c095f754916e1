// Stand-in for the EZVIZ open API (com.videogo.openapi.bean): one recorded stretch of a play list.
package com.videogo.openapi.bean;

import java.util.Calendar;

public class EZRecordFile {

    private final Calendar mStartTime;
    private final Calendar mEndTime;
    private final int mRecType;

    public EZRecordFile(Calendar startTime, Calendar endTime, int recType) {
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
