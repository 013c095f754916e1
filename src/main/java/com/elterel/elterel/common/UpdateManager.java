/*
 * Checks whether a newer build of the app is published, asks the user to update, downloads the APK
 * and starts the system installer. checkNeedUpdate stores the activity and callback, then compares
 * the installed version code with the version record saved by an earlier server fetch. It answers
 * through the callback or shows the notice dialog, then refreshes the saved record from the server
 * for the next check. The flow runs from the notice dialog to download, DownTask and installApk,
 * all sharing mActivity, mCallback and downloadDialog, so checkNeedUpdate must run first.
 */
package com.elterel.elterel.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.common.model.VersionInfo;
import com.elterel.utils.BschCallback;
import com.elterel.utils.DeviceUtils;
import com.elterel.utils.crypt.DCryptor;
import com.elterel.utils.http.DHttp;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Single enum constant, so every caller shares the same activity, callback and dialog state.
 */
public enum UpdateManager {

    Inst;

    /**
     * Status codes passed to the callback: NEW means no prompt is needed (installed build is
     * current, or the check failed), NOT means the user declined, SKIP means this version was
     * skipped earlier.
     */
    public static final int UPDATE_STATUS_NEW = 0;
    public static final int UPDATE_STATUS_NOT = 1;
    public static final int UPDATE_STATUS_SKIP = 2;

    /**
     * Held weakly so a pending dialog or download does not keep a finished activity alive; the UI
     * entry points check get() for null first.
     */
    private WeakReference<Activity> mActivity;
    private BschCallback mCallback;
    /**
     * Created in download, then shown, updated and dismissed by DownTask.
     */
    private ProgressDialog downloadDialog;

    UpdateManager() {
    }


