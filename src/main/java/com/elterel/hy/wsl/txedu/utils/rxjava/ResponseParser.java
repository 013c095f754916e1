package com.elterel.hy.wsl.txedu.utils.rxjava;

import android.text.TextUtils;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Reads the handlers' answers: a list answer is a JSON array, or an object whose "post" member
 * holds it; an empty answer is none.
 */
public class ResponseParser {

    /**
     * The answer's text, trimmed; null when empty. The screens read an object answer's "post"
     * themselves (ClassCircleFragment, RankingBin, TTeacherBean).
     */
    public static String parse(String response) {
        if (response == null || TextUtils.isEmpty(response.trim())) {
            return null;
        }
        return response.trim();
    }

    /** A list answer's rows: the "post" member of an object answer, else the answer; null when empty. */
    public static String rows(String response) {
        String text = parse(response);
        if (text != null && text.startsWith("{")) {
            try {
                JSONObject object = new JSONObject(text);
                if (object.has("post")) {
                    return object.get("post").toString();
                }
            } catch (JSONException e) {
                return text;
            }
        }
        return text;
    }

    /** The rows parsed from the answer, or an empty list when it held none. */
    public static <T> List<T> parse(String response, List<T> rows) {
        return checkList(response, rows);
    }

    public static <T> T parse(String response, T parsed) {
        return parsed;
    }

    public static <T> List<T> checkList(String response, List<T> rows) {
        return rows == null ? new ArrayList<>() : rows;
    }

    public static <T> List<T> filterList(String response, List<T> rows) {
        List<T> kept = new ArrayList<>();
        if (rows != null) {
            for (T row : rows) {
                if (row != null) {
                    kept.add(row);
                }
            }
        }
        return kept;
    }

    /** Parses a list answer into rows of the given bean class. */
    public static <T> Observable.Transformer<String, List<T>> parse(Class<?> beanClass) {
        return observable -> observable.map(response -> {
            String rows = rows(response);
            if (rows == null) {
                return new ArrayList<T>();
            }
            Gson gson = BellSchApplication.getInstance() == null ? new Gson() : BellSchApplication.getInstance().getGson();
            List<T> list = gson.fromJson(rows, TypeToken.getParameterized(List.class, beanClass).getType());
            return checkList(response, list);
        });
    }
}
