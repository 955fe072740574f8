/*
 * Relays the play, pause and dismiss actions from the notification to Dart by invoking channel
 * methods of those names with no arguments, always through the plugin's main-thread helper.
 */
package com.bytedance.flutter.bd_background_media_control

import com.bytedance.bd.media_control.notification.callback.MediaControlActionCallback

class MediaControlCallback(private val plugin: BdBackgroundMediaControlPlugin) : MediaControlActionCallback {

  override fun onPlay() {
    plugin.runOnUiThread { plugin.channel.invokeMethod("play", null) }
  }

  override fun onPause() {
    plugin.runOnUiThread { plugin.channel.invokeMethod("pause", null) }
  }

  override fun onDismiss() {
    plugin.runOnUiThread { plugin.channel.invokeMethod("dismiss", null) }
  }
}
