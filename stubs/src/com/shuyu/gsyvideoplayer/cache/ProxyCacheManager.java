// Stand-in for GSYVideoPlayer's cache (com.shuyu.gsyvideoplayer.cache), which no registry serves.
// Downloads an http video into a cache folder while it plays; once the whole file is there,
// getProxyUrl gives its file:// url instead of the http one.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class ProxyCacheManager {

    /** Told on the main thread how much of a url is cached, 0 to 100. */
    public interface CacheListener {
        void onCacheProgress(String url, int percent);
    }

    private static final Map<String, ProxyCacheManager> PROXIES = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final File mDir;
    private final Map<String, CacheListener> mDownloading = new HashMap<>();

    private ProxyCacheManager(File dir) {
        mDir = dir;
    }

    /**
     * The library's static getProxy returns its proxy server object; this stub returns a
     * ProxyCacheManager instead, one for each cache folder path.
     */
    public static synchronized ProxyCacheManager getProxy(Context context, File cacheDir) {
        File dir = cacheDir;
        if (dir == null) {
            File base = context.getApplicationContext().getExternalCacheDir();
            if (base == null) {
                base = context.getApplicationContext().getCacheDir();
            }
            dir = new File(base, "video-cache");
        }
        String key = dir.getAbsolutePath();
        ProxyCacheManager proxy = PROXIES.get(key);
        if (proxy == null) {
            proxy = new ProxyCacheManager(dir);
            PROXIES.put(key, proxy);
        }
        return proxy;
    }

    /** The cached file's url when the whole video is cached, else the url itself. */
    public String getProxyUrl(String url) {
        // Unlike the library's proxy, whose proxy url is a local http address that streams and
        // caches the video at the same time, this stub hands back the http url itself until the
        // download has finished. A video that is still being cached is therefore fetched twice:
        // once by the player and once by download.
        File file = cacheFile(url);
        return file.isFile() ? "file://" + file.getAbsolutePath() : url;
    }

    public boolean isCached(String url) {
        return url != null && cacheFile(url).isFile();
    }

    /**
     * Starts caching url in the background unless it is cached or already being cached; the
     * listener (which replaces any earlier one for url, null to stop listening) hears the progress.
     */
    public void cache(final String url, CacheListener listener) {
        synchronized (mDownloading) {
            if (mDownloading.containsKey(url)) {
                mDownloading.put(url, listener);
                return;
            }
            if (isCached(url)) {
                if (listener != null) {
                    MAIN.post(() -> listener.onCacheProgress(url, 100));
                }
                return;
            }
            mDownloading.put(url, listener);
        }
        Thread thread = new Thread(() -> download(url), "video-cache");
        thread.setDaemon(true);
        thread.start();
    }

    /** Stops telling listener about url (the download itself goes on). */
    public void removeListener(String url, CacheListener listener) {
        synchronized (mDownloading) {
            if (mDownloading.get(url) == listener) {
                mDownloading.put(url, null);
            }
        }
    }

    private void download(String url) {
        File target = cacheFile(url);
        File part = new File(target.getPath() + ".download");
        boolean done = false;
        HttpURLConnection connection = null;
        try {
            if (!mDir.exists()) {
                mDir.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long length = connection.getContentLengthLong();
            long read = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[16 * 1024];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (length > 0) {
                        int percent = (int) Math.min(99, read * 100 / length);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            tell(url, percent);
                        }
                    }
                }
            }
            done = part.renameTo(target);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (!done) {
                part.delete();
            }
            CacheListener listener;
            synchronized (mDownloading) {
                listener = mDownloading.remove(url);
            }
            if (done && listener != null) {
                MAIN.post(() -> listener.onCacheProgress(url, 100));
            }
        }
    }

    private void tell(String url, int percent) {
        final CacheListener listener;
        synchronized (mDownloading) {
            listener = mDownloading.get(url);
        }
        if (listener != null) {
            MAIN.post(() -> listener.onCacheProgress(url, percent));
        }
    }

    private File cacheFile(String url) {
        String name = md5(url);
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
            name += path.substring(dot);
        }
        return new File(mDir, name);
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