    /**
     * Only an HTTP 200 body reaches save; any other code or thrown exception leaves the saved
     * record as it was, and no result is reported to the callback.
     */
    public void getRemoteVerInfo() {
        DHttp http = new DHttp();
        http.get(Config.Inst.getVersionInfoUrl(), response -> {
            try {
                if (response.getRespCode() == 200) {
                    byte[] respData = response.getData();
                    save(respData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, null);
    }

    /**
     * Decrypts if needed, parses the remote record and compares its code with the saved code (0
     * when nothing is saved). For example, saved 12 and remote 13 replaces the record; remote 12
     * changes nothing.
     */
    private void save(byte[] respData) throws Exception {
        /*
            decrypt the data if it is encrypted
         */
        if (DCryptor.isEncrypted(respData)) {
            // The decrypted bytes are what gets stored, which is why getSavedVersion parses the
            // stored data without decrypting.
            respData = DCryptor.decrypt(respData);
        }

        /*
            parse response data
         */
        String respStr = new String(respData, "utf-8");
        VersionInfo latestVer = JSONObject.parseObject(respStr, VersionInfo.class);

        /*
            read saved version info
         */
        int savedCode = 0;
        byte[] savedData = BschStorage.Inst.getVersionInfo();
        if (savedData != null) {
            String savedStr = new String(savedData, "utf-8");
            VersionInfo savedVer = JSONObject.parseObject(savedStr, VersionInfo.class);
            savedCode = savedVer.getCode();
        }

        // Strictly greater, so an equal or lower remote code never overwrites the saved record.
        if (latestVer.getCode() > savedCode) {
            /*
                save latest remote version info
             */
            BschStorage.Inst.saveVersionInfo(respData);
            // Clears an earlier skip so a newly published version is offered again even if the
            // previous one was skipped.
            BschStorage.Inst.saveSkipVersion(false);
            BschBroadcastManager.Inst.post("_bsch_version_changed_broadcast_action_");
        }
    }


    /**
     * Returns null when nothing is stored or the encoding is unsupported; parse exceptions are not
     * caught here and reach the caller.
     */
    private VersionInfo getSavedVersion() {
        try {
        /*
            read saved version info
         */
            byte[] savedData = BschStorage.Inst.getVersionInfo();
            if (savedData != null) {
                String savedStr = new String(savedData, "utf-8");
                VersionInfo savedVer = JSONObject.parseObject(savedStr, VersionInfo.class);

                return savedVer;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void checkNeedUpdate(Activity activity, BschCallback callback, boolean ignoreSkip) {
        mActivity = new WeakReference<Activity>(activity);
        mCallback = callback;

        try {
            String verCode = DeviceUtils.getVersionCode(BschApplication.inst());
            // A non-numeric version code throws here and ends in the catch block, which reports
            // NEW.
            int curVerCode = Integer.parseInt(verCode);

            int savedCode = 0;
            boolean force = false;
            VersionInfo savedVer = getSavedVersion();
            if (savedVer != null) {
                savedCode = savedVer.getCode();
                force = savedVer.isForce();
            }

             /*
            compare version
             */
            if (savedCode <= curVerCode) {
                /*
                already up to date
                 */
                callback.callback(UPDATE_STATUS_NEW);
            } else {

                // Set to true when the user dismisses the notice dialog.
                boolean skip = BschStorage.Inst.getSkipVersion();

                if (ignoreSkip) {
                    skip = false;
                }

                // A forced update ignores the skip flag: force false with skip true reports SKIP,
                // while force true always shows the dialog.
                if (!force && skip) {
                    // skipped this update before
                    callback.callback(UPDATE_STATUS_SKIP);
                } else {
                    /*
                      need to update now
                     */
                    showNoticeDialog();
                }
            }

            // get lastest version information from server
            Inst.getRemoteVerInfo();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during the check is reported as if no update were needed.
            mCallback.callback(UPDATE_STATUS_NEW);
        }
    }

    /**
     * Does nothing, and never calls the callback, when the activity is gone or no record is saved.
     */
    public void showNoticeDialog() {
        if (mActivity.get() != null) {
            VersionInfo savedVer = getSavedVersion();
            if (savedVer != null) {
                String message = "检测到新版本" + savedVer.getName();
                if (!TextUtils.isEmpty(savedVer.getInfo())) {
                    message += "\n" + savedVer.getInfo();
                }

                String negativeBtnText = "以后再说";
                // A forced update relabels the negative button and turns it into exiting the
                // process.
                if(savedVer.isForce()) {
                    negativeBtnText = "退出程序";
                }

                // Not cancelable, so the dialog closes only through one of its two buttons.
                AlertDialog.Builder alertDlg = new AlertDialog.Builder(mActivity.get())
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setCancelable(false)
                        .setNegativeButton(negativeBtnText, (dialogInterface, which) -> {
                            if(savedVer.isForce()) {
                                System.exit(0);
                            } else {
                                // cancel update info dialog, skip this version
                                BschStorage.Inst.saveSkipVersion(true);
                                // Reported after the skip flag is stored, so later checks report
                                // SKIP until a newer version is saved or ignoreSkip is passed.
                                mCallback.callback(UPDATE_STATUS_NOT);
                            }
                        })
                        .setPositiveButton("立即更新", (dialog, which) -> download());
                alertDlg.show();
            }
        }
    }

    public void download() {
        if (mActivity.get() != null) {
            VersionInfo savedVer = getSavedVersion();
            if(savedVer != null){

                // From API 26 the app needs the install-unknown-apps permission; without it the
                // user is sent to settings and the download does not start, so the update button
                // must be pressed again afterwards.
                if(Build.VERSION.SDK_INT >= 26) {
                    boolean hasInstallPermission = mActivity.get().getPackageManager().canRequestPackageInstalls();
                    if(!hasInstallPermission) {
                        android.app.AlertDialog.Builder alertDlg = new android.app.AlertDialog.Builder(mActivity.get());
                        alertDlg.setTitle("温馨提示");
                        alertDlg.setMessage("未允许安装未知应用权限！\n请先设置允许");
                        alertDlg.setNegativeButton("取消", (dialog, which) -> {
                            if(savedVer.isForce()) {
                                System.exit(0);
                            } else {
                                mCallback.callback(UPDATE_STATUS_NOT);
                            }
                        });
                        alertDlg.setPositiveButton("确定", (dialog, which) -> startInstallPermissionSettingActivity());
                        alertDlg.show();
                        return;
                    }
                }

                // Created here but shown in DownTask.onPreExecute, which runs on the UI thread
                // before the background download.
                downloadDialog = new ProgressDialog(mActivity.get());
                downloadDialog.setTitle("下载更新包");
                downloadDialog.setCancelable(false);
                downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                downloadDialog.setIndeterminate(false);
                downloadDialog.setProgress(0);

                // Download the newest version apk file
                new DownTask().execute(savedVer.getUrl());
            }

        }
    }

    public void installApk(String filePath) {
        try {
            if (mActivity.get() != null) {
                File apkFile = new File(filePath);
                if (apkFile.exists()) {
                    Intent intent =  new Intent();
                    Uri uri;

                    // From API 24 a file URI cannot be handed to another app, so a FileProvider
                    // content URI with a read grant is used instead.
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        uri = FileProvider.getUriForFile(mActivity.get(), "com.elterel.hy.wsl.txedu.fileProvider", apkFile);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");

                        if(Build.VERSION.SDK_INT >= 26) {
                            boolean hasInstallPermission = mActivity.get().getPackageManager().canRequestPackageInstalls();
                            if(!hasInstallPermission) {
                                // Opens the settings screen and skips the install; the downloaded
                                // file stays in the cache.
                                startInstallPermissionSettingActivity();
                                return;
                            }
                        }
                    } else {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // The intent is only started if some activity can handle it; any thrown error
                    // is caught and logged.
                    if (mActivity.get().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                        mActivity.get().startActivity(intent);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.get().startActivity(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getSavedVersion();
    }

    /**
     * Null is ignored and close failures are only logged, so cleanup in finally never throws.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the APK URL, publishes percentages and returns the saved file path, or an empty string
     * on failure.
     */
    public class DownTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            downloadDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            downloadDialog.setProgress(values[0]);
        }

        @Override
        protected String doInBackground(String... params) {
            FileOutputStream fos = null;
            InputStream is = null;
            HttpURLConnection conn = null;
            File apkFile = null;
            boolean done = false;
            try {
                // Each download overwrites the same cache file; the name is appended to the cache
                // directory string directly, with no separator added.
                String apkPath = BschStorage.Inst.getCacheDir() + "elterel.apk";
                apkFile = new File(apkPath);
                fos = new FileOutputStream(apkFile);

                URL url = new URL(params[0]);
                conn = (HttpURLConnection) url.openConnection();  //open a URL connection
                conn.connect();
                int length = conn.getContentLength(); //get file size

                is = conn.getInputStream();
                int totalReaded = 0;
                byte[] buf = new byte[4096];
                while (true) {
                    int readedBytes = is.read(buf);
                    if (readedBytes == -1) {
                        break;
                    }

                    if (readedBytes > 0) {
                        fos.write(buf, 0, readedBytes);
                    }

                    totalReaded += readedBytes;
                    // Percentage of the reported content length; for example 250,000 of 1,000,000
                    // bytes gives 25.
                    int progress = (int) (((float) totalReaded / length) * 100);
                    publishProgress(progress);
                }

                fos.close();
                is.close();

                // Marks success so finally keeps the file; any exception leaves done false and the
                // partial file is deleted.
                done = true;
                return apkPath;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
                if (!done && apkFile != null) {
                    apkFile.delete();
                }
            }

            // An empty string tells onPostExecute that the download failed.
            return "";
        }

        @Override
        protected void onPostExecute(String apkFilePath) {
            super.onPostExecute(apkFilePath);
            downloadDialog.dismiss();

            // install apk file, or offer the update again if the download failed
            if (TextUtils.isEmpty(apkFilePath)) {
                // Offers the notice dialog again so the user can retry or decline.
                showNoticeDialog();
                return;
            }
            installApk(apkFilePath);
        }
    }


}
