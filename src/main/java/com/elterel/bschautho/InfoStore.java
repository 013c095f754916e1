/*
 * Persists the login ticket, serialised user info, last login name, a cached server list and a
 * per-server, per-user selected role in one private SharedPreferences file. Every value passes
 * through saveBytes and getBytes, which encrypt with DCryptor and store the result as a hex
 * string. The ticket and user info are also cached in fields, so reads prefer memory and deletes
 * clear both. init must be given the Application first: until then, or once the weak reference is
 * cleared, writes are dropped and reads return null. Failures are printed and swallowed, so
 * callers see null or nothing happens.
 */
package com.elterel.bschautho;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elterel.utils.BschUtils;
import com.elterel.utils.crypt.DCryptor;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

/**
 * 存储器：
 *  负责TICKET 即自动登录信息的本地存储
 * */

enum InfoStore {
    Inst;

    private static final String PREFERENCES_NAME = "BschAutho";
    private static final String TICKET_KEY = "_bsch_autho_ticket_";
    private static final String USER_INFO_KEY = "_bsch_autho_user_info_";
    private static final String LAST_LOGIN_NAME_KEY = "_bsch_autho_last_login_name_";
    private static final String REMOTE_SERVER_KEY = "_bsch_autho_remote_server_";

    /**
     * Lazily filled from preferences by getTicket and cleared by deleteTicket.
     */
    private String mTicket;

    private UserBaseInfo mUserInfo;

    /**
     * Held weakly, so once it is collected getApplication returns null and all storage calls
     * become no-ops.
     */
    private WeakReference<Application> mApplication;

    public void init(Application application){
        mApplication = new WeakReference<>(application);
    }

    public Application getApplication(){
        if(mApplication == null)
            return null;
        return mApplication.get();
    }

    /**
     * 保存Ticket
     * */
    public void saveTicket(String ticket){
        // A null or empty ticket leaves both the cached and the stored ticket unchanged.
        if(ticket == null || ticket.isEmpty())
            return;
        mTicket = ticket;
        // Encoded with the platform default charset, matching the new String(data) decoding in
        // getTicket.
        saveBytes(TICKET_KEY, mTicket.getBytes());
    }

    /**
     * 获取保存的Ticket
     * */
    public String getTicket(){
        // Only a non-null cached ticket short-circuits; when nothing is stored, each call reads
        // preferences again.
        if(mTicket != null)
            return mTicket;
        byte[] data = getBytes(TICKET_KEY);
        if(data != null)
            mTicket = new String(data);
        else
            mTicket = null;
        return mTicket;
    }

    /**
     * 删除Ticket
     * */
    public void deleteTicket(){
        mTicket = null;
        delete(TICKET_KEY);
    }

