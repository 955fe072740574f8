// Stand-in for the Flutter engine's io.flutter.app.FlutterPluginRegistry (older embedding): the
// plugins registered on one FlutterNativeView.
package io.flutter.app;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keys passed to registrarFor are reserved with a null value until publish stores the plugin's
 * value, and a reused key throws. In this stub the permission-result, activity-result and
 * new-intent listeners handed to the registrar are dropped, unlike Flutter, which keeps and later
 * calls them; only view-destroy listeners are kept.
 */
public class FlutterPluginRegistry implements PluginRegistry {
    private final FlutterNativeView nativeView;
    private final Context appContext;
    private final Map<String, Object> pluginMap = new LinkedHashMap<>();
    private final List<ViewDestroyListener> viewDestroyListeners = new ArrayList<>();
    private Activity activity;
    private Object flutterView;

    public FlutterPluginRegistry(FlutterNativeView nativeView, Context context) {
        this.nativeView = nativeView;
        this.appContext = context;
    }

    @Override
    public boolean hasPlugin(String key) {
        return pluginMap.containsKey(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return (T) pluginMap.get(pluginKey);
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        if (pluginMap.containsKey(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        pluginMap.put(pluginKey, null);
        return new RegistrarImpl(pluginKey);
    }

    public void attach(Object flutterView, Activity activity) {
        this.flutterView = flutterView;
        this.activity = activity;
    }

    public void detach() {
        flutterView = null;
        activity = null;
    }

    public void destroy() {
        detach();
    }

    public boolean onViewDestroy(FlutterNativeView view) {
        boolean handled = false;
        for (ViewDestroyListener listener : new ArrayList<>(viewDestroyListeners)) {
            if (listener.onViewDestroy(view)) {
                handled = true;
            }
        }
        return handled;
    }

    private class RegistrarImpl implements Registrar {
        private final String pluginKey;

        RegistrarImpl(String pluginKey) {
            this.pluginKey = pluginKey;
        }

        @Override
        public Activity activity() {
            return activity;
        }

        @Override
        public Context context() {
            return appContext;
        }

        @Override
        public Context activeContext() {
            return activity != null ? activity : appContext;
        }

        @Override
        public BinaryMessenger messenger() {
            return nativeView;
        }

        @Override
        public Registrar publish(Object value) {
            pluginMap.put(pluginKey, value);
            return this;
        }

        @Override
        public Registrar addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
            return this;
        }

        @Override
        public Registrar addActivityResultListener(ActivityResultListener listener) {
            return this;
        }

        @Override
        public Registrar addNewIntentListener(NewIntentListener listener) {
            return this;
        }

        @Override
        public Registrar addViewDestroyListener(ViewDestroyListener listener) {
            viewDestroyListeners.add(listener);
            return this;
        }
    }
}
