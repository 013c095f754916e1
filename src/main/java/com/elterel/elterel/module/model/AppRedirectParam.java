package com.elterel.elterel.module.model;

import java.util.Map;

/**
 * How to open a redirect module: {"actionType":0,"action":"..","param":{..}}. actionType 0 (or
 * none) starts an intent with action as its action, 1 launches the app whose package is action,
 * 2 opens action as a link; param becomes the intent's extras.
 */
public class AppRedirectParam {
    private Integer actionType;
    private String action;
    private Map<String, Object> param;

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Map<String, Object> getParam() {
        return param;
    }

    public void setParam(Map<String, Object> param) {
        this.param = param;
    }
}
