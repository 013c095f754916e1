/*
 * Gives Retrofit a converter only for String answers, returning the body's text trimmed. For any
 * other type it returns null, so Retrofit asks the next registered factory.
 */
package com.elterel.hy.wsl.txedu.utils.rxjava.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands a handler's answer on as its text (the answers are JSON text, read by ResponseParser).
 */
public class ResponseConverterFactory extends Converter.Factory {

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return (Converter<ResponseBody, String>) body -> {
            try {
                return body.string().trim();
            } finally {
                // The finally closes the body even when reading fails, which releases the
                // connection.
                body.close();
            }
        };
    }
}
