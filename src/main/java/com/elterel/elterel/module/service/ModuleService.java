/*
 * Fetches the signed-in user's module catalog from the server and saves it through BschStorage. It
 * serves the catalog back as a lazily built category list and as id, build-in tag and app-key
 * lookup maps; all four caches are dropped together after a successful load or a reset. It also
 * keeps the ordered list of selected module ids for the home screen, topping it up to five from
 * the catalog and moving each opened module to the front. Loads and selection changes are
 * announced through two broadcast actions. moduleNav dispatches a module to build-in, web or
 * redirect handling; redirect handling first fetches launch parameters from the server, then
 * starts an external Intent.
 */
package com.elterel.elterel.module.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.elterel.elterel.BschApplication;
import com.elterel.elterel.common.BschBroadcastManager;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.common.Service;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.module.model.AppRedirectParam;
import com.elterel.elterel.module.model.BuildInModuleItem;
import com.elterel.elterel.module.model.ModuleCategoryItem;
import com.elterel.elterel.module.model.ModuleIntegMode;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.bschautho.BschAutho;
import com.elterel.utils.BschCallback;
import com.elterel.utils.BschResponse;
import com.elterel.utils.MobiApiReq;
import com.elterel.utils.crypt.MD5Util;
import com.elterel.utils.http.DHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Single-constant enum used as a process-wide singleton, so the cache fields below are shared by
 * every caller of Inst.
 */
public enum ModuleService {
    Inst;

    // 应用加载完成
    public static final String BSCH_LOADMODULE_FINISH_BROADCAST_ACTION = "_bsch_loadmudule_finish_broadcast_action_";

    // 首页的应用改变
    public static final String BSCH_HOME_MOD_CHANGED_BROADCAST_ACTION = "_bsch_home_mod_changed_broadcast_action_";

    /**
     * Null means the catalog has not yet been read from storage; getMyModule fills it on demand.
     */
    private List<ModuleCategoryItem> myModuleList;
    /**
     * Derived from myModuleList and cleared together with it, so a rebuild always reads the same
     * stored catalog.
     */
    private Map<Integer,ModuleItem> modIdMap; // id，modltem
    private Map<String,ModuleItem> modTagMap; // buildtag，modltem
    private Map<String,ModuleItem> modAppKeyMap; // appkey，modltem

    public void loadModule(){
        this.loadModule(null);
    }

    /**
     * Returns without calling the listener or broadcasting when there is no ticket; every other
     * outcome, success, server error or exception, ends in doLoadFinish.
     */
    public void loadModule(final OnMouldLoadFinishListener callback){
        try {
            // 没有授权的不登录
            String ticket = BschAutho.Inst.getTicket();
            if(TextUtils.isEmpty(ticket))
                return ;

            String url = Config.Inst.getBschBaseAddr() + "mobiapi/v2/GetMyApp";
            MobiApiReq req = new MobiApiReq(0,true);
            BschAutho.Inst.setAuthoParam(req);
            DHttp dHttp = new DHttp();
            dHttp.post(url, req, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(BschResponse response) {
                    try {
                        if (response.getCode() == 0) {
                            BschStorage.Inst.saveMyModule(response.getArrayData(ModuleCategoryItem.class));
                            // The fresh data is saved first and the caches are cleared afterwards,
                            // so the next getter call rebuilds from the new storage contents
                            // instead of the old lists.
                            myModuleList = null;
                            modIdMap = null;
                            modTagMap = null;
                            modAppKeyMap = null;
                            doLoadFinish(0, null, callback);
                        } else {
                            // Code 7 is treated as an expired session, and the failure is still
                            // reported to the listener and broadcast afterwards.
                            if(response.getCode()==7)
                                Service.Inst.throwSessionExpire();
                            doLoadFinish(response.getCode(), response.getMsg(), callback);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // -1 marks an internal exception, both here in the response handler and
                        // below when building the request fails.
                        doLoadFinish(-1,"程序内部异常",callback);
                    }
                }
            });
        } catch (Exception e) {
            doLoadFinish(-1,"程序内部异常",callback);
            e.printStackTrace();
        }
    }

    /**
     * Order matters: listener first, then the load-finished broadcast carrying code and message
     * extras, then getMySeledModIds to top up and persist the home selection, and only then the
     * home-changed broadcast, so its receivers read the updated selection.
     */
    private void doLoadFinish(int code,String msg,OnMouldLoadFinishListener callback){
        if(callback!=null)
            callback.onLoadFinish(code,msg);
        // 广播出去
        BschBroadcastManager.Inst.post(BSCH_LOADMODULE_FINISH_BROADCAST_ACTION,"_err_code_",code,"_err_msg_",msg);
        // 就这里加载吧
        getMySeledModIds();
        BschBroadcastManager.Inst.post(ModuleService.BSCH_HOME_MOD_CHANGED_BROADCAST_ACTION);
    }

