package com.elterel.hy.wsl.txedu.mainmodule.history;

import android.text.TextUtils;

import com.elterel.hy.wsl.txedu.utils.rxjava.RxException;

import rx.functions.Func1;

/**
 * Checks a history query's answer before it is read: an empty answer is a failure (the screen's
 * onFailure), any other is handed on trimmed.
 */
public class HistoryClassResultMapper {

    public static Func1<String, String> create() {
        return answer -> {
            if (answer == null || TextUtils.isEmpty(answer.trim())) {
                throw new RxException("查询失败");
            }
            return answer.trim();
        };
    }
}
