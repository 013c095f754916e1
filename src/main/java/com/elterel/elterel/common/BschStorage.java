/*
 * Stores app settings and cached server data in one private SharedPreferences file, and gives out
 * paths for cache folders on external storage. Each public save/load pair builds a key and turns
 * the value into bytes: JSON for lists, raw bytes otherwise. The bytes may go through DCryptor,
 * are hex-encoded and are stored as a string; loading runs the same steps in reverse. Keys for
 * role-specific data join the selected server id with the current role's school and user ids, so
 * each server and role keeps its own copy. Reads catch their own failures and fall back to an
 * empty list, null or a default instead of throwing.
 */
package com.elterel.elterel.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.common.model.ClassInfo;
import com.elterel.elterel.common.model.ClassUser;
import com.elterel.elterel.module.model.ModuleCategoryItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.utils.Utils;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.bschautho.UserSysRole;
import com.elterel.modules.util.MyUtil;
import com.elterel.utils.BschCallback;
import com.elterel.utils.BschLog;
import com.elterel.utils.BschUtils;
import com.elterel.utils.crypt.DCryptor;
import com.elterel.utils.crypt.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Single-element enum used as the process-wide instance; callers reach every method through Inst.
 */
public enum BschStorage {
    Inst;

    /**
     * Name of the one preferences file that every read, write and delete below opens in private
     * mode.
     */
    private static final String PREFERENCES_NAME = "Elterel";

    private static final String VERSION_INFO_KEY = "_bsch_version_info_";
    private static final String USER_SKIP_VERSION_KEY = "_bsch_user_skip_ver_";
    private static final String SYS_MOD_DATA_KEY = "_elterel_sys_mod_data_";
    private static final String START_PAGE_DATA_KEY = "_bsch_start_page_";
    private static final String TOP_SCROLL_DATA_KEY = "_bsch_top_scroll_";
    private static final String MODULE_DATA_KEY = "_elterel_module_data_";
    private static final String SELECTED_MODULE_DATA_KEY = "_elterel_selected_module_data_";
    private static final String TEACHING_CLASS_KEY = "_elterel_teaching_class_";
    private static final String STUDENT_CLASS_KEY = "_elterel_student_class_";
    private static final String CLASS_TEACHER_KEY = "_elterel_class_teacher_";
    private static final String CLASS_PARENT_KEY = "_elterel_class_parent_v2_";

    private static final String DYNA_CONFIG_KEY = "_bsch_dyna_config_";
    private static final String REMOTE_SERVER_KEY = "_bsch_autho_remote_server_";
    private static final String SELECT_REMOTE_SERVER_KEY = "_bsch_autho_select_remote_server_";

    /**
     * In-memory copy of the selected remote server id, filled by saveSelectedRemoteServer or by
     * the first positive value read back from preferences.
     */
    private int mServerId = 0;

    /**
     * Builds "serverId_userId" from the logged-in user, or returns null when no user info is
     * available.
     */
    private String serverUserKey()
    {
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        if (userBaseInfo == null)
            return null;
        return Config.Inst.getSelectedServerId() + "_" + userBaseInfo.getId();
    }

    /**
     * With no current role this falls back to school 0 and user 0, so role-scoped keys are still
     * built and never null; data written before a role is chosen is stored under the "0_0" suffix.
     */
    private String serverRoleKey()
    {
        UserSysRole curRole = BschAutho.Inst.getCurRole();
        if (curRole == null)
            return serverRoleKey(0, 0);
        return serverRoleKey(curRole.getSchId(), curRole.getUserId());
    }

    /**
     * Example: selected server 2, school 10, user 55 gives "2_10_55", which the key builders below
     * append to their prefix.
     */
    private String serverRoleKey(int schId, int userId)
    {
        return Config.Inst.getSelectedServerId() + "_" + schId + "_" + userId;
    }

    public void saveDynaConfig(byte[] data)
    {
        saveBytes(DYNA_CONFIG_KEY, data, true);
    }
    public byte[] getDynaConfig()
    {
        return getBytes(DYNA_CONFIG_KEY, true);
    }

