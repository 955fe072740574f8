// Stand-in for the Flutter engine's io.flutter.view.FlutterMain: static access to the
// process's FlutterLoader.
package io.flutter.view;

import android.content.Context;
import android.os.Handler;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.loader.FlutterLoader;

public class FlutterMain {
    public static class Settings extends FlutterLoader.Settings {
    }

    public static void startInitialization(Context applicationContext) {
        FlutterInjector.instance().flutterLoader().startInitialization(applicationContext);
    }

    public static void startInitialization(Context applicationContext, FlutterLoader.Settings settings) {
        FlutterInjector.instance().flutterLoader().startInitialization(applicationContext, settings);
    }

    public static void ensureInitializationComplete(Context applicationContext, String[] args) {
        FlutterInjector.instance().flutterLoader().ensureInitializationComplete(applicationContext, args);
    }

    public static void ensureInitializationCompleteAsync(Context applicationContext, String[] args,
            Handler callbackHandler, Runnable callback) {
        FlutterInjector.instance().flutterLoader().ensureInitializationCompleteAsync(applicationContext, args,
                callbackHandler, callback);
    }

    public static String findAppBundlePath() {
        return FlutterInjector.instance().flutterLoader().findAppBundlePath();
    }

    public static String findAppBundlePath(Context applicationContext) {
        return FlutterInjector.instance().flutterLoader().findAppBundlePath();
    }

    public static String getLookupKeyForAsset(String asset) {
        return FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(asset);
    }
}
