// Stand-in for the Flutter engine's io.flutter.util.PathUtils: the app folders the engine uses.
package io.flutter.util;

import android.content.Context;

import java.io.File;

public final class PathUtils {
    public static String getFilesDir(Context applicationContext) {
        return applicationContext.getFilesDir().getPath();
    }

    public static String getDataDirectory(Context applicationContext) {
        File dir = applicationContext.getDir("flutter", Context.MODE_PRIVATE);
        return dir.getPath();
    }

    public static String getCacheDirectory(Context applicationContext) {
        // Uses the plain cache folder here; the engine prefers the code cache.
        return applicationContext.getCacheDir().getPath();
    }
}
