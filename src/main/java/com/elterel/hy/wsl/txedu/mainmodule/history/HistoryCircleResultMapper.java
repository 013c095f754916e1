package com.elterel.hy.wsl.txedu.mainmodule.history;

import rx.functions.Func1;

/**
 * Checks a history class-circle page's answer like the history classes' one
 * (HistoryClassResultMapper).
 */
public class HistoryCircleResultMapper {

    public static Func1<String, String> create() {
        return HistoryClassResultMapper.create();
    }
}
