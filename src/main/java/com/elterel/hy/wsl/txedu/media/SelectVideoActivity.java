package com.elterel.hy.wsl.txedu.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.elterel.hy.wsl.txedu.images.RCSelectImageActivity;

import java.util.List;

/**
 * Picks a video from the phone (system picker) and hands it to SendVideoActivity as
 * VideoRecorderActivity does with a recording: the intent flags (the send type: 1 class circle, 2
 * video reminder) and "APIURL" unchanged, the video's file path as "FILENAME".
 */
public class SelectVideoActivity extends AppCompatActivity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("video/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = RCSelectImageActivity.pickedUris(data);
            String path = uris.isEmpty() ? null : RCSelectImageActivity.toFilePath(this, uris.get(0), "video");
            if (path == null) {
                Toast.makeText(this, "未找到相应视频", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, SendVideoActivity.class);
                intent.setFlags(getIntent().getFlags());
                intent.putExtra("APIURL", getIntent().getStringExtra("APIURL") == null ? "" : getIntent().getStringExtra("APIURL"));
                intent.putExtra("FILENAME", path);
                startActivity(intent);
            }
        }
        finish();
    }
}
