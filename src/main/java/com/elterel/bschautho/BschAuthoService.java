/*
 * Process-wide enum singleton that remembers, in epoch milliseconds, when an SMS verification code
 * was last requested.
 */
package com.elterel.bschautho;

/**
 * 单例类
 * */
public enum BschAuthoService {
    Inst;

    private long lastSmsCodeTime; //上次获取手机校验码时间

    long getLastSmsCodeTime(){
        return lastSmsCodeTime;
    }
    void setLastSmsCodeTime(long lastSmsCodeTime){
        this.lastSmsCodeTime = lastSmsCodeTime;
    }
}
