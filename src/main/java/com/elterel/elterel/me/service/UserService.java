/*
 * A singleton service for the current user's profile data and class contacts. It uploads and loads
 * profile and face pictures, updates user info, the phone and the password, binds users, and
 * fetches teaching classes, student classes, class teachers and class parents. Most requests need
 * the BschAutho ticket and return silently when it is empty; a server code of 7 triggers Service's
 * session-expired handling. Results that change shared data are written to BschStorage or
 * MsgService and then announced through BschBroadcastManager using the action constants declared
 * here. Subscribers such as UserInfoActivity refresh on those broadcasts instead of waiting on
 * callbacks.
 */
package com.elterel.elterel.me.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschBroadcastManager;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.common.Service;
import com.elterel.elterel.common.model.ClassInfo;
import com.elterel.elterel.common.model.ClassUser;
import com.elterel.elterel.message.model.Buddy;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.utils.ImageLoader;
import com.elterel.elterel.utils.Utils;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.Gender;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.modules.model.bean.FamContactBean;
import com.elterel.modules.presenter.publics.ClassStuServie;
import com.elterel.utils.BschCallback;
import com.elterel.utils.BschLog;
import com.elterel.utils.MobiApiReq;
import com.elterel.utils.http.DHttp;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The single enum constant makes Inst a lazily created singleton shared by every caller.
 */
public enum  UserService {
    Inst;

    public static final String BSCH_USER_INFO_CHANGED_BROADCAST_ACTION = "_bsch_user_info_changed_broadcast_action_";

    public static final String BSCH_USER_PIC_CHANGED_BROADCAST_ACTION = "_bsch_user_pic_changed_broadcast_action_";

    public static final String BSCH_CLASS_TEACHER_LOAD_BROADCAST_ACTION = "_bsch_class_teacher_load_broadcast_action_";

    /**
     * Extra key under which the teacher and parent load broadcasts carry the class id, so
     * subscribers can ignore loads for other classes.
     */
    public static final String BSCH_CLASS_TEACHER_LOAD_CLASSID_KEY = "_bsch_class_teacher_load_classid_key_";

    public static final String BSCH_CLASS_PARENT_LOAD_BROADCAST_ACTION = "_bsch_class_parent_load_broadcast_action_";

    public static final String BSCH_CLASS_PARENT_LOAD_CLASSID_KEY = "_bsch_class_parent_load_classid_key_";

    public static final String BSCH_TEACHING_CLASS_LOAD_BROADCAST_ACTION = "_bsch_teaching_class_load_broadcast_action_";

    public static final String BSCH_STUDENT_CLASS_LOAD_BROADCAST_ACTION = "_bsch_student_class_load_broadcast_action_";

    /**
     * Decoded once when the enum is first used, which requires BschApplication.inst() to be
     * available by then; every caller shares this one Bitmap.
     */
    private Bitmap mDefUserPic = BitmapFactory.decodeResource(BschApplication.inst().getResources(), R.mipmap.user_def);

    public Bitmap defUserPic(){
        return mDefUserPic;
    }

