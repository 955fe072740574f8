/*
 * Runs the background audio service: it follows an app-owned media session through a
 * MediaControllerCompat, keeps a media notification in step with that session, and turns
 * notification button commands into transport controls. A client binds, then calls
 * ServiceBinder.startPlayback with a config and a session token; this stores the config, attaches
 * the controller and puts the service in the foreground with the built notification. Later
 * metadata and playback-state changes repost the notification while the service is in the
 * foreground. Start commands are posted to a main-thread handler and decoded from an integer
 * extra, and unbinding detaches the controller and clears currentBinder.
 */
package com.bytedance.ies.ugc.aweme.classroom.background.audio

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import com.bytedance.ep.shell.lancet.RedirectHolderI
import com.bytedance.ep.utils.DeviceUtils2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult

class BackgroundAudioService : Service() {
    companion object {
        /**
         * Set in onBind and cleared in onUnbind; the manager reads it when the IBinder it receives
         * is not a ServiceBinder.
         */
        var currentBinder: ServiceBinder? = null
            private set

        // Hotfix entry point for onStartCommand; Google devices always get START_NOT_STICKY
        @JvmStatic
        fun handleStartCommandProxy(service: BackgroundAudioService, intent: Intent?, flags: Int, startId: Int): Int {
            // When the proxy result reports isSupported, its value is returned and the command is
            // not handled here.
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(intent, flags, startId),
                service,
                RedirectHolderI.patchRedirect,
                false,
                29189
            )
            if (result.isSupported) {
                return result.result as Int
            }
            // The command is queued before the device check, so flagged devices still handle it
            // and differ only in the returned start mode.
            val startResult = service.handleStartCommand(intent, flags, startId)
            if (DeviceUtils2.isGoogleDevice) {
                return Service.START_NOT_STICKY
            }
            return startResult
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private val binder = ServiceBinder()

    /**
     * Set only by startPlayback and cleared by stopForegroundNotification; every notification
     * repost checks it.
     */
    private var isInForeground = false
    private val notificationBuilder = MediaNotificationBuilder(this)

    private var mediaController: MediaControllerCompat? = null
    private val mediaCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // Metadata reaches the builder only while the service is in the foreground.
            if (isInForeground && metadata != null) {
                val notification = notificationBuilder.setMetadata(metadata).build()
                BackgroundAudioHelper.postNotification(
                    this@BackgroundAudioService,
                    config?.notificationConfig, notification
                )
            }
        }

