/*
 * Android service that delegates its lifecycle to a DownloadServiceHandler obtained from
 * DownloadServiceProvider. onCreate registers the service as context and gives the handler a weak
 * reference to it. onBind and onDestroy forward to the handler, and onDestroy also clears it.
 * Start commands pass through proxyStartCommand, where a patch may answer. After that,
 * handleStartCommand prepares the handler on the calling thread and queues the real onStartCommand
 * on the provider's command executor. The downloadHandler field is shared with that executor, and
 * onDestroy and the queued task both lock on the service instance.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.ep.shell.lancet.RedirectHolderI;
import com.bytedance.ep.utils.DeviceUtils2;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.ss.android.socialbase.downloader.logger.Logger2;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

public class DownloadService extends Service {

    private static final String TAG;
    protected DownloadServiceHandler downloadHandler;

    static {
        TAG = "DownloadService";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadServiceProvider.setContext(this);
        downloadHandler = DownloadServiceProvider.getDownloadServiceHandler();
        // The weak reference lets the handler reach the service without keeping it alive after it
        // is destroyed.
        downloadHandler.setService(new WeakReference<>(this));
    }

    @Override
    public void onDestroy() {
        if (Logger2.isDebug()) {
            Logger2.debug(TAG, "onDestroy", "Run");
        }
        // Teardown takes the same lock that queued start commands use, so a task that runs
        // afterwards sees a null handler and does nothing.
        synchronized (this) {
            if (downloadHandler != null) {
                downloadHandler.onDestroy();
                downloadHandler = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        if (Logger2.isDebug()) {
            Logger2.debug(TAG, "onBind", "DownloadServiceHandler != null:" + (downloadHandler != null));
        }
        // After onDestroy clears the handler, this returns null and the bind gets no binder.
        return (downloadHandler != null ? downloadHandler.onBind(intent) : null);
    }

    public int handleStartCommand(final Intent intent, final int flags, final int startId) {
        if (Logger2.isDebug()) {
            Logger2.debug(TAG, "onStartCommand", "Run");
        }

        // prepareStartCommand runs synchronously before the command is queued. A failure there is
        // only printed, so the command is still queued.
        try {
            if (downloadHandler != null) {
                downloadHandler.prepareStartCommand();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Without an executor the command is dropped, but START_NOT_STICKY is still returned.
        ExecutorService commandExecutor = DownloadServiceProvider.getCommandExecutor();
        if (commandExecutor != null) {
            commandExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (DownloadService.this) {
                            if (downloadHandler != null) {
                                downloadHandler.onStartCommand(intent, flags, startId);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // START_NOT_STICKY tells the system not to recreate the service after killing it.
        return START_NOT_STICKY;
    }

    // Hotfix hook: a patch may supply the result instead of the service.
    public static int proxyStartCommand(DownloadService thisObj, Intent intent, int flags, int startId) {
        // A supported patch result replaces the whole start path, including handleStartCommand.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, thisObj, RedirectHolderI.patchRedirect, false, 29189);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int result = thisObj.handleStartCommand(intent, flags, startId);
        // handleStartCommand here already returns START_NOT_STICKY, so this branch changes the
        // result only for a subclass that overrides it.
        if (DeviceUtils2.isGoogleDevice()) {
            return START_NOT_STICKY;
        }
        return result;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return proxyStartCommand(this, intent, flags, startId);
    }
}
