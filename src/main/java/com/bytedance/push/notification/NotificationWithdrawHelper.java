/*
 * Handles push withdrawal. A message with a positive revokeId is saved as a FrequencyRecord in
 * LocalFrequencySettings. Then, on the main thread, the optional PushInterceptor is asked first
 * and the notification shown for the original push is cancelled. A message whose revokeId is not
 * positive is checked against records from the last day, to see whether a revoke for it already
 * arrived. Withdrawals that succeed are reported off-thread as a push_withdraw event and passed to
 * the configured WithdrawListener.
 */
package com.bytedance.push.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.bytedance.common.thread.BackgroundExecutor;
import com.bytedance.push.PushBody;
import com.bytedance.push.interfaze.AccountService2;
import com.bytedance.push.interfaze.PushInterceptor;
import com.bytedance.push.interfaze.WithdrawListener;
import com.bytedance.push.PushSdk;
import com.bytedance.push.model.FrequencyRecord;
import com.bytedance.push.record.PushRecordStore;
import com.bytedance.push.settings.LocalFrequencySettings;
import com.bytedance.push.settings.SettingsManager;
import com.ss.android.message.util.MessageUtils;
import com.ss.android.pushmanager.app.event.PushEventReporter;
import com.ss.android.ug.bus.BusProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

final class NotificationWithdrawHelper {

    private final PushInterceptor interceptor;

    public NotificationWithdrawHelper(PushInterceptor pushInterceptor) {
        interceptor = pushInterceptor;
    }

    /**
     * Keeps only non-null records created less than a day ago. For example, a record created 25
     * hours earlier meets createTime + 86,400,000 <= now and is dropped.
     */
    private List<FrequencyRecord> getRecentRecords(Context context) {
        // 只保留最近1天内的记录
        long MAX_DELAY = TimeUnit.DAYS.toMillis(1);
        List<FrequencyRecord> recent = new ArrayList<>();
        List<FrequencyRecord> records = SettingsManager.obtain((context), LocalFrequencySettings.class).getRevokeRecords();
        long now = MessageUtils.currentTimeMillis();
        if (records != null) {
            for (FrequencyRecord record : records) {
                if (record == null || record.createTime + MAX_DELAY <= now) {
                    continue;
                }
                recent.add(record);
            }
        }
        return recent;
    }

    // find id
    private FrequencyRecord findRecord(PushBody message, List<FrequencyRecord> recent) {
        if (recent == null) {
            return null;
        }
        // A record matches when its revokeId equals this message's id, meaning the revoke for this
        // push was stored earlier. The first match wins.
        for (FrequencyRecord record : recent) {
            if (record == null || record.revokeId != message.id) {
                continue;
            }
            return record;
        }
        return null;
    }

    private boolean cancelNotification(Context context, PushBody message) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The revokeId is reduced modulo Integer.MAX_VALUE to fit an int; for example,
            // 2147483650 gives id 3. Only notifications posted under the tag "app_notify" with
            // that id are cancelled.
            int notificationId = (int) (message.revokeId % Integer.MAX_VALUE);
            // From M on, the active notifications can be listed, so the result tells whether a
            // matching one was showing. The cancel is sent in both cases. Below M this cannot be
            // checked, so a cancel counts as success.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarNotification[] activeNotifications = manager.getActiveNotifications();
                // 遍历看是否存在
                boolean containActiveRevokeNotification = false;
                if (activeNotifications != null) {
                    for (StatusBarNotification activeNotification : activeNotifications) {
                        if (activeNotification != null && activeNotification.getId() == notificationId) {
                            containActiveRevokeNotification = true;
                            break;
                        }
                    }
                }

