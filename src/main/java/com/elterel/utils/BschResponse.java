package com.elterel.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The answer of a mobile API call: {"code":0,"msg":"...","data":...}. code 0 is success, 7 a
 * session that expired; data holds the payload (an object, an array or a plain value).
 * DHttp also keeps the raw answer text and the caller's user data on it.
 */
public class BschResponse {
    private int code;
    private String msg;
    private Object data;
    private String rawRespStr;
    private Object userInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * The data field as an object of the given class; null when there is no data.
     */
    public <T> T getObjectData(Class<T> clazz) {
        if (data == null) {
            return null;
        }
        if (clazz.isInstance(data)) {
            return clazz.cast(data);
        }
        return JSON.parseObject(JSON.toJSONString(data), clazz);
    }

    /**
     * The data field as a list of the given class; null when there is no data.
     */
    public <T> List<T> getArrayData(Class<T> clazz) {
        if (data == null) {
            return null;
        }
        return JSON.parseArray(JSON.toJSONString(data), clazz);
    }

    @JSONField(serialize = false, deserialize = false)
    public String getRawRespStr() {
        return rawRespStr;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setRawRespStr(String rawRespStr) {
        this.rawRespStr = rawRespStr;
    }

    @JSONField(serialize = false, deserialize = false)
    public Object getUserInfo() {
        return userInfo;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setUserInfo(Object userInfo) {
        this.userInfo = userInfo;
    }
}
