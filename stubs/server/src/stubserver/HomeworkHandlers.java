/*
 * Keeps each Store's homework state in a Data object, held in a synchronized WeakHashMap so that
 * it goes away with its Store. Each handler looks up that Data and then locks it while it reads or
 * changes it. Notices, tasks, answers, files, likes and comments all take their ids from the one
 * nextId counter in Data. Answer records are kept newest first, so code that wants the latest
 * submission scans from the front of the list for the first record that is visible.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elterel.start.HostMedia;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/**
 * Homework notices (homesch/api/HSch_Task/...: teachers post a text with pictures and a subject to
 * their classes; read marks per student, edits, read statistics, reminders) and the homework module
 * ZUOYE (the "work" host, mobiapi/...: a teacher gives a task with files to classes, students answer
 * or save a draft, revise when asked, share answers; excellent answers can be liked and commented;
 * the teacher sees statistics per class, reminds students, looks up their parents and corrects
 * answers with comments, quick comment presets, praise and corrected pictures, passing the work or
 * asking for a revision). Kept per server (per Store), built on the Store's users, classes and the
 * seed's subjects.
 */
public final class HomeworkHandlers {
    private static final String TASK = "/homesch/api/HSch_Task/HomeSch_Task/";

    /** One homework notice in one class. */
    public static final class Notice {
        public int id;
        public int authorId;
        public int classId;
        public String subject;
        public String contents;
        public String imgUrl = "";
        public String imgWidth = "";
        public String imgHeight = "";
        public String createTime;
        public boolean smsSent;
        /** Students (or the author) who read it, with the time. */
        public final Map<Integer, String> readTimes = new LinkedHashMap<>();
        /** Teachers who asked the unread families to read it. */
        public final List<Integer> reminders = new ArrayList<>();
    }

    /** One task (zuoye) given to classes. */
    public static final class Zuoye {
        public int id;
        public int teacherId;
        public int questionId;
        public String name;
        public String subjectId;
        public String subjectName;
        public String startDate;
        public String endDate;
        public final List<Integer> classIds = new ArrayList<>();
        /** WorkFileBean objects: id, fileTypeId (1 picture, 2 video, 3 audio), fileName (address), ... */
        public final List<JSONObject> files = new ArrayList<>();
    }

    /** One answer (draft or submitted) of a student. */
    public static final class Record {
        public int id;
        public String answer;
        public String date;
        /** 1 submitted, 0 a saved draft. */
        public int visible;
        /** 0 first answer, 1 a revision. */
        public int isDz;
        /** 0 not yet corrected, 1 corrected as done, 2 corrected with a request to revise. */
        public int isReview;
        public int isPraise;
        public final List<JSONObject> files = new ArrayList<>();
        /** The teacher's corrected pictures. */
        public final List<JSONObject> pyFiles = new ArrayList<>();
        /** The teacher's comments on this answer: {id, content, userName, cdate}. */
        public final List<JSONObject> appraisals = new ArrayList<>();
    }

    /** A student's work on one task (userZuoye). */
    public static final class Answer {
        public int id;
        public int zuoyeId;
        public int userId;
        /** 1 submitted, 2 to be revised, 3 passed. */
        public int state = 1;
        public boolean excellent;
        /** Newest first. */
        public final List<Record> records = new ArrayList<>();
        public final List<JSONObject> praises = new ArrayList<>();
        public final List<JSONObject> comments = new ArrayList<>();
    }

    static final class Data extends AreaData {
        final List<Notice> notices = new ArrayList<>();
        final List<Zuoye> zuoyes = new ArrayList<>();
        final List<Answer> answers = new ArrayList<>();
        /** (student id, type) of every reminder sent: type 1 to do the task, 2 to revise. */
        final List<int[]> reminders = new ArrayList<>();
        /** Each teacher's quick comments: {id, content, status}. */
        final Map<Integer, List<JSONObject>> quickComments = new HashMap<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private HomeworkHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    // ---- for tests ----

    public static List<Notice> notices(Store store) {
        Data d = data(store);
        synchronized (d) {
            return new ArrayList<>(d.notices);
        }
    }

    public static List<Zuoye> zuoyes(Store store) {
        Data d = data(store);
        synchronized (d) {
            return new ArrayList<>(d.zuoyes);
        }
    }

    public static List<Answer> answers(Store store) {
        Data d = data(store);
        synchronized (d) {
            return new ArrayList<>(d.answers);
        }
    }

    /** The reminders sent so far, as {student id, type}. */
    public static List<int[]> reminders(Store store) {
        Data d = data(store);
        synchronized (d) {
            return new ArrayList<>(d.reminders);
        }
    }

    /** A homework notice as if the teacher had published it. */
    public static Notice addNotice(Store store, int authorId, int classId, String subject, String contents) {
        Data d = data(store);
        synchronized (d) {
            Notice n = new Notice();
            n.id = d.nextId++;
            n.authorId = authorId;
            n.classId = classId;
            n.subject = subject;
            n.contents = contents;
            n.createTime = d.now();
            d.notices.add(n);
            return n;
        }
    }

    /** A task as if the teacher had published it (no files, no deadline when endDate is empty). */
    public static Zuoye addZuoye(Store store, int teacherId, String subjectName, String name, String endDate, int... classIds) {
        Data d = data(store);
        synchronized (d) {
            Zuoye z = new Zuoye();
            z.id = d.nextId++;
            z.questionId = d.nextId++;
            z.teacherId = teacherId;
            z.name = name;
            z.subjectName = subjectName;
            z.subjectId = String.valueOf(subjects(store).indexOf(subjectName) + 1);
            z.startDate = d.now();
            z.endDate = endDate;
            for (int c : classIds) {
                z.classIds.add(c);
            }
            d.zuoyes.add(z);
            return z;
        }
    }

    /** A submitted answer of the student, as if sent from the app. */
    public static Answer addAnswer(Store store, Zuoye z, int studentId, String text) {
        Data d = data(store);
        synchronized (d) {
            Answer a = new Answer();
            a.id = d.nextId++;
            a.zuoyeId = z.id;
            a.userId = studentId;
            Record rec = new Record();
            rec.id = d.nextId++;
            rec.answer = text;
            rec.visible = 1;
            rec.date = d.now();
            a.records.add(rec);
            d.answers.add(a);
            return a;
        }
    }