    /**
     * Returns the cached list when present; otherwise loads it from storage, copies each build-in
     * item's icon source from BuildInModuleMan by tag, and sets icon file names. On any exception
     * the cache is cleared and a new empty list is returned without caching it, so the next call
     * retries.
     */
    public List<ModuleCategoryItem> getMyModule(){
        try {
            if (myModuleList != null)
                return myModuleList;

            myModuleList = BschStorage.Inst.loadMyModule();
            // A null list from storage throws here and ends in the catch block, giving an empty
            // list.
            for (ModuleCategoryItem m : myModuleList) {
                List<ModuleItem> apps = m.getApp();
                if(apps==null || apps.isEmpty())
                    continue;
                for (ModuleItem app : apps) {
                    if (app.getIntegMode() == ModuleIntegMode.BuildIn.code()) {
                        BuildInModuleItem tmp = BuildInModuleMan.Inst.itemByTag(app.getBuildInTag());
                        if (tmp != null)
                            app.setIconSource(tmp.getIconSource());
                    }
                    setIconFileName(app);
                }
            }
            return myModuleList;
        }catch (Exception e){
            e.printStackTrace();
            myModuleList = null;
            return new ArrayList<>();
        }
    }

    /**
     * The file name is the icon directory plus the MD5 string of the URL, so one URL always maps
     * to one local file; items without a URL keep their existing name.
     */
    private void setIconFileName(ModuleItem modItem){
        if(modItem.getIconUrl()!=null)
            modItem.setIconFileName(BschStorage.Inst.getModuleIconDir() + MD5Util.getMD5String(modItem.getIconUrl()));
    }

    /**
     * Must use the same derivation as setIconFileName so that files written under one name are
     * found under the other.
     */
    public String appIconUrlToFileName(String iconUrl){
        return BschStorage.Inst.getModuleIconDir() + MD5Util.getMD5String(iconUrl);
    }

    // 所有的APP
    public Map<Integer,ModuleItem> getMyModuleToIdMap(){
        // Repeats the icon setup on the same item objects, then keys each item by id; a repeated
        // id keeps the item seen last in category order. An exception clears the map cache and
        // returns an uncached empty map.
        try {
            if(modIdMap!=null)
                return modIdMap;

            modIdMap = new HashMap<>();
            for (ModuleCategoryItem m : getMyModule()) {
                List<ModuleItem> apps = m.getApp();
                if(apps!=null && apps.isEmpty()==false){
                    for(ModuleItem app : apps){
                        if (app.getIntegMode() == ModuleIntegMode.BuildIn.code()) {
                            BuildInModuleItem tmp = BuildInModuleMan.Inst.itemByTag(app.getBuildInTag());
                            if (tmp != null)
                                app.setIconSource(tmp.getIconSource());
                        }
                        setIconFileName(app);
                        modIdMap.put(app.getId(),app);
                    }
                }
            }
            return modIdMap;
        }catch (Exception e){
            e.printStackTrace();
            modIdMap = null;
            return new HashMap<>();
        }
    }

    /**
     * Items with a null build-in tag all share the null key, and for any repeated tag the last
     * item wins; moduleByTag reads this map.
     */
    private Map<String,ModuleItem> getMyModuleToTagMap(){
        try {
            if(modTagMap!=null)
                return modTagMap;

            modTagMap = new HashMap<>();
            for (ModuleCategoryItem m : getMyModule()) {
                List<ModuleItem> apps = m.getApp();
                if(apps!=null && apps.isEmpty()==false){
                    for(ModuleItem app : apps){
                        if (app.getIntegMode() == ModuleIntegMode.BuildIn.code()) {
                            BuildInModuleItem tmp = BuildInModuleMan.Inst.itemByTag(app.getBuildInTag());
                            if (tmp != null)
                                app.setIconSource(tmp.getIconSource());
                        }
                        // Putting before setIconFileName is harmless, since the map holds the same
                        // object that is updated next.
                        modTagMap.put(app.getBuildInTag(),app);
                        setIconFileName(app);
                    }
                }
            }
            return modTagMap;
        }catch (Exception e){
            e.printStackTrace();
            modTagMap = null;
            return new HashMap<>();
        }
    }

    /**
     * Unlike the id and tag maps, this one skips items with a null app key and does no icon setup;
     * a repeated key keeps the last item.
     */
    public Map<String,ModuleItem> getMyModuleToAppKeyMap(){
        try {
            if(modAppKeyMap!=null)
                return modAppKeyMap;

            modAppKeyMap = new HashMap<>();
            for (ModuleCategoryItem m : getMyModule()) {
                List<ModuleItem> apps = m.getApp();
                if(apps!=null && apps.isEmpty()==false){
                    for(ModuleItem app : apps){
                        if(app.getAppKey()==null)
                            continue;
                        modAppKeyMap.put(app.getAppKey(),app);
                    }
                }
            }
            return modAppKeyMap;
        }catch (Exception e){
            e.printStackTrace();
            modAppKeyMap = null;
            return new HashMap<>();
        }
    }

