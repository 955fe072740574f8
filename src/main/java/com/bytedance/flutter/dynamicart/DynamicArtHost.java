package com.bytedance.flutter.dynamicart;

import android.app.Application;

/**
 * What the package manager needs of the app: the application and its version code (packages name
 * the app versions they run on).
 */
public interface DynamicArtHost {
    Application getApplication();

    int getUpdateVersionCode();
}
