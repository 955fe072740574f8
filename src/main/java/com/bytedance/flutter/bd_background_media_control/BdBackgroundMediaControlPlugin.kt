/*
 * Connects a Flutter method channel to a media-notification controller so the Dart side can drive
 * and hear from a playback notification. Calls from Dart arrive in onMethodCall and either start
 * or stop listening for notification actions or push play info. Notification actions come back
 * through MediaControlCallback, which invokes channel methods on the main thread. register builds
 * the channel and installs a single plugin instance as its handler. The action callback is
 * attached only when listening begins, so no actions reach Dart before that call.
 */
package com.bytedance.flutter.bd_background_media_control

import android.os.Handler
import android.os.Looper
import com.bytedance.bd.media_control.model.MediaPlayInfo
import com.bytedance.bd.media_control.notification.MediaNotificationsControl
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import kotlin.jvm.JvmStatic

class BdBackgroundMediaControlPlugin(private val registrar: PluginRegistry.Registrar, val channel: MethodChannel) : MethodChannel.MethodCallHandler {

  /**
   * Fetched from the controller's shared instance the first time any handler touches it, not at
   * construction.
   */
  private val notificationsControl: MediaNotificationsControl by lazy { MediaNotificationsControl.Companion.getInstance() }
  /**
   * One callback object per plugin, re-attached on every begin call rather than rebuilt.
   */
  private val mediaControlActionCallBack: MediaControlCallback = MediaControlCallback(this)

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when {
      call.method == "begin_listening_media_control_event" -> {
        // The callback is set before listening starts so that an action arriving immediately still
        // has a receiver.
        notificationsControl.setActionCallback(mediaControlActionCallBack)
        notificationsControl.startListening(registrar.activity())
        result.success(true)
      }
      call.method == "end_listening_media_control_event" -> {
        notificationsControl.stopListening()
        result.success(true)
      }
      call.method == "update_play_info" -> {
        updateNowPlayingInfo(call, result)
      }
      call.method == "reset_play_info" -> {
        updateNowPlayingInfo(call, result, true)
      }
      else -> result.notImplemented()
    }
  }

  private fun updateNowPlayingInfo(call: MethodCall, result: MethodChannel.Result, forceUpdate: Boolean = false) {
    // Any argument that is not a map, including null, ends in the error reply below and nothing is
    // sent to the controller.
    val map = call.arguments as? Map<String, Any>
    if (map == null) {
      result.error("", "参数错误", null)
      return
    }

    // Each value is read with a safe cast, so a missing key or a value of another type becomes
    // null instead of throwing.
    val title = map["title"] as? String
    val cover = map["cover"] as? String
    val isPlaying = map["current_play_state"] as? Boolean
    val playPauseEnable = map["play_pause_enable"] as? Boolean
    val albumTitle = map["album_title"] as? String
    val duration = map["duration"] as? Long
    val currentTime = map["current_time"] as? Long
    val rate = map["rate"] as? Double
    val nextEnable = map["next_enable"] as? Boolean
    val previousEnable = map["previous_enable"] as? Boolean
    val seekEnable = map["seek_enable"] as? Boolean

    val playInfo = MediaPlayInfo()
    // A missing title or cover is sent as an empty string.
    playInfo.setTitle(title ?: "")
    playInfo.setCover(cover ?: "")
    // play state: -3 when not given, -1 when playing, -2 otherwise
    when {
      isPlaying == null -> playInfo.setPlayState(-3)
      isPlaying.equals(true) -> playInfo.setPlayState(-1)
      else -> playInfo.setPlayState(-2)
    }
    // When Dart omits the flag, the play/pause control stays enabled.
    playInfo.setPlayPauseEnable(playPauseEnable ?: true)
    // forceUpdate defaults to false for update_play_info; reset_play_info passes true to force
    // the refresh.
    notificationsControl.updatePlayInfo(playInfo, forceUpdate)
    result.success(true)
  }

  /**
   * Runs the block at once when already on the main looper, otherwise posts it there. The block's
   * return value is discarded either way.
   */
  fun <T> runOnUiThread(block: () -> T) {
    if (Looper.getMainLooper() != Looper.myLooper()) {
      Handler(Looper.getMainLooper()).post { block() }
    } else {
      block()
    }
  }

  companion object {
    @JvmStatic
    fun registerWith(registrar: PluginRegistry.Registrar) {
      // Delegates to register, so both entry points build the channel the same way.
      com.bytedance.flutter.bd_background_media_control.BdBackgroundMediaControlPlugin.Companion.register(
          registrar)
    }

    @JvmStatic
    fun register(registrar: PluginRegistry.Registrar) {
      // This channel name must match the one used on the Dart side, or calls in both directions go
      // unanswered.
      val channel = MethodChannel(registrar.messenger(), "bytedance.com/background_media_control")
      channel.setMethodCallHandler(com.bytedance.flutter.bd_background_media_control.BdBackgroundMediaControlPlugin(registrar, channel))
    }
  }
}
