/*
 * Reads the music stream volume from the system AudioManager and expresses it as a fraction of the
 * stream's maximum. When the service is not an AudioManager, it falls back to -1 for the volume
 * and 15 for the maximum.
 */
package com.bytedance.ep.m_video_lesson.video.layer.util

import android.content.Context
import android.media.AudioManager
import kotlin.jvm.JvmStatic

class AudioVolumeHelper {

    companion object {
        /**
         * 获取多媒体音量
         */
        @JvmStatic
        fun getMusicVolume(context: Context): Int {
            return (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.getStreamVolume(
                AudioManager.STREAM_MUSIC) ?: -1
        }

        /**
         * 获取最大多媒体音量
         */
        @JvmStatic
        fun getMaxMusicVolume(context: Context): Int {
            return (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC) ?: 15
        }

        /**
         * 获取音量百分比
         */
        @JvmStatic
        fun getVolumeRatio(context: Context): Float {
            // For example, volume 6 of max 15 gives 0.4. A missing service gives -1/15, about
            // -0.067. A max of 0 gives NaN or Infinity through float division.
            return getMusicVolume(context) / getMaxMusicVolume(context).toFloat()
        }
    }

}
