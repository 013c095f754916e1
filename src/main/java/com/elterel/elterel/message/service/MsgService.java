package com.elterel.elterel.message.service;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschBroadcastManager;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.common.Service;
import com.elterel.elterel.message.model.BschMessage;
import com.elterel.elterel.message.model.BschMsgType;
import com.elterel.elterel.message.model.Buddy;
import com.elterel.elterel.message.model.ContactGroup;
import com.elterel.elterel.message.model.DeptResp;
import com.elterel.elterel.message.model.MsgGroup;
import com.elterel.elterel.message.model.MsgGroupType;
import com.elterel.elterel.message.model.MsgRecvType;
import com.elterel.elterel.module.model.ModuleCategoryItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.bschautho.UserSysRole;
import com.elterel.bschpush.badge.BschBadge;
import com.elterel.im.BschIM;
import com.elterel.im.BschIMListener;
import com.elterel.modules.interfaces.UserInfoContactCallBack;
import com.elterel.modules.model.bean.UserContactBean;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.UserUtil;
import com.elterel.utils.BschLog;
import com.elterel.utils.BschResponse;
import com.elterel.utils.MobiApiReq;
import com.elterel.utils.http.DHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public enum MsgService implements BschIMListener {
    Inst;

    private BschIM bschIM;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private static long lastPlayTime;
    private Handler broadcastHandler = new Handler(Looper.getMainLooper());

    public static final String BSCH_MSG_CHANGED_ACTION = "_bsch_msg_changed_broadcast_action_";
    public static final String LOGIN_VALIDATE_ACTION = "_bsch_msg_login_validate_action_";
    public static final String PAGE_URL_KEY = "pageUrl";

    class MemObj {
        // 消息记录
        private List<BschMessage> mMsgList = null;
        // 以分组记录
        private Map<String, MsgGroup> mMsgGroupMap = null;
        // 未处理应用
        private Map<Integer, Integer> mAppTodoCountMap;
        // 数据库
        private MsgSQLiteHelper mMsgDb;
        // 用户tag
        private String userTag;

        private MsgGroup curOpenedGroup;

        MemObj(String userTag) {
            this.userTag = userTag;
        }

        private void release() {
            if(mMsgDb!=null){
                mMsgDb.close();
                mMsgDb = null;
            }
            if(mMsgList!=null){
                mMsgList.clear();
                mMsgList = null;
            }
            if(mMsgGroupMap!=null){
                mMsgGroupMap.clear();
                mMsgGroupMap = null;
            }
            if(mAppTodoCountMap!=null){
                mAppTodoCountMap.clear();
                mAppTodoCountMap = null;
            }
            this.curOpenedGroup = null;
        }

        public MsgSQLiteHelper msgDb(){
            if(mMsgDb!=null){
                return mMsgDb;
            }
            mMsgDb = new MsgSQLiteHelper(BschApplication.inst(), userTag);
            return mMsgDb;
        }
    }

    private Map<String, MemObj> memObjMap = new HashMap<String, MemObj>();

    public void open(){
        if(bschIM==null){
            bschIM = new BschIM(this);
        }
        String ticket = BschAutho.Inst.getTicket();
        if(TextUtils.isEmpty(ticket)){
            return;
        }
        if(!TextUtils.isEmpty(Config.Inst.getImUrl())){
            bschIM.open(Config.Inst.getImUrl(), ticket);
        }else{
            bschIM.open(Config.Inst.getImServerHost(), Config.Inst.getImServerPort(), ticket);
        }
    }

    public void close(){
        broadcastMsgChanged();
        for (MemObj memObj:memObjMap.values()){
            memObj.release();
        }
        memObjMap.clear();
        if(bschIM!=null){
            bschIM.close();
            bschIM = null;
        }
    }

    private String userTag() {
        UserSysRole schRole = BschAutho.Inst.getCurRole();
        if(schRole!=null){
            return userTag(schRole.getSchId(), schRole.getUserId());
        }
        return userTag(0, 0);
    }

    private String userTag(UserSysRole schRole) {
        return userTag(schRole.getSchId(), schRole.getUserId());
    }

    private String userTag(int schId, int userId){
        UserBaseInfo me = BschAutho.Inst.getUserBaseInfo();
        if (me == null || me.getId() == 0 || me.getAccount().isEmpty()) {
            return null;
        }
        int serverId = Config.Inst.getSelectedServerId();
        if (serverId == 0) {
            return null;
        }
        String _userTag = "" + me.getId() + "_" + serverId;
        if(schId>0){
            _userTag = _userTag + "_" + schId;
        }
        return _userTag + "_" + userId;
    }

    private MemObj memObj(){
        return memObj(userTag());
    }

    private MemObj memObj(UserSysRole schRole){
        return memObj(userTag(schRole));
    }

    private MemObj memObj(String userTag){
        MemObj memObj = memObjMap.get(userTag);
        if(memObj==null){
            memObj = new MemObj(userTag);
            memObjMap.put(userTag, memObj);
        }
        return memObj;
    }

    private void initMsg() {
        MsgSQLiteHelper db = memObj().msgDb();
        if (db == null) {
            return;
        }
        memObj().mMsgList = db.loadAllMsg();
    }

    private void pushMessage(BschMessage msg) {
        try {
            UserBaseInfo me = BschAutho.Inst.getUserBaseInfo();
            int buddyId = msg.getSender() == me.getId() ? Integer.parseInt(msg.getSendTarUser()) : Integer.parseInt(msg.getTarUser());
            final String userTag = userTag(msg.schoolId(), buddyId);

            if (memObj(userTag).mMsgList != null) {
                memObj(userTag).mMsgList.add(msg);
            }
            appendForGroup(Arrays.asList(msg), userTag);
            MsgSQLiteHelper db = memObj(userTag).msgDb();
            if (db != null) {
                db.add(Arrays.asList(msg));
            }
            playMsgSound();
            broadcastMsgChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int pushSendMessage(BschMessage msg) {
        try {
            MsgSQLiteHelper db = memObj(userTag()).msgDb();
            int msgId = db.add(msg);
            msg.setId(msgId);
            if (memObj().mMsgList != null) {
                memObj().mMsgList.add(msg);
            }
            appendForGroup(Arrays.asList(msg), userTag());
            broadcastMsgChanged();
            return msgId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void playMsgSound() {
        if (System.currentTimeMillis() - lastPlayTime < 2000) {

            return;
        }

        lastPlayTime = System.currentTimeMillis();
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(BschApplication.inst(), notification);
        r.play();
    }

    private void setMsgExtraProp(List<BschMessage> msgList){
        for (BschMessage msg: msgList) {
            if (msg.getAppId() > 0) {
                ModuleService service = ModuleService.Inst;
                ModuleItem module = service.moduleById(msg.getAppId());
                if (module != null) {
                    msg.setImgSource(module.getIconSource());
                    msg.setImgUrl(module.getIconUrl());
                } else {
                    msg.setImgSource(R.drawable.defappicon);
                }
            } else {
                msg.setImgSource(R.mipmap.ic_launcher);
            }
        }
    }

    public interface LoadDeptListener{
        void onLoadOver(int code, List<ContactGroup> deptList, List<Buddy> contactList);
    }

    public interface LoadBuddyListener{
        void onLoadBuddyOver(Buddy buddy);
    }

    private String hintMsgGroupKey(int appId) {
        return MsgGroupType.App.getCode() + "_" + appId;
    }

    private String buddyMsgGroupKey(int buddyId) {
        return MsgGroupType.Buddy.getCode() + "_" + buddyId;
    }

    private String groupKey(BschMessage msg) {
        if (msg.getAction() == BschMsgType.App.getCode()) {
            return hintMsgGroupKey(msg.getAppId());
        } else if (msg.getRecvType() == MsgRecvType.User.getCode()) {
            // 接收到的消息
            String key = buddyMsgGroupKey(msg.getSender());
            if(StringUtils.isNotEmpty(msg.getSendTarUser())){
                key += "_" + msg.getSendTarUser();
            }
            // 当前自己发的消息
            if (msg.getSender() == BschAutho.Inst.getUserBaseInfo().getId()) {
                key = buddyMsgGroupKey(Integer.parseInt(msg.getRecv()));
                if(StringUtils.isNotEmpty(msg.getTarUser())){
                    key += "_" + msg.getTarUser();
                }
            }
            return key;
        }
        return "";
    }


    private MsgGroup newGroupByMsg(BschMessage msg) {
        MsgGroup msgGroup = new MsgGroup();
        msgGroup.setKey(groupKey(msg));
        msgGroup.setContent(msg.getContent());
        msgGroup.setTime(msg.getSendTime());
        if (msg.isReaded()) {
            msgGroup.setNewMsgCount(0);
        } else {
            msgGroup.setNewMsgCount(1);
        }
        if (msg.getAction() == BschMsgType.App.getCode()) {
            msgGroup.setType(MsgGroupType.App);
            msgGroup.setId(msg.getAppId());
        } else if (msg.getRecvType() == MsgRecvType.User.getCode()) {
            msgGroup.setType(MsgGroupType.Buddy);
            if (msg.getSender() == BschAutho.Inst.getUserBaseInfo().getId()) {
                msgGroup.setId(Integer.parseInt(msg.getRecv()));
                msgGroup.setTarUser(msg.getTarUser());
            } else {
                msgGroup.setId(msg.getSender());
                msgGroup.setTarUser(msg.getSendTarUser());
            }
        }
        System.out.println(JSON.toJSONString(msgGroup));

        return msgGroup;
    }

    public MsgGroup groupByBuddyId(int buddyId, String tarUser){
        if (memObj().mMsgList == null) {
            initMsg();
        }
        if (memObj().mMsgList == null) {
            return null;
        }

        String key = buddyMsgGroupKey(buddyId);
        if(StringUtils.isNotEmpty(tarUser)){
            key += "_" + tarUser;
        }
        MsgGroup group = null;
        if (memObj().mMsgGroupMap != null) {
            group = memObj().mMsgGroupMap.get(key);
        }
        if(group!=null){
            return group;
        }
        MsgGroup msgGroup = new MsgGroup();
        msgGroup.setKey(key);
        msgGroup.setType(MsgGroupType.Buddy);
        msgGroup.setId(buddyId);
        if(StringUtils.isNotEmpty(tarUser)){
            msgGroup.setTarUser(tarUser);
        } else {
            msgGroup.setTarUser(""+buddyId);
        }

        System.out.println(JSON.toJSONString(msgGroup));

        return msgGroup;
    }

    private void updateGroupByMsg(MsgGroup msgGroup, BschMessage msg) {
        msgGroup.setContent(msg.getContent());
        msgGroup.setTime(msg.getSendTime());
        if (!msg.isReaded()) {
            msgGroup.setNewMsgCount(msgGroup.getNewMsgCount() + 1);
        }
    }

    private void appendForGroup(List<BschMessage> msgList, String userTag) {
        Map<String, MsgGroup> groupMap = memObj(userTag).mMsgGroupMap;
        if (groupMap == null) {
            return;
        }
        MsgGroup msgGroup;
        for (int i = 0; i < msgList.size(); ++i) {
            BschMessage msg = msgList.get(i);
            String key = groupKey(msg);
            msgGroup = groupMap.get(key);
            if (msgGroup == null) {
                groupMap.put(key, newGroupByMsg(msg));
            } else {
                updateGroupByMsg(msgGroup, msg);
                groupMap.remove(key);
                groupMap.put(key, msgGroup);
            }
        }
    }

    public int getNewMsgTotalCount() {
        if (memObj().mMsgList == null) {
            initMsg();
        }
        if (memObj().mMsgList == null) {
            return 0;
        }

        int count = 0;
        ModuleService service = ModuleService.Inst;
        Map<Integer, ModuleItem> myModuleMap = service.getMyModuleToIdMap();
        for (BschMessage msg : memObj().mMsgList) {
            if (msg.isReaded()) {
                continue;
            }
            int appId = msg.getAppId();
            if (appId > 0 && myModuleMap.get(appId) == null) {
                continue;
            }
            count++;
        }
        return count;
    }

    public int getAppTodoTotalCount(){
        if(memObj().mAppTodoCountMap == null) {
            memObj().mAppTodoCountMap = memObj().msgDb().getModBadge();
        }
        Map<Integer, Integer> appTodoCountMap = memObj().mAppTodoCountMap;
        if (appTodoCountMap == null) {
            return 0;
        }

        int count = 0;
        ModuleService service = ModuleService.Inst;
        Map<Integer, ModuleItem> myModuleMap = service.getMyModuleToIdMap();
        for (Map.Entry<Integer, Integer> entry : appTodoCountMap.entrySet()) {
            if (myModuleMap.get(entry.getKey()) == null) {
                continue;
            }
            count += entry.getValue();
        }
        return count;
    }

    public Map<Integer, Integer> getAppTodoCount() {
        MsgSQLiteHelper db = memObj().msgDb();
        if(db == null) {
            return null;
        }
        if(memObj().mAppTodoCountMap == null) {
            memObj().mAppTodoCountMap = db.getModBadge();
        }
        return memObj().mAppTodoCountMap;
    }

    public Map<Integer, Integer> getAppTodoCount(UserSysRole schRole) {
        MemObj memObj = memObj(schRole);
        MsgSQLiteHelper db = memObj.msgDb();
        if(db == null) {
            return null;
        }
        if(memObj.mAppTodoCountMap == null) {
            memObj.mAppTodoCountMap = db.getModBadge();
        }
        return memObj.mAppTodoCountMap;
    }

    public void setAppHintReaded(int appId) {
        try {
            MsgSQLiteHelper db = memObj().msgDb();
            if (db == null) {
                return;
            }
            db.setAppHintReaded(appId);
            if (memObj().mMsgList != null) {
                for (BschMessage msg : memObj().mMsgList) {
                    if (msg.getAppId() == appId && msg.getAction() == BschMsgType.App.getCode()) {
                        msg.setReaded(true);
                    }
                }
            }

            if (memObj().mMsgGroupMap != null) {
                String key = hintMsgGroupKey(appId);
                MsgGroup msgGroup = memObj().mMsgGroupMap.get(key);
                if (msgGroup != null) {
                    msgGroup.setNewMsgCount(0);
                }
            }

            broadcastMsgChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBuddyMsgReaded(int buddyId, String tarUser) {
        try {
            MsgSQLiteHelper db = memObj().msgDb();
            if (db == null) {
                return;
            }
            db.setBuddyReaded(buddyId);
            if (memObj().mMsgList != null) {
                for (BschMessage msg : memObj().mMsgList) {
                    if (msg.getAction() == BschMsgType.Buddy.getCode() && msg.getSender() == buddyId && msg.getRecvType() == MsgRecvType.User.getCode()) {
                        msg.setReaded(true);
                    }
                }
            }

            if (memObj().mMsgGroupMap != null) {
                String key = buddyMsgGroupKey(buddyId);
                if(StringUtils.isNotEmpty(tarUser)){
                    key += "_" + tarUser;
                }
                MsgGroup msgGroup = memObj().mMsgGroupMap.get(key);
                if (msgGroup != null) {
                    msgGroup.setNewMsgCount(0);
                }
            }

            broadcastMsgChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<BschMessage> getHintMsgList(){
        if (memObj().mMsgList == null) {
            initMsg();
        }

        List<BschMessage> list = new ArrayList<BschMessage>();
        if (memObj().mMsgList == null) {
            return list;
        }

        BschMessage msg;
        for (int i = memObj().mMsgList.size() - 1; i >= 0; --i) {
            msg = memObj().mMsgList.get(i);
            if (msg.isReaded()) {
                continue;
            }
            if (msg.getAction() == BschMsgType.App.getCode()) {
                list.add(msg);
            }
            if (list.size() >= 50) {
                break;
            }
        }

        return list;
    }

    public List<MsgGroup> getMsgGroupList() {
        if (memObj().mMsgGroupMap != null) {
            return new ArrayList<MsgGroup>(memObj().mMsgGroupMap.values());
        }
        if (memObj().mMsgList == null) {
            initMsg();
        }
        if (memObj().mMsgList == null) {
            return new ArrayList<MsgGroup>();
        }

        memObj().mMsgGroupMap = new LinkedHashMap<String, MsgGroup>();
        appendForGroup(memObj().mMsgList, userTag());
        return new ArrayList<MsgGroup>(memObj().mMsgGroupMap.values());
    }


    public boolean msgOwnerByGroup(BschMessage msg, MsgGroup msgGroup){
        if (msgGroup.getType() == MsgGroupType.App) {
            if (msg.getAppId() != msgGroup.getId() || msg.getAction() != BschMsgType.App.getCode()) {
                return false;
            }
        } else if (msgGroup.getType() == MsgGroupType.Buddy) {
            if (msg.getAction() == BschMsgType.App.getCode()) {
                return false;
            }
            int chatWithBuddyId = 0;
            String msgTarUser;
            if (msg.getSender() == BschAutho.Inst.getUserBaseInfo().getId()) {
                chatWithBuddyId =  Integer.parseInt(msg.getRecv());
                msgTarUser = msg.getTarUser();
                if(chatWithBuddyId != msgGroup.getId()){
                    return false;
                }
            } else {
                chatWithBuddyId = msg.getSender();
                msgTarUser = msg.getSendTarUser();
                if(chatWithBuddyId != msgGroup.getId()){
                    return false;
                }
            }
            if(StringUtils.isNotEmpty(msgGroup.getTarUser()) && StringUtils.isNotEmpty(msgTarUser)
                    && !msgGroup.getTarUser().equals(msgTarUser)){
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public List<BschMessage> getMsgListByGroup(MsgGroup msgGroup) {
        if (memObj().mMsgList == null) {
            initMsg();
        }
        if (memObj().mMsgList == null) {
            return new ArrayList<BschMessage>();
        }
        List<BschMessage> list = new ArrayList<BschMessage>();
        BschMessage msg;
        int userId = BschAutho.Inst.getUserBaseInfo().getId();
        long lastShowTimeMs = 0;
        for (int i = 0; i < memObj().mMsgList.size(); i++) {
            msg =  memObj().mMsgList.get(i);
            if(!msgOwnerByGroup(msg, msgGroup)){
                continue;
            }
            msg.setMine(msg.getSender() == userId);
            if(msg.getTime().getTime() - lastShowTimeMs > 5 * 60 * 1000){
                msg.setShowTime(true);
                lastShowTimeMs = msg.getTime().getTime();
            } else {
                msg.setShowTime(false);
            }
            list.add(msg);
        }

        return list;
    }

    public void setReadedByGroup(MsgGroup msgGroup) {
        if (msgGroup.getType() == MsgGroupType.App) {
            setAppHintReaded(msgGroup.getId());
        } else if (msgGroup.getType() == MsgGroupType.Buddy) {
            setBuddyMsgReaded(msgGroup.getId(), msgGroup.getTarUser());
        }
    }

    public void deleteByGroup(MsgGroup msgGroup) {
        try {
            MsgSQLiteHelper db = memObj().msgDb();
            if (db == null) {
                return;
            }
            String groupkey = null;
            if (msgGroup.getType() == MsgGroupType.App) {
                groupkey = hintMsgGroupKey(msgGroup.getId());
                db.deleteAppHintMsg(msgGroup.getId());
            } else if (msgGroup.getType() == MsgGroupType.Buddy) {
                groupkey = buddyMsgGroupKey(msgGroup.getId());
                if(StringUtils.isNotEmpty(msgGroup.getTarUser())){
                    groupkey += "_" + msgGroup.getTarUser();
                }
                db.deleteBuddyMsg(msgGroup.getId(),  BschAutho.Inst.getUserBaseInfo().getId());
            }
            for (int i = memObj().mMsgList.size() - 1; i >= 0; --i) {
                BschMessage msg = memObj().mMsgList.get(i);
                if(msgOwnerByGroup(msg, msgGroup)) {
                    memObj().mMsgList.remove(i);
                }
            }
            if(groupkey!=null){
                memObj().mMsgGroupMap.remove(groupkey);
            }
            broadcastMsgChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final Runnable broadcastRunnable = new Runnable() {
        public void run() {
            BschBroadcastManager.Inst.post(BSCH_MSG_CHANGED_ACTION);
        }
    };

    private void broadcastMsgChanged() {
        BschBadge.Inst.setCount(getAppTodoTotalCount() + getNewMsgTotalCount());
        broadcastHandler.removeCallbacks(broadcastRunnable);
        broadcastHandler.postDelayed(broadcastRunnable, 500);
    }

    public MsgGroup getCurOpenedGroup(){
        return memObj().curOpenedGroup;
    }

    public void setCurOpenedGroup(MsgGroup group){
        memObj().curOpenedGroup = group;
    }

    @Override
    public void onBschIMOpen() {
        BschLog.logi("onBschIMOpen");
    }

    @Override
    public void onBschIMClose() {
        BschLog.logi("onBschIMClose");
    }

    @Override
    public void onBschIMIMError() {
        BschLog.logi("onBschIMIMError");
    }

    @Override
    public void onBschIMRecvMsg(int type, long timestamp, String content) {
        try {
            BschLog.logi("onBschIMRecvMsg:" + type + "," + timestamp + "," + content);
            BschMessage msg = JSONObject.parseObject(content, BschMessage.class);
            msg.setAction((byte) type);
            msg.setSendTime(sdf.format(new Date(timestamp)));
            if(StringUtils.isEmpty(msg.getTarUser())){
                msg.setTarUser(msg.getRecv());
            }
            if(msg.getAction() == BschMsgType.Buddy.getCode()){
                MsgGroup msgGroup = memObj().curOpenedGroup;
                if(msgGroup!=null && msgGroup.getId() == msg.getSender()) {
                    msg.setReaded(true);
                }
            }
            BschLog.logi("onBschIMRecvMsg:" + type + "," + timestamp + "," + JSON.toJSONString(msg));
            mainHandler.post(() -> pushMessage(msg)); // the socket's thread; the lists are the main thread's
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBschIMMsgSendFailed(int msgId) {
        BschLog.logi("onBschIMMsgSendFailed");
    }

    @Override
    public void onBschIMMsgSendSucc(int msgId, int evtTime) {
        BschLog.logi("onBschIMMsgSendSucc: " + msgId+","+evtTime);
    }

    @Override
    public void onBschIMLoginElseWhere() {
        BschLog.logi("onBschIMLoginElseWhere");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Service.Inst.throwSessionExpire();
            }
        });
    }

    private HashMap<String, Integer> loadAppKeyIdMap(int schId, int userId){
        HashMap<String, Integer> appKeyIdMap = new HashMap();
        List<ModuleCategoryItem> categoryList = BschStorage.Inst.loadMyModule(schId, userId);
        BschLog.logi("onBschIMAppTodoCountChanged: " + schId + "," + userId + ","+ JSON.toJSONString(categoryList));
        // 记录所有的应用app_key->appId的映射
        for (ModuleCategoryItem category : categoryList) {
            List<ModuleItem> appList = category.getApp();
            if (appList == null || appList.isEmpty()) {
                continue;
            }
            for (ModuleItem app : appList) {
                if (app.getAppKey() == null) {
                    continue;
                }
                appKeyIdMap.put(app.getAppKey(), app.getId());
            }
        }
        return appKeyIdMap;
    }


    @Override
    public void onBschIMAppTodoCountChanged(String todoCountInfo) {
        mainHandler.post(() -> {
        try {
            BschLog.logi("onBschIMAppTodoCountChangedV2: " + todoCountInfo);
            HashMap<String, Integer> appKeyIdMap = new HashMap();
            JSONObject todoCountInfoObj = (JSONObject)JSONObject.parse(todoCountInfo);
            // 加载各角色的应用映射
            for(Map.Entry<String, Object> entry : todoCountInfoObj.entrySet()){
                String[] keyItems = entry.getKey().split("_");
                appKeyIdMap.putAll(loadAppKeyIdMap(Integer.parseInt(keyItems[1]), Integer.parseInt(keyItems[2])));
            }
            // 保存新的
            for(Map.Entry<String, Object> entry : todoCountInfoObj.entrySet()){
                String[] keyItems = entry.getKey().split("_");
                String appKey = keyItems[0];
                int schId = Integer.parseInt(keyItems[1]);
                int userId = Integer.parseInt(keyItems[2]);
                int todoCount =  Integer.parseInt(entry.getValue()+"");
                Integer appId = appKeyIdMap.get(appKey);
                if(appId == null){
                    continue;
                }
                BschLog.logi("onBschIMAppTodoCountChangedV2: " + appKey + "," + appId+","+schId + "," + userId + ","+ todoCount);
                String userTag = userTag(schId, userId);
                memObj(userTag).msgDb().saveBadgeNum(appId, todoCount);
                memObj(userTag).mAppTodoCountMap = null;
            }

            broadcastMsgChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        });
    }

    @Override
    public void onBschIMClearAppTodoCount(){
        BschLog.logi("onBschIMClearAppTodoCount");
        mainHandler.post(() -> {
        MsgSQLiteHelper db = memObj().msgDb();
        if (db == null) {
            return;
        }
        db.deleteAppTodoCount();
        memObj().mAppTodoCountMap = null;
        broadcastMsgChanged();
        });
    }

    private String loginValidateUrl;
    @Override
    public void onBschIMLoginValidate(String loginValidateUrl){
        this.loginValidateUrl = loginValidateUrl;
        BschBroadcastManager.Inst.post(LOGIN_VALIDATE_ACTION,
                MsgService.PAGE_URL_KEY, loginValidateUrl);
    }

    public String getLoginValidateUrl(){
        return loginValidateUrl;
    }

    public void setLoginValidateUrl(String url){
        this.loginValidateUrl = url;
    }

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public void sendMsg(String content, int recv, String tarUser){
        try {
            UserBaseInfo me = BschAutho.Inst.getUserBaseInfo();
            if(me==null){
                return;
            }
            UserSysRole curRole = BschAutho.Inst.getCurRole();
            if(curRole == null){
                return;
            }
            BschMessage msg = new BschMessage();
            msg.setSender(me.getId());
            msg.setAction((byte) BschMsgType.Buddy.getCode());
            msg.setRecvType(MsgRecvType.User.getCode());
            msg.setRecv(""+recv);
            msg.setContent(content);
            msg.setTime(new Date());
            msg.setReaded(true);
            msg.setSchId("" + curRole.getSchId());
            if(StringUtils.isNotEmpty(tarUser)){
                msg.setTarUser(tarUser);
            } else {
                msg.setTarUser("" + recv);
            }
            if(curRole.getUserId() > 0){
                msg.setSendTarUser(""+curRole.getUserId());
            } else {
                msg.setSendTarUser("" + me.getId());
            }

            int msgId = pushSendMessage(msg);
            Map<String, Object> prop = new HashMap<String, Object>();
            prop.put("recvType", msg.getRecvType());
            prop.put("recv", msg.getRecv());
            prop.put("sender", msg.getSender());
            prop.put("content", msg.getContent());
            prop.put("schId", msg.getSchId());
            prop.put("tarUser", msg.getTarUser());
            prop.put("sendTarUser", msg.getSendTarUser());

            String data = JSONObject.toJSONString(prop);
            bschIM.sendMsg(data, recv, MsgRecvType.User.getCode(), msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadDept(LoadDeptListener listener){
        try {
            if(TextUtils.isEmpty(BschAutho.Inst.getTicket())){
                if(listener!=null){
                    listener.onLoadOver(-2, null, null);
                }
                return;
            }
            MsgSQLiteHelper db = memObj().msgDb();
            if (db == null) {
                return;
            }
            Integer cacheCount = cacheTagMap.get("dept_" + db.getUserTag());
            List<ContactGroup> deptList = db.loadDept();
            List<Buddy> contactList = db.loadDeptContact();
            if(!deptList.isEmpty()){
                listener.onLoadOver(0, deptList, contactList);
                if (cacheCount != null) {
                    return;
                }
            }
            String url = Config.Inst.getBschBaseAddr()+"mobiapi/GetMyDepartment2";
            MobiApiReq req = new MobiApiReq(0,true);
            BschAutho.Inst.setAuthoParam(req);
            new DHttp().post(url, req, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(BschResponse response) {
                    try {
                        if(response.getCode()==0){
                            DeptResp deptResp = response.getObjectData(DeptResp.class);
                            if(listener!=null){
                                if(db!=null){
                                    db.saveDept(deptResp.getDept());
                                    db.saveContact(deptResp.getUser());
                                }
                                if(cacheCount == null || deptList.isEmpty()) {
                                    cacheTagMap.put("dept_" + db.getUserTag(), 1);
                                    listener.onLoadOver(0, deptResp.getDept(), deptResp.getUser());
                                }
                            }
                        } else {
                            if(listener!=null){
                                listener.onLoadOver(-4, null, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(listener!=null){
                            listener.onLoadOver(-4, null, null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if(listener!=null){
                listener.onLoadOver(-1, null, null);
            }
        }
    }

    public List<Buddy> searchDeptContact(String kw){
        MsgSQLiteHelper db = memObj().msgDb();
        if (db == null) {
            return new ArrayList<Buddy>();
        }
        return db.searchDeptContact(kw);
    }

    public void loadBuddy(int buddyId, String tarUser, LoadBuddyListener listener){
        if(listener == null) {
            return;
        }
        try {
            final MsgSQLiteHelper db = memObj().msgDb();
            if (db == null) {
                return;
            }
            Buddy buddy = db.getBuddy(buddyId, tarUser);
            if (buddy != null) {
                listener.onLoadBuddyOver(buddy);
                return;
            }
            listener.onLoadBuddyOver(null);
            UserUtil.getUserInfoContact("" + buddyId, new UserInfoContactCallBack() {
                @Override
                public void onSuccess(List<UserContactBean> list) {
                    if (list != null && !list.isEmpty()) {
                        UserContactBean bean = list.get(0);
                        Buddy setterBuddy = new Buddy();
                        setterBuddy.setId(bean.getUserID());
                        setterBuddy.setName(bean.getUserName());
                        setterBuddy.setPhone(bean.getTel());
                        setterBuddy.setPhone2(bean.getTel2());
                        setterBuddy.setProfilePicture(bean.getPhoto());
                        setterBuddy.setDesc("");
                        setterBuddy.setTarUser(tarUser);
                        listener.onLoadBuddyOver(setterBuddy);
                        db.saveBuddy(Arrays.asList(setterBuddy), true);
                    }
                }

                @Override
                public void onError(Throwable error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map<String, Integer> cacheTagMap = new HashMap<String, Integer>();

    public void saveBuddy(List<Buddy> buddyList) {
        MsgSQLiteHelper db = memObj().msgDb();
        if (db == null) {
            return;
        }
        db.saveBuddy(buddyList, true);
    }

}