    /**
     * 保存用户信息
     * */
    public void saveUserBaseInfo(UserBaseInfo userInfo){
        if(userInfo == null)
            return;
        // The field is set before serialising, so if serial throws, memory holds the new info
        // while preferences keep the old bytes.
        mUserInfo = userInfo;
        try {
            byte[] data = mUserInfo.serial();
            saveBytes(USER_INFO_KEY, data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取用户基本信息
     * */
    public UserBaseInfo getUserBaseInfo(){
        // Returns null both when nothing is stored and when decryption or unserialising fails.
        if(mUserInfo != null)
            return mUserInfo;
        try{
            byte[] data = getBytes(USER_INFO_KEY);
            if(data != null)
                mUserInfo = (UserBaseInfo) UserBaseInfo.unserial(data);
            return mUserInfo;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除用户基本信息
     * */
    public void deleteUserInfo(){
        mUserInfo = null;
        delete(USER_INFO_KEY);
    }

    /**
     * 更新保存的头像URL
     * @param picUrl 新的头像的URL
     * */
    public void updateProfilePicUrl(String picUrl){
        // Changes the object returned by getUserBaseInfo in place, so the cached copy is updated
        // too before it is written back.
        UserBaseInfo userInfo = getUserBaseInfo();
        userInfo.setProfilePicture(picUrl);
        try {
            saveBytes(USER_INFO_KEY, userInfo.serial());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 保存上次登录的登录名
     * @param loginName 登录名
     */
    public void saveLastLoginName(String loginName){
        saveString(LAST_LOGIN_NAME_KEY, loginName);
    }

    /**
     * 获取上次登录的登录名
     * @return loginName 登录名
     * */
    public String getLastLoginName(){
        return getString(LAST_LOGIN_NAME_KEY);
    }

    /**
     * 保存远程服务器信息，相当于缓存
     */
    public void saveRemoteServer(byte[] serverInfo){
        saveBytes(REMOTE_SERVER_KEY, serverInfo);
    }

    /**
     * 获取缓存的远程服务器
     * */
    public byte[] getRemoteServer(){
        return getBytes(REMOTE_SERVER_KEY);
    }

    /**
     * 选择的远程服务器
     * */
    private int mServerId = 0;

    public void saveSelectedRemoteServer(int serverId){
        mServerId = serverId;
    }

    public int getSelectedRemoteServer(){
        return mServerId;
    }

    /**
     * 当前角色的key
     * */
    private String curRoleKey(){
        UserBaseInfo userBaseInfo = getUserBaseInfo();
        if(userBaseInfo == null)
            return null;
        int serverId = getSelectedRemoteServer();
        // Without a selected server there is no key, so saving, loading and deleting the role all
        // do nothing.
        if(serverId == 0)
            return null;
        return "_bsch_autho_currole_" + getSelectedRemoteServer() + "_" + userBaseInfo.getId();
    }

    /**
     * 保存当前选中的角色，具体地址会影响这里
     * */
    public void saveCurRole(UserSysRole userSysRole){
        if(userSysRole == null)
            return;
        try {
            String curRoleKey = curRoleKey();
            if(curRoleKey == null)
                return;
            // Stored as fastjson text and read back with parseObject into UserSysRole in
            // loadCurRole.
            saveString(curRoleKey, JSON.toJSONString(userSysRole));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取保存的角色选择
     * */
    public UserSysRole loadCurRole(){
        try{
            String curRoleKey = curRoleKey();
            if(curRoleKey == null) {
                return null;
            }
            String json = getString(curRoleKey);
            if(json == null)
                return null;
            UserSysRole userSysRole = JSONObject.parseObject(json, UserSysRole.class);
            return userSysRole;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除保存的当前的角色信息
     * */
    public void deleteCurRole(){
        try {
            String curRoleKey = curRoleKey();
            if(curRoleKey == null)
                return;
            delete(curRoleKey);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Null or empty data is skipped, so writing an empty value never clears a key; only delete
     * removes one.
     */
    private void saveBytes(String key, byte[] bytes){
        if(bytes == null || bytes.length == 0)
            return;
        try {
            byte[] data = DCryptor.encrypt(bytes);
            // Encrypted bytes are turned into hex because SharedPreferences stores only strings.
            saveStringRaw(key, BschUtils.bytesToHexString(data));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private byte[] getBytes(String key){
        try{
            String hex = getStringRaw(key);
            if(hex == null)
                return null;
            byte[] data = BschUtils.hexStringToBytes(hex);
            // Data that DCryptor does not recognise as its own output is treated as absent.
            if(!DCryptor.isEncrypted(data))
                return null;
            byte[] decrypedData = DCryptor.decrypt(data);
            return decrypedData;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private void saveString(String key, String str){
        try {
            // Strings go through UTF-8, and getString decodes with the same charset.
            saveBytes(key, str.getBytes("utf-8"));
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }

    private String getString(String key){
        try{
            byte[] data = getBytes(key);
            // For a missing key data is null, the constructor throws, and the catch makes the
            // result null.
            return new String(data, "utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private void saveInt(String key, int value){
        try {
            saveString(key, "" + value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private int getInt(String key){
        try {
            String s = getString(key);
            return Integer.parseInt(s);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    private void saveStringRaw(String key, String value){
        try{
            if(getApplication() == null)
                return;
            if(value == null)
                return;
            // All keys share the private "BschAutho" preferences file.
            SharedPreferences sp = getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private String getStringRaw(String key){
        try{
            if(getApplication() == null)
                return null;
            SharedPreferences sp = getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            return sp.getString(key, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private void saveIntRaw(String key, int value){
        try {
            if(getApplication() == null)
                return;
            SharedPreferences sp = getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private int getIntRaw(String key){
        try{
            if(getApplication() == null)
                return 0;
            SharedPreferences sp = getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            return sp.getInt(key, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    private void delete(String key){
        try {
            if(getApplication() == null)
                return;
            SharedPreferences sp = getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
