/*
 * Server-selection screen that lists two fixed server titles in a ListView using the platform's
 * simple one-line item layout; it attaches no item listener, so tapping a row selects or stores
 * nothing.
 */
package com.elterel.bschautho;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

public class RemoteServerActivity extends BaseActivity {

    public static void startActivity(Activity fromActivity){
        Intent intent = new Intent(fromActivity, RemoteServerActivity.class);
        fromActivity.startActivity(intent);
    }

    private ListView serverListView;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverListView = (ListView)findViewById(R.id.lv_server);
        // The titles are fixed strings here, not read from InfoStore's cached server list.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Arrays.asList("星河学堂", "星河学堂内部测试"));
        serverListView.setAdapter(mAdapter);
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_remote_server);
    }
}
