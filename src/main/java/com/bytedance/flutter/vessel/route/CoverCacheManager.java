/*
 * Keeps cover bitmaps for pages keyed by token, in insertion order, and holds at most sCacheLimit
 * of them in memory. After every save or remove, updateCoverView walks all pages. Older pages
 * beyond the limit have their bitmap cleared from the ImageView and written to the LruHelper disk
 * cache as PNG. Newer pages without a bitmap are read back from disk. Disk work runs on the
 * RouteAppPlugin executor, and view updates are posted to the main-thread handler.
 */
package com.bytedance.flutter.vessel.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;

public class CoverCacheManager {
    private static final String CACHE_DIR = "flutter_cover_bitmap";

    private LruHelper mLruHelper;
    private Handler mHandler;

    /**
     * With the value 1, only the most recently inserted page keeps its bitmap in memory.
     */
    static int sCacheLimit = 1;

    private static class Page {
        String token;
        ImageView coverView;
        Bitmap bitmap;

        Page(String token, ImageView coverView, Bitmap bitmap) {
            this.token = token;
            this.coverView = coverView;
            this.bitmap = bitmap;
        }
    }

    /**
     * Insertion-ordered, and re-putting an existing token replaces its Page without moving it, so
     * a re-saved token keeps its old rank.
     */
    private final LinkedHashMap<String, Page> mPages = new LinkedHashMap<>();

    private static CoverCacheManager sInstance = null;

    private void updateCoverView() {
        // For example, 3 pages with a limit of 1 gives 2, so the first two pages are spilled and
        // the third is kept or reloaded. Sizes at or below the limit give zero or less, so nothing
        // is spilled.
        final int removedCount = mPages.size() - sCacheLimit;
        int index = 0;
        for (final Page page : mPages.values()) {
            if (index < removedCount) {
                // Pages already spilled are skipped, so each bitmap is written to disk at most
                // once per spill.
                if (page.bitmap != null) {
                    final Bitmap bitmap = page.bitmap;
                    page.bitmap = null;
                    // The view is cleared at once, before the background write finishes.
                    page.coverView.setImageBitmap(null);
                    RouteAppPlugin.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value 100 is ignored by compress.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            try {
                                mLruHelper.writeToCache(CACHE_DIR, page.token, baos.toByteArray());
                            } catch (Exception e) {
                                Log.w("CoverCacheManager", "failed to write cover to disk cache", e);
                                // The disk copy is missing, so the bitmap is kept in memory
                                // while the page is still the one saved under its token.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Restores only if no reload already filled the page and
                                        // the page is still the one stored under its token, not
                                        // removed or replaced.
                                        if (page.bitmap == null && mPages.get(page.token) == page) {
                                            page.bitmap = bitmap;
                                            page.coverView.setImageBitmap(bitmap);
                                        }
                                    }
                                });
                            }
                        }
                    });

                }
            } else {
                // A page within the limit with no bitmap, such as one saved with a null bitmap or
                // one promoted after a removal, is reloaded from disk.
                if (page.bitmap == null) {
                    RouteAppPlugin.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final Bitmap decodeBitmap = BitmapFactory.decodeStream(mLruHelper.readCache(CACHE_DIR, page.token));
                                // No decodable data means the page stays without a bitmap;
                                // exceptions below are swallowed the same way.
                                if (decodeBitmap == null) {
                                    return;
                                }
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        page.bitmap = decodeBitmap;
                                        page.coverView.setImageBitmap(decodeBitmap);
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
            index++;
        }
    }

    private CoverCacheManager(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        mLruHelper = LruHelper.getIns(context);
    }

    public static CoverCacheManager instance(Context context) {
        if (sInstance == null) {
            synchronized (CoverCacheManager.class) {
                if (sInstance == null) {
                    // The application context is kept, so the singleton does not hold on to the
                    // caller's activity.
                    sInstance = new CoverCacheManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public void removeCache(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Removal can bring an older page back within the limit, and updateCoverView then reloads
        // it from disk.
        if (mPages.remove(token) != null) {
            updateCoverView();
        }
    }

    public void saveToCache(String token, ImageView view, Bitmap bitmap) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        mPages.put(token, new Page(token, view, bitmap));
        updateCoverView();
    }


}
