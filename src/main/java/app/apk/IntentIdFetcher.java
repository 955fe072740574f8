/*
 * Binds to a service named by explicit package and class, and waits up to three seconds on a
 * one-shot latch for the connection. It then passes the identifier read through
 * IdentityServiceProxy to the callback. onServiceConnected stores serviceProxy before counting the
 * latch down, and the latch makes that write visible to the waiting thread. Because the latch
 * opens only once, each instance serves a single fetch; a second call on the same instance would
 * not wait.
 */
package app.apk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bytedance.ep.shell.lancet.RedirectHolderI;
import com.bytedance.ep.shell.lancet.ws.WsChannelServiceRedirector;
import com.bytedance.ep.utils.DeviceUtils2;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class IntentIdFetcher {
    private final Context context;
    IdentityServiceProxy serviceProxy;
    private final CountDownLatch connected = new CountDownLatch(1);

    /**
     * Same routing as BinderIdFetcher.bindServiceSafely: the hotfix proxy first, an optional
     * intent redirect on Google devices, then bindService.
     */
    public static boolean bindServiceSafely(Context context, Intent intent, ServiceConnection serviceConnection, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent, serviceConnection, new Integer(i)}, context, RedirectHolderI.patchRedirect, false, 29188);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (DeviceUtils2.isGoogleDevice() && (context instanceof Context)) {
            WsChannelServiceRedirector.redirectIfWsChannelService(context, intent);
        }
        return context.bindService(intent, serviceConnection, i);
    }

    public IntentIdFetcher(Context context) {
        this.context = context;
    }

    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            serviceProxy = new IdentityServiceProxy(iBinder);
            connected.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public void fetchId(OaidFetcher.Callback2 serviceInterface) {
        Intent intent = new Intent();
        intent.setClassName((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        // Flag 1 is Context.BIND_AUTO_CREATE; a refused bind skips both the callback and the
        // unbind.
        if (bindServiceSafely(context, intent, connection, 1)) {
            try {
                // The boolean from await is ignored; on timeout serviceProxy is still null and the
                // callback is skipped.
                connected.await(3, TimeUnit.SECONDS);
                if (this.serviceProxy != null) {
                    String optionalId = this.serviceProxy.getIdentifier();
                    if (serviceInterface != null) {
                        serviceInterface.onResult(optionalId);
                    }
                }

            } catch (Throwable th) {

            }
            // Every Throwable above is caught, so this unbind is reached after any successful
            // bind, including a timeout.
            context.unbindService(connection);
        }
    }
}
