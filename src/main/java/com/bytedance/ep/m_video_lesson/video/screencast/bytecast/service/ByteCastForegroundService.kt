/*
 * Android service that, once bound, can be promoted to the foreground with a low-importance
 * notification whose tap and action reopen VideoLessonActivity. onBind publishes the in-process
 * ServiceBinder in the companion object, and onUnbind clears it. A client calls startForeground2
 * on that binder to build the notification, register its channel and call startForeground. It
 * calls stopForegroundNotification to take the notification down. Start intents whose
 * NOTIFICATION_OPERATOR_COMMAND extra is 1 bring the app's VideoLessonActivity to the foreground,
 * handled on the main thread.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.log.ByteCastLogger
import com.bytedance.ep.utils.DeviceUtils2
import com.bytedance.ies.ugc.aweme.classroom.background.audio.BackgroundAudioHelper

class ByteCastForegroundService : Service() {

    /**
     * Main-looper handler, so start-intent commands run on the main thread whatever thread posts
     * them.
     */
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val serviceBinder by lazy {
        ServiceBinder()
    }

    /**
     * The intent carries command 1, the value handleNotificationCommand acts on. CLEAR_TOP with
     * SINGLE_TOP lets an existing VideoLessonActivity receive the intent instead of stacking a new
     * one. Both the content tap and the action call this, and with request code 1 and
     * FLAG_UPDATE_CURRENT they resolve to the same PendingIntent.
     */
    private fun createActivityPendingIntent(): PendingIntent {
        val intent = android.content.Intent().apply {
            setComponent(ComponentName(this@ByteCastForegroundService, VideoLessonActivity::class.java.name))
            addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP or android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("NOTIFICATION_OPERATOR_COMMAND", 1)
        }
        return PendingIntent.getActivity(this@ByteCastForegroundService, 1, intent, getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT))
    }

    private fun getPendingIntentFlags(originFlags: Int): Int {
        // From API 23, FLAG_IMMUTABLE is added, so FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT
        // or FLAG_IMMUTABLE; older versions get the flags unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return originFlags or PendingIntent.FLAG_IMMUTABLE
        }
        return originFlags
    }

    private fun createNotificationChannel() {
        // Channels exist only from API 26; below that, or without a NotificationManager, nothing
        // is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                ?: return
            // This id must match the channel id passed to the builder in showNotification.
            val channelId = "screen_cast_service"
            val channel = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW)
            channel.setSound(null, null)
            channel.enableVibration(false)
            channel.vibrationPattern = null
            channel.description = "投屏服务"
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            // A registration failure is logged, not thrown, so showNotification still goes on to
            // startForeground.
            try {
                manager.createNotificationChannel(channel)
                ByteCastLogger.logger.info("ByteCastForegroundService#createNotificationChannel: register notification channel success")
            } catch (t: Throwable) {
                ByteCastLogger.logger.error("ByteCastForegroundService#createNotificationChannel: register notification channel  failed with error!", t)
            }
        }
    }

    private fun showNotification() {
        // Any failure while building yields null and returns early, so startForeground is skipped
        // and the service stays in the background.
        val notification = kotlin.runCatching {
            val backAction = NotificationCompat.Action.Builder(0, "回到学浪", createActivityPendingIntent()).build()
            val contentText = "该服务用于保障投屏服务可在后台运行"
            NotificationCompat.Builder(this, "screen_cast_service")
                .setColorized(false)
                .setOnlyAlertOnce(false)
                .setSound(null)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(createActivityPendingIntent())
                .setContentTitle("学浪投屏中")
                .setContentText(contentText)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setChannelId("screen_cast_service")
                .setSmallIcon(VideoLessonResources.DrawableRes.screenCastNotificationIcon)
                .addAction(backAction)
                .build().apply {
                    ByteCastLogger.logger.info("ByteCastForegroundService#showNotification: create notification success!")
                }
        }.getOrElse {
            ByteCastLogger.logger.error("ByteCastForegroundService#showNotification: notification create failed with error!", it)
            null
        } ?: return

        // The channel is created before startForeground so the notification has a registered
        // channel on API 26 and later.
        createNotificationChannel()
        startForeground(VideoLessonResources.IdRes.screenCastNotificationId, notification)
    }

    override fun onBind(intent: android.content.Intent?): IBinder? {
        ByteCastLogger.logger.info("ByteCastForegroundService#onBind: Screen cast service bind!")
        // Publishing the binder lets getBoundBinder hand it to clients whose onServiceConnected
        // binder is not a ServiceBinder.
        boundBinder = serviceBinder
        return serviceBinder
    }

    override fun onUnbind(intent: android.content.Intent?): Boolean {
        ByteCastLogger.logger.info("ByteCastForegroundService#onUnbind: Screen cast service unbind!")
        boundBinder = null
        return super.onUnbind(intent)
    }

    inner class ServiceBinder : Binder() {
        fun startForeground2() =
            showForegroundNotification(this@ByteCastForegroundService)

        fun stopForegroundNotification() {
            // Passing true also removes the notification when leaving the foreground state.
            this@ByteCastForegroundService.stopForeground(true)
        }
    }

    private fun handleNotificationCommand(intent: android.content.Intent) {
        val command = intent.getIntExtra("NOTIFICATION_OPERATOR_COMMAND", 0)
        // Only command 1 acts; a missing extra reads as 0 and does nothing.
        when (command) {
            1 -> {
                BackgroundAudioHelper.bringAppToForeground(this@ByteCastForegroundService, VideoLessonActivity::class.java.name)
            }
        }
    }

    fun handleStartIntent(intent: android.content.Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            // Posted rather than run inline, so the command runs on the main thread after
            // onStartCommand returns; a null intent is ignored.
            handler.post(Runnable { handleNotificationCommand(intent) })
        }
        // The system does not recreate the service after killing it unless new start intents are
        // pending.
        return Service.START_NOT_STICKY
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return onStartCommandCompat(this, intent, flags, startId);
    }

    companion object {
        /**
         * Written on bind and unbind, and volatile so readers on other threads see the latest
         * binder.
         */
        @Volatile
        private var boundBinder: ServiceBinder? = null

        @JvmStatic
        fun getBoundBinder() = boundBinder

        private fun showForegroundNotification(service: ByteCastForegroundService) = service.showNotification()

        // Handles the start intent; when service hooks are enabled the service is never sticky.
        @JvmStatic
        fun onStartCommandCompat(service: ByteCastForegroundService, intent: Intent?, flags: Int, startId: Int): Int {
            val result = service.handleStartIntent(intent, flags, startId)
            if (DeviceUtils2.isServiceHookEnabled()) {
                return Service.START_NOT_STICKY
            }
            return result
        }
    }
}
