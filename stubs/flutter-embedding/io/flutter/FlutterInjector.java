// Stand-in for the Flutter engine's io.flutter.FlutterInjector: holds the process's FlutterLoader.
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

/**
 * Lazily builds one shared instance that holds one FlutterLoader.
 */
public final class FlutterInjector {
    private static FlutterInjector instance;
    private final FlutterLoader flutterLoader = new FlutterLoader();

    public static synchronized FlutterInjector instance() {
        if (instance == null) {
            instance = new FlutterInjector();
        }
        return instance;
    }

    public FlutterLoader flutterLoader() {
        return flutterLoader;
    }
}
