/*
 * Holds the description of one module entry: its identity, display name, an icon given as resource
 * id, file name, URL or bitmap, the addresses used to open it, and an integration-mode code. It is
 * a plain bean of getters and setters with no checks, so any value can be stored, including
 * integMode codes that ModuleIntegMode.byCode maps to null. BuildInModuleMan builds instances for
 * system statistics modules and for the more entry, and reads buildInTag and pkdAddress when it
 * launches built-in screens.
 */
package com.elterel.elterel.module.model;

import android.graphics.Bitmap;

import com.elterel.utils.DSerializableObj;

public class ModuleItem extends DSerializableObj {

    /**
     * Values for editStatus; the field starts at 0, which is EDIT_STATUS_NONE.
     */
    public static final int EDIT_STATUS_NONE = 0;
    public static final int EDIT_STATUS_ADD = 1;
    public static final int EDIT_STATUS_DELETE = 2;

    /**
     * The more entry built by BuildInModuleMan.moreItem uses 0 here.
     */
    private int id; //唯一标识
    private String appKey;
    private int category;
    private int integMode; //见ModuleIntegMode：0：内置，1：web，3：重定向
    private String name; //名称
    /**
     * Holds an Android resource id, such as the R.mipmap icon that moreItem sets.
     */
    private int iconSource; //图标资源
    private String iconFileName;
    private String iconUrl;
    private String webAddress;
    /**
     * For the GZAP, BPLY and ZUOYE built-in modules, BuildInModuleMan passes this value as the
     * module's host before opening its screen.
     */
    private String pkdAddress;
    private String version; //版本
    private String buildInTag; //内置唯一标识
    /**
     * Marked transient, so serialization that honors the keyword leaves the decoded bitmap out;
     * after such a round trip the field is null and must be set again.
     */
    private transient Bitmap iconBitmap;
    private int editStatus = 0;
    /**
     * Starts at 0 and changes only through setMsgCount.
     */
    private int msgCount = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getIntegMode() {
        return integMode;
    }

    public void setIntegMode(int integMode) {
        this.integMode = integMode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconSource() {
        return iconSource;
    }

    public void setIconSource(int iconSource) {
        this.iconSource = iconSource;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getWebAddress() {
        return webAddress;
    }

    public void setWebAddress(String webAddress) {
        this.webAddress = webAddress;
    }

    public String getPkdAddress() {
        return pkdAddress;
    }

    public void setPkdAddress(String pkdAddress) {
        this.pkdAddress = pkdAddress;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBuildInTag() {
        return buildInTag;
    }

    public void setBuildInTag(String buildInTag) {
        this.buildInTag = buildInTag;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public int getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }
}
