// Stand-in for the Flutter engine's io.flutter.plugin.common.PluginRegistry: the plugin
// registry of the older (v1) plugin API, still served by ShimPluginRegistry.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String pluginKey);

    <T> T valuePublishedByPlugin(String pluginKey);

    interface Registrar {
        Activity activity();

        Context context();

        Context activeContext();

        BinaryMessenger messenger();

        Registrar publish(Object value);

        Registrar addRequestPermissionsResultListener(RequestPermissionsResultListener listener);

        Registrar addActivityResultListener(ActivityResultListener listener);

        Registrar addNewIntentListener(NewIntentListener listener);

        Registrar addViewDestroyListener(ViewDestroyListener listener);
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface NewIntentListener {
        boolean onNewIntent(Intent intent);
    }

    interface ViewDestroyListener {
        /**
         * This stub takes a plain Object here, while the engine interface passes a
         * FlutterNativeView.
         */
        boolean onViewDestroy(Object view);
    }

    interface PluginRegistrantCallback {
        void registerWith(PluginRegistry registry);
    }
}