    /**
     * Calls back only on success, on the main thread, with the loader's result; UserInfoActivity
     * reads the bitmap from its first element. With no picture URL, or if setup throws, the
     * callback is never called.
     */
    public void loadUserPic(UserBaseInfo ui,final BschCallback callback){
        try{
            if(ui.getProfilePicture() == null || ui.getProfilePicture().isEmpty()){
                return;
            }
            String url = ui.getProfilePicture();
            // The cache file name comes from the URL, so uploadProfilePic can write to the same
            // path this load uses.
            String path = BschStorage.Inst.imageUrlCacheName(url);
            ImageLoader.LoadTask task = new ImageLoader.LoadTask(url,path);
            task.setType(2);
            task.setScaleSize(200);
            task.setListener((errno, __task, ret)->{
                if(0 == errno){
                    // The loader listener may run off the main thread, so the callback is posted
                    // to the main looper, which lets it touch views.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        callback.callback(ret);
                    });
                }
            });
            ImageLoader.Inst.addTask(task);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Calls back with the raw error code in every outcome, 0 meaning success, so callers can close
     * progress UI whatever happens.
     */
    public void uploadProfilePic(byte[] profilePic,BschCallback callback){
        BschAutho.Inst.uploadProfilePic(profilePic,(errno,errmsg)->{
            if(0 == errno){
                UserBaseInfo ui = BschAutho.Inst.getUserBaseInfo();
                // Takes the picture URL from the user info read after the upload, then writes the
                // uploaded bytes under that URL's cache name, the same path loadUserPic hands to
                // its load task.
                String cacheName = BschStorage.Inst.imageUrlCacheName(ui.getProfilePicture());
                try{
                    FileOutputStream fos = new FileOutputStream(cacheName);
                    fos.write(profilePic);
                    fos.close();
                    // Broadcast only after the cache file is written, so subscribers reloading the
                    // picture find the new bytes; a write failure skips the broadcast.
                    BschBroadcastManager.Inst.post(BSCH_USER_PIC_CHANGED_BROADCAST_ACTION);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(BschApplication.inst(),"上传失败:"+errmsg,Toast.LENGTH_LONG).show();
            }
            // Code 7 also shows the failure toast above before the session-expired handling runs.
            if(7 == errno){
                Service.Inst.throwSessionExpire();
            }
            callback.callback(errno);
        });
    }

    /**
     * Captures the user id before the asynchronous load, so the callback gets the id the face
     * belonged to even if the current user changes meanwhile. Calls back only on success.
     */
    public void loadUserFacePic(UserBaseInfo ui,final BschCallback callback){
        try{
            if(ui.getFace() == null || ui.getFace().isEmpty()){
                return;
            }
            int userId = ui.getId();
            String url = ui.getFace();
            String path = BschStorage.Inst.imageUrlCacheName(url);
            ImageLoader.LoadTask task = new ImageLoader.LoadTask(url,path);
            task.setType(1);
            task.setListener((errno, _task, ret)->{
                if(0 == errno){
                    new Handler(Looper.getMainLooper()).post(() -> {
                        callback.callback(userId,ret);
                    });
                }
            });
            ImageLoader.Inst.addTask(task);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the id, the image and the feature bytes as stream parameters. On success the callback
     * gets four arguments (code, message, user id, face URL from the response); on a server error
     * or a parse error it gets two (code, message). With an empty ticket it returns without
     * calling back.
     */
    public void uploadFacePic(int userId,byte[] faceImg,byte[] features,BschCallback callback){
        try{
            if(TextUtils.isEmpty(BschAutho.Inst.getTicket())){
                return;
            }
            String uri = Config.Inst.getBschBaseAddr()+"mobiapi/UploadUserFace";
            MobiApiReq req = new MobiApiReq(1,false);
            BschAutho.Inst.setAuthoParam(req);
            req.appendStreamParam("userId", "" + userId);
            req.appendStreamParam("imgData", faceImg);
            req.appendStreamParam("featureData", features);

            DHttp http = new DHttp();
            http.post(uri, req, (DHttp.DHttpMobiApiCallBack) response -> {
                try{
                    if(response.getCode() == 0){
                        String face = response.getObjectData(JSONObject.class).getString("face");
                        int uid = response.getObjectData(JSONObject.class).getIntValue("userId");
                        callback.callback(response.getCode(),response.getMsg(),uid,face);
                    }else{
                        // The callback runs before the session-expired handling for code 7.
                        callback.callback(response.getCode(),response.getMsg());
                        if(response.getCode() == 7){
                            Service.Inst.throwSessionExpire();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // A parse failure on a success response still reports the server code, here 0,
                    // together with the internal-error message.
                    callback.callback(response.getCode(),"程序内部异常");
                }
            });
        }catch(Exception e){
            e.printStackTrace();
            // Setup failures report -1, a code the server never sends on success.
            callback.callback(-1,"程序内部异常");
        }
    }

    public void updateUserInfo(String account,String name,String idcard,Gender gender,String phone2,BschCallback callback){
        // The arguments are forwarded with name before account, the order BschAutho expects. A
        // success broadcast makes info screens reread from BschAutho.
        BschAutho.Inst.updateUserInfo(name,account,idcard,gender,phone2,(errno,errmsg)->{
            if(0 == errno){
                BschBroadcastManager.Inst.post(BSCH_USER_INFO_CHANGED_BROADCAST_ACTION);
            }else{
                Toast.makeText(BschApplication.inst(),"更新失败:"+errmsg,Toast.LENGTH_LONG).show();
            }
            callback.callback(errno);
        });
    }

    public void updatePhone(String phone,String smsCode,BschCallback callback){
        // The SMS code from the user is passed with the new phone; the same broadcast as for info
        // updates makes screens show the new number.
        BschAutho.Inst.updatePhoneCode(phone,smsCode,(ret,m)->{
            if(ret == 0){
                BschBroadcastManager.Inst.post(BSCH_USER_INFO_CHANGED_BROADCAST_ACTION);
            }else{
                Toast.makeText(BschApplication.inst(),"更新失败:"+m,Toast.LENGTH_LONG).show();
            }
            callback.callback(ret);
        });
    }

    /**
     * Uses a non-stream MobiApiReq with plain parameters. The callback gets the server code, or -1
     * when an exception occurs; the user sees a toast for success, for the server message and for
     * internal errors.
     */
    public void updatePassword(String oldPwd,String newPwd,BschCallback callback){
        try{
            if(TextUtils.isEmpty(BschAutho.Inst.getTicket())){
                return;
            }
            String uri = Config.Inst.getBschBaseAddr()+"mobiapi/UpdatePassword";
            MobiApiReq req = new MobiApiReq(0,true);
            BschAutho.Inst.setAuthoParam(req);
            req.appendParam("oldPwd",oldPwd);
            req.appendParam("newPwd",newPwd);

            DHttp http = new DHttp();
            http.post(uri, req, (DHttp.DHttpMobiApiCallBack) response -> {
                try{
                    if(response.getCode() == 0){
                        Toast.makeText(BschApplication.inst(),"密码更新成功",Toast.LENGTH_LONG).show();
                    }else{
                        if(response.getCode() == 7){
                            Service.Inst.throwSessionExpire();
                        }
                        Toast.makeText(BschApplication.inst(),response.getMsg(),Toast.LENGTH_LONG).show();
                    }
                    callback.callback(response.getCode());
                }catch (Exception e){
                    e.printStackTrace();
                    callback.callback(-1);
                    Toast.makeText(BschApplication.inst(),"程序内部异常",Toast.LENGTH_LONG).show();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
            callback.callback(-1);
            Toast.makeText(BschApplication.inst(),"程序内部异常",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Has no callback: the result is shown only as a toast. The module list is reloaded after any
     * server response, success or error, because binding can change the modules available.
     */
    public void bindUser(String user,boolean unbind){
        try{
            if(TextUtils.isEmpty(BschAutho.Inst.getTicket())){
                return;
            }
            String uri = Config.Inst.getBschBaseAddr()+"mobiapi/UserBind";
            MobiApiReq req = new MobiApiReq(0,true);
            BschAutho.Inst.setAuthoParam(req);
            req.appendParam("bindId",user);
            // The unbind flag is sent only when true; without it the same request binds.
            if(unbind){
                req.appendParam("unbind",1);
            }

            DHttp http = new DHttp();
            http.post(uri, req, (DHttp.DHttpMobiApiCallBack) response -> {
                try{
                    if(response.getCode() == 0){
                        Toast.makeText(BschApplication.inst(),"绑定成功",Toast.LENGTH_LONG).show();
                    }else{
                        if(response.getCode() == 7){
                            Service.Inst.throwSessionExpire();
                        }
                        Toast.makeText(BschApplication.inst(),response.getMsg(),Toast.LENGTH_LONG).show();
                    }
                    ModuleService.Inst.loadModule();
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(BschApplication.inst(),"程序内部异常",Toast.LENGTH_LONG).show();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(BschApplication.inst(),"程序内部异常",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike the other requests, setup has no try block, so an exception while building the
     * request reaches the caller. On success the callback gets three arguments, the last being the
     * bound-user list; on error it gets two.
     */
    public void loadMyBindUser(BschCallback callback){
        if(TextUtils.isEmpty(BschAutho.Inst.getTicket())){
            return;
        }
        String uri = Config.Inst.getBschBaseAddr()+"mobiapi/GetBindUser";
        MobiApiReq req = new MobiApiReq(0,true);
        BschAutho.Inst.setAuthoParam(req);

        DHttp http = new DHttp();
        http.post(uri, req, (DHttp.DHttpMobiApiCallBack) response -> {
            try{
                if(response.getCode() == 0){
                    List<UserBaseInfo> ui = response.getArrayData(UserBaseInfo.class);
                    callback.callback(response.getCode(),response.getMsg(),ui);
                }else{
                    if(response.getCode() == 7){
                        Service.Inst.throwSessionExpire();
                    }
                    callback.callback(response.getCode(),response.getMsg());
                    Toast.makeText(BschApplication.inst(),response.getMsg(),Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                e.printStackTrace();
                callback.callback(-1,"程序内部异常");
                Toast.makeText(BschApplication.inst(),"程序内部异常",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Time of the last SMS code request, kept in memory on the singleton and not stored by this
     * class; callers set and read it.
     */
    private long lastSmsCodeTime;
    public long getLastSmsCodeTime() {
        return lastSmsCodeTime;
    }

    public void setLastSmsCodeTime(long lastSmsCodeTime) {
        this.lastSmsCodeTime = lastSmsCodeTime;
    }

    /**
     * Saves the classes to BschStorage and then broadcasts, so subscribers read the saved list
     * from storage. A non-zero code does nothing, and the callers get no error.
     */
    public void loadMyTeachingClass(){
        String url = Config.Inst.getBschBaseAddr()+"mobiapi/GetTeachingClass";
        Service.Inst.post(url,response -> {
            if(response.getCode() == 0){
                List<ClassInfo> classes = response.getArrayData(ClassInfo.class);
                BschStorage.Inst.saveTeachingClass(classes);
                BschBroadcastManager.Inst.post(BSCH_TEACHING_CLASS_LOAD_BROADCAST_ACTION);
            }
        });
    }

    public void loadMyStudentClass(){
        String url = Config.Inst.getBschBaseAddr()+"mobiapi/GetStudentClass";
        Service.Inst.post(url,response -> {
            if(response.getCode() == 0){
                List<ClassInfo> classes = response.getArrayData(ClassInfo.class);
                BschStorage.Inst.saveStudentClass(classes);
                BschBroadcastManager.Inst.post(BSCH_STUDENT_CLASS_LOAD_BROADCAST_ACTION);
            }
        });
    }

    /**
     * The classId is sent as a request parameter after the callback and is also captured for
     * storage and the broadcast.
     */
    public void loadClassTeacher(int classId){
        String url = Config.Inst.getBschBaseAddr()+"mobiapi/GetClassTeacher";
        Service.Inst.post(url,response -> {
            if(response.getCode() == 0){
                List<ClassUser> users = response.getArrayData(ClassUser.class);
                BschStorage.Inst.saveClassTeacher(users,classId);
                List<Buddy> buddies = new ArrayList<>();
                // The emptiness check in the loop condition also covers a null list, so no buddies
                // are built.
                for(int i = 0;!Utils.isEmpty(users)&&i < users.size();i++){
                    ClassUser u = users.get(i);
                    Buddy buddy = new Buddy();
                    buddy.setId(u.getId());
                    buddy.setName(u.getName());
                    buddy.setPhone(u.getPhone());
                    buddy.setPhone2(u.getPhone2());
                    buddy.setProfilePicture(u.getProfilePicture());
                    buddy.setDesc(u.getDesc());
                    // For teachers the target user is the teacher's own id as text.
                    buddy.setTarUser(u.getId()+"");
                    buddies.add(buddy);
                }
                if(!Utils.isEmpty(buddies)){
                    MsgService.Inst.saveBuddy(buddies);
                }
                // The broadcast is posted even when the list is empty, so subscribers still learn
                // that the load for this class finished.
                BschBroadcastManager.Inst.post(BSCH_CLASS_TEACHER_LOAD_BROADCAST_ACTION,BSCH_CLASS_TEACHER_LOAD_CLASSID_KEY,classId);
            }
        },"classId",classId);
    }

    /**
     * Builds two lists from each family contact: ClassUser records for BschStorage and Buddy
     * records for MsgService. Both are produced in one pass, so the two stay index-aligned.
     */
    public void loadClassParent(int classId){
        ClassStuServie.Inst.getFamContact(classId, fcbs -> {
            BschLog.logi("loadClassParent: " + JSON.toJSONString(fcbs));
            List<ClassUser> users = new ArrayList<>();
            List<Buddy> buddies = new ArrayList<>();
            for(int i = 0;!Utils.isEmpty(fcbs) &&i < fcbs.size();i++){
                FamContactBean u = fcbs.get(i);
                ClassUser classUser = new ClassUser();
                classUser.setId(u.getUserID());
                classUser.setName(u.getName());
                classUser.setPhone(u.getTel());
                classUser.setPhone2(u.getTel2());
                classUser.setProfilePicture(u.getPhoto());
                // The contact's user name goes into desc, matching the Buddy built below.
                classUser.setDesc(u.getUserName());
                classUser.setStuId(u.getUserStuId() + "");
                users.add(classUser);

                Buddy buddy = new Buddy();
                buddy.setId(u.getUserID());
                buddy.setName(u.getName());
                buddy.setPhone(u.getTel());
                buddy.setPhone2(u.getTel2());
                buddy.setProfilePicture(u.getPhoto());
                buddy.setDesc(u.getUserName());
                // Unlike teachers, a parent buddy targets the student's id, so conversations are
                // keyed by the student.
                buddy.setTarUser(u.getUserStuId() + "");
                buddies.add(buddy);
            }
            // Saved even when the list is empty, so a class with no contacts still gets an entry
            // in storage.
            BschStorage.Inst.saveClassParent(users,classId);
            if(!Utils.isEmpty(buddies)){
                MsgService.Inst.saveBuddy(buddies);
            }
            BschBroadcastManager.Inst.post(BSCH_CLASS_PARENT_LOAD_BROADCAST_ACTION,BSCH_CLASS_PARENT_LOAD_CLASSID_KEY,classId);
        });
    }
}