        // Remembers the last state so that only a change of state code reposts: PLAYING at 1000 ms
        // then PLAYING at 2000 ms updates the builder without posting, while PLAYING then PAUSED
        // posts.
        private var mLastPlaybackState: PlaybackStateCompat? = null
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            if (state != null) notificationBuilder.setPlaybackState(state)
            if (mLastPlaybackState?.state == state?.state) {
                return
            }
            mLastPlaybackState = state
            if (isInForeground) {
                val notification = notificationBuilder.setPlaybackState(state).build()
                BackgroundAudioHelper.postNotification(
                    this@BackgroundAudioService,
                    config?.notificationConfig, notification
                )
            }
        }
    }

    private var config: BackgroundAudioConfig? = null

    /**
     * Carries the intent so its command runs on the main looper after onStartCommand has returned.
     */
    private inner class CommandRunnable(private val intent: Intent?) : Runnable {
        override fun run() {
            handleNotificationCommand(intent)
        }
    }

    /**
     * The returned start mode does not depend on the command or its outcome.
     */
    fun handleStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handler.post(CommandRunnable(intent))
        return START_NOT_STICKY
    }

    @Suppress("DEPRECATION")
    private fun stopForegroundNotification() {
        // A second call returns early; stopForeground(true) also removes the notification.
        if (!isInForeground) return
        isInForeground = false
        stopForeground(true)
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("BackgroundAudioManager", "service created")
    }

    override fun onBind(intent: Intent?): IBinder {
        // Published for the manager's fallback when the IBinder it receives is not a
        // ServiceBinder.
        currentBinder = binder
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Unregisters mediaCallback and drops the controller; later commands see a null
        // controller and do nothing.
        currentBinder = null
        mediaController?.unregisterCallback(mediaCallback)
        mediaController = null
        return super.onUnbind(intent)
    }

    private fun startForegroundNotification(notification: Notification) {
        val config = config ?: return
        // The channel is created first because on API 26 and up the notification posted by
        // startForeground needs it; failures there are only logged.
        BackgroundAudioHelper.createNotificationChannel(this, config.notificationConfig)
        startForeground(config.notificationConfig.notificationId, notification)
    }

    private fun updateMediaSession(sessionToken: MediaSessionCompat.Token) {
        // Reattaching the same session does nothing; a new token moves the callback from the old
        // controller to the new one and seeds the builder with the session's current metadata and
        // state.
        if (mediaController?.sessionToken == sessionToken) return
        mediaController?.unregisterCallback(mediaCallback)
        mediaController = MediaControllerCompat(
            this,
            sessionToken
        ).also {
            notificationBuilder.setSessionToken(it.sessionToken).setMetadata(it.metadata).setPlaybackState(it.playbackState)
        }
        mediaController?.registerCallback(mediaCallback)
    }

    private fun updateConfig(config: BackgroundAudioConfig) {
        // Passing an equal config again skips resetting the notification settings.
        if (this@BackgroundAudioService.config == config) return
        this.config = config
        notificationBuilder.setNotificationConfig(config.notificationConfig).setActivityClass(config.startActivityClass)
    }

    // Handles the commands sent by the notification's buttons
    private fun handleNotificationCommand(intent: Intent?): Boolean {
        if (intent == null) return false
        // Actions are read once from the controller's current state; without a controller every
        // transport call is skipped, though known commands still return true.
        val playbackActions = mediaController?.playbackState?.actions
        val command = intent.getIntExtra("EXTRA_KEY_COMMAND_FROM_NOTIFICATION", 0)
        // Command 1 pauses without checking actions and leaves the foreground; 3, 5 and 6 act only
        // when their action bit is set; 4 plays only when ACTION_PLAY_PAUSE is set; 2 brings the
        // app forward; any other value, including a missing extra read as 0, returns false.
        when (command) {
            1 -> {
                mediaController?.transportControls?.pause()
                this@BackgroundAudioService.stopForegroundNotification()
            }
            3 -> {
                if (playbackActions != null && (playbackActions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0L) mediaController?.transportControls?.skipToPrevious()
            }
            4 -> {
                if (playbackActions != null && (playbackActions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L) mediaController?.transportControls?.play()
            }
            2 -> {
                val launchActivityName = config?.startActivityClass?.name
                BackgroundAudioHelper.bringAppToForeground(
                    this,
                    launchActivityName
                )
            }
            5 -> {
                if (playbackActions != null && (playbackActions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L) mediaController?.transportControls?.pause()
            }
            6 -> {
                if (playbackActions != null && (playbackActions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0L) mediaController?.transportControls?.skipToNext()
            }
            else -> return false
        }
        return true
    }

    private fun startPlayback(config: BackgroundAudioConfig, sessionToken: MediaSessionCompat.Token) {
        updateConfig(config)
        updateMediaSession(sessionToken)

        // Set before the notification is built; a null notification skips
        // startForegroundNotification.
        isInForeground = true

        val notification = notificationBuilder.build()
        notification?.let {
            startForegroundNotification(it)
        }
    }

    /**
     * Returned to bound clients; sessionToken stays null until startPlayback attaches a controller
     * and again after onUnbind.
     */
    inner class ServiceBinder : Binder() {
        val sessionToken: MediaSessionCompat.Token?
            get() = mediaController?.sessionToken
        val isForeground: Boolean
            get() = isInForeground

        fun startPlayback(config: BackgroundAudioConfig, sessionToken: MediaSessionCompat.Token) {
            this@BackgroundAudioService.startPlayback(config, sessionToken)
        }

        fun stopForeground() {
            stopForegroundNotification()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every start command goes through the proxy helper so that a patch can take it over.
        return handleStartCommandProxy(this, intent, flags, startId)
    }
}
