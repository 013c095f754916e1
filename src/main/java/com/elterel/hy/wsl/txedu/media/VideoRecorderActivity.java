/*
 * Records a video while the shoot button is held, then passes the file to SendVideoActivity.
 * Pressing starts recording with a finish callback. Either that callback or an early release after
 * enough time sends message 1 to `finishHandler`, which stops the recorder and opens the send
 * screen. A release before that deletes the file. `isActive` gates the hand-off on lifecycle
 * state, and a second control switches between front and back cameras.
 */
package com.elterel.hy.wsl.txedu.media;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;

public class VideoRecorderActivity extends BaseActivity
{
    @BindView(R.id.change)
    TextView mChange;
    private MovieRecorderView recorderView;
    private Context context = this;
    private Button shootButton;
    private String apiUrl;
    private boolean isActive = true;
    private int currentCameraId;
    private int frontCameraId;
    private int backCameraId;
    private boolean hasStartedRecording = false;
    /**
     * A Handler built without a looper binds to the creating thread, so stopAndOpenSendVideo runs
     * there whatever thread the recorder's callback uses.
     */
    private Handler finishHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            stopAndOpenSendVideo();
        }
    };

    private void stopAndOpenSendVideo()
    {
        // Skipped while isActive is false, that is, between onSaveInstanceState and the next
        // onResume.
        if (isActive)
        {
            //停止录制
            recorderView.stop();
            Intent intent = new Intent(context, SendVideoActivity.class);
            // Copies this intent's flags so the send type chosen by the caller reaches
            // SendVideoActivity unchanged.
            intent.setFlags(getIntent().getFlags());
            intent.putExtra("APIURL", apiUrl);
            intent.putExtra("FILENAME", recorderView.getmVecordFile().toString());
            startActivity(intent);
            finish();
        }
    }

    public void initViews()
    {
        setTransparentNavigationBar();
        apiUrl = getIntent().getStringExtra("APIURL");
        recorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
        shootButton = (Button) findViewById(R.id.shoot_button);
        //获取cameraId
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int mNumberOfCameras = Camera.getNumberOfCameras();
        // With one camera the method returns here, so no switch listener is set and the camera ids
        // stay 0.
        if (mNumberOfCameras > 1)
        {
            mChange.setVisibility(View.VISIBLE);
        } else
        {
            return;
        }
        // Keeps the last front and last back index seen and starts on the back camera; for
        // example, camera 0 back and camera 1 front give back 0, front 1, current 0.
        for (int i = 0; i < mNumberOfCameras; i++)
        {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                frontCameraId = i;
            }
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                backCameraId = i;
                currentCameraId = i;
            }
        }
        mChange.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // The recorder is stopped before switching; the boolean passed to switchCamera
                    // is true only for the front camera.
                    recorderView.stop();
                    if (currentCameraId == backCameraId)
                    {
                        recorderView.switchCamera(frontCameraId, true);
                        currentCameraId = frontCameraId;
                    } else
                    {
                        recorderView.switchCamera(backCameraId, false);
                        currentCameraId = backCameraId;
                    }
                } catch (Exception e)
                {
                    Toast.makeText(context, "切换摄像头失败", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    public void initListeners()
    {
        shootButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    recorderView.startRecord(new MovieRecorderView.OnRecordFinishListener()
                    {
                        @Override
                        public void onRecordFinish()
                        {
                            // Set only by the finish callback, so a later release sees it and does
                            // not post a second message.
                            hasStartedRecording = true;
                            finishHandler.sendEmptyMessage(1);
                        }
                    });
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    // A count above 1 counts as long enough; at 1 or below the file is deleted,
                    // recording stopped, and a too-short toast shown.
                    if (recorderView.getTimeCount() > 1)
                    {
                        //没到时间就松手
                        if (!hasStartedRecording)
                        {
                            finishHandler.sendEmptyMessage(1);
                        }
                    } else
                    {
                        if (recorderView.getmVecordFile() != null)
                        {
                            recorderView.getmVecordFile().delete();
                        }
                        recorderView.stop();
                        Toast.makeText(context, "视频录制时间太短", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                // Returning true consumes the touch so the down and up events both reach this
                // listener.
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_videorecorder);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops a pending message 1 so the handler does not open the send screen after the
        // activity is destroyed.
        finishHandler.removeMessages(1);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Clearing isActive blocks stopAndOpenSendVideo until onResume sets it again, and
        // recording is stopped.
        isActive = false;
        recorderView.stop();
    }
}
