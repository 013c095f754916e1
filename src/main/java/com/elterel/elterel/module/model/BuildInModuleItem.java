/*
 * Lists the modules built into the app, each constant pairing a display title with an icon
 * resource. The tag is the constant's name, so renaming a constant changes the tag it answers to,
 * while titles and icons can change without affecting matching.
 */
package com.elterel.elterel.module.model;

import com.elterel.elterel.R;

/**
 * The modules built into the app. A server module entry with integMode BuildIn names one of them
 * by its tag (the constant's name, e.g. "BJQ"); BuildInModuleMan opens the matching screen.
 */
public enum BuildInModuleItem {
    TZGG("通知公告", R.mipmap.mod_icon_tzgg),
    GWGL("公文管理", R.mipmap.mod_icon_gwgl),
    BJHD("班级活动", R.mipmap.mod_icon_bjhd),
    BJRY("班级任务", R.mipmap.mod_icon_bjry),
    QJGL("请假管理", R.mipmap.mod_icon_qjgl),
    ZXYD("在线阅读", R.mipmap.mod_icon_zxyd),
    BJQ("班级圈", R.mipmap.mod_icon_bjq),
    BJTZ("班级通知", R.mipmap.mod_icon_bjtz),
    CZJL("成长记录", R.mipmap.mod_icon_czjl),
    ZYBW("作业布置", R.mipmap.mod_icon_zybw),
    BJJS("班级教师", R.mipmap.mod_icon_bjjs),
    KBGL("课表管理", R.mipmap.mod_icon_kbgl),
    JRQJ("学生请假", R.mipmap.mod_icon_jrqj),
    YZSP("一周食谱", R.mipmap.mod_icon_yzsp),
    GZCX("工资查询", R.mipmap.mod_icon_gzcx),
    XYTK("校园题库", R.mipmap.mod_icon_xytk),
    ZYWK("作业微课", R.mipmap.mod_icon_zywk),
    GZAP("工作安排", R.mipmap.mod_icon_gzap),
    BPLY("班牌留言", R.mipmap.mod_icon_bply),
    ZUOYE("作业", R.mipmap.mod_icon_zuoye),
    QXTZ("区县通知", R.mipmap.mod_icon_qxtz),
    XTTZ("系统通知", R.mipmap.mod_icon_xttz),
    /**
     * Several statistics entries share one title, for example BJTZ_SCH_STAT and BJTZ_CLS_STAT, so
     * a title does not identify an entry; only the tag is unique.
     */
    BJQ_SCH_STAT("班级圈统计", R.mipmap.mod_icon_stat),
    CZJL_SCH_STAT("成长记录统计", R.mipmap.mod_icon_stat),
    BJTZ_SCH_STAT("班级通知统计", R.mipmap.mod_icon_stat),
    ZYBW_SCH_STAT("作业统计", R.mipmap.mod_icon_stat),
    BJTZ_CLS_STAT("班级通知统计", R.mipmap.mod_icon_stat),
    BJQ_CLS_STAT("班级圈统计", R.mipmap.mod_icon_stat),
    ZY_CLS_STAT("作业统计", R.mipmap.mod_icon_stat),
    CZJL_CLS_STAT("成长记录统计", R.mipmap.mod_icon_stat),
    QJ_CLS_STAT("请假统计", R.mipmap.mod_icon_stat),
    KB_CLS_STAT("课表统计", R.mipmap.mod_icon_stat),
    BJJS_CLS_STAT("班级教师统计", R.mipmap.mod_icon_stat),
    XHD_CLS_STAT("活动统计", R.mipmap.mod_icon_stat),
    XRW_CLS_STAT("任务统计", R.mipmap.mod_icon_stat),
    /**
     * These last five entries all use the same mod_icon_sys icon.
     */
    HOME_SERVICE("家校服务", R.mipmap.mod_icon_sys),
    HELP("帮助", R.mipmap.mod_icon_sys),
    FEED_BACK("意见反馈", R.mipmap.mod_icon_sys),
    ONLINE_SERVICE("在线客服", R.mipmap.mod_icon_sys),
    FACE_COLLECT("人脸采集", R.mipmap.mod_icon_sys);

    private final String title;
    /**
     * A drawable resource id from R.mipmap, used as the module's icon.
     */
    private final int iconSource;

    BuildInModuleItem(String title, int iconSource) {
        this.title = title;
        this.iconSource = iconSource;
    }

    /**
     * The tag is exactly the constant's spelling, for example "CZJL_SCH_STAT"; it does not depend
     * on the title or the icon.
     */
    public String getTag() {
        return name();
    }

    public String getTitle() {
        return title;
    }

    public int getIconSource() {
        return iconSource;
    }
}
