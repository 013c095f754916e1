package com.elterel.hy.wsl.txedu.data;

import android.content.SharedPreferences;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * Reads the user from the handlers' answers and keeps it in the application's preferences, under
 * the keys BellSchApplication.getUserInfo reads.
 */
public class JsonParser {

    /** The user of a sign-in answer's "result" object; null when it is no object. */
    public static UserInfo parseUserInfo(String result) {
        JSONObject user;
        try {
            user = new JSONObject(result);
        } catch (JSONException e) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(user.optString("userid", null));
        userInfo.setUsername(user.optString("username", null));
        userInfo.setNusername(user.optString("nusername", null));
        userInfo.setUserType(user.optString("usertype", null));
        userInfo.setIsTandP(user.optString("isTandP", "False"));
        userInfo.setSchserid(user.optString("schserid", null));
        userInfo.setRealSchserid(user.optString("realschserid", user.optString("schserid", null)));
        userInfo.setOlderUserId(user.optString("olderuserid", null));
        userInfo.setSchname(user.optString("schname", null));
        userInfo.setClassId(user.optString("classid", null));
        userInfo.setClassName(user.optString("classname", null));
        userInfo.setTeaType(user.optString("teatype", null));
        userInfo.setTeaClassId(user.optString("teaclassid", null));
        userInfo.setRcToken(user.optString("rcToken", null));
        userInfo.setUserPhoto(user.optString("userphoto", null));
        userInfo.setDoname(user.optString("doname", null));
        userInfo.setUserSex(user.optString("usersex", null));
        userInfo.setUserEmail(user.optString("useremail", null));
        userInfo.setUserIntroduction(user.optString("userintroduce", null));
        userInfo.setClasscircleURL(user.optString("classcircleurl", ""));
        return userInfo;
    }

    public static void saveUserInfo(UserInfo userInfo) {
        BellSchApplication.getPreferences().edit()
                .putString("uname", userInfo.getUname())
                .putString("upassword", userInfo.getUpassword())
                .putString("username", userInfo.getUsername())
                .putString("nusername", userInfo.getNusername())
                .putString("rcToken", userInfo.getRcToken())
                .putString("userid", userInfo.getUserId())
                .putString("userphoto", userInfo.getUserPhoto())
                .putString("usertype", userInfo.getUserType())
                .putString("isTandP", userInfo.getIsTandP())
                .putString("schserid", userInfo.getSchserid())
                .putString("realschserid", userInfo.getRealSchserid())
                .putString("olderuserid", userInfo.getOlderUserId())
                .putString("userphonenum", userInfo.getUserPhoneNum())
                .putString("doname", userInfo.getDoname())
                .putString("schname", userInfo.getSchname())
                .putString("classid", userInfo.getClassId())
                .putString("classname", userInfo.getClassName())
                .putString("teatype", userInfo.getTeaType())
                .putString("teaclassid", userInfo.getTeaClassId())
                .putString("usersex", userInfo.getUserSex())
                .putString("useremail", userInfo.getUserEmail())
                .putString("userintroduce", userInfo.getUserIntroduction())
                .putString("classcircleurl", userInfo.getClasscircleURL())
                .commit();
    }

    /**
     * Stores the fields of the user-type answer's first entry (e.g. teatype, teaclassid, classid,
     * classname) over the signed-in user's.
     *
     * @param replace false keeps a field that is stored already
     */
    public static void loadUser(String response, boolean replace) throws JSONException {
        String list = ResponseParser.rows(response);
        if (list == null) {
            throw new JSONException("empty answer");
        }
        JSONArray entries = new JSONArray(list);
        if (entries.length() == 0) {
            return;
        }
        JSONObject entry = entries.getJSONObject(0);
        SharedPreferences preferences = BellSchApplication.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (replace || !preferences.contains(key)) {
                editor.putString(key, entry.getString(key));
            }
        }
        editor.commit();
    }

    /** The user-data answer's first entry stored over the signed-in user's fields. */
    public static void updateUserInfo(String response) throws JSONException {
        loadUser(response, true);
    }

    /**
     * The children of a children answer: AppData.children, the first the current child unless
     * one is chosen already (or the chosen one is no longer listed).
     */
    public static void parseStudentList(String response) throws JSONException {
        List<StuInfo> children = parseStuInfos(response);
        AppData.children = children;
        StuInfo current = AppData.ChildSession;
        StuInfo listed = current == null ? null : find(children, current.getStuId());
        if (listed == null && !children.isEmpty()) {
            listed = children.get(0);
        }
        AppData.ChildSession = listed;
        AppData.childSession = listed;
    }

    /**
     * The students answer (after a photo change): AppData.students. The current child stays the same
     * object, which the screens showing it hold; the caller copies the new photo into it.
     */
    public static void parseStudents(String response) throws JSONException {
        AppData.students = parseStuInfos(response);
    }

    /** Forgets the previous session's children and lists, then keeps those of the role answer. */
    public static void clearUserInfo(String response) throws JSONException {
        AppData.clear();
        parseStudentList(response);
    }

    private static List<StuInfo> parseStuInfos(String response) throws JSONException {
        String list = ResponseParser.rows(response);
        if (list == null) {
            throw new JSONException("empty answer");
        }
        JSONArray rows = new JSONArray(list);
        return new Gson().fromJson(rows.toString(), new TypeToken<List<StuInfo>>() {
        }.getType());
    }

    private static StuInfo find(List<StuInfo> children, String stuId) {
        for (StuInfo child : children) {
            if (stuId != null && stuId.equals(child.getStuId())) {
                return child;
            }
        }
        return null;
    }
}
