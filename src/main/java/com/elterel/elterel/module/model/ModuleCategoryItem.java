package com.elterel.elterel.module.model;

import java.util.List;

/**
 * One category of the user's apps as GetMyApp gives it: {"id":..,"name":"..","app":[ModuleItem]}.
 * collapse is the list's local state (a collapsed category shows one row).
 */
public class ModuleCategoryItem {
    private int id;
    private String name;
    private List<ModuleItem> app;
    private boolean collapse;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ModuleItem> getApp() {
        return app;
    }

    public void setApp(List<ModuleItem> app) {
        this.app = app;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }
}
