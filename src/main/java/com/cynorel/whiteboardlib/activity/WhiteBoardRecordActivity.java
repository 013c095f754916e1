/*
 * Lists the .png files in the app's external "WhiteBoard" folder in a grid. Tapping one opens
 * WritingPlayActivity for a result with request code 100. A path returned from that player is
 * passed back to this activity's own caller before it closes.
 */
package com.cynorel.whiteboardlib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.adapter.SketchDataGridAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

public class WhiteBoardRecordActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mIdImgBack;
    private GridView mSketchDataGv;
    private SketchDataGridAdapter sketchGVAdapter;

    /**
     * Starts the list for a result; a chosen recording's path comes back in the extra
     * "it_writing_pad_record_path".
     */
    public static void actionStart(Activity activity,int requestCode){
        Intent intent = new Intent(activity,WhiteBoardRecordActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whiteboard_activity_record);
        initView();
    }

    private void initView() {
        mIdImgBack = (ImageView) findViewById(R.id.id_img_back);
        mSketchDataGv = (GridView) findViewById(R.id.sketch_data_gv);
        mIdImgBack.setOnClickListener(this);
        ArrayList<File> gvList = new ArrayList<>();
        sketchGVAdapter = new SketchDataGridAdapter(this, gvList, new SketchDataGridAdapter.OnActionCallback() {
            @Override
            public void onSelectCallback(File f) {
                // The player gets the absolute path with every ".png" removed, so it opens the
                // file of the same name without that suffix; request code 100 is the one
                // onActivityResult checks.
                WritingPlayActivity.actionStart(WhiteBoardRecordActivity.this,100,f.getAbsolutePath().replace(".png",""));
            }
        });
        mSketchDataGv.setAdapter(sketchGVAdapter);
        File file = getExternalFilesDir("WhiteBoard");
        if (file.exists()){//遍历此文件夹下后缀名是png的文件
            // The filter keeps only names ending in ".png", so other files in the folder never
            // appear in the grid.
            Collections.addAll(gvList, file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".png");
                }
            }));
            // gvList was filled after the adapter was attached, so the grid is told to refresh.
            sketchGVAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_img_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a selection made in WritingPlayActivity returns RESULT_OK; backing out of the
        // player leaves this list open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("it_writing_pad_record_path");
            Intent intent = new Intent();
            intent.putExtra("it_writing_pad_record_path",filePath);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
