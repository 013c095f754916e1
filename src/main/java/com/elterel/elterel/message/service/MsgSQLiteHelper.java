/*
 * Keeps a per-user SQLite store for the messaging module: chat and notice messages, class
 * teachers, departments and their contacts, a buddy cache and per-module badge counts. The
 * constructor opens one writable connection, holds it in db, and creates every table and index
 * with "if not exists", so onCreate and onUpgrade only log. Every statement is built by string
 * concatenation, with text values passed through escapeSql or sqlLiteral. Loaders read cursors by
 * column position, so those positions must match the column order of the create statements. After
 * close() sets db to null, each method that uses db returns at once with an empty list, empty map,
 * null or 0.
 */
package com.elterel.elterel.message.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elterel.elterel.message.model.BschMessage;
import com.elterel.elterel.message.model.BschMsgType;
import com.elterel.elterel.message.model.Buddy;
import com.elterel.elterel.message.model.ContactGroup;
import com.elterel.elterel.message.model.MsgRecvType;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.util.StringUtils;
import com.elterel.utils.BschLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgSQLiteHelper extends SQLiteOpenHelper {

    /**
     * Base file name. The constructor appends "_" and the user tag, so each user gets a separate
     * database file.
     */
    private static final String DATABASE_NAME = "message";
    /**
     * Passed to SQLiteOpenHelper. onUpgrade only logs, so raising it changes no schema; the table
     * names carry their own suffixes instead.
     */
    private static final int DATABASE_VERSION = 2;
    private String userTag;
    private final String MSG_TABLE_NAME = "message3";
    private final String TEACHER_TABLE_NAME = "teacher";
    private final String PARENT_TABLE_NAME = "parent3";
    private final String BUDDY_TABLE_NAME = "buddy3";
    private final String DEPT_TABLE_NAME = "dept";
    private final String DEPT_CONTACT_TABLE_NAME = "deptcontact2";
    private final String MOD_BADGE_TABLE_NAME = "mod_badge";
    /**
     * The one connection used by every query. It is opened in the constructor and set back to null
     * by close(), and each method's null check depends on that.
     */
    private SQLiteDatabase db;

    public MsgSQLiteHelper(Context context, String userTag) {

        // For a userTag of "u42" the file is "message_u42", so data of different users never share
        // tables.
        super(context, DATABASE_NAME + "_" + userTag, null, DATABASE_VERSION);
        this.userTag = userTag;
        // Opening here runs the helper's onCreate or onUpgrade before createTable, and the field
        // must be set before createTable because each create method works through db.
        db = getWritableDatabase();
        db.getPath();
        // Runs on every construction. The "if not exists" clauses make repeat runs leave existing
        // tables and rows alone.
        createTable();
    }

    public String getUserTag() {
        return userTag;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        BschLog.logi("MsgSQLiteHelper onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        BschLog.logi("MsgSQLiteHelper onUpgrade: " + oldVersion + " -> " + newVersion);
    }

    /**
     * Overrides the helper's close so the field is cleared too. Later calls on this instance then
     * fall into their db == null branches instead of using a closed connection.
     */
    public void close() {
        if(db != null && db.isOpen()) {
            db.close();
            db = null;
        }
    }

    //转义SQL字符串中的单引号
    private static String escapeSql(Object value) {
        // Doubles each single quote so the text can sit inside '...'. Because String.valueOf is
        // used, a null becomes the four letters null, which callers then wrap in quotes as text.
        return String.valueOf(value).replace("'", "''");
    }

    //生成SQL字符串字面量，null保持为SQL的null
    private static String sqlLiteral(Object value) {
        // Unlike escapeSql, this keeps a Java null as SQL NULL: null gives null and O'Brien gives
        // 'O''Brien'. That lets loadAllMsg tell a missing senderTar or tarUser apart with isNull.
        return value == null ? "null" : "'" + escapeSql(value) + "'";
    }

    /**
     * Order does not matter here, since no table refers to another. Each create call depends only
     * on db being open.
     */
    private void createTable() {

        createMsgTable();
        createTeacherTable();
        createBuddyTable();
        createDeptTable();
        createModBadgeTable();
    }

    private void createMsgTable() {

        if(db == null) {
            return;
        }

        // The loaders read this table by position: _id 0, msgId 1, sender 2, recipientType 3,
        // recipient 4, content 5, sendTime 6, appId 7, action 8, hintType 9, readed 10, senderTar
        // 11, tarUser 12. Adding a column anywhere but the end would shift those positions.
        String sql = "create table if not exists [" + MSG_TABLE_NAME + "] ";
        sql += "(_id integer primary key autoincrement, ";
        sql += "msgId integer, ";
        sql += "sender integer, ";
        sql += "recipientType integer, ";
        sql += "recipient varchar, ";
        sql += "content varchar, ";
        sql += "sendTime varchar, ";
        sql += "appId integer, ";
        sql += "action integer, ";
        sql += "hintType integer, ";
        sql += "readed integer, ";
        sql += "senderTar integer, ";
        sql += "tarUser integer)";

        db.execSQL(sql);

        // Index names share one namespace across the whole database, so each name here and in the
        // other create methods must stay distinct. If a name already exists, "if not exists" skips
        // the index without error.
        sql = "create index if not exists appId on " + MSG_TABLE_NAME + " (appId)";
        db.execSQL(sql);
        sql = "create index if not exists msgId on " + MSG_TABLE_NAME + " (msgId)";
        db.execSQL(sql);
        sql = "create index if not exists sender on " + MSG_TABLE_NAME + " (sender)";
        db.execSQL(sql);
        sql = "create index if not exists recipient on " + MSG_TABLE_NAME + " (recipient)";
        db.execSQL(sql);
    }

    //将旧message表的数据转移到新表后删除旧表
    private void checkMoveData() {

        if(db == null) {
            return;
        }

        if(!tableExists("message")) {
            return;
        }

        List<BschMessage> allMsg = new ArrayList<BschMessage>();
        Cursor c;
        c = db.query("message", null, null, null, null, null, null);
        if (c.moveToFirst()) {
            do {
                BschMessage msg = new BschMessage();
                allMsg.add(msg);
                msg.setMsgId(c.getInt(c.getColumnIndex("_id")));
                msg.setSender(c.getInt(c.getColumnIndex("sender")));
                msg.setRecvType(c.getInt(c.getColumnIndex("recipientType")));
                msg.setRecv("" + c.getInt(c.getColumnIndex("recipient")));
                msg.setContent(c.getString(c.getColumnIndex("content")));
                msg.setSendTime(c.getString(c.getColumnIndex("sendTime")));
                msg.setAppId(c.getInt(c.getColumnIndex("appId")));
                msg.setAction((byte) c.getInt(c.getColumnIndex("action")));
                msg.setReaded(c.getInt(c.getColumnIndex("readed")) == 1);
            }
            while (c.moveToNext());
        }
        c.close();
        add(allMsg);
        String sql = "drop table message";
        db.execSQL(sql);
    }

    /**
     * Writes the whole list as one multi-row insert, so rows are stored in list order by a single
     * execSQL. An empty or null list returns before any SQL is built.
     */
    void add(List<BschMessage> msgList) {

        if(db == null || msgList == null || msgList.isEmpty()) {
            return;
        }

        StringBuilder sbSql = null;
        for (int i = 0; i < msgList.size(); i++) {
            BschMessage msg = msgList.get(i);

            if (sbSql == null) {
                sbSql = new StringBuilder();
                sbSql.append("insert into ");
                sbSql.append(MSG_TABLE_NAME);
                sbSql.append(" (msgId,sender,senderTar,tarUser,recipientType,recipient,content,sendTime,appId,[action],hintType,readed)");
                sbSql.append(" values ");
            }

            sbSql.append("(");
            sbSql.append(msg.getMsgId());
            sbSql.append(",");
            sbSql.append(msg.getSender());
            sbSql.append(",");
            // senderTar and tarUser go through sqlLiteral so a null stays SQL NULL. recipient,
            // content and sendTime below are always quoted, so a null there is stored as the text
            // null.
            sbSql.append(sqlLiteral(msg.getSendTarUser()));
            sbSql.append(",");
            sbSql.append(sqlLiteral(msg.getTarUser()));
            sbSql.append(",");
            sbSql.append(msg.getRecvType());
            sbSql.append(",");
            sbSql.append("'");
            sbSql.append(escapeSql(msg.getRecv()));
            sbSql.append("',");
            sbSql.append("'");
            sbSql.append(escapeSql(msg.getContent()));
            sbSql.append("',");
            sbSql.append("'");
            sbSql.append(escapeSql(msg.getSendTime()));
            sbSql.append("',");
            sbSql.append(msg.getAppId());
            sbSql.append(",");
            sbSql.append(msg.getAction());
            sbSql.append(",");
            // hintType is always written as 0. readed is stored as 1 or 0 because SQLite has no
            // boolean type.
            sbSql.append(0);
            sbSql.append(",");
            sbSql.append(msg.isReaded() ? 1 : 0);
            sbSql.append(")");

            // The comma goes between tuples only. For three messages the tail reads (..),(..),(..)
            // with no trailing comma.
            if (i < msgList.size() - 1) {
                sbSql.append(",");
            }
        }

        if (sbSql != null) {
            db.execSQL(sbSql.toString());
        }
    }


    /**
     * Inserts one message and returns the _id SQLite gave it, or 0 when db or msg is null. The
     * column order and quoting match the list version above.
     */
    public int add(BschMessage msg) {

        if(db == null || msg == null) {
            return 0;
        }

        int msgId = msg.getMsgId();
        int sender = msg.getSender();
        String senderTar = msg.getSendTarUser();
        String tarUser = msg.getTarUser();
        int recvType = msg.getRecvType();
        String recv = msg.getRecv();
        String content = msg.getContent();
        String sendTime = msg.getSendTime();
        int appId = msg.getAppId();
        byte action = msg.getAction();
        int readed = msg.isReaded() ? 1 : 0;
        String sql = "insert into " + MSG_TABLE_NAME + " (msgId,sender,senderTar,tarUser,recipientType,recipient,content,sendTime,appId,action,hintType,readed) " +
                "values (" + msgId + "," + sender + "," + sqlLiteral(senderTar) + "," + sqlLiteral(tarUser) + "," + recvType + "," + "'" + escapeSql(recv) + "'" + "," + "'" + escapeSql(content) + "'" + "," + "'" + escapeSql(sendTime) + "'" + ","
                + appId + "," + action + "," + 0 + "," + readed + ")";
        db.execSQL(sql);
        // last_insert_rowid() is the rowid of this connection's latest insert. Selecting it "from"
        // the table repeats that same value once per row, so the first row is enough, and the
        // table cannot be empty right after the insert.
        Cursor c = db.rawQuery("select last_insert_rowid() from " + MSG_TABLE_NAME, null);
        int id = 0;
        if (c.moveToFirst()) {
            id = c.getInt(0);
        }
        c.close();
        return id;
    }

    private boolean tableExists(String tableName) {

        if(db == null) {
            return false;
        }

        String sql = "select * from sqlite_master where type = 'table' and name = '" + tableName + "'";
        Cursor c = db.rawQuery(sql, null);
        boolean hasTable = false;
        if(c.moveToFirst()) {
            hasTable = true;
        }
        c.close();
        return hasTable;
    }

    private void setVersionToNew() {

        if(db == null) {
            return;
        }

        String sql = "create table if not exists [msg_ver] (ver_code integer)";
        db.execSQL(sql);

        sql = "insert or replace into msg_ver (ver_code) values(" + DATABASE_VERSION + ")";
        db.execSQL(sql);
    }


    /**
     * Returns every stored message in table order with its _id set through setId, or an empty
     * list. Column 9 (hintType) is skipped and readed is read from 10, following the positions
     * listed at the create statement.
     */
    public List<BschMessage> loadAllMsg() {

        List<BschMessage> allMsg = new ArrayList<BschMessage>();

        if(db == null) {
            return allMsg;
        }

        Cursor c;
        c = db.query(MSG_TABLE_NAME, null, null, null, null, null, null);

        if (!c.moveToFirst()) {
            c.close();
            return allMsg;
        }

        do {
            BschMessage msg = new BschMessage();
            allMsg.add(msg);
            msg.setId(c.getInt(0));
            msg.setMsgId(c.getInt(1));
            msg.setSender(c.getInt(2));
            msg.setRecvType(c.getInt(3));
            msg.setRecv(c.getString(4));
            msg.setContent(c.getString(5));
            msg.setSendTime(c.getString(6));
            msg.setAppId(c.getInt(7));
            msg.setAction((byte) c.getInt(8));
            msg.setReaded(c.getInt(10) == 1);
            // isNull is checked first so that a SQL NULL written by sqlLiteral comes back as a
            // Java null rather than an empty string.
            msg.setSendTarUser(c.isNull(11) ? null : c.getString(11));
            msg.setTarUser(c.isNull(12) ? null : c.getString(12));
        }
        while (c.moveToNext());

        c.close();
        return allMsg;
    }

    //将一个APP的消息设为已读
    public void setAppHintReaded(int appId) {

        if(db == null) {
            return;
        }

        // Only rows whose action equals the App type code are touched. Buddy-type messages with
        // the same appId keep their read flag.
        String sql = "update " + MSG_TABLE_NAME + " set readed=1 where appId=" + appId + " and action=" + BschMsgType.App.getCode();
        db.execSQL(sql);
    }


    //删除一个APP的消息
    public void deleteAppHintMsg(int appId) {

        if(db == null) {
            return;
        }

        String sql = "delete from " + MSG_TABLE_NAME + " where appId=" + appId + " and action=" + BschMsgType.App.getCode();
        db.execSQL(sql);
    }

    //将系统消息（sender为0）设为已读
    public void setSysReaded() {

        if(db == null) {
            return;
        }

        // System messages are those with sender 0 and the Buddy action code. A real user's buddy
        // messages always carry a non-zero sender.
        String sql = "update " + MSG_TABLE_NAME + " set readed=1 where sender = 0 and action=" + BschMsgType.Buddy.getCode();
        db.execSQL(sql);
    }

    //删除所有系统消息
    public void deleteSysMsg() {

        if(db == null) {
            return;
        }

        String sql = "delete from " + MSG_TABLE_NAME + " where sender = 0 and action=" + BschMsgType.Buddy.getCode();
        db.execSQL(sql);
    }

    //将某人发给个人的消息设为已读
    public void setBuddyReaded(int buddyId) {

        if(db == null) {
            return;
        }

        // Only marks messages received from buddyId in one-to-one chats. Messages this user sent
        // to buddyId keep their flag, and group messages are excluded by the recipientType test.
        String sql = "update " + MSG_TABLE_NAME + " set readed=1 where sender = " + buddyId + " and action=" + BschMsgType.Buddy.getCode() +
                " and recipientType = " + MsgRecvType.User.getCode();
        db.execSQL(sql);
    }

    //删除两人之间双向的个人会话消息
    public void deleteBuddyMsg(int myId, int buddyId) {

        if(db == null) {
            return;
        }

        // recipient is a text column compared with a bare number. SQLite converts the number to
        // text for that comparison, so a recipient stored as '15' matches buddyId 15.
        String sql = "delete from " + MSG_TABLE_NAME + " where sender = " + myId + " and recipient = " + buddyId + " and action= " + BschMsgType.Buddy.getCode()
                + " and recipientType = " + MsgRecvType.User.getCode();
        db.execSQL(sql);

        // The second delete handles the other direction, so both sides of the conversation go.
        // Each direction alone would leave half of the conversation behind.
        sql = "delete from " + MSG_TABLE_NAME + " where sender = " + buddyId + " and recipient = " + myId + " and action= " + BschMsgType.Buddy.getCode()
                + " and recipientType = " + MsgRecvType.User.getCode();
        db.execSQL(sql);
    }


    private void createTeacherTable() {

        if(db == null) {
            return;
        }

        // Read back by no loader in this class. Rows are keyed by classID for replacement, and
        // that index is created below.
        String sql = "create table if not exists [" + TEACHER_TABLE_NAME + "] ";
        sql += "(_id integer primary key autoincrement, ";
        sql += "userId varchar, ";
        sql += "schID varchar, ";
        sql += "classID varchar, ";
        sql += "className varchar, ";
        sql += "schName varchar, ";
        sql += "teaName varchar, ";
        sql += "userPhoto varchar, ";
        sql += "subName varchar, ";
        sql += "teaTel varchar)";

        db.execSQL(sql);

        sql = "create index if not exists userId on " + TEACHER_TABLE_NAME + " (userId)";
        db.execSQL(sql);
        sql = "create index if not exists classID on " + TEACHER_TABLE_NAME + " (classID)";
        db.execSQL(sql);
    }


    /**
     * Replaces the cached teachers of one class. Only rows whose classID equals the first entry's
     * are deleted, so the list is expected to hold a single class; a null or empty list leaves the
     * table as it is.
     */
    public void saveTeacherContact(List<CourseTeacherListBean.ResultBean> teachers) {

        if (db == null) {
            return;
        }

        if (teachers != null && !teachers.isEmpty()) {
            String sql = "delete from " + TEACHER_TABLE_NAME + " where classID = '" + escapeSql(teachers.get(0).getClassID()) + "'";
            db.execSQL(sql);

            StringBuilder sbSql = new StringBuilder();
            sbSql.append("insert into ");
            sbSql.append(TEACHER_TABLE_NAME);
            sbSql.append(" (userId,schID,classID,className,schName,teaName,userPhoto,subName,teaTel)");
            sbSql.append(" values ");

            for (int i = 0; i < teachers.size(); i++) {
                CourseTeacherListBean.ResultBean teacher = teachers.get(i);
                sbSql.append("(");
                sbSql.append("'");
                // The teacher's TeaSerID fills the userId column and SchSerID fills schID. Every
                // field is quoted, so a null value is stored as the text null.
                sbSql.append(escapeSql(teacher.getTeaSerID()));
                sbSql.append("'");
                sbSql.append(",");
                sbSql.append("'");
                sbSql.append(escapeSql(teacher.getSchSerID()));
                sbSql.append("'");
                sbSql.append(",");
                sbSql.append("'");
                sbSql.append(escapeSql(teacher.getClassID()));
                sbSql.append("'");
                sbSql.append(",");
                sbSql.append("'");
                sbSql.append(escapeSql(teacher.getClassName()));
                sbSql.append("'");
                sbSql.append(",");
                sbSql.append("'");
                sbSql.append(escapeSql(teacher.getSchName()));
                sbSql.append("'");
                sbSql.append(",");
                sbSql.append("'");
                sbSql.append(escapeSql(teacher.getTeaName()));
                sbSql.append("'");
                sbSql.append(",");
                sbSql.append("'");
                sbSql.append(escapeSql(teacher.getUserPhoto()));
                sbSql.append("'");
                sbSql.append(",");
                sbSql.append("'");
                sbSql.append(escapeSql(teacher.getSubName()));
                sbSql.append("'");
                sbSql.append(",");
                sbSql.append("'");
                sbSql.append(escapeSql(teacher.getTeaTel()));
                sbSql.append("'");
                sbSql.append(")");

                if (i < teachers.size() - 1) {
                    sbSql.append(",");
                }
            }

            db.execSQL(sbSql.toString());
        }
    }




    private void createDeptTable() {

        if(db == null) {
            return;
        }

        // Two tables: dept holds the tree through parentId, and deptcontact2 holds the people of
        // each department. Both are rebuilt in full by saveDept and saveContact.
        String sql = "create table if not exists [" + DEPT_TABLE_NAME + "] ";
        sql += "(_id integer primary key autoincrement, ";
        sql += "deptId integer, ";
        sql += "parentId integer, ";
        sql += "deptName varchar)";
        db.execSQL(sql);

        sql = "create table if not exists [" + DEPT_CONTACT_TABLE_NAME + "] ";
        sql += "(_id integer primary key autoincrement, ";
        sql += "buddyId varchar, ";
        sql += "buddyName varchar, ";
        sql += "headImg varchar, ";
        sql += "phone varchar, ";
        sql += "phone2 varchar, ";
        sql += "deptId integer)";
        db.execSQL(sql);
    }

    /**
     * Clears the dept table before checking the list, so an empty list leaves it empty rather than
     * unchanged. The list itself must not be null, since isEmpty is called on it.
     */
    public void saveDept(List<ContactGroup> deptList) {

        if (db == null) {
            return;
        }

        String sql = "delete from " + DEPT_TABLE_NAME;
        db.execSQL(sql);

        if (deptList.isEmpty()) {
            return;
        }

        StringBuilder sbSql = null;
        // Rows are sent in statements of at most 300 tuples. For example, 650 departments run at i
        // = 299 and 599 with 300 rows each, then the last 50 run after the loop.
        int insertMax = 300;
        for (int i = 0; i < deptList.size(); i++) {

            ContactGroup dept = deptList.get(i);

            if (sbSql == null) {
                sbSql = new StringBuilder();
                sbSql.append("insert into ");
                sbSql.append(DEPT_TABLE_NAME);
                sbSql.append(" (deptId,parentId,deptName)");
                sbSql.append(" values ");
            }

            sbSql.append("(");
            sbSql.append(dept.getId());
            sbSql.append(",");
            sbSql.append(dept.getParentId());
            sbSql.append(",");
            sbSql.append("'");
            sbSql.append(escapeSql(dept.getName()));
            sbSql.append("')");
            // Each tuple gets a trailing comma, and deleteCharAt removes the last one right before
            // execution. This is why both flush points trim exactly one character.
            sbSql.append(",");

            //每300条提交一次
            if ((i + 1) % insertMax == 0) {
                sbSql.deleteCharAt(sbSql.length() - 1);
                db.execSQL(sbSql.toString());
                sbSql = null;
            }
        }

        // Flushes the leftover rows when the count is not a multiple of 300. When it is, sbSql is
        // already null after the last batch and nothing runs here.
        if (sbSql != null) {
            sbSql.deleteCharAt(sbSql.length() - 1);
            db.execSQL(sbSql.toString());
        }
    }

    /**
     * Rebuilds ContactGroup objects from positions 1 to 3 (deptId, parentId, deptName). Rows come
     * back in insertion order, which is the order saveDept received them.
     */
    public List<ContactGroup> loadDept() {

        List<ContactGroup> allDept = new ArrayList<ContactGroup>();

        if(db == null) {
            return allDept;
        }

        Cursor c;
        c = db.query(DEPT_TABLE_NAME, null, null, null, null, null, null);

        if (!c.moveToFirst()) {
            c.close();
            return allDept;
        }

        do {
            ContactGroup dept = new ContactGroup();
            allDept.add(dept);

            dept.setId(c.getInt(1));
            dept.setParentId(c.getInt(2));
            dept.setName(c.getString(3));
        }
        while (c.moveToNext());

        c.close();
        return allDept;
    }




    /**
     * Replaces all department contacts, batching 300 rows per insert as saveDept does, and then
     * copies the same list into the buddy table. An empty list clears the table and returns before
     * that copy.
     */
    public void saveContact(List<Buddy> buddyList) {

        if (db == null) {
            return;
        }

        String sql = "delete from " + DEPT_CONTACT_TABLE_NAME;
        db.execSQL(sql);

        if (buddyList.isEmpty()) {
            return;
        }

        StringBuilder sbSql = null;
        int insertMax = 300;

        for (int i = 0; i < buddyList.size(); i++) {

            Buddy buddy = buddyList.get(i);
            String headImg = buddy.getProfilePicture();
            // A missing picture is stored as an empty string here, while the other text fields go
            // through escapeSql and a null in them becomes the text null.
            if (headImg == null) {
                headImg = "";
            }

            if (sbSql == null) {
                sbSql = new StringBuilder();
                sbSql.append("insert into ");
                sbSql.append(DEPT_CONTACT_TABLE_NAME);
                sbSql.append(" (buddyId,buddyName,headImg,phone,phone2,deptId)");
                sbSql.append(" values ");
            }

            sbSql.append("(");
            // The id is written unquoted into the text column buddyId. SQLite's text affinity
            // stores it as text, and getInt in the loaders converts it back.
            sbSql.append(buddy.getId());
            sbSql.append(",");
            sbSql.append("'");
            sbSql.append(escapeSql(buddy.getName()));
            sbSql.append("',");
            sbSql.append("'");
            sbSql.append(escapeSql(headImg));
            sbSql.append("',");
            sbSql.append("'");
            sbSql.append(escapeSql(buddy.getPhone()));
            sbSql.append("',");
            sbSql.append("'");
            sbSql.append(escapeSql(buddy.getPhone2()));
            sbSql.append("',");
            sbSql.append(buddy.getDeptId());
            sbSql.append(")");
            sbSql.append(",");

            //每300条提交一次
            if ((i + 1) % insertMax == 0) {
                sbSql.deleteCharAt(sbSql.length() - 1);
                db.execSQL(sbSql.toString());
                sbSql = null;
            }
        }

        if (sbSql != null) {
            sbSql.deleteCharAt(sbSql.length() - 1);
            db.execSQL(sbSql.toString());
        }

        // The second argument is not read by saveBuddy. Each contact is upserted into buddy3 under
        // its id or id_tarUser key.
        saveBuddy(buddyList, true);
    }

    /**
     * Returns every department contact in stored order. tarUser is not a column of this table, so
     * when the new Buddy has none it gets the id as text, e.g. id 42 gives "42".
     */
    public List<Buddy> loadDeptContact() {

        List<Buddy> allContact = new ArrayList<Buddy>();

        if(db == null) {
            return allContact;
        }

        Cursor c;
        c = db.query(DEPT_CONTACT_TABLE_NAME, null, null, null, null, null, null);

        if (!c.moveToFirst()) {
            c.close();
            return allContact;
        }

        do {
            Buddy buddy = new Buddy();
            allContact.add(buddy);

            buddy.setId(c.getInt(1));
            buddy.setName(c.getString(2));
            buddy.setProfilePicture(c.getString(3));
            buddy.setPhone(c.getString(4));
            buddy.setPhone2(c.getString(5));
            buddy.setDeptId(c.getInt(6));

            if (StringUtils.isEmpty(buddy.getTarUser())) {
                buddy.setTarUser("" + buddy.getId());
            }
        }
        while (c.moveToNext());

        c.close();
        return allContact;
    }


    /**
     * Matches names that contain strLike anywhere, e.g. "li" finds "Li Ming" and "Ali", since
     * SQLite's LIKE ignores ASCII case. Quotes in the input are doubled first so the literal stays
     * closed.
     */
    public List<Buddy> searchDeptContact(String strLike) {

        List<Buddy> allContact = new ArrayList<Buddy>();

        if(db == null) {
            return allContact;
        }

        String sql = "select * from " + DEPT_CONTACT_TABLE_NAME + " where buddyName like '%" + escapeSql(strLike) + "%'";
        Cursor c = db.rawQuery(sql, null);

        if (!c.moveToFirst()) {
            c.close();
            return allContact;
        }

        do {
            Buddy buddy = new Buddy();
            allContact.add(buddy);

            buddy.setId(c.getInt(1));
            buddy.setName(c.getString(2));
            buddy.setProfilePicture(c.getString(3));
            buddy.setPhone(c.getString(4));
            buddy.setPhone2(c.getString(5));
            buddy.setDeptId(c.getInt(6));

            if (StringUtils.isEmpty(buddy.getTarUser())) {
                buddy.setTarUser("" + buddy.getId());
            }
        }
        while (c.moveToNext());

        c.close();
        return allContact;
    }

    private void createBuddyTable() {

        if(db == null) {
            return;
        }

        // buddyId is unique, and saveBuddy's "insert or replace" relies on that: a second save
        // under the same key deletes the old row and inserts a new one with a new _id.
        String sql = "create table if not exists [" + BUDDY_TABLE_NAME + "] ";
        sql += "(_id integer primary key autoincrement, ";
        sql += "buddyId varchar unique, ";
        sql += "buddyName varchar, ";
        sql += "headImg varchar, ";
        sql += "phone varchar, ";
        sql += "phone2 varchar, ";
        sql += "describe varchar)";
        db.execSQL(sql);

        sql = "create index if not exists buddyId on " + BUDDY_TABLE_NAME + " (buddyId)";
        db.execSQL(sql);
    }


    /**
     * Upserts all buddies in one statement, with no 300-row split. The key is the id alone or
     * id_tarUser, e.g. id 7 with tarUser "s3" gives "7_s3", and getBuddy must build the same
     * string to find the row.
     */
    public void saveBuddy(List<Buddy> buddyList, boolean isOverwrite) {

        if (db == null) {
            return;
        }

        if (buddyList != null && !buddyList.isEmpty()) {

            StringBuilder sbSql = null;

            for (int i = 0; i < buddyList.size(); i++) {

                Buddy buddy = buddyList.get(i);
                String buddyId = "" + buddy.getId();

                if (StringUtils.isNotEmpty(buddy.getTarUser())) {
                    buddyId = "" + buddy.getId() + "_" + buddy.getTarUser();
                }

                if (sbSql == null) {
                    sbSql = new StringBuilder();
                    sbSql.append("insert or replace into ");
                    sbSql.append(BUDDY_TABLE_NAME);
                    sbSql.append(" (buddyId,buddyName,headImg,phone,phone2,describe)");
                    sbSql.append(" values ");
                }

                sbSql.append("(");
                sbSql.append("'");
                sbSql.append(escapeSql(buddyId));
                sbSql.append("',");
                sbSql.append("'");
                sbSql.append(escapeSql(buddy.getName()));
                sbSql.append("',");
                sbSql.append("'");
                sbSql.append(escapeSql(buddy.getProfilePicture()));
                sbSql.append("',");
                sbSql.append("'");
                sbSql.append(escapeSql(buddy.getPhone()));
                sbSql.append("',");
                sbSql.append("'");
                sbSql.append(escapeSql(buddy.getPhone2()));
                sbSql.append("',");
                sbSql.append("'");
                sbSql.append(escapeSql(buddy.getDesc()));
                sbSql.append("')");
                // As in saveDept, the comma after the last tuple is removed by deleteCharAt before
                // the statement runs.
                sbSql.append(",");
            }

            if (sbSql != null) {
                sbSql.deleteCharAt(sbSql.length() - 1);
                db.execSQL(sbSql.toString());
            }
        }
    }


    /**
     * Looks up one cached buddy by the same key rule saveBuddy uses, with schSerID in place of
     * tarUser, and returns null when no row matches. An empty schSerID looks up the plain id.
     */
    public Buddy getBuddy(int buddyId, String schSerID) {

        if(db == null) {
            return null;
        }

        Buddy buddy = null;
        String buddyStr = "" + buddyId;
        if (StringUtils.isNotEmpty(schSerID)) {
            buddyStr = "" + buddyId + "_" + schSerID;
        }

        String sql = "select * from " + BUDDY_TABLE_NAME + " where buddyId='" + escapeSql(buddyStr) + "'";
        Cursor c = db.rawQuery(sql, null);

        if (c.moveToFirst()) {
            buddy = new Buddy();
            // Position 1 is the text key. SQLite's text-to-integer conversion takes its leading
            // digits, so "7_s3" reads back as 7.
            buddy.setId(c.getInt(1));
            buddy.setName(c.getString(2));
            buddy.setProfilePicture(c.getString(3));
            buddy.setPhone(c.getString(4));
            buddy.setPhone2(c.getString(5));
            buddy.setDesc(c.getString(6));

            // The school id is not stored in its own column, so the caller's value is put back on
            // the returned Buddy.
            buddy.setTarUser(schSerID);
        }

        c.close();
        return buddy;
    }

    /**
     * Unlike the other create methods this has no null check. It is reached only from the
     * constructor, after db has been opened.
     */
    private void createModBadgeTable() {

        String sql = "create table if not exists [" + MOD_BADGE_TABLE_NAME + "] ";
        sql += "(_id integer primary key autoincrement, ";
        sql += "modId integer unique, ";
        sql += "badge integer)";
        db.execSQL(sql);
    }

    /**
     * modId is unique, so saving again for the same module replaces the earlier count instead of
     * adding a second row.
     */
    public void saveBadgeNum(int modId, int badge) {

        if(db == null) {
            return;
        }

        String sql = "insert or replace into " + MOD_BADGE_TABLE_NAME + " (modId,badge) values(" + modId + "," + badge + ")";
        db.execSQL(sql);
    }

    /**
     * Clears the counts of all modules at once. After this, getModBadge returns an empty map.
     */
    public void deleteAppTodoCount() {

        if(db == null) {
            return;
        }

        String sql = "delete from " + MOD_BADGE_TABLE_NAME;
        db.execSQL(sql);
    }

    /**
     * Builds a map from modId to badge using positions 1 and 2 and skips _id. An empty table gives
     * an empty map, never null.
     */
    public Map<Integer, Integer> getModBadge() {

        Map<Integer, Integer> retVal = new HashMap<Integer, Integer>();
        if(db == null) {
            return retVal;
        }

        Cursor c;
        c = db.query(MOD_BADGE_TABLE_NAME, null, null, null, null, null, null);

        if (!c.moveToFirst()) {
            c.close();
            return retVal;
        }

        do {
            int modId = c.getInt(1);
            int badge = c.getInt(2);
            retVal.put(modId, badge);
        }
        while (c.moveToNext());

        c.close();

        return retVal;
    }
}
