/*
 * Android service that hands each start command to the IDownloadHandlerService from ServiceLocator
 * and then stops itself. onStartCommand goes through dispatchStartCommand, which lets a hot-fix
 * patch supply the return code and otherwise calls handleStartCommand. onCreate registers this
 * service with DownloadServiceProvider as the context before any command is handled.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.ep.shell.lancet.RedirectHolder;
import com.bytedance.ep.utils.DeviceUtils2;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.ss.android.socialbase.appdownloader.service.IDownloadHandlerService;
import com.ss.android.socialbase.appdownloader.service.ServiceLocator;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceProvider;

public class DownloadHandlerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, so it is reached only through start
        // intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return dispatchStartCommand(this, intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android runs onCreate before onStartCommand, so the context is already set when
        // handleStartCommand runs.
        DownloadServiceProvider.setContext(this);
    }

    public int handleStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        ServiceLocator.getService(IDownloadHandlerService.class)
                .onStartCommand(this, intent);
        // The service stops as soon as the intent is handed off, and START_NOT_STICKY keeps the
        // system from restarting it with no pending intent.
        stopSelf();
        return Service.START_NOT_STICKY;
    }

    // 热修复补丁可以接管处理并直接给出返回值
    public static int dispatchStartCommand(DownloadHandlerService service, Intent intent, int flags, int startId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, service,
                RedirectHolder.redirect, false, 29189);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int code = service.handleStartCommand(intent, flags, startId);
        // When the DeviceUtils2 check reports true, START_NOT_STICKY is forced whatever
        // handleStartCommand returned, though that method already returns the same value.
        if (DeviceUtils2.isGoogleDevice()) {
            return START_NOT_STICKY;
        }
        return code;
    }
}
