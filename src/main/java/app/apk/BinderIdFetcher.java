/*
 * Binds to a service by intent action and target package, passes the service's binder from the
 * connection callback to the waiting thread through a queue, and reads an identifier from it with
 * IdentityServiceProxy. fetchId blocks its caller for up to three seconds waiting for
 * onServiceConnected. Those callbacks are delivered on the main thread by default, so it must not
 * run there; OaidFetcher calls it from a background thread. After a successful bind the connection
 * is always unbound in a finally block, whether or not a binder arrived.
 */
package app.apk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.bytedance.ep.shell.lancet.RedirectHolderI;
import com.bytedance.ep.shell.lancet.ws.WsChannelServiceRedirector;
import com.bytedance.ep.utils.DeviceUtils2;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BinderIdFetcher {
    private final Context context;
    /**
     * fetchId takes only the head of the queue; a put into a full queue would block the callback
     * thread.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1024);
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // Hands the binder to the thread waiting in fetchId's poll; any exception here is
                // swallowed, so a failed handoff shows up only as the three-second timeout.
                BinderIdFetcher.this.binderQueue.put(iBinder);
            } catch (Exception e) {

            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * The hotfix PatchProxy gets first chance to supply the result. Otherwise, on devices
     * DeviceUtils2 reports as Google devices, WsChannelServiceRedirector may adjust the intent,
     * then a normal bindService runs and its acceptance flag is returned.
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

    public BinderIdFetcher(Context context) {
        this.context = context;
    }

    public void fetchId(OaidFetcher.Callback2 serviceInterface) {
        // On Android 9 (API 28) the method returns at once and the callback is never called.
        if (Build.VERSION.SDK_INT == 28) {
            return;
        }
        // The lookup's result and any exception are ignored, so it cannot stop the bind below.
        try {
            context.getPackageManager().getPackageInfo((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), 0);
        } catch (Exception e) {
        }
        Intent intent = new Intent((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        intent.setPackage((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        // Flag 1 is Context.BIND_AUTO_CREATE. If the bind is refused, nothing is unbound and no
        // callback is made.
        if (bindServiceSafely(context, intent, connection, 1)) {
            IBinder binder;
            try {
                // A null result after three seconds means no connection arrived; the method
                // returns without a callback, but the finally block still unbinds.
                binder = this.binderQueue.poll(3, TimeUnit.SECONDS);
                if (binder == null) {
                    return;
                }
                // Any exception from reading the identifier is swallowed and the callback is
                // skipped.
                String optionalId = new IdentityServiceProxy(binder).getIdentifier();
                if (serviceInterface != null) {
                    serviceInterface.onResult(optionalId);
                }


            } catch (Exception e) {

            } finally {
                this.context.unbindService(connection);
            }
        }
    }
}
