/*
 * Runs a service that sets up a ForegroundHelper on the MessageWorker thread and may promote
 * itself to the foreground, depending on a push setting, the Android version and device checks.
 * onCreate only posts this work, so helper is assigned later on that worker, and onDestroy relies
 * on it having been set.
 */
package com.bytedance.push.alive;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;

import com.bytedance.common.utility.Logger;
import com.bytedance.push.settings.AliveOnlineSettings;
import com.bytedance.push.settings.SettingsManager;
import com.bytedance.push.util.DeviceChecker;
import com.ss.android.message.AppProvider;
import com.ss.android.message.MessageWorker;
import com.ss.android.message.NotifyIntentService;
import com.ss.android.pushmanager.setting.PushSetting;

public class ForegroundService extends AlvService {

    private ForegroundHelper helper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Setup is posted to the shared message worker rather than run inline; any exception it
        // throws is printed and swallowed, so service creation still completes.
        MessageWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    startAliveService();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void startAliveService() {
        helper = new ForegroundHelper(this, MessageWorker.getInstance().getHandler());
        helper.onCreate(getApplicationContext());

        startForegroundNotification();
        if (Logger.debug()) {
            Logger.d("PushService NotifyService", "onCreate");
        }
    }

    private void startForegroundNotification() {
        // The first block returns from its catch, so SDK_INT is definitely assigned whenever the
        // second block reads it.
        int SDK_INT;
        try {
            boolean isForeground = PushSetting.getInstance().shouldStartForeground();
            if (!isForeground) {
                return;
            }

            SDK_INT = android.os.Build.VERSION.SDK_INT;
            // Below API 18 the service goes foreground with a bare Notification. From 18 through
            // 23 it builds a notification with the status icon instead, and from API 24 on, or on
            // a restricted ROM and version, it stays in the background.
            if (SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startForeground(-2048, new Notification());
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            if (SDK_INT >= Build.VERSION_CODES.N) {
                return;
            }

            if (DeviceChecker.isRestrictedRom() && DeviceChecker.isRestrictedVersion()) {
                return;
            }

            Notification notification = new Notification.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.status_icon).build();
            // NotifyIntentService is started before startForeground is called on this service with
            // id 1; any failure in this block is ignored.
            startService(new Intent(this, NotifyIntentService.class));
            startForeground(1, notification);
        } catch (Throwable e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if(Logger.debug()) {
            Logger.d("PushService NotifyService", "onStartCommand");
        }

        // The settings are obtained on every call, so the returned start mode follows the current
        // value of isStickyService.
        AliveOnlineSettings aliveOnlineSettings = SettingsManager.obtain(AppProvider.getApp(), AliveOnlineSettings.class);
        if (aliveOnlineSettings.isStickyService()) {
            return Service.START_STICKY;
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // If the posted setup has not run yet, or failed before assigning helper, this call
            // throws a NullPointerException, which the catch prints and absorbs.
            helper.onDestroy(getApplicationContext());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
