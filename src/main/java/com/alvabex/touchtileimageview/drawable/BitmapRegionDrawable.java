/*
 * Draws a large image as a grid of square tiles decoded on background threads from one or more
 * region decoders, so only the part shown in a zoomable view is held in memory, at a resolution
 * matched to the zoom. updateVisibleTiles maps the viewport back into image pixels, picks a
 * power-of-two sample scale, snaps the visible area to the tile grid and starts one decode loop
 * per decoder on the executor. draw walks that grid, drawing tiles from the visible map or the LRU
 * cache, filling gaps with tiles of the previous scale and queuing missing tiles. Decode loops
 * take tiles from the shared queue, decode them and post results to the main thread, which stores
 * them and invalidates. Bitmaps move between the visible map, the previous-scale map, the LRU
 * cache and the reuse pool until releaseAll recycles them; updateVisibleTiles must run before the
 * first draw, which reads the range and map it creates.
 */
package com.alvabex.touchtileimageview.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.collection.LruCache;

import com.alvabex.touchtileimageview.d.MatrixUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public final class BitmapRegionDrawable extends Drawable {

    private boolean debugEnabled = false;
    /**
     * Debug mode adds a dim overlay, a red tint over missing tiles, index labels, fill timings and
     * logs; invalidating makes the overlay change show at once.
     */
    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        invalidateSelf();
    }
    /**
     * Used for batched invalidates, for rethrowing decode errors on the main thread and for the
     * main-thread half of OOM cleanup.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Posts decoded tiles to the main thread. */
    private final AsyncHandler mainPoster = new AsyncHandler(Looper.getMainLooper());

    /**
     * One decode loop is started per decoder; the first decoder also supplies the image size. The
     * list is copied in the constructor, so later changes to the caller's list have no effect.
     */
    private final List<RegionDecoder> decoders;
    /** Original image width */
    private final int imageWidth;
    /** Original image height */
    private final int imageHeight;
    /** Rotation in degree (clockwise) */
    private final int rotation;
    /** True if image rotated */
    private final boolean rotated;
    /** TouchImageView viewMatrix, current region relative to original image. */
    private final Matrix viewMatrix = new Matrix();
    /** Inversed viewMatrix. */
    private final Matrix inverseMatrix = new Matrix();
    /** Visible rect in original image space. */
    private final RectF visibleRect = new RectF();
    /** Visible rect in touchView space. */
    private final RectF viewRect = new RectF();
    /** Rotation matrix in clockwise order. */
    private final Matrix rotationMatrix = new Matrix();

    private final Paint tilePaint = new Paint();
    private final Paint dimPaint = new Paint();
    private final Paint debugTilePaint = new Paint();
    private final Paint borderPaint = new Paint();

    /**
     * Main-thread scratch rect for debug drawing; each decode task owns a separate rect because
     * draw and the decode loops run at the same time.
     */
    private final Rect tmpRect = new Rect();
    private final Matrix tileMatrix = new Matrix();

    /**
     * Stays -1 until the first updateVisibleTiles, then is fixed at 256, 512, 768 or 1024, since
     * computeTileSize clamps its multiplier to 1..4.
     */
    private int tileSize = -1;

    /**
     * Written on the main thread and read from decode threads; each change stores a new range
     * object instead of mutating the old one, so a reader sees one consistent set of bounds and
     * scale.
     */
    private final AtomicReference<VisibleTileRange> currentRegion = new AtomicReference<>();

    /**
     * Filled by draw and prefetching, drained by every decode loop; take blocks while it is empty.
     */
    private final BlockingQueue<Tile> decodeQueue = new SetBlockingQueue<>();
    private final ExecutorService decodeExecutor;
    private boolean prefetchEnabled = false;
    private boolean scaleCacheEnabled = false;
    private boolean inBitmapReuseEnabled = false;
    /**
     * Tiles at the current scale, touched only on the main thread: in draw, in posted decode
     * results and in releaseAll.
     */
    private TileCache visibleTileMap = null;
    private TileCache differentScaleTileMap = null;
    /**
     * Same-scale tiles that left the view or were prefetched; decode threads also put into and
     * remove from it.
     */
    private LruCache<Tile, Bitmap> tileLruCache = null;
    /// 维护近 10个decode bitmap 用于 inbitmap reuse
    private final CountingPool<Bitmap> bitmapPool = new CountingPool<>(10);
    /**
     * Tiles being decoded or waiting for their main-thread post, so draw does not queue them
     * again; concurrent because decode threads and the main thread both modify it.
     */
    private final Set<Tile> decodingTiles = Collections.newSetFromMap(new ConcurrentHashMap<Tile, Boolean>());
    /**
     * Null until submitDecodeTasks starts the loops; releaseAll cancels the futures and clears it.
     */
    private List<Future<?>> decodeFutures;
    /**
     * Volatile because decode loops and their posted runnables check it to discard bitmaps
     * produced after releaseAll.
     */
    private volatile boolean released = false;
    private volatile boolean disappearing = false;
    private final PerformanceTracker performanceTracker = new PerformanceTracker();

    /**
     * config of bitmap to decode.
     * just means decode as RGB_565 or ARGB_8888
     */
    private Bitmap.Config decodeConfig = null;

    /**
     * One shared instance is posted by every decode loop after a batch of tiles.
     */
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            BitmapRegionDrawable.this.invalidateSelf();
            BitmapRegionDrawable.this.logDebug("invalidateSelf");
        }
    };

    private TextPaint labelPaint = new TextPaint();
    private Rect labelBounds = new Rect();

    /**
     * 0 is PixelFormat.UNKNOWN.
     */
    @Override
    public int getOpacity() {
        return 0;
    }

    /**
     * Updates the visible region and the sample scale from the view's matrices.
     *
     * @param matrix    viewMatrix of TouchImageView.
     * @param baseMatrix   baseMatrix of TouchImageView
     * @param viewportRect viewRect of TouchImageView
     * @param maskRect if maskRect != null, visibleRect = viewRect intersect maskRect
     */
    public void updateVisibleTiles(Matrix matrix, Matrix baseMatrix, RectF viewportRect, RectF maskRect) {
        // The composite takes an image pixel through the rotation, then matrix, then baseMatrix;
        // its inverse takes viewport points back to unrotated image pixels, the space tiles are
        // addressed in.
        viewMatrix.set(rotationMatrix);
        viewMatrix.postConcat(matrix);
        viewMatrix.postConcat(baseMatrix);
        viewMatrix.invert(inverseMatrix);
        if (maskRect != null) {
            // Intersecting a copy leaves the caller's viewportRect unchanged.
            RectF newRect = new RectF(viewportRect);
            // if view rect intersect with mask rect
            if (newRect.intersect(maskRect)) {
                inverseMatrix.mapRect(visibleRect, newRect);
            } else {
                // no intersect, means no visible rect, don't draw any tile
                visibleRect.set(0, 0, 0, 0);
            }
        } else {
            // The result can extend past the image or go negative; it is clamped below.
            inverseMatrix.mapRect(visibleRect, viewportRect);
        }

        // Rebuilt without the rotation, so the scale is read from the zoom alone.
        viewMatrix.set(matrix);
        viewMatrix.postConcat(baseMatrix);


        // scale ends as the largest power of two not above 1 / relativeScale and is used as
        // inSampleSize, so tiles never have fewer pixels than they cover on screen. At
        // relativeScale 0.3 the loop stops at 2; at 0.2 it reaches 4; at 0.5 or more it stays 1 or
        // 2.
        float relativeScale = MatrixUtils.getScale(viewMatrix);
        int scale = 1;
        if (1 > relativeScale) {
            while (1f / 2 / scale >= relativeScale) {
                scale *= 2;
            }
        }

        // A tile covers tileSize * scale pixels of the original image and is decoded down to
        // tileSize pixels. With tileSize 512 and scale 2, each tile spans 1024 source pixels.
        // The tile size is fixed on the first call. It needs viewRect, so viewRect is set first.
        if (tileSize == -1) {
            viewRect.set(viewportRect);
            computeTileSize();
        }
        int mapTileSize = tileSize * scale;

        // bounds for computing sample size and tile size
        float left = visibleRect.left;
        float right = visibleRect.right;
        float top = visibleRect.top;
        float bottom = visibleRect.bottom;

        // Clamping keeps the grid inside the image on the left and top; right and bottom can still
        // round up past the image edge, and decodeTile clamps those tiles.
        left = Math.min(Math.max(0, left), imageWidth);
        top = Math.min(Math.max(0, top), imageHeight);
        right = Math.max(Math.min(imageWidth, right), 0);
        bottom = Math.max(Math.min(imageHeight, bottom), 0);


        // Left and top are rounded by floor.
        int regionLeft = (int) (Math.floor(left / mapTileSize) * mapTileSize);
        int regionTop = (int) (Math.floor(top / mapTileSize) * mapTileSize);
        // Right and bottom are rounded by ceil.
        int regionRight = (int) (Math.ceil(right / mapTileSize) * mapTileSize);
        int regionBottom = (int) (Math.ceil(bottom / mapTileSize) * mapTileSize);


        VisibleTileRange oldRegion = currentRegion.get();

        // The range is replaced only when the snapped bounds or the scale change, so small pans
        // inside the same tiles reuse the old range object.
        if (oldRegion == null
                || oldRegion.left != regionLeft
                || oldRegion.top != regionTop
                || oldRegion.right != regionRight
                || oldRegion.bottom != regionBottom
                || oldRegion.scale != scale) {
            // On a scale change the older fallback is recycled, the current map becomes the
            // fallback and an empty map starts for the new scale. On the first call visibleTileMap
            // is null, so there is no fallback.
            if (oldRegion == null || oldRegion.scale != scale) {
                // 变化了
                clearVisibleDifferentScaleTiles();
                differentScaleTileMap = visibleTileMap;
                visibleTileMap = new TileCache(scale);
            }
            currentRegion.set(new VisibleTileRange(regionLeft, regionTop, regionRight, regionBottom, scale));
        }

        // The cache is built on the first call and resized when the viewport changes, because
        // computeCacheSize depends on viewRect.
        if (tileLruCache == null || !viewRect.equals(viewportRect)) {
            viewRect.set(viewportRect);
            // view rect changed
            // update LruCache size
            if (tileLruCache == null) {
                tileLruCache = new TileLruCache(computeCacheSize());
            } else {
                tileLruCache.resize(computeCacheSize());
            }
        }
        // Does nothing after the first call, since the decode loops keep running.
        submitDecodeTasks();
    }

    /**
     * Owns the bitmaps it holds. Eviction and evictAll hand the bitmap and its key to recycleTile,
     * replacing a key's value recycles the old bitmap, and an explicit remove passes the bitmap to
     * the caller untouched.
     */
    private class TileLruCache extends LruCache<Tile, Bitmap> {
        TileLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected void entryRemoved(boolean evicted, Tile key, Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);

            if (evicted) {
                // not put, just see as recycled
                recycleTile(key, oldValue);
            } else if (oldValue != null && newValue != null) {
                oldValue.recycle();
            }
        }
    }

    /**
     * One task per decoder, each with its own Rect and Options so loops never share mutable decode
     * state.
     */
    private class TileDecodeTask implements Runnable {
        final RegionDecoder decoder;
        final Rect tmpRect = new Rect();
        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

        private TileDecodeTask(RegionDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public void run() {
            try {
                decodeLoop();
            } catch (final Throwable e) {
                // Any throwable, including one from the decoder, is rethrown wrapped on the main
                // thread, so a failed loop surfaces there instead of ending silently inside the
                // executor.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        throw new RuntimeException(e);
                    }
                });
            }

            // recycle the decoder once the drawable has been released
            if (released) {
                decoder.recycle();
            }
        }

        private void decodeLoop() {
            // Continuing this label restarts the batch with a fresh count of 4.
            decodeRound:
            while (true) {
                // tiles this task may decode before posting an invalidate
                int jobs = 4;
                while (!Thread.currentThread().isInterrupted()) {
                    final Tile cache;
                    try {
                        // Future.cancel(true) in releaseAll interrupts this wait.
                        cache = decodeQueue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // The flag is restored so the while condition sees it and the loop
                        // returns.
                        Thread.currentThread().interrupt();
                        continue;
                    }

                    // Queued tiles are dropped without decoding while the flag is set.
                    if (disappearing) {
                        logDebug("TouchBaseImageView is in disappear animation, skip decode");
                        continue;
                    }

                    // A snapshot taken before decoding; the range is read again after decoding
                    // because the main thread may move or rescale meanwhile.
                    VisibleTileRange currentRegion = BitmapRegionDrawable.this.currentRegion.get();

                    // Prefetched tiles lie outside the visible range by design, so they are only
                    // checked for scale; visible tiles must also still intersect the current
                    // range.
                    if (cache.prefetch && cache.scale != currentRegion.scale) {
                        // 预读取的tile, scale 已经不一样了
                        Tile.release(cache);
                        continue;
                    } else {
                        if (!cache.prefetch && !isTileVisible(currentRegion, cache)) {
                            logDebug("before decode, tile is not in visible area or scale changed, skip");
                            Tile.release(cache);
                            continue;
                        }
                    }


                    // The set gets its own copy, separate from the queued tile, which the paths
                    // below release.
                    decodingTiles.add(Tile.obtainCopy(cache));

                    // May return an LRU hit without decoding anything.
                    Bitmap bitmap = decodeTile(decoder, cache, tmpRect, decodeOptions);

                    // Released or failed tiles are dropped here; bitmap is null afterwards, so the
                    // block below is skipped.
                    if (released && bitmap != null) {
                        // when decoding, released, recycle bitmap
                        bitmap.recycle();
                        bitmap = null;
                        decodingTiles.remove(cache);
                        Tile.release(cache);
                    } else if (bitmap == null) {
                        decodingTiles.remove(cache);
                        Tile.release(cache);
                    }

                    // The tile leaves the set and is added again only when its bitmap is posted,
                    // so it stays marked until the main thread stores it.
                    if (bitmap != null) {
                        decodingTiles.remove(cache);

                        // Tiles that scrolled out or changed scale, and every prefetched tile
                        // since it lies outside the range, go to recycleOrCacheTile, which keeps
                        // same-scale tiles in the LRU when caching is on.
                        if (!isTileVisible(BitmapRegionDrawable.this.currentRegion.get(), cache)) {
                            // if tile bounds is not in visible rect, mean we need to recycle(reuse) bitmap or put to lru cache
                            logDebug("after decode, tile is not in visible area or scale changed, recycle");
                            recycleOrCacheTile(cache, bitmap);
                        } else {
                            decodingTiles.add(Tile.obtainCopy(cache));

                            final Bitmap decoded = bitmap;
                            // The runnable runs on the main thread, the only place visibleTileMap
                            // is written.
                            mainPoster.postAsync(new Runnable() {
                                @Override
                                public void run() {
                                    decodingTiles.remove(cache);

                                    // releaseAll can run between this post and its execution, so
                                    // released is checked again.
                                    if (released) {
                                        // when post to main thread, released, recycle bitmap and return
                                        Tile.release(cache);
                                        decoded.recycle();
                                        return;
                                    }

                                    // 位置和 scale 满足显示的条件，但是有可能scale变化了，此时的tileMap里是上一个scale的tile，这种情况下 recycle
                                    if (visibleTileMap == null
                                            || visibleTileMap.scale != cache.scale
                                            || visibleTileMap.bitmapByTile.get(cache) != null) {
                                        recycleTile(cache, decoded);
                                        return;
                                    }

                                    // The map now owns both the tile and the bitmap; they leave it
                                    // through cacheOrRecycleTile or releaseAll.
                                    visibleTileMap.bitmapByTile.put(cache, decoded);
                                }
                            });

                            logDebug("put Tile to tileMap" + cache.toString());
                            jobs--;
                        }
                    }

                    // The screen is invalidated after every 4 displayed tiles, or whenever the
                    // queue runs dry, to batch redraws instead of posting one per tile.
                    if (jobs <= 0 || decodeQueue.isEmpty()) {
                        // if decode queue is empty, or has decoded 4 tiles by one task switch.
                        // post invalidate message in main thread
                        mainHandler.post(invalidateRunnable);
                        continue decodeRound;
                    }
                }
                return;
            }
        }
    }

    private void logDebug(String msg) {
        if (debugEnabled) {
            Log.d("BitmapRegionDecoder", msg);
        }
    }

    /**
     * Assumes 4 bytes per pixel and tileSize squared per bitmap: 20 bitmaps at tileSize 512 give
     * 20 × 512 × 512 × 4 = 20,971,520 bytes, logged as 20 mb.
     */
    private void logTileStats() {
        if (!debugEnabled) return;
        int visibleSize = visibleTileMap.bitmapByTile.size();
        int visibleDifferentScaleSize = differentScaleTileMap != null ? differentScaleTileMap.bitmapByTile.size() : 0;
        int lruCacheSize = tileLruCache != null ? tileLruCache.size() : 0;
        int poolCount = bitmapPool.getCount();
        int total = visibleSize + visibleDifferentScaleSize + lruCacheSize +poolCount;
        logDebug("current tile count visible " + visibleSize
                + " visibleDifferentScaleTileCount " + visibleDifferentScaleSize
                + " lruCache " + lruCacheSize
                + " inBitmap pool " + poolCount
                + " total " + total
                + " heap " + total * tileSize * tileSize * 4 / 1024 / 1024 + " mb");
    }


    /**
     * Edges use strict comparisons, so a tile only touching the range is not visible: with range
     * right 1024, a tile with left 1024 fails.
     */
    private static boolean isTileVisible(VisibleTileRange range, Tile cache) {
        int left = range.left;
        int top = range.top;
        int right = range.right;
        int bottom = range.bottom;
        int scale = range.scale;
        return cache.scale == scale &&
                cache.right > left &&
                cache.bottom > top &&
                cache.left < right &&
                cache.top < bottom;
    }

    private void computeTileSize() {
        if (tileSize != -1) {
            return;
        }

        // The multiplier is the smaller of a quarter of the longest image side and half of the
        // longest view side, in units of 256. For a 4000×3000 image in a 1080×1920 view: min(1000,
        // 960) / 256 = 3.75, rounded to 4, giving tileSize 1024.
        float tileScale = Math.min(Math.max(imageWidth, imageHeight) / 4f, Math.max(viewRect.width(), viewRect.height()) / 2f) / 256f;

        tileScale = Math.round(tileScale);
        // Clamps the multiplier to 1..4; an 800-pixel image gives 200 / 256 = 0.78, rounded to 1.
        tileScale = Math.min(Math.max(1, tileScale), 4);
        if (tileScale <= 0) {
            throw new IllegalArgumentException("tileScaleValue must > 0");
        }

        // Between API 11 and O bitmap pixels count against the Java heap that Runtime reports, so
        // only there is the tile size checked against free memory.
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            long availableMemory = availableMemory();

            int currentSize = (int) (tileScale * 256);
            // Shrinks the tile by 256 pixels at a time until the estimate fits or the tile reaches
            // 256.
            while (availableMemory < estimateMemory(currentSize, 4)
                    && tileScale - 1 >= 1) {
                tileScale = tileScale - 1;
                currentSize = (int) (tileScale * 256);
            }

            // If even the smallest tile does not fit, ARGB_8888 becomes RGB_565, halving bytes per
            // pixel; any other config, including null, is left unchanged.
            if (availableMemory < estimateMemory(currentSize, 4)) {
                logDebug("current free memory " + (availableMemory / 1024 / 1024) + " mb is < " + (estimateMemory(currentSize, 4) /1024 /1024) + " mb, use RGB_565 to decode");
                if (decodeConfig == Bitmap.Config.ARGB_8888) {
                    decodeConfig = Bitmap.Config.RGB_565;
                }
                // Only logs; decoding still proceeds.
                if (availableMemory < estimateMemory(currentSize, 2)) {
                    logDebug("free memory is too small, even use RGB_565, will throw OOM");
                }
            }
            if (tileScale <= 0) {
                throw new IllegalArgumentException("tileScaleValue must > 0");
            }
        }

        tileSize = (int) (tileScale * 256);
        logDebug("Tile size " + tileSize);
    }

    private Bitmap decodeTile(RegionDecoder decoder, Tile cache, Rect inOutTmpRect, BitmapFactory.Options options) {

        logDebug("decode Tile " + cache.toString());

        if (tileLruCache != null) {
            // Removing hands the bitmap to the caller, so it is never owned by the cache and a
            // tile at the same time.
            Bitmap lruBitmap = tileLruCache.remove(cache);
            if (lruBitmap != null) {
                logDebug("find tile from lrucache, return");
                return lruBitmap;
            }
        }

        // Edge tiles are clamped to the image: with imageWidth 1000 and scale 1, the tile
        // 512..1024 decodes 512..1000, a 488-pixel-wide bitmap.
        int right = Math.min(imageWidth, cache.right);
        int bottom = Math.min(imageHeight, cache.bottom);
        inOutTmpRect.set(
                cache.left,
                cache.top,
                right,
                bottom
        );
        // inSampleSize equal to scale turns the tileSize × scale source pixels of a full tile into
        // tileSize decoded pixels.
        options.inSampleSize = cache.scale;
        options.inPreferredConfig = decodeConfig;
        // The Options object is reused across calls by each task, so the previous call's inBitmap
        // and mutability are reset first.
        options.inMutable = false;
        options.inBitmap = null;
        // The rect is in source pixels, so this holds only for full tiles at scale 1: with
        // tileSize 512 and scale 2 the rect is 1024 wide and reuse is skipped.
        boolean canReuseInBitmap = inBitmapReuseEnabled
                && inOutTmpRect.width() == tileSize
                && inOutTmpRect.height() == tileSize;
        if (canReuseInBitmap) {
            Bitmap bitmap = obtainBitmap(cache, options);
            // Only a supplied inBitmap makes the decode mutable; when obtainBitmap returns null,
            // inBitmap stays null and the decoder allocates a new bitmap.
            if (bitmap != null) {
                options.inMutable = true;
            }
            options.inBitmap = bitmap;
        }

        Bitmap bitmap = null;
        try {
            bitmap = decoder.decodeRegion(inOutTmpRect, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            releaseOnOom();
        }

        if (bitmap != null) {
            logDebug("decode Tile success " + bitmap.toString() + " tile " + cache.toString());
            if (canReuseInBitmap) {
                /// 如果没有复用，那么一定要把inbitmap 回收，用过的inBitmap
                if (options.inBitmap != null && bitmap != options.inBitmap) {
                    options.inBitmap.recycle();
                    options.inBitmap = null;
                }
            }
            return bitmap;
        }

        logDebug("decode Tile failed  tile " + cache.toString());
        if (canReuseInBitmap) {
            logDebug("decode Tile failed, retry without inBitmap  tile " + cache.toString());
            // The offered bitmap is recycled before the retry, which then allocates a fresh
            // bitmap.
            if (options.inBitmap != null) {
                options.inBitmap.recycle();
                options.inBitmap = null;
            }
            try {
                bitmap = decoder.decodeRegion(inOutTmpRect, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                releaseOnOom();
            }
            if (bitmap != null) {
                logDebug("decode Tile failed, retry without inBitmap success " + bitmap.toString() + " tile " + cache.toString());
                return bitmap;
            }
            logDebug("decode Tile failed, retry without inBitmap failed  tile " + cache.toString());
            return null;
        }
        return null;
    }

    /**
     * Queues up to 4 prefetch tiles around the visible region.
     */
    private void prefetchTiles(int startX, int startY, int endX, int endY, int scale) {
        int jobs = 0;
        /// 上下左右
        jobs += queueTiles(0, 0, imageWidth, startY, scale, 4 - jobs);
        jobs += queueTiles(0, startY, startX, imageHeight, scale, 4 - jobs);
        jobs += queueTiles(endX, startY, imageWidth, imageHeight, scale, 4 - jobs);
        jobs += queueTiles(startX, endY, endX, imageHeight, scale, 4 - jobs);
    }

    /**
     * @return decode tasks count
     */
    private int queueTiles(int startX, int startY, int endX, int endY, int scale, int maxJobs) {
        // An empty budget or empty strip queues nothing, which also covers ranges touching the
        // image edge.
        if (maxJobs <= 0) {
            return 0;
        }
        if (startX >= endX) {
            return 0;
        }
        if (startY >= endY) {
            return 0;
        }
        int jobs = 0;

        int mapTileSize = tileSize * scale;


        // Steps from grid-aligned starts, so queued tiles match the tiles draw will ask for; the
        // last one may reach past the image and is clamped in decodeTile.
        for (int offsetY = startY; offsetY < endY; offsetY += mapTileSize) {
            int bottom = offsetY + mapTileSize;
            for (int offsetX = startX; offsetX < endX; offsetX += mapTileSize) {
                if (jobs >= maxJobs) {
                    return jobs;
                }
                int right = offsetX + mapTileSize;

                if (offsetX >= right || offsetY >= bottom) continue;

                // Queued with prefetch true, so the decode loop checks only its scale.
                Tile tile = Tile.obtain(offsetX, offsetY, right, bottom, scale, true);

                // already cached, no need to decode again
                if (tileLruCache.get(tile) != null) {
                    Tile.release(tile);
                    continue;
                }

                decodeQueue.add(tile);
                logDebug("add Tile to queue for fill invisible area prefetch, current size " + decodeQueue.size());
                jobs++;
            }
        }

        return jobs;
    }

    public void releaseAll() {
        // Set first, so decode loops and already posted runnables discard what they produce from
        // here on.
        released = true;
        if (decodeFutures != null) {
            Iterator<Future<?>> it = decodeFutures.iterator();
            while (it.hasNext()) {
                Future<?> future = it.next();
                // Interrupting wakes loops blocked in take, which then return and recycle their
                // decoders.
                future.cancel(true);
            }
            // force clear
            decodeFutures = null;
        }

        if (visibleTileMap != null) {
            // Visible bitmaps are recycled directly rather than pooled, and their tiles released.
            for (int i = 0; i < visibleTileMap.bitmapByTile.size(); i++) {
                Tile cache = visibleTileMap.bitmapByTile.keyAt(i);
                Bitmap bitmap = visibleTileMap.bitmapByTile.valueAt(i);
                Tile.release(cache);
                bitmap.recycle();
            }
            visibleTileMap = null;
        }


        clearVisibleDifferentScaleTiles();
        clearLruCache();
        clearInBitmapPool();
    }

    private void recycleDifferentScaleTile(Tile cache, Bitmap bitmap) {
        recycleTile(cache, bitmap);
    }

    /**
     * Called on the main thread for tiles leaving the visible map. When prefetch and scale cache
     * are both off, the cache holds a single entry, so the bitmap is recycled at once; otherwise
     * the cache takes a copy of the tile and the original is released.
     */
    private void cacheOrRecycleTile(Tile cache, Bitmap bitmap) {
        if (!prefetchEnabled && !scaleCacheEnabled) {
            recycleTile(cache, bitmap);
        } else {
            tileLruCache.put(Tile.obtainCopy(cache), bitmap);
            Tile.release(cache);
        }
    }

    /**
     * Decode-thread variant that also recycles tiles of a scale other than the current one, since
     * those can no longer be shown.
     */
    private void recycleOrCacheTile(Tile cache, Bitmap bitmap) {
        if (cache.scale != currentRegion.get().scale) {
            recycleTile(cache, bitmap);
        } else if (!prefetchEnabled && !scaleCacheEnabled) {
            recycleTile(cache, bitmap);
        } else {
            tileLruCache.put(Tile.obtainCopy(cache), bitmap);
            Tile.release(cache);
        }
    }

    private void recycleTile(Tile cache, Bitmap bitmap) {
        // Only mutable tileSize-square bitmaps fit the decode-size check in decodeTile, so only
        // those are offered to the pool; when release returns false the bitmap is recycled. The
        // tile is released on every path.
        if (inBitmapReuseEnabled && bitmap.isMutable() && bitmap.getWidth() == tileSize && bitmap.getHeight() == tileSize) {
            logDebug("inBitmap try to recycle invisible Bitmap to pool " + bitmap.toString() + " tile " + cache.toString());
            if (bitmapPool.release(bitmap)) {
                logDebug("inBitmap recycle invisible Bitmap to pool success " + bitmap.toString() + " tile " + cache.toString());
            } else {
                logDebug("inBitmap recycle invisible Bitmap to pool fail, call Bitmap recycle");
                bitmap.recycle();
            }
        } else {
            bitmap.recycle();
        }
        Tile.release(cache);
    }

    private Bitmap obtainBitmap(Tile cache, BitmapFactory.Options options) {
        Bitmap bitmap = bitmapPool.acquire();
        if (bitmap != null) {
            logDebug("inBitmap acquire " + bitmap.toString() + " tile " + cache.toString());
            // A pooled bitmap still holds an old tile's pixels, so it is cleared to transparent
            // before reuse.
            bitmap.eraseColor(Color.TRANSPARENT);
        } else {
            try {
                // A new tileSize-square bitmap in the decode config; an OOM here leaves bitmap
                // null and clears caches.
                bitmap = Bitmap.createBitmap(tileSize, tileSize, options.inPreferredConfig);
                if (bitmap != null) {
                    logDebug("inBitmap create new Bitmap " + bitmap.toString() + " tile " + cache.toString());
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                releaseOnOom();
            }
        }
        return bitmap;
    }

    private void releaseOnOom() {
        // The pool is cleared at once on the calling decode thread; the maps and the LRU are
        // cleared on the main thread, which owns the fallback map, and the pool is drained there
        // again.
        clearInBitmapPool();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                logDebug("releaseCacheBecauseOfOOM");
                clearVisibleDifferentScaleTiles();
                clearLruCache();
                clearInBitmapPool();
            }
        });
    }

    private void clearVisibleDifferentScaleTiles() {
        logDebug("clearVisibleDifferentScaleTileMap");
        if (differentScaleTileMap != null) {
            // Each entry goes through recycleTile, so mutable full tiles can still reach the pool
            // before the map is dropped.
            for (int i = 0; i < differentScaleTileMap.bitmapByTile.size(); i++) {
                Tile cache = differentScaleTileMap.bitmapByTile.keyAt(i);
                Bitmap bitmap = differentScaleTileMap.bitmapByTile.valueAt(i);
                recycleDifferentScaleTile(cache, bitmap);
            }
            differentScaleTileMap = null;
        }
    }

    private void clearLruCache() {
        logDebug("clearInvisibleSameScaleTileCache");
        if (tileLruCache != null) {
            // evictAll reports each entry as evicted, so every bitmap goes through recycleTile.
            tileLruCache.evictAll();
        }
    }

    private void clearInBitmapPool() {
        logDebug("clearInBitmapReusePool");
        // Drains until acquire returns null, recycling every pooled bitmap.
        while (true) {
            Bitmap bitmap = bitmapPool.acquire();
            if (bitmap == null) {
                break;
            }
            bitmap.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {

        logDebug("draw");

        // Tiles are drawn in unrotated image pixels; the rotation matrix turns them into the
        // rotated drawable space.
        if (rotated) {
            canvas.save();
            canvas.concat(rotationMatrix);
        }

        if (debugEnabled) {
            canvas.drawRect(0, 0, imageWidth, imageHeight, dimPaint);
        }

        // Needs the range set by updateVisibleTiles; there is no null check.
        VisibleTileRange r = currentRegion.get();
        int scale = r.scale;
        int left = r.left;
        int top = r.top;
        int right = r.right;
        int bottom = r.bottom;


        if (debugEnabled) {
            performanceTracker.markStart(scale, System.currentTimeMillis());
        }


        // Out-of-range and wrong-scale tiles are moved out first, so the maps only hold tiles this
        // frame can use.
        releaseInvisibleTiles(left, top, right, bottom, scale);

        Map<Tile, Bitmap> currentTileMap = visibleTileMap.bitmapByTile;
        // These tiles are obtained fresh and released at the end of each iteration; anything
        // stored keeps a copy.
        Tile[] tiles = createTiles(left, top, right, bottom, scale);

        int index = 0;
        // The check is jobs >= 0 before decrementing, so up to 5 tiles are queued per draw (4, 3,
        // 2, 1, 0); tiles already decoding do not use the budget.
        int jobs = 4;
        int reuseTileCount = 0;
        boolean filled = true;

        for (Tile cache : tiles) {
            int tileLeft = cache.left;
            int tileTop = cache.top;
            int tileRight = cache.right;
            int tileBottom = cache.bottom;

            Bitmap bitmap = currentTileMap.get(cache);
            if (bitmap == null) {
                // 现在可见区域的临时大图里面没有，那么看看有没有之前生成的同尺寸可见区域bitmap
                bitmap = tileLruCache.remove(cache);
                if (bitmap != null) {
                    currentTileMap.put(Tile.obtainCopy(cache), bitmap);
                    logDebug("reuse LruCache bitmap, put to TileMap");
                }
            }
            if (bitmap != null) {
                // Maps a bitmap pixel to left + x × scale: at scale 2 a tile with left 1024 draws
                // bitmap pixel 100 at 1224, so a tileSize bitmap covers tileSize × scale image
                // pixels.
                tileMatrix.reset();
                tileMatrix.postTranslate(cache.left, cache.top);
                tileMatrix.preScale(cache.scale, cache.scale);
                canvas.drawBitmap(bitmap, tileMatrix, tilePaint);
            } else {
                filled = false;
                // Previous-scale tiles show under the gap until this tile arrives.
                reuseTileCount += drawDifferentScaleTiles(canvas, tileLeft, tileTop, tileRight, tileBottom, scale);
                if (jobs >= 0 && !decodingTiles.contains(cache)) {
                    if (disappearing) {
                        logDebug("TouchBaseImageView is in disappear animation, skip add Tile to queue");
                    } else {
                        // A new tile is queued because cache is released at the end of this
                        // iteration.
                        decodeQueue.add(Tile.obtain(tileLeft, tileTop, tileRight, tileBottom, scale, false));
                        logDebug("add Tile to queue for fill visible area, current size " + decodeQueue.size());
                    }
                    jobs--;
                }
                if (debugEnabled) {
                    tileMatrix.reset();
                    tileMatrix.postTranslate(tileLeft, tileTop);
                    tileMatrix.preScale(scale, scale);
                    tmpRect.set(0, 0, tileRight - tileLeft, tileBottom - tileTop);
                    canvas.save();
                    canvas.concat(tileMatrix);
                    canvas.drawRect(tmpRect, debugTilePaint);
                    canvas.restore();
                }


            }



            drawTileLabel(canvas, cache, index);

            index++;
            Tile.release(cache);
        }


        logDebug("reuse " + reuseTileCount + " previous tiles to fill visible area");

        // filled still true means no tile was missing, so the view is fully filled. The fallback
        // layer can then be freed and prefetch can start.
        if (filled) {
            clearVisibleDifferentScaleTiles();
        }

        // Prefetching is gated by scaleCacheEnabled; prefetchEnabled only changes the cache size
        // and whether tiles are cached.
        if (filled && scaleCacheEnabled) {
            prefetchTiles(left, top, right, bottom, scale);
        }


        // Matches the save done for rotation above.
        if (rotated) {
            canvas.restore();
        }


        // Records the first fully filled frame at this scale and logs how long it took since the
        // first draw at that scale.
        if (filled && debugEnabled) {
            performanceTracker.markFilled(scale, System.currentTimeMillis());
            performanceTracker.logPerformance();
        }

        logTileStats();


    }

    private void drawTileLabel(Canvas canvas, Tile cache, int index) {
        if (!debugEnabled) return;

        int cacheLeft = cache.left;
        int cacheTop = cache.top;
        int scale = cache.scale;
        labelPaint.setColor(Color.RED);
        labelPaint.setTextSize(170);
        String indexText = String.valueOf(index);
        labelPaint.getTextBounds(indexText, 0, indexText.length(), labelBounds);
        // Centres the label in the tile: at tileSize 512 and scale 1 the text centre lands at left
        // + 256, top + 256.
        canvas.drawText(indexText,
                cacheLeft + tileSize * scale / 2 - labelBounds.centerX(),
                cacheTop + tileSize * scale / 2 - labelBounds.centerY(),
                labelPaint);
    }

    private Tile[] createTiles(int viewLeft, int viewTop, int viewRight, int viewBottom, int scale) {
        int mapTileSize = tileSize * scale;

        // Region bounds are multiples of mapTileSize, so the loops below produce exactly xCount ×
        // yCount tiles: 0..1536 at 512 gives 3 columns. A zero-size range gives an empty array.
        int xCount = (int) Math.ceil((viewRight - viewLeft) / (float) mapTileSize);
        int yCount = (int) Math.ceil((viewBottom - viewTop) / (float) mapTileSize);


        Tile[] tiles = new Tile[xCount * yCount];
        int tileIndex = 0;
        // Tiles are filled row by row from the top left; the index drives the debug labels.
        for (int offsetY = viewTop; offsetY < viewBottom; offsetY += mapTileSize) {
            int bottom = offsetY + mapTileSize;
            for (int offsetX = viewLeft; offsetX < viewRight; offsetX += mapTileSize) {
                int right = offsetX + mapTileSize;

                Tile cache = Tile.obtain(
                        offsetX, offsetY, right, bottom,
                        scale, false);
                tiles[tileIndex] = cache;
                tileIndex++;
            }
        }
        return tiles;
    }

    private void releaseInvisibleTiles(int startX, int startY, int endX, int endY, int scale) {
        Iterator<Map.Entry<Tile, Bitmap>> it;
        // release tiles that left the visible range or have another scale
        if (visibleTileMap != null && visibleTileMap.bitmapByTile.size() > 0) {
            it = visibleTileMap.bitmapByTile.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Tile, Bitmap> entry = it.next();
                Tile cache = entry.getKey();
                Bitmap bitmap = entry.getValue();
                if (cache.right <= startX
                        || cache.bottom <= startY
                        || cache.left >= endX
                        || cache.top >= endY
                        || cache.scale != scale) {
                    cacheOrRecycleTile(cache, bitmap);
                    it.remove();
                }
            }
        }
        // Fallback tiles are only trimmed by position and are always recycled, never cached.
        if (differentScaleTileMap != null && differentScaleTileMap.bitmapByTile.size() > 0) {
            it = differentScaleTileMap.bitmapByTile.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Tile, Bitmap> entry = it.next();
                Tile cache = entry.getKey();
                Bitmap bitmap = entry.getValue();
                if (cache.right <= startX
                        || cache.bottom <= startY
                        || cache.left >= endX
                        || cache.top >= endY) {
                    recycleDifferentScaleTile(cache, bitmap);
                    it.remove();
                }
            }
        }
    }

    /**
     * Draws every fallback tile overlapping one missing tile, clipped to that tile's area, and
     * returns how many were drawn for logging.
     */
    private int drawDifferentScaleTiles(
            Canvas canvas,
            int startX,
            int startY,
            int endX,
            int endY,
            int scale) {
        if (differentScaleTileMap == null) return 0;
        int drawCount = 0;
        int tileScale = differentScaleTileMap.scale;
        // Shadows the field with the fallback scale's span in source pixels.
        int tileSize = BitmapRegionDrawable.this.tileSize * tileScale;
        // Snaps down to the fallback grid: with a fallback span of 2048, a missing tile 1024..2048
        // starts from 0, and the old tile 0..2048 is drawn clipped to 1024..2048.
        int correctStartX = startX / tileSize * tileSize;
        int correctStartY = startY / tileSize * tileSize;
        canvas.save();
        canvas.clipRect(
                startX,
                startY,
                endX,
                endY
        );
        for (int offsetY = correctStartY; offsetY < endY; offsetY += tileSize) {
            int bottom = offsetY + tileSize;
            for (int offsetX = correctStartX; offsetX < endX; offsetX += tileSize) {
                int right = offsetX + tileSize;

                Tile cache = Tile.obtain(
                        offsetX, offsetY, right, bottom,
                        tileScale, false);
                Bitmap bitmap = differentScaleTileMap.bitmapByTile.get(cache);

                if (bitmap != null) {
                    drawCount++;
                    tileMatrix.reset();
                    tileMatrix.postTranslate(cache.left, cache.top);
                    tileMatrix.preScale(cache.scale, cache.scale);
                    canvas.drawBitmap(bitmap, tileMatrix, tilePaint);
                }
                Tile.release(cache);
            }
        }
        canvas.restore();
        return drawCount;
    }

    /**
     * Max entry count of the tile LRU cache.
     */
    private int computeCacheSize() {
        if (!prefetchEnabled && !scaleCacheEnabled) {
            return 1;
        } else {
            float visibleW;
            float visibleH;
            if (scaleCacheEnabled) {
                visibleW = (float) getIntrinsicWidth();
                visibleH = (float) getIntrinsicHeight();
                return (1 + Math.round(visibleW / tileSize)) * (1 + Math.round(visibleH / tileSize));
            } else {
                visibleW = Math.min(getIntrinsicWidth(), viewRect.width() * 2);
                visibleH = Math.min(getIntrinsicHeight(), viewRect.height() * 2);
                return (1 + Math.round(visibleW / tileSize)) * (1 + Math.round(visibleH / tileSize));
            }
        }
    }

    private static long availableMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Free heap counts both the unused part of the current heap and room it can still grow
        // into up to maxMemory.
        long currentUsedMemory = runtime.totalMemory() - runtime.freeMemory();
        return runtime.maxMemory() - currentUsedMemory;
    }

    /**
     * For a 1080×1920 view, a 4000×3000 image, tileSize 1024 and 4 bytes: ceil(2160 / 1024) = 3
     * and ceil(3000 / 1024) = 3, so 4 × 4 × 1024 × 1024 × 4 = 67,108,864 bytes. The parameter
     * shadows the field.
     */
    private long estimateMemory(int tileSize, int bytesPerPixel) {
        float visibleW = Math.min(getIntrinsicWidth(), viewRect.width() * 2);
        float visibleH = Math.min(getIntrinsicHeight(), viewRect.height() * 2);
        int regionW = (int) Math.ceil(visibleW / tileSize);
        int regionH = (int) Math.ceil(visibleH / tileSize);
        // rough estimate of the memory held by tiles around the viewport
        return (1 + regionW) * (1 + regionH) * tileSize * tileSize * bytesPerPixel;
    }

    public BitmapRegionDrawable(
            List<RegionDecoder> decoders,
            int rotation,
            Bitmap.Config decodeConfig,
            ExecutorService executorService) {
        // decoders must not be empty, since the first one supplies the image size.
        this.decoders = new ArrayList<>(decoders);
        imageWidth = this.decoders.get(0).getWidth();
        imageHeight = this.decoders.get(0).getHeight();
        this.rotation = rotation;
        this.decodeConfig = decodeConfig;
        this.decodeExecutor = executorService;

        dimPaint.setColor(0x36ffff00);
        debugTilePaint.setColor(0x36ff0000);
        borderPaint.setColor(0x360000ff);

        // Rotates about the origin, then shifts the rotated bounds back to 0,0. At 90 degrees a
        // 4000×3000 image maps to x -3000..0, y 0..4000, so it is moved right by 3000.
        if (rotation != 0) {
            rotationMatrix.setRotate(rotation);

            RectF original = new RectF(0, 0, imageWidth, imageHeight);

            rotationMatrix.mapRect(original, original);
            rotationMatrix.postTranslate(-original.left, -original.top);

            rotated = true;
        } else {
            rotated = false;
        }
    }

    @Override
    public void setAlpha(int i) {
        // Invalidates only when the alpha actually changes.
        if (i != tilePaint.getAlpha()) {
            tilePaint.setAlpha(i);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        tilePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // Any rotation other than 0 or 180 swaps width and height.
        return rotation == 0 || rotation == 180 ? imageWidth : imageHeight;
    }

    @Override
    public int getIntrinsicHeight() {
        return rotation == 0 || rotation == 180 ? imageHeight : imageWidth;
    }

    @Override
    public int getAlpha() {
        return tilePaint.getAlpha();
    }

    public void setInBitmapReuseEnabled(boolean enabled) {
        if (inBitmapReuseEnabled == enabled) return;
        inBitmapReuseEnabled = enabled;
        // Disabling drains the pool so its bitmaps do not stay allocated.
        if (!enabled) {
            clearInBitmapPool();
        }
    }

    public void setScaleCacheEnabled(boolean enabled) {
        if (scaleCacheEnabled == enabled) return;
        scaleCacheEnabled = enabled;
        // The cache size depends on this flag; before the first updateVisibleTiles there is no
        // cache, and the size is computed when it is built.
        if (tileLruCache != null) {
            tileLruCache.resize(computeCacheSize());
        }
    }

    public void setPrefetchEnabled(boolean enabled) {
        if (prefetchEnabled == enabled) return;
        prefetchEnabled = enabled;
        if (tileLruCache != null) {
            tileLruCache.resize(computeCacheSize());
        }
    }

    private void submitDecodeTasks() {
        // A non-null list means the loops already run; it is only cleared by releaseAll.
        if (decodeFutures != null) {
            return;
        }
        logDebug("submit decode task");
        decodeFutures = new ArrayList<>();
        for (RegionDecoder decoder : decoders) {
            decodeFutures.add(decodeExecutor.submit(new TileDecodeTask(decoder)));
        }
    }

    /**
     * Debug-only timing per sample scale: markStart keeps the first draw time at a scale,
     * markFilled the first fully filled draw, and logPerformance logs each scale's difference in
     * milliseconds once.
     */
    private class PerformanceTracker {
        private class ScaleTiming {
            final long startTime;
            long fillTime;
            boolean logged = false;

            private ScaleTiming(long startTime) {
                this.startTime = startTime;
            }
        }
        private ArrayMap<Integer, ScaleTiming> scaleTimings = new ArrayMap<>();

        private void logPerformance() {
            for (Integer scale : scaleTimings.keySet()) {
                ScaleTiming timings = scaleTimings.get(scale);
                if (timings.fillTime != 0 && !timings.logged) {
                    logDebug("performance scale " + scale + " fill cost " + (timings.fillTime - timings.startTime));
                    timings.logged = true;
                }
            }
        }

        private void markStart(int scale, long time) {
            ScaleTiming timings = scaleTimings.get(scale);
            if (timings == null) {
                timings = new ScaleTiming(time);
                scaleTimings.put(scale, timings);
            }
        }
        private void markFilled(int scale, long time) {
            ScaleTiming timings = scaleTimings.get(scale);
            if (timings != null && timings.fillTime == 0) {
                timings.fillTime = time;
            }
        }
    }
}
