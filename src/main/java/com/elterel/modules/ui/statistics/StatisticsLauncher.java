/*
 * Opens statistics screens from one comma-separated string by splitting it into fields and copying
 * chosen fields into intent extras before starting the activity. Seven of the eleven methods open
 * the detail list and put a fixed category code in the "typeCode" extra, so the field string
 * itself is never passed under that key. Two open a per-user detail list, and two open the
 * syllabus and teaching lists. Each method expects its own field order and minimum field count.
 */
package com.elterel.modules.ui.statistics;

import android.content.Context;
import android.content.Intent;

import com.elterel.modules.ui.statistics.activity.StatisticsDetailListActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsSyllabusActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsTeachListActivity;
import com.elterel.modules.ui.statistics.activity.StatisticsUserDetailListActivity;
import com.elterel.modules.util.StringUtils;

public class StatisticsLauncher {

    /**
     * Expects school id, class id, user id, class name and user name in that order, for example
     * "s1,c2,u3,ClassName,UserName"; category code 2001 is fixed here.
     */
    public static void actionStartClassInform(Context context, String typeCode) {
        Intent intent = new Intent(context, StatisticsDetailListActivity.class);
        String[] typeCodes = StringUtils.split(typeCode, ',');
        intent.putExtra("typeCode", "2001");
        // With five or more fields, the first five become extras and any later fields are ignored;
        // with fewer, the whole unsplit string is passed as the school id and no class or user
        // extras are set.
        if (typeCodes.length >= 5) {
            intent.putExtra("schid", typeCodes[0]);
            intent.putExtra("classid", typeCodes[1]);
            intent.putExtra("userid", typeCodes[2]);
            intent.putExtra("className", typeCodes[3]);
            intent.putExtra("userName", typeCodes[4]);
        }else {
            intent.putExtra("schid", typeCode);
        }


        context.startActivity(intent);
    }

    /**
     * Same field layout and fallback as the class-inform launcher, with category code 2002.
     */
    public static void actionStartClassCircle(Context context, String typeCode) {

        Intent intent = new Intent(context, StatisticsDetailListActivity.class);
        String[] typeCodes = StringUtils.split(typeCode, ',');
        intent.putExtra("typeCode", "2002");
        if (typeCodes.length >= 5) {
            intent.putExtra("schid", typeCodes[0]);
            intent.putExtra("classid", typeCodes[1]);
            intent.putExtra("userid", typeCodes[2]);
            intent.putExtra("className", typeCodes[3]);
            intent.putExtra("userName", typeCodes[4]);
        }else {
            intent.putExtra("schid", typeCode);
        }
        context.startActivity(intent);
    }

    /**
     * Same field layout and fallback, with category code 2003.
     */
    public static void actionStartHomeWork(Context context, String typeCode) {

        Intent intent = new Intent(context, StatisticsDetailListActivity.class);
        String[] typeCodes = StringUtils.split(typeCode, ',');
        intent.putExtra("typeCode", "2003");
        if (typeCodes.length >= 5) {
            intent.putExtra("schid", typeCodes[0]);
            intent.putExtra("classid", typeCodes[1]);
            intent.putExtra("userid", typeCodes[2]);
            intent.putExtra("className", typeCodes[3]);
            intent.putExtra("userName", typeCodes[4]);
        }else {
            intent.putExtra("schid", typeCode);
        }
        context.startActivity(intent);
    }

    /**
     * Same field layout and fallback, with category code 2004.
     */
    public static void actionStartGrowthRecord(Context context, String typeCode) {
        Intent intent = new Intent(context, StatisticsDetailListActivity.class);
        String[] typeCodes = StringUtils.split(typeCode, ',');

        intent.putExtra("typeCode", "2004");
        if (typeCodes.length >= 5) {
            intent.putExtra("schid", typeCodes[0]);
            intent.putExtra("classid", typeCodes[1]);
            intent.putExtra("userid", typeCodes[2]);
            intent.putExtra("className", typeCodes[3]);
            intent.putExtra("userName", typeCodes[4]);
        }else {
            intent.putExtra("schid", typeCode);
        }
        context.startActivity(intent);
    }

