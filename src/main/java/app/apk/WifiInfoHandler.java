/*
 * Returns a number from the current Wi-Fi connection as decimal text, or a decoded fallback
 * string. Without device info from DeviceInfoProvider it returns a fallback at once. When
 * StreamUtils reports the required permissions, it calls a declared method on WifiInfo whose name
 * is hex-decoded from a decoded string, and formats the Integer it returns.
 */
package app.apk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

final class WifiInfoHandler extends HandlerRegistry.Handler2 {
    @Override
    protected Object handle(int i, long j, String str, Object obj) throws Throwable {
        String value;
        String trim;
        AppContextHolder instance = AppContextHolder.getInstance();
        Context context = instance.getContext();
        boolean hasDeviceInfo = true;
        try {
            if (DeviceInfoProvider.getDeviceInfo() == null) {
                hasDeviceInfo = false;
            }
        } catch (Throwable t) {
            hasDeviceInfo = false;
        }
        if (!hasDeviceInfo) {
            return (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
        }
        try {
            if (StreamUtils.hasRequiredPermissions()) {
                WifiInfo connectionInfo = ((WifiManager) context.getApplicationContext().getSystemService((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))).getConnectionInfo();
                Method declaredMethod = connectionInfo.getClass().getDeclaredMethod(new String(StreamUtils.hexToBytes((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))));
                declaredMethod.setAccessible(true);
                value = Integer.toString(((Integer) declaredMethod.invoke(connectionInfo)).intValue());
            } else {
                value = null;
            }
        } catch (final Throwable t) {
            value = null;
        }
        // Missing permissions or any reflection failure leaves value null, so a fallback string is
        // returned. A non-empty value is trimmed.
        if (TextUtils.isEmpty(value)) {
            trim = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
        } else {
            trim = value.trim();
        }
        return trim;
    }
}
