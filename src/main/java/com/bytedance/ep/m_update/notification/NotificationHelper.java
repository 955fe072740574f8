/*
 * Builds a progress-bar notification on a NotificationCompat.Builder that the caller supplies.
 * buildProgressNotification sets the fixed display fields: icon, ticker, timestamp, ongoing flag
 * and tap intent. It then hands the same builder to buildNotification. On Android O and later,
 * buildNotification registers a silent notification channel. On every version it sets the title,
 * the text and a 0–100 progress bar, then builds. Both methods change the builder they receive, so
 * a caller that reuses one builder with a new percentage keeps the earlier settings.
 */
package com.bytedance.ep.m_update.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bytedance.ep.m_update.UpdateResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class NotificationHelper {
    /**
     * Each method passes its arguments to PatchProxy.proxy first. When the result reports
     * isSupported, the method returns that result, cast to the method's return type, instead of
     * running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static Notification buildProgressNotification(Context context,
                                                         NotificationCompat.Builder builder,
                                                         int smallIconResId,
                                                         String bigContentTitle,
                                                         String title,
                                                         String summaryText,
                                                         int progressPercent,
                                                         PendingIntent pendingIntent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, builder, smallIconResId, bigContentTitle, title, summaryText, progressPercent, pendingIntent}, null, patchRedirect, true, 17318);
        if (proxyResult.isSupported) {
            return (Notification) proxyResult.result;
        }
        builder.setSmallIcon(smallIconResId);
        builder.setTicker(bigContentTitle);
        // The timestamp is taken again on every call, so each progress update shows the time of
        // that update.
        builder.setWhen(System.currentTimeMillis());
        // An ongoing notification cannot be swiped away by the user while progress is running.
        builder.setOngoing(true);
        builder.setContentIntent(pendingIntent);
        return buildNotification(context, builder, title, summaryText, progressPercent);
    }

    public static Notification buildNotification(Context context, NotificationCompat.Builder builder, String title, String summaryText, int progressPercent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, builder, title, summaryText, progressPercent}, null, patchRedirect, true, 17319);
        if (proxyResult.isSupported) {
            return (Notification) proxyResult.result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = context.getString(UpdateResources.StringResources.notificationChannelId);
            String name = context.getString(UpdateResources.StringResources.notificationChannelName);
            NotificationChannel notificationChannel = new NotificationChannel(id,
                    name, NotificationManager.IMPORTANCE_DEFAULT);
            // Sound is cleared both on the channel, which controls alerts on O and later, and on
            // the builder below.
            notificationChannel.setSound(null, null);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If no NotificationManager is returned, the channel is not created, but the channel
            // id is still set on the builder.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId(id);
            builder.setSound((Uri) null);
            // Only the first post from this builder alerts the user; later progress updates
            // replace the notification quietly.
            builder.setOnlyAlertOnce(true);
        }
        builder.setContentTitle((CharSequence) title);
        builder.setContentText(summaryText);
        // Draws a determinate bar with a fixed maximum of 100, so a progressPercent of 42 fills 42
        // of 100. The value is passed on without clamping.
        builder.setProgress(100, progressPercent, false);
        return builder.build();
    }
}
