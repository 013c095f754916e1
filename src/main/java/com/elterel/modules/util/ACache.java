/*
 * Caches values as files named by their key's hash, each file holding a long deadline followed by
 * the serialized value. One instance exists per folder path, shared through a static map. Reads,
 * writes, remove and clear are synchronized on that instance, so the same cache never reads and
 * writes a file from two threads at once. Reading checks the deadline first and deletes the file
 * when the entry has expired or cannot be deserialized.
 */
package com.elterel.modules.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file cache: one file per key under the app's cache folder, holding the value (a String
 * or a Serializable) and, when a lifetime in seconds was given, the moment it runs out. An entry
 * that has run out reads as null and is deleted.
 */
public class ACache {

    /**
     * Written in place of a deadline for entries without a lifetime; read treats it as never
     * expiring.
     */
    private static final long NO_DEADLINE = -1L;
    /**
     * Keyed by absolute path, so two File objects naming the same folder share one instance and
     * its lock.
     */
    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        // Uses the "ACache" folder under the app's cache directory; write creates it on first use.
        return get(new File(context.getCacheDir(), "ACache"));
    }

    /**
     * Synchronized on the class, so two first calls at once still create a single instance.
     */
    public static synchronized ACache get(File cacheDir) {
        String path = cacheDir.getAbsolutePath();
        ACache cache = sInstances.get(path);
        if (cache == null) {
            cache = new ACache(cacheDir);
            sInstances.put(path, cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        write(key, value, NO_DEADLINE);
    }

    public void put(String key, String value, int saveTime) {
        write(key, value, deadline(saveTime));
    }

    /**
     * value must be Serializable; anything else is not stored.
     */
    public void put(String key, Object value) {
        write(key, value, NO_DEADLINE);
    }

    public void put(String key, Object value, int saveTime) {
        write(key, value, deadline(saveTime));
    }

    public String getAsString(String key) {
        Object value = read(key);
        // An object stored under this key that is not a String reads as null here.
        return value instanceof String ? (String) value : null;
    }

    public Object getAsObject(String key) {
        return read(key);
    }

    public synchronized boolean remove(String key) {
        // Returns false when there was no entry to delete.
        return file(key).delete();
    }

    /**
     * Drops every entry.
     */
    public synchronized void clear() {
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static long deadline(int saveTime) {
        // The multiplication is done in long; saveTime 3600 gives now + 3,600,000 ms. A saveTime
        // of 0 expires once a millisecond has passed, because read compares with >.
        return System.currentTimeMillis() + saveTime * 1000L;
    }

    private File file(String key) {
        // The file name is the decimal text of the key's hashCode, e.g. "a" maps to "97"; a null
        // key throws NullPointerException.
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    private synchronized void write(String key, Object value, long deadline) {
        // null is not Serializable, so putting null stores nothing and keeps any earlier entry.
        if (!(value instanceof Serializable)) {
            LogUtil.e("ACache: not stored, not serializable: " + key);
            return;
        }
        // When the folder can neither be found nor created, nothing is stored.
        if (!mCacheDir.exists() && !mCacheDir.mkdirs()) {
            return;
        }
        File file = file(key);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            // The deadline goes first because read takes it before the object.
            out.writeLong(deadline);
            out.writeObject(value);
        } catch (IOException e) {
            LogUtil.e("ACache: write failed: " + e);
            // A half-written file is removed, so it cannot be read as a broken entry.
            file.delete();
        } finally {
            close(out);
        }
    }

    private synchronized Object read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        boolean expired = false;
        try {
            in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
            long deadline = in.readLong();
            // Example: deadline now+1000 reads fine for one second; after that the entry is
            // dropped.
            if (deadline != NO_DEADLINE && System.currentTimeMillis() > deadline) {
                expired = true;
                return null;
            }
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // An unreadable entry (e.g. from an older class version) counts as absent.
            expired = true;
            return null;
        } finally {
            close(in);
            // The file is deleted only after its stream is closed.
            if (expired) {
                file.delete();
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
