/*
 * Stateless helpers the background audio service uses to create its notification channel, post
 * notification updates and return the user to the app. Channel creation and posting act only on
 * API 26 and up and swallow errors from the notification manager. Bringing the app forward tries
 * the task APIs on API 23 and up before it falls back to the launch intent.
 */
package com.bytedance.ies.ugc.aweme.classroom.background.audio

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log

object BackgroundAudioHelper {
    fun createNotificationChannel(context: Context, notificationConfig: BackgroundAudioConfig.AudioConfigOptions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            val channel = NotificationChannel(notificationConfig.notificationChannelId,
                    notificationConfig.notificationChannelName,
                    NotificationManager.IMPORTANCE_LOW).apply {
                setSound(null, null)
                enableVibration(false)
                vibrationPattern = null
                description = notificationConfig.notificationChannelDesc
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            // Errors are logged and not rethrown, so the service's startForeground call still
            // follows even when channel creation failed.
            try {
                notificationManager?.createNotificationChannel(channel)
            } catch (e: Throwable) {
                Log.e("BackgroundAudioManager", "createNotificationChannel error", e)
            }
        }
    }

    /**
     * Prefers the task whose top activity has the given class name, then the app's first task,
     * then the launch intent; each path returns after the first successful move.
     */
    fun bringAppToForeground(context: Context, activityClassName: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            if (activityClassName != null) {
                am.appTasks.forEach { task ->
                    val info = task.taskInfo
                    if (info.topActivity?.className == activityClassName) {
                        task.moveToFront()
                        return
                    }
                }
            }
            // Reached when no class name is given or when no task's top activity matches.
            val task = am.appTasks.firstOrNull()
            if (task != null) {
                task.moveToFront()
                return
            }
        }
        // This is the only path below API 23 or when the app has no tasks; an exception from
        // startActivity is logged and swallowed.
        try {
            context.startActivity(
                    context.packageManager.getLaunchIntentForPackage(context.packageName)
            )
        } catch (exception: Exception) {
            Log.e("BackgroundAudioManager", "Pull app to foreground failed, activityClassName = $activityClassName",
                    exception)
        }
    }

    /**
     * Does nothing when either argument is null, below API 26, or when notify throws; because the
     * id matches the one used for startForeground, the foreground notification is replaced in
     * place.
     */
    fun postNotification(context: Context, config: BackgroundAudioConfig.AudioConfigOptions?, notification: Notification?) {
        if (config == null || notification == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            try {
                notificationManager?.notify(config.notificationId, notification)
            } catch (e: Exception) {
                // a failed update is ignored
            }
        }
    }
}
