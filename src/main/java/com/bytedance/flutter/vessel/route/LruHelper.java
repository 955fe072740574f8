/*
 * Stores byte entries on disk in one DiskLruCache per app id, each kept in its own folder under
 * the external cache directory or, as a fallback, the internal one. A cache is opened lazily by
 * getCache on first use and stays in the map until clearCache or closeCache removes it. Each cache
 * holds one value per entry, is capped at 16 MiB, and is versioned by the app's versionCode, which
 * makes the library discard a cache written by another version. Methods given an empty app id or
 * key do nothing and return null or false.
 */
package com.bytedance.flutter.vessel.route;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LruHelper {
    /**
     * Holds the application context passed to getIns.
     */
    private Context mContext;
    /**
     * Maps each app id to its open cache. clearCache and closeCache read it without the getCache
     * lock.
     */
    private Map<String, DiskLruCache> mCaches;
    /**
     * Marked volatile so that the double-checked locking in getIns publishes a fully built
     * instance.
     */
    private static volatile LruHelper mIns;

    private LruHelper(Context context) {
        mContext = context;
        mCaches = new ConcurrentHashMap<>();
    }

    /**
     * Returns the installed versionCode, or 1 if the package lookup fails.
     */
    private int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * A failed open returns null and is not stored, so the next call tries to open the cache
     * again.
     */
    private synchronized DiskLruCache getCache(String appId) {
        DiskLruCache cache = mCaches.get(appId);
        // Lookups are serialized, so each app id's cache is opened only once.
        if (cache == null) {
            cache = open(mContext, appId);
            if (cache == null) {
                return null;
            }
            mCaches.put(appId, cache);
        }
        return cache;
    }

    /**
     * Only the first caller's application context is kept, and contexts passed to later calls are
     * ignored.
     */
    public static LruHelper getIns(Context context) {
        if (mIns == null) {
            synchronized (LruHelper.class) {
                if (mIns == null) {
                    mIns = new LruHelper(context.getApplicationContext());
                }
            }
        }
        return mIns;
    }

    /**
     * delete closes the cache and removes its files. The map entry is dropped only on success, so
     * after an IOException the entry stays.
     */
    public void clearCache(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        DiskLruCache cache = mCaches.get(appId);
        if (cache != null) {
            try {
                cache.delete();
                mCaches.remove(appId);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the cache but keeps its files, so a later getCache reopens the same folder with the
     * same entries.
     */
    public void closeCache(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        DiskLruCache cache = mCaches.get(appId);
        if (cache != null) {
            try {
                cache.close();
                mCaches.remove(appId);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private DiskLruCache open(Context context, String appId) {
        try {
            File cacheDirectory = getDiskCacheDir(context, appId);
            if (!cacheDirectory.exists()) {
                cacheDirectory.mkdirs();
            }
            // Arguments: the app version, one value per entry, and a maximum of 16 * 1024 * 1024 =
            // 16,777,216 bytes, beyond which the library evicts the least recently used entries.
            return DiskLruCache.open(cacheDirectory, getAppVersion(context),
                    1, 16 * 1024 * 1024L);
        } catch (IOException e) {
            return null;
        }
    }

    private File getDiskCacheDir(Context context, String appId) {
        File cacheDir = context.getExternalCacheDir();
        String cachePath;
        //外部存储未挂载且可移除，或没有外部缓存目录时，使用内部缓存目录
        if ((!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable())
                || cacheDir == null) {
            cachePath = context.getCacheDir().getPath();
        } else {
            cachePath = cacheDir.getPath();
        }
        //按 appId 区分缓存目录
        return new File(cachePath + File.separator + appId);
    }

    public boolean containsKey(String appId, String key) {
        if (TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(key)) {
            return false;
        }
        DiskLruCache cache = getCache(appId);
        if (cache == null) {
            return false;
        }
        // The snapshot is always closed, and an IOException yields false.
        boolean result = false;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = cache.get(key);
            result = snapshot != null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return result;
    }

    public void writeToCache(String appId, String key, byte[] bytes) throws IOException {
        if (TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(key) ||
                bytes == null) {
            return;
        }
        DiskLruCache cache = getCache(appId);
        if (cache == null) {
            return;
        }

        OutputStream out = null;
        DiskLruCache.Editor editor = null;
        // abort runs only when commit was never reached, so a failed write leaves no partial
        // entry. flush then persists the journal, and any IOException still reaches the caller
        // after cleanup.
        boolean committed = false;
        try {
            // edit returns null while another editor holds the key, and that case is turned into
            // an IOException.
            editor = cache.edit(key);
            if (editor == null) {
                throw new IOException("entry is being edited: " + key);
            }
            out = editor.newOutputStream(0);
            out.write(bytes);
            editor.commit();
            committed = true;
            cache.flush();
        } finally {
            if (out != null) {
                out.close();
            }
            if (editor != null && !committed) {
                editor.abort();
            }
        }
    }

    public void writeToCache(String appId, String key, InputStream inputStream) throws IOException {
        if (TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(key) ||
                inputStream == null) {
            return;
        }
        DiskLruCache cache = getCache(appId);
        if (cache == null) {
            return;
        }

        OutputStream out = null;
        DiskLruCache.Editor editor = null;
        boolean committed = false;
        try {
            editor = cache.edit(key);
            if (editor == null) {
                throw new IOException("entry is being edited: " + key);
            }
            out = editor.newOutputStream(0);
            int byteRead;
            // Copies one byte at a time until -1, and the caller's input stream is left open.
            while ((byteRead = inputStream.read()) != -1) {
                out.write(byteRead);
            }
            editor.commit();
            committed = true;
            cache.flush();
        } finally {
            if (out != null) {
                out.close();
            }
            if (editor != null && !committed) {
                editor.abort();
            }
        }
    }

    /**
     * Returns the stream for value 0 of the snapshot without closing it, so the caller must close
     * it. A missing key gives null.
     */
    public InputStream readCache(String appId, String key) throws IOException {
        if (TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(key)) {
            return null;
        }
        DiskLruCache cache = getCache(appId);
        if (cache == null) {
            return null;
        }
        DiskLruCache.Snapshot snapshot = cache.get(key);
        if (snapshot != null) {
            return snapshot.getInputStream(0);
        }
        return null;
    }

    public String getCacheFilePath(String appId, String key, boolean createIfNotExist) {
        if (TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(key)) {
            return null;
        }
        DiskLruCache cache = getCache(appId);
        if (cache == null) {
            return null;
        }
        // The cache keeps an entry's value 0 in the file "<key>.0" of its folder.
        File file = new File(cache.getDirectory(), key + ".0");
        // For example, key "abc" maps to "<cache dir>/abc.0". When asked to create it, an empty
        // value is committed so the file exists. If the key is being edited the path is returned
        // without a file, and an IOException returns null.
        if (createIfNotExist && !file.exists()) {
            try {
                DiskLruCache.Editor editor = cache.edit(key);
                if (editor != null) {
                    editor.newOutputStream(0).close();
                    editor.commit();
                }
            } catch (IOException e) {
                return null;
            }
        }
        return file.getPath();
    }
}
