package com.elterel.hy.wsl.txedu.me;

import rx.functions.Func1;

/**
 * The family-name answer's rows for the other-identity screen, as ChangeIdentityMapper gives them.
 */
public class ChangeOtherIdentityMapper {

    public static Func1<String, String> create() {
        return ChangeIdentityMapper.create();
    }
}
