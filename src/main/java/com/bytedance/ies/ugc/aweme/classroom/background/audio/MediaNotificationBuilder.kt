package com.bytedance.ies.ugc.aweme.classroom.background.audio

import android.app.Activity
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat

/**
 * Builds the media notification of [BackgroundAudioService] from the session's metadata and
 * playback state. Each button sends the service an intent with EXTRA_KEY_COMMAND_FROM_NOTIFICATION:
 * 1 close, 2 open the app, 3 previous, 4 play, 5 pause, 6 next.
 */
class MediaNotificationBuilder(private val context: Context) {
    private var metadata: MediaMetadataCompat? = null
    private var playbackState: PlaybackStateCompat? = null
    private var sessionToken: MediaSessionCompat.Token? = null
    private var notificationConfig: BackgroundAudioConfig.AudioConfigOptions? = null
    private var activityClass: Class<out Activity>? = null

    fun setMetadata(metadata: MediaMetadataCompat?) = apply { this.metadata = metadata }

    fun setPlaybackState(state: PlaybackStateCompat?) = apply { this.playbackState = state }

    fun setSessionToken(token: MediaSessionCompat.Token?) = apply { this.sessionToken = token }

    fun setNotificationConfig(config: BackgroundAudioConfig.AudioConfigOptions) = apply { this.notificationConfig = config }

    fun setActivityClass(clazz: Class<out Activity>?) = apply { this.activityClass = clazz }

    /**
     * Null until a notification config is set: without it there is no channel or icon.
     */
    fun build(): Notification? {
        val config = notificationConfig ?: return null
        val actions = playbackState?.actions ?: 0L
        val playing = playbackState?.state == PlaybackStateCompat.STATE_PLAYING
        val builder = NotificationCompat.Builder(context, config.notificationChannelId)
            .setSmallIcon(config.smallIcon)
            .setLargeIcon(metadata?.getBitmap(MediaMetadataCompat.METADATA_KEY_ART)
                ?: BitmapFactory.decodeResource(context.resources, config.defaultLargeIcon))
            .setContentTitle(metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
            .setGroup(config.notificationGroup)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .setOngoing(playing)
            .setContentIntent(command(2))
            .setDeleteIntent(command(1))
        var shown = 0
        if (actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L) {
            builder.addAction(android.R.drawable.ic_media_previous, "previous", command(3))
            shown++
        }
        if (actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L) {
            if (playing) {
                builder.addAction(android.R.drawable.ic_media_pause, "pause", command(5))
            } else {
                builder.addAction(android.R.drawable.ic_media_play, "play", command(4))
            }
            shown++
        }
        if (actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L) {
            builder.addAction(android.R.drawable.ic_media_next, "next", command(6))
            shown++
        }
        builder.setStyle(
            androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(sessionToken)
                .setShowActionsInCompactView(*IntArray(shown) { it })
        )
        return builder.build()
    }

    private fun command(command: Int): PendingIntent {
        val intent = Intent(context, BackgroundAudioService::class.java)
            .putExtra("EXTRA_KEY_COMMAND_FROM_NOTIFICATION", command)
        return PendingIntent.getService(context, command, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
