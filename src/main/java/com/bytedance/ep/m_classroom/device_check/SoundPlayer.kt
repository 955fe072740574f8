/*
 * Plays one audio clip at a time through a single MediaPlayer that playSource replaces on every
 * call. The looping flag picks the source: either the bundled resource through MediaPlayer.create,
 * or a path handed to a fresh MediaPlayer that is prepared synchronously. The prepared flag is
 * cleared at the start of each playSource and set only once setup ends without an IOException.
 * That flag gates both the automatic start and isPlaying. Player errors and completions go through
 * static companion handlers to the optional listeners.
 */
package com.bytedance.ep.m_classroom.device_check

import android.content.Context
import android.media.MediaPlayer
import android.text.TextUtils
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.IOException

class SoundPlayer {
    private val context: Context
    private val completionListener: PlaybackCompletionListener?
    private val errorListener: PlaybackErrorListener?
    private val looping: Boolean
    /**
     * Each playSource call releases this player and creates a new one in its place.
     */
    private var player: MediaPlayer? = null
    private var prepared = false

    constructor(context: Context, completionListener: PlaybackCompletionListener?, errorListener: PlaybackErrorListener?, looping: Boolean) {
        this.context = context
        this.completionListener = completionListener
        this.errorListener = errorListener
        this.looping = looping
    }

    fun playSource(sourcePath: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(sourcePath), this, changeQuickRedirect, false, 7830).isSupported) {
            return
        }
        try {
            // The previous player is released before the field is overwritten, and its listeners
            // go with it.
            player?.release()
            prepared = false
            // When the flag is set the bundled audio resource is played and sourcePath is ignored
            if (looping) {
                // MediaPlayer.create returns an already prepared player, or null on failure, so
                // prepare is skipped on this path below.
                player = MediaPlayer.create(this.context, ClassroomResources.IntegerRes.device_check_audio)
            } else {
                player = MediaPlayer()
                // A null or empty path returns from inside the try. That leaves a new unprepared
                // player in place with prepared false, so nothing starts and isPlaying reports
                // false.
                if (TextUtils.isEmpty(sourcePath)) {
                    return
                }
                if (this.player != null) {
                    player!!.setDataSource(sourcePath)
                }
            }
            if (player != null) {
                player!!.setOnErrorListener(MediaPlayer.OnErrorListener { mediaPlayer, what, extra ->
                    onPlaybackError(this,
                        mediaPlayer,
                        what,
                        extra)
                })
            }
            if (player != null) {
                player!!.setOnCompletionListener(MediaPlayer.OnCompletionListener { mediaPlayer -> onPlaybackCompleted(this, mediaPlayer) })
            }
            if (!looping && player != null) {
                // prepare() blocks until the data source is ready and may throw the IOException
                // caught below.
                player!!.prepare()
            }
            // Also reached when create returned null; the null check before start then keeps start
            // from being called.
            prepared = true
        } catch (e: IOException) {
            e.printStackTrace()
            // The error listener hears about setup failures here, as well as playback errors
            // through onPlaybackError.
            errorListener?.onError()
        }
        // After an IOException, prepared is still false as it was reset at the start of this call.
        if (!prepared) {
            return
        }
        if (player != null) {
            player!!.start()
        }
    }

    /**
     * Does nothing unless a player exists and is playing, so a second call in a row has no effect.
     */
    fun pause() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7832).isSupported || player == null
            || !player!!.isPlaying()) {
            return
        }
        player!!.pause()
    }

    /**
     * Restarts the current player, for example after pause; before the first playSource the player
     * is null and this does nothing.
     */
    fun play() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7835).isSupported || player == null) {
            return
        }
        player!!.start()
    }

    fun isPlaying(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7836)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Needs both prepared and a non-null player; otherwise it returns false without asking
        // MediaPlayer.
        return if (prepared && player != null) player!!.isPlaying() else false
    }

    interface PlaybackCompletionListener {
        fun onCompleted()
    }

    interface PlaybackErrorListener {
        fun onError()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private fun onPlaybackCompleted(soundPlayer: SoundPlayer, mediaPlayer: MediaPlayer) {
            if (PatchProxy.proxy(arrayOf<Any?>(soundPlayer, mediaPlayer), null, changeQuickRedirect, true, 7833).isSupported) {
                return
            }
            if (soundPlayer.completionListener != null) {
                soundPlayer.completionListener.onCompleted()
            }
        }

        /**
         * Returns false, and under MediaPlayer's contract that makes the player call its
         * OnCompletionListener too. A playback error therefore reaches errorListener first and
         * then completionListener.
         */
        private fun onPlaybackError(soundPlayer: SoundPlayer, mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(soundPlayer, mediaPlayer, what, extra),
                null,
                changeQuickRedirect,
                true,
                7831)
            if (result.isSupported) {
                return result.result as Boolean
            }
            if (soundPlayer.errorListener != null) {
                soundPlayer.errorListener.onError()
            }
            return false
        }
    }
}