    static void register(StubServer s) {
        s.route(TASK + "TimeList", true, HomeworkHandlers::noticeList);
        s.route(TASK + "Delete", true, HomeworkHandlers::noticeDelete);
        s.route(TASK + "AddRead", true, HomeworkHandlers::noticeRead);
        s.route("/HomeWork/api/HSch_Task/HomeSch_Task/AddRead", true, HomeworkHandlers::noticeRead);
        s.route(TASK + "TaskDetails", true, HomeworkHandlers::noticeDetails);
        s.route(TASK + "Update", true, HomeworkHandlers::noticeUpdate);
        s.route(TASK + "Details", true, HomeworkHandlers::noticeReadDetails);
        s.route(TASK + "Create", true, HomeworkHandlers::noticeCreate);
        s.route(TASK + "RemindCreat", true, HomeworkHandlers::noticeRemind);
        s.route("/CommonAPI/api/Common/ExternalCom/GetSubject", true, HomeworkHandlers::noticeSubjects);

        s.route("/mobiapi/GetTeaClasses", true, HomeworkHandlers::teaClasses);
        s.route("/mobiapi/getChild", true, HomeworkHandlers::children);
        s.route("/mobiapi/GetAllSubject", true, HomeworkHandlers::allSubjects);
        s.route("/mobiapi/GetMySubject", true, HomeworkHandlers::childSubjects);
        s.route("/mobiapi/GetSubTeaCla", true, HomeworkHandlers::childTeachers);
        s.route("/mobiapi/FindZuoye", true, r -> zuoyeList(r, false));
        s.route("/mobiapi/FindMyZuoye", true, r -> zuoyeList(r, true));
        s.route("/mobiapi/DeleteZuoye", true, HomeworkHandlers::zuoyeDelete);
        s.route("/mobiapi/SaveTask", true, HomeworkHandlers::saveTask);
        s.route("/mobiapi/findMyZuoyeDetail", true, HomeworkHandlers::stuDetail);
        s.route("/mobiapi/findZuoyeDetail", true, HomeworkHandlers::teaDetail);
        s.route("/mobiapi/findUserZuoyeRecord", true, HomeworkHandlers::stuRecord);
        s.route("/mobiapi/saveUserAnswer", true, r -> saveAnswer(r, false));
        s.route("/mobiapi/saveUserAnswerRevise", true, r -> saveAnswer(r, true));
        s.route("/mobiapi/deleteUserAnswerFile", true, HomeworkHandlers::deleteDraftFile);
        s.route("/mobiapi/deleteReviseFile", true, HomeworkHandlers::deleteDraftFile);
        s.route("/mobiapi/savePraise", true, HomeworkHandlers::praise);
        s.route("/mobiapi/cancelPraise", true, HomeworkHandlers::cancelPraise);
        s.route("/mobiapi/saveAppraisal", true, HomeworkHandlers::comment);
        s.route("/mobiapi/deleteAppraisal", true, HomeworkHandlers::deleteComment);
        s.route("/mobiapi/saveExcellent", true, HomeworkHandlers::excellent);
        s.route("/mobiapi/sendMsg", true, HomeworkHandlers::remind);
        s.route("/mobiapi/telPhone", true, HomeworkHandlers::parents);
        s.route("/mobiapi/GetUserZuoyeReview", true, HomeworkHandlers::correctList);
        s.route("/mobiapi/getPyDetail", true, HomeworkHandlers::correctDetail);
        s.route("/mobiapi/QuestReview", true, HomeworkHandlers::correct);
        s.route("/mobiapi/QuestReviewAgain", true, HomeworkHandlers::correct);
        s.route("/mobiapi/updateUzPyState", true, HomeworkHandlers::correctDone);
        s.route("/mobiapi/updateUzRevisePyState", true, HomeworkHandlers::correctDone);
        s.route("/mobiapi/deleteAnswerAppraisal", true, HomeworkHandlers::deleteCorrectComment);
        s.route("/mobiapi/deleteAnswerReviseAppraisal", true, HomeworkHandlers::deleteCorrectComment);
        s.route("/mobiapi/FindComment", true, HomeworkHandlers::quickComments);
        s.route("/mobiapi/saveComment", true, HomeworkHandlers::addQuickComment);
        s.route("/mobiapi/deleteComment", true, HomeworkHandlers::deleteQuickComment);
    }

    // ---- shared ----

    static String val(Req r, String key) throws IOException {
        return NoticeHandlers.val(r, key);
    }

    static int intVal(Req r, String key) throws IOException {
        return NoticeHandlers.intVal(r, key);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The seed's subject names, in order (a subject's id is its place, from 1). */
    static List<String> subjects(Store store) {
        List<String> names = new ArrayList<>();
        for (JSONObject o : store.seedList("subjects").toJavaList(JSONObject.class)) {
            if (!names.contains(o.getString("name"))) {
                names.add(o.getString("name"));
            }
        }
        return names;
    }

    /** The subjects a teacher teaches in a class (by the seed). */
    static List<String> subjectsOf(Store store, int teacherId, int classId) {
        List<String> names = new ArrayList<>();
        for (JSONObject o : store.seedList("subjects").toJavaList(JSONObject.class)) {
            if (o.getIntValue("teacher") == teacherId && (classId < 0 || o.getIntValue("class") == classId)
                    && !names.contains(o.getString("name"))) {
                names.add(o.getString("name"));
            }
        }
        return names;
    }

    static String className(Store store, int classId) {
        JSONObject c = store.schoolClass(classId);
        return c == null ? "" : c.getString("name");
    }

    static String userName(Store store, int id) {
        Store.User u = store.user(id);
        return u == null ? "" : u.name;
    }

    /** The student the app names (the signed-in one or a child of the signed-in parent), else null. */
    static Store.User student(Req r, String id) {
        if (id == null || !id.trim().matches("\\d+")) {
            return null;
        }
        int sid = Integer.parseInt(id.trim());
        if (sid != r.user.id && !r.user.children.contains(sid)) {
            return null;
        }
        Store.User u = r.store.user(sid);
        return u != null && u.classId != null ? u : null;
    }

