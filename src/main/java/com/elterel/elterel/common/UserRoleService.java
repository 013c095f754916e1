/*
 * Builds the list of role entries the signed-in user can switch between, from the current user
 * info and its bound accounts, and marks the entry that matches the current role. loadData drives
 * buildUserRoleList and sort. curShowUserRoles, schoolById and setTodoCount read the same shared
 * BschAutho state. Each loadData call creates a new list and new items rather than reusing earlier
 * ones.
 */
package com.elterel.elterel.common;

import com.elterel.elterel.common.model.ESysRole;
import com.elterel.elterel.home.model.UserRoleItem;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.utils.Utils;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.Group;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.bschautho.UserSysRole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum UserRoleService {
    Inst;

    /**
     * Returns an empty list when there is no user info or the main user has no roles, even if
     * bound users do have roles.
     */
    public List<UserRoleItem> loadData() {
        List<UserRoleItem> list = new ArrayList<>();
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        if (userBaseInfo == null) {
            return list;
        }
        if (Utils.isEmpty(userBaseInfo.getRoleList())) {
            return list;
        }
        buildUserRoleList(userBaseInfo, list);
        // Only the main user's entries are sorted; entries from bound users are appended
        // afterwards in their role-list order, so they always follow the main user's.
        sort(list);
        if (!Utils.isEmpty(userBaseInfo.getBinds())) {
            for (UserBaseInfo u : userBaseInfo.getBinds()) {
                if (!Utils.isEmpty(u.getRoleList())) {
                    buildUserRoleList(u, list);
                }
            }
        }
        UserSysRole curRole = BschAutho.Inst.getCurRole();
        // An entry is marked selected only when user, role and school id all match the current
        // role; with no current role every flag is left as built.
        for (int i = 0; curRole != null && i < list.size(); i++) {
            UserRoleItem item = list.get(i);
            item.setSelected(curRole.getRoleId() == item.getRoleId() && curRole.getUserId() == item.getUserId() && curRole.getSchId() == item.getSchoolId());
        }
        return list;
    }

    private void buildUserRoleList(UserBaseInfo info, List<UserRoleItem> list) {
        Map<Integer, UserRoleItem> schoolItems = new HashMap<>();
        // One entry per role: roles with an unknown code or PARENT are skipped, so a user with
        // TEACHER and PARENT in one school yields a single TEACHER entry.
        for (UserSysRole r : info.getRoleList()) {
            ESysRole enu = ESysRole.instByCode(r.getRoleId());
            if (enu == null || !isValidateRole(enu.getCode())){
                continue;
            }
            UserRoleItem prev = schoolItems.get(r.getSchId());
            UserRoleItem item = new UserRoleItem();
            item.setUserId(info.getId());
            item.setUserName(info.getName());
            item.setPictureUrl(info.getProfilePicture());

            item.setRoleId(r.getRoleId());
            item.setRoleName(enu.getTitle());
            // The school name comes from the user's own schools only; if none has the role's
            // school id, school id and name stay unset on the item.
            for (int i = 0; !Utils.isEmpty(info.getSchools()) && i < info.getSchools().size(); i++) {
                Group g = info.getSchools().get(i);
                if (g.getId() == r.getSchId()) {
                    item.setSchoolId(r.getSchId());
                    item.setSchoolName(g.getName());
                    break;
                }
            }
            list.add(item);
            schoolItems.put(r.getSchId(), item);
            item.getRoleSet().add(r.getRoleId());
        }
        for (UserRoleItem item : list) {
            boolean isTeacher = item.getRoleSet().contains(ESysRole.TEACHER.getCode());
        }
    }

    private void sort(List<UserRoleItem> list) {
        // Orders by school id, then by the role's order value, lower first; school 3 ADMIN (5),
        // school 1 STUDENT (4) and school 3 TEACHER (3) become STUDENT, TEACHER, ADMIN. Items here
        // came through buildUserRoleList, so instByCode does not return null for them.
        Collections.sort(list, (o1, o2) -> {
            if (o1.getSchoolId() > o2.getSchoolId()) {
                return 1;
            } else if (o1.getSchoolId() < o2.getSchoolId()) {
                return -1;
            }
            ESysRole r1 = ESysRole.instByCode(o1.getRoleId());
            ESysRole r2 = ESysRole.instByCode(o2.getRoleId());
            if (r1.getOrder() > r2.getOrder()) {
                return 1;
            } else if (r1.getOrder() < r2.getOrder()) {
                return -1;
            } else {
                return 0;
            }
        });
    }

    public void setTodoCount(List<UserRoleItem> itemList) {
        for (UserRoleItem item : itemList) {
            UserSysRole role = new UserSysRole();
            role.setUserId(item.getUserId());
            role.setSchId(item.getSchoolId());
            role.setRoleId(item.getRoleId());
            int count = 0;
            for (Integer c : MsgService.Inst.getAppTodoCount(role).values()) {
                if (c == null) {
                    continue;
                }
                count += c;
            }
            item.setTodoCount(count);
        }
    }

    private boolean isValidateRole(int roleId) {
        return roleId != ESysRole.PARENT.getCode();
    }

    /**
     * Searches the main user's schools first, then each bound user's in order, returning the first
     * group with the id; null when there is no user info or no match.
     */
    public Group schoolById(int schId) {
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        if (userBaseInfo == null) {
            return null;
        }
        if (userBaseInfo.getSchools() != null) {
            for (Group g : userBaseInfo.getSchools()) {
                if (g.getId() != schId) {
                    continue;
                }
                return g;
            }
        }
        if (userBaseInfo.getBinds() != null) {
            for (UserBaseInfo u : userBaseInfo.getBinds()) {
                if (u.getSchools() == null) {
                    continue;
                }
                for (Group g : u.getSchools()) {
                    if (g.getId() != schId) {
                        continue;
                    }
                    return g;
                }
            }
        }
        return null;
    }

    // The selected role first, then one that differs by user, else by school, else by role.
    public List<UserRoleItem> curShowUserRoles() {
        List<UserRoleItem> roleList = new ArrayList<>();
        List<UserRoleItem> allList = loadData();
        for (UserRoleItem item : allList) {
            if (item.getSelected()) {
                roleList.add(item);
                break;
            }
        }
        UserSysRole curRole = BschAutho.Inst.getCurRole();
        for (UserRoleItem item : allList) {
            if (item.getUserId() != curRole.getUserId()) {
                roleList.add(item);
                break;
            }
        }
        if (roleList.size() > 1) {
            return roleList;
        }
        for (UserRoleItem item : allList) {
            if (item.getSchoolId() != curRole.getSchId()) {
                roleList.add(item);
                break;
            }
        }
        if (roleList.size() > 1) {
            return roleList;
        }
        // Example: the current role is user 10, school 3, TEACHER and the list holds that entry
        // plus user 10, school 3, ADMIN; neither the user step nor the school step finds a
        // differing entry, so this step adds ADMIN as the second item.
        for (UserRoleItem item : allList) {
            if (item.getRoleId() != curRole.getRoleId()) {
                roleList.add(item);
                break;
            }
        }
        return roleList;
    }
}
