/*
 * Wraps one lazily created MediaSessionCompat so callers can publish track metadata and playback
 * state and hand out its session token. Metadata and playback state each build up in a builder
 * kept across calls, so each update changes only the fields passed as non-null and keeps the rest.
 * updatePlaybackState reads the controller's current state to fill gaps, turns the enable flags
 * into an action bitmask through computeActions, and sets the session's active flag from the
 * state. release deactivates the session, detaches its callback and releases it, and nothing here
 * creates a new session afterwards.
 */
package com.bytedance.ies.ugc.aweme.classroom.background.audio

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

class AudioMediaSession constructor(val context: Context) {
    /**
     * Created on first access, including from sessionToken or release(), so calling release() on
     * an unused instance creates a session only to release it.
     */
    val mediaSession: MediaSessionCompat by lazy {
        MediaSessionCompat(context, "BackAudioMediaSession").apply {
            setFlags(3)
        }
    }

    val sessionToken: MediaSessionCompat.Token
        get() = mediaSession.sessionToken

    fun release() {
        mediaSession.isActive = false
        mediaSession.setCallback(null)
        mediaSession.release()
    }

    fun setCallback(callback: MediaSessionCompat.Callback?, handler: Handler?) {
        mediaSession.setCallback(callback, handler)
    }

    /**
     * These builders live as long as this object, so values set in earlier updates persist; a
     * field can be overwritten through these methods but never cleared.
     */
    private val metadataBuilder: MediaMetadataCompat.Builder by lazy { MediaMetadataCompat.Builder() }
    private val playbackBuilder: PlaybackStateCompat.Builder by lazy { PlaybackStateCompat.Builder() }

    /**
     * Null arguments leave the earlier value in place: after an update with id "a" and duration
     * 3000, updateMetadata(null, "B", null, null) publishes id "a", title "B" and duration 3000.
     */
    fun updateMetadata(id: String?, title: String?, duration: Long?, albumCover: Bitmap?) {
        if (id != null) metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
        if (title != null) metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        if (duration != null) metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
        if (albumCover != null) metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, albumCover)
        mediaSession.setMetadata(metadataBuilder.build())
    }

    fun updatePlaybackState(
        state: Int?,
        position: Long?,
        speed: Float?,
        playPauseEnabled: Boolean?,
        previousEnabled: Boolean?,
        nextEnabled: Boolean?,
        seekEnabled: Boolean?
    ) {
        val mediaController = mediaSession.controller
        // Falls back to the builder's own output when the controller has no state yet, as before
        // the first setPlaybackState.
        val prev = mediaController.playbackState ?: playbackBuilder.build()

        // State, position and speed are written together, stamped with the current elapsed
        // realtime; passing only position 5000 keeps prev.state and prev.playbackSpeed.
        if (state != null || position != null || speed != null) {
            playbackBuilder.setState(
                    state ?: prev.state,
                    position ?: prev.position,
                    speed ?: prev.playbackSpeed,
                    SystemClock.elapsedRealtime()
            )
        }
        // A state change alone also recomputes the actions, reading each missing flag back from
        // the previous mask; either PLAY or PAUSE on its own counts as play/pause enabled.
        if (state != null || previousEnabled != null || nextEnabled != null || playPauseEnabled != null || seekEnabled != null) {
            val playPause = playPauseEnabled ?: ((prev.actions and
                    (PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY)) != 0L)
            val previous = previousEnabled
                    ?: ((prev.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0L)
            val next = nextEnabled ?: ((prev.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0L)
            val seek = seekEnabled ?: ((prev.actions and PlaybackStateCompat.ACTION_SEEK_TO) != 0L)
            playbackBuilder.setActions(computeActions(playPause, previous, next, seek))
        }
        mediaSession.setPlaybackState(playbackBuilder.build())
        // Only an explicit state changes activity: STOPPED or ERROR deactivates the session, and
        // any other state activates it.
        if (state != null) mediaSession.isActive = (!(state == PlaybackStateCompat.STATE_STOPPED || state == PlaybackStateCompat.STATE_ERROR))
    }

    /**
     * Play/pause adds three bits at once, which updatePlaybackState later reads back as enabled;
     * for example, seek and next alone give ACTION_SEEK_TO or ACTION_SKIP_TO_NEXT.
     */
    private fun computeActions(playPause: Boolean, previous: Boolean, next: Boolean, seek: Boolean): Long {
        var actions: Long = if (seek) PlaybackStateCompat.ACTION_SEEK_TO else 0
        if (previous) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        if (next) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        if (playPause) actions = actions or (PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PLAY_PAUSE)
        return actions
    }

    companion object {
    }
}
