/*
 * Runs one update download per intent on the service's worker thread: it fetches the version
 * answer synchronously, reads its url, streams the file to disk and hands it to an installer.
 * Messages are posted to the main thread because this work runs off it. Any exception along the
 * way, from the request to the install hand-off, ends in a single failure toast.
 */
package com.elterel.hy.wsl.txedu.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.ToastUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ObservableUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The update download ChooseChildActivity starts once the user agreed to update: asks the version
 * answer again for the package's address ("url"), downloads the APK in the background into the
 * app's external files folder (which the file provider shares) and then offers it to the
 * installer, as the program's UpdateManager does.
 */
public class DownloadService extends IntentService {

    static final String APK_NAME = "update.apk";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Blocking is acceptable here because onHandleIntent runs on the worker thread, and
            // first() takes the one answer the request yields.
            String answer = ObservableUtils.get(BellSchApplication.getInstance().getApiService(),
                    RequestBuilder.buildVersionRequest()).toBlocking().first();
            String url = new JSONObject(answer).optString("url");
            if (TextUtils.isEmpty(url)) {
                toast("未找到更新包");
                return;
            }
            File apk = download(url);
            toast("下载完成");
            install(apk);
        } catch (Exception e) {
            toast("下载更新包失败");
        }
    }

    private File download(String address) throws Exception {
        // Falls back to internal storage when external storage is unavailable. The same file name
        // is overwritten on each download.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        File apk = new File(dir, APK_NAME);
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try {
            // Any status other than 200 throws, and the catch in onHandleIntent turns that into
            // the failure toast.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buf = new byte[8192];
                int read;
                while ((read = in.read(buf)) != -1) {
                    out.write(buf, 0, read);
                }
            }
        } finally {
            conn.disconnect();
        }
        return apk;
    }

    private void install(File apk) {
        Intent install = new Intent();
        // From API 24 a file URI cannot be handed to another app, so the file goes through the
        // FileProvider authority with a read grant for the installer.
        if (Build.VERSION.SDK_INT >= 24) {
            install.setAction(Intent.ACTION_INSTALL_PACKAGE);
            Uri uri = FileProvider.getUriForFile(this, "com.elterel.hy.wsl.txedu.fileProvider", apk);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            install.setAction(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }
        // Needed because the activity is started from a service context, which has no task of its
        // own.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app handles the install intent, the user is shown the file's path instead of the
        // start call failing.
        if (getPackageManager().queryIntentActivities(install, 0).size() > 0) {
            startActivity(install);
        } else {
            toast("请到 " + apk.getAbsolutePath() + " 安装更新包");
        }
    }

    private void toast(String message) {
        mainHandler.post(() -> ToastUtils.show(getApplicationContext(), message));
    }
}
