/*
 * Fetches the FlutterLoader from the process-wide FlutterInjector on every call and keeps no
 * reference of its own.
 */
package com.bytedance.flutter.vessel.utils;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.loader.FlutterLoader;

/**
 * The process's FlutterLoader.
 */
public final class FlutterLoaderUtils {
    private FlutterLoaderUtils() {
    }

    public static FlutterLoader getFlutterLoader() {
        return FlutterInjector.instance().flutterLoader();
    }
}
