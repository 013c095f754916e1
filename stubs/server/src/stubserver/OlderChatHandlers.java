package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The older version's class chat groups (AppApi.ashx?method=getClassGroups): one group per class
 * of the user (a teacher's classes, a parent's children's classes), its id the school id followed
 * by the class id, its members the class's teachers and the parents of its students, as
 * {"post":[{GroupID, GroupName, UserID, UserList:[{UserID, UserName, UserPhoto}]}]}; RongCloud's side sends a
 * group's messages to its members. The app API's other methods go to the handler registered before.
 */
public final class OlderChatHandlers {
    private OlderChatHandlers() {
    }

    static void register(StubServer s) {
        StubServer.Handler appApi = s.handler("/AppApi.ashx");
        s.route("/AppApi.ashx", false, r -> {
            if ("getClassGroups".equals(r.query("method"))) {
                classGroups(r);
            } else {
                appApi.handle(r);
            }
        });
    }

    private static void classGroups(Req r) throws IOException {
        String userId = r.query("userid");
        Store.User u = userId != null && userId.matches("\\d+") ? r.store.user(Integer.parseInt(userId)) : null;
        List<Integer> classes = new ArrayList<>();
        if (u != null) {
            classes.addAll(u.teaches);
            for (Integer childId : u.children) {
                Store.User child = r.store.user(childId);
                if (child != null && child.classId != null && !classes.contains(child.classId)) {
                    classes.add(child.classId);
                }
            }
        }
        String school = r.store.school().getString("id");
        JSONArray groups = new JSONArray();
        for (Integer classId : classes) {
            JSONArray members = new JSONArray();
            for (Store.User m : members(r.store, school + classId)) {
                JSONObject member = new JSONObject(true);
                member.put("UserID", String.valueOf(m.id));
                member.put("UserName", m.name);
                member.put("UserPhoto", "/img/user" + m.id + ".png");
                members.add(member);
            }
            JSONObject group = new JSONObject(true);
            group.put("GroupID", school + classId);
            group.put("GroupName", r.store.schoolClass(classId).getString("name"));
            group.put("UserID", String.valueOf(u.id));
            group.put("UserList", members);
            groups.add(group);
        }
        r.json(OlderAppHandlers.post(groups));
    }

    /** The members of a class group (its id the school id followed by the class id); none for another id. */
    static List<Store.User> members(Store store, String groupId) {
        String school = store.school().getString("id");
        List<Store.User> members = new ArrayList<>();
        String classPart = groupId.startsWith(school) ? groupId.substring(school.length()) : "";
        if (!classPart.matches("\\d{1,9}") || store.schoolClass(Integer.parseInt(classPart)) == null) {
            return members;
        }
        Integer classId = Integer.parseInt(classPart);
        for (Store.User m : store.users()) {
            boolean inClass = m.teaches.contains(classId);
            for (Integer childId : m.children) {
                Store.User child = store.user(childId);
                inClass |= child != null && classId.equals(child.classId);
            }
            if (inClass) {
                members.add(m);
            }
        }
        return members;
    }
}
