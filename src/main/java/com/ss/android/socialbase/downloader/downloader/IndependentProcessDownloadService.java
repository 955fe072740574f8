/*
 * Variant of DownloadService that swaps in the handler returned by getIndependentServiceHandler.
 * Before that, it installs a DefaultComponentFactory if the provider has none. Start commands go
 * through the patch hook here and then through the parent's onStartCommand, so the parent's hook
 * and queued handling still run.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Intent;

import com.bytedance.ep.shell.lancet.RedirectHolderI;
import com.bytedance.ep.utils.DeviceUtils2;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;

import java.lang.ref.WeakReference;

public class IndependentProcessDownloadService extends DownloadService {

    @Override
    public void onCreate() {
        // super.onCreate has already set the context and attached the parent's handler. The lines
        // below replace that handler, so later bind, start and destroy calls go to the independent
        // one.
        super.onCreate();
        DownloadServiceProvider.setContext(this);
        if (DownloadServiceProvider.getComponentFactory() == null) {
            DownloadServiceProvider.setComponentFactory(new DefaultComponentFactory());
        }
        downloadHandler = DownloadServiceProvider.getIndependentServiceHandler();
        downloadHandler.setService(new WeakReference<Service>(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return dispatchStartCommand(this, intent, flags, startId);
    }

    public static int dispatchStartCommand(IndependentProcessDownloadService thisObj, Intent intent, int flags, int startId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, thisObj, RedirectHolderI.patchRedirect, false, 29189);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int result = thisObj.callSuperStartCommand(intent, flags, startId);
        // On such devices the result is forced to START_NOT_STICKY, whatever the parent returned.
        if (DeviceUtils2.isGoogleDevice()) {
            result = Service.START_NOT_STICKY;
        }
        return result;
    }

    public int callSuperStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
