/*
 * Builds and posts the update flow's notifications on one channel ID: update available, download
 * progress, download failed and install ready. The progress notification keeps a cached builder
 * across calls, so repeated buildNotification calls update one notification until progress returns
 * to 0. Install-ready also launches the package installer for the downloaded APK right away and
 * reports the outcome through InviteEventReporter. Each method returns early when PatchProxy
 * reports support. The show and cancel methods swallow exceptions, while the install path reports
 * them as status 2.
 */
package com.bytedance.ep.m_update.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bytedance.ep.m_update.R
import com.bytedance.ep.utils.FileUriUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.File

class UpdateNotifier(context: Context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Every builder in this class uses this channel ID.
     */
    private val channelId = "UpdateNotifyHelper"
    /**
     * Stays null if the service lookup fails, and then the show and cancel methods do nothing.
     */
    private var notificationManager: NotificationManager? =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    private var progressBuilder: NotificationCompat.Builder? = null

    private fun getPendingIntentFlags(): Int {
        // FLAG_IMMUTABLE exists only from API 23, so older releases get FLAG_UPDATE_CURRENT alone.
        // In both cases an existing matching PendingIntent has its extras replaced.
        return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    fun cancelProgressNotification() {
        if (PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 17320).isSupported) {
            return
        }
        // Cancel failures are ignored, so callers never see an exception from clearing a
        // notification.
        try {
            notificationManager?.cancel(R.id.notify_download_progress)
        } catch (e: Exception) {
        }
    }

    fun cancelErrorNotification() {
        if (PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 17322).isSupported) {
            return
        }
        try {
            notificationManager?.cancel(R.id.notify_download_fail)
        } catch (e: Exception) {
        }
    }

    fun showDownloadFailedNotification(mContext: Context, showNotification: Boolean, verboseName: String) {
        if (PatchProxy.proxy(arrayOf<Any>(mContext, (if (showNotification) 1 else 0).toByte(), verboseName), this, changeQuickRedirect, false, 17323).isSupported) {
            return
        }
        if (!showNotification) {
            return
        }
        try {
            notificationManager?.let {
                // The tap target wraps an empty Intent with no action or component, and
                // setAutoCancel removes the notification when it is tapped.
                val contentIntent = PendingIntent.getActivity(mContext, 0, Intent(), getPendingIntentFlags())
                val tickerText = mContext.getString(R.string.ssl_download_fail)
                val updateText = verboseName

                val builder = NotificationCompat.Builder(mContext, channelId)
                builder.setSmallIcon(android.R.drawable.stat_notify_error)
                    .setTicker(tickerText)
                    .setWhen(System.currentTimeMillis())
                builder.setContentTitle(updateText)
                    .setContentText(tickerText)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                val notification = builder.build()

                it.notify(R.id.notify_download_fail, notification)
            }
        } catch (e: Exception) {
        }
    }

    fun buildNotification(context: Context, progress: Int, verboseName: String, lastVersion: String): Notification {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(context, progress, verboseName, lastVersion), this, changeQuickRedirect, false, 17325)
        if (patchProxy.isSupported) {
            return patchProxy.result as Notification
        }
        // The title is a format string filled with verboseName and then lastVersion. The text is
        // the raw percent, so 35 gives "35%", and no clamping happens here.
        val title = String.format(context.getString(R.string.ssl_notify_download_fmt), verboseName, lastVersion)
        val text = "$progress%"

        var builder = progressBuilder
        // Progress 0, or no cached builder, starts a fresh builder and goes through
        // buildProgressNotification with the download icon, so a restart drops the old builder's
        // state. Any other progress reuses the cached builder through
        // NotificationHelper.buildNotification. For example, a call with 0 followed by one with 35
        // shares the builder created by the 0 call.
        val notification = if (builder == null || progress == 0) {
            // 回到开头
            if (builder != null) {
                if (progress == 0) {
                    progressBuilder = NotificationCompat.Builder(context, channelId)
                    builder = progressBuilder
                }
            } else {
                // 第一次
                progressBuilder = NotificationCompat.Builder(context, channelId)
                builder = progressBuilder
            }

            NotificationHelper.buildProgressNotification(
                context,
                builder!!,
                android.R.drawable.stat_sys_download,
                verboseName,
                title,
                text,
                progress,
                null
            )
        } else {
            NotificationHelper.buildNotification(context, builder, title, text, progress)
        }
        return notification
    }

    fun showInstallReadyNotification(context: Context, apkName: String, lastVersion: String, verboseName: String) {
        if (PatchProxy.proxy(arrayOf<Any>(context, apkName, lastVersion, verboseName), this, changeQuickRedirect, false, 17324).isSupported) {
            return
        }
        try {
            val file = File(apkName)
            // A missing path or a directory ends the method silently, with no notification, no
            // launch and no status report.
            if (!file.exists() || !file.isFile) {
                return
            }

            notificationManager?.let { manager ->
                val total = String.format(context.getString(R.string.ssl_notify_ready_ticker), verboseName, lastVersion)
                val description = String.format(context.getString(R.string.ssl_notify_ready_fmt), lastVersion)

                val notifyIntent = Intent(Intent.ACTION_VIEW)
                // On API 24 and up, the read-URI grant lets the installer open the URI that
                // FileUriUtils builds for the file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    notifyIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // The APK MIME type routes ACTION_VIEW to the system package installer.
                notifyIntent.setDataAndType(FileUriUtils.getUri(context, file), "application/vnd.android.package-archive")
                val contentIntent = PendingIntent.getActivity(context, 0, notifyIntent, getPendingIntentFlags())

                val builder = NotificationCompat.Builder(context, channelId)
                builder.setSmallIcon(R.drawable.notify_update_icon)
                builder.setTicker(total)
                builder.setWhen(System.currentTimeMillis())
                builder.setContentTitle(verboseName).setContentText(description)
                builder.setContentIntent(contentIntent)
                builder.setAutoCancel(true)
                val notification = builder.build()

                // Posting happens before the launch, so if startActivity fails this notification
                // stays in place and the failure is reported as status 2.
                manager.notify(R.id.notify_install_ready, notification)

                val intent = Intent(Intent.ACTION_VIEW)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                intent.setDataAndType(FileUriUtils.getUri(context, file), "application/vnd.android.package-archive")
                // Needed when context is not an Activity, because startActivity otherwise rejects
                // the launch.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                context.startActivity(intent)

                // Status 1 is sent only after the installer activity has started. Any exception in
                // the try, including a formatting or URI failure, sends 2 instead.
                com.bytedance.ep.m_update.tracking.InviteEventReporter.reportInstallStatus(1)
            }
        } catch (e: Exception) {
            com.bytedance.ep.m_update.tracking.InviteEventReporter.reportInstallStatus(2)
        }
    }

    fun showUpdateAvailableNotification(context: Context, showNotification: Boolean, verboseName: String, lastVersion: String) {
        if (PatchProxy.proxy(arrayOf<Any>(context, (if (showNotification) 1 else 0).toByte(), verboseName, lastVersion), this, changeQuickRedirect, false, 17321).isSupported) {
            return
        }
        if (!showNotification) {
            return
        }
        try {
            notificationManager?.let { manager ->
                val total = String.format(context.getString(R.string.ssl_notify_avail_ticker), verboseName, lastVersion)
                val description = String.format(context.getString(R.string.ssl_notify_avail_fmt), lastVersion)
                // As with the failure notification, the tap target is an empty Intent and the
                // notification clears itself on tap.
                val contentIntent = PendingIntent.getActivity(context, 0, Intent(), getPendingIntentFlags())

                val builder = NotificationCompat.Builder(context, channelId)
                builder.setSmallIcon(R.drawable.notify_update_icon)
                    .setTicker(total)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(verboseName).setContentText(description)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                val notification = builder.build()

                manager.notify(R.id.notify_update_avail, notification)
            }
        } catch (e: Exception) {
        }
    }
}