    /** Multipart fields (text parts) of the request. */
    static Map<String, String> fields(List<Req.Part> parts) {
        Map<String, String> m = new HashMap<>();
        for (Req.Part p : parts) {
            if (p.filename == null) {
                m.put(p.name, new String(p.data, StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    /** The file parts named "file", kept as uploads and described as WorkFileBeans. */
    static List<JSONObject> files(Req r, List<Req.Part> parts, Data d) throws IOException {
        List<JSONObject> out = new ArrayList<>();
        for (Req.Part p : parts) {
            if (p.filename == null || !"file".equals(p.name)) {
                continue;
            }
            String type = p.type == null ? "" : p.type;
            Store.Upload up = r.store.addUpload(p.filename, type, "work", p.data);
            JSONObject f = new JSONObject(true);
            f.put("id", d.nextId++);
            f.put("fileTypeId", type.startsWith("video") ? 2 : type.startsWith("audio") ? 3 : 1);
            f.put("fileName", PlatformHandlers.fileUrl(r, up));
            f.put("screenFileName", "");
            f.put("videoTime", seconds(p.data));
            // a picture's size, as the server measures it (the app sends none)
            BufferedImage image = type.startsWith("image") ? ImageIO.read(new ByteArrayInputStream(p.data)) : null;
            f.put("imgWidth", image == null ? 0 : image.getWidth());
            f.put("imgHeight", image == null ? 0 : image.getHeight());
            out.add(f);
        }
        return out;
    }

    /** A clip's or recording's length in whole seconds, read from its bytes as a device reads it (HostMedia); 0 for other files. */
    static int seconds(byte[] media) {
        try {
            Integer ms = HostMedia.duration(media);
            return ms == null ? 0 : (ms + 500) / 1000;
        } catch (RuntimeException e) {
            return 0; // a damaged file
        }
    }

    // ---- homework notices ----

    static boolean visibleTo(Store.User u, Notice n) {
        return n.authorId == u.id || u.teaches.contains(n.classId) || (u.classId != null && u.classId == n.classId);
    }

    /** Seen by the user or (for a parent) by one of their children. */
    static boolean visibleTo(Req r, Store.User u, Notice n) {
        if (visibleTo(u, n)) {
            return true;
        }
        for (Integer child : u.children) {
            Store.User c = r.store.user(child);
            if (c != null && visibleTo(c, n)) {
                return true;
            }
        }
        return false;
    }

    /** The user id the app names (the signed-in user or a child), else the signed-in user. */
    static Store.User viewer(Req r, String key) throws IOException {
        return NoticeHandlers.named(r, key);
    }

    /** Who reads the notice when the user opens it: the user, or (a parent) the children who see it. */
    static List<Integer> readers(Req r, Store.User u, Notice n) {
        List<Integer> ids = new ArrayList<>();
        if (visibleTo(u, n)) {
            ids.add(u.id);
            return ids;
        }
        for (Integer child : u.children) {
            Store.User c = r.store.user(child);
            if (c != null && visibleTo(c, n)) {
                ids.add(child);
            }
        }
        return ids;
    }

    static JSONObject noticeRow(Req r, Notice n, Store.User viewer) {
        JSONObject o = new JSONObject(true);
        o.put("SerID", n.id);
        o.put("UserID", String.valueOf(n.authorId));
        o.put("UserName", userName(r.store, n.authorId));
        o.put("UserType", "1");
        o.put("ClassID", String.valueOf(n.classId));
        o.put("ClassName", className(r.store, n.classId));
        o.put("SchSerID", r.store.school().getString("id"));
        o.put("SchName", r.store.school().getString("name"));
        o.put("Subject", n.subject);
        o.put("Title", "");
        o.put("Contents", n.contents);
        o.put("CreateTime", n.createTime);
        o.put("ImgUrl", n.imgUrl);
        o.put("FileType", "1");
        o.put("ImgWidth", n.imgWidth);
        o.put("ImgHeight", n.imgHeight);
        boolean read = viewer == null || n.authorId == viewer.id;
        if (!read) {
            List<Integer> readers = readers(r, viewer, n);
            read = !readers.isEmpty() && n.readTimes.keySet().containsAll(readers);
        }
        o.put("ReadType", read ? "1" : "0");
        return o;
    }

    static Notice notice(Data d, int id) {
        for (Notice n : d.notices) {
            if (n.id == id) {
                return n;
            }
        }
        return null;
    }

    /** schserid, classid (empty: every class of the user), userid, PageSize, time (older than), types → {ResultCount, Result}. */
    static void noticeList(Req r) throws IOException {
        Store.User viewer = viewer(r, "userid");
        int classId = intVal(r, "classid");
        String time = val(r, "time");
        int size = Math.max(1, intVal(r, "PageSize"));
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            List<Notice> hits = new ArrayList<>();
            for (Notice n : d.notices) {
                if ((classId >= 0 && n.classId != classId) || !visibleTo(r, viewer, n)
                        || (!empty(time) && n.createTime.compareTo(time) >= 0)) {
                    continue;
                }
                hits.add(n);
            }
            Collections.reverse(hits);
            for (int i = 0; i < Math.min(size, hits.size()); i++) {
                rows.add(noticeRow(r, hits.get(i), viewer));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("ResultCount", rows.size());
        o.put("Result", rows);
        r.ok(o);
    }

    /** JSON body {serid, userid, ClassID, SchSerID} → deletes the notice when the signed-in user wrote it. */
    static void noticeDelete(Req r) throws IOException {
        JSONObject body = JSON.parseObject(new String(r.body(), StandardCharsets.UTF_8));
        int id = body == null ? -1 : body.getIntValue("serid");
        Data d = data(r.store);
        synchronized (d) {
            Notice n = notice(d, id);
            if (n == null) {
                r.api(1, "作业不存在", null);
                return;
            }
            if (n.authorId != r.user.id) {
                r.api(1, "只能删除自己发布的作业", null);
                return;
            }
            d.notices.remove(n);
        }
        r.ok("");
    }

    /** serid, userid, schserid, classid → marks the notice read for that user; answers [the notice]. */
    static void noticeRead(Req r) throws IOException {
        Store.User u = viewer(r, "userid");
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            Notice n = notice(d, intVal(r, "serid"));
            if (n == null || readers(r, u, n).isEmpty()) {
                r.api(1, "作业不存在", null);
                return;
            }
            String now = d.now();
            for (Integer id : readers(r, u, n)) {
                n.readTimes.putIfAbsent(id, now);
            }
            rows.add(noticeRow(r, n, u));
        }
        r.ok(rows);
    }

    /** ?serid, classid, userid → [the notice]. */
    static void noticeDetails(Req r) throws IOException {
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            Notice n = notice(d, intVal(r, "serid"));
            if (n == null || !visibleTo(r, r.user, n)) {
                r.api(1, "作业不存在", null);
                return;
            }
            rows.add(noticeRow(r, n, r.user));
        }
        r.ok(rows);
    }

    /** SerID, Contents → the author's new text; answers [the notice]. */
    static void noticeUpdate(Req r) throws IOException {
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            Notice n = notice(d, intVal(r, "SerID"));
            if (n == null) {
                r.api(1, "作业不存在", null);
                return;
            }
            if (n.authorId != r.user.id) {
                r.api(1, "只能编辑自己发布的作业", null);
                return;
            }
            String contents = val(r, "Contents");
            if (empty(contents) && empty(n.imgUrl)) {
                r.api(1, "内容不能为空", null);
                return;
            }
            n.contents = contents == null ? "" : contents;
            rows.add(noticeRow(r, n, r.user));
        }
        r.ok(rows);
    }

    /** ?serid, classid → [{totals, reads, unread, percentage, ClassName, Tea, Stu}] over the class's students; Stu: those who have not read it (the screen lists them under 未读人数). */
    static void noticeReadDetails(Req r) throws IOException {
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            Notice n = notice(d, intVal(r, "serid"));
            if (n == null) {
                r.api(1, "作业不存在", null);
                return;
            }
            List<Store.User> students = r.store.studentsOf(n.classId);
            JSONArray stu = new JSONArray();
            for (Store.User s : students) {
                if (!n.readTimes.containsKey(s.id)) {
                    JSONObject o = new JSONObject(true);
                    o.put("UserID", String.valueOf(s.id));
                    o.put("UserName", s.name);
                    stu.add(o);
                }
            }
            int reads = students.size() - stu.size();
            JSONObject o = new JSONObject(true);
            o.put("totals", students.size());
            o.put("reads", reads);
            o.put("unread", stu.size());
            // a fraction ("0.5"), which the statistics screen shows as a percentage
            o.put("percentage", String.valueOf(students.isEmpty() ? 0.0 : reads / (double) students.size()));
            o.put("ClassName", className(r.store, n.classId));
            o.put("Tea", new JSONArray());
            o.put("Stu", stu);
            rows.add(o);
        }
        r.ok(rows);
    }

    /** UserID, ClassID, SchSerID, MesID → the author reminds the families that have not read it. */
    static void noticeRemind(Req r) throws IOException {
        Data d = data(r.store);
        synchronized (d) {
            Notice n = notice(d, intVal(r, "MesID"));
            if (n == null || n.authorId != r.user.id) {
                r.api(1, "作业不存在", null);
                return;
            }
            n.reminders.add(r.user.id);
        }
        r.ok("");
    }

    /** ?IsSend, form UserID, Contents, ClassID (comma list), Subject, ImgUrl ("|" list), ImgWidth, ImgHeight → one notice per class. */
    static void noticeCreate(Req r) throws IOException {
        String contents = val(r, "Contents");
        String imgUrl = val(r, "ImgUrl");
        String classIds = val(r, "ClassID");
        if (empty(classIds)) {
            r.api(1, "请选择班级", null);
            return;
        }
        if (empty(contents) && empty(imgUrl)) {
            r.api(1, "请填写作业内容", null);
            return;
        }
        Set<Integer> classes = new LinkedHashSet<>();
        for (String c : classIds.split(",")) {
            if (c.trim().matches("\\d+")) {
                classes.add(Integer.parseInt(c.trim()));
            }
        }
        for (Integer classId : classes) {
            if (!r.user.teaches.contains(classId)) {
                r.api(1, "不是该班级的老师", null);
                return;
            }
        }
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            String now = d.now();
            for (Integer classId : classes) {
                Notice n = new Notice();
                n.id = d.nextId++;
                n.authorId = r.user.id;
                n.classId = classId;
                n.subject = val(r, "Subject") == null ? "" : val(r, "Subject");
                n.contents = contents == null ? "" : contents;
                n.imgUrl = imgUrl == null ? "" : imgUrl;
                n.imgWidth = val(r, "ImgWidth") == null ? "" : val(r, "ImgWidth");
                n.imgHeight = val(r, "ImgHeight") == null ? "" : val(r, "ImgHeight");
                n.createTime = now;
                n.smsSent = "1".equals(r.query("IsSend"));
                if (n.smsSent) {
                    StubServer.log("SMS for homework " + n.id + " to the parents of class " + classId);
                }
                d.notices.add(n);
                rows.add(noticeRow(r, n, r.user));
            }
        }
        r.ok(rows);
    }

    /** ?userid → [{SubID, SubName}] the teacher teaches. */
    static void noticeSubjects(Req r) throws IOException {
        List<String> all = subjects(r.store);
        JSONArray rows = new JSONArray();
        for (String name : subjectsOf(r.store, r.user.id, -1)) {
            JSONObject o = new JSONObject(true);
            o.put("SubID", String.valueOf(all.indexOf(name) + 1));
            o.put("SubName", name);
            rows.add(o);
        }
        r.ok(rows);
    }

    // ---- ZUOYE: classes, children, subjects ----

    static JSONObject classRow(Store store, int classId) {
        JSONObject o = new JSONObject(true);
        o.put("id", classId);
        o.put("name", className(store, classId));
        return o;
    }

    /** The classes the signed-in teacher teaches: [{id, name}]. */
    static void teaClasses(Req r) throws IOException {
        JSONArray rows = new JSONArray();
        for (Integer c : r.user.teaches) {
            rows.add(classRow(r.store, c));
        }
        r.ok(rows);
    }

    /** The signed-in parent's children: [{StuID, Name, id (class), name (class)}]. */
    static void children(Req r) throws IOException {
        JSONArray rows = new JSONArray();
        for (Integer id : r.user.children) {
            Store.User s = r.store.user(id);
            if (s == null || s.classId == null) {
                continue;
            }
            JSONObject o = classRow(r.store, s.classId);
            o.put("StuID", String.valueOf(s.id));
            o.put("Name", s.name);
            rows.add(o);
        }
        r.ok(rows);
    }

    static JSONObject subjectRow(Store store, String name) {
        JSONObject o = new JSONObject(true);
        o.put("subId", String.valueOf(subjects(store).indexOf(name) + 1));
        o.put("name", name);
        return o;
    }

    /** The subjects the signed-in teacher teaches: [{subId, name}]. */
    static void allSubjects(Req r) throws IOException {
        JSONArray rows = new JSONArray();
        for (String name : subjectsOf(r.store, r.user.id, -1)) {
            rows.add(subjectRow(r.store, name));
        }
        r.ok(rows);
    }

    /** ?userId (a child) → the subjects taught in the child's class. */
    static void childSubjects(Req r) throws IOException {
        Store.User s = student(r, r.query("userId"));
        if (s == null) {
            r.api(1, "没有这个学生", null);
            return;
        }
        JSONArray rows = new JSONArray();
        for (JSONObject o : r.store.seedList("subjects").toJavaList(JSONObject.class)) {
            if (o.getIntValue("class") == s.classId) {
                rows.add(subjectRow(r.store, o.getString("name")));
            }
        }
        r.ok(rows);
    }

    /** ?userId (a child) → the child's teachers: [{id, name, subjectName}]. */
    static void childTeachers(Req r) throws IOException {
        Store.User s = student(r, r.query("userId"));
        if (s == null) {
            r.api(1, "没有这个学生", null);
            return;
        }
        JSONArray rows = new JSONArray();
        for (JSONObject o : r.store.seedList("subjects").toJavaList(JSONObject.class)) {
            if (o.getIntValue("class") == s.classId) {
                JSONObject t = new JSONObject(true);
                t.put("id", o.getIntValue("teacher"));
                t.put("name", userName(r.store, o.getIntValue("teacher")));
                t.put("subjectName", o.getString("name"));
                rows.add(t);
            }
        }
        r.ok(rows);
    }

    // ---- ZUOYE: tasks ----

    static Zuoye zuoye(Data d, int id) {
        for (Zuoye z : d.zuoyes) {
            if (z.id == id) {
                return z;
            }
        }
        return null;
    }

    static Answer answer(Data d, int zuoyeId, int userId) {
        for (Answer a : d.answers) {
            if (a.zuoyeId == zuoyeId && a.userId == userId) {
                return a;
            }
        }
        return null;
    }

    static Answer answerById(Data d, int id) {
        for (Answer a : d.answers) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** 0 not submitted (drafts only count as not submitted), else the answer's state. */
    static int isComplete(Answer a) {
        if (a == null) {
            return 0;
        }
        for (Record rec : a.records) {
            if (rec.visible == 1) {
                return a.state;
            }
        }
        return 0;
    }

    static JSONObject zuoyeJson(Req r, Zuoye z, int isComplete) {
        JSONObject o = new JSONObject(true);
        o.put("id", z.id);
        o.put("name", z.name);
        o.put("cname", userName(r.store, z.teacherId));
        o.put("profilePicture", r.url("/img/user" + z.teacherId + ".png"));
        o.put("subjectId", z.subjectId);
        o.put("subjectName", z.subjectName);
        o.put("startDate", z.startDate);
        o.put("endDate", z.endDate == null ? "" : z.endDate);
        o.put("zuoyeTypeId", 1);
        o.put("isComplete", isComplete);
        JSONObject q = new JSONObject(true);
        q.put("id", z.questionId);
        q.put("name", z.name);
        q.put("subjectId", z.subjectId);
        q.put("zuoyeQuestionFiles", new JSONArray(new ArrayList<>(z.files)));
        JSONArray questions = new JSONArray();
        questions.add(q);
        o.put("zuoyeQestionList", questions);
        return o;
    }

    static JSONArray zyObj(Req r, Zuoye z) {
        JSONArray objs = new JSONArray();
        for (Integer c : z.classIds) {
            JSONObject o = new JSONObject(true);
            o.put("classId", c);
            o.put("className", className(r.store, c));
            objs.add(o);
        }
        return objs;
    }

    /** Submitted answers to a task not yet looked at by the teacher (not reviewed). */
    static int unreviewed(Data d, Zuoye z, int classId, Store store) {
        int n = 0;
        for (Answer a : d.answers) {
            Store.User s = store.user(a.userId);
            if (a.zuoyeId == z.id && isComplete(a) == 1 && s != null && (classId <= 0 || s.classId == classId)) {
                n++;
            }
        }
        return n;
    }

    /**
     * FindZuoye (teacher: ?classId, 0 for all the teacher's classes) and FindMyZuoye (?userId of a
     * child), with count, page (from 1) and the filters name, zuoyeTypeId, startDate (yyyy-MM-dd),
     * cId (teacher), isComplete (1: done), subjectId → {content: [{zuoye, zyObj, notRead}]}, newest first.
     */
    static void zuoyeList(Req r, boolean mine) throws IOException {
        Store.User s = null;
        int classId = -1;
        if (mine) {
            s = student(r, r.query("userId"));
            if (s == null) {
                r.api(1, "没有这个学生", null);
                return;
            }
        } else {
            classId = intVal(r, "classId");
            if (classId > 0 && !r.user.teaches.contains(classId)) {
                r.api(1, "不是该班级的老师", null);
                return;
            }
        }
        String name = r.query("name");
        String type = r.query("zuoyeTypeId");
        String start = r.query("startDate");
        String teacher = r.query("cId");
        String complete = r.query("isComplete");
        String subject = r.query("subjectId");
        int count = Math.max(1, intVal(r, "count"));
        int page = Math.max(1, intVal(r, "page"));
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            List<JSONObject> hits = new ArrayList<>();
            for (int i = d.zuoyes.size() - 1; i >= 0; i--) {
                Zuoye z = d.zuoyes.get(i);
                boolean inClass = mine ? z.classIds.contains(s.classId)
                        : (classId > 0 ? z.classIds.contains(classId) && z.teacherId == r.user.id : z.teacherId == r.user.id);
                Answer a = mine ? answer(d, z.id, s.id) : null;
                if (!inClass
                        || (!empty(name) && !z.name.contains(name) && !z.subjectName.contains(name))
                        || (!empty(type) && !"1".equals(type))
                        || (!empty(start) && !z.startDate.startsWith(start.replace('/', '-').split(" ")[0]))
                        || (!empty(teacher) && !teacher.equals(String.valueOf(z.teacherId)))
                        || (!empty(complete) && mine && isComplete(a) == 0)
                        || (!empty(subject) && !subject.equals(z.subjectId))) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.put("zuoye", zuoyeJson(r, z, mine ? isComplete(a) : 0));
                o.put("zyObj", zyObj(r, z));
                o.put("notRead", mine ? 0 : unreviewed(d, z, classId, r.store));
                hits.add(o);
            }
            for (int i = (page - 1) * count; i < Math.min(hits.size(), page * count); i++) {
                rows.add(hits.get(i));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("content", rows);
        r.ok(o);
    }

    /** id → the teacher deletes an own task with its answers. */
    static void zuoyeDelete(Req r) throws IOException {
        Data d = data(r.store);
        synchronized (d) {
            Zuoye z = zuoye(d, intVal(r, "id"));
            if (z == null) {
                r.api(1, "作业不存在", null);
                return;
            }
            if (z.teacherId != r.user.id) {
                r.api(1, "只能删除自己布置的作业", null);
                return;
            }
            d.zuoyes.remove(z);
            d.answers.removeIf(a -> a.zuoyeId == z.id);
        }
        r.ok("");
    }

    /**
     * Multipart: a new task (name, claIds, endDate, subjectId, status, files "file") or, with id, a
     * new deadline (endDate) of an own task.
     */
    static void saveTask(Req r) throws IOException {
        List<Req.Part> parts = r.parts();
        Map<String, String> f = fields(parts);
        Data d = data(r.store);
        synchronized (d) {
            String endDate = f.get("endDate") == null ? "" : f.get("endDate");
            if (!empty(endDate) && endDate.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) < 0) {
                r.api(1, "截止时间不能早于现在", null);
                return;
            }
            if (!empty(f.get("id"))) {
                // The edit screen names the task by its (first) question's id.
                Zuoye z = null;
                for (Zuoye each : d.zuoyes) {
                    if (String.valueOf(each.questionId).equals(f.get("id"))) {
                        z = each;
                    }
                }
                if (z == null || z.teacherId != r.user.id) {
                    r.api(1, "作业不存在", null);
                    return;
                }
                z.endDate = endDate;
                r.ok("");
                return;
            }
            String name = f.get("name");
            List<Integer> classes = new ArrayList<>();
            for (String c : (f.get("claIds") == null ? "" : f.get("claIds")).split(",")) {
                if (c.trim().matches("\\d+")) {
                    classes.add(Integer.parseInt(c.trim()));
                }
            }
            List<String> all = subjects(r.store);
            String subjectId = f.get("subjectId");
            int si = subjectId != null && subjectId.matches("\\d+") ? Integer.parseInt(subjectId) - 1 : -1;
            if (classes.isEmpty() || si < 0 || si >= all.size()) {
                r.api(1, "请选择科目和班级", null);
                return;
            }
            for (Integer c : classes) {
                if (!r.user.teaches.contains(c)) {
                    r.api(1, "不是该班级的老师", null);
                    return;
                }
            }
            List<JSONObject> files = files(r, parts, d);
            if (empty(name) && files.isEmpty()) {
                r.api(1, "请填写作业内容", null);
                return;
            }
            Zuoye z = new Zuoye();
            z.id = d.nextId++;
            z.questionId = d.nextId++;
            z.teacherId = r.user.id;
            z.name = name == null ? "" : name;
            z.subjectId = subjectId;
            z.subjectName = all.get(si);
            z.startDate = d.now();
            z.endDate = endDate;
            z.classIds.addAll(classes);
            z.files.addAll(files);
            d.zuoyes.add(z);
        }
        r.ok("");
    }

    // ---- ZUOYE: answers ----

    static JSONArray fileArray(List<JSONObject> files) {
        return new JSONArray(new ArrayList<>(files));
    }

    static JSONObject timeLine(Req r, Answer a, Record rec, Zuoye z) {
        JSONObject o = new JSONObject(true);
        o.put("id", rec.id);
        o.put("date", rec.date);
        o.put("userName", userName(r.store, a.userId));
        o.put("teachName", z == null ? "" : userName(r.store, z.teacherId));
        o.put("answer", rec.answer);
        o.put("isVisibleAnswer", rec.visible);
        o.put("isVisiblePy", rec.isReview == 0 ? 0 : 1);
        o.put("isReview", rec.isReview);
        o.put("isDz", rec.isDz);
        o.put("isExcellent", a.excellent ? 1 : 0);
        o.put("isPraise", rec.isPraise);
        o.put("answerFile", fileArray(rec.files));
        o.put("answerpyFile", fileArray(rec.pyFiles));
        o.put("pingjia", new JSONArray(new ArrayList<>(rec.appraisals)));
        return o;
    }

    /** A student's work as the lists of the detail screens show it (WorkCommitBean). */
    static JSONObject commitRow(Req r, Answer a) {
        Store.User s = r.store.user(a.userId);
        Record last = a.records.isEmpty() ? null : a.records.get(0);
        JSONObject o = new JSONObject(true);
        o.put("id", a.id);
        o.put("userId", a.userId);
        o.put("userName", s == null ? "" : s.name);
        o.put("classId", s == null || s.classId == null ? 0 : s.classId);
        o.put("className", s == null || s.classId == null ? "" : className(r.store, s.classId));
        o.put("zuoyeId", a.zuoyeId);
        o.put("date", last == null ? "" : last.date);
        o.put("dateStr", last == null ? "" : last.date);
        o.put("isVisibleAnswer", last == null ? 0 : last.visible);
        // 2: waiting for the teacher's review (the list offers 批阅), 1 otherwise
        o.put("status", isComplete(a) == 1 ? 2 : 1);
        o.put("isComplete", isComplete(a));
        o.put("isDingzheng", a.state == 2 ? 1 : 0);
        o.put("profilePicture", r.url("/img/user" + a.userId + ".png"));
        JSONArray answers = new JSONArray();
        if (last != null) {
            JSONObject ua = new JSONObject(true);
            ua.put("id", last.id);
            ua.put("isReview", last.isReview);
            ua.put("answer", last.answer);
            ua.put("userZuoyeId", a.id);
            ua.put("cdate", last.date);
            ua.put("userAnswerFiles", fileArray(last.files));
            answers.add(ua);
        }
        o.put("userAnswers", answers);
        o.put("appraisals", new JSONArray(new ArrayList<>(a.comments)));
        o.put("praises", new JSONArray(new ArrayList<>(a.praises)));
        return o;
    }

    /** ?id (task), userId (a child) → {zuoye, notRead, className, record (newest first), excellent}. */
    static void stuDetail(Req r) throws IOException {
        Store.User s = student(r, r.query("userId"));
        Data d = data(r.store);
        JSONObject o = new JSONObject(true);
        synchronized (d) {
            Zuoye z = zuoye(d, intVal(r, "id"));
            if (s == null || z == null || !z.classIds.contains(s.classId)) {
                r.api(1, "作业不存在", null);
                return;
            }
            Answer mine = answer(d, z.id, s.id);
            o.put("zuoye", zuoyeJson(r, z, isComplete(mine)));
            o.put("notRead", 0);
            o.put("className", className(r.store, s.classId));
            JSONArray records = new JSONArray();
            if (mine != null) {
                for (Record rec : mine.records) {
                    records.add(timeLine(r, mine, rec, z));
                }
            }
            o.put("record", records);
            JSONArray excellent = new JSONArray();
            for (Answer a : d.answers) {
                if (a.zuoyeId == z.id && a.excellent) {
                    excellent.add(commitRow(r, a));
                }
            }
            o.put("excellent", excellent);
        }
        r.ok(o);
    }

    /** ?userId, zuoyeId → the student's answers to the task, newest first. */
    static void stuRecord(Req r) throws IOException {
        int userId = intVal(r, "userId");
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            Zuoye z = zuoye(d, intVal(r, "zuoyeId"));
            Store.User s = r.store.user(userId);
            boolean allowed = z != null && s != null && (z.teacherId == r.user.id || userId == r.user.id
                    || r.user.children.contains(userId));
            if (!allowed) {
                r.api(1, "作业不存在", null);
                return;
            }
            Answer a = answer(d, z.id, userId);
            if (a != null) {
                for (Record rec : a.records) {
                    if (rec.visible == 1 || userId == r.user.id || r.user.children.contains(userId)) {
                        rows.add(timeLine(r, a, rec, z));
                    }
                }
            }
        }
        r.ok(rows);
    }

    /**
     * Multipart saveUserAnswer (zuoyeId, answer, isVisible 1 submit / 0 draft, userId, zuoyeQestId,
     * id of the draft to replace, files) and saveUserAnswerRevise (isVisibleAnswer, userAnswerId):
     * answers the saved record.
     */
    static void saveAnswer(Req r, boolean revise) throws IOException {
        List<Req.Part> parts = r.parts();
        Map<String, String> f = fields(parts);
        Store.User s = student(r, f.get("userId"));
        Data d = data(r.store);
        synchronized (d) {
            String zid = f.get("zuoyeId");
            Zuoye z = zid != null && zid.matches("\\d+") ? zuoye(d, Integer.parseInt(zid)) : null;
            if (s == null || z == null || !z.classIds.contains(s.classId)) {
                r.api(1, "作业不存在", null);
                return;
            }
            Answer a = answer(d, z.id, s.id);
            if (revise && (a == null || a.state != 2)) {
                r.api(1, "老师没有要求订正", null);
                return;
            }
            if (!revise && a != null && isComplete(a) != 0) {
                r.api(1, "作业已提交", null);
                return;
            }
            List<JSONObject> files = files(r, parts, d);
            String text = f.get("answer") == null ? "" : f.get("answer");
            if (text.isEmpty() && files.isEmpty()) {
                r.api(1, "请填写作答内容", null);
                return;
            }
            if (a == null) {
                a = new Answer();
                a.id = d.nextId++;
                a.zuoyeId = z.id;
                a.userId = s.id;
                d.answers.add(a);
            }
            Record rec = null;
            String draftId = f.get("id");
            for (Record old : a.records) {
                if (old.visible == 0 && String.valueOf(old.id).equals(draftId)) {
                    rec = old;
                }
            }
            if (rec == null) {
                rec = new Record();
                rec.id = d.nextId++;
                a.records.add(0, rec);
            }
            rec.answer = text;
            // a draft's files stay (the app sends only new ones; it removes one through deleteUserAnswerFile)
            rec.files.addAll(files);
            rec.visible = "1".equals(f.get(revise ? "isVisibleAnswer" : "isVisible")) ? 1 : 0;
            rec.isDz = revise ? 1 : 0;
            rec.date = d.now();
            if (rec.visible == 1) {
                a.state = 1;
            }
            JSONObject o = new JSONObject(true);
            o.put("id", rec.id);
            o.put("answer", rec.answer);
            o.put("isReview", 0);
            o.put("zuoyeQestId", z.questionId);
            o.put("userZuoyeId", a.id);
            o.put("cdate", rec.date);
            o.put("userAnswerFiles", fileArray(rec.files));
            r.ok(o);
        }
    }

    /** id → a file of a saved draft of the signed-in student (or a child of the signed-in parent) is removed. */
    static void deleteDraftFile(Req r) throws IOException {
        int id = intVal(r, "id");
        Data d = data(r.store);
        synchronized (d) {
            for (Answer a : d.answers) {
                if (a.userId != r.user.id && !r.user.children.contains(a.userId)) {
                    continue;
                }
                for (Record rec : a.records) {
                    if (rec.visible == 0 && rec.files.removeIf(f -> f.getIntValue("id") == id)) {
                        r.ok("");
                        return;
                    }
                }
            }
        }
        r.api(1, "文件不存在", null);
    }

    /** userId, userZyId → the user (the signed-in one or a child acting through the parent) likes an excellent work (once). */
    static void praise(Req r) throws IOException {
        Store.User actor = NoticeHandlers.named(r, "userId");
        Data d = data(r.store);
        synchronized (d) {
            Answer a = answerById(d, intVal(r, "userZyId"));
            if (a == null || !a.excellent) {
                r.api(1, "只能为优秀作业点赞", null);
                return;
            }
            for (JSONObject p : a.praises) {
                if (p.getIntValue("userId") == actor.id) {
                    r.api(1, "已经点过赞了", null);
                    return;
                }
            }
            JSONObject p = new JSONObject(true);
            p.put("id", d.nextId++);
            p.put("userZuoyeId", a.id);
            p.put("userId", actor.id);
            p.put("userName", actor.name);
            p.put("role", actor.roles.isEmpty() ? 0 : actor.roles.get(0));
            p.put("cdate", d.now());
            a.praises.add(p);
            r.ok(p);
        }
    }

    /** userId, id (the like) → the signed-in user takes back an own like. */
    static void cancelPraise(Req r) throws IOException {
        Store.User actor = NoticeHandlers.named(r, "userId");
        int id = intVal(r, "id");
        Data d = data(r.store);
        synchronized (d) {
            for (Answer a : d.answers) {
                if (a.praises.removeIf(p -> p.getIntValue("id") == id && p.getIntValue("userId") == actor.id)) {
                    r.ok("");
                    return;
                }
            }
        }
        r.api(1, "点赞不存在", null);
    }

    /** userId, userZyId, content → a comment on an excellent work. */
    static void comment(Req r) throws IOException {
        String content = val(r, "content");
        if (empty(content) || content.trim().isEmpty()) {
            r.api(1, "评论不能为空", null);
            return;
        }
        Store.User actor = NoticeHandlers.named(r, "userId");
        Data d = data(r.store);
        synchronized (d) {
            Answer a = answerById(d, intVal(r, "userZyId"));
            if (a == null || !a.excellent) {
                r.api(1, "只能评论优秀作业", null);
                return;
            }
            JSONObject c = new JSONObject(true);
            c.put("id", d.nextId++);
            c.put("userZuoyeId", a.id);
            c.put("userId", actor.id);
            c.put("userName", actor.name);
            c.put("content", content);
            c.put("role", actor.roles.isEmpty() ? 0 : actor.roles.get(0));
            c.put("cdate", d.now());
            a.comments.add(c);
            r.ok(c);
        }
    }

    /** userId, id (the comment) → the signed-in user deletes an own comment. */
    static void deleteComment(Req r) throws IOException {
        Store.User actor = NoticeHandlers.named(r, "userId");
        int id = intVal(r, "id");
        Data d = data(r.store);
        synchronized (d) {
            for (Answer a : d.answers) {
                if (a.comments.removeIf(c -> c.getIntValue("id") == id && c.getIntValue("userId") == actor.id)) {
                    r.ok("");
                    return;
                }
            }
        }
        r.api(1, "评论不存在", null);
    }

    /** userZyId, isExcellent → the task's teacher marks a work excellent (1) or not (0). */
    static void excellent(Req r) throws IOException {
        Data d = data(r.store);
        synchronized (d) {
            Answer a = answerById(d, intVal(r, "userZyId"));
            Zuoye z = a == null ? null : zuoye(d, a.zuoyeId);
            if (z == null || z.teacherId != r.user.id) {
                r.api(1, "作业不存在", null);
                return;
            }
            a.excellent = intVal(r, "isExcellent") == 1;
        }
        r.ok("");
    }

    // ---- ZUOYE: the teacher's view ----

    /**
     * ?id (task), classId → the task with its statistics in the class: students who submitted,
     * did not, wait for review, must revise; excellent works and the answers shown.
     */
    static void teaDetail(Req r) throws IOException {
        int classId = intVal(r, "classId");
        Data d = data(r.store);
        JSONObject o = new JSONObject(true);
        synchronized (d) {
            Zuoye z = zuoye(d, intVal(r, "id"));
            if (z == null || z.teacherId != r.user.id || !z.classIds.contains(classId)) {
                r.api(1, "作业不存在", null);
                return;
            }
            JSONArray noCommit = new JSONArray();
            JSONArray commit = new JSONArray();
            JSONArray unReview = new JSONArray();
            JSONArray dz = new JSONArray();
            JSONArray excellent = new JSONArray();
            JSONArray records = new JSONArray();
            List<Store.User> students = r.store.studentsOf(classId);
            for (Store.User s : students) {
                Answer a = answer(d, z.id, s.id);
                int state = isComplete(a);
                if (state == 0) {
                    JSONObject n = new JSONObject(true);
                    n.put("id", s.id);
                    n.put("name", s.name);
                    n.put("claId", classId);
                    n.put("claName", className(r.store, classId));
                    n.put("profilePicture", r.url("/img/user" + s.id + ".png"));
                    n.put("type", 1);
                    noCommit.add(n);
                    continue;
                }
                // a fresh row per list: the answer's JSON would write a shared object as a reference
                commit.add(commitRow(r, a));
                if (state == 1) {
                    unReview.add(commitRow(r, a));
                } else if (state == 2) {
                    dz.add(commitRow(r, a));
                }
                if (a.excellent) {
                    excellent.add(commitRow(r, a));
                }
                for (Record rec : a.records) {
                    if (rec.visible == 1) {
                        JSONObject ar = new JSONObject(true);
                        ar.put("id", a.id);
                        ar.put("userId", s.id);
                        ar.put("userName", s.name);
                        ar.put("profilePicture", r.url("/img/user" + s.id + ".png"));
                        ar.put("answer", rec.answer);
                        ar.put("date", rec.date);
                        ar.put("dateStr", rec.date);
                        ar.put("isReview", rec.isReview);
                        ar.put("isExcellent", a.excellent ? 1 : 0);
                        ar.put("noRead", 0);
                        ar.put("answerFile", fileArray(rec.files));
                        records.add(ar);
                        break;
                    }
                }
            }
            int total = students.size();
            o.put("zuoye", zuoyeJson(r, z, 0));
            o.put("zyObj", zyObj(r, z));
            o.put("total", total);
            o.put("commitNum", commit.size());
            o.put("noCommitNum", noCommit.size());
            o.put("percent", total == 0 ? 0 : commit.size() * 100 / total);
            o.put("rightPercent", 0);
            o.put("notRead", unReview.size());
            o.put("noCommit", noCommit);
            o.put("commit", commit);
            o.put("unReview", unReview);
            o.put("dzUserZuoye", dz);
            o.put("excellent", excellent);
            o.put("answerRecord", records);
        }
        r.ok(o);
    }

    // ---- ZUOYE: corrections ----

    /** The latest submitted answer of a student's work, else null. */
    static Record latest(Answer a) {
        for (Record rec : a.records) {
            if (rec.visible == 1) {
                return rec;
            }
        }
        return null;
    }

    static JSONObject correctRow(Req r, Zuoye z, Answer a, Record rec) {
        JSONObject o = new JSONObject(true);
        o.put("id", rec.id);
        o.put("userZuoyeId", a.id);
        o.put("userId", a.userId);
        o.put("userName", userName(r.store, a.userId));
        o.put("teachName", userName(r.store, z.teacherId));
        o.put("profilePicture", r.url("/img/user" + a.userId + ".png"));
        o.put("isDz", rec.isDz);
        o.put("answer", rec.answer);
        o.put("isReview", rec.isReview);
        o.put("isPraise", rec.isPraise);
        o.put("isExcellent", a.excellent ? 1 : 0);
        o.put("userAnswerFiles", fileArray(rec.files));
        o.put("userAnswerPyFiles", fileArray(rec.pyFiles));
        o.put("appraisal", new JSONArray(new ArrayList<>(rec.appraisals)));
        return o;
    }

    /** ?id (task), classId, userId → the latest answers of the class to correct, the named student's first. */
    static void correctList(Req r) throws IOException {
        int classId = intVal(r, "classId");
        int userId = intVal(r, "userId");
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            Zuoye z = zuoye(d, intVal(r, "id"));
            if (z == null || z.teacherId != r.user.id) {
                r.api(1, "作业不存在", null);
                return;
            }
            List<Answer> list = new ArrayList<>();
            for (Answer a : d.answers) {
                Store.User s = r.store.user(a.userId);
                if (a.zuoyeId == z.id && latest(a) != null && s != null && s.classId != null
                        && (s.classId == classId || a.userId == userId)) {
                    if (a.userId == userId) {
                        list.add(0, a);
                    } else {
                        list.add(a);
                    }
                }
            }
            for (Answer a : list) {
                rows.add(correctRow(r, z, a, latest(a)));
            }
        }
        r.ok(rows);
    }

