/*
 * Keeps one registry of built-in modules and opens the screen that belongs to each. At
 * construction it indexes every BuildInModuleItem by tag, builds a smaller index of the
 * class-level statistics items, and fixes a default list of tags. Callers look items up by tag,
 * turn a system statistics tag into a ModuleItem marked BuildIn, build the more entry, and pass a
 * ModuleItem to startBuildin, which dispatches on its buildInTag.
 */
package com.elterel.elterel.module.service;

import android.app.Activity;

import com.elterel.elterel.R;
import com.elterel.elterel.me.FaceCollectActivity;
import com.elterel.elterel.module.model.BuildInModuleItem;
import com.elterel.elterel.module.model.ModuleIntegMode;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.ui.activitytask.activity.ActivityTaskListActivity;
import com.elterel.modules.ui.classcircle.activity.ClassCircleMainActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformMainActivity;
import com.elterel.modules.ui.coursetable.activity.ClassscheduleActivity;
import com.elterel.modules.ui.courseteacher.activity.CourseTeacherListActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordMainActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkMainActivity;
import com.elterel.modules.ui.leavemessage.activity.LeaveMessageActivity;
import com.elterel.modules.ui.recipes.activity.RecipesMainActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoListActivity;
import com.elterel.modules.ui.statistics.StatisticsLauncher;
import com.elterel.modules.ui.vacatestu.activity.VacateActivity;
import com.elterel.modules.ui.work.activity.WorkListActivity;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeCalendarActivity;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-constant enum used as a singleton: the JVM creates Inst once, when the enum is first
 * used, so the maps exist before any method runs.
 */
public enum  BuildInModuleMan {
    Inst;

    /**
     * Every BuildInModuleItem keyed by its tag, filled once in initModule.
     */
    private Map<String, BuildInModuleItem> moduleMap;
    /**
     * Holds only the nine class-level statistics items, so sysModByTag returns null for every
     * other tag.
     */
    private Map<String, BuildInModuleItem> sysModuleMap;
    /**
     * Id given to the entry built by moreItem.
     */
    public static final int MOD_ID_FOR_MORE = 0;
    /**
     * Tags of the eleven modules listed in initModule, in that order.
     */
    private List<String> buildInSeledModule;

    private BuildInModuleMan(){
        initModule();
    }

    private void initModule(){
        moduleMap = new HashMap<String, BuildInModuleItem>();
        // If two items shared a tag, the one later in enum order would replace the earlier one
        // under that key.
        for (BuildInModuleItem item: EnumSet.allOf(BuildInModuleItem.class))
            moduleMap.put(item.getTag(), item);
        sysModuleMap = new HashMap<String, BuildInModuleItem>();
        sysModuleMap.put(BuildInModuleItem.BJTZ_CLS_STAT.getTag(), BuildInModuleItem.BJTZ_CLS_STAT);
        sysModuleMap.put(BuildInModuleItem.BJQ_CLS_STAT.getTag(), BuildInModuleItem.BJQ_CLS_STAT);
        sysModuleMap.put(BuildInModuleItem.ZY_CLS_STAT.getTag(), BuildInModuleItem.ZY_CLS_STAT);
        sysModuleMap.put(BuildInModuleItem.CZJL_CLS_STAT.getTag(), BuildInModuleItem.CZJL_CLS_STAT);
        sysModuleMap.put(BuildInModuleItem.QJ_CLS_STAT.getTag(), BuildInModuleItem.QJ_CLS_STAT);
        sysModuleMap.put(BuildInModuleItem.KB_CLS_STAT.getTag(), BuildInModuleItem.KB_CLS_STAT);
        sysModuleMap.put(BuildInModuleItem.BJJS_CLS_STAT.getTag(), BuildInModuleItem.BJJS_CLS_STAT);
        sysModuleMap.put(BuildInModuleItem.XHD_CLS_STAT.getTag(), BuildInModuleItem.XHD_CLS_STAT);
        sysModuleMap.put(BuildInModuleItem.XRW_CLS_STAT.getTag(), BuildInModuleItem.XRW_CLS_STAT);
        // Arrays.asList gives a fixed-size list, so any later add or remove throws
        // UnsupportedOperationException.
        buildInSeledModule = Arrays.asList(BuildInModuleItem.TZGG.getTag(),
                BuildInModuleItem.GWGL.getTag(),
                BuildInModuleItem.BJHD.getTag(),
                BuildInModuleItem.QJGL.getTag(),
                BuildInModuleItem.ZXYD.getTag(),
                BuildInModuleItem.BJQ.getTag(),
                BuildInModuleItem.GZCX.getTag(),
                BuildInModuleItem.CZJL.getTag(),
                BuildInModuleItem.XYTK.getTag(),
                BuildInModuleItem.ZYWK.getTag(),
                BuildInModuleItem.GZAP.getTag());
    }

