/*
 * Keeps per-device danmaku preferences in a key-value store named by DANMAKU_LOCAL_CONFIG. Each
 * setter writes one key that a paired getter reads back, often under a differently named member.
 * Every proxied method first asks PatchProxy, and when the proxy reports isSupported its result is
 * returned instead of running the body. Visibility combines an experiment flag with a stored
 * enable switch: setLoading writes that switch, and isDanmakuShowing may turn it back on after a
 * long enough disable. buildPlayParams and getDanmakuApi build objects for the danmaku layer from
 * the video entity, the player and a new DanmakuSupportImpl.
 */
package com.bytedance.ep.m_video_lesson.video.danmaku

import android.app.Activity
import android.content.Context
import com.bytedance.dataplatform.experiment.DataPlatformExperiments.isDanmakuEnabled
import com.bytedance.ep.danmaku.api.DanmakuHost
import com.bytedance.ep.danmaku.api.DanmakuPlayParams
import com.bytedance.ep.danmaku.config.Settings2
import com.bytedance.ep.m_video.common.VideoEntity
import com.bytedance.ep.m_video_lesson.video.layer.danmaku.DanmakuController
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.putValue
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.entity.PlayConfig

class DanmakuLayerConfig(private val activity: Activity) : DanmakuController {

    /**
     * Returns the stored enable flag, which defaults to true when it was never written. When the
     * flag is false, the time since the last disable decides whether to re-enable. For example,
     * disabled at T and checked at T+49h gives 49h >= 48h, so with an auto-open count of 0 the
     * count becomes 1, setLoading(true) stores enable=true and true is returned. Once the count
     * reaches 3 the flag stays false. Because the enable key is rewritten, later calls return true
     * straight from storage.
     */
    override fun isDanmakuShowing(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21110)
        if (result.isSupported) {
            return result.result as Boolean
        }
        var enable = getValue(DANMAKU_LOCAL_ENABLE, true, DANMAKU_LOCAL_CONFIG)
        if (!enable) {
            // -1 means no disable time was recorded, so a flag stored false with no recorded time
            // passes the threshold on its first check.
            val lastDisableTime = getValue(DANMAKU_DISABLE_TIME, -1L, DANMAKU_LOCAL_CONFIG)
            AppLogger.debug("DanmakuLayerConfig", "lastDisableTime $lastDisableTime")
            // The local test channel shortens the wait to 30 000 ms; otherwise 48 h is 172 800 000
            // ms.
            val disableTime = if (ChannelUtil.isLocalTest()) 30 * 1000L else (48 * 60 * 60 * 1000L)
            val isLongerThan48H = System.currentTimeMillis() - lastDisableTime >= disableTime
            AppLogger.debug("DanmakuLayerConfig", "lastDisableTime $lastDisableTime disableTime $disableTime current ${System.currentTimeMillis()} isLongerThan48H $isLongerThan48H")
            // Danmaku that has been off long enough is switched back on, at most three times
            if (isLongerThan48H) {
                val autoOpenTime = getValue(DANMAKU_AUTO_OPEN_TIME, 0, DANMAKU_LOCAL_CONFIG)
                AppLogger.debug("DanmakuLayerConfig", "autoOpenTime $autoOpenTime")
                if (autoOpenTime < 3) {
                    // The count is stored before enabling, so each automatic re-open uses up one
                    // of the three even if the user disables again later.
                    putValue(autoOpenTime + 1, DANMAKU_AUTO_OPEN_TIME, DANMAKU_LOCAL_CONFIG)
                    // setLoading(true) writes enable=true but leaves DANMAKU_DISABLE_TIME
                    // unchanged.
                    setLoading(true)
                    enable = true
                }
            }
        }
        return enable
    }

    /**
     * Stores the progress under the alpha key, which getVisibleCount and getDanmakuSpeed both read
     * back with a default of 80.
     */
    override fun onVideoProgress(progress: Int) {
        if (PatchProxy.proxy(arrayOf(progress), this, changeQuickRedirect, false, 21105).isSupported) {
            return
        }
        putValue(progress, DANMAKU_LOCAL_ALPHA, DANMAKU_LOCAL_CONFIG)
    }

    /**
     * playEntity is not consulted; the value comes only from the alpha key.
     */
    override fun getVisibleCount(playEntity: PlayConfig?): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(playEntity), this, changeQuickRedirect, false, 21127)
        if (result.isSupported) {
            return result.result as Int
        }
        return getValue(DANMAKU_LOCAL_ALPHA, 80, DANMAKU_LOCAL_CONFIG)
    }

    /**
     * A null video entity yields 0 for the group id, danmaku count, lesson id and course id, and a
     * null player gives fullscreen false.
     */
    override fun buildPlayParams(inquirer: VideoPlayer?, context: Context, videoEntity: VideoEntity?, playEntity: PlayConfig?): DanmakuPlayParams {
        val result = PatchProxy.proxy(arrayOf<Any?>(inquirer, context, videoEntity, playEntity), this, changeQuickRedirect, false, 21124)
        if (result.isSupported) {
            return result.result as DanmakuPlayParams
        }
        return DanmakuPlayParams(videoEntity?.groupId ?: 0, inquirer?.isFullScreen() == true, videoEntity?.danmakuCount
            ?: 0, videoEntity?.lessonId ?: 0, videoEntity?.courseId ?: 0)
    }

    /**
     * Writes the enable flag that isDanmakuShowing reads. Turning danmaku off also stamps the
     * current time, which starts the 48-hour (or 30-second) wait before an automatic re-open.
     */
    override fun setLoading(loading: Boolean) {
        if (PatchProxy.proxy(arrayOf(loading), this, changeQuickRedirect, false, 21115).isSupported) {
            return
        }
        putValue(loading, DANMAKU_LOCAL_ENABLE, DANMAKU_LOCAL_CONFIG)
        if (!loading) {
            putValue(System.currentTimeMillis(), DANMAKU_DISABLE_TIME, DANMAKU_LOCAL_CONFIG)
        }
    }

    /**
     * Stored under the display-area key, which getDanmakuLineCount reads with a default of 10.
     */
    override fun setDanmakuOpacity(opacity: Int) {
        if (PatchProxy.proxy(arrayOf(opacity), this, changeQuickRedirect, false, 21118).isSupported) {
            return
        }
        putValue(opacity, DANMAKU_LOCAL_DISPLAY_AREA, DANMAKU_LOCAL_CONFIG)
    }

    /**
     * Stored under the avatar key, which isDanmakuReleased reads back with a default of false.
     */
    override fun setDanmakuPlaying(lock: Boolean) {
        if (PatchProxy.proxy(arrayOf(lock), this, changeQuickRedirect, false, 21125).isSupported) {
            return
        }
        putValue(lock, DANMAKU_LOCAL_AVATAR_ENABLE, DANMAKU_LOCAL_CONFIG)
    }

    /**
     * Stored under the speed key, which getDanmakuDuration reads with a default of 10;
     * getDanmakuSpeed reads the alpha key instead.
     */
    override fun setDanmakuSpeed(speed: Int) {
        if (PatchProxy.proxy(arrayOf(speed), this, changeQuickRedirect, false, 21112).isSupported) {
            return
        }
        putValue(speed, DANMAKU_LOCAL_SPEED, DANMAKU_LOCAL_CONFIG)
    }

    /**
     * Returns a new default Settings2 on each call; none of the stored keys are copied into it.
     */
    override fun getDanmakuConfig(): Settings2 {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21128)
        if (result.isSupported) {
            return result.result as Settings2
        }
        return Settings2()
    }

    override fun getDanmakuLineCount(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21123)
        if (result.isSupported) {
            return result.result as Int
        }
        return getValue(DANMAKU_LOCAL_DISPLAY_AREA, 10, DANMAKU_LOCAL_CONFIG)
    }

    /**
     * There is no PatchProxy call here, so the result is always false.
     */
    override fun isDanmakuPaused(): Boolean {
        return false
    }

    /**
     * Reads the bottom key written by setDanmakuEnabled, with a default of false.
     */
    override fun isDanmakuLocked(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21120)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return getValue(DANMAKU_LOCAL_BOTTOM_ENABLE, false, DANMAKU_LOCAL_CONFIG)
    }

    override fun isDanmakuFiltered(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21108)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Reads the top key, which setDanmakuCompact writes.
        return getValue(DANMAKU_LOCAL_TOP_ENABLE, false, DANMAKU_LOCAL_CONFIG)
    }

    override fun setDanmakuMuted(mute: Boolean) {
        if (PatchProxy.proxy(arrayOf(mute), this, changeQuickRedirect, false, 21126).isSupported) {
            return
        }
        // Writes the color key, which isFullscreenDanmaku reads back.
        putValue(mute, DANMAKU_LOCAL_COLOR_ENABLE, DANMAKU_LOCAL_CONFIG)
    }

    /**
     * Reads the text-size key written by setDanmakuTopMargin, with a default of 10.
     */
    override fun getDanmakuOpacity(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21116)
        if (result.isSupported) {
            return result.result as Int
        }
        return getValue(DANMAKU_LOCAL_TEXT_SIZE, 10, DANMAKU_LOCAL_CONFIG)
    }

    override fun setDanmakuEnabled(enable: Boolean) {
        if (PatchProxy.proxy(arrayOf(enable), this, changeQuickRedirect, false, 21111).isSupported) {
            return
        }
        putValue(enable, DANMAKU_LOCAL_BOTTOM_ENABLE, DANMAKU_LOCAL_CONFIG)
    }

    override fun setDanmakuCompact(top: Boolean) {
        if (PatchProxy.proxy(arrayOf(top), this, changeQuickRedirect, false, 21104).isSupported) {
            return
        }
        putValue(top, DANMAKU_LOCAL_TOP_ENABLE, DANMAKU_LOCAL_CONFIG)
    }

    override fun setDanmakuTopMargin(margin: Int) {
        if (PatchProxy.proxy(arrayOf(margin), this, changeQuickRedirect, false, 21119).isSupported) {
            return
        }
        putValue(margin, DANMAKU_LOCAL_TEXT_SIZE, DANMAKU_LOCAL_CONFIG)
    }

    /**
     * Reads the alpha key, the same value that onVideoProgress writes and getVisibleCount returns.
     */
    override fun getDanmakuSpeed(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21107)
        if (result.isSupported) {
            return result.result as Int
        }
        return getValue(DANMAKU_LOCAL_ALPHA, 80, DANMAKU_LOCAL_CONFIG)
    }

    /**
     * Depends only on the experiment flag isDanmakuEnabled(true); params is not consulted.
     */
    override fun shouldShowDanmaku(params: PlayConfig?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 21122)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return isDanmakuEnabled(true)
    }

    /**
     * The && short-circuits, so isDanmakuShowing, with its possible writes of the auto-open count
     * and enable flag, runs only when the experiment flag allows danmaku.
     */
    override fun canShow(context: Context, playEntity: PlayConfig?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(context, playEntity), this, changeQuickRedirect, false, 21114)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return shouldShowDanmaku(playEntity) && isDanmakuShowing()
    }

    /**
     * Apart from the PatchProxy check, the body does nothing.
     */
    override fun bindPlayer(playEntity: PlayConfig?, inquirer: VideoPlayer?) {
        if (PatchProxy.proxy(arrayOf<Any?>(playEntity, inquirer), this, changeQuickRedirect, false, 21106).isSupported) {
            return
        }
    }

    override fun isDanmakuReleased(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21109)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return getValue(DANMAKU_LOCAL_AVATAR_ENABLE, false, DANMAKU_LOCAL_CONFIG)
    }

    override fun isDanmakuAttached(): Boolean {
        return false
    }

    /**
     * Each call returns a new DanmakuSupportImpl instance.
     */
    override fun getDanmakuApi(): DanmakuHost {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21117)
        if (result.isSupported) {
            return result.result as DanmakuHost
        }
        return DanmakuSupportImpl()
    }

    override fun getDanmakuDuration(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21121)
        if (result.isSupported) {
            return result.result as Int
        }
        return getValue(DANMAKU_LOCAL_SPEED, 10, DANMAKU_LOCAL_CONFIG)
    }

    override fun isFullscreenDanmaku(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21129)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Returns false when the color key was never written.
        return getValue(DANMAKU_LOCAL_COLOR_ENABLE, false, DANMAKU_LOCAL_CONFIG)
    }

    override fun isDanmakuReady(playEntity: PlayConfig?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(playEntity), this, changeQuickRedirect, false, 21113)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Returns false unless PatchProxy supplies a result.
        return false
    }

    companion object {
        /**
         * Passed to each PatchProxy.proxy call in this class; it starts as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Names the store that holds every key below; all reads and writes in this class go
         * through it.
         */
        private const val DANMAKU_LOCAL_CONFIG = "danmaku_local_config"
        private const val DANMAKU_LOCAL_ENABLE = "danmaku_local_enable"
        private const val DANMAKU_DISABLE_TIME = "danmaku_local_disable_time"
        /**
         * Counts automatic re-opens; isDanmakuShowing stops re-enabling once this reaches 3, and
         * nothing in this class resets it.
         */
        private const val DANMAKU_AUTO_OPEN_TIME = "danmaku_local_auto_open_time"
        private const val DANMAKU_LOCAL_ALPHA = "danmaku_local_alpha"
        private const val DANMAKU_LOCAL_TEXT_SIZE = "danmaku_local_text_size"
        private const val DANMAKU_LOCAL_SPEED = "danmaku_local_speed"
        private const val DANMAKU_LOCAL_DISPLAY_AREA = "danmaku_local_display_area"
        private const val DANMAKU_LOCAL_COLOR_ENABLE = "danmaku_local_color_enable"
        private const val DANMAKU_LOCAL_AVATAR_ENABLE = "danmaku_local_avatar_enable"
        private const val DANMAKU_LOCAL_TOP_ENABLE = "danmaku_local_top_enable"
        private const val DANMAKU_LOCAL_BOTTOM_ENABLE = "danmaku_local_bottom_enable"
    }
}
