package com.bytedance.flutter.dynamicart.a;

/**
 * Told, in words, why a package could not be downloaded or installed.
 */
public interface ErrorInfoNotifier {
    void onErrorInfo(String errorInfo);
}
