/*
 * Implements the chooser service by forwarding to a shared MediaManager, the ChooserConfig
 * singleton and the chooser activities. Most media calls run ensureInitialized first so that
 * MediaManager exists. The launching methods store the caller's finish listener in a static field
 * and apply any limit map to ChooserConfig before launching.
 */
package com.bytedance.ep.m_chooser

import android.Manifest
import android.app.Activity
import android.content.Context
import com.bytedance.ep.MediaManager
import com.bytedance.ep.MediaModel
import com.bytedance.ep.i_chooser.ChooseFinishedListener
import com.bytedance.ep.i_chooser.ChooserConfig as ChooserParams
import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.i_chooser.IChooserService
import com.bytedance.ep.m_chooser.impl.image.ChooserModelImpl
import com.bytedance.ep.m_chooser.impl.image.ImagePreviewActivity
import com.bytedance.ep.m_chooser.impl.media.MediaUtils
import com.bytedance.ep.m_chooser.impl.view.PublishChooserActivity
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.ExecutorProvider
import com.ss.android.common.util.ConnectivityUtils
import com.ss.android.socialbase.permission.PermissionUtils
import io.flutter.plugin.common.PluginRegistry
import kotlin.jvm.JvmStatic

class ChooserService : IChooserService {

    companion object {
        const val TAG = "ChooserService"

        /**
         * selectPublishChooser always overwrites this listener, takePicture replaces it only with
         * a non-null callback, and previewImages clears it.
         */
        @JvmField
        var sCallback: ChooseFinishedListener? = null

        /**
         * Synchronized on the companion so that concurrent first calls create MediaManager only
         * once.
         */
        @Synchronized
        fun ensureInitialized() {
            if (MediaManager.getInstance() == null) {
                MediaManager.init(AppHolder.applicationContext, ExecutorProvider.ioExecutor)
            }
        }

        @JvmStatic
        @Synchronized
        fun checkMediaMangaerInit() {
            ensureInitialized()
        }
    }

    override fun previewVideo(activity: Activity, model: IChooserModel) {
    }

    override fun clearSelectState() {
        ensureInitialized()
        MediaManager.getInstance().clearSelected()
    }

    override fun closeMediaChooser() {
        PublishChooserActivity.finishCurrent()
    }

    override fun getTotalCount() = ChooserConfig.totalCount

    override fun getMinVideoDuration() = ChooserConfig.minVideoDuration

    override fun getMaxVideoDuration() = ChooserConfig.maxVideoDuration

    /**
     * Preloading is skipped without network or, outside scoped storage, without write permission.
     * MediaManager is still created in both cases.
     */
    override fun init(context: Context) {
        ensureInitialized()
        if (!ConnectivityUtils.isNetworkAvailable(context)) {
            return
        }

        val hasPermissions = MediaUtils.helper.isScopedStorage() ||
                PermissionUtils.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!hasPermissions) {
            return
        }

        val loadImageCount = ChooserTypes.getMediaType(4)
        val loadVideoCount = ChooserTypes.getMediaType(8)
        MediaManager.getInstance().loadMedia(
                MediaManager.getMediaTypeCount(),
                loadImageCount, loadVideoCount, true
        )
    }

    override fun refreshMedias() {
        ensureInitialized()
        // Passes -1 for both counts, where init passes the values from ChooserTypes.
        MediaManager.getInstance().loadMedia(MediaManager.getMediaTypeCount(), -1, -1, true)
    }

    /**
     * Reloads media, then returns models of the given type dated within the last time
     * milliseconds. Videos must also meet the duration and ratio limits.
     */
    override fun getRecentMedias(
        time: Long,
        type: Int,
        includeVideo: Boolean
    ): List<IChooserModel> {
        ensureInitialized()
        MediaManager.getInstance().loadMedia(MediaManager.getMediaTypeCount(), -1, -1, true)
        val mediaList = MediaManager.getInstance().getMediaList(type)
        val filterList = mutableListOf<MediaModel>()
        val curTimeInMillis = System.currentTimeMillis()

        var flag = false
        for (model in mediaList) {
            // date is multiplied by 1000, so it is read as seconds. With time = 86400000, an item
            // from two hours ago gives 7200000 and is kept. A future date gives a negative value
            // and is skipped.
            val value = curTimeInMillis - model.date * 1000
            if (value in 0L..time) {
                if (model.type == 1) {
                    if (model.duration !in getMinVideoDuration()..getMaxVideoDuration() ||
                            !ChooserConfig.isVideoScaleAllowed(model.width, model.height)
                    ) {
                        continue
                    }
                }
                filterList += model
                flag = true
            } else if (flag) {
                break
            }
        }
        return ChooserModelImpl.wrapper(filterList)
    }

    override fun selectPublishChooser(
        activity: Activity,
        chooserConfig: ChooserParams,
        map: Map<*, *>?
    ) {
        activity ?: return
        // The callback and limits are applied before the require check, so a config rejected there
        // still leaves both in place.
        sCallback = chooserConfig!!.callback
        if (map != null) {
            ChooserConfig.applyLimits(map)
        }
        // Throws IllegalArgumentException when defaultType is below 1, before anything is
        // launched.
        require(chooserConfig.defaultType >= 1) { "max select count illegal!" }
        PublishChooserActivity.launch(activity, chooserConfig)
    }

    override fun setLimit(limit: Map<*, *>) {
        ChooserConfig.applyLimits(limit)
    }

    override fun previewImages(activity: Activity, chooserModels: List<IChooserModel>, curPosition: Int) {
        sCallback = null
        ImagePreviewActivity.launch(activity, chooserModels, curPosition)
    }

    override fun takePicture(activity: Activity, chooserConfig: ChooserParams) {
        if (chooserConfig?.callback != null) {
            sCallback = chooserConfig.callback
        }
        PublishChooserActivity.launch(activity, chooserConfig)
    }

    override fun registerChooserPlugin(channel: PluginRegistry) {
        ChooserPlugin.register(channel, this)
    }
}