    public void saveVersionInfo(byte[] data)
    {
        saveBytes(VERSION_INFO_KEY, data, true);
    }

    public byte[] getVersionInfo()
    {
        return getBytes(VERSION_INFO_KEY, true);
    }

    public void saveSkipVersion(boolean skipVersion)
    {
        saveBool(USER_SKIP_VERSION_KEY, skipVersion);
    }

    /**
     * Returns false when the flag was never saved or the preferences could not be read.
     */
    public boolean getSkipVersion()
    {
        return getBool(USER_SKIP_VERSION_KEY);
    }

    /**
     * Module data key for the current role, for example MODULE_DATA_KEY followed by "2_10_55".
     */
    private String moduleDataKey()
    {
        String roleKey = serverRoleKey();
        if (roleKey == null)
            return null;
        return MODULE_DATA_KEY + roleKey;
    }

    private String moduleDataKey(int schId, int userId)
    {
        String roleKey = serverRoleKey(schId, userId);
        if (roleKey == null)
            return null;
        return MODULE_DATA_KEY + roleKey;
    }

    /**
     * A null or empty list removes the stored entry instead of writing "[]", so a later
     * loadMyModule returns a fresh empty list either way.
     */
    public void saveMyModule(List<ModuleCategoryItem> data)
    {
        try {
            String dataKey = moduleDataKey();
            if (dataKey == null) return;
            if (Utils.isEmpty(data)) {
                delete(dataKey);
            } else {
                // With circular-reference detection off, fastjson writes an object that appears
                // more than once in full each time, so the stored text parses back without "$ref"
                // markers.
                String moduleString = JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
                saveBytes(dataKey, moduleString.getBytes(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ModuleCategoryItem> loadMyModule() {
        try {
            String dataKey = moduleDataKey();
            if (dataKey == null) return new ArrayList<>();
            byte[] data = getBytes(dataKey, true);
            if (data == null)
                return new ArrayList<>();
            // Decoded with the platform default charset, the same charset String.getBytes used
            // when the list was saved.
            String jsonStr = new String(data);
            return JSONArray.parseArray(jsonStr, ModuleCategoryItem.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Same as loadMyModule but keyed by the given school and user ids under the selected server,
     * so a caller can read module data saved for a role other than the current one.
     */
    public List<ModuleCategoryItem> loadMyModule(int schId, int userId) {
        try {
            String dataKey = moduleDataKey(schId, userId);
            if (dataKey == null) return new ArrayList<>();
            byte[] data = getBytes(dataKey, true);
            if (data == null)
                return new ArrayList<>();
            String jsonStr = new String(data);
            return JSONArray.parseArray(jsonStr, ModuleCategoryItem.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * System module data is scoped by server id only, so every role and user on the same server
     * shares this entry.
     */
    private String sysModDataKey() {
        return SYS_MOD_DATA_KEY + "_" + Config.Inst.getSelectedServerId();
    }

    public void saveSysMod(List<ModuleItem> data)
    {
        try {
            if (Utils.isEmpty(data)) {
                delete(sysModDataKey());
            } else {
                String moduleString = JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
                saveBytes(sysModDataKey(), moduleString.getBytes(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ModuleItem> loadSysMod()
    {
        try {
            byte[] data = getBytes(sysModDataKey(), true);
            if (data == null)
                return new ArrayList<>();
            String jsonStr = new String(data);
            // Logs the whole decrypted JSON on every load.
            BschLog.logi("loadSysMod:"+jsonStr);

            return JSONArray.parseArray(jsonStr, ModuleItem.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private String seledMmoduleDataKey()
    {
        String roleKey = serverRoleKey();
        if (roleKey == null)
            return null;
        return SELECTED_MODULE_DATA_KEY + roleKey;
    }

    /**
     * Stores the ids as one comma-joined string, for example [3, 7, 12] becomes "3,7,12". A null
     * or empty list returns at once, so the earlier selection stays stored.
     */
    public void saveMySeledModule(List<Integer> data)
    {
        if (data == null || data.isEmpty()) return;
        String dataKey = seledMmoduleDataKey();
        if (dataKey == null) return;
        try {
            StringBuilder selecteds = new StringBuilder();
            for (Integer seled : data) {
                if (selecteds.length() > 0) selecteds.append(",");
                selecteds.append(seled);
            }
            saveString(dataKey, selecteds.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the list loaders above, this returns null rather than an empty list when there is no
     * key, nothing stored, or the stored text fails to parse.
     */
    public List<Integer> loadMySeledModule()
    {
        try {
            String dataKey = seledMmoduleDataKey();
            if (dataKey == null) return null;
            String seledStr = getString(dataKey);
            if (seledStr == null || seledStr.isEmpty()) return null;
            List<Integer> seleds = new ArrayList<>();
            String[] splited = seledStr.split(",");
            for (String spited : splited) {
                // Any piece that is not a valid integer throws, and the empty catch turns the
                // whole result into null rather than a partial list.
                seleds.add(Integer.parseInt(spited));
            }
            return seleds;
        } catch (Exception e) {
        }
        return null;
    }

    private String teachingClassKey()
    {
        String roleKey = serverRoleKey();
        if (roleKey == null) return null;
        return TEACHING_CLASS_KEY + roleKey;
    }

    public void saveTeachingClass(List<ClassInfo> data)
    {
        try {
            String dataKey = teachingClassKey();
            if (dataKey == null) return;
            if (Utils.isEmpty(data)) {
                delete(dataKey);
            } else {
                String jsonStr = JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
                saveBytes(dataKey, jsonStr.getBytes(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ClassInfo> loadTeachingClass()
    {
        try {
            String dataKey = teachingClassKey();
            if (dataKey == null) return new ArrayList<>();
            byte[] data = getBytes(dataKey, true);
            if (data == null)
                return new ArrayList<>();
            String jsonStr = new String(data);
            return JSONArray.parseArray(jsonStr, ClassInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private String studentClassKey()
    {
        String roleKey = serverRoleKey();
        if (roleKey == null) return null;
        return STUDENT_CLASS_KEY + roleKey;
    }

    public void saveStudentClass(List<ClassInfo> data)
    {
        try {
            String dataKey = studentClassKey();
            if (dataKey == null) return;
            if (Utils.isEmpty(data)) {
                delete(dataKey);
            } else {
                String jsonStr = JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
                saveBytes(dataKey, jsonStr.getBytes(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ClassInfo> loadStudentClass()
    {
        try {
            String dataKey = studentClassKey();
            if (dataKey == null) return new ArrayList<>();
            byte[] data = getBytes(dataKey, true);
            if (data == null)
                return new ArrayList<>();
            String jsonStr = new String(data);
            return JSONArray.parseArray(jsonStr, ClassInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Teacher lists are stored per class, for example role key "2_10_55" and class 8 give
     * CLASS_TEACHER_KEY + "2_10_55_8".
     */
    private String classTeacherKey(int classId)
    {
        String roleKey = serverRoleKey();
        if (roleKey == null) return null;
        return CLASS_TEACHER_KEY + roleKey + "_" + classId;
    }

    public void saveClassTeacher(List<ClassUser> data, int classId)
    {
        try {
            String dataKey = classTeacherKey(classId);
            if (dataKey == null) return;
            if (Utils.isEmpty(data)) {
                delete(dataKey);
            } else {
                String jsonStr = JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
                saveBytes(dataKey, jsonStr.getBytes(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ClassUser> loadClassTeacher(int classId)
    {
        try {
            String dataKey = classTeacherKey(classId);
            if (dataKey == null) return new ArrayList<>();
            byte[] data = getBytes(dataKey, true);
            if (data == null)
                return new ArrayList<>();
            String jsonStr = new String(data);
            return JSONArray.parseArray(jsonStr, ClassUser.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Same layout as the teacher key but with its own prefix, so a class's parent list and teacher
     * list never overwrite each other.
     */
    private String classParentKey(int classId)
    {
        String roleKey = serverRoleKey();
        if (roleKey == null) return null;
        return CLASS_PARENT_KEY + roleKey + "_" + classId;
    }

    public void saveClassParent(List<ClassUser> data, int classId)
    {
        try {
            String dataKey = classParentKey(classId);
            if (dataKey == null) return;
            if (Utils.isEmpty(data)) {
                delete(dataKey);
            } else {
                String jsonStr = JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
                saveBytes(dataKey, jsonStr.getBytes(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ClassUser> loadClassParent(int classId)
    {
        try {
            String dataKey = classParentKey(classId);
            if (dataKey == null) return new ArrayList<>();
            byte[] data = getBytes(dataKey, true);
            if (data == null)
                return new ArrayList<>();
            String jsonStr = new String(data);
            return JSONArray.parseArray(jsonStr, ClassUser.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private String topScrollKey()
    {
        String roleKey = serverRoleKey();
        if (roleKey == null) return null;
        return TOP_SCROLL_DATA_KEY + roleKey;
    }

    /**
     * Stored without encryption. Because saveBytes ignores null or empty data, passing an empty
     * array leaves the previous banner data in place.
     */
    public void saveTopScroll(byte[] data)
    {
        saveBytes(topScrollKey(), data, false);
    }

    public byte[] getTopScroll()
    {
        return getBytes(topScrollKey(), false);
    }

    private String startPageKey()
    {
        String roleKey = serverRoleKey();
        if (roleKey == null) return null;
        return START_PAGE_DATA_KEY + roleKey;
    }

    /**
     * Also unencrypted and role-scoped. An empty array does not clear the saved start page, for
     * the same reason as saveTopScroll.
     */
    public void saveStartPage(byte[] data)
    {
        saveBytes(startPageKey(), data, false);
    }

    public byte[] getStartPage()
    {
        return getBytes(startPageKey(), false);
    }

    /**
     * Shared writer for all byte payloads: null or empty data is ignored, otherwise the bytes are
     * encrypted when asked and stored as a hex string.
     */
    private void saveBytes(String key, byte[] data, boolean encrypt)
    {
        if (data == null || data.length == 0) return;
        try {
            // Hex-encoding lets arbitrary bytes, including encrypted output, be kept as a
            // SharedPreferences string.
            saveString(key, BschUtils.bytesToHexString(encrypt ? DCryptor.encrypt(data) : data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The encrypt flag must match the one used when the key was saved; decrypting plain bytes, or
     * skipping decryption, returns data the JSON parsers cannot read. Returns null when the key is
     * absent or any step throws.
     */
    private byte[] getBytes(String key, boolean encrypt)
    {
        try {
            String hexStr = getString(key);
            if (hexStr == null) return null;
            byte[] data = BschUtils.hexStringToBytes(hexStr);
            return encrypt ? DCryptor.decrypt(data) : data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null values are skipped rather than stored. apply updates the in-memory preferences at once
     * and writes to disk in the background, so a read right after a save already sees the new
     * value.
     */
    private void saveString(String key, String data)
    {
        if (data == null) return;
        try {
            SharedPreferences sp = BschApplication.inst().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, data);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getString(String key)
    {
        try {
            SharedPreferences sp = BschApplication.inst().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            return sp.getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void saveBool(String key, boolean data)
    {
        try {
            SharedPreferences sp = BschApplication.inst().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, data);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing keys read as false, and so do failures to open the preferences.
     */
    private boolean getBool(String key)
    {
        try {
            SharedPreferences sp = BschApplication.inst().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            return sp.getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void saveInt(String key, int data)
    {
        try {
            SharedPreferences sp = BschApplication.inst().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, data);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when the key was never written and -2 when reading throws, so callers can tell
     * both cases apart from a stored non-negative id.
     */
    private int getInt(String key)
    {
        try {
            SharedPreferences sp = BschApplication.inst().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            return sp.getInt(key, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -2;
    }

    /**
     * Removes the key entirely, so later getString calls return null and the loaders take their
     * empty-result path.
     */
    private void delete(String key)
    {
        try {
            SharedPreferences sp = BschApplication.inst().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a trailing separator when one is missing, so callers can append a file name directly.
     */
    public String getFilesDir()
    {
        String extFilesDir = BschApplication.inst().getExternalFilesDir("").toString();
        if (extFilesDir != null && !extFilesDir.endsWith(File.separator))
            return extFilesDir + File.separator;
        return extFilesDir;
    }

    /**
     * Root for the cache folders below: the app-specific Downloads folder on external storage,
     * always ending in a separator when non-null.
     */
    public String getDataRootDir()
    {
        String extRootDir = BschApplication.inst().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
        if (extRootDir != null && !extRootDir.endsWith(File.separator))
            return extRootDir + File.separator;
        return extRootDir;
    }

    /**
     * mkdir creates only this last level; its parent is the app's external Downloads folder that
     * getDataRootDir resolves.
     */
    public String getModuleIconDir()
    {
        String iconDir = getDataRootDir() + "ModuleIcon" + File.separator;
        File dirFile = new File(iconDir);
        if (!dirFile.exists())
            dirFile.mkdir();
        return iconDir;
    }

    public String getImageCacheDir()
    {
        String imgDir = getDataRootDir() + "ImageCache" + File.separator;
        File dirFile = new File(imgDir);
        if (!dirFile.exists())
            dirFile.mkdir();
        return imgDir;
    }

    public String getCacheDir()
    {
        String cacheDir = getDataRootDir() + "Cache" + File.separator;
        File dirFile = new File(cacheDir);
        if (!dirFile.exists())
            dirFile.mkdir();
        return cacheDir;
    }

    /**
     * Runs on a new thread and reports through the callback from that thread, not the caller's.
     * Fetching each folder path recreates the folder if it is missing before it is emptied.
     */
    public void cleanCache(BschCallback callback)
    {
        new Thread(() -> {
            try {
                deleteFile(new File(getImageCacheDir()));
                deleteFile(new File(getCacheDir()));
                deleteFile(new File(getModuleIconDir()));
                MyUtil.clearCache();
                // true is reported only after all three folders and MyUtil's cache have been
                // cleared; any exception on the way reports false.
                callback.callback(true);
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(false);
            }
        }).start();
    }

    /**
     * Recurses into folders but deletes only regular files, so the folder tree itself stays in
     * place after cleaning.
     */
    private void deleteFile(File file)
    {
        if (!file.exists())
            return;
        if (file.isDirectory()) {
            for (File sonFile : file.listFiles())
                deleteFile(sonFile);
        } else {
            file.delete();
        }
    }

    /**
     * The cached file name is the MD5 of the URL inside the module icon folder, so the same URL
     * always maps to the same file.
     */
    public String appIconUrlCacheName(String url)
    {
        return BschStorage.Inst.getModuleIconDir() + MD5Util.getMD5String(url);
    }

    /**
     * Same naming as appIconUrlCacheName, but inside the image cache folder, which cleanCache also
     * empties.
     */
    public String imageUrlCacheName(String url)
    {
        return BschStorage.Inst.getImageCacheDir() + MD5Util.getMD5String(url);
    }

    /**
     * Shared public Downloads folder on external storage, outside the app's private area, with a
     * trailing separator added.
     */
    public String getShareDownloadDir()
    {
        String dlFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        if (dlFileDir != null && !dlFileDir.endsWith(File.separator))
            return dlFileDir + File.separator;
        return dlFileDir;
    }

    /**
     * Remote server list bytes are stored encrypted under a fixed key, not scoped by server or
     * role.
     */
    public void saveRemoteServer(byte[] data)
    {
        saveBytes(REMOTE_SERVER_KEY, data, true);
    }
    public byte[] getRemoteServer()
    {
        return getBytes(REMOTE_SERVER_KEY, true);
    }

    /**
     * Updates the in-memory copy first, so later reads skip preferences even before apply has
     * reached disk.
     */
    public void saveSelectedRemoteServer(int serverId)
    {
        mServerId = serverId;
        saveInt(SELECT_REMOTE_SERVER_KEY, serverId);
    }
    /**
     * Only a positive id is cached. A stored 0, a missing key (-1) or a read failure (-2) is
     * returned as is, and preferences are read again on the next call.
     */
    public int getSelectedRemoteServer()
    {
        if (mServerId > 0) return mServerId;
        mServerId = getInt(SELECT_REMOTE_SERVER_KEY);
        return mServerId;
    }

}
