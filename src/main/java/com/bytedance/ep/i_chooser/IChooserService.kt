/*
 * Declares the media chooser service. It loads recent images or videos and previews them. It
 * applies selection limits from a ChooserConfig or a raw argument map, takes pictures, refreshes
 * and counts media, and registers a Flutter plugin.
 */
package com.bytedance.ep.i_chooser

import android.app.Activity
import android.content.Context
import com.bytedance.news.common.service.manager.IService
import io.flutter.plugin.common.PluginRegistry

interface IChooserService : IService {

    fun init(context: Context)
    /**
     * The result is nullable, so callers must handle null as well as an empty list.
     */
    fun getRecentMedias(
        timeStamp: Long,
        maxCount: Int,
        isVideo: Boolean
    ) : List<IChooserModel>?
    fun previewVideo(activity: Activity, mediaModel:IChooserModel)
    fun previewImages(activity: Activity, models: List<IChooserModel>, selectPos: Int)
    fun getMinVideoDuration() : Long
    fun getMaxVideoDuration() : Long
    fun setLimit(args: Map<*, *>)
    fun selectPublishChooser(context: Activity, limit: ChooserConfig, args: Map<*, *>? = null)
    fun clearSelectState()
    fun takePicture(activity: Activity, limit: ChooserConfig)
    fun refreshMedias()
    fun getTotalCount(): Int
    fun closeMediaChooser()
    fun registerChooserPlugin(registry: PluginRegistry)
}
