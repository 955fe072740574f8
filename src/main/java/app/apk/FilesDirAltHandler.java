/*
 * Returns the absolute path of a subdirectory, named by a decoded string, under the app's internal
 * files directory, creating it and any parents first when it is missing.
 */
package app.apk;

import android.content.Context;

import java.io.File;

final class FilesDirAltHandler extends HandlerRegistry.Handler2 {
    @Override
    public Object handle(int i, long l, String str, Object obj) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        File file = new File(context.getFilesDir(), (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
