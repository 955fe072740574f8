/*
 * Loads a local image file into a Fresco drawee view. loadImage turns the path into file-scheme
 * requests through buildImageRequests, takes a controller builder from the caller's ImageLoader or
 * from Fresco's default, and attaches the built controller while reusing the view's previous one.
 * disableImageRetry replaces the retry manager of an attached controller by reflection. Every
 * method is static and keeps no state apart from the patch redirect hook.
 */
package com.bytedance.ep.m_chooser.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ep.uikit.image.ImageLoader;
import com.bytedance.ep.uikit.image.ImageRetryManager;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FrescoImageLoader {
    public static ChangeQuickRedirect patchRedirect;

    public static void disableImageRetry(SimpleDraweeView draweeView) {
        // A patch hook that reports the call as handled ends it here, and a null view is also
        // ignored.
        if (PatchProxy.proxy(new Object[]{draweeView}, null, patchRedirect, true, 6265).isSupported || draweeView == null) {
            return;
        }

        com.facebook.drawee.interfaces.DraweeController controller = draweeView.getController();
        // The retry-manager setter looked up below belongs to AbstractDraweeController, so any
        // other controller, or no controller, is left alone.
        if (!(controller instanceof com.facebook.drawee.controller.AbstractDraweeController)) {
            return;
        }
        try {
            Method setRetryManager = com.facebook.drawee.controller.AbstractDraweeController.class
                    .getDeclaredMethod("setRetryManager", com.facebook.drawee.components.RetryManager.class);
            if (setRetryManager == null) {
                return;
            }
            // The setter is not public, so access must be opened before invoke. Every reflection
            // failure is swallowed and leaves the controller's retry manager as it was.
            setRetryManager.setAccessible(true);
            setRetryManager.invoke(controller, new ImageRetryManager());
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {

        }
    }
    public static ImageRequest[] buildImageRequests(String imagePath, int width, int height) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{imagePath, new Integer(width), new Integer(height)}, null, patchRedirect, true, 6266);
        if (proxy.isSupported) {
            return (ImageRequest[]) proxy.result;
        }
        // An empty or null path yields an empty array, which loadImage treats as showing nothing.
        if (TextUtils.isEmpty(imagePath)) {
            return new ImageRequest[0];
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + imagePath));
        // Resizing needs both sides to be positive. For example, 200 by 0 decodes the image at
        // full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        return new ImageRequest[]{builder.build()};
    }

    public static void loadImage(SimpleDraweeView draweeView, String imagePath, int width, int height, ImageLoader imageLoader) {
        if (PatchProxy.proxy(new Object[]{draweeView, imagePath, new Integer(width), new Integer(height), imageLoader}, null, patchRedirect, true, 6268).isSupported || draweeView == null) {
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            // An empty URI clears whatever the view showed before.
            draweeView.setImageURI("");
        } else {
            AbstractDraweeControllerBuilder builder = null;
            if (imageLoader == null) {
                builder = Fresco.newDraweeControllerBuilder();
            } else {
                // A caller-supplied loader provides its own builder; otherwise Fresco's default
                // builder is used.
                builder = imageLoader.newControllerBuilder();
            }
            ImageRequest[] imageRequests = buildImageRequests(imagePath, width, height);
            if (imageRequests.length == 0) {
                draweeView.setImageURI("");
                return;
            }
            builder.setFirstAvailableImageRequests(imageRequests, true);
            // Passing the old controller lets Fresco reuse it instead of allocating a new one on
            // every load.
            draweeView.setController(builder.setOldController(draweeView.getController()).setTapToRetryEnabled(false).build());
            if (builder.getTapToRetryEnabled()) {
                disableImageRetry(draweeView);
            }
        }
    }
}