    /**
     * Same field layout and fallback, with category code 2007, which the per-user activity
     * launcher also sends.
     */
    public static void actionStartActivity(Context context, String typeCode) {

        Intent intent = new Intent(context, StatisticsDetailListActivity.class);
        String[] typeCodes = StringUtils.split(typeCode, ',');
        intent.putExtra("typeCode", "2007");
        if (typeCodes.length >= 5) {
            intent.putExtra("schid", typeCodes[0]);
            intent.putExtra("classid", typeCodes[1]);
            intent.putExtra("userid", typeCodes[2]);
            intent.putExtra("className", typeCodes[3]);
            intent.putExtra("userName", typeCodes[4]);
        }else {
            intent.putExtra("schid", typeCode);
        }
        context.startActivity(intent);
    }

    /**
     * Same field layout and fallback, with category code 2008, which the per-user task launcher
     * also sends.
     */
    public static void actionStartTask(Context context, String typeCode) {

        Intent intent = new Intent(context, StatisticsDetailListActivity.class);
        String[] typeCodes = StringUtils.split(typeCode, ',');
        intent.putExtra("typeCode", "2008");
        if (typeCodes.length >= 5) {
            intent.putExtra("schid", typeCodes[0]);
            intent.putExtra("classid", typeCodes[1]);
            intent.putExtra("userid", typeCodes[2]);
            intent.putExtra("className", typeCodes[3]);
            intent.putExtra("userName", typeCodes[4]);
        }else {
            intent.putExtra("schid", typeCode);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the per-user list for category 2008 from student id, teacher id and date type in that
     * order, for example "stu1,tea2,date". Indexes 0 to 2 are read without a length check, so the
     * string must hold at least three fields.
     */
    public static void actionStartUserTask(Context context, String typeCode) {

        Intent intent = new Intent(context, StatisticsUserDetailListActivity.class);
        String[] typeCodes = StringUtils.split(typeCode, ',');
        intent.putExtra("typeCode", "2008");
        intent.putExtra("stuId", typeCodes[0]);
        intent.putExtra("teaId", typeCodes[1]);
        intent.putExtra("dateType", typeCodes[2]);

        context.startActivity(intent);
    }

    /**
     * Same three-field layout and requirement as the per-user task launcher, with category code
     * 2007.
     */
    public static void actionStartUserActivity(Context context, String typeCode) {

        Intent intent = new Intent(context, StatisticsUserDetailListActivity.class);
        String[] typeCodes = StringUtils.split(typeCode, ',');
        intent.putExtra("typeCode", "2007");
        intent.putExtra("stuId", typeCodes[0]);
        intent.putExtra("teaId", typeCodes[1]);
        intent.putExtra("dateType", typeCodes[2]);
        context.startActivity(intent);
    }


    /**
     * Needs six fields but reads only indexes 0, 1, 3 and 5, as school id, class id, class name
     * and date type, and skips fields 2 and 4. With fewer than six fields only category code 2010
     * is sent, unlike the five-field launchers, which fall back to the whole string as school id.
     */
    public static void actionStartLeave(Context context, String typeCode) {

        Intent intent = new Intent(context, StatisticsDetailListActivity.class);
        String[] typeCodes = StringUtils.split(typeCode, ',');
        intent.putExtra("typeCode", "2010");
        if (typeCodes.length >= 6) {
            intent.putExtra("schid", typeCodes[0]);
            intent.putExtra("classid", typeCodes[1]);
            intent.putExtra("className", typeCodes[3]);
            intent.putExtra("dateType", typeCodes[5]);
        }
        context.startActivity(intent);
    }

    /**
     * Reads indexes 0, 1 and 3 when there are at least four fields and passes the first under the
     * "schserid" key. No category code is set, and with fewer fields the activity starts with no
     * extras.
     */
    public static void actionStartSyllabus(Context context, String typeCode) {
        Intent intent = new Intent(context, StatisticsSyllabusActivity.class);
        String[] typeCodes = StringUtils.split(typeCode, ',');
        if (typeCodes.length >= 4) {
            intent.putExtra("schserid", typeCodes[0]);
            intent.putExtra("classid", typeCodes[1]);
            intent.putExtra("className", typeCodes[3]);
        }
        context.startActivity(intent);
    }

    /**
     * Same four-field rule and indexes as the syllabus launcher, but the first field goes out
     * under "schid" and the teaching list is opened.
     */
    public static void actionStartTeach(Context context, String typeCode){
        Intent intent = new Intent(context, StatisticsTeachListActivity.class);
        String[] typeCodes = StringUtils.split(typeCode, ',');
        if (typeCodes.length >= 4) {
            intent.putExtra("schid", typeCodes[0]);
            intent.putExtra("classid", typeCodes[1]);
            intent.putExtra("className", typeCodes[3]);
        }
        context.startActivity(intent);
    }
}
