/*
 * Creates each settings group's implementation once and hands the same object back on later calls.
 * The group's @Settings key names a private preferences file. That file is wrapped in a
 * SettingsStorage and passed, with the application context, to the generated class found by name.
 */
package com.bytedance.push.settings;

import android.content.Context;

import com.bytedance.push.settings.annotation.Settings;
import com.bytedance.push.settings.storage.SettingsStorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings groups of the push SDK: obtain gives the one instance of a group, its
 * "$$SettingImpl" class over the preferences file its @Settings names.
 */
public final class SettingsManager {
    private static final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();

    private SettingsManager() {
    }

    public static <T> T obtain(Context context, Class<T> settings) {
        Object instance = instances.get(settings);
        if (instance == null) {
            // Reading the map again under the lock stops two threads that both missed from
            // building two instances. Once the group exists, the first read needs no lock.
            synchronized (instances) {
                instance = instances.get(settings);
                if (instance == null) {
                    Settings annotation = settings.getAnnotation(Settings.class);
                    if (annotation == null) {
                        throw new IllegalArgumentException(settings + " names no storage");
                    }
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    SettingsStorage storage = new SettingsStorage(app.getSharedPreferences(annotation.storageKey(), Context.MODE_PRIVATE));
                    try {
                        instance = Class.forName(settings.getName() + "$$SettingImpl")
                                .getConstructor(Context.class, SettingsStorage.class).newInstance(app, storage);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("no implementation of " + settings, e);
                    }
                    // The instance is stored only after construction succeeds, so a missing
                    // annotation or class throws again on every call and nothing is cached.
                    instances.put(settings, instance);
                }
            }
        }
        return settings.cast(instance);
    }
}
