/*
 * Generic holder with a single private untyped field and no accessors.
 */
package com.elterel.modules.model.http.response;

public class MyHttpResponse2<T> {
    private Object obj;
}
