// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterEngineConnectionRegistry:
// the engine's plugins and the activity they are attached to.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlutterEngineConnectionRegistry implements PluginRegistry, ActivityControlSurface {
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private ExclusiveAppComponent<Activity> exclusiveActivity;
    private Activity activity;
    private Binding activityBinding;

    FlutterEngineConnectionRegistry(Context appContext, FlutterEngine flutterEngine) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(appContext, flutterEngine, flutterEngine.getDartExecutor());
    }

    @Override
    public void add(FlutterPlugin plugin) {
        if (has(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (plugin instanceof ActivityAware && activity != null) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    @Override
    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    @Override
    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    @Override
    public void remove(Class<? extends FlutterPlugin> pluginClass) {
        FlutterPlugin plugin = plugins.remove(pluginClass);
        if (plugin == null) {
            return;
        }
        if (plugin instanceof ActivityAware && activity != null) {
            ((ActivityAware) plugin).onDetachedFromActivity();
        }
        plugin.onDetachedFromEngine(pluginBinding);
    }

    @Override
    public void removeAll() {
        for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(plugins.keySet())) {
            remove(pluginClass);
        }
    }

    private Activity attachedActivity() {
        return activity;
    }

    public void attachToActivity(ExclusiveAppComponent<Activity> component, Lifecycle lifecycle) {
        if (exclusiveActivity != null && exclusiveActivity != component) {
            exclusiveActivity.detachFromFlutterEngine();
        }
        detachFromActivity();
        exclusiveActivity = component;
        attach(component.getAppComponent(), lifecycle);
    }

    @Override
    public void attachToActivity(Activity activity, Lifecycle lifecycle) {
        detachFromActivity();
        attach(activity, lifecycle);
    }

    private void attach(Activity activity, Lifecycle lifecycle) {
        this.activity = activity;
        activityBinding = new Binding(activity, lifecycle);
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    @Override
    public void detachFromActivityForConfigChanges() {
        if (activity == null) {
            return;
        }
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivityForConfigChanges();
            }
        }
        activity = null;
        activityBinding = null;
        exclusiveActivity = null;
    }

    @Override
    public void detachFromActivity() {
        if (activity == null) {
            return;
        }
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activity = null;
        activityBinding = null;
        exclusiveActivity = null;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        if (activityBinding == null) {
            return false;
        }
        boolean handled = false;
        for (io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener listener
                : new ArrayList<>(activityBinding.permissionListeners)) {
            handled = listener.onRequestPermissionsResult(requestCode, permissions, grantResult) || handled;
        }
        return handled;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityBinding == null) {
            return false;
        }
        boolean handled = false;
        for (io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener
                : new ArrayList<>(activityBinding.resultListeners)) {
            handled = listener.onActivityResult(requestCode, resultCode, data) || handled;
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (activityBinding == null) {
            return;
        }
        for (io.flutter.plugin.common.PluginRegistry.NewIntentListener listener
                : new ArrayList<>(activityBinding.intentListeners)) {
            listener.onNewIntent(intent);
        }
    }

    @Override
    public void onUserLeaveHint() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
    }

    void destroy() {
        detachFromActivity();
        removeAll();
    }

    private static class Binding implements ActivityPluginBinding {
        private final Activity activity;
        private final HiddenLifecycleReference lifecycle;
        final Set<io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener> permissionListeners = new HashSet<>();
        final Set<io.flutter.plugin.common.PluginRegistry.ActivityResultListener> resultListeners = new HashSet<>();
        final Set<io.flutter.plugin.common.PluginRegistry.NewIntentListener> intentListeners = new HashSet<>();

        Binding(Activity activity, Lifecycle lifecycle) {
            this.activity = activity;
            this.lifecycle = new HiddenLifecycleReference(lifecycle);
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public Object getLifecycle() {
            return lifecycle;
        }

        @Override
        public void addRequestPermissionsResultListener(io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener listener) {
            permissionListeners.add(listener);
        }

        @Override
        public void removeRequestPermissionsResultListener(io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener listener) {
            permissionListeners.remove(listener);
        }

        @Override
        public void addActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener) {
            resultListeners.add(listener);
        }

        @Override
        public void removeActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener) {
            resultListeners.remove(listener);
        }

        @Override
        public void addOnNewIntentListener(io.flutter.plugin.common.PluginRegistry.NewIntentListener listener) {
            intentListeners.add(listener);
        }

        @Override
        public void removeOnNewIntentListener(io.flutter.plugin.common.PluginRegistry.NewIntentListener listener) {
            intentListeners.remove(listener);
        }
    }
}
