/*
 * Loads images on a pool of five threads, producing raw, scaled or shaped bitmaps from a local
 * file and downloading that file first when it is absent. addTask hands a LoadTask to the
 * executor, and its run calls loadFile. loadFile serves a previously saved derived file, named
 * from fileName plus a suffix built from the type and scaleSize. Otherwise it decodes and
 * transforms the base file, saves the result under the derived name and reports it. When loadFile
 * returns ERR_FILE_NOT_FOUND, run downloads the URL, moves it onto fileName and calls loadFile
 * once more. Every result reaches the listener on a pool thread.
 */
package com.elterel.elterel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.elterel.modules.util.FileUtils;
import com.elterel.utils.http.DHttp;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum ImageLoader {
    Inst;

    public static final int IMG_TYPE_RAW = 1;          //原图
    public static final int IMG_TYPE_RING_BODER = 2;  //环绕圈
    public static final int IMG_TYPE_CIRCLE_MASK = 3;//圆形遮罩
    public static final int IMG_TYPE_ROUND_RECT = 4;  //圆角矩形

    /**
     * These codes are passed to onImageLoadOver as errCode. loadFile also returns
     * ERR_FILE_NOT_FOUND to tell run to try a download.
     */
    public static final int ERR_FILE_NOT_FOUND = 1;
    public static final int ERR_DOWNLOAD_FAILED = 2;
    public static final int ERR_EXCEPTION = 3;
    public static final int SUCCESS = 0;

    private ExecutorService executor;
    /**
     * Keyed by the base file name and wrapped as a synchronized map because several pool threads
     * read and write it. Only raw, unscaled requests consult it.
     */
    public Map<String,Bitmap> memCacheMap;


    ImageLoader(){
        // With five threads, at most five tasks load at once; any further tasks wait in the
        // executor's queue.
        executor = Executors.newFixedThreadPool(5);
        memCacheMap = Collections.synchronizedMap(new HashMap<String,Bitmap>());
    }


    /**
     * Returns at once. run executes later on a pool thread, so listener callbacks never arrive on
     * the caller's thread.
     */
    public void addTask(LoadTask task){
        executor.execute(task);
    }

    public interface LoadListener{
        /**
         * 图片加载结束
         * @param errCode int
         * @param task LoadTask
         * @param bitmap Bitmap
         */
        public void onImageLoadOver(int errCode, LoadTask task, Bitmap bitmap);
    }

    /**
     * Configured through the constructor and setters before addTask. type starts at 0, which
     * matches no IMG_TYPE constant, so a task without setType ends with ERR_EXCEPTION.
     */
    public static class LoadTask implements Runnable{

        private String url;
        private String fileName;
        private LoadListener listener;
        private int type;
        private int scaleSize;
        private int cornerRadius;
        private Map<String,Object> userInfo;
        private boolean memCache = false;

        public LoadTask(String url, String fileName){
            this.url = url;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            try
            {
                // Results are delivered only through the listener, so without one nothing is
                // loaded.
                if(listener == null){
                    return;
                }
                // SUCCESS means loadFile has already passed the bitmap to the listener, so run
                // only returns.
                int err = loadFile();
                if(err == SUCCESS){
                    return;
                }
                else if(err == ERR_FILE_NOT_FOUND){
                    if(TextUtils.isEmpty(url)){
                        listener.onImageLoadOver(ERR_FILE_NOT_FOUND, this, null);
                        return;
                    }
                    try{
                        // A random suffix keeps concurrent downloads of the same fileName from
                        // writing one temporary file. Only the finished file is moved into place.
                        String tmpfile = fileName + UUID.randomUUID();
                        DHttp http = new DHttp();
                        final boolean isSuccess = (http.download(url, tmpfile).getRespCode()== 200);
                        if(!isSuccess){
                            listener.onImageLoadOver(ERR_DOWNLOAD_FAILED, this, null);
                            return;
                        }
                        // The lock is the class object shared by every task, so this move is
                        // serialized with the derived-file saves in loadFile as well.
                        synchronized (LoadTask.class){//防止两个线程同时移动一个文件
                            FileUtils.moveFile(tmpfile, fileName);
                        }
                        // If the base file is still missing after the move, the listener gets
                        // ERR_FILE_NOT_FOUND.
                        err = loadFile();
                        if(err == SUCCESS){
                            return;
                        }
                        listener.onImageLoadOver(ERR_FILE_NOT_FOUND, this, null);
                    }catch (Exception e){
                        e.printStackTrace();
                        listener.onImageLoadOver(ERR_DOWNLOAD_FAILED, this, null);
                    }
                }
                else{
                    // The only other code loadFile returns is ERR_EXCEPTION, for an unknown type,
                    // and it is passed through unchanged.
                    listener.onImageLoadOver(err, this, null);
                }
            }catch (Exception e){
                // Exceptions from the first loadFile, including ones thrown by the listener
                // itself, end here as ERR_EXCEPTION.
                e.printStackTrace();
                listener.onImageLoadOver(ERR_EXCEPTION, this, null);
            }
        }

        /**
         * Returns SUCCESS only after calling the listener with a bitmap. Returns
         * ERR_FILE_NOT_FOUND when neither the derived file nor the base file exists, and
         * ERR_EXCEPTION for an unknown type.
         */
        private int loadFile() throws  IOException{
            if(type == IMG_TYPE_RAW){
                if(scaleSize == 0){
                    // The cache is read even when memCache is false; that flag only controls
                    // whether a newly decoded bitmap is stored.
                    if(Inst.memCacheMap.containsKey(fileName)){
                        Bitmap bmp = Inst.memCacheMap.get(fileName);
                        listener.onImageLoadOver(SUCCESS, this, bmp);
                    }else {
                        File file = new File(fileName);
                        if (file.exists()) {
                            Bitmap b = BitmapFactory.decodeFile(fileName);
                            listener.onImageLoadOver(SUCCESS, this, b);
                            // The bitmap is stored after the listener has received it, so the
                            // first request is never served from the cache.
                            if(memCache){
                                Inst.memCacheMap.put(fileName, b);
                            }
                        } else {
                            return ERR_FILE_NOT_FOUND;
                        }
                    }
                }else{
                    // For example, fileName "/a/b.jpg" with scaleSize 100 reads and writes
                    // "/a/b.jpg_100", scaled to 100 by 100.
                    String smallFileName = fileName+"_"+scaleSize;
                    File file = new File(smallFileName);
                    if(file.exists()){
                        Bitmap b = BitmapFactory.decodeFile(smallFileName);
                        listener.onImageLoadOver(SUCCESS, this, b);
                    }else{//如果本地文件存在，则缩放本地文件
                        File objFile = new File(fileName);
                        if(objFile.exists()){
                            Bitmap b = BitmapFactory.decodeFile(fileName);
                            b = ImageUtils.zoomBitmap(b, scaleSize, scaleSize);
                            // The bytes are produced outside the lock, so only the saveImage call
                            // is serialized across tasks.
                            byte buf[] = ImageUtils.compressToPng(smallFileName, b);
                            synchronized (LoadTask.class){//防止两个线程同时保存一个文件
                                ImageUtils.saveImage(smallFileName, buf);
                            }
                            listener.onImageLoadOver(SUCCESS, this, b);
                        }else{
                            return ERR_FILE_NOT_FOUND;
                        }
                    }
                }
            }else if (type == IMG_TYPE_CIRCLE_MASK){
                // With scaleSize 0 the name ends in "_circle_0" and the bitmap is masked at its
                // original size, because the zoom below requires a positive scaleSize.
                String maskFileName = fileName+"_circle_"+scaleSize;
                File file = new File(maskFileName);
                if(file.exists()){
                    Bitmap b = BitmapFactory.decodeFile(maskFileName);
                    listener.onImageLoadOver(SUCCESS, this, b);
                }else{//如果文件存在，则读取文件，转换
                    File objFile = new File(fileName);
                    if(objFile.exists()){
                        Bitmap b = BitmapFactory.decodeFile(fileName);
                        if(scaleSize>0){
                            b = ImageUtils.zoomBitmap(b, scaleSize, scaleSize);
                        }
                        b = ImageUtils.getCircleMaskBitmap(b);
                        byte buf[] = ImageUtils.compressToPng(maskFileName,b);
                        synchronized (LoadTask.class){//防止两个线程同时保存一个文件
                            ImageUtils.saveImage(maskFileName, buf);
                        }
                        listener.onImageLoadOver(SUCCESS, this, b);
                    }else{
                        return ERR_FILE_NOT_FOUND;
                    }
                }
            }else if (type == IMG_TYPE_RING_BODER){
                String ringFileName = fileName+"_ringboder_"+scaleSize;
                File file = new File(ringFileName);
                if(file.exists()){
                    Bitmap b = BitmapFactory.decodeFile(ringFileName);
                    listener.onImageLoadOver(SUCCESS, this, b);
                }else{//如果文件存在，则读取文件，转换
                    File objFile = new File(fileName);
                    if(objFile.exists()){
                        Bitmap b = BitmapFactory.decodeFile(fileName);
                        if(scaleSize>0){
                            b = ImageUtils.zoomBitmap(b, scaleSize, scaleSize);
                        }
                        b = ImageUtils.getRingBoderBitmap(b);
                        byte buf[] = ImageUtils.compressToPng(ringFileName, b);
                        synchronized (LoadTask.class){//防止两个线程同时保存一个文件
                            ImageUtils.saveImage(ringFileName, buf);
                        }
                        listener.onImageLoadOver(SUCCESS, this, b);
                    }else{
                        return ERR_FILE_NOT_FOUND;
                    }
                }
            }else if (type == IMG_TYPE_ROUND_RECT){
                // The derived name does not include cornerRadius, so requests that differ only in
                // radius share one saved file.
                String f = fileName+"_roundrect_"+scaleSize;
                File file = new File(f);
                if(file.exists()){
                    Bitmap b = BitmapFactory.decodeFile(f);
                    listener.onImageLoadOver(SUCCESS, this, b);
                }else{//如果文件存在，则读取文件，转换
                    File objFile = new File(fileName);
                    if(objFile.exists()){
                        Bitmap b = BitmapFactory.decodeFile(fileName);
                        if(scaleSize>0){
                            b = ImageUtils.zoomBitmap(b, scaleSize, scaleSize);
                        }
                        // A radius of 0 leaves the corners square, but the result is still saved
                        // under the "_roundrect_" name.
                        if(cornerRadius>0) {
                            b = ImageUtils.getRoundedCornerBitmap(b, cornerRadius);
                        }
                        byte buf[] = ImageUtils.compressToPng(f, b);
                        synchronized (LoadTask.class){//防止两个线程同时保存一个文件
                            ImageUtils.saveImage(f, buf);
                        }
                        listener.onImageLoadOver(SUCCESS, this, b);
                    }else{
                        return ERR_FILE_NOT_FOUND;
                    }
                }
            }
            else{
                // Any type outside the four IMG_TYPE constants ends here, including the default 0.
                return ERR_EXCEPTION;
            }

            // Every branch that reaches here has already called the listener with SUCCESS.
            return SUCCESS;
        }

        public void setListener(LoadListener listener) {
            this.listener = listener;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getScaleSize() {
            return scaleSize;
        }

        public void setScaleSize(int scaleSize) {
            this.scaleSize = scaleSize;
        }

        public Map<String, Object> getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(Map<String, Object> userInfo) {
            this.userInfo = userInfo;
        }

        public int getCornerRadius() {
            return cornerRadius;
        }

        public void setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        public boolean isMemCache() {
            return memCache;
        }

        public void setMemCache(boolean memCache) {
            this.memCache = memCache;
        }
    }
}
