/*
 * Resolves the attachment url, then either loads it into an ImageView when the name or the url's
 * last segment parses as an image, or downloads it on a background thread into the app's
 * attachment folder and opens it with ACTION_VIEW through a FileProvider uri. The thread reports
 * back with runOnUiThread, and onDestroy interrupts it. fetch checks for that interrupt between
 * chunks. mFile is set before the download starts and is what openFile reads, so opening does
 * nothing until that file exists.
 */
package com.elterel.modules.ui.publics.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.app.Constants;
import com.elterel.modules.base.SimpleActivity;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.util.FileUtils;
import com.elterel.modules.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * description:附件查看
 * Shows an attachment given by its url: a picture is shown on the screen; any other file is
 * downloaded into the app's files and handed to the apps that view its type (ACTION_VIEW).
 * Server paths ("../../x") are resolved on the file host.
 */
public class FileDisplayActivity extends SimpleActivity {

    /**
     * Must match the provider authority used by CameraActivity and the manifest, or getUriForFile
     * throws.
     */
    private static final String FILE_PROVIDER = "com.elterel.hy.wsl.txedu.fileProvider";

    private ImageView mIdImgFile;
    private TextView mIdTxtState;
    private Button mIdBtnOpen;

    private String mUrl;
    private String mFileName;
    private File mFile;
    /**
     * Kept so onDestroy can interrupt a download that is still running.
     */
    private Thread mDownloadThread;

    /**
     * url is the file's address, fileName the name shown (its extension decides how it opens).
     */
    public static void actionStart(Context context, String url, String fileName) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("file_name", fileName);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_file_display;
    }

    @Override
    protected void initEventAndData() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdImgFile = findViewById(R.id.id_img_file);
        mIdTxtState = findViewById(R.id.id_txt_state);
        mIdBtnOpen = findViewById(R.id.id_btn_open);
        setTitleBar();

        String url = getIntent().getStringExtra("url");
        // A null url becomes "" and stops at the empty check below; "../../a/b.pdf" becomes
        // Constants.homeSchFileURL + "a/b.pdf".
        mUrl = url == null ? "" : url.replace("../../", Constants.homeSchFileURL);
        mFileName = getIntent().getStringExtra("file_name");
        if (TextUtils.isEmpty(mFileName)) {
            // Without a given name, the url's last segment is used, e.g. ".../docs/report.pdf"
            // gives "report.pdf".
            mFileName = nameOfUrl(mUrl);
        }
        setTitleText(mFileName);

        if (TextUtils.isEmpty(mUrl)) {
            mIdTxtState.setText("文件地址为空");
            return;
        }
        // Either name can mark a picture, so a shown name without an extension still loads as an
        // image when the url ends in one.
        if ("img_file".equals(FileUtils.parseFile(mFileName)) || "img_file".equals(FileUtils.parseFile(nameOfUrl(mUrl)))) {
            mIdImgFile.setVisibility(View.VISIBLE);
            mIdTxtState.setVisibility(View.GONE);
            ImageLoader.loadResource(this, mUrl, mIdImgFile);
        } else {
            mIdBtnOpen.setOnClickListener(v -> openFile());
            download();
        }
    }

    private static String nameOfUrl(String url) {
        // getLastPathSegment is null for a url with no path; "" is returned instead, so callers
        // never get null.
        String path = Uri.parse(url).getLastPathSegment();
        return path == null ? "" : path;
    }

    private void download() {
        File dir = new File(getFilesDir(), "attachment");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is stripped of path separators, so it stays inside the attachment folder.
        String safeName = mFileName.replace('/', '_').replace('\\', '_');
        mFile = new File(dir, safeName);
        mIdTxtState.setText("正在下载…");
        mIdBtnOpen.setVisibility(View.GONE);
        // OkHttp's execute() blocks, so the download runs off the main thread.
        mDownloadThread = new Thread(() -> {
            final boolean ok = fetch(mUrl, mFile);
            runOnUiThread(() -> {
                // Skips touching views when the screen is already closing.
                if (isFinishing()) {
                    return;
                }
                if (ok) {
                    mIdTxtState.setText("已下载：" + mFileName);
                    mIdBtnOpen.setVisibility(View.VISIBLE);
                    // The file opens once on its own; the button is there to open it again.
                    openFile();
                } else {
                    mIdTxtState.setText("文件下载失败");
                }
            });
        });
        mDownloadThread.start();
    }

    /**
     * Writes the body of url into file; false on any failure (the partial file is removed).
     */
    private static boolean fetch(String url, File file) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx answer or a missing body fails before the output file is created.
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    // An interrupt from onDestroy becomes an IOException, so the catch below
                    // deletes the partial file.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IOException("Download cancelled");
                    }
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
    }

    private void openFile() {
        if (mFile == null || !mFile.exists()) {
            return;
        }
        String mimeType = mimeOf(mFileName);
        if (mimeType == null) {
            mimeType = mimeOf(nameOfUrl(mUrl));
        }
        Uri uri = FileProvider.getUriForFile(this, FILE_PROVIDER, mFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可以打开该文件的应用");
        }
    }

    private static String mimeOf(String name) {
        // Uses the text after the last dot, lowercased: "Report.PDF" gives "pdf". A name without a
        // dot, or with an unknown extension, yields null.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDownloadThread != null && mDownloadThread.isAlive()) {
            // interrupt only sets a flag; fetch notices it at its next chunk and stops there.
            mDownloadThread.interrupt();
        }
        mDownloadThread = null;
    }
}
