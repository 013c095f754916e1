package com.elterel.hy.wsl.txedu.me;

import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;

import rx.functions.Func1;

/**
 * The family-name answer's rows ({"post":[{"FamName":..}]} → the array), which the identity
 * screen reads.
 */
public class ChangeIdentityMapper {

    public static Func1<String, String> create() {
        return ResponseParser::rows;
    }
}
