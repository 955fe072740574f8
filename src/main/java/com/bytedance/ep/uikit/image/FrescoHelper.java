/*
 * Loads images from lists of image items into drawee views, and also fetches or prefetches them
 * outside a view, through the Fresco image pipeline. The showImages chain works in stages. A
 * decode size is taken from layout params and turned into resize options. These pass, with a
 * loader, a tap-to-retry flag and an optional fallback list, to
 * createControllerBuilderWithFallback. That method turns each non-empty URL into an ImageRequest
 * via buildRequests and wraps any existing controller listener with one that logs, times and
 * reports. A single static ImageMetricsListener receives results from both the controller
 * listeners and the prefetch subscribers, and ImageLoadTracker is told when a view starts,
 * succeeds or fails. Each method first calls PatchProxy.proxy with its arguments and returns
 * early, with the proxy's result where one is expected, when that result reports isSupported.
 */
package com.bytedance.ep.uikit.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.common.utility.Logger;
import com.bytedance.ep.image.ImageItem;
import com.bytedance.ep.image.ImageSource;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.components.RetryManager;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class FrescoHelper {
    /**
     * Shared by every listener and subscriber this class creates, and read only when a callback
     * runs, so setting it later also affects loads already in flight; null turns reporting off.
     */
    private static ImageMetricsListener metricsListener;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Picks a decode size from the view's layout params, then hands the list to showImagesSized; a
     * null view is ignored.
     */
    public static void showImages(SimpleDraweeView imageView, List<? extends ImageItem> imageList) {
        if (PatchProxy.proxy(new Object[]{imageView, imageList}, null, changeQuickRedirect, true, 30311).isSupported) {
            return;
        }
        if (imageView == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int width = 0;
        int height = 0;
        if (layoutParams != null) {
            // Both dimensions fixed, e.g. 200 by 100 pixels, give resize options of exactly
            // 200x100.
            if ((layoutParams.width > 0 && layoutParams.height > 0)) {
                width = layoutParams.width;
                height = layoutParams.height;
            } else if ((layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT
                    && layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT)) {
                // The parent's size is borrowed only when both dimensions are MATCH_PARENT and the
                // parent's own params are fixed; WRAP_CONTENT, a mix of modes or missing params
                // leave 0 by 0, which means no resizing.
                ViewParent parent = imageView.getParent();
                if (parent != null) {
                    ViewGroup.LayoutParams parentLayoutParams = ((View) parent).getLayoutParams();
                    if (parentLayoutParams != null && parentLayoutParams.width > 0 && parentLayoutParams.height > 0) {
                        width = parentLayoutParams.width;
                        height = parentLayoutParams.height;
                    }
                }
            }
        }
        showImagesSized(imageView, imageList, width, height);
    }

    public static void showImagesSized(SimpleDraweeView imageView, List<? extends ImageItem> imageList,
            int width, int height) {
        if (PatchProxy.proxy(new Object[]{imageView, imageList, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 30310).isSupported) {
            return;
        }
        ImageRequestOptions requestOptions = null;
        // Resize options are set only when both sides are positive; otherwise requestOptions stays
        // null and buildRequests uses a plain ImageRequestBuilder, without the progressive flag or
        // the disk-cache disabling that ImageRequestOptions applies.
        if (width > 0 && height > 0) {
            requestOptions = ImageRequestOptions.create().setResizeOptions(new ResizeOptions(width, height));
        }
        // No loader is passed, so Fresco's default controller builder is used.
        showImagesWithRequest(imageView, imageList, requestOptions, null);
    }

    public static void showImagesWithRequest(SimpleDraweeView imageView, List<? extends ImageItem> imgList,
            ImageRequestOptions requestOptions, final ImageLoader imageLoader) {
        if (PatchProxy.proxy(new Object[]{imageView, imgList, requestOptions, imageLoader}, null, changeQuickRedirect, true, 30305).isSupported) {
            return;
        }
        showImagesWithOptions(imageView, imgList, requestOptions, imageLoader, false);
    }

    /**
     * The progressive flag reaches only setTapToRetryEnabled in showImagesWithFallback; whether
     * requests render progressively is decided in buildRequests by whether request options are
     * given.
     */
    public static void showImagesWithOptions(SimpleDraweeView imageView, List<? extends ImageItem> imgList,
            ImageRequestOptions requestOptions, final ImageLoader imageLoader, boolean progressive) {
        if (PatchProxy.proxy(new Object[]{imageView, imgList, requestOptions, imageLoader, new Byte(progressive ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 30306).isSupported) {
            return;
        }
        showImagesWithFallback(imageView, imgList, requestOptions, imageLoader, progressive, null, null);
    }

    /**
     * fallbackList is used only when fallbackRequestOptions is also non-null, and then only its
     * first usable URL becomes the low-res request.
     */
    public static void showImagesWithFallback(
            SimpleDraweeView imageView,
            List<? extends ImageItem> imgList,
            ImageRequestOptions requestOptions,
            final ImageLoader imageLoader,
            boolean progressive,
            List<? extends ImageItem> fallbackList,
            ImageRequestOptions fallbackRequestOptions) {
        if (PatchProxy.proxy(new Object[]{imageView, imgList, requestOptions, imageLoader, new Byte(progressive ? (byte) 1 : (byte) 0), fallbackList, fallbackRequestOptions}, null, changeQuickRedirect, true, 30303).isSupported) {
            return;
        }
        if (imageView == null) {
            return;
        }

        // Tracking starts before any request is built, so the tracker sees a start even when the
        // list yields nothing to load.
        ImageLoadTracker.INSTANCE.onLoadStart(imageView);

        AbstractDraweeControllerBuilder controllerBuilder
                = createControllerBuilderWithFallback(imageView, imgList, requestOptions, imageLoader,
                fallbackRequestOptions, fallbackList);

        // A null builder means imgList was null or held no non-empty URL; the view then gets an
        // empty URI instead of a new controller, so no listener callbacks or tracker success or
        // failure follow for this call.
        if (controllerBuilder == null) {
            imageView.setImageURI("");
        } else {
            // Passing the current controller lets the builder reuse it where possible instead of
            // creating a new one on each bind.
            imageView.setController(controllerBuilder.setOldController(imageView.getController())
                    .setTapToRetryEnabled(progressive)
                    .build());

            // Injection comes after setController so that getController in injectRetryManager
            // returns the controller just built.
            if (controllerBuilder.getTapToRetryEnabled()) {
                injectRetryManager(imageView);
            }
        }
    }

    /**
     * Turns each item with a non-empty URL into an ImageRequest, keeping list order; e.g. items
     * with URLs a, empty, b give two requests, for a and b. Returns an empty array, never null,
     * for a null or empty list or when every URL is empty.
     */
    private static ImageRequest[] buildRequests(final ImageRequestOptions requestOptions,
            List<? extends ImageItem> imgList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{requestOptions, imgList}, null, changeQuickRedirect, true, 30317);
        if (result.isSupported) {
            return (ImageRequest[]) result.result;
        }
        if (imgList == null || imgList.isEmpty()) {
            return new ImageRequest[0];
        }

        List<ImageRequest> requestList = new ArrayList<>();
        for (ImageItem imageItem : imgList) {
            // TextUtils.isEmpty treats a null URL and an empty one alike, so both are skipped
            // without error.
            if (TextUtils.isEmpty(imageItem.getUrl())) {
                continue;
            }
            Uri uri = Uri.parse(imageItem.getUrl());
            ImageRequestBuilder builder;
            if (requestOptions == null) {
                builder = ImageRequestBuilder.newBuilderWithSource(uri);
            } else {
                // This sets progressive on the caller's own options object, so it stays on after
                // the call and applies to every later request built from that object.
                requestOptions.setProgressive(true);
                builder = ImageRequestOptions.buildRequest(requestOptions, uri);
            }
            requestList.add(builder.build());
        }

        if (requestList.isEmpty()) {
            return new ImageRequest[0];
        } else {
            return requestList.toArray(new ImageRequest[requestList.size()]);
        }
    }

    /**
     * Build image requests from ImageSource.
     */
    public static ImageRequest[] buildRequestsFromSource(final ImageRequestOptions requestOptions,
            ImageSource imageSource) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{requestOptions, imageSource}, null, changeQuickRedirect, true, 30315);
        if (result.isSupported) {
            return (ImageRequest[]) result.result;
        }
        // A null source, or one with null or no items, gives an empty array, so callers can test
        // length without a null check.
        List<? extends ImageItem> imgList = (imageSource != null) ? imageSource.getImageItems() : null;
        if (imgList == null || imgList.size() == 0) {
            return new ImageRequest[0];
        }
        return buildRequests(requestOptions, imgList);
    }

    /**
     * Replaces the single shared listener; passing null stops all metric reporting from this
     * class.
     */
    public static void setMetricsListener(ImageMetricsListener listener) {
        metricsListener = listener;
    }

    /**
     * Result of fetchBitmapSized, delivered on the executor passed to subscribe; onBitmapFailed
     * may receive a null cause, for an intermediate or null result.
     */
    public static interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
        void onBitmapFailed(Throwable t);
    }

    /**
     * onSubmitted, onReleaseWithTiming and onLoadFinished come from the controller listener built
     * in createControllerBuilderWithFallback. onReleased comes from prefetchImages, and
     * onLoadFinished also comes from prefetchImagesWithCallback. firstUrl is every request URI
     * joined with a trailing '|'. actualUrl is always the first request's URI, whichever request
     * supplied the image.
     */
    public interface ImageMetricsListener {
        /**
         * Called when a request is submitted.
         *
         * @param requestId     The request id of current request.
         * @param callerContext The caller context object of current request.
         */
        void onSubmitted(String requestId, Object callerContext);

        /**
         * Called when the controller is released.
         *
         * @param requestId The request id of the released request.
         * @param success   True once the request has ended, with a final image or a failure.
         * @param totalTimeMs Milliseconds since submission while the request is still pending, otherwise 0.
         */
        void onReleaseWithTiming(String requestId, boolean success, long totalTimeMs);

        /**
         * Called with the source uri when a prefetch delivers a result.
         *
         * @param id Source uri of the prefetched request.
         */
        void onReleased(String id);

        /**
         * Called when a load succeeds or fails.
         */
        void onLoadFinished(boolean success, long time, String firstUrl, String actualUrl, Throwable throwable);
    }

    /**
     * Installs ImageRetryManager on the controller through reflection.
     */
    public static void injectRetryManager(SimpleDraweeView imageView) {
        if (PatchProxy.proxy(new Object[]{imageView}, null, changeQuickRedirect, true, 30302).isSupported) {
            return;
        }
        if (imageView == null) {
            return;
        }

        DraweeController draweeController = imageView.getController();
        // Only an AbstractDraweeController carries the setRetryManager method looked up below; any
        // other controller, or none, leaves the view unchanged.
        if (!(draweeController instanceof com.facebook.drawee.controller.AbstractDraweeController)) {
            return;
        }

        try {
            // The method is looked up by exact name and parameter type, and setAccessible(true)
            // lets invoke proceed even if it is not public.
            Method setRetryManager = com.facebook.drawee.controller.AbstractDraweeController.class.getDeclaredMethod("setRetryManager",
                    RetryManager.class);
            if (setRetryManager != null) {
                setRetryManager.setAccessible(true);
                // Installed only for a builder with tap-to-retry on, so the new manager has it on too.
                ImageRetryManager retryManager = new ImageRetryManager();
                retryManager.setTapToRetryEnabled(true);
                setRetryManager.invoke(draweeController, retryManager);
            }
        } catch (NoSuchMethodException e) {
            return;
        } catch (InvocationTargetException e) {
            return;
        } catch (IllegalAccessException e) {
            return;
        }
    }


    public static void fetchBitmap(final Uri uri, final BitmapCallback callback) {
        if (PatchProxy.proxy(new Object[]{uri, callback}, null, changeQuickRedirect, true, 30316).isSupported) {
            return;
        }
        // -1 by -1 fails the positive-size test in fetchBitmapSized, so the bitmap is decoded at
        // full size.
        fetchBitmapSized(uri, -1, -1, callback);
    }

    public static void fetchBitmapSized(Uri uri, int width, int height, final BitmapCallback callback) {
        if (PatchProxy.proxy(new Object[]{uri, new Integer(width), new Integer(height), callback}, null, changeQuickRedirect, true, 30308).isSupported) {
            return;
        }
        // Auto-rotation is off, so the pixels keep their stored orientation rather than one taken
        // from EXIF metadata.
        final ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri).setAutoRotateEnabled(false);
        if (width > 0 && height > 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }

        final ImageRequest request = requestBuilder.build();
        final DataSource<CloseableReference<CloseableImage>> dataSource
                = Fresco.getImagePipeline().fetchDecodedImage(request, (Object) null);
        // The subscriber closes the data source in both outcomes. The callback is invoked on the
        // executor given by UiThreadImmediateExecutorService.getInstance().
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (PatchProxy.proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 30299).isSupported) {
                    return;
                }

                // The failure cause is read from the data source before it is closed below; with a
                // null source the callback still runs, with a null cause.
                if (callback != null) {
                    if (dataSource != null) {
                        callback.onBitmapFailed(dataSource.getFailureCause());
                    } else {
                        callback.onBitmapFailed(null);
                    }
                }
                if (dataSource != null) {
                    dataSource.close();
                }
            }

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 30300).isSupported) {
                    return;
                }

                // A result that arrives before the source finishes, as with progressive images, is
                // reported as a failure with a null cause. Only a finished, non-null bitmap
                // reaches onBitmapReady. createBitmap runs inside this callback because the
                // pipeline may release the delivered bitmap once it returns.
                if (dataSource.isFinished() && bitmap != null) {
                    if (callback != null) {
                        callback.onBitmapReady(Bitmap.createBitmap(bitmap));
                    }
                } else {
                    if (callback != null) {
                        callback.onBitmapFailed(null);
                    }
                }
                dataSource.close();
            }

        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Warms the disk cache with the first usable URL only. Returns that URL with its data source,
     * or null when no item has a URL. The returned data source is not closed here.
     */
    public static Pair<String, DataSource<Void>> prefetchImages(List<? extends ImageItem> imgList, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imgList, context}, null, changeQuickRedirect, true, 30314);
        if (result.isSupported) {
            return (Pair) result.result;
        }
        // Null options give a plain request, so the prefetch is not affected by the disk-cache
        // disabling that ImageRequestOptions applies.
        ImageRequest[] requests = buildRequests(null, imgList);
        if (requests == null || requests.length == 0) {
            return null;
        }

        final ImageRequest requestFirst = requests[0];


        DataSource<Void> preFetch = Fresco.getImagePipeline()
                .prefetchToDiskCache(requestFirst, context);

        // Failure, cancellation and progress are ignored; only a delivered result is reported,
        // through onReleased with the prefetched source URI.
        preFetch.subscribe(new DataSubscriber<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(DataSource<Void> dataSource) {

            }

            @Override
            public void onCancellation(DataSource<Void> dataSource) {

            }

            @Override
            public void onNewResult(DataSource<Void> dataSource) {
                if (PatchProxy.proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 30298).isSupported) {
                    return;
                }
                if (metricsListener != null) {
                    metricsListener.onReleased(requestFirst.getSourceUri().toString());
                }
            }

            @Override
            public void onProgressUpdate(DataSource<Void> dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());

        return new Pair<String, DataSource<Void>>(
                requestFirst.getSourceUri().toString(), preFetch);
    }

    /**
     * Fetches the encoded bytes of the first usable request only. Each event is forwarded to the
     * caller's subscriber, which may be null, and the outcome goes to the metrics listener.
     * Nothing happens when imageSource yields no usable URL.
     */
    public static void prefetchImagesWithCallback(Context context,
            ImageSource imageSource,
            BaseDataSubscriber<CloseableReference<PooledByteBuffer>> callback) {
        if (PatchProxy.proxy(new Object[]{context, imageSource, callback}, null, changeQuickRedirect, true, 30304).isSupported) {
            return;
        }
        final ImageRequest[] requests = buildRequestsFromSource(null, imageSource);
        if (requests.length == 0) {
            return;
        }

        // image info
        StringBuilder requestInfoBuilder = new StringBuilder();
        // Joins every request URI with a trailing separator, e.g. URIs a and b give a|b|, and the
        // joined string is reported as firstUrl.
        for (ImageRequest request : requests) {
            requestInfoBuilder.append(request.getSourceUri().toString());
            requestInfoBuilder.append("|");
        }
        final String url = requestInfoBuilder.toString();


        // Only requests[0] is fetched; later URIs appear only in the joined string.
        DataSource<CloseableReference<PooledByteBuffer>> dataSource
                = Fresco.getImagePipeline().fetchEncodedImage(requests[0], context);

        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Taken when this subscriber is constructed, right at subscribe, so reported times
            // cover everything from subscription to each result.
            private long startTime = SystemClock.uptimeMillis();

            @Override
            public void onCancellation(
                    DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if (PatchProxy.proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 30297).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onCancellation(dataSource);
                }
            }

            @Override
            public void onProgressUpdate(
                    DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if (PatchProxy.proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 30294).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onProgressUpdate(dataSource);
                }
            }

            @Override
            public void onFailureImpl(
                    DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if (PatchProxy.proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 30295).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onFailure(dataSource);
                }

                // Failures are reported with time 0, unlike successes.
                if (metricsListener != null) {
                    metricsListener.onLoadFinished(false, 0, url, requests[0].getSourceUri().toString(),
                            dataSource == null ? null : dataSource.getFailureCause());
                }
            }

            @Override
            public void onNewResultImpl(
                    DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if (PatchProxy.proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 30296).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onNewResult(dataSource);
                }

                // This runs for each new result, so intermediate results are also forwarded and
                // each one reports success with the time elapsed since startTime.
                if (metricsListener != null && startTime > 0) {
                    long time = SystemClock.uptimeMillis() - startTime;
                    metricsListener.onLoadFinished(true, time, url, requests[0].getSourceUri().toString(), null);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Same as createControllerBuilderWithFallback with no low-res fallback; tagView is used only
     * for failure tracking, and only when it is a SimpleDraweeView.
     */
    public static AbstractDraweeControllerBuilder createControllerBuilder(View tagView,
            List<? extends ImageItem> imgList,
            ImageRequestOptions requestOptions,
            final ImageLoader imageLoader) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tagView, imgList, requestOptions, imageLoader}, null, changeQuickRedirect, true, 30312);
        if (result.isSupported) {
            return (AbstractDraweeControllerBuilder) result.result;
        }
        return createControllerBuilderWithFallback(tagView, imgList, requestOptions, imageLoader, null, null);
    }

    /**
     * Returns null when imgList is null or has no non-empty URL. Otherwise it returns a builder
     * carrying the requests, plus a listener that wraps whatever listener the builder already had.
     * The caller still sets the old controller and calls build.
     */
    public static AbstractDraweeControllerBuilder createControllerBuilderWithFallback(View tagView,
            List<? extends ImageItem> imgList,
            ImageRequestOptions requestOptions,
            final ImageLoader imageLoader,
            ImageRequestOptions fallbackRequestOptions,
            List<? extends ImageItem> fallbackList) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{tagView, imgList, requestOptions, imageLoader, fallbackRequestOptions, fallbackList}, null, changeQuickRedirect, true, 30309);
        if (result.isSupported) {
            return (AbstractDraweeControllerBuilder) result.result;
        }
        if (imgList == null) {
            return null;
        }
        // A supplied ImageLoader provides the builder, so any listener it already carries is kept
        // and wrapped below.
        AbstractDraweeControllerBuilder controllerBuilder
                = imageLoader == null ? Fresco.newDraweeControllerBuilder() : imageLoader.newControllerBuilder();

        final ImageRequest[] requests = buildRequests(requestOptions, imgList);
        if (requests.length == 0) {
            return null;
        }

        // image info
        StringBuilder requestInfoBuilder = new StringBuilder();
        for (ImageRequest request : requests) {
            requestInfoBuilder.append(request.getSourceUri().toString());
            requestInfoBuilder.append("|");
        }
        final String url = requestInfoBuilder.toString();

        // The controller tries the requests in order and shows the first one available; true makes
        // it check the caches for all of them before fetching any over the network.
        controllerBuilder.setFirstAvailableImageRequests(requests, true);

        // Both fallback arguments must be non-null, and only the first usable fallback URL is
        // used, as the low-res image shown while the main requests load.
        if (fallbackRequestOptions != null && fallbackList != null) {
            ImageRequest[] fallbackRequests = buildRequests(fallbackRequestOptions, fallbackList);
            if (fallbackRequests.length != 0) {
                controllerBuilder.setLowResImageRequest(fallbackRequests[0]);
            }
        }

        // Read before the replacement so the builder's earlier listener keeps receiving every
        // event through the wrapper.
        final ControllerListener controllerListener = controllerBuilder.getControllerListener();
        controllerBuilder.setControllerListener(new BaseControllerListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Per-controller state: submitTime is non-zero only between onSubmit and the final
            // image or failure, and finished turns true on either and is never reset by this
            // listener.
            private long submitTime = 0;
            private boolean finished = false;

            @Override
            public void onRelease(String id) {
                if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 30288).isSupported) {
                    return;
                }
                Logger.d("FrescoHelper", "onRelease id = " + id);
                if (controllerListener != null) {
                    controllerListener.onRelease(id);
                }
                if (metricsListener != null) {
                    // Example: submitted at uptime 1000 ms and released at 1250 ms with no result
                    // gives finished false and 250. Released after a final image gives true and 0,
                    // because that path resets submitTime.
                    long totalTime = (submitTime > 0) ? (SystemClock.uptimeMillis() - submitTime) : 0;
                    metricsListener.onReleaseWithTiming(id, finished, totalTime);
                }
            }

            @Override
            public void onIntermediateImageSet(String id, Object callerContext) {
                if (PatchProxy.proxy(new Object[]{id, callerContext}, this, changeQuickRedirect, false, 30293).isSupported) {
                    return;
                }
                Logger.d("FrescoHelper", "onIntermediateImageSet id = " + id);
                if (controllerListener != null) {
                    controllerListener.onIntermediateImageSet(id, callerContext);
                }
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{id, throwable}, this, changeQuickRedirect, false, 30290).isSupported) {
                    return;
                }
                Logger.d("FrescoHelper", "onIntermediateImageFailed id = " + id);
                if (controllerListener != null) {
                    controllerListener.onIntermediateImageFailed(id, throwable);
                }
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                if (PatchProxy.proxy(new Object[]{id, callerContext}, this, changeQuickRedirect, false, 30291).isSupported) {
                    return;
                }
                Logger.d("FrescoHelper", "onSubmit id = " + id);
                // A resubmission overwrites the start time, so timing always runs from the latest
                // submit.
                submitTime = SystemClock.uptimeMillis();
                if (controllerListener != null) {
                    controllerListener.onSubmit(id, callerContext);
                }
                if (metricsListener != null) {
                    metricsListener.onSubmitted(id, callerContext);
                }

            }

            @Override
            public void onFinalImageSet(String id, Object callerContext, Animatable animatable) {
                if (PatchProxy.proxy(new Object[]{id, callerContext, animatable}, this, changeQuickRedirect, false, 30289).isSupported) {
                    return;
                }
                if (controllerListener != null) {
                    controllerListener.onFinalImageSet(id, callerContext, animatable);
                }
                // A local copy is read because the field is cleared below; with no earlier
                // onSubmit the success is not reported to metrics at all.
                long submitTime = this.submitTime;
                if (metricsListener != null && submitTime > 0) {
                    long time = SystemClock.uptimeMillis() - submitTime;
                    // Example: submitted at 1000 ms and final image at 1400 ms reports success
                    // with 400.
                    metricsListener.onLoadFinished(true, time, url, requests[0].getSourceUri().toString(), null);
                }
                this.submitTime = 0;
                finished = true;

                Logger.d("FrescoHelper", "onFinalImageSet id = " + id);
                // Receives the original item list captured by this listener, including items whose
                // URLs were skipped.
                ImageLoadTracker.INSTANCE.onLoadSuccess(imgList);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{id, throwable}, this, changeQuickRedirect, false, 30292).isSupported) {
                    return;
                }
                Logger.e("FrescoHelper", "onFailure id = " + id + "|url=" + url);
                if (controllerListener != null) {
                    controllerListener.onFailure(id, throwable);
                }
                if (metricsListener != null) {
                    // Reported with time 0, while the elapsed time since submit is discarded by
                    // the reset below.
                    metricsListener.onLoadFinished(false, 0, url, requests[0].getSourceUri().toString(), throwable);
                }
                finished = true;
                this.submitTime = 0;

                // Failure tracking needs the view, so it runs only for a SimpleDraweeView, and it
                // receives the same list, options and loader this builder was made from.
                if (tagView instanceof SimpleDraweeView) {
                    ImageLoadTracker.INSTANCE.onLoadFailed((SimpleDraweeView) tagView, imgList, requestOptions, imageLoader);
                }
            }
        });

        return controllerBuilder;
    }


}
