/*
 * Holds the app-wide server configuration as a single enum instance. init picks a server-list URL
 * and a version-check URL from the build's compiled package constant, restores the saved server
 * choice and sets the HTTP user agent. It must run before the load methods, which use those URLs
 * and the stored Application for toasts. loadRemoteServer downloads the server list into
 * BschStorage, getRemoteServer and getSelectedServer read it back, and checkServerSelected or the
 * selection dialog store the chosen server id. loadDynaConfig then fetches that server's dynamic
 * config and caches its raw bytes, and parseDynaConfig pushes its addresses into BschAutho and
 * ApplicationEnum; the getters here read the same object and fall back when nothing is loaded.
 */
package com.elterel.elterel.common;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.common.model.DynaConfig;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.RemoteServer;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.util.StringUtils;
import com.elterel.utils.BschCallback;
import com.elterel.utils.DeviceUtils;
import com.elterel.utils.crypt.DCryptor;
import com.elterel.utils.http.DHttp;

import java.util.List;

/**
 * Single-instance enum, so every field below is shared process-wide through Inst.
 */
public enum Config {
    Inst;

    /**
     * Set by init and used as the context for failure toasts; null until init runs.
     */
    private Application application;

    public final static String ELTEREL_PKG_NAME = "com.elterel.elterel";

    public final static String TXDD_PKG_NAME = "com.elterel.elterel.txdd";

    public final static String KH_PKG_NAME = "com.elterel.elterel.kh";

    public final static String PH_PKG_NAME = "com.elterel.elterel.ph";

    public final static String SS_PKG_NAME = "com.elterel.elterel.ss";

    public final static String HA_PKG_NAME = "com.elterel.elterel.ha";

    public final static String HYZX_PKG_NAME = "com.elterel.elterel.hyzx";

    public final static String JP_PKG_NAME = "com.elterel.elterel.jp";

    public final static String FDZX_PKG_NAME = "com.elterel.elterel.fdzx";

    public final static String LCYH_PKG_NAME = "com.elterel.elterel.lcyh";

    public final static String HS_PKG_NAME = "com.elterel.hy.wsl.hsedu";

    public final static String TX_PKG_NAME = "com.elterel.hy.wsl.txedu";

    // 当前构建的包名
    private final static String PKG_NAME = "com.elterel.hy.wsl.txedu";

    /**
     * URL that returns the JSON array of selectable servers; chosen in init and fetched by
     * loadRemoteServer.
     */
    private String serviceUrl;

    /**
     * Chosen in init alongside serviceUrl and only exposed through getVersionInfoUrl.
     */
    private String versionInfoUrl;

    /**
     * Each isXxx check compares the compiled PKG_NAME with one distinct constant, so at most one
     * of them is true per build; when none is, init takes its final else branch.
     */
    public boolean isTxdd() {return PKG_NAME.equals(TXDD_PKG_NAME);}

    public boolean isKh() {return PKG_NAME.equals(KH_PKG_NAME);}

    public boolean isPh() {return PKG_NAME.equals(PH_PKG_NAME);}

    public boolean isElterel() {return PKG_NAME.equals(ELTEREL_PKG_NAME);}

    public boolean isHs() {return PKG_NAME.equals(HS_PKG_NAME);}

    public boolean isTx() {return PKG_NAME.equals(TX_PKG_NAME);}

    public boolean isSs() {return PKG_NAME.equals(SS_PKG_NAME);}

    public boolean isHyzx() {return PKG_NAME.equals(HYZX_PKG_NAME);}

    public boolean isFdzx() {return PKG_NAME.equals(FDZX_PKG_NAME);}

    public boolean isLcyh() {return PKG_NAME.equals(LCYH_PKG_NAME);}

    public boolean isHa(){return PKG_NAME.equals(HA_PKG_NAME);}

    public boolean isJp() {return PKG_NAME.equals(JP_PKG_NAME);}

    /**
     * Last parsed dynamic config; null until a cached or downloaded config parses, which is why
     * each getter below supplies its own fallback.
     */
    private DynaConfig dynaConfig;

