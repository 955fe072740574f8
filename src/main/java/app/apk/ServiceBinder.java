/*
 * Binds to a remote service and asks it for an identity string. fetchIdentity builds an explicit
 * intent from decoded names, binds through bindServiceSafely, and sleeps while the
 * ServiceConnection stores an IdentityServiceProxy in service. It then calls queryIdentity and
 * unbinds. queryIdentity sends the package name, a cached hex digest of the app's first signing
 * certificate and a caller-supplied string. The wait blocks the calling thread, so fetchIdentity
 * must run off the main thread.
 */
package app.apk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import com.bytedance.ep.shell.lancet.RedirectHolderI;
import com.bytedance.ep.shell.lancet.ws.WsChannelServiceRedirector;
import com.bytedance.ep.utils.DeviceUtils2;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;

import java.security.MessageDigest;
import java.util.Objects;

public class ServiceBinder {

    private final Context context;

    /**
     * Written by the connection callbacks, which run on the main thread. fetchIdentity reads it
     * once, after its wait.
     */
    private IdentityServiceProxy service;

    /**
     * Stays null when signatures are missing or hashing fails, and is then recomputed on the next
     * call.
     */
    private String cachedSignature;

    ServiceConnection connection;

    private String queryIdentity(IdentityServiceProxy identityStub, String str) {
        String signature = null;
        String packageName = context.getPackageName();
        if (this.cachedSignature == null) {
            Signature[] signatures = null;
            try {
                signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            }catch (Exception e) {
            }
            if (signatures != null && signatures.length > 0) {
                byte[] byteArray = signatures[0].toByteArray();
                try {
                    MessageDigest instance = MessageDigest.getInstance((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                    if (instance != null) {
                        // Lower-case hex digest of the first signing certificate.
                        byte[] digest = instance.digest(byteArray);
                        StringBuilder stringBuilder = new StringBuilder();
                        int length = digest.length;
                        int i = 0;
                        while (i < length) {
                            // Or-ing with 256 forces three hex digits so that substring(1, 3)
                            // keeps two digits with any leading zero. For example, byte 0x0a gives
                            // 266, then "10a", then "0a".
                            stringBuilder.append(Integer.toHexString((digest[i] & 255) | 256).substring(1, 3));
                            i++;
                        }
                        signature = stringBuilder.toString();
                    }
                    this.cachedSignature = signature;
                }
                catch (Exception e) {
                    this.cachedSignature = null;
                }
            } else {
                this.cachedSignature = null;
            }
        }
        signature = this.cachedSignature;
        // A null stub throws NullPointerException before any parcel is obtained.
        Objects.requireNonNull(identityStub);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String readString = null;
        try {
            data.writeInterfaceToken((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            data.writeString(packageName);
            data.writeString(signature);
            data.writeString(str);
            // Transaction code 1 carries the package name, the digest (possibly null) and str. Any
            // failure leaves the result null, and finally recycles both parcels.
            identityStub.asBinder().transact(1, data, reply, 0);
            reply.readException();
            readString = reply.readString();
        }
        catch (Exception e) {
            StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
        } finally {
            data.recycle();
            reply.recycle();
        }
        return readString;
    }

    /**
     * When PatchProxy reports support, its result replaces the whole call. Otherwise, on devices
     * DeviceUtils2 flags, WsChannelServiceRedirector sees the intent first, and then
     * Context.bindService does the binding.
     */
    public static boolean bindServiceSafely(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent, serviceConnection, new Integer(flags)}, context, RedirectHolderI.patchRedirect, false, 29188);
        if(proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (DeviceUtils2.isGoogleDevice() && (context instanceof Context)) {
            WsChannelServiceRedirector.redirectIfWsChannelService(context, intent);
        }
        return context.bindService(intent, serviceConnection, flags);
    }

    public ServiceBinder(Context context) {
        StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                service = new IdentityServiceProxy(iBinder);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                service = null;
            }
        };
        this.context = context;
    }

    public String fetchIdentity(OaidFetcher.Callback2 callback) {
        String identifier = null;
        // Rejects main-thread calls with IllegalStateException, because the method sleeps for
        // three seconds.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})));
        intent.setAction((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        boolean bindServiceSafely;
        try {
            bindServiceSafely = bindServiceSafely(this.context, intent, this.connection, Context.BIND_AUTO_CREATE);
        }
        catch (final Throwable t) {
            StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
            return identifier;
        }
        // When binding reports false, null is returned at once, with no wait and no unbind.
        if (bindServiceSafely) {
            try {
                // Give the service time to connect before using it.
                try {
                    SystemClock.sleep(3000);
                } catch (Exception e) {
                }
                // If the connection has not arrived within the wait, nothing is queried, the
                // callback is not invoked and null is returned after unbinding.
                IdentityServiceProxy service = this.service;
                if (service != null) {
                    identifier = queryIdentity(service, (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                    if (callback != null) {
                        callback.onResult(identifier);
                    }
                }
            }catch (final Throwable t) {
                // On any failure after binding, the finally block still unbinds before returning
                // whatever identifier was already set.
                try {
                    StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                } finally {
                    this.context.unbindService(this.connection);
                }
                return identifier;
            }
            this.context.unbindService(this.connection);
        }
        return identifier;
    }
}
