/*
 * A singleton that implements IGalleryService by opening the "//gallery" route, with GalleryParams
 * under "media_list" and extra data under "params". register hands the Flutter wiring to
 * GalleryChannelHandler. The three startGallery variants differ in how the caller gets the
 * outcome: one uses a request code with a loosely typed map, one uses a request code with typed
 * arguments, and one uses a callback through BaseActivity's result helper.
 */
package com.bytedance.ep.m_gallery

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.router.SmartRouter
import io.flutter.plugin.common.PluginRegistry
import java.io.Serializable

object GalleryService : IGalleryService {

    /**
     * Returns the object itself, so Java callers can reach the singleton through a static method.
     */
    @JvmStatic
    fun getInst() = this

    override fun register(registry: PluginRegistry) {
        GalleryChannelHandler.register(registry)
    }

    /**
     * Entries with the wrong type become null through the safe casts, and the route opens anyway.
     */
    override fun startGallery(context: Context, requestCode: Int, params: Map<String, Any>) {
        SmartRouter.buildRoute(context, "//gallery")
            .withSerializable("media_list", params["media_list"] as? GalleryParams)
            .withSerializable("params", params["params"] as? Serializable)
            .open(requestCode)
    }

    override fun startGallery(
        activity: Activity,
        galleryParams: GalleryParams,
        map: HashMap<String, Any>,
        onResult: ((ActivityResult?) -> Unit)
    ) {
        // The callback form works only with a BaseActivity. With any other activity nothing is
        // launched and onResult is never called, except in local-test builds, where it throws
        // instead.
        if (activity is BaseActivity) {
            activity.getActivityResultHelper().launch(
                SmartRouter.buildRoute(activity, "//gallery")
                    .withSerializable("media_list", galleryParams)
                    .withSerializable("params", map)
                    .buildIntent()
            ) {
                onResult(it)
            }
        } else if (ChannelUtil.isLocalTest()) {
            throw IllegalArgumentException("使用该api，请传入BaseActivity")
        }
    }

    override fun startGallery(
        context: Context,
        galleryParams: GalleryParams,
        map: HashMap<String, Any>?,
        requestCode: Int
    ) {
        // map may be null here, unlike in the callback variant.
        SmartRouter.buildRoute(context, "//gallery")
            .withSerializable("media_list", galleryParams)
            .withSerializable("params", map)
            .open(requestCode)
    }
}
