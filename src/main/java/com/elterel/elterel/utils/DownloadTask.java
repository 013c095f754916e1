package com.elterel.elterel.utils;

/**
 * One file to fetch with Downloader: the url, the local file name, how many attempts were made,
 * the outcome (errCode 0 done, 1 every attempt failed) and who hears of it.
 */
public class DownloadTask {

    public interface DownloadListener {
        void onDownloadTaskFinished(DownloadTask task);
    }

    private String url;
    private String fileName;
    private int tryCount;
    private int errCode;
    private DownloadListener listener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
