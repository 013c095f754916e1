package com.hd.audiocapture.writer;

import com.hd.audiocapture.CaptureConfig;
import com.hd.audiocapture.CaptureState;

import java.io.DataOutputStream;

/**
 * 音频文件写入
 */
public abstract class AudioFileWriter {

    /**
     * Takes the output stream and capture config; each subclass decides how it keeps and uses
     * them.
     */
    public abstract void init(DataOutputStream dos, CaptureConfig config);

    /**
     * 开始写文件
     */
    public abstract boolean start();

    /**
     * 写入当前声音帧
     * @param state
     * @param data
     * @param size
     * @param shift
     */
    public abstract boolean writeData(CaptureState state, byte[] data, int size, int shift);

    /**
     * 结束
     */
    public abstract boolean stop();
}
