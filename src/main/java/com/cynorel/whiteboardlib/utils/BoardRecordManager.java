/*
 * Records a whiteboard session as a binary pen file plus a separate AAC audio file. initRecord
 * must run first: it opens the pen file, reserves a 32-byte header slot and builds the audio
 * capture. Each drawing event then appends a little-endian record that starts with a type byte and
 * a time in seconds. The time comes from mRecordTime, which a Handler runnable advances in 20 ms
 * steps between startRecord and pauseRecord, stopRecord or saveRecord. stopRecord or saveRecord
 * fills the header at offset 0, and saveRecord also appends the audio bytes; destroy closes
 * everything and resets the clock and page count.
 */
package com.cynorel.whiteboardlib.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.hd.audiocapture.AudioCapture;
import com.hd.audiocapture.CaptureConfig;
import com.hd.audiocapture.CaptureState;
import com.hd.audiocapture.callback.CaptureStreamCallback;
import com.hd.audiocapture.capture.Capture;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.PointBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class BoardRecordManager {
    /**
     * Bound to the Looper of the thread that constructs this manager, so the timer runnable and
     * the time listener run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Set true by startAudio and resumeAudio and false by pauseAudio and stopAudio, so it follows
     * the audio state rather than the timer.
     */
    private boolean mIsRecording;
    /**
     * Elapsed time in milliseconds, advanced only by recordRunnable in steps of FRAME_RATE; zero
     * means nothing has started since creation or destroy.
     */
    private long mRecordTime;
    /**
     * Starts at one for the first page and is raised by addNextPage before being written into the
     * header; addPreviousPage leaves it unchanged.
     */
    private short mPageCount = 1;

    /**
     * Both stay null until initRecord opens the pen file, and every add method writes through
     * channel, so initRecord must come first.
     */
    FileOutputStream fos = null;
    FileChannel channel = null;


    private Capture capture;
    /**
     * Bytes reserved at the start of the pen file for the header that stopRecord or saveRecord
     * writes.
     */
    public static final int RECORD_HEAD_SIZE = 32;
    /**
     * Timer step in milliseconds, used both as the first post delay and as the increment of
     * mRecordTime.
     */
    public static final int FRAME_RATE = 20;

    public boolean isRecording() {
        return mIsRecording;
    }

    public long getRecordTime() {
        return mRecordTime;
    }

    /**
     * 初始化参数
     */
    public void initRecord(Context context, String PenFile) {
        // Repeated calls do nothing while a file is open; destroy nulls both fields so that a
        // later call opens a new file.
        if (fos == null || channel == null) {

            initAudio(context);

            try {
                File f = new File(PenFile);
                f.createNewFile();
                // Opened without append, so any earlier content of the pen file is truncated.
                fos = new FileOutputStream(f, false);
                channel = fos.getChannel();
                // Skips the header slot so the records start at byte 32; the header itself is
                // written later at offset 0.
                channel.position(RECORD_HEAD_SIZE);
                // Seeds the file with a width record (0.2 gives level 1) and a black color record,
                // both stamped with the current clock, which is zero on a fresh session.
                addRecordWidth(0.2f);
                addRecordColor(R.id.stroke_color_black);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始/恢复 记录
     */
    public void startRecord() {
        // A zero clock means a fresh session, so capture is started; otherwise the paused capture
        // is resumed.
        if (mRecordTime == 0) {
            startAudio();
        } else {
            resumeAudio();
        }

        // The first tick comes 20 ms later, and the runnable then reschedules itself.
        mHandler.postDelayed(recordRunnable, FRAME_RATE);
    }

    /**
     * 结束录制计时器
     */
    public void pauseRecord() {
        pauseAudio();

        // Removing the runnable freezes mRecordTime, so any record added while paused carries the
        // pause time.
        mHandler.removeCallbacks(recordRunnable);
    }

    public void stopRecord(float ratio) {
        pauseAudio();

        mHandler.removeCallbacks(recordRunnable);

        try {
            // Flushes the records before channel.size() is read for the data length.
            channel.force(false);
            // 写入文件头
            ByteBuffer writeBuffer1 = ByteBuffer.allocate(RECORD_HEAD_SIZE);
            writeBuffer1.order(ByteOrder.LITTLE_ENDIAN);
            // Header layout: four zero bytes, a 0x01 byte, the float ratio, the short page count
            // and the int data length, 15 bytes in all; the rest of the 32 bytes stays zero from
            // allocate.
            writeBuffer1.put(new byte[4]);
            writeBuffer1.put((byte) 0x01);
            //ratio
            writeBuffer1.putFloat(ratio);
            //page count
            writeBuffer1.putShort(mPageCount);
            //data length
            writeBuffer1.putInt((int) channel.size() - RECORD_HEAD_SIZE);
            // The buffer is rewound, not flipped, so all 32 bytes including the zero tail are
            // written at offset 0 without moving the channel position.
            writeBuffer1.rewind();
            channel.write(writeBuffer1, 0);
            channel.force(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存录制文件
     */
    public void saveRecord(Context context, float ratio) {

        // Returns before stopping the audio or the timer when no pen file is open.
        if (channel == null || fos == null) {
            return;
        }

        // Capture is stopped before the length of temp.aac is read and its bytes copied, and it is
        // not resumed afterwards.
        stopAudio();

        mHandler.removeCallbacks(recordRunnable);

        try {
            // This is the same file that initAudio hands to the audio capture.
            File f = new File(context.getExternalFilesDir("WhiteBoard"), "temp.aac");

            // 写入文件头，再将音频追加到末尾
            ByteBuffer writeBuffer1 = ByteBuffer.allocate(RECORD_HEAD_SIZE);
            writeBuffer1.order(ByteOrder.LITTLE_ENDIAN);
            // The first 15 bytes match stopRecord, followed by the audio length and a 0x02 byte,
            // 20 bytes in all; the data length is taken before the audio is appended, so it covers
            // only the records.
            writeBuffer1.put(new byte[4]);
            writeBuffer1.put((byte) 0x01);
            //ratio
            writeBuffer1.putFloat(ratio);
            //page count
            writeBuffer1.putShort(mPageCount);
            //data length
            writeBuffer1.putInt((int) channel.size() - RECORD_HEAD_SIZE);
            //length of audio
            writeBuffer1.putInt((int) f.length());
            writeBuffer1.put((byte) 0x02);
            writeBuffer1.rewind();
            // The positional write puts the header at offset 0 and leaves the channel position
            // unchanged.
            channel.write(writeBuffer1, 0);

            FileChannel audio = new FileInputStream(f).getChannel();
            // Copies the whole AAC file to the current end of the channel, right after the last
            // record.
            channel.transferFrom(audio, channel.size(), audio.size());
            audio.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void destroy() {

        stopAudio();

        // The null token removes every pending post, including the self-rescheduled timer.
        mHandler.removeCallbacksAndMessages(null);

        // Resetting the clock makes the next startRecord call startAudio rather than resumeAudio.
        mRecordTime = 0;

        onTimeListener = null;

        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Nulling the stream and channel lets initRecord open a file again.
        fos = null;
        channel = null;
        capture = null;
        mPageCount = 1;

    }

    public interface onTimeListener {
        void onTime(String time);
    }

    private BoardRecordManager.onTimeListener onTimeListener;

    public void setOnItemClickListener(onTimeListener onTimeListener) {
        this.onTimeListener = onTimeListener;
    }

    /**
     * Each run adds FRAME_RATE to the clock no matter how late it ran, then schedules itself at
     * the next uptime multiple of 20 ms.
     */
    Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            mRecordTime += FRAME_RATE;
            long uptime = SystemClock.uptimeMillis();
            // For example, uptime 1234 gives 1234 % 20 = 14, so next is 1240; at an exact multiple
            // such as 1240 it adds a full 20.
            long next = uptime + (FRAME_RATE - uptime % FRAME_RATE);
            mHandler.postAtTime(this, next);
            // The clock only takes multiples of 20, so the listener fires once per whole second,
            // every 50 ticks.
            if (onTimeListener != null && mRecordTime % 1000 == 0) {
                onTimeListener.onTime(TimeUtils.millToTime(mRecordTime));
            }
        }
    };

    /**
     * 记录画笔点
     */
    public void addPenPoint(PointBean pointBean) {

        // time,x,y,pressure
        ByteBuffer writeBuffer = ByteBuffer.allocate(17);
        writeBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The record is tag 0x0, the time in seconds (1500 ms becomes 1.5), then x, y and pressure
        // floats: 1 + 4 * 4 = 17 bytes.
        writeBuffer.put((byte) 0x0);
        writeBuffer.putFloat(mRecordTime / 1000f);
        writeBuffer.putFloat(pointBean.getRecordX());
        writeBuffer.putFloat(pointBean.getRecordY());
        writeBuffer.putFloat(pointBean.getPressure());
        // flip limits the write to the bytes that were put, so the channel advances by exactly the
        // record size.
        writeBuffer.flip();
        try {
            channel.write(writeBuffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录手指动触摸点
     */
    public void addTouchPoint(float x, float y, float pressure) {

        // time,x,y,pressure
        ByteBuffer writeBuffer = ByteBuffer.allocate(17);
        writeBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Uses the same 17-byte layout and tag as addPenPoint, but takes raw values instead of a
        // PointBean.
        writeBuffer.put((byte) 0x0);
        writeBuffer.putFloat(mRecordTime / 1000f);
        writeBuffer.putFloat(x);
        writeBuffer.putFloat(y);
        writeBuffer.putFloat(pressure);
        writeBuffer.flip();
        try {
            channel.write(writeBuffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录清屏（类型）指令
     */
    public void addRecordClear() {
        // type,time
        ByteBuffer writeBuffer = ByteBuffer.allocate(5);
        writeBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The record is five bytes: tag 0x5 and the time.
        writeBuffer.put((byte) 0x5);
        writeBuffer.putFloat(mRecordTime / 1000f);
        writeBuffer.flip();
        try {
            channel.write(writeBuffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录橡皮(类型)指令
     */
    public void addRecordEraser(byte type, float width) {
        // type,time,brush_eraser,level
        ByteBuffer writeBuffer = ByteBuffer.allocate(7);
        writeBuffer.order(ByteOrder.LITTLE_ENDIAN);
        writeBuffer.put((byte) 0x3);
        writeBuffer.putFloat(mRecordTime / 1000f);
        writeBuffer.put(type);
        // A width of 10 or more gives level 2, and 5 up to 10 gives level 1; below 5 no level byte
        // is put, and flip makes the record 6 bytes instead of 7.
        if (width >= 10) {
            // 大画笔
            writeBuffer.put((byte) 0x2);
        } else if (width >= 5) {
            // 中画笔
            writeBuffer.put((byte) 0x1);
        }
        writeBuffer.flip();
        try {
            channel.write(writeBuffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录颜色(类型)指令
     */
    public void addRecordColor(int id) {
        // type,time,r,g,b,a
        ByteBuffer writeBuffer = ByteBuffer.allocate(9);
        writeBuffer.order(ByteOrder.LITTLE_ENDIAN);
        writeBuffer.put((byte) 0x1);
        writeBuffer.putFloat(mRecordTime / 1000f);
        // Each listed id puts four bytes r, g, b, a; any other id puts none, so the record is only
        // tag and time, 5 bytes.
        if (id == R.id.stroke_color_black) {
            // 黑色
            writeBuffer.put((byte) 0);
            writeBuffer.put((byte) 0);
            writeBuffer.put((byte) 0);
            writeBuffer.put((byte) 0xff);
        } else if (id == R.id.stroke_color_red) {
            // 红色
            writeBuffer.put((byte) 0xff);
            writeBuffer.put((byte) 0);
            writeBuffer.put((byte) 0);
            writeBuffer.put((byte) 0xff);
        } else if (id == R.id.stroke_color_green) {
            // 绿色
            writeBuffer.put((byte) 0);
            writeBuffer.put((byte) 0xff);
            writeBuffer.put((byte) 0);
            writeBuffer.put((byte) 0xff);
        } else if (id == R.id.stroke_color_orange) {
            // 橙色
            writeBuffer.put((byte) 0xff);
            writeBuffer.put((byte) 0x80);
            writeBuffer.put((byte) 0);
            writeBuffer.put((byte) 0xff);
        } else if (id == R.id.stroke_color_blue) {
            // 蓝色
            writeBuffer.put((byte) 0);
            writeBuffer.put((byte) 0);
            writeBuffer.put((byte) 0xff);
            writeBuffer.put((byte) 0xff);
        }
        writeBuffer.flip();
        try {
            channel.write(writeBuffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录画笔粗细(类型)指令
     */
    public void addRecordWidth(float width) {
        // type,time,level
        ByteBuffer writeBuffer = ByteBuffer.allocate(6);
        writeBuffer.order(ByteOrder.LITTLE_ENDIAN);
        writeBuffer.put((byte) 0x2);
        writeBuffer.putFloat(mRecordTime / 1000f);
        // 0.8 and above gives level 3, 0.5 to 0.8 gives 2 and 0.2 to 0.5 gives 1, so the 0.2 from
        // initRecord is level 1; below 0.2 the record is 5 bytes with no level.
        if (width >= 0.8f) {
            // 特大画笔
            writeBuffer.put((byte) 0x3);
        } else if (width >= 0.5f) {
            // 大画笔
            writeBuffer.put((byte) 0x2);
        } else if (width >= 0.2f) {
            // 中画笔
            writeBuffer.put((byte) 0x1);
        }
        writeBuffer.flip();
        try {
            channel.write(writeBuffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录下一页(类型)指令
     */
    public void addNextPage() {
        // The count is raised before writing, so the header's page count includes this page.
        mPageCount++;
        // type,time
        ByteBuffer writeBuffer = ByteBuffer.allocate(5);
        writeBuffer.order(ByteOrder.LITTLE_ENDIAN);
        writeBuffer.put((byte) 0x6);
        writeBuffer.putFloat(mRecordTime / 1000f);
        writeBuffer.flip();
        try {
            channel.write(writeBuffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录上一页(类型)指令
     */
    public void addPreviousPage() {
        // type,time
        ByteBuffer writeBuffer = ByteBuffer.allocate(5);
        writeBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Tag 0x7 and the time only; mPageCount is left as it is.
        writeBuffer.put((byte) 0x7);
        writeBuffer.putFloat(mRecordTime / 1000f);
        writeBuffer.flip();
        try {
            channel.write(writeBuffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录照片指令
     *
     * @param x      x坐标
     * @param y      y坐标
     * @param ratio  缩放比例
     * @param length 字节长度
     * @param data   字节
     */
    public void addPhoto(float x, float y, float ratio, short angle, int length, byte[] data) {
        // The fixed part is tag 1 + time 4 + x, y and ratio 12 + angle 2 + length 4 = 23 bytes;
        // with length 1000 the buffer holds 1023.
        ByteBuffer writeBuffer = ByteBuffer.allocate(23 + length);
        writeBuffer.order(ByteOrder.LITTLE_ENDIAN);
        writeBuffer.put((byte) 0x4);
        writeBuffer.putFloat(mRecordTime / 1000f);
        writeBuffer.putFloat(x);
        writeBuffer.putFloat(y);
        writeBuffer.putFloat(ratio);
        writeBuffer.putShort(angle);
        // length is written as given; put(data) throws BufferOverflowException if data holds more
        // than length bytes.
        writeBuffer.putInt(length);
        writeBuffer.put(data);
        writeBuffer.flip();
        try {
            channel.write(writeBuffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    ////audio

    private void initAudio(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            // Sets call mode, turns the speakerphone off and sets the voice call volume to zero
            // before the capture is built.
            am.setSpeakerphoneOn(false);

            am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0);
            am.setMode(AudioManager.MODE_IN_CALL);
        }

        File f = new File(context.getExternalFilesDir("WhiteBoard"), "temp.aac");

        // The capture writes AAC to temp.aac in the WhiteBoard external files folder, the file
        // saveRecord appends, and every callback is empty.
        CaptureConfig config = new CaptureConfig.Builder()
                //录音文件
                .setFile(f)
                .setCaptureCallback(new CaptureStreamCallback() {
                    @Override
                    public void captureStatus(CaptureState state) {
                    }

                    @Override
                    public void captureTime(long time) {
                    }

                    @Override
                    public void capturePath(File path) {
                    }

                    @Override
                    public void captureContentByte(@NonNull byte[] content) {
                    }

                    @Nullable
                    @Override
                    public byte[] filterContentByte(@NonNull byte[] content) {
                        return new byte[0];
                    }

                    @Override
                    public void captureVolume(double decibel) {
                    }
                })
                .build();
        // capture stays null until this runs, and the audio methods below skip it in that case.
        capture = AudioCapture.withAudioRecordToAAC() //采用AudioRecord录制,编码格式AAC
                .setCaptureConfig(config)
                .getCapture();

    }


    /**
     * 开始录音
     */
    public void startAudio() {
        mIsRecording = true;
        if (capture != null)
            capture.startCapture();
    }

    /**
     * 暂停录音
     */
    public void pauseAudio() {
        mIsRecording = false;

        if (capture != null)
            capture.pauseCapture();

    }

    /**
     * 恢复录音
     */
    public void resumeAudio() {
        mIsRecording = true;

        if (capture != null)
            capture.resumeCapture();

    }

    /**
     * 结束录音
     */
    public void stopAudio() {
        mIsRecording = false;

        if (capture != null)
            capture.stopCapture();
    }

}
