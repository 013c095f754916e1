/*
 * Pairs each way a module can be integrated with a fixed integer code, the value kept in
 * ModuleItem's integMode, and converts a code back to its constant.
 */
package com.elterel.elterel.module.model;

public enum  ModuleIntegMode {
    BuildIn(0),
    Web(1),
    Redirect(3);
    private int mCode;

    private ModuleIntegMode(int code){
        this.mCode = code;
    }

    public int code(){return mCode;}

    public static ModuleIntegMode byCode(int code){
        if (code == ModuleIntegMode.BuildIn.code())
            return ModuleIntegMode.BuildIn;
        else if (code == ModuleIntegMode.Web.code())
            return ModuleIntegMode.Web;
        else if (code == ModuleIntegMode.Redirect.code())
            return ModuleIntegMode.Redirect;
        // Only codes 0, 1 and 3 are defined, so 2 or any other unmatched code yields null.
        return null;
    }
}
