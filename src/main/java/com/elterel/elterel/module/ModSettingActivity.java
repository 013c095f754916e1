package com.elterel.elterel.module;

import android.os.Bundle;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.home.widget.ModuleGrid;
import com.elterel.elterel.module.model.ModuleCategoryItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.module.widget.ModuleEditPanel;
import com.elterel.elterel.module.widget.ModuleMutiGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置常用模块: the panel on top holds the often-used modules (drag to reorder, tap × to drop);
 * tapping a module of the list below adds it to the panel or takes it out. Every change is saved
 * at once and reported to the caller as RESULT_OK.
 */
public class ModSettingActivity extends BaseActivity implements ModuleGrid.OnModuleSelectedListener,
        ModuleEditPanel.OnModuleEditPanelChangedListener {

    private ModuleEditPanel mEditPanel;
    private ModuleMutiGrid mModuleGrid;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_mod_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        mEditPanel = (ModuleEditPanel) findViewById(R.id.mod_edit_panel);
        mEditPanel.setItem(ModuleService.Inst.getMySeledModule());
        mEditPanel.setOnModuleEditPanelChangedListener(this);

        mModuleGrid = (ModuleMutiGrid) findViewById(R.id.grid_module);
        List<ModuleCategoryItem> categories = new ArrayList<>();
        for (ModuleCategoryItem c : ModuleService.Inst.getMyModule()) {
            // The "often used" category (id 0) is the panel itself.
            if (c.getId() != 0 && c.getApp() != null) {
                categories.add(c);
            }
        }
        mModuleGrid.setItems(categories);
        mModuleGrid.setOnModuleSelectedListener(this);
        mModuleGrid.setItemEditStatus(mEditPanel.getItemIds());
    }

    @Override
    public void onModuleSelected(ModuleItem item) {
        if (item == null || item.getId() <= 0) {
            return;
        }
        if (mEditPanel.getItemIds().contains(item.getId())) {
            mEditPanel.deleteItem(item.getId());
        } else {
            mEditPanel.addItem(item);
        }
    }

    @Override
    public void onModuleEditPanelChanged(List<Integer> ids) {
        ModuleService.Inst.setMySeledModule(ids);
        mModuleGrid.setItemEditStatus(ids);
        setResult(RESULT_OK);
    }

    @Override
    protected void onDestroy() {
        mModuleGrid.setItemEditStatusNone();
        super.onDestroy();
    }
}
