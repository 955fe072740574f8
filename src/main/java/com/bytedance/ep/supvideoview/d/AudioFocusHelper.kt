package com.bytedance.ep.supvideoview.d

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import com.bytedance.ep.supvideoview.a.VideoViewHost

/**
 * Holds the music stream's audio focus for a video view; the view is told when another app takes
 * the focus for good.
 */
class AudioFocusHelper(private val host: VideoViewHost, context: Context) {

    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var hasFocus = false

    private val focusListener = AudioManager.OnAudioFocusChangeListener { change ->
        if (change == AudioManager.AUDIOFOCUS_LOSS) {
            hasFocus = false
            host.onAudioFocusLoss()
        }
    }

    /** The screen's volume keys then set the music volume. */
    fun setActivity(activity: Activity?) {
        activity?.volumeControlStream = AudioManager.STREAM_MUSIC
    }

    fun requestFocus(): Boolean {
        if (!hasFocus) {
            @Suppress("DEPRECATION")
            hasFocus = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
        return hasFocus
    }

    fun abandonFocus() {
        if (hasFocus) {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(focusListener)
            hasFocus = false
        }
    }
}