    /** ?id (an answer record), type → that answer with its correction. */
    static void correctDetail(Req r) throws IOException {
        int id = intVal(r, "id");
        Data d = data(r.store);
        synchronized (d) {
            for (Answer a : d.answers) {
                Zuoye z = zuoye(d, a.zuoyeId);
                for (Record rec : a.records) {
                    if (rec.id == id && z != null && (z.teacherId == r.user.id || a.userId == r.user.id
                            || r.user.children.contains(a.userId))) {
                        r.ok(correctRow(r, z, a, rec));
                        return;
                    }
                }
            }
        }
        r.api(1, "作答不存在", null);
    }

    static Record recordOfTeacher(Req r, Data d, int id) {
        for (Answer a : d.answers) {
            Zuoye z = zuoye(d, a.zuoyeId);
            for (Record rec : a.records) {
                if (rec.id == id && z != null && z.teacherId == r.user.id) {
                    return rec;
                }
            }
        }
        return null;
    }

    /**
     * Multipart QuestReview / QuestReviewAgain: id (the answer), isReview (1 done, 2 revise),
     * isPraise, appraisals (JSON [{content}]) and the corrected pictures "file".
     */
    static void correct(Req r) throws IOException {
        List<Req.Part> parts = r.parts();
        Map<String, String> f = fields(parts);
        Data d = data(r.store);
        synchronized (d) {
            String id = f.get("id");
            Record rec = id != null && id.matches("\\d+") ? recordOfTeacher(r, d, Integer.parseInt(id)) : null;
            if (rec == null) {
                r.api(1, "作答不存在", null);
                return;
            }
            String review = f.get("isReview");
            if (!"1".equals(review) && !"2".equals(review)) {
                r.api(1, "请选择批改结果", null);
                return;
            }
            rec.isReview = Integer.parseInt(review);
            rec.isPraise = "1".equals(f.get("isPraise")) ? 1 : 0;
            if (f.get("appraisals") != null) {
                for (Object o : JSON.parseArray(f.get("appraisals"))) {
                    JSONObject c = new JSONObject(true);
                    c.put("id", d.nextId++);
                    c.put("content", ((JSONObject) o).getString("content"));
                    c.put("userId", r.user.id);
                    c.put("userName", r.user.name);
                    c.put("role", 1);
                    c.put("cdate", d.now());
                    rec.appraisals.add(c);
                }
            }
            rec.pyFiles.addAll(files(r, parts, d));
        }
        r.ok("");
    }

