/*
 * Implements the chooser service on top of the MediaManager singleton. Every method that uses
 * MediaManager first calls ensureMediaManager, which initialises it once with the app context and
 * the shared executor. Chooser screens open through PublishChooserActivity and
 * ImagePreviewActivity. The caller's ChooserCallback sits in the static sCallback:
 * selectPublishChooser sets it and previewImages clears it. getRecentMedias reloads the media list
 * and then keeps the newest entries that pass an age check and, for type 1 entries, the video
 * duration and size limits from ChooserConstants.
 */
package com.evsaria.android.m_chooser

import android.app.Activity
import android.content.Context

import com.ss.android.agilelogger.utils.ProcessUtils
import com.ss.android.socialbase.mediamanager.MediaManager
import com.ss.android.socialbase.mediamanager.MediaModel
import com.evsaria.android.i_chooser.ChooserCallback
import com.evsaria.android.i_chooser.ChooserOptions
import com.evsaria.android.i_chooser.IChooserModel
import com.evsaria.android.i_chooser.IChooserService
import com.evsaria.android.m_chooser.impl.image.ChooserModelImpl
import com.evsaria.android.m_chooser.impl.image.ImagePreviewActivity
import com.evsaria.android.m_chooser.impl.view.PublishChooserActivity
import com.evsaria.android.m_chooser.plugin.PluginRegistrar
import com.evsaria.android.utils.ContextHolder
import com.evsaria.android.utils.ThreadPoolProvider

import io.flutter.plugin.common.l

class ChooserService : IChooserService {
    companion object {
        const val TAG = "ChooserService"
        @JvmField
        var sCallback: ChooserCallback? = null

        /**
         * Static entry point for Java callers; it only delegates to ensureMediaManager.
         */
        @JvmStatic
        @Synchronized
        fun checkMediaMangaerInit() {
            ensureMediaManager()
        }

        @Synchronized
        fun ensureMediaManager() {
            // The check and the init run under the lock, so concurrent first calls initialise
            // MediaManager once.
            if (MediaManager.getInstance() == null) {
                MediaManager.init(ContextHolder.instance.getContext(), ThreadPoolProvider.instance.getExecutor())
            }
        }
    }

    override fun selectPublishChooser(activity: Activity?, options: ChooserOptions?) {
        // A null activity makes the whole call a no-op, so neither the callback nor the count is
        // checked.
        activity?.let {
            // options must be non-null here. The callback is stored before validation, so it stays
            // set even when the count check throws.
            sCallback = options!!.getCallback();

            // A max count of 0 or below throws; 1 or more opens the chooser.
            if (options.getMaxSelectCount() < 1) {
                throw IllegalArgumentException("max select count illegal!");
            }
            PublishChooserActivity.start(activity, options)
        }
    }

    override fun previewImages(activity: Activity?, list: List<IChooserModel>?, position: Int) {
        sCallback = null;
        ImagePreviewActivity.open(activity, list, position);
    }
    override fun takePicture(activity: Activity?, options: ChooserOptions?) {
        PublishChooserActivity.start(activity, options);
    }
    override fun previewVideo(activity: Activity?, model: IChooserModel?) {
    }

    override fun registerChooserPlugin(registrar: l) {
        PluginRegistrar.register(registrar, this);
    }

    override fun closeMediaChooser() {
        PublishChooserActivity.finishCurrent();
    }

    override fun clearSelectState() {
        ensureMediaManager()
        MediaManager.getInstance().clearSelection()
    }

    override fun getMaxVideoDuration() = ChooserConstants.VideoLimits.maxDuration()

    override fun getMinVideoDuration() = ChooserConstants.VideoLimits.minDuration()

    override fun getRecentMedias(maxAge: Long, count: Int, needRefresh: Boolean): MutableList<IChooserModel> {
        ensureMediaManager()
        // Reloads with -1 for both spacing arguments, the same call refreshMedias makes, before
        // asking for count items.
        MediaManager.getInstance().loadMedias(MediaManager.getDefaultMediaType(), -1, -1, true)
        val recentMedias = MediaManager.getInstance().getMedias(count)
        val result = mutableListOf<MediaModel>()
        val now = System.currentTimeMillis()
        var found = false
        for (it in recentMedias) {
            // getDate is scaled by 1000 to compare with milliseconds. For example, a date 90 s old
            // gives pastTime 90000, which is kept when maxAge is 120000. Dates in the future give
            // a negative age and also fall outside the range.
            val pastTime = now - it.getDate() * 1000
            if (pastTime !in 0..maxAge) {
                // once matching medias were collected, the first one outside the age limit ends the scan
                if (found) break
                continue
            }

            // Type 1 entries are checked against the video limits. A failing one is skipped
            // without setting found, so it never ends the scan.
            if (it.getType() == 1) {
                val minVideoDuration = ChooserConstants.VideoLimits.minDuration()
                val maxVideoDuration = ChooserConstants.VideoLimits.maxDuration()
                if (it.getDuration() !in minVideoDuration..maxVideoDuration
                        || !ChooserConstants.VideoLimits.isSizeSupported(it.getWidth(), it.getHeight())) {
                    continue
                }
            }

            result.add(it)
            // found turns true only after an item is kept, so too-old items before the first match
            // are skipped instead of stopping the loop.
            found = true
        }

        return ChooserModelImpl.wrapper(result)
    }

    override fun init(context: Context) {
        ensureMediaManager()
        // Only the main process preloads media with the 4 dp and 8 dp values; other processes only
        // get MediaManager initialised.
        if (ProcessUtils.isMainProcess(context)) {
            val padding = ChooserUtils.dp(4); // 4 dp
            val topOffset = ChooserUtils.dp(8) //8dp
            MediaManager.getInstance().loadMedias(MediaManager.getDefaultMediaType(), padding, topOffset, true)
        }
    }

    override fun refreshMedias() {
        ensureMediaManager()
        MediaManager.getInstance().loadMedias(MediaManager.getDefaultMediaType(), -1, -1, true)
    }
}