    /**
     * Returns null when no built-in item has this tag.
     */
    public BuildInModuleItem itemByTag(String tag){
        return moduleMap.get(tag);
    }

    /**
     * Builds a new ModuleItem carrying only name, tag and the BuildIn code 0; every other field
     * keeps its default, so the result has no icon or addresses. Example: the tag of KB_CLS_STAT
     * yields an item named by that item's title, while the tag of BJQ returns null because BJQ is
     * not in sysModuleMap.
     */
    public ModuleItem sysModByTag(String sysTag){
        BuildInModuleItem item = sysModuleMap.get(sysTag);
        if (item == null)
            return null;
        ModuleItem modItem = new ModuleItem();
        modItem.setName(item.getTitle());
        modItem.setBuildInTag(item.getTag());
        modItem.setIntegMode(ModuleIntegMode.BuildIn.code());
        return modItem;
    }

    /**
     * 构建更多ModuleItem
     */
    public ModuleItem moreItem(){
        // Only id, name and icon are set, and buildInTag stays null.
        ModuleItem item = new ModuleItem();
        item.setId(MOD_ID_FOR_MORE);
        item.setName("更多");
        item.setIconSource(R.mipmap.mi_more_mod_icon);
        return item;
    }

    /**
     * Opens the screen for the item's buildInTag by testing the tags one at a time, in order; the
     * first match wins. sch reaches only the StatisticsLauncher calls, and activity is the context
     * every branch starts from.
     */
    public void startBuildin(ModuleItem item, Activity activity, String sch) {
        String tag = item.getBuildInTag();
        // The constant's tag is the receiver of equals, so the item's tag is never dereferenced
        // here.
        if(BuildInModuleItem.BJQ.getTag().equals(tag)) {
            ClassCircleMainActivity.actionStart(activity);
        }else if(BuildInModuleItem.BJTZ.getTag().equals(tag)) {
            ClassInformMainActivity.actionStart(activity);
        }else if(BuildInModuleItem.CZJL.getTag().equals(tag)) {
            GrowthRecordMainActivity.actionStart(activity);
        }else if(BuildInModuleItem.ZYBW.getTag().equals(tag)) {
            HomeWorkMainActivity.actionStart(activity);
        } else if (BuildInModuleItem.BJJS.getTag().equals(tag)){
            CourseTeacherListActivity.actionStart(activity);
        } else if (BuildInModuleItem.KBGL.getTag().equals(tag)){
            ClassscheduleActivity.actionStart(activity);
        } else if (BuildInModuleItem.JRQJ.getTag().equals(tag)){
            VacateActivity.actionStart(activity);
        } else if (BuildInModuleItem.YZSP.getTag().equals(tag)){
            RecipesMainActivity.actionStart(activity);
        } else if (BuildInModuleItem.BJQ_SCH_STAT.getTag().equals(tag)) {
            // School-level statistics tags start here; each forwards sch as the launcher's second
            // argument.
            StatisticsLauncher.actionStartClassCircle(activity, sch);
        } else if (BuildInModuleItem.CZJL_SCH_STAT.getTag().equals(tag)) {
            StatisticsLauncher.actionStartGrowthRecord(activity, sch);
        } else if (BuildInModuleItem.BJTZ_SCH_STAT.getTag().equals(tag)) {
            StatisticsLauncher.actionStartClassInform(activity, sch);
        } else if (BuildInModuleItem.ZYBW_SCH_STAT.getTag().equals(tag)) {
            StatisticsLauncher.actionStartHomeWork(activity, sch);
        }else if (BuildInModuleItem.BJHD.getTag().equals(tag)) {
            ActivityTaskListActivity.actionStartActivity(activity);
        } else if (BuildInModuleItem.BJRY.getTag().equals(tag)) {
            ActivityTaskListActivity.actionStartTask(activity);
        } else if (BuildInModuleItem.QXTZ.getTag().equals(tag)) {
            SchSysInfoListActivity.actionStartSchInfo(activity);
        } else if (BuildInModuleItem.XTTZ.getTag().equals(tag)) {
            SchSysInfoListActivity.actionStartSysInfo(activity);
        } else if (BuildInModuleItem.GZAP.getTag().equals(tag)) {
            // The host is stored before the activity starts, and BPLY and ZUOYE below follow the
            // same order with their own host setters.
            ApplicationEnum.instance.setWorkArrangeHost(item.getPkdAddress());
            WorkArrangeCalendarActivity.actionStart(activity);
        } else if (BuildInModuleItem.BPLY.getTag().equals(tag)) {
            ApplicationEnum.instance.setLeaveMessageHost(item.getPkdAddress());
            LeaveMessageActivity.actionStart(activity);
        } else if (BuildInModuleItem.ZUOYE.getTag().equals(tag)) {
            ApplicationEnum.instance.setWorkHost(item.getPkdAddress());
            WorkListActivity.actionStart(activity);
        } else if (BuildInModuleItem.BJTZ_CLS_STAT.getTag().equals(tag)) {
            // Class-level statistics tags, the same nine held in sysModuleMap; several reuse the
            // launcher methods of the school-level branches, for example BJTZ_CLS_STAT and
            // BJTZ_SCH_STAT both call actionStartClassInform with sch.
            StatisticsLauncher.actionStartClassInform(activity, sch);
        } else if (BuildInModuleItem.BJQ_CLS_STAT.getTag().equals(tag)) {
            StatisticsLauncher.actionStartClassCircle(activity, sch);
        } else if (BuildInModuleItem.ZY_CLS_STAT.getTag().equals(tag)) {
            StatisticsLauncher.actionStartHomeWork(activity, sch);
        } else if (BuildInModuleItem.CZJL_CLS_STAT.getTag().equals(tag)) {
            StatisticsLauncher.actionStartGrowthRecord(activity, sch);
        } else if (BuildInModuleItem.QJ_CLS_STAT.getTag().equals(tag)) {
            StatisticsLauncher.actionStartLeave(activity, sch);
        } else if (BuildInModuleItem.KB_CLS_STAT.getTag().equals(tag)) {
            StatisticsLauncher.actionStartSyllabus(activity, sch);
        } else if (BuildInModuleItem.BJJS_CLS_STAT.getTag().equals(tag)) {
            StatisticsLauncher.actionStartTeach(activity, sch);
        } else if (BuildInModuleItem.XHD_CLS_STAT.getTag().equals(tag)) {
            StatisticsLauncher.actionStartActivity(activity, sch);
        } else if (BuildInModuleItem.XRW_CLS_STAT.getTag().equals(tag)) {
            StatisticsLauncher.actionStartTask(activity, sch);
        } else if (BuildInModuleItem.FACE_COLLECT.getTag().equals(tag)) {
            // Tags matched by no branch fall through and start nothing; TZGG from the default list
            // is one such tag.
            FaceCollectActivity.startActivity(activity);
        }
    }
}
