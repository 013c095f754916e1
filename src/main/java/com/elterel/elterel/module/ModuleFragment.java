/*
 * Shows the user's modules in a grid and keeps it up to date through broadcasts. The view
 * registers with BschBroadcastManager when it is created and unregisters in onDestroy. The tagged
 * subscriber methods refresh the to-do badge, reload modules after a role change and rebuild the
 * grid once a module load succeeds. Pull-to-refresh and role changes only start
 * ModuleService.loadModule, and the grid is refilled when the load-finished broadcast arrives.
 */
package com.elterel.elterel.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elterel.elterel.MainBaseFragment;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschBroadcastManager;
import com.elterel.elterel.common.BschBroadcastSubscriber;
import com.elterel.elterel.home.widget.ModuleGrid;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.module.model.ModuleCategoryItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.module.widget.ModuleMutiGrid;
import com.elterel.elterel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ModuleFragment extends MainBaseFragment implements ModuleGrid.OnModuleSelectedListener,
        PullToRefreshListView.OnRefreshListener, ModuleMutiGrid.OnSetOftenListener {

    private ModuleMutiGrid mModuleGrid;
    private static final int REQ_CODE_MOD_SET = 11;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        mModuleGrid = (ModuleMutiGrid) v.findViewById(R.id.grid_module);
        mModuleGrid.setOnModuleSelectedListener(this);
        mModuleGrid.setOnRefreshListener(this);
        mModuleGrid.setOnSetOftenListener(this);

        // Registration comes after the grid lookup because every subscriber uses mModuleGrid.
        BschBroadcastManager.Inst.reg(this);
        loadMyModule();

        setMsgCount();

        return v;
    }

    @Override
    public void onDestroy() {
        BschBroadcastManager.Inst.unReg(this);
        super.onDestroy();
    }

    @BschBroadcastSubscriber(tag = "_bsch_msg_changed_broadcast_action_")
    public void setMsgCount(){
        mModuleGrid.freshMsgCount(MsgService.Inst.getAppTodoCount());
    }

    @BschBroadcastSubscriber(tag = "_bsch_user_role_changed_broadcast_action_")
    public void onUserRoleChanged(){
        // Only starts a new load; onModuleLoaded updates the grid when that load reports success.
        ModuleService.Inst.reset();
        ModuleService.Inst.loadModule();
    }

    /**
     * 加载常用模块通知
     */
    @BschBroadcastSubscriber(tag = "_bsch_loadmudule_finish_broadcast_action_")
    public void onModuleLoaded(Intent intent){
        // A missing error code defaults to -1, so only an explicit 0 rebuilds the grid and the
        // badge.
        int errcode = intent.getIntExtra("_err_code_", -1);
        if(errcode != 0){
            return;
        }

        loadMyModule();
        setMsgCount();
    }

    @Override
    protected int getStatusBarRelateWidget() {
        return R.id.title_bar;
    }

    @Override
    protected int getResource() {
        return R.layout.fragment_module;
    }

    public void loadMyModule(){
        // Copies into a new list, so the grid does not hold the service's own list.
        List<ModuleCategoryItem> myModules = new ArrayList<>();
        myModules.addAll(ModuleService.Inst.getMyModule());
        mModuleGrid.setItems(myModules);
    }

    @Override
    public void onModuleSelected(ModuleItem item) {
        ModuleService.Inst.moduleNav(item, mActivity);
    }

    @Override
    public void onRefresh() {
        // The refresh indicator stops right away, not when the data returns; new data arrives
        // through onModuleLoaded.
        mModuleGrid.onRefreshComplete();
        ModuleService.Inst.loadModule();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onSetOften() {
        // The result comes back under request code 11, which onActivityResult only passes on to
        // the superclass.
        startActivityForResult(new Intent(mActivity, ModSettingActivity.class)
                ,REQ_CODE_MOD_SET);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
