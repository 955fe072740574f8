/*
 * Turns a received JSON message into an Android notification, or cancels an earlier one, in a
 * fixed order: parse, check for the app, revoke, drop duplicates, drop empty text, then post. The
 * single shared instance holds one DuplicateChecker, and callers lock on it so that concurrent
 * calls check it one at a time. The same notificationId mapping serves for posting, revoking and
 * the click intent's request code, so all three agree on one message.
 */
package com.bytedance.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.push.PushBody;
import com.bytedance.push.PushLogger;
import com.ss.android.message.AppProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the maker's push SDK (its missing part, written here): the handler of a message a channel received. A
 * message shows as a notification (tag "app_notify", id from the message id) in the "push"
 * channel, unless DuplicateChecker finds the same message was just shown; its click goes to
 * PushClickActivity. A message with a revoke_id withdraws the notification of that earlier one.
 */
public final class PushNotifier implements PushLogger.MessageHandler {
    public static final String TAG_NOTIFY = "app_notify";
    public static final String CHANNEL_ID = "push";
    static final String EXTRA_BODY = "push_body";
    static final String EXTRA_CHANNEL = "push_channel";
    private static final PushNotifier INSTANCE = new PushNotifier();

    private final DuplicateChecker duplicateChecker = new DuplicateChecker();

    private PushNotifier() {
    }

    public static PushNotifier getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleMessage(String message, int pushChannel, String extra) {
        Context context = AppProvider.getApp();
        PushBody body;
        try {
            // The message is parsed before the app is checked, so malformed input is logged even
            // when no app is available.
            body = new PushBody(new JSONObject(message));
        } catch (JSONException e) {
            PushLogger.getLogger().error("PushNotifier", "not a push message, drop: " + message);
            return;
        }
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A revoking message only cancels the earlier notification and returns before the
        // duplicate check, so it is never shown itself.
        if (body.revokeId > 0) {
            manager.cancel(TAG_NOTIFY, notificationId(body.revokeId));
            return;
        }
        synchronized (duplicateChecker) {
            if (duplicateChecker.isDuplicate(body.text, (int) body.id)) {
                PushLogger.getLogger().info("PushNotifier", "duplicate message " + body.id + ", drop");
                return;
            }
        }
        if (TextUtils.isEmpty(body.title) && TextUtils.isEmpty(body.text)) {
            return;
        }
        manager.notify(TAG_NOTIFY, notificationId(body.id), build(context, manager, body, message, pushChannel));
    }

    /**
     * The remainder keeps the id inside int range and keeps its sign. For example, 2147483648 %
     * 2147483647 gives 1, so ids that differ by Integer.MAX_VALUE share one notification slot.
     */
    static int notificationId(long messageId) {
        return (int) (messageId % Integer.MAX_VALUE);
    }

    private static Notification build(Context context, NotificationManager manager, PushBody body, String message, int pushChannel) {
        Intent click = new Intent(context, PushClickActivity.class)
                .putExtra(EXTRA_BODY, message)
                .putExtra(EXTRA_CHANNEL, pushChannel)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using a request code per message together with FLAG_UPDATE_CURRENT gives each message
        // its own PendingIntent carrying its own extras. FLAG_IMMUTABLE is required on recent
        // Android versions.
        PendingIntent pending = PendingIntent.getActivity(context, notificationId(body.id), click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a notification needs an existing channel, so the channel is
            // created the first time it is found missing.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // An icon of 0 means the app declares none, and a notification cannot be built without a
        // small icon.
        int icon = context.getApplicationInfo().icon;
        return builder.setContentTitle(body.title)
                .setContentText(body.text)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build();
    }
}
