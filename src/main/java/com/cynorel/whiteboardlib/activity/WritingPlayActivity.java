/*
 * Plays back a recorded whiteboard session from a file laid out as a 32-byte header, a block of
 * timestamped drawing frames and an AAC audio block. onCreate reads the header and maps the blocks
 * through initLoadFile and prepares a MediaPlayer on the audio. Once the SketchView is laid out,
 * checking the toggle starts playback. While playing, playRunnable calls playFrame every 20 ms;
 * playFrame replays through explainFrame every frame whose timestamp is at or before the
 * MediaPlayer position. A replay or a backward seek rewinds the frame buffer and resets the pages
 * with initData.
 */
package com.cynorel.whiteboardlib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.utils.TimeUtils;
import com.cynorel.whiteboardlib.view.SketchView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class WritingPlayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Opens the player as type 1 (browse): the select button is hidden and no result is expected.
     */
    public static void actionStart(Context context, String path) {
        Intent intent = new Intent(context, WritingPlayActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("filePath", path);
        context.startActivity(intent);
    }

    /**
     * Opens the player as type 2 (select) for a result; pressing select returns the file path
     * under "it_writing_pad_record_path".
     */
    public static void actionStart(Activity activity, int requestCode, String path) {
        Intent intent = new Intent(activity, WritingPlayActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("filePath", path);
        activity.startActivityForResult(intent,requestCode);
    }


    private SketchView mSketchView;
    private ToggleButton mIdTogglePlay;//播放、暂停按钮
    private TextView mIdTxtCur;//当前时间
    private SeekBar mIdSeekbar;//进度条
    private TextView mIdTxtMax;//总时长
    private TextView mIdTxtSelect;//使用
    private ImageView mIdImgBack;
    private MediaPlayer mMediaPlayer;//音频播放器
    /**
     * Holds one SketchData per page, with mCurrentPage indexing the page being drawn; initData
     * resets this to a single empty page.
     */
    private List<SketchData> sketchDataList = new ArrayList<>();//存入所有SketchData的List
    private Handler mHandler = new Handler();
    private int mPlayTime;//已经播放到的时间点（进度条进度 单位MS）
    private float hwRatio = 0f; //记录播放的视频的h:w
    private FileInputStream fileInputStream = null;
    private FileChannel fileChannel = null;
    private MappedByteBuffer mByteBufferFrame; //用于读帧数据

    private String mFilePath;//当前播放的文件路径
    private int mCurrentPage = 0;
    private boolean mIsPlayCompletion = false;//标记是否播放到头
    private boolean mIsFromUser=false;//是否从用户获得进度

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        //type=1为浏览 type=2为选择使用
        int type = intent.getIntExtra("type", -1);
        mFilePath = intent.getStringExtra("filePath");//文件地址

        // initLoadFile leaves mMediaPlayer or mByteBufferFrame null when the file cannot be read
        // or the audio cannot be prepared, so the activity closes before any view is inflated.
        initLoadFile(type, mFilePath);
        if (mMediaPlayer == null || mByteBufferFrame == null) {
            finish();
            return;
        }

        //根据视频的横竖屏，设置当前Activity的横竖屏
        if (hwRatio < 1) {
            // Example: a ratio of 0.5625 (height 1080, width 1920) is under 1 and gives landscape;
            // 1.0 or more gives portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //设置为全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.whiteboard_activity_writing_play);
        initView(type);
        initData();

        // The offset and the seek bar range need both the SketchView's final size and the prepared
        // player, so they are set on the first layout pass; the listener removes itself so this
        // runs once.
        mSketchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //当绘制View宽高确定后，再修正偏移量
                mSketchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mSketchView.initOffset(hwRatio);

                //初始化总时长与进度条，并开始播放
                int duration = mMediaPlayer.getDuration();
                mIdTxtMax.setText(TimeUtils.millToTime(duration));
                mIdSeekbar.setMax(duration);
                // Checking the toggle fires its listener, which starts the MediaPlayer and the 20
                // ms frame loop.
                mIdTogglePlay.setChecked(true);
            }
        });
    }


    /**
     * 加载文件数据
     * @param type 1为浏览 2为选择使用
     * @param path 所需加载文件路径
     */
    private void initLoadFile(int type, String path) {

        // Only 20 of the 32 header bytes are read; frames always start at byte 32 and audio right
        // after them. Example: frameLength 1000 and audioLength 5000 map frames to [32, 1032) and
        // audio to [1032, 6032).
        final int HEAD_SIZE = 32;        //头共32字节：标识4 压包类型1 h:w 4 解压前帧数据长度2 帧长度4 音频长度4 音频采样率1
        try {
            File file = new File(path);
            fileInputStream = new FileInputStream(file);
            fileChannel = fileInputStream.getChannel();

            MappedByteBuffer mapped = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, HEAD_SIZE);
            // Header and frame values are little-endian, while a mapped buffer reads big-endian by
            // default, so the order is set on each buffer before any read.
            mapped.order(ByteOrder.LITTLE_ENDIAN);
            byte[] mark = new byte[4];//标识占4字节
            // The 4 identifying bytes are read only to advance the position; their content is not
            // checked.
            mapped.get(mark);
            mapped.get();//压包类型 1字节
            float ratio = mapped.getFloat();//h:w 4字节
            hwRatio = ratio;//此时的宽高为画布建立时的画面宽高，非播放时的画面宽高

            mapped.getShort();//暂时用不到 //解压前帧数据长度 2字节
            int frameLength = mapped.getInt();//帧长度 4字节
            int audioLength = mapped.getInt();//音频长度 4字节
            mapped.get();//暂时用不到 //音频采样率 1字节
            // 创建音频临时文件
            File audio = new File(getExternalFilesDir("WhiteBoard"), "temp.aac");
            // With type 1 nothing is extracted and the player opens whatever temp.aac holds now;
            // type 2 overwrites temp.aac with this file's audio block.
            if (type == 1) {//type=1为浏览
            } else if (type == 2) {//2为选择使用
                //截取全部音频帧
                MappedByteBuffer buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, HEAD_SIZE + frameLength, audioLength);//截取音频文件
                FileOutputStream outputStream = new FileOutputStream(audio,false);
                FileChannel fc = outputStream.getChannel();
                // Copies the mapped audio block into temp.aac; closing fc affects only the output
                // file, so the source channel stays open for the frame mapping below.
                fc.write(buffer);//字节数据写到新文件里
                fc.close();
            }
            // If setDataSource or prepare fails, mMediaPlayer ends up null and onCreate finishes.
            initMediaPlayer(audio);

            //截取全部帧，mByteBufferFrame记录所有frame的buffer
            mByteBufferFrame = fileChannel.map(FileChannel.MapMode.READ_ONLY, HEAD_SIZE, frameLength);
            mByteBufferFrame.order(ByteOrder.LITTLE_ENDIAN);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化控件，初始化事件监听
     * @param type 1为浏览 2为选择使用
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(int type) {
        mSketchView = (SketchView) findViewById(R.id.sketch_view);
        mIdTogglePlay = (ToggleButton) findViewById(R.id.id_toggle_play);
        mIdTxtCur = (TextView) findViewById(R.id.id_txt_cur);
        mIdSeekbar = (SeekBar) findViewById(R.id.id_seekbar);
        mIdTxtMax = (TextView) findViewById(R.id.id_txt_max);
        mIdTxtSelect = (TextView) findViewById(R.id.id_txt_select);
        mIdImgBack = (ImageView) findViewById(R.id.id_img_back);
        mIdTxtSelect.setOnClickListener(this);
        mIdImgBack.setOnClickListener(this);

        // Hidden only for type 1; any other type shows the select button.
        mIdTxtSelect.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        // The view only replays recorded frames, so touch drawing is turned off.
        mSketchView.setIsCanDraw(false);//不可画

        mIdTogglePlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // After completion the drawing has already been replayed to its end, so the
                    // frame buffer is rewound and the pages reset before the audio starts again.
                    if (mIsPlayCompletion) {//播放到头了，重新开始播放
                        mIsPlayCompletion=false;
                        mByteBufferFrame.clear();
                        initData();
                    }
                    // Calling start() after playback completed plays again from the beginning, in
                    // step with the rewound frames.
                    mMediaPlayer.start();
                    mHandler.postDelayed(playRunnable, 20);//默认间隔20ms，50帧
                } else {
                    // This branch also runs when onCompletion unchecks the toggle; the player is
                    // no longer playing then, so the else branch records completion instead of
                    // pausing.
                    if (mMediaPlayer.isPlaying()) {//播放时点击暂停
                        mMediaPlayer.pause();
                    } else {//播放到头时点击重播
                        mPlayTime=0;
                        mIsPlayCompletion=true;//重置为false需要在重新开始播放时操作
                    }
                    // Stops the frame loop in both cases; the next check posts it again.
                    mHandler.removeCallbacks(playRunnable);
                }
            }
        });

        mIdSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //记录是否是用户操作改变进度
                //mIdSeekbar.setProgress();方法所影响的进度条回调方法，fromUser=false
                mIsFromUser=fromUser;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //用户拖动结束后，按所选进度重新定位播放位置
                if (mIsFromUser) {
                    mIsFromUser=false;//恢复false状态
                    int progress = seekBar.getProgress();//选中的毫秒数
                    // Frames are only read forward, so a backward seek clears the board and
                    // rewinds the buffer, and playFrame then replays everything up to the new
                    // time. Example: at 8000 ms, seeking to 3000 redraws the frames from 0 to 3000
                    // ms, while seeking to 12000 just continues reading.
                    if (progress < mPlayTime) {
                        mByteBufferFrame.clear();
                        initData();//清空笔迹
                    }
                    mMediaPlayer.seekTo(progress);
                    mPlayTime=progress;
                    // When paused the loop is not running, so one playFrame call draws the state
                    // at the new position.
                    if (!mMediaPlayer.isPlaying()){
                        playFrame();
                    }
                }
            }
        });
    }

    /**
     * 初始化MediaPlayer
     * @param audio 音频文件
     */
    private void initMediaPlayer(File audio) {
        mMediaPlayer = new MediaPlayer();
        //监听MediaPlayer播放完成
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Unchecking runs the toggle listener's off branch; the player has stopped, so
                // that branch records completion and resets mPlayTime.
                mIdTogglePlay.setChecked(false);//ToggleButton监听器里的处理逻辑：当ToggleButton处于播放状态时监听MediaPlayer状态
            }
        });
        try {
            mMediaPlayer.setDataSource(audio.getAbsolutePath());
            mMediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setDataSource or prepare releases the player and leaves mMediaPlayer null,
            // which onCreate treats as a load failure.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 初始化数据内容
     */
    private void initData() {
        // On the first call the list is empty and only one page is added; later calls from replay
        // or a backward seek drop all pages and return to page 0.
        if (sketchDataList.size() != 0) {
            sketchDataList.clear();
            mCurrentPage = 0;
            System.gc();
        }
        SketchData currentData = new SketchData();
        sketchDataList.add(currentData);
        //参数2：是否需要清空画板
        mSketchView.setSketchData(currentData, true);
    }

    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // The next tick is posted before drawing, so the loop keeps running until
            // removeCallbacks is called.
            mHandler.postDelayed(this, 20);//默认间隔20ms，50帧
            playFrame();
        }
    };

    /**
     * 解析每1帧数据，该方法每20ms被调用1次，共50次/1s
     */
    private void playFrame() {
        // The audio position is the clock: frames are drawn when their timestamp is reached, not
        // at a fixed frame count. Calling setProgress here reports fromUser false, which clears
        // mIsFromUser.
        mPlayTime = mMediaPlayer.getCurrentPosition();//根据当前播放时间来拿帧
        mIdTxtCur.setText(TimeUtils.millToTime(mPlayTime));//刷新时间TextView
        mIdSeekbar.setProgress(mPlayTime);//刷新进度条
        // Each frame is a type byte and a float timestamp in seconds, followed by a payload whose
        // size depends on the type.
        while (mByteBufferFrame.hasRemaining()) {
            //记录帧起始位置
            mByteBufferFrame.mark();
            byte frameType = mByteBufferFrame.get();
            float computedTime = mByteBufferFrame.getFloat() * 1000;//帧时间戳，秒转毫秒
            // Example: a timestamp of 1.25 s becomes 1250 ms; at mPlayTime 1240, reset() unreads
            // those 5 bytes and the loop stops until a later tick.
            if (computedTime <= mPlayTime) {
                // explainFrame has to consume exactly this type's payload, or the next frame's
                // type and timestamp are read from the wrong offset.
                explainFrame(frameType);
            } else {
                //回退到帧起始位，读取下次
                mByteBufferFrame.reset();
                break;
            }
        }
    }

    /**
     * 解析每一帧数据并根据帧类型执行相应操作
     * @param type 帧类型
     */
    private void explainFrame(byte type) {
        switch (type) {
            // Pen point: x, y and thickness as three floats, 12 bytes.
            case 0:
                float x = mByteBufferFrame.getFloat();
                float y = mByteBufferFrame.getFloat();
                float nowThickness = mByteBufferFrame.getFloat();
                mSketchView.onPen(x, y, nowThickness);
                break;
            // Colour: 4 bytes in the order r, g, b, a.
            case 1:
                byte r = mByteBufferFrame.get();
                byte g = mByteBufferFrame.get();
                byte b = mByteBufferFrame.get();
                byte a = mByteBufferFrame.get();
                // Masking with & 0xFF turns each signed byte into 0..255; for example, byte -1
                // becomes 255.
                int color = Color.rgb(r & 0xFF, g & 0xFF, b & 0xFF);
                mSketchView.setStrokeAlpha(a & 0xFF);//设置透明度
                mSketchView.setStrokeColor(color);//设置笔迹颜色
                break;
            case 2:
                // Width codes 1, 2 and 3 map to 0.2, 0.5 and 0.8; any other code keeps 0.2.
                byte width = mByteBufferFrame.get();
                float thickness = 0.2f;
                switch (width) {
                    case 1:
                        break;
                    case 2:
                        thickness = 0.5f;
                        break;
                    case 3:
                        thickness = 0.8f;
                        break;
                }
                mSketchView.setSize(thickness, 2);//3个粗细为各比例(0~1)
                break;
            // Stroke type and eraser size, one byte each; stroke type 1 sets type 1 on the view,
            // and any other value sets 2.
            case 3:
                byte strokeType = mByteBufferFrame.get();
                byte eraserSize = mByteBufferFrame.get();

                if (strokeType == 1) {
                    //1为笔 2为橡皮
                    mSketchView.setStrokeType(1);
                } else {
                    mSketchView.setStrokeType(2);
                }
                mSketchView.setEditMode(1, true);
                // Eraser size code 1 gives 5.0; 0 and any other code keep 10.0.
                float s = 10.0f;
                switch (eraserSize) {
                    case 0:
                        break;
                    case 1:
                        s = 5.0f;
                        break;
                }
                mSketchView.setSize(s, 1);
                break;
            // Picture: position, size ratio and rotation, then a 4-byte length and that many image
            // bytes, which makes 18 bytes plus the image length.
            case 4:
                //类型 坐标 大小 角度 长度 图片数据
                float picX = mByteBufferFrame.getFloat();
                float picY = mByteBufferFrame.getFloat();
                float sizeRatio = mByteBufferFrame.getFloat();//此时的尺寸比例为图片保存时的比例，非播放时的比例
                short degrees = mByteBufferFrame.getShort();
                int byteLength = mByteBufferFrame.getInt();
                byte[] byteArray = new byte[byteLength];
                mByteBufferFrame.get(byteArray);
                mSketchView.addPhotoByByte(byteArray, picX, picY, sizeRatio, degrees);
                break;
            // Types 5, 6 and 7 carry no payload, and an unlisted type reads none.
            case 5:
                mSketchView.erase();
                break;
            // Next page: stepping past the last stored page appends a new empty SketchData;
            // otherwise the stored page is shown again with its drawing.
            case 6:
                mCurrentPage++;
                if (sketchDataList.size() == mCurrentPage) {
                    //创建Data容器，切换状态
                    SketchData sketchData = new SketchData();
                    sketchDataList.add(sketchData);//新增，在尾部
                    mSketchView.updateSketchData(sketchData);
                } else {
                    mSketchView.updateSketchData(sketchDataList.get(mCurrentPage));
                }
                break;
            // Previous page; on page 0 the frame is ignored.
            case 7:
                if (mCurrentPage > 0) {
                    mCurrentPage--;
                    mSketchView.updateSketchData(sketchDataList.get(mCurrentPage));
                }
                //已是第一页则直接忽略
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Immersive sticky mode keeps the navigation bar hidden after swipes; older versions only
        // get the fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //防止跳出底部导航栏
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mMediaPlayer is null here when loading failed and onCreate finished early.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Drops any pending playRunnable tick, so playFrame does not run after the player is
        // released.
        mHandler.removeCallbacksAndMessages(null);
        // Closes the stream and channel opened in initLoadFile, which stayed open while the mapped
        // buffers were in use.
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (fileChannel != null) {
            try {
                fileChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Returns this recording's path to the caller; WhiteBoardRecordActivity passes it on to
        // its own caller.
        if (id == R.id.id_txt_select) {
            Intent intent = new Intent();
            intent.putExtra("it_writing_pad_record_path",mFilePath);
            setResult(RESULT_OK,intent);
            finish();
        } else if (id == R.id.id_img_back) {
            finish();
        }
    }
}
