/*
 * Holds image request settings as one mutable object, created only through create(), changed
 * through chained setters, and turned into a new Fresco ImageRequestBuilder for any URI by
 * buildRequest.
 */
package com.bytedance.ep.uikit.image;

import android.net.Uri;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

/**
 * 与 Fresco ImageRequestBuilder 类似
 */
public class ImageRequestOptions {
    private ImageRequest.RequestLevel requestLevel;
    private boolean progressiveEnabled;
    private ResizeOptions resizeOptions;
    private ImageDecodeOptions decodeOptions;
    private ImageRequest.CacheChoice cacheChoice;
    /**
     * Only ever set to false in this class, so buildRequest disables the disk cache on every
     * request it builds.
     */
    private boolean diskCacheEnabled;

    /**
     * Passed to setLocalThumbnailPreviewsEnabled in buildRequest.
     */
    private boolean localThumbnailOnly;
    private Priority priority;
    private Postprocessor postprocessor;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static ImageRequestOptions create() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 30334);
        if (result.isSupported) {
            return (ImageRequestOptions) result.result;
        }
        return new ImageRequestOptions();
    }

    /**
     * Defaults are full fetch, no progressive rendering, no resizing, default decode options and
     * cache choice, high priority and no postprocessor.
     */
    private ImageRequestOptions() {
        requestLevel = ImageRequest.RequestLevel.FULL_FETCH;
        progressiveEnabled = false;
        resizeOptions = null;
        decodeOptions = ImageDecodeOptions.defaults();
        cacheChoice = ImageRequest.CacheChoice.DEFAULT;
        diskCacheEnabled = false;

        localThumbnailOnly = false;
        priority = Priority.HIGH;
        postprocessor = null;
    }

    /**
     * Returns this so calls chain, as in create().setResizeOptions(...).
     */
    public ImageRequestOptions setResizeOptions(ResizeOptions resizeOptions) {
        this.resizeOptions = resizeOptions;
        return this;
    }

    public ImageRequestOptions setProgressive(boolean enableProgressive) {
        this.progressiveEnabled = enableProgressive;
        return this;
    }

    /**
     * options must be non-null, since its fields are read directly. Each call returns a separate
     * builder, so one options object can serve many URIs, and later changes to it do not reach
     * builders already returned.
     */
    public static ImageRequestBuilder buildRequest(ImageRequestOptions options, Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{options, uri}, null, changeQuickRedirect, true, 30336);
        if (result.isSupported) {
            return (ImageRequestBuilder) result.result;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setLowestPermittedRequestLevel(options.requestLevel)
                .setProgressiveRenderingEnabled(options.progressiveEnabled)
                .setResizeOptions(options.resizeOptions)
                .setImageDecodeOptions(options.decodeOptions)
                .setCacheChoice(options.cacheChoice)
                .setLocalThumbnailPreviewsEnabled(options.localThumbnailOnly)
                .setRequestPriority(options.priority)
                .setPostprocessor(options.postprocessor);
        if (!options.diskCacheEnabled) {
            builder.disableDiskCache();
        }
        return builder;
    }
}