                // 根据遍历的存在情况，处理撤回逻辑
                if (containActiveRevokeNotification) {
                    manager.cancel("app_notify", notificationId);
                    return true;
                } else {
                    manager.cancel("app_notify", notificationId);
                    return false;
                }
            } else {
                manager.cancel("app_notify", notificationId);
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * @param context
     * @param pushChannel
     * @param message
     * @return true if success
     */
    public synchronized boolean withdraw(Context context, final int pushChannel, final PushBody message) {
        // synchronized keeps the read, filter and save of the record list from interleaving
        // between callers on this instance.
        List<FrequencyRecord> recent = getRecentRecords(context);
        boolean success;
        if (message.revokeId <= 0) { // original-id
            FrequencyRecord record = findRecord(message, recent);
            if (record != null) {
                reportWithdraw(message, null, pushChannel, record.pushChannel);
            }
            success = record != null;
        } else { // revoke-id
            // Saved before posting, so an original push that arrives later can already find this
            // record.
            saveRecord(context, message, recent, pushChannel);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    boolean suc = false;
                    if (interceptor != null) {
                        // 先交给外部拦截器处理撤回
                        suc = interceptor.interceptWithdraw(context, pushChannel, message);
                    }

                    //由SDK逻辑控制的撤回成功与否,与外部拦截器返回值为或逻辑
                    suc = cancelNotification(context, message) || suc;

                    if (suc) {
                        PushRecordStore recordStore = BusProvider.getService(PushRecordStore.class);
                        // The original push is looked up by revokeId. Its stored channel becomes
                        // the from-channel, and 0 (none recorded) falls back to the channel this
                        // revoke arrived on.
                        PushBody revokePushBody = recordStore.getPushBody(message.revokeId);
                        // 记录中没有channel时，使用收到撤回消息的channel
                        int fromPushChannel = recordStore.getPushChannel(revokePushBody);
                        if (fromPushChannel == 0) {
                            fromPushChannel = pushChannel;
                        }
                        reportWithdraw(revokePushBody, message, fromPushChannel, pushChannel);
                    }
                }
            });
            success = true;
        }
        return success;
    }

    /**
     * The rule id comes from the original push, else from the revoke message's revokeId, else 0.
     * The listener gets the same object after the fields are filled. A JSONException stops further
     * fields, but the event is still sent.
     */
    private void reportWithdraw(final PushBody originalPushBody, final PushBody revokePushBody, final int fromPushChannel, final int toPushChannel) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PushEventReporter reporter = BusProvider.getService(PushEventReporter.class);
                AccountService2 accountService = BusProvider.getService(AccountService2.class);

                if (reporter != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        long ruleId = originalPushBody != null ? originalPushBody.id :
                                revokePushBody != null ? revokePushBody.revokeId : 0; //如果originalPushBody为null 尝试log revoke's original_id or 0

                        obj.put("from_rule_id", ruleId); // 需要撤回的pushId
                        obj.put("to_rule_id", "");  // 用于撤回的pushId，这里为空
                        obj.put("from_push_channel", fromPushChannel);  // 需要撤回推送时注册使用的通道
                        obj.put("to_push_channel", toPushChannel);  // 用于撤回推送的时候注册使用的通道
                        obj.put("withdraw_type", 1);
                        obj.put("from_group_id", originalPushBody != null ? originalPushBody.groupId : 0);
                        obj.put("user_id", accountService.getUserId());
                        obj.put("is_self", SecUidChecker.isSelf(originalPushBody != null ? originalPushBody.targetSecUid : "0") ? "1" : "0");
                        obj.put("is_login", !TextUtils.isEmpty(accountService.getUserId()) ? "1" : "0");

                        WithdrawListener withdrawListener = PushSdk.getInstance().getConfiguration().withdrawListener;
                        if (withdrawListener != null) {
                            withdrawListener.onWithdraw(obj, originalPushBody, revokePushBody);
                        }

                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                    reporter.onEvent("push_withdraw", obj);
                }
            }
        });
    }

    /**
     * A revokeId that is already stored is not saved again. Otherwise the record is appended to
     * the given recent list, and that whole list is written back, which also drops records older
     * than a day.
     */
    private void saveRecord(Context context, PushBody message, List<FrequencyRecord> records, int pushChannel) {
        if (records != null) {
            for (FrequencyRecord record : records) {
                if (record != null && record.revokeId == message.revokeId) {
                    return;
                }
            }
        }
        FrequencyRecord record = new FrequencyRecord();
        record.id = message.id;
        record.revokeId = message.revokeId;
        record.pushChannel = pushChannel;
        record.createTime = MessageUtils.currentTimeMillis();
        records.add(record);
        SettingsManager.obtain(context, LocalFrequencySettings.class).setRevokeRecords(records);
    }
}
