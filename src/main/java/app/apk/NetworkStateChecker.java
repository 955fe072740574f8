/*
 * Returns a boolean read through reflection, as a HandlerRegistry handler that ignores all four of
 * its arguments. It takes the context from AppContextHolder, gets a system service, calls a
 * no-argument method on it to obtain a NetworkInfo, and returns the result of another no-argument
 * method on that object.
 */
package app.apk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

final class NetworkStateChecker extends HandlerRegistry.Handler2 {
    @Override
    protected Object handle(int one, long two, String three, Object four) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null) {
            try {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                // getDeclaredMethod searches only the runtime class's own methods, not inherited
                // ones; setAccessible also allows non-public methods.
                Method method = manager.getClass()
                        .getDeclaredMethod((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                method.setAccessible(true);
                NetworkInfo info = (NetworkInfo) method.invoke(manager);
                if (info != null) {
                    Method connected = info.getClass()
                            .getDeclaredMethod((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                    connected.setAccessible(true);
                    return (boolean) connected.invoke(info);
                }
            } catch (Throwable e) {

            }
        }
        // Reached with no context, a null NetworkInfo, or any reflective failure.
        return false;
    }
}
