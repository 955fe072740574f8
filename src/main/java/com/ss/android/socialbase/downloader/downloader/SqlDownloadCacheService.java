/*
 * Service whose binder exposes the download cache store to clients. onBind asks
 * DownloadServiceProvider for the cache and unwraps its restorable store. If that store is itself
 * a binder, it is returned; otherwise an empty Binder is returned. startServiceAndBind binds with
 * BIND_AUTO_CREATE when given a connection, then starts the service. Both calls go through compat
 * wrappers that first offer the call to a patch and, when DeviceUtils2.isGoogleDevice() is true,
 * let WsChannelServiceRedirector adjust the intent. A start command only returns START_NOT_STICKY.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.bytedance.ep.shell.lancet.RedirectHolderI;
import com.bytedance.ep.shell.lancet.ws.WsChannelServiceRedirector;
import com.bytedance.ep.utils.DeviceUtils2;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.ss.android.socialbase.downloader.impls.DownloadImplBase;
import com.ss.android.socialbase.downloader.logger.Logger2;

public class SqlDownloadCacheService extends Service {

    private static final String TAG;

    static {
        TAG = "SqlDownloadCacheService";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The provider receives the application context rather than this service instance.
        DownloadServiceProvider.setContext(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return dispatchStartCommand(this, intent, flags, startId);
    }

    public static int dispatchStartCommand(SqlDownloadCacheService thisObj, Intent intent, int flags, int startId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, thisObj, RedirectHolderI.patchRedirect, false, 29189);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int originResult = thisObj.handleStartCommand(intent, flags, startId);
        // On such devices the result is forced to START_NOT_STICKY, overriding whatever
        // handleStartCommand returned.
        return DeviceUtils2.isGoogleDevice() ? START_NOT_STICKY : originResult;
    }

    public int handleStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        DownloadInfoStore cache = DownloadServiceProvider.getDownloadCache();
        RestorableDownloadInfoStore cacheExists = null;
        // DownloadImplBase is checked first and its restorable store is taken from it. A bare
        // RestorableDownloadInfoStore is used as it is. Any other cache type, or null, leaves
        // cacheExists null and leads to the empty Binder below.
        if (cache instanceof DownloadImplBase) {
            cacheExists = ((DownloadImplBase) cache).getRestorableStore();
        } else if (cache instanceof RestorableDownloadInfoStore) {
            cacheExists = (RestorableDownloadInfoStore) cache;
        }
        if (cacheExists instanceof IBinder) {
            return (IBinder) cacheExists;
        }
        // A non-null binder is returned even without a store, so the client's onServiceConnected
        // still fires; that binder handles no custom transactions.
        return new Binder();
    }

    public static void startServiceAndBind(Context context, ServiceConnection connection) {
        // A null context is ignored without logging.
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, SqlDownloadCacheService.class);
            // Binding comes before starting. A null connection skips the bind, but the service is
            // still started.
            if (connection != null) {
                bindServiceCompat(context, intent, connection, Context.BIND_AUTO_CREATE);
            }
            startServiceCompat(context, intent);
        } catch (Throwable e) {
            Logger2.error(TAG, "startServiceAndBind", "Exception:" + e.toString());
        }
    }

    public static ComponentName startServiceCompat(Context thisObj, Intent service) {
        // A supported patch result returns its own ComponentName and skips both the redirect and
        // the real startService.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{service}, thisObj, RedirectHolderI.patchRedirect, false, 29187);
        if (proxyResult.isSupported) {
            return (ComponentName) proxyResult.result;
        }
        if (DeviceUtils2.isGoogleDevice()) {
            if (thisObj instanceof Context) {
                WsChannelServiceRedirector.redirectIfWsChannelService(thisObj, service);
            }
        }
        return thisObj.startService(service);
    }

    public static boolean bindServiceCompat(Context thisObj, Intent service, ServiceConnection connection, int flags) {
        // Same pattern as startServiceCompat: a supported patch result replaces the boolean from
        // bindService.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{service, connection, new Integer(flags)}, thisObj, RedirectHolderI.patchRedirect, false, 29188);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (DeviceUtils2.isGoogleDevice()) {
            if (thisObj instanceof Context) {
                WsChannelServiceRedirector.redirectIfWsChannelService(thisObj, service);
            }
        }
        return thisObj.bindService(service, connection, flags);
    }
}
