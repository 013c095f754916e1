/*
 * Maps a PlugBean's numeric modetype to an Intent for one screen and fills in the extras that
 * screen reads. The signed-in user's type chooses between the teacher branch ("T") and the parent
 * branch, and parent branches read the selected child from AppData.ChildSession. Several screen
 * classes serve many modes and learn which list to show from the number flags writes into the
 * intent's flags. Every intent returned carries the plug's name as "name"; a modetype that does
 * not parse or is not listed gives null.
 */
package com.elterel.hy.wsl.txedu.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elterel.hy.wsl.txedu.FragmentActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.PlugBean;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.main.TestActivity;
import com.elterel.hy.wsl.txedu.mainmodule.IncludeWebActivity;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleTrvActivity;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleViewPagerActivity;
import com.elterel.hy.wsl.txedu.mainmodule.attendance.AttandceManagerActivity;
import com.elterel.hy.wsl.txedu.mainmodule.checkwork.StuCheckWorkActivity;
import com.elterel.hy.wsl.txedu.mainmodule.checkwork.TeacherCheckWorkActivity;
import com.elterel.hy.wsl.txedu.mainmodule.classwork.ClassWorkActivity;
import com.elterel.hy.wsl.txedu.mainmodule.course.ModuleItemDetailActivity;
import com.elterel.hy.wsl.txedu.mainmodule.growth.GrowthRecordActivity;
import com.elterel.hy.wsl.txedu.mainmodule.health.HealthMainActivity;
import com.elterel.hy.wsl.txedu.mainmodule.history.HistoryClassActivity;
import com.elterel.hy.wsl.txedu.mainmodule.leave.ParentLeaveActivity;
import com.elterel.hy.wsl.txedu.mainmodule.student.ClassStuActivity;
import com.elterel.hy.wsl.txedu.rongcloud.ChatActivity;

/**
 * The screen an app of the apps tab opens: its modetype picks it by the table the module grid
 * (ModuleFragment) uses for a RightInfo; for several modes the user type picks between a
 * teacher's and a parent's screen. Null for an empty (padding) or unknown app.
 */
public class PlugRouter {

