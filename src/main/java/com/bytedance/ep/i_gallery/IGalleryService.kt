/*
 * Gallery service: register attaches to a Flutter PluginRegistry, and three startGallery overloads
 * open the gallery from typed GalleryParams, from a raw argument map, or from an Activity with an
 * ActivityResult callback.
 */
package com.bytedance.ep.i_gallery

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import com.bytedance.news.common.service.manager.IService
import io.flutter.plugin.common.PluginRegistry

interface IGalleryService : IService {

    fun register(registry: PluginRegistry)

    /**
     * extraMap defaults to null and push defaults to 0, so a caller can pass only the context and
     * the media.
     */
    fun startGallery(
        context: Context,
        media: GalleryParams,
        extraMap: HashMap<String, Any>? = null,
        push: Int = 0
    )

    fun startGallery(
        context: Context,
        push: Int,
        arguments: Map<String, Any>
    )

    fun startGallery(
        activity: Activity,
        params: GalleryParams,
        arguments: HashMap<String, Any>,
        extraListener: (result: ActivityResult?) -> Unit
    )
}
