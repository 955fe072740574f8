/*
 * Turns image disk-cache hits and misses, relayed by ImageCacheSync, into result maps for requests
 * waiting on a CacheKey. Each event is reposted to the main looper. There, every pending request
 * with an equal key gets one callback and is removed from the list. A hit reports code 0 with the
 * file path, taken from the main or small-image Fresco disk cache; a miss, or a hit with no
 * file-backed entry, reports code -1.
 */
package com.bytedance.flutter.defaultimage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valneren.flutter.callback.ResultCallback;
import com.bytedance.flutter.imagesource.ImageSource;
import com.bytedance.flutter.imagesync.ImageCacheSync;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class DefaultImage implements ImageSource {
    private Context appContext;
    private Handler handler = new Handler(Looper.getMainLooper());

    private final Map<String, Object> params = new HashMap<>();

    // 以下为监听实现
    // begin
    private LinkedList<PendingRequest> pending = new LinkedList<>();
    private ImageCacheSync.CacheListener cacheListener = new ImageCacheSync.CacheListener() {
        @Override
        public void onHit(final CacheKey key) {
            final Map result = new HashMap();
            // Reposting moves the work from the ImageCacheSync thread to the main thread, so the
            // pending list and the callbacks are only touched there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (pending.isEmpty()) {
                        return;
                    }
                    // Matches are collected and removed after the loop, because removing from a
                    // LinkedList during a for-each over it throws ConcurrentModificationException.
                    List<PendingRequest> finished = new LinkedList<>();
                    for (PendingRequest request : pending) {
                        if (request.key.equals(key)) {
                            // The key was reported as a hit, but the entry can still be absent or
                            // not file-backed; in that case code -1 is sent instead of a path.
                            File file = findCachedFile(key);
                            if (file != null) {
                                result.put("code", 0);
                                result.put("filePath", file.getAbsolutePath());
                                request.callback.onResult(result);
                            } else {
                                result.put("code", -1);
                                request.callback.onResult(result);
                            }
                            finished.add(request);
                        }
                    }
                    pending.removeAll(finished);
                }
            });
        }

        @Override
        public void onMiss(final CacheKey key) {
            final Map result = new HashMap();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (pending.isEmpty()) {
                        return;
                    }
                    List<PendingRequest> finished = new LinkedList<>();
                    for (PendingRequest request : pending) {
                        if (request.key.equals(key)) {
                            result.put("code", -1);
                            request.callback.onResult(result);
                            finished.add(request);
                        }
                    }
                    pending.removeAll(finished);
                }
            });
        }
    };
    // end

    public DefaultImage(Context context) {
        // Registration is only a message to ImageCacheSync's handler thread, so events queued
        // before that message is handled do not reach this instance; a second registration of the
        // same listener is ignored there.
        appContext = context.getApplicationContext();
        ImageCacheSync.getInstance().addListener(cacheListener);
    }

    /**
     * Returns null for a null key, when neither cache holds the key, or when the resource is not a
     * FileBinaryResource; when both caches hold the key, the main cache wins.
     */
    private static File findCachedFile(CacheKey key) {
        com.facebook.binaryresource.BinaryResource resource = null;
        if (key != null) {
            ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
            FileCache mainFileCache = factory.getMainFileCache();
            FileCache smallFileCache = factory.getSmallImageFileCache();

            if (mainFileCache != null && mainFileCache.hasKey(key)) {
                resource = mainFileCache.getResource(key);
            } else if (smallFileCache != null && smallFileCache.hasKey(key)) {
                resource = smallFileCache.getResource(key);
            }
            if (resource instanceof com.facebook.binaryresource.FileBinaryResource) {
                return ((com.facebook.binaryresource.FileBinaryResource) resource).getFile();
            }
        }
        return null;
    }

    private static class PendingRequest {
        CacheKey key;
        ResultCallback callback;
    }


    /**
     * Executor that posts each non-null runnable to the main looper; a null runnable is dropped
     * without error.
     */
    static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            if (runnable != null) {
                handler.post(runnable);
            }
        }
    }

    private static final MainThreadExecutor executor = new MainThreadExecutor();

}
