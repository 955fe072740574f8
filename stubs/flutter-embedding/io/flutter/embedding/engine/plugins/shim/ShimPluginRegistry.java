// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry:
// serves plugins of the older registrar API on an engine.
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ShimPluginRegistry implements PluginRegistry {
    private final FlutterEngine flutterEngine;
    private final Map<String, Object> pluginMap = new HashMap<>();
    private final Set<ShimRegistrar> registrars = new HashSet<>();
    private FlutterPlugin.FlutterPluginBinding pluginBinding;
    private ActivityPluginBinding activityBinding;

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
        flutterEngine.getPlugins().add(new ShimRegistrarAggregate());
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        if (pluginMap.containsKey(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        pluginMap.put(pluginKey, null);
        ShimRegistrar registrar = new ShimRegistrar(pluginKey);
        registrars.add(registrar);
        return registrar;
    }

    @Override
    public boolean hasPlugin(String pluginKey) {
        return pluginMap.containsKey(pluginKey);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return (T) pluginMap.get(pluginKey);
    }

    private class ShimRegistrar implements Registrar {
        private final String pluginId;
        private final Set<RequestPermissionsResultListener> permissionListeners = new HashSet<>();
        private final Set<ActivityResultListener> resultListeners = new HashSet<>();
        private final Set<NewIntentListener> intentListeners = new HashSet<>();

        ShimRegistrar(String pluginId) {
            this.pluginId = pluginId;
        }

        @Override
        public Activity activity() {
            return activityBinding != null ? activityBinding.getActivity() : null;
        }

        @Override
        public Context context() {
            return pluginBinding != null ? pluginBinding.getApplicationContext() : null;
        }

        @Override
        public Context activeContext() {
            return activityBinding == null ? context() : activity();
        }

        @Override
        public BinaryMessenger messenger() {
            return flutterEngine.getDartExecutor();
        }

        @Override
        public Registrar publish(Object value) {
            pluginMap.put(pluginId, value);
            return this;
        }

        @Override
        public Registrar addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
            permissionListeners.add(listener);
            if (activityBinding != null) {
                activityBinding.addRequestPermissionsResultListener(listener);
            }
            return this;
        }

        @Override
        public Registrar addActivityResultListener(ActivityResultListener listener) {
            resultListeners.add(listener);
            if (activityBinding != null) {
                activityBinding.addActivityResultListener(listener);
            }
            return this;
        }

        @Override
        public Registrar addNewIntentListener(NewIntentListener listener) {
            intentListeners.add(listener);
            if (activityBinding != null) {
                activityBinding.addOnNewIntentListener(listener);
            }
            return this;
        }

        @Override
        public Registrar addViewDestroyListener(ViewDestroyListener listener) {
            return this;
        }

        void attach(ActivityPluginBinding binding) {
            for (RequestPermissionsResultListener listener : permissionListeners) {
                binding.addRequestPermissionsResultListener(listener);
            }
            for (ActivityResultListener listener : resultListeners) {
                binding.addActivityResultListener(listener);
            }
            for (NewIntentListener listener : intentListeners) {
                binding.addOnNewIntentListener(listener);
            }
        }
    }

    private class ShimRegistrarAggregate implements FlutterPlugin, ActivityAware {
        @Override
        public void onAttachedToEngine(FlutterPluginBinding binding) {
            pluginBinding = binding;
        }

        @Override
        public void onDetachedFromEngine(FlutterPluginBinding binding) {
            pluginBinding = null;
            activityBinding = null;
        }

        @Override
        public void onAttachedToActivity(ActivityPluginBinding binding) {
            activityBinding = binding;
            for (ShimRegistrar registrar : registrars) {
                registrar.attach(binding);
            }
        }

        @Override
        public void onDetachedFromActivityForConfigChanges() {
            activityBinding = null;
        }

        @Override
        public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
            onAttachedToActivity(binding);
        }

        @Override
        public void onDetachedFromActivity() {
            activityBinding = null;
        }
    }
}