    /**
     * The caller decides the order; the stored list is replaced as given and home listeners are
     * told to reread it.
     */
    public void setMySeledModule(List<Integer> ids){
        BschStorage.Inst.saveMySeledModule(ids);
        BschBroadcastManager.Inst.post(BSCH_HOME_MOD_CHANGED_BROADCAST_ACTION);
    }

    /**
     * A stored list of five or more is returned unchanged. Otherwise stored ids keep their order
     * and catalog ids are appended in category order, skipping duplicates, until there are five.
     * Example: stored [7,3], category A [3,9], category B [4,5,6] gives [7,3,9,4,5]. The result is
     * saved even when the catalog holds fewer than five ids.
     */
    public List<Integer> getMySeledModIds(){
        List<Integer> ids = BschStorage.Inst.loadMySeledModule();
        if(ids!=null && ids.size()>=5)
            return ids;

        if(ids==null)
            ids = new ArrayList<>();

        // The set holds both stored ids and those added here, so no id enters the list twice.
        HashSet<Integer> allIds = new HashSet<>(ids);
        List<Integer> newIds = new ArrayList<>(ids);

        List<ModuleCategoryItem> cates =  getMyModule();
        for(ModuleCategoryItem c : cates){

            if(newIds.size() >= 5)
                break;

            List<ModuleItem> mods = c.getApp();
            if(mods==null)
                continue;
            for(ModuleItem m : mods){
                if(newIds.size() >= 5)
                    break;
                if(!allIds.contains(m.getId())) {
                    allIds.add(m.getId());
                    newIds.add(m.getId());
                }
            }
        }

        BschStorage.Inst.saveMySeledModule(newIds);
        return newIds;
    }

    /**
     * Resolves stored ids through the id map in stored order, dropping ids missing from the
     * current catalog; with nothing stored the result is an empty list.
     */
    public List<ModuleItem> getMySeledModule(){
        List<Integer> ids = BschStorage.Inst.loadMySeledModule();
        Map<Integer,ModuleItem> myModuleMap = getMyModuleToIdMap();

        if(ids!=null && myModuleMap != null){
            List<ModuleItem> list = new ArrayList<>();
            for(Integer id : ids){
                ModuleItem item = myModuleMap.get(id);
                if(item!=null)
                    list.add(item);
            }
            return list;
        }else
            return new ArrayList<ModuleItem>();
    }

    /**
     * Returns null when the id is not in the user's catalog.
     */
    public ModuleItem moduleById(int id){
        return getMyModuleToIdMap().get(id);
    }

    /**
     * Falls back to BuildInModuleMan's system modules when the tag is not in the user's catalog.
     */
    public ModuleItem moduleByTag(String tag){
        ModuleItem item = getMyModuleToTagMap().get(tag);
        if(item==null)
            return BuildInModuleMan.Inst.sysModByTag(tag);
        return item;
    }

    public void moduleNav(ModuleItem item, Activity activity){
        moduleNav(item,activity,"");
    }

    // 导航 extra : 打开模块的参数
    public void moduleNav(ModuleItem item, Activity activity,String extra){
        // Build-in items pass whatever their id is; other modes need a positive id. An item of any
        // other integration mode opens nothing but still goes through the history update below.
        if(item==null||(item.getIntegMode()!=ModuleIntegMode.BuildIn.code()&&item.getId()<=0))
            return;

        if(item.getIntegMode()== ModuleIntegMode.BuildIn.code()) {
            BuildInModuleMan.Inst.startBuildin(item, activity,extra);
        }else if(item.getIntegMode()==ModuleIntegMode.Web.code()){
            WebAppActivity.startActivity(activity,item,extra);
        }
        // 跳转到第3方应用
        else if(item.getIntegMode()==ModuleIntegMode.Redirect.code()){
            redirectApp(item,activity);
        }

        // 设置为已读，去掉遮罩
        if(item.getId()>0)
            MsgService.Inst.setAppHintReaded(item.getId());

        // 设置历史
        List<Integer> myIds = getMySeledModIds();
        // getMySeledModIds may itself have saved a topped-up list before this update runs.
        if(myIds==null)
            myIds = new ArrayList<>();
        // Walking backwards keeps remove(i) from shifting indices not yet visited; i is an int, so
        // this removes by index, and the comparison unboxes to compare values.
        for(int i=myIds.size()-1;i>=0;i--){
            if(myIds.get(i)==item.getId())
                myIds.remove(i);
        }
        // Moves the opened module to the front, for example [4,8,2] opening 2 becomes [2,4,8].
        myIds.add(0,item.getId());
        // Removes only the entry at index 11, so a list of twelve after insertion is cut back to
        // eleven.
        if(myIds.size()>11)
            myIds.remove(11);
        // Persists the reordered list and broadcasts the home change.
        setMySeledModule(myIds);
    }

