package com.elterel.hy.wsl.txedu.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Base of the beans. ListBean is a row bean of a paged list (TRecyclerView): the list hands it
 * its parameters through setParam and asks it for one page after another with getPageAt.
 */
public class BaseEntity {

    public abstract static class ListBean<T> extends BaseEntity {
        /**
         * Request parameters by key (key_all, key_apiurl, key_user_id, ...), read back through
         * ParamUtils in getPageAt.
         */
        public Map<String, String> param = new HashMap<>();

        public ListBean<T> setParam(String key, String value) {
            param.put(key, value);
            return this;
        }

        public void setParam(Map<String, String> params) {
            param = new HashMap<>(params);
        }

        /**
         * One page of rows; pageNo starts at 1.
         */
        public abstract Observable<List<T>> getPageAt(int pageNo);
    }
}