    /**
     * Branches are tried in order against PKG_NAME; with PKG_NAME equal to TX_PKG_NAME, the isTx
     * branch sets both URLs. Nothing here reaches the network, but loadRemoteServer and
     * loadDynaConfig depend on what is set here.
     */
    public void init(Application application) {
        this.application = application;

        BschBroadcastManager.Inst.reg(this);

        if (isTxdd()) {
            serviceUrl = "http://base.district-a.example/config/service";
            versionInfoUrl = "http://base.district-a.example/config/adr_ver_com.elterel.elterel.txdd";
        } else if (isKh()) {
            serviceUrl = "http://base.district-b.example/config/service";
            versionInfoUrl = "http://base.district-b.example/config/adr_ver_com.elterel.elterel.kh";
        } else if (isPh()) {
            serviceUrl = "http://base.district-c.example/config/service";
            versionInfoUrl = "http://base.district-c.example/config/adr_ver_com.elterel.elterel.ph";
        } else if (isHs()) {
            serviceUrl = "http://base.district-d.example/config/service";
            versionInfoUrl = "http://base.district-d.example/config/adr_ver_com.elterel.hy.wsl.hsedu";
        } else if (isTx()) {
            serviceUrl = "http://base.district-a.example/config/service";
            versionInfoUrl = "http://base.district-a.example/config/adr_ver_com.elterel.hy.wsl.txedu";
        } else if (isSs()) {
            serviceUrl = "http://base.district-e.example/config/service";
            versionInfoUrl = "http://base.district-e.example/config/adr_ver_com.elterel.elterel.ss";
        } else if (isHyzx()) {
            serviceUrl = "http://203.0.113.10/config/service";
            versionInfoUrl = "http://203.0.113.10/config/adr_ver_com.elterel.elterel.hyzx";
        } else if (isFdzx()) {
            serviceUrl = "http://school-f.vendor.example/config/service";
            versionInfoUrl = "http://school-f.vendor.example/config/adr_ver_com.elterel.elterel.fdzx";
        } else if (isLcyh()) {
            serviceUrl = "http://school-y.vendor.example/config/service";
            versionInfoUrl = "http://school-y.vendor.example/config/adr_ver_com.elterel.elterel.lcyh";
        } else if (isHa()) {
            serviceUrl = "http://school-h.vendor.example/config/service";
            versionInfoUrl = "http://school-h.vendor.example/config/adr_ver_com.elterel.elterel.ha";
        } else if (isJp()) {
            serviceUrl = "http://base.district-j.example/config/service";
            versionInfoUrl = "http://base.district-j.example/config/adr_ver_com.elterel.elterel.jp";
        } else {
            serviceUrl = "http://base.vendor.example/config/service";
            versionInfoUrl = "http://base.vendor.example/config/adr_ver_com.elterel.elterel";
        }

        // Copies the persisted server id into BschAutho, so authentication uses the server the
        // user picked in an earlier session.
        BschAutho.Inst.setSelectedServerId(BschStorage.Inst.getSelectedRemoteServer());
        // The field is static, so every DHttp instance created afterwards sends this agent string.
        DHttp.userAgent = httpUserAgent();
    }

    /**
     * Returns an empty string rather than null when no config has been parsed.
     */
    public String getSsoAddr() {
        if (dynaConfig != null) {
            return dynaConfig.getSsoAddr();
        }

        return "";
    }

    public String getBschBaseAddr() {
        if (dynaConfig != null) {
            return dynaConfig.getBschBaseAddr();
        }

        return "";
    }

    public String getVersionInfoUrl() {
        return versionInfoUrl;
    }

    /**
     * Null, not an empty list, when no config is loaded, so callers must check for it.
     */
    public List<Integer> getParentHomeApp() {
        if (dynaConfig != null) {
            return dynaConfig.getParentHomeApp();
        }

        return null;
    }

    public String getImServerHost() {
        if (dynaConfig != null) {
            return dynaConfig.getImServerHost();
        }

        return null;
    }

    /**
     * Falls back to port 80 when no config has been loaded.
     */
    public int getImServerPort() {
        if (dynaConfig != null) {
            return dynaConfig.getImServerPort();
        }

        return 80;
    }

    public String getImUrl() {
        if (dynaConfig != null) {
            return dynaConfig.getImUrl();
        }

        return null;
    }

    /**
     * Produces "2|<process name>|<version name>". For example, process name p and version 1.2.3
     * give "2|p|1.2.3". The leading 2 is the same value as Service.CLIENT_OS.
     */
    public String httpUserAgent() {
        StringBuilder s = new StringBuilder();
        s.append("2|").append(DeviceUtils.getAppProcessName(BschApplication.inst(), DeviceUtils.getAppProcessId()))
                .append("|").append(DeviceUtils.getVersionName(BschApplication.inst()));

        return s.toString();
    }

    /**
     * Overload that reports through the callback only when no cached config exists.
     */
    public boolean loadDynaConfig(BschCallback callBack) {
        return loadDynaConfig(callBack, false);
    }