    /** ?userId, zuoyeId → the correction is handed to the student: passed, or to be revised. */
    static void correctDone(Req r) throws IOException {
        Data d = data(r.store);
        synchronized (d) {
            Zuoye z = zuoye(d, intVal(r, "zuoyeId"));
            Answer a = z == null || z.teacherId != r.user.id ? null : answer(d, z.id, intVal(r, "userId"));
            Record rec = a == null ? null : latest(a);
            if (rec == null || rec.isReview == 0) {
                r.api(1, "请先批改", null);
                return;
            }
            a.state = rec.isReview == 2 ? 2 : 3;
        }
        r.ok("");
    }

    /** id → the teacher deletes a comment of an own task's answer. */
    static void deleteCorrectComment(Req r) throws IOException {
        int id = intVal(r, "id");
        Data d = data(r.store);
        synchronized (d) {
            for (Answer a : d.answers) {
                Zuoye z = zuoye(d, a.zuoyeId);
                for (Record rec : a.records) {
                    if (z != null && z.teacherId == r.user.id && rec.appraisals.removeIf(c -> c.getIntValue("id") == id)) {
                        r.ok("");
                        return;
                    }
                }
            }
        }
        r.api(1, "评语不存在", null);
    }

    /** The signed-in teacher's quick comments. */
    static void quickComments(Req r) throws IOException {
        Data d = data(r.store);
        synchronized (d) {
            r.ok(new JSONArray(new ArrayList<>(d.quickComments.getOrDefault(r.user.id, new ArrayList<>()))));
        }
    }