    /**
     * Only clears the in-memory caches, leaving storage as it is, then announces a load with code
     * 0 and no message extra so listeners reread.
     */
    public void reset(){
        this.myModuleList = null;
        this.modIdMap = null;
        this.modTagMap = null;
        this.modAppKeyMap = null;
        BschBroadcastManager.Inst.post(BSCH_LOADMODULE_FINISH_BROADCAST_ACTION,"_err_code_",0);
        BschBroadcastManager.Inst.post(ModuleService.BSCH_HOME_MOD_CHANGED_BROADCAST_ACTION);
    }

    // 加载系统应用
    public void loadSysMod(final BschCallback callback){
        // Uses the unauthenticated endpoint with no request body; the callback runs only after a
        // code 0 response has been saved, never on other codes or exceptions.
        try {
            String url = Config.Inst.getBschBaseAddr() + "noautho/GetMobiAppSysMod";
            DHttp dHttp = new DHttp();
            dHttp.post(url, null, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(BschResponse response) {
                    try {
                        if (response.getCode() == 0) {
                            BschStorage.Inst.saveSysMod(response.getArrayData(ModuleItem.class));
                            callback.callback();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first stored system module whose build-in tag equals tag; a null tag or stored
     * list throws and yields null through the catch.
     */
    public ModuleItem sysModByTag(String tag){
        try {
            List<ModuleItem> msysmods = BschStorage.Inst.loadSysMod();
            for (ModuleItem m : msysmods) {
                if (tag.equals(m.getBuildInTag()))
                    return m;
            }
            return null;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does nothing without a ticket, like loadModule. Sends the module's build-in tag with os set
     * to 2 and builds an Intent from the returned action type: null or 0 uses the action string as
     * an Intent action, 1 looks up the launch intent of that package, 2 opens it as a URI in a new
     * task.
     */
    private void redirectApp(ModuleItem item,Activity activity){
        try {
            // 没有授权的不登录
            String ticket = BschAutho.Inst.getTicket();
            if(TextUtils.isEmpty(ticket))
                return ;

            String url = Config.Inst.getBschBaseAddr() + "mobiapi/GetAppRedirectParam";
            MobiApiReq req = new MobiApiReq(0,true);
            BschAutho.Inst.setAuthoParam(req);
            req.appendParam("tag",item.getBuildInTag());
            req.appendParam("os", 2);
            DHttp dHttp = new DHttp();
            dHttp.post(url, req, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(BschResponse response) {
                    try {
                        if (response.getCode() == 0) {
                            AppRedirectParam redirect = response.getObjectData(AppRedirectParam.class);
                            Map<String, Object> param = redirect.getParam();
                            Intent intent = null;
                            Integer actionType = redirect.getActionType();
                            // intent action
                            if (actionType == null || actionType == 0) {
                                intent = new Intent(redirect.getAction());
                            }
                            // 打开app
                            else if(actionType == 1){
                                // The package manager returns null here when no launch intent is
                                // found, and then nothing is started.
                                intent = activity.getPackageManager().getLaunchIntentForPackage(redirect.getAction());
                            }
                            // 打开链接
                            else if (actionType == 2) {
                                intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri  = Uri.parse(redirect.getAction());

                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }

                            // Any other action type leaves intent null, so nothing is started and
                            // no message is shown.
                            if (intent != null){
                                if(param!=null && param.isEmpty()==false){
                                    for(Map.Entry<String,Object> e : param.entrySet()){
                                        // Every parameter value becomes a string extra through
                                        // concatenation, so a null value is passed as the text
                                        // "null".
                                        intent.putExtra(e.getKey(),""+e.getValue());
                                    }
                                }
                                activity.startActivity(intent);
                            }
                        } else {
                            // The application context is used for the toast because this runs in
                            // the asynchronous response handler.
                            Toast.makeText(BschApplication.inst(),"打开失败:"+response.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // When no activity can handle the Intent, the module is opened as a web
                        // app with empty extra.
                        if(e instanceof ActivityNotFoundException)
                            WebAppActivity.startActivity(activity,item,"");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives 0 on success, -1 on an internal exception, or otherwise the server's code and
     * message.
     */
    public interface OnMouldLoadFinishListener{
        void onLoadFinish(int code,String msg);
    }

}
