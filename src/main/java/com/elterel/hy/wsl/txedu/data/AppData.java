package com.elterel.hy.wsl.txedu.data;

import com.elterel.hy.wsl.txedu.info.ChildInfo;
import com.elterel.hy.wsl.txedu.info.ClassStuInfo;
import com.elterel.hy.wsl.txedu.info.GroupInfo;
import com.elterel.hy.wsl.txedu.info.HealthCardInfo;
import com.elterel.hy.wsl.txedu.info.RightInfo;
import com.elterel.hy.wsl.txedu.info.StuInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the signed-in session holds in memory: the current child, the children, the classes and
 * the contacts lists. clear() forgets it on sign-out.
 */
public class AppData {
    /** The parent's current child (both names are read). */
    public static StuInfo ChildSession;
    public static StuInfo childSession;
    public static List<StuInfo> children = new ArrayList<>();
    public static List<StuInfo> students = new ArrayList<>();
    public static List<StuInfo> serList = new ArrayList<>();
    public static List<ChildInfo> childList = new ArrayList<>();
    /** The apps (modules) the user may open. */
    public static List<RightInfo> rightList = new ArrayList<>();
    /** The students of the class a teacher opened, and the one picked there. */
    public static List<ClassStuInfo> classStuList = new ArrayList<>();
    public static ClassStuInfo selectedStu;
    /** The picked student as the health screens read it (teacherSession / StudentSession). */
    public static final StudentSession teacherSession = new StudentSession();
    public static HealthCardInfo healthCard;

    public static List<GroupInfo> teacherGroups = new ArrayList<>();
    public static List<Map<GroupInfo, List<ChildInfo>>> teacherChildren = new ArrayList<>();
    public static List<GroupInfo> parentGroups = new ArrayList<>();
    public static List<Map<GroupInfo, List<ChildInfo>>> parentChildren = new ArrayList<>();
    public static List<GroupInfo> uncheckedTeacherGroups = new ArrayList<>();
    public static List<Map<GroupInfo, List<ChildInfo>>> uncheckedTeacherChildren = new ArrayList<>();
    public static List<GroupInfo> uncheckedParentGroups = new ArrayList<>();
    public static List<Map<GroupInfo, List<ChildInfo>>> uncheckedParentChildren = new ArrayList<>();

    /** The student a teacher picked (selectedStu), under the names the health screens read. */
    public static final class StudentSession {
        public static String getStuid() {
            return selectedStu == null ? null : selectedStu.getStuid();
        }
    }

    public static void clear() {
        ChildSession = null;
        childSession = null;
        children = new ArrayList<>();
        students = new ArrayList<>();
        serList = new ArrayList<>();
        childList = new ArrayList<>();
        rightList = new ArrayList<>();
        classStuList = new ArrayList<>();
        selectedStu = null;
        healthCard = null;
        teacherGroups.clear();
        teacherChildren.clear();
        parentGroups.clear();
        parentChildren.clear();
        uncheckedTeacherGroups.clear();
        uncheckedTeacherChildren.clear();
        uncheckedParentGroups.clear();
        uncheckedParentChildren.clear();
    }
}
