/*
 * Returns the app's own versionName from PackageManager, passing a null versionName through
 * unchanged. Any failure yields an empty string, after a decode call whose result is discarded.
 */
package app.apk;

import android.content.Context;

final class VersionNameHandler extends HandlerRegistry.Handler2 {
    @Override
    public Object handle(int i, long l, String str, Object obj) throws Throwable {
        String versionName;
        try {
            Context context = AppContextHolder.getInstance().getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            StringDecoder.decode(16777217, 0, 0L, "", new byte[]{42, 110});
            versionName = "";
        }
        return versionName;
    }
}