    /**
     * Returns true at once when a cached config existed and was applied, so the caller can
     * continue with it while the download refreshes the cache in the background. The callback
     * receives 0 on success or -1 on failure, but only when forceLoad is set or there was no
     * cache. For example, with a cache present and forceLoad false, it is never called.
     */
    public boolean loadDynaConfig(BschCallback callBack, boolean forceLoad) {
        try {
            // getSelectedServer returns null when no list or no matching id is stored; the
            // exception this raises is caught below and yields false without a toast.
            String configAddr = getSelectedServer().getConfigAddr();
            if (configAddr == null || configAddr.isEmpty()) {
                Toast.makeText(application, "获取服务器配置失败", Toast.LENGTH_LONG).show();
                return false;
            }

            // Applying the cached copy first lets the getters return usable addresses before the
            // network reply arrives.
            byte[] oldConfig = BschStorage.Inst.getDynaConfig();
            if (oldConfig != null) {
                parseDynaConfig(oldConfig);
            }

            new DHttp().get(configAddr, response -> {
                try {
                    if (response.getRespCode() == 200) {
                        byte[] configData = response.getData();

                        // A new non-null reference after parsing shows that the downloaded body
                        // decoded and parsed. Any other outcome is treated as an unusable
                        // download.
                        DynaConfig before = dynaConfig;
                        parseDynaConfig(configData);

                        if (dynaConfig != null && dynaConfig != before) {
                            // The raw bytes are stored as received, still encrypted if they
                            // arrived that way, and parseDynaConfig decrypts them again on later
                            // loads.
                            BschStorage.Inst.saveDynaConfig(configData);

                            if (forceLoad || oldConfig == null) {
                                callBack.callback(0);
                            }
                            return;
                        }

                        // Restores the previous object and re-applies the cached bytes, so
                        // BschAutho and ApplicationEnum again hold the old addresses instead of
                        // anything the failed parse pushed.
                        dynaConfig = before;
                        parseDynaConfig(oldConfig);
                    }

                    // Reached on a non-200 status or an unusable body.
                    if (forceLoad || oldConfig == null) {
                        callBack.callback(-1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, null);

            // The callback runs later, on the HTTP reply; this value only tells whether cached
            // settings are already active.
            return oldConfig != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Accepts encrypted or plain bytes, with DCryptor deciding which. A null decryption result
     * returns without touching the current config. Any exception is only logged, and dynaConfig
     * keeps whatever value it had at the point of failure.
     */
    private void parseDynaConfig(byte[] data) {
        if (data == null) {
            return;
        }

        try {
            if (DCryptor.isEncrypted(data)) {
                data = DCryptor.decrypt(data);
            }

            if (data == null) {
                return;
            }

            String s = new String(data, 0, data.length, "utf-8");

            // If the JSON yields null, the field becomes null, and loadDynaConfig treats that as a
            // failed load.
            dynaConfig = JSONObject.parseObject(s, DynaConfig.class);

            // Runs after the field is set, so these getters hand the new addresses to the auth
            // module.
            BschAutho.Inst.setSsoAddr(getSsoAddr());
            BschAutho.Inst.setBschBaseAddr(getBschBaseAddr());

            ApplicationEnum.instance.setHomeSchHost(dynaConfig.getHomeSchHostV3());
            ApplicationEnum.instance.setWorkArrangeHost(dynaConfig.getBschBaseAddr());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads straight from storage; the id may not match any server in the current list.
     */
    public int getSelectedServerId() {
        return BschStorage.Inst.getSelectedRemoteServer();
    }

    /**
     * Linear search of the stored list by id. Returns null when no list is stored or no entry
     * matches, including before any server has been chosen.
     */
    public RemoteServer getSelectedServer() {
        int selectedServerId = BschStorage.Inst.getSelectedRemoteServer();
        List<RemoteServer> servers = getRemoteServer();
        if (servers == null) {
            return null;
        }

        for (RemoteServer item : servers) {
            if (item.getId() == selectedServerId) {
                return item;
            }
        }

        return null;
    }

    /**
     * Asynchronous; the callback gets a single Boolean that is true once the list has been stored.
     * Non-200 replies and exceptions report false and leave the previously stored list untouched.
     * A null callback is allowed.
     */
    public void loadRemoteServer(BschCallback callBack) {
        new DHttp().get(serviceUrl, response -> {
            try {
                if (response.getRespCode() == 200) {
                    // The stored bytes may already include the extra test server, so
                    // getRemoteServer sees it without further checks.
                    byte[] data = checkAddDebugServer(response.getData());
                    BschStorage.Inst.saveRemoteServer(data);

                    if (callBack != null) {
                        callBack.callback(true);
                    }
                } else {
                    if (callBack != null) {
                        callBack.callback(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (callBack != null) {
                    callBack.callback(false);
                }
            }
        }, null);
    }

    /**
     * Only the build with ELTEREL_PKG_NAME is affected, and the third dot-separated part of the
     * version name decides. For example, 1.2.3 gives 3, which is odd, so a server with id 30 is
     * appended and the list is re-serialized. 1.2.4 or a two-part name such as 1.2 returns the
     * input unchanged. Any parse or encoding failure also returns the original bytes.
     */
    private byte[] checkAddDebugServer(byte[] data) {
        try {
            if (!isElterel()) { // 只有官方版支持
                return data;
            }

            String[] version = DeviceUtils.getVersionName(BschApplication.inst()).split("\\.");
            if (version.length < 3) {
                return data;
            }

            int val = Integer.parseInt(version[2]);
            if (val % 2 != 0) { // 奇数版本自动添加内部服务器
                String s = new String(data, "utf-8");
                List<RemoteServer> list = JSONArray.parseArray(s, RemoteServer.class);

                RemoteServer server = new RemoteServer();
                server.setId(30);
                server.setTitle("内部测试");
                server.setConfigAddr("http://basedebug.vendor.example/config/config_debug");

                list.add(server);

                return JSON.toJSONString(list).getBytes("utf-8");
            }

            return data;
        } catch (Exception e) {
            return data;
        }
    }

    /**
     * Reads the stored bytes on every call, so a list saved by loadRemoteServer shows up
     * immediately. Returns null when nothing is stored or the JSON fails to parse.
     */
    public List<RemoteServer> getRemoteServer() {
        byte[] data = BschStorage.Inst.getRemoteServer();

        if (data == null) {
            return null;
        }

        try {
            String s = new String(data, 0, data.length, "utf-8");
            // Strips carriage returns, newlines and tabs before parsing, including any inside
            // string values.
            s = s.replaceAll("[\r\n\t]", "");

            return JSONArray.parseArray(s, RemoteServer.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true synchronously when a server with a non-empty config address is already
     * selected. Otherwise it returns false and refetches the list. A single server is then
     * selected automatically and the callback runs with no arguments, while several servers open
     * the selection dialog. A failed or empty list only shows a toast, and the callback never
     * runs.
     */
    public boolean checkServerSelected(Activity activity, BschCallback callback) {
        RemoteServer server = getSelectedServer();
        if (server != null && StringUtils.isNotEmpty(server.getConfigAddr())) {
            return true;
        }

        loadRemoteServer(objects -> {
            // objects[0] is the Boolean passed by loadRemoteServer.
            if (!(Boolean) objects[0]) {
                Toast.makeText(application, "获取服务器配置失败", Toast.LENGTH_LONG).show();

                return;
            }

            List<RemoteServer> servers = getRemoteServer();

            if (servers == null || servers.isEmpty()) {
                Toast.makeText(application, "获取服务器配置失败", Toast.LENGTH_LONG).show();

                return;
            }

            if (servers.size() == 1) {
                RemoteServer server1 = servers.get(0);
                BschStorage.Inst.saveSelectedRemoteServer(server1.getId());
                // Re-reads the id from storage, so BschAutho gets exactly what was persisted.
                BschAutho.Inst.setSelectedServerId(BschStorage.Inst.getSelectedRemoteServer());

                callback.callback();
            } else if (servers.size() > 1) {
                showSelecteServerDlg(activity, callback);
            }
        });

        return false;
    }

    /**
     * Expects a stored server list. The current selection is preselected, or the first entry when
     * the stored id matches none. Tapping an entry persists its id, updates BschAutho and then
     * runs the callback.
     */
    public void showSelecteServerDlg(Activity activity, BschCallback bschCallback) {
        int selectedServerId = BschStorage.Inst.getSelectedRemoteServer();
        final List<RemoteServer> servers = getRemoteServer();

        String[] values = new String[servers.size()];
        int selectedIndex = 0;
        for (int i = 0; i < servers.size(); ++i) {
            RemoteServer server = servers.get(i);
            values[i] = server.getTitle();
            // Null titles become empty strings, so every row gets a non-null label.
            if (values[i] == null) {
                values[i] = "";
            }
            if (server.getId() == selectedServerId) {
                selectedIndex = i;
            }
        }

        AlertDialog dlg = new AlertDialog.Builder(activity)
                .setTitle("选择服务器")
                .setSingleChoiceItems(values, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        RemoteServer server = servers.get(which);
                        BschStorage.Inst.saveSelectedRemoteServer(server.getId());
                        BschAutho.Inst.setSelectedServerId(BschStorage.Inst.getSelectedRemoteServer());

                        bschCallback.callback();
                    }
                }).create();

        dlg.show();
    }
}
