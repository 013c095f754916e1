/*
 * onCreate inflates the shared simple list layout, then initViews picks the class and configures
 * the list, setListeners wires the teacher-only add button and the reload event, and fetch loads
 * the first page; that order matters because fetch uses the parameters initViews sets.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.common.AppData;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.mainmodule.AllSendPicActivity;
import com.elterel.hy.wsl.txedu.utils.decoration.DividerDecoration;
import com.elterel.hy.wsl.txedu.view.TRecyclerView;

/**
 * Class work (班务公开): the class's posts, newest first, paged; a parent sees the current child's
 * class. A teacher adds a post with pictures or a link through AllSendPicActivity (flags 1 and 7,
 * with the module's "APIURL"); the list reloads on the "update" event that screen posts.
 */
public class ClassWorkActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView tvTitle;
    private LinearLayout add;
    private TRecyclerView trv;
    /**
     * Read once when the activity object is created, before onCreate; every later step works from
     * this same UserInfo.
     */
    private final UserInfo userInfo = BellSchApplication.getUserInfo();

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        add = (LinearLayout) findViewById(R.id.add);
        trv = (TRecyclerView) findViewById(R.id.trv);
        findViewById(R.id.txtRight).setVisibility(View.GONE);
        setupToolbar(toolbar);
        String name = getIntent().getStringExtra("name");
        // An empty or absent "name" extra falls back to the class_active string.
        tvTitle.setText(TextUtils.isEmpty(name) ? getString(R.string.class_active) : name);
        String classId = userInfo.getClassId();
        // Only user type "T" keeps its own class id; any other type takes the child session's
        // class when one is set, and otherwise keeps its own.
        if (!"T".equals(userInfo.getUserType()) && AppData.ChildSession != null) {
            classId = AppData.ChildSession.getClassId();
        }
        // No start and end date: the current term's posts.
        trv.addItemDecoration(new DividerDecoration(this, 1, R.drawable.divider_light));
        trv.setParam("key_start_time", "").setParam("key_end_time", "")
                .setParam("key_school_id", userInfo.getSchserid())
                .setParam("key_class_id", classId).setView(ClassWorkHistoryViewHolder.class);
    }

    public void setListeners() {
        if ("T".equals(userInfo.getUserType())) {
            add.setVisibility(View.VISIBLE);
            add.setOnClickListener(this::chooseAddType);
        } else {
            add.setVisibility(View.GONE);
        }
        // Registered before the first fetch; "update" is the same event name SendVoiceActivity
        // posts after a successful send.
        rxHelper.register("update", o -> trv.reFetch());
    }

    private void chooseAddType(View view) {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"图文", "链接"}, (dialog, which) -> {
                    Intent intent = new Intent(this, AllSendPicActivity.class);
                    // Item 0 (pictures and text) gives flags 1 and item 1 (link) gives 7; setFlags
                    // replaces the intent's flags with that number.
                    intent.setFlags(which == 0 ? 1 : 7);
                    // Passes on this screen's own "APIURL" extra, which is null if the screen was
                    // started without one.
                    intent.putExtra("APIURL", getIntent().getStringExtra("APIURL"));
                    startActivity(intent);
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_rcv);
        initViews();
        setListeners();
        trv.fetch();
    }
}