    /** content → a new quick comment of the signed-in teacher. */
    static void addQuickComment(Req r) throws IOException {
        String content = val(r, "content");
        if (empty(content) || content.trim().isEmpty()) {
            r.api(1, "评语不能为空", null);
            return;
        }
        Data d = data(r.store);
        synchronized (d) {
            JSONObject c = new JSONObject(true);
            c.put("id", d.nextId++);
            c.put("content", content.trim());
            c.put("status", 1);
            d.quickComments.computeIfAbsent(r.user.id, k -> new ArrayList<>()).add(c);
            r.ok(c);
        }
    }

    /** id → deletes one of the signed-in teacher's quick comments. */
    static void deleteQuickComment(Req r) throws IOException {
        int id = intVal(r, "id");
        Data d = data(r.store);
        synchronized (d) {
            List<JSONObject> list = d.quickComments.get(r.user.id);
            if (list != null && list.removeIf(c -> c.getIntValue("id") == id)) {
                r.ok("");
                return;
            }
        }
        r.api(1, "评语不存在", null);
    }

    /** ?userIds (comma list of students), type (1 do the task, 2 revise) → reminders to their families. */
    static void remind(Req r) throws IOException {
        String ids = r.query("userIds");
        int type = intVal(r, "type");
        List<Integer> students = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            Store.User s = id.trim().matches("\\d+") ? r.store.user(Integer.parseInt(id.trim())) : null;
            if (s != null && s.classId != null && r.user.teaches.contains(s.classId)) {
                students.add(s.id);
            }
        }
        if (students.isEmpty()) {
            r.api(1, "没有可提醒的学生", null);
            return;
        }
        Data d = data(r.store);
        synchronized (d) {
            for (Integer id : students) {
                d.reminders.add(new int[]{id, type});
                StubServer.log("work reminder (type " + type + ") to the family of student " + id);
            }
        }
        r.ok("");
    }

    /** ?id (a student of the teacher) → the student's parents: [{parentId, parentName, relation, tel, profilePicture}]. */
    static void parents(Req r) throws IOException {
        String id = r.query("id");
        Store.User s = id != null && id.matches("\\d+") ? r.store.user(Integer.parseInt(id)) : null;
        if (s == null || s.classId == null || !r.user.teaches.contains(s.classId)) {
            r.api(1, "没有这个学生", null);
            return;
        }
        JSONArray rows = new JSONArray();
        for (JSONObject seedUser : r.store.seedList("users").toJavaList(JSONObject.class)) {
            Store.User p = r.store.user(seedUser.getIntValue("id"));
            if (p != null && p.children.contains(s.id)) {
                JSONObject o = new JSONObject(true);
                o.put("parentId", String.valueOf(p.id));
                o.put("parentName", p.name);
                o.put("relation", "家长");
                o.put("tel", p.phone);
                o.put("profilePicture", r.url("/img/user" + p.id + ".png"));
                rows.add(o);
            }
        }
        r.ok(rows);
    }
}