    public static Intent createIntent(PlugBean plug, Activity activity) {
        if (plug == null || TextUtils.isEmpty(plug.getModetype())) {
            return null;
        }
        int modeType;
        try {
            // The modetype is trimmed before parsing, so " 5 " routes as 5. A non-numeric value
            // such as "x" returns null instead of throwing.
            modeType = Integer.parseInt(plug.getModetype().trim());
        } catch (NumberFormatException e) {
            return null;
        }
        UserInfo userInfo = BellSchApplication.getUserInfo();
        // Any user type other than exactly "T", null included, takes the parent branch.
        boolean teacher = "T".equals(userInfo.getUserType());
        // The parent branches of modes 5, 8, 12, 13 and 20 call getters on this child, so a child
        // must be selected for them.
        StuInfo child = AppData.ChildSession;
        // A missing API address becomes "", so no extra carries null and mode 5 can test the
        // address's length.
        String apiUrl = plug.getApourl() == null ? "" : plug.getApourl();
        Intent intent;
        switch (modeType) {
            case 1:
                // Mode 1 also passes the untrimmed modetype string as "modeType".
                intent = flags(new Intent(activity, SimpleTrvActivity.class), 4).putExtra("APIURL", apiUrl)
                        .putExtra("modeType", plug.getModetype());
                break;
            case 2:
                intent = new Intent(activity, ClassWorkActivity.class).putExtra("APIURL", apiUrl);
                break;
            case 3:
                intent = flags(new Intent(activity, SimpleTrvActivity.class), 12);
                break;
            case 4:
                intent = flags(new Intent(activity, ModuleItemDetailActivity.class), 2);
                break;
            case 5:
                if (teacher) {
                    intent = flags(new Intent(activity, ClassStuActivity.class), 0).putExtra("APIURL", apiUrl);
                } else {
                    // For a parent, STUID is the child's older id when the plug has an API address
                    // and the plain student id when the address is "".
                    intent = new Intent(activity, GrowthRecordActivity.class).putExtra("APIURL", apiUrl)
                            .putExtra("STUID", apiUrl.length() != 0 ? child.getStuOlderId() : child.getStuId())
                            .putExtra("CLASSID", child.getClassId()).putExtra("SCHID", child.getSchserId())
                            .putExtra("STUNAME", child.getStuName()).putExtra("STUPHOTO", child.getStuPhoto());
                }
                break;
            case 6:
                intent = teacher ? flags(new Intent(activity, SimpleViewPagerActivity.class), 1)
                        : new Intent(activity, ParentLeaveActivity.class).putExtra("APIURL", apiUrl);
                break;
            case 7:
                intent = flags(new Intent(activity, SimpleViewPagerActivity.class), 0);
                break;
            case 8:
                intent = teacher ? new Intent(activity, TeacherCheckWorkActivity.class).putExtra("APIURL", apiUrl)
                        : new Intent(activity, StuCheckWorkActivity.class).putExtra("APIURL", apiUrl)
                        .putExtra("STUID", child.getStuId());
                break;
            case 9:
                intent = flags(new Intent(activity, SimpleViewPagerActivity.class), 2);
                break;
            case 10:
                intent = teacher ? flags(new Intent(activity, ClassStuActivity.class), 1)
                        : new Intent(activity, HealthMainActivity.class);
                break;
            case 11:
                intent = new Intent(activity, TestActivity.class).putExtra("TITLE", "活动直播");
                break;
            // The teacher screen gets the address as "url", not "APIURL". For a parent, the
            // child's older id is appended as a query: address "score.aspx" with older id "7"
            // gives "score.aspx?userid=7".
            case 12:
                intent = teacher ? flags(new Intent(activity, ClassStuActivity.class), 2).putExtra("url", apiUrl)
                        : new Intent(activity, IncludeWebActivity.class)
                        .putExtra("url", apiUrl + "?userid=" + child.getStuOlderId())
                        .putExtra("title", activity.getString(R.string.query_score));
                break;
            // For a parent in this mode, the plain student id is appended under "id" instead of
            // the older id under "userid".
            case 13:
                intent = teacher ? flags(new Intent(activity, ClassStuActivity.class), 3).putExtra("url", apiUrl)
                        : new Intent(activity, IncludeWebActivity.class).putExtra("url", apiUrl + "?id=" + child.getStuId());
                break;
            case 14:
                intent = new Intent(activity, TestActivity.class).putExtra("TITLE", "在线学堂");
                break;
            case 15:
                intent = flags(new Intent(activity, SimpleTrvActivity.class), 8).putExtra("APIURL", apiUrl);
                break;
            case 16:
                intent = flags(new Intent(activity, SimpleTrvActivity.class), 5).putExtra("APIURL", apiUrl);
                break;
            case 17:
                intent = flags(new Intent(activity, SimpleTrvActivity.class), 2);
                break;
            case 18:
                // The class's group chat: its group id holds the school id followed by the class id.
                Uri uri = Uri.parse("rong://" + activity.getPackageName()).buildUpon()
                        .appendPath("conversation").appendPath("group")
                        .appendQueryParameter("targetId", userInfo.getSchserid() + userInfo.getClassId())
                        .appendQueryParameter("title", plug.getPlugname()).build();
                // The conversation address carries the group target and the plug's name as its
                // title. For example, school id "S1" and class id "C2" give the target "S1C2".
                intent = new Intent(activity, ChatActivity.class).setData(uri);
                break;
            case 19:
                intent = new Intent(activity, HistoryClassActivity.class);
                break;
            case 20:
                // For a parent, the attendance screen gets the child's student id under the key
                // "userId".
                intent = teacher ? flags(new Intent(activity, ClassStuActivity.class), 5)
                        : new Intent(activity, AttandceManagerActivity.class).putExtra("stuName", child.getStuName())
                        .putExtra("userId", child.getStuId());
                break;
            case 21:
                intent = flags(new Intent(activity, SimpleTrvActivity.class), 21);
                break;
            case 22:
                intent = new Intent(activity, IncludeWebActivity.class).putExtra("url", "http://m.campus-app.example");
                break;
            case 23:
                intent = flags(new Intent(activity, FragmentActivity.class), 2);
                break;
            // Modes outside 1 to 23 get no screen.
            default:
                return null;
        }
        // Every case except default breaks to here, so each returned intent carries "name".
        return intent.putExtra("name", plug.getPlugname());
    }

    /** The screens read their list type back with getIntent().getFlags(). */
    private static Intent flags(Intent intent, int type) {
        // setFlags replaces any flags the intent had with the type number. One class can therefore
        // show different lists: SimpleTrvActivity gets 4 for mode 1, 12 for mode 3 and 8 for mode
        // 15.
        intent.setFlags(type);
        return intent;
    }
}
