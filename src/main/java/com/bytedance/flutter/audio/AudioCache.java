/*
 * Downloads remote audio into an on-disk LRU cache under the app's cache directory and looks up
 * cached entries by key. `download` records the key and URL in `pendingUrls` and queues a
 * `DownloadTask2` on a two-thread pool. The task streams the HTTP body into a cache editor,
 * commits it, and reports the result through a main-looper `Handler` that calls the listener on
 * the UI thread. `pendingUrls` is guarded by its own monitor and is shared between the caller
 * thread and the worker threads.
 */
package com.bytedance.flutter.audio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AudioCache {

    // Cache key -> remote URL currently being downloaded
    private final Map<String, String> pendingUrls = new HashMap<>();
    /**
     * At most two downloads run at once; further tasks wait in the pool's queue.
     */
    private final Executor executor = Executors.newFixedThreadPool(2);

    /**
     * Called from the worker's finally block, so the key is released on success, on HTTP error and
     * on exception alike, and a later download of the same key can run again.
     */
    private void removePending(String key) {
        synchronized (pendingUrls) {
            pendingUrls.remove(key);
        }
    }

    /**
     * Carries one key and URL pair; `run` executes on an executor thread, never the UI thread.
     */
    class DownloadTask2 implements Runnable {

        private final String key;
        private final String url;

        @Override
        public void run() {
            InputStream is = null;
            OutputStream os = null;
            HttpURLConnection connection = null;
            DiskLruCache.Editor editor = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(5000);
                connection.setDoInput(true);
                connection.connect();
                // Any status other than 200, redirects included, is reported as an error with the
                // response message, and nothing is written to the cache.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                    editor = cache.edit(key);
                    os = editor.newOutputStream(0);
                    byte[] buffer = new byte[1024];
                    int temp;
                    // Copies in 1 KB chunks until `read` returns -1 at the end of the stream.
                    while ((temp = is.read(buffer)) != -1) {
                        os.write(buffer, 0, temp);
                    }
                    os.flush();
                    editor.commit();
                    // The library stores value index 0 of an entry as the file "<key>.0" in the
                    // cache directory, so this path points at the file just committed.
                    notifySuccess(key, url, new File(cache.getDirectory(), key + ".0").getAbsolutePath());
                } else {
                    notifyError(key, url, connection.getResponseMessage());
                }
            } catch (Exception e) {
                notifyError(key, url, e.getMessage());
                if (editor != null) {
                    // Discards a partly written entry so a failed download leaves no truncated
                    // file under the key.
                    editor.abortUnlessCommitted();
                }
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                removePending(key);
            }
        }

        public DownloadTask2(String key, String url) {
            this.key = key;
            this.url = url;
        }
    }

    private DiskLruCache cache;

    public AudioCache(Context context) {
        try {
            // Opens app version 1 with one value per entry and a 300 * 1024 * 1024 = 314,572,800
            // byte limit. If opening fails, `cache` stays null and both `getCachedEntry` and
            // `download` do nothing.
            cache = DiskLruCache.open(new File(context.getCacheDir(), "audio_cache"), 1, 1, 300 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the entry's snapshot, or null on a miss, on a read failure, or when the cache never
     * opened.
     */
    public DiskLruCache.Snapshot getCachedEntry(String key) {
        if (cache != null) {
            try {
                return cache.get(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void download(String key, String url) {
        if (cache == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only paths starting with "http" (which covers "https") are fetched; local paths are
        // ignored.
        if (!url.startsWith("http")) {
            return;
        }
        synchronized (pendingUrls) {
            // A repeat request for the same key and URL is ignored while one is pending. A
            // different URL under the same key overwrites the map entry and starts another task.
            if (url.equals(pendingUrls.get(key))) {
                return;
            }
            pendingUrls.put(key, url);
            executor.execute(new DownloadTask2(key, url));
        }
    }

    public interface CacheListener {
        void onSuccess(String key, String url, String path);

        void onError(String key, String url, String msg);
    }

    private CacheListener listener;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread posted
     * them. `what` 0 is success and 1 is error, matching `notifySuccess` and `notifyError`.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 0:
                    listener.onSuccess(bundle.getString("key"), bundle.getString("remoteUrl"), bundle.getString("localUrl"));
                    break;
                case 1:
                    listener.onError(bundle.getString("key"), bundle.getString("remoteUrl"), bundle.getString("errorInfo"));
                    break;
            }
        }
    };

    /**
     * Runs on a worker thread and only posts a message. The bundle carries the key, the remote URL
     * and the absolute path of the cached file.
     */
    private void notifySuccess(String key, String remoteUrl, String localUrl) {
        if (listener != null) {
            Message message = Message.obtain();
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putString("key", key);
            bundle.putString("remoteUrl", remoteUrl);
            bundle.putString("localUrl", localUrl);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    private void notifyError(String key, String remoteUrl, String errorInfo) {
        if (listener != null) {
            Message message = Message.obtain();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("key", key);
            bundle.putString("remoteUrl", remoteUrl);
            bundle.putString("errorInfo", errorInfo);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }
}
