package com.bytedance.news.common.settings;

import com.bytedance.news.common.settings.a.e;
import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.b_2;
import com.bytedance.news.common.settings.api.d;
import com.bytedance.news.common.settings.api.g;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's settings SDK: one settings manager per settings id. Its settings
 * objects are the generated "Name$$Impl" classes, each reading one SharedPreferences storage; an
 * update fetches the settings through the config's request service and hands them to every object
 * made so far.
 */
public final class a_2 {
    private static final Map<String, a_2> MANAGERS = new ConcurrentHashMap<>();

    private final String settingsId;
    private final Map<Class<?>, ISettings> settings = new ConcurrentHashMap<>();
    private volatile b configFactory;
    private volatile c_2 config;
    private volatile boolean fetching;

    private a_2(String settingsId) {
        this.settingsId = settingsId;
    }

    /** The manager of the settings id. */
    public static a_2 a(String settingsId) {
        if (settingsId == null || settingsId.isEmpty()) {
            throw new IllegalArgumentException("settings id is empty");
        }
        return MANAGERS.computeIfAbsent(settingsId, a_2::new);
    }

    /** The factory of this manager's config; it runs when the config is first needed. */
    public void a(b factory) {
        this.configFactory = factory;
    }

    private synchronized c_2 config() {
        if (config == null) {
            if (configFactory == null) {
                throw new IllegalStateException("settings " + settingsId + " not configured");
            }
            config = configFactory.create();
            com.bytedance.news.common.settings.a.a_2.a(config.getContext());
        }
        return config;
    }

    /** The settings object of the interface, made on first use from the stored values. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T a(Class<T> settingsClass) {
        ISettings existing = settings.get(settingsClass);
        if (existing != null) {
            return (T) existing;
        }
        c_2 current = config();
        try {
            Class<?> impl = Class.forName(settingsClass.getName() + "$$Impl", true, settingsClass.getClassLoader());
            Constructor<?> constructor = impl.getConstructor(g.class);
            ISettings made = (ISettings) constructor.newInstance(new g(current.getContext(), settingsId));
            made.updateSettings(null);
            settings.put(settingsClass, made);
            return (T) made;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no settings implementation for " + settingsClass, e);
        }
    }

    /** Fetches the settings on the config's thread (always when forced; skipped while one runs). */
    public void a(boolean force) {
        c_2 current = config();
        if (fetching && !force) {
            return;
        }
        current.getExecutor().execute(() -> {
            fetching = true;
            try {
                b_2 response = current.getRequestService().a();
                if (response != null && response.a && response.b != null) {
                    e.a(current.getContext()).a(settingsId, response.b);
                    for (ISettings item : settings.values()) {
                        item.updateSettings(response.b);
                    }
                }
            } finally {
                fetching = false;
            }
        });
    }

    /** The last settings fetched for this id, or null. */
    public d a() {
        return e.a(config().getContext()).a(settingsId);
    }
}
