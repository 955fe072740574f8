/*
 * Serves image requests that arrive as JSON objects and answers each one through a Calls.RCallBack
 * with a result map. Network images are prefetched into Fresco's disk cache and reported as the
 * path of the cached file. When that file cannot be found yet, a PendingResult waits until the
 * cache listener registered in the constructor reports a write for the same key. Decoded images
 * come back as a Bitmap or as an AnimatedImageCodec, and static bitmaps are kept in loadContexts
 * under a caller key with a reference count until releaseNativeCache drops them. Subscribers run
 * on the main thread, and requestSourceMap lets cancelImage close an in-flight fetch by its
 * request id.
 */
package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ss.android.cache.ApplicationHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultImage {
    private static final String TAG = "ImagePlugin";
    private static final String SCHEMA = "://";
    private static final String HTTP = "http";
    private static final String HTTPS = "https";
    private static final String FILE = "file";
    /**
     * Chunk size, in bytes, that readStream uses for each read from a resource stream.
     */
    private static final int BYTE_COUNT = 1024;
    private Context mContext;
    /**
     * Static, so every instance shares it. fetchEncodedImage adds an entry when a request id is
     * given. The success and failure callbacks or cancelImage remove it, so an id only maps to a
     * fetch that has not yet reported.
     */
    private final static Map<Number, com.facebook.datasource.DataSource<ImageRequest>>
            requestSourceMap = new ConcurrentHashMap<>();
    /**
     * Every Fresco subscription in this class goes through this executor, so all subscriber
     * callbacks run on the main looper.
     */
    private static final MainThreadExecutor sMainThreadExecutor = new MainThreadExecutor();
    /**
     * Created lazily by getFrame on its first call; after that the same executor is reused.
     */
    private Executor mDecodeExecutor;
    /**
     * Package name that getIdFromDrawableName passes to ImageHelper when the app's own resources
     * have no drawable with the requested name.
     */
    public static String sPluginPackageName;
    /**
     * Posts cache-listener work and getFrame results onto the main thread, where mPendingResults
     * is read and changed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a caller-chosen key to the bitmap reference it holds. Every access is synchronized on
     * this map, because loadByNative adds entries and releaseNativeCache removes them.
     */
    private final Map<String, LoadContext> loadContexts = new HashMap<>();

    public DefaultImage(Context context) {
        // Keeps the application context rather than the one passed in, so this instance does not
        // hold on to a shorter-lived context.
        mContext = context.getApplicationContext();
        // The listener's write callbacks are what complete fetches whose cache file was not
        // visible when their subscriber ran.
        ApplicationHolder.getInstance().addListener(mOnDiskCacheListener);
    }

    private void initDecodeExecutor() {
        try {
            // Reads the pipeline factory's private mConfig field by reflection so that frame
            // decoding can share Fresco's own decode executor.
            Field mConfigField = Fresco.getImagePipelineFactory().getClass().getDeclaredField("mConfig");
            mConfigField.setAccessible(true);
            ImagePipelineConfig config = (ImagePipelineConfig) mConfigField.get(Fresco.getImagePipelineFactory());
            mDecodeExecutor = config.getExecutorSupplier().forDecode();
        } catch (Exception e) {
            Log.d("dev", "exceptin: ", e);
        }
        if (mDecodeExecutor == null) {
            // Fallback is a fixed pool of two background-priority threads, used whenever the
            // reflective lookup left the field null.
            mDecodeExecutor = Executors.newFixedThreadPool(2, new PriorityThreadFactory(
                    Process.THREAD_PRIORITY_BACKGROUND, "BDFrescoDecodeExecutor", true));
        }
    }

    /**
     * Pending fetches waiting for their disk-cache write to be reported. Items are added in
     * subscriber callbacks that run on the main thread, and removed in runnables posted to
     * mHandler, so the list is only touched from the main thread.
     */
    private LinkedList<PendingResult> mPendingResults = new LinkedList<>();

    private ApplicationHolder.Companion mOnDiskCacheListener =
            new ApplicationHolder.Companion() {
                @Override
                public void onWriteException(final CacheKey cacheKey) {
                    final Map result = new HashMap();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mPendingResults.isEmpty()) {
                                return;
                            }
                            // Matches are collected first and removed after the loop, because
                            // removing from a LinkedList while a for-each loop walks it throws
                            // ConcurrentModificationException.
                            List<PendingResult> waitRemove = new LinkedList<>();
                            for (PendingResult pendingResult : mPendingResults) {
                                if (pendingResult.mCacheKey.equals(cacheKey)) {
                                    pendingResult.mCallBack.onError(
                                            new IllegalStateException("can not handle image cache"));
                                    waitRemove.add(pendingResult);
                                }
                            }
                            mPendingResults.removeAll(waitRemove);
                        }
                    });

                }

                @Override
                public void onWriteSuccess(final CacheKey cacheKey) {
                    final Map result = new HashMap();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mPendingResults.isEmpty()) {
                                return;
                            }
                            List<PendingResult> waitRemove = new LinkedList<>();
                            for (PendingResult pendingResult : mPendingResults) {
                                // Matching here uses equals, as onWriteException does.
                                if (pendingResult.mCacheKey.equals(cacheKey)) {
                                    // The result map is created once per report, so every pending
                                    // fetch that matches receives the same map instance.
                                    File cacheFile = getCachedImageOnDisk(cacheKey);
                                    if (cacheFile != null) {
                                        result.put("filePath", cacheFile.getAbsolutePath());
                                        pendingResult.mCallBack.onResult(result);
                                    } else {
                                        pendingResult.mCallBack.onError(
                                                new IllegalStateException("can not get cached image file"));
                                    }
                                    waitRemove.add(pendingResult);
                                }
                            }
                            // Removal happens only after every match has been answered, for the
                            // same iteration reason as in onWriteException.
                            mPendingResults.removeAll(waitRemove);
                        }
                    });
                }
            };

    private static ImageRequest[] createImageRequests(String url) {
        // Always returns a one-element array, and that element is null when the url is null or
        // empty.
        return new ImageRequest[]{TextUtils.isEmpty(url) ? null :
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build()
        };
    }

    private static File getCachedImageOnDisk(ImageRequest imageRequest) {
        if (imageRequest != null) {
            // Builds the encoded-image cache key with a null caller context, the same way the
            // fetch paths build the key they wait on.
            CacheKey cacheKey =
                    Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(imageRequest, null);
            return getCachedImageOnDisk(cacheKey);
        }

        return null;
    }

    /**
     * Checks the main disk cache first and the small-image cache only when the main one lacks the
     * key. A File is returned only when the stored resource is a FileBinaryResource. A null key, a
     * missing entry or another resource type all give null.
     */
    private static File getCachedImageOnDisk(CacheKey cacheKey) {
        if (cacheKey != null) {
            ImagePipelineFactory imagePipelineFactory = ImagePipelineFactory.getInstance();
            FileCache mainFileCache = imagePipelineFactory.getMainFileCache();
            FileCache smallFileCache = imagePipelineFactory.getSmallImageFileCache();
            com.facebook.binaryresource.BinaryResource res = null;
            if (mainFileCache != null && mainFileCache.hasKey(cacheKey)) {
                res = mainFileCache.getResource(cacheKey);
            } else if (smallFileCache != null && smallFileCache.hasKey(cacheKey)) {
                res = smallFileCache.getResource(cacheKey);
            }
            if (res instanceof com.facebook.binaryresource.FileBinaryResource) {
                return ((com.facebook.binaryresource.FileBinaryResource) res).getFile();
            }
        }
        return null;
    }

    /**
     * Copies the stream in chunks of BYTE_COUNT until read returns -1; for example, a 2500-byte
     * resource is read as 1024, 1024 and 452 bytes. Both streams are closed after the last read.
     */
    private static byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[BYTE_COUNT];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        outputStream.close();
        inputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * Undoes one loadByNative call for the key. An empty or unknown key does nothing. When the
     * count reaches zero, the entry is removed, the held bitmap reference is closed and the url is
     * evicted from Fresco's memory cache. For example, two loads under the same key need two
     * releases before anything is freed.
     */
    public void releaseNativeCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (loadContexts) {
            LoadContext loadContext = loadContexts.get(key);
            if (loadContext == null) {
                return;
            }
            if (loadContext.decreaseRef() <= 0) {
                loadContexts.remove(key);
                final com.facebook.common.references.CloseableReference<Bitmap> request = loadContext
                        .bitmapCloseableReference;
                if (request != null) {
                    request.close();
                }
                Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(loadContext.url));
            }
        }
    }

    /**
     * Returns 0 for an empty name. Otherwise it looks up the drawable in the app's own package
     * and, only if that gives 0, asks ImageHelper using sPluginPackageName. Callers treat any id
     * of 0 or below as invalid.
     */
    private int getIdFromDrawableName(String name) {
        if (TextUtils.isEmpty(name)) {
            Log.d(TAG, "drawableName: " + name + " is empty!");
            return 0;
        }
        int id = mContext.getResources()
                .getIdentifier(name, "drawable", mContext.getPackageName());
        if (id == 0) {
            Log.d(TAG, "Native drawableName: " + name + " may confuse.");

            id = ImageHelper.getDrawableId(sPluginPackageName, name);

        }
        Log.d(TAG, "drawableName: " + name + "'s id: " + id);
        return id;
    }

    public void clearDiskCache(JsonObject jsonObject, Calls.RCallBack<Map> callBack) {
        // Clears Fresco's memory and disk caches and answers with an empty map. The JSON argument
        // is not read.
        HashMap<String, Object> map = new HashMap<>();
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        ImagePipelineFactory.getInstance().getImagePipeline().clearDiskCaches();
        callBack.onResult(map);
    }

    public void cancelImage(JsonObject jsonObject, Calls.RCallBack<Map> callBack) {
        // The callback always gets an empty map, whether or not a request with that id was found
        // or closed.
        JsonElement jsonElement = jsonObject.get("request_id");
        Number requestId = null;
        if (jsonElement != null) {
            requestId = jsonElement.getAsNumber();
        }
        // ConcurrentHashMap does not accept null keys
        com.facebook.datasource.DataSource<ImageRequest> requestHandler =
                requestId == null ? null : requestSourceMap.get(requestId);
        // Closing the data source passes through CustomResultDataSource to the underlying prefetch
        // source. The map entry is then removed so the id can no longer be found.
        if (requestHandler != null) {
            requestHandler.close();
            if (requestId != null) {
                requestSourceMap.remove(requestId);
            }
        }
        callBack.onResult(new HashMap<String, Object>());

    }


    public void fetchImage(JsonObject jsonObject, Calls.RCallBack<Map> callBack) {
        // The JSON must contain a "url" element.
        String url = jsonObject.get("url").getAsString();
        if (TextUtils.isEmpty(url)) {
            callBack.onError(new IllegalArgumentException("image url is empty!"));
            return;
        }
        // A URL with no "://" is reported as an error. Only http and https are fetched; file and
        // any other scheme are reported as unsupported.
        int schemaEnd = url.indexOf(SCHEMA);
        if (schemaEnd < 0) {
            callBack.onError(new IllegalArgumentException("image url has no scheme!"));
            return;
        }
        String schema = url.substring(0, schemaEnd);
        switch (schema) {
            case HTTP:
            case HTTPS:
                fetchNetwork(url, jsonObject, callBack);
                break;
            case FILE:
                callBack.onError(new IllegalArgumentException("unsupported image scheme: " + schema));
                break;
            default:
                callBack.onError(new IllegalArgumentException("unsupported image scheme: " + schema));
                break;
        }
    }

    public void getDiskCacheSize(JsonObject jsonObject, Calls.RCallBack<Map> callBack) {
        // Only the main file cache is measured. A negative size is reported as 0, and the value is
        // nested under "extraInfo" as "size".
        Map<String, Object> result = new HashMap<>();
        long size = ImagePipelineFactory.getInstance().getMainFileCache().getSize();
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("size", size < 0 ? 0 : size);
        result.put("extraInfo", extraInfo);
        callBack.onResult(result);
    }

    public void fetchDrawable(JsonObject jsonObject, Calls.RCallBack<Map> callBack) {
        // Answers with the raw bytes of the named resource under "data". An invalid name ends with
        // an IllegalAccessException, and a read failure is passed to onError.
        String drawableName =
                jsonObject.get("drawableName").getAsString();
        int resId = getIdFromDrawableName(drawableName);
        if (resId <= 0) {
            callBack.onError(
                    new IllegalAccessException("drawableName: " + drawableName + "'s id is invalid!"));
            return;
        }
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("data", readStream(mContext.getResources().openRawResource(resId)));
            callBack.onResult(map);
        } catch (Exception e) {
            callBack.onError(e);
        }
    }

    public void loadEncodeByNative(JsonObject jsonObject, Calls.RCallBack<Map> callBack) {
        // Follows the same prefetch-then-file-path flow as fetchNetwork, but without checking the
        // scheme. Header values are stored as JsonElement objects rather than strings, and a
        // failure with no cause is reported as IllegalStateException("unknown error").
        final Map result = new HashMap<>();
        String url =
                jsonObject.get("url").getAsString();
        JsonElement jsonElement = jsonObject.get("request_id");
        JsonElement jsonHeaders =
                jsonObject.get("request_headers");
        JsonObject jsonObjectHeaders = null;
        if (jsonHeaders != null && jsonHeaders.isJsonObject()) {
            jsonObjectHeaders = jsonHeaders.getAsJsonObject();
        }
        final Map headers = new HashMap();
        if (jsonObjectHeaders != null) {
            Iterator<Map.Entry<String, JsonElement>> it =
                    jsonObjectHeaders.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, JsonElement> entry = it.next();
                headers.put(entry.getKey(), entry.getValue());
            }
        }
        // Without a "request_id" element the fetch is never registered in requestSourceMap, so
        // cancelImage cannot reach it.
        final Number requestId =
                jsonElement == null ? null : jsonElement.getAsNumber();
        fetchEncodedImage(url, requestId, headers,
                new com.facebook.datasource.BaseDataSubscriber<ImageRequest>() {
                    @Override
                    protected void onFailureImpl(
                            com.facebook.datasource.DataSource<ImageRequest> dataSource) {
                        // The id is removed before the callback is answered, so a later
                        // cancelImage with this id finds nothing to close.
                        if (requestId != null) {
                            requestSourceMap.remove(requestId);
                        }
                        callBack.onError(dataSource.getFailureCause() != null ?
                                dataSource.getFailureCause() :
                                new IllegalStateException("unknown error"));
                    }

                    @Override
                    protected void onNewResultImpl(
                            com.facebook.datasource.DataSource<ImageRequest> dataSource) {
                        if (requestId != null) {
                            requestSourceMap.remove(requestId);
                        }
                        // The wrapped source's result is always the ImageRequest it was built
                        // with. In practice, this test turns on whether the underlying prefetch
                        // has finished.
                        if (!dataSource.isFinished() || dataSource.getResult() == null) {
                            callBack.onError(new IllegalStateException("image fetch error"));
                        } else {
                            ImageRequest imageRequest = dataSource.getResult();
                            // The prefetch may report completion before the cached file can be
                            // found. In that case the callback is parked with the encoded cache
                            // key until the disk-cache listener reports that key.
                            File cacheFile = getCachedImageOnDisk(imageRequest);
                            if (cacheFile != null) {
                                result.put("filePath", cacheFile.getAbsolutePath());
                                callBack.onResult(result);
                            } else {
                                CacheKey cacheKey =
                                        Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(imageRequest, null);
                                mPendingResults.add(new PendingResult(cacheKey, callBack));
                            }

                        }
                    }
                });
    }

    public void getScale(JsonObject jsonObject, Calls.RCallBack<Map> callBack) {
        String drawableName =
                jsonObject.get("drawableName").getAsString();

        // An empty name is rejected here, before getIdFromDrawableName would log it and return 0.
        if (TextUtils.isEmpty(drawableName)) {
            callBack.onError(new IllegalAccessException("drawable name is null!"));
            return;
        }
        int id = getIdFromDrawableName(drawableName);
        if (id <= 0) {
            Log.d(TAG, "drawableName: " + drawableName + "'s id is invalid!");
            callBack.onError(
                    new IllegalAccessException("drawableName: " + drawableName + "'s id is invalid!"));
            return;
        }

        try {
            // A density of 0 asks for the value as resolved for the current configuration.
            // pxValue.density then holds the dpi of the resource variant that was chosen.
            TypedValue pxValue = new TypedValue();
            mContext.getResources()
                    .getValueForDensity(id, 0, pxValue, true);

            Map<String, Object> map = new HashMap<>();
            // The scale is that dpi divided by the 160 dpi baseline; for example, a variant with
            // density 480 gives 3.0 and one with 240 gives 1.5.
            map.put("scale", (pxValue.density / 160.0));
            callBack.onResult(map);
        } catch (Exception e) {
            callBack.onError(e);
        }


    }

    public void getFrame(final Object codec, final int frame,
            final Calls.RCallBack<Map> callBack) {
        // The decode executor is set up the first time a frame is requested.
        if (mDecodeExecutor == null) {
            initDecodeExecutor();
        }
        mDecodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // This check runs on the decode thread. When the object is not an
                // AnimatedImageCodec, the method returns without answering the callback.
                if (codec == null || !(codec instanceof AnimatedImageCodec)) {
                    return;
                }
                // The frame is decoded off the main thread. The resulting map, with the Bitmap
                // under "bitmap", is then posted back so the callback runs on the main thread.
                final Bitmap bitmap = ((AnimatedImageCodec) codec).getFrame(frame);
                final Map result =
                        new HashMap();
                result.put("bitmap", bitmap);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResult(result);
                    }
                });
            }
        });
    }

    private void fetchNetwork(String url, JsonObject jsonObject, Calls.RCallBack<Map> callBack) {
        // Reached from fetchImage only for http and https urls. Each header value is converted
        // with getAsString, and the failure cause is passed to onError as it is, even when it is
        // null.
        final Map result = new HashMap<>();
        JsonElement jsonElement = jsonObject.get("request_id");
        final Number requestId = jsonElement == null ? null : jsonElement.getAsNumber();
        JsonElement jsonHeaders =
                jsonObject.get("request_headers");
        JsonObject jsonObjectHeaders = null;
        if (jsonHeaders != null && jsonHeaders.isJsonObject()) {
            jsonObjectHeaders = jsonHeaders.getAsJsonObject();
        }
        final Map headers = new HashMap();
        if (jsonObjectHeaders != null) {
            Iterator<Map.Entry<String, JsonElement>> it =
                    jsonObjectHeaders.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, JsonElement> entry = it.next();
                headers.put(entry.getKey(), entry.getValue().getAsString());
            }
        }

        fetchEncodedImage(url, requestId, headers,
                new com.facebook.datasource.BaseDataSubscriber<ImageRequest>() {
                    @Override
                    protected void onFailureImpl(
                            com.facebook.datasource.DataSource<ImageRequest> dataSource) {
                        if (requestId != null) {
                            requestSourceMap.remove(requestId);
                        }
                        callBack.onError(dataSource.getFailureCause());
                    }

                    @Override
                    protected void onNewResultImpl(
                            com.facebook.datasource.DataSource<ImageRequest> dataSource) {
                        // Leaving the map on completion keeps requestSourceMap limited to fetches
                        // that are still running.
                        if (requestId != null) {
                            requestSourceMap.remove(requestId);
                        }
                        if (!dataSource.isFinished() || dataSource.getResult() == null) {
                            callBack.onError(new IllegalStateException("image fetch error"));
                        } else {
                            ImageRequest imageRequest = dataSource.getResult();
                            // When the file is not yet visible, the fetch waits in
                            // mPendingResults, as in loadEncodeByNative.
                            File cacheFile = getCachedImageOnDisk(imageRequest);
                            if (cacheFile != null) {
                                result.put("filePath", cacheFile.getAbsolutePath());
                                callBack.onResult(result);
                            } else {
                                CacheKey cacheKey =
                                        Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(imageRequest, null);
                                mPendingResults.add(new PendingResult(cacheKey, callBack));
                            }
                        }
                    }
                });
    }


    private static class PendingResult {
        /**
         * Pairs the encoded cache key of a finished prefetch with the callback to answer once a
         * write for that key is reported.
         */
        CacheKey mCacheKey;
        Calls.RCallBack<Map> mCallBack;

        PendingResult(CacheKey cacheKey, Calls.RCallBack<Map> callBack) {
            mCacheKey = cacheKey;
            mCallBack = callBack;
        }
    }

    /**
     * Fetch encoded byte array of the image.
     *
     * @param url
     * @param requestId
     * @param headers
     * @param subscriber
     */
    private static void fetchEncodedImage(String url, Number requestId, Map headers,
            DataSubscriber<ImageRequest>
                    subscriber) {
        // Prefetching to the disk cache yields a DataSource<Void>. The wrapper below gives
        // subscribers the ImageRequest as the result instead, so they can derive the cache key and
        // file from it.
        final ImageRequest imageRequest;
        if (headers.isEmpty()) {
            imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        } else {
            // Fresco as served takes no headers on a single request; the request goes without them.
            imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        }
        final com.facebook.datasource.DataSource<Void>
                dataSource = Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null,
                Priority.HIGH);
        com.facebook.datasource.DataSource<ImageRequest> resultDataSource =
                new CustomResultDataSource<ImageRequest, Void>(
                        dataSource, imageRequest) {

                    // hasResult is answered by a synchronous disk-cache lookup rather than by the
                    // prefetch source's own state.
                    @Override
                    public boolean hasResult() {
                        return Fresco.getImagePipeline().isInDiskCacheSync(imageRequest);
                    }

                };
        // Callbacks are delivered through the main-thread executor. The source is then recorded
        // under the request id so cancelImage can close it.
        resultDataSource.subscribe(subscriber, sMainThreadExecutor);
        if (requestId != null) {
            requestSourceMap.put(requestId, resultDataSource);
        }
    }

    /**
     * Fetch  Decoded Bitmap.
     *
     * @param url
     * @param width    The resize target width of the bitmap
     * @param height   The resize target height of the bitmap
     * @param callBack
     */
    private static void fetchDecodeImage(String url, int width, int height,
                                         DataSubscriber<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> callBack) {
        // Resize options depend on which sides are positive. With width 200 and height 0 the hint
        // is ResizeOptions(200, 1), with height 300 alone it is (1, 300), and with both ≤ 0 no
        // resize option is set.
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (width > 0 && height <= 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(width, 1));
        } else if (height > 0 && width <= 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(1, height));
        } else if (width > 0 && height > 0) {
            imageRequestBuilder
                    .setResizeOptions(new ResizeOptions(width, height));
        }

        ImageRequest imageRequest = imageRequestBuilder.build();
        // Decoded results are delivered to the subscriber on the main thread through
        // sMainThreadExecutor.
        ImagePipelineFactory.getInstance().getImagePipeline()
                .fetchDecodedImage(imageRequest, (Object) null).subscribe(callBack, sMainThreadExecutor);

    }

    /**
     * Fetch decoded image in native code.
     *
     * @param url
     * @param width
     * @param height
     * @param resizeFactor
     * @param callBack
     * @param key
     */
    public void loadByNative(final String url, final int width, final int height,
            final float resizeFactor,
            final Calls.RCallBack<Map> callBack, final String key) {
        // Decodes the url and answers with the image under "codec" together with its size and
        // frame data. Animated images get an AnimatedImageCodec, and static bitmaps are registered
        // in loadContexts under the key. Any other image type is closed without answering the
        // callback.
        final Map result = new HashMap();
        fetchDecodeImage(url, width, height,
                new com.facebook.datasource.BaseDataSubscriber<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>() {
                    @Override
                    protected void onNewResultImpl(
                            com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                        if (dataSource.hasResult()) {
                            // getResult hands out a new reference on each call, so it is taken
                            // once here; the animated branch keeps it open while the codec uses
                            // the image.
                            com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>
                                    resultRef = dataSource.getResult();
                            if (resultRef
                                    .get() instanceof com.facebook.imagepipeline.image.CloseableAnimatedImage) {
                                com.facebook.imagepipeline.image.CloseableAnimatedImage imageBase =
                                        (com.facebook.imagepipeline.image.CloseableAnimatedImage)
                                                resultRef
                                                        .get();
                                com.facebook.imagepipeline.animated.base.AnimatedImage imageInfo = imageBase.getImage();
                                Object codec = new AnimatedImageCodec(imageBase, width, height);
                                // When intCodec returns false, the reference taken above is closed
                                // before the error is reported.
                                boolean inited = ((AnimatedImageCodec) codec).intCodec(mContext);
                                if (!inited) {
                                    com.facebook.common.references.CloseableReference.closeSafely(resultRef);
                                    callBack.onError(new IllegalAccessException("unknown"));
                                    return;
                                }
                                int frameCount = imageInfo.getFrameCount();
                                // A single-frame animated image is answered with the Bitmap of
                                // frame 0 instead of the codec, and frameCount is reported as -1.
                                // For example, a 12-frame image reports 12 and keeps the codec,
                                // while a 1-frame image reports -1.
                                if (frameCount == 1) {
                                    codec = ((AnimatedImageCodec) codec).getFrame(0);
                                }
                                result.put("codec", codec);
                                result.put("frameCount", frameCount > 1 ? frameCount : -1);
                                result.put("repeatCount", imageInfo.getLoopCount());
                                result.put("frameDurations", imageInfo.getFrameDurations());
                                result.put("width", imageInfo.getWidth());
                                result.put("height", imageInfo.getHeight());
                                callBack.onResult(result);
                            } else if (resultRef
                                    .get() instanceof com.facebook.imagepipeline.image.CloseableStaticBitmap) {
                                com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>
                                        resultData = resultRef;
                                com.facebook.common.references.CloseableReference<Bitmap> internalRef =
                                        null;
                                try {

                                    if (resultData != null &&
                                            resultData.get() instanceof com.facebook.imagepipeline.image.CloseableStaticBitmap) {
                                        com.facebook.imagepipeline.image.CloseableStaticBitmap closeableBitmap =
                                                (com.facebook.imagepipeline.image.CloseableStaticBitmap) resultData.get();
                                        // The clone gives this method its own reference to the
                                        // bitmap, which the finally block below releases.
                                        internalRef = closeableBitmap.cloneUnderlyingBitmapReference();

                                    }
                                    // The first load under a key stores a further clone, and that
                                    // clone keeps the bitmap alive after the local references
                                    // close. A repeated load under the same key only raises the
                                    // count, and the first stored reference is kept.
                                    synchronized (loadContexts) {
                                        if (!loadContexts.containsKey(key)) {
                                            loadContexts.put(key,
                                                    new LoadContext(url, internalRef.clone()));
                                        } else {
                                            loadContexts.get(key).increaseRef();
                                        }
                                    }
                                    // The bitmap stays valid for the callback because loadContexts
                                    // still holds a reference under the key.
                                    Bitmap bitmap = internalRef.get();
                                    result.put("codec", bitmap);
                                    result.put("frameCount", -1);
                                    result.put("repeatCount", -1);
                                    result.put("width", bitmap.getWidth());
                                    result.put("height", bitmap.getHeight());
                                    result.put("frameDurations", null);
                                    callBack.onResult(result);
                                } finally {
                                    // Both local references are always closed. From here on, only
                                    // the LoadContext reference, released by releaseNativeCache,
                                    // keeps the bitmap.
                                    com.facebook.common.references.CloseableReference.closeSafely(internalRef);
                                    com.facebook.common.references.CloseableReference.closeSafely(resultData);
                                }
                            } else {
                                // Image types that are neither animated nor static bitmaps only
                                // have their reference released.
                                com.facebook.common.references.CloseableReference.closeSafely(resultRef);
                            }
                        }
                    }

                    @Override
                    protected void onFailureImpl(
                            com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                        // A failure without a cause is reported as IllegalAccessException("unknown
                        // error").
                        callBack.onError(
                                dataSource.getFailureCause() != null ? dataSource.getFailureCause() :
                                        new IllegalAccessException("unknown error"));
                    }
                });
    }

    /**
     * Main thread executor
     */
    static class MainThreadExecutor implements Executor {
        /**
         * Each runnable is posted to the main looper, even when execute is called on the main
         * thread, so it always runs later rather than inline. A null runnable is ignored.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            if (runnable != null) {
                handler.post(runnable);
            }
        }
    }


    private static class CustomResultDataSubscriber<R, D> implements DataSubscriber<D> {

        /**
         * Forwards every event from the inner source to this subscriber, passing the wrapping
         * result source in place of the inner one. Subscribers therefore read results through the
         * wrapper.
         */
        private DataSubscriber<R> mDataSubscriber;
        /**
         * The wrapper passed to the subscriber with each event, in place of the inner source.
         */
        private com.facebook.datasource.DataSource<R> mResultDataSource;

        CustomResultDataSubscriber(DataSubscriber<R> subscriber,
                com.facebook.datasource.DataSource<R> sourceResult) {
            mDataSubscriber = subscriber;
            mResultDataSource = sourceResult;
        }

        @Override
        public void onCancellation(com.facebook.datasource.DataSource<D> dataSource) {
            mDataSubscriber.onCancellation(mResultDataSource);
        }

        @Override
        public void onFailure(com.facebook.datasource.DataSource<D> dataSource) {
            mDataSubscriber.onFailure(mResultDataSource);
        }

        @Override
        public void onNewResult(com.facebook.datasource.DataSource<D> dataSource) {
            mDataSubscriber.onNewResult(mResultDataSource);
        }

        @Override
        public void onProgressUpdate(com.facebook.datasource.DataSource<D> dataSource) {
            mDataSubscriber.onProgressUpdate(mResultDataSource);
        }

    }

    /**
     * Wrapper of a DataSource with a custom result type.
     */
    private static class CustomResultDataSource<R, D> implements
            com.facebook.datasource.DataSource<R> {
        /**
         * The wrapped source that every state query and close call is delegated to, except
         * getResult and subscribe.
         */
        private com.facebook.datasource.DataSource<D> mDataSource;
        /**
         * Fixed result returned by getResult whatever state the wrapped source is in; in
         * fetchEncodedImage this is the ImageRequest.
         */
        private R mResult;


        CustomResultDataSource(com.facebook.datasource.DataSource<D> dataSource, R result) {
            mDataSource = dataSource;
            mResult = result;
        }

        @Override
        public void subscribe(DataSubscriber<R> subscriber, Executor executor) {
            // Subscribes to the wrapped source through a CustomResultDataSubscriber, so each event
            // reaches the caller's subscriber carrying this wrapper.
            mDataSource
                    .subscribe(new CustomResultDataSubscriber(subscriber, this), executor);
        }


        @Override
        public boolean close() {
            return mDataSource.close();
        }

        @Override
        public Map<String, Object> getExtras() {
            return mDataSource.getExtras();
        }

        @Override
        public Throwable getFailureCause() {
            return mDataSource.getFailureCause();
        }


        @Override
        public float getProgress() {
            return mDataSource.getProgress();
        }

        @Override
        public R getResult() {
            // Returns the value given at construction, even before the wrapped source finishes or
            // after it fails.
            return mResult;
        }

        @Override
        public boolean hasFailed() {
            return mDataSource.hasFailed();
        }

        @Override
        public boolean hasMultipleResults() {
            return mDataSource.hasMultipleResults();
        }

        @Override
        public boolean hasResult() {
            // fetchEncodedImage overrides this to query the disk cache instead.
            return mDataSource.hasResult();
        }

        @Override
        public boolean isClosed() {
            return mDataSource.isClosed();
        }

        @Override
        public boolean isFinished() {
            return mDataSource.isFinished();
        }
    }

    private static class LoadContext {
        /**
         * Url passed to evictFromMemoryCache when the last reference under the key is released.
         */
        final String url;
        /**
         * Reference owned by this context; releaseNativeCache closes it when the count reaches
         * zero.
         */
        final com.facebook.common.references.CloseableReference<Bitmap> bitmapCloseableReference;
        /**
         * Number of loads still holding this key. It starts at 1 for the load that created the
         * context, rises with each repeat load and falls with each release.
         */
        final AtomicInteger refCount;

        public int decreaseRef() {
            return refCount.decrementAndGet();
        }

        public int increaseRef() {
            return refCount.incrementAndGet();
        }

        LoadContext(String url,
                com.facebook.common.references.CloseableReference<Bitmap> bitmapCloseableReference) {
            this.url = url;
            this.bitmapCloseableReference = bitmapCloseableReference;
            refCount = new AtomicInteger(1);
        }
    }


}
