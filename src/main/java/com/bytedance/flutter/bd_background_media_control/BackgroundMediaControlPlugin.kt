/*
 * Connects a Flutter method channel to a background audio media session. Dart calls create, show,
 * hide, update and release a single BackgroundAudioManager2 held in session, and that session's
 * media button callbacks are sent back over the same channel. update_play_info maps an argument
 * map onto session.update and then requests the cover image. A cover result is applied only while
 * its URL is still the latest request, and a failed load falls back to the bundled cover drawable.
 * begin_listening_media_control_event must come first, because every other call goes through a
 * safe call on session and does nothing while it is null.
 */
package com.bytedance.flutter.bd_background_media_control

import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import com.bytedance.flutter.res.Res
import com.bytedance.ies.ugc.aweme.classroom.background.audio.BackgroundAudioConfig
import com.bytedance.ies.ugc.aweme.classroom.background.audio.BackgroundAudioManager2
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

/** BdBackgroundMediaControlPlugin */
class BackgroundMediaControlPlugin(private val registrar: PluginRegistry.Registrar, private val channel: MethodChannel) :
        MethodChannel.MethodCallHandler {

    /**
     * Null until begin_listening_media_control_event runs, and null again after
     * end_listening_media_control_event, so show, hide and update calls in between are silently
     * ignored.
     */
    private var session: BackgroundAudioManager2? = null

    /**
     * Latest cover URL passed to update_play_info, possibly null, which lets a slow load for an
     * older cover be dropped. Example: cover A is requested, then cover B; if A finishes last,
     * requestedCover is B and A's bitmap is ignored.
     */
    private var requestedCover: String? = null

    /**
     * Media session callbacks may arrive off the main thread, but MethodChannel.invokeMethod must
     * run on the platform main thread, so every forward goes through runOnMainThread.
     */
    private val sessionCallback = object : MediaSessionCompat.Callback() {
        override fun onPlay() {
            runOnMainThread {
                channel.invokeMethod("play", null)
            }
        }

        override fun onPause() {
            runOnMainThread {
                channel.invokeMethod("pause", null)
            }
        }

        override fun onSkipToNext() {
            super.onSkipToNext()
            runOnMainThread {
                channel.invokeMethod("next", null)
            }
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
            runOnMainThread {
                // Skip to previous reaches Dart under the name "preview", so the Dart handler must
                // match that exact string.
                channel.invokeMethod("preview", null)
            }
        }

        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            runOnMainThread {
                channel.invokeMethod("seekTo", pos)
            }
        }
    }

    /**
     * Fallback used when a cover load fails: it decodes the bundled cover drawable through the
     * current activity, so it needs an activity to be attached.
     */
    private fun refreshCover() {
        val bitmap = ImageLoader.toBitmap(registrar.activity().getDrawable(Res.Ids.coverDrawable))
        session?.update(cover = bitmap)
    }

    companion object {
        /** Plugin registration.  */
        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            val channel = MethodChannel(registrar.messenger(), "bytedance.com/background_media_control")
            channel.setMethodCallHandler(BackgroundMediaControlPlugin(registrar, channel))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "begin_listening_media_control_event") {
            // A repeated begin call keeps the existing session, so start and setCallback run only
            // once per session, and the config points the notification at the current activity's
            // class.
            if (null == session) {
                val clazz = registrar.activity().javaClass
                val audioConfigOptions = BackgroundAudioConfig.AudioConfigOptions(smallIcon = Res.Ids.smallIcon, coverIcon = Res.Ids.coverDrawable)
                val config = BackgroundAudioConfig(clazz, enableMediaSession = true, options = audioConfigOptions)
                session = BackgroundAudioManager2(registrar.activity(), config)
                session?.start()
                session?.setCallback(sessionCallback)
            }
            result.success(true)
        } else if (call.method == "show_media_control") {
            session?.show()
            result.success(true)
        } else if (call.method == "hide_media_control") {
            session?.hide()
            result.success(true)
        } else if (call.method == "end_listening_media_control_event") {
            // Releasing the session and clearing the field lets a later begin call build a fresh
            // session.
            session?.release()
            session = null
            result.success(true)
        } else if (call.method == "update_play_info") {
            handlePlayInfo(call, result)
        } else {
            result.notImplemented()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun handlePlayInfo(call: MethodCall, result: MethodChannel.Result, flag: Boolean = false) {
        // Arguments that are not a map fail with an empty error code. Inside the map every key is
        // optional, and a value of the wrong type reads as null.
        val arguments = call.arguments as? Map<String, Any?>
        if (arguments == null) {
            result.error("", "参数错误", null)
            return
        }
        val songId = arguments["session_id"] as? String
        val songName = arguments["title"] as? String
        val cover = arguments["cover"] as? String
        val currentPlayState = arguments["current_play_state"] as? Boolean
        val isCanPlayOrPause = arguments["play_pause_enable"] as? Boolean
        // The values must arrive as Double. A Dart int decodes as Integer or Long, fails this cast
        // and ends up as 0. A fractional value is truncated later, so 12.9 becomes 12.
        val totalDuration = (arguments["duration"] as? Double)
        val curPlayPos = (arguments["current_time"] as? Double)
        val speed = (arguments["rate"] as? Double)
        val isCanNext = arguments["next_enable"] as? Boolean
        val isCanPrevious = arguments["previous_enable"] as? Boolean
        val isCanSeek = arguments["seek_enable"] as? Boolean

        // Three states: true means playing, false means paused, and a missing or non-boolean value
        // means none.
        val playState = if (currentPlayState == true) {
            PlaybackStateCompat.STATE_PLAYING
        } else if (currentPlayState == null) {
            PlaybackStateCompat.STATE_NONE
        } else {
            PlaybackStateCompat.STATE_PAUSED
        }

        // Defaults differ by field. Play/pause stays enabled unless it is explicitly false, while
        // previous, next and seek are enabled only when explicitly true. A missing position or
        // duration becomes 0, and a missing rate stays null.
        session?.update(
                sessionId = songId,
                title = songName,
                playState = playState,
                position = curPlayPos?.toLong() ?: 0L,
                duration = totalDuration?.toLong() ?: 0L,
                rate = speed?.toFloat(),
                playPauseEnable = isCanPlayOrPause != false,
                previousEnable = isCanPrevious == true,
                nextEnable = isCanNext == true,
                seekEnable = isCanSeek == true
        )
        // This is set even when cover is null or empty, which invalidates any load still in flight
        // without starting a new one.
        requestedCover = cover
        if (!cover.isNullOrEmpty()) {
            ImageLoader.load(Uri.parse(cover), -1, -1, callback = CoverLoadCallback(cover, this@BackgroundMediaControlPlugin))
        }
        result.success(true)
    }

    /**
     * Runs the block inline when already on the main looper and posts it otherwise. Its return
     * value is discarded either way.
     */
    private fun <T> runOnMainThread(block: () -> T) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler(Looper.getMainLooper()).post {
                block()
            }
        } else {
            block()
        }
    }

    /**
     * Holds the plugin so a load or failure for the most recently requested cover updates whatever
     * session exists at that moment, which is nothing once it has been released.
     */
    class CoverLoadCallback(private val cover: String, private val plugin: BackgroundMediaControlPlugin) : ImageLoader.LoadCallback {

        override fun onLoaded(bitmap: Bitmap) {
            // This compares strings by value, so if the same URL is requested twice, either load's
            // result is applied.
            if (plugin.requestedCover != cover) return
            Log.d("BdBackgroundMediaControlPlugin", "更新封面图成功：${cover}")
            plugin.session?.update(cover = bitmap)
        }

        override fun onFailure(e: Throwable?) {
            if (plugin.requestedCover != cover) return
            Log.e("BdBackgroundMediaControlPlugin", "更新封面图失败：${e?.message}")
            plugin.refreshCover()
        }

    }
}
