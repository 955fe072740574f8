/*
 * Keeps one instance per service interface in a map guarded by the class lock. getService returns
 * a registered instance, or builds the default named in DEFAULTS by reflection and caches it so
 * later calls get the same object. registerService replaces whatever is cached, and
 * unregisterService lets the next lookup build the default again.
 */
package com.bytedance.flutter.vessel.host;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The host services the vessel calls. A host may register its own implementation; otherwise the
 * vessel's implementation of the service (named in DEFAULTS) is created on first use, with the
 * vessel's context when it takes one. Returns null when neither is there.
 */
public final class VesselServiceRegistry {
    /**
     * Keyed by the interface's Class, while DEFAULTS is keyed by the interface's full name, which
     * createDefault looks up with getName.
     */
    private static final Map<Class<?>, Object> sServices = new HashMap<>();
    private static final Map<String, String> DEFAULTS = new HashMap<>();

    static {
        String api = "com.bytedance.flutter.vessel.host.api.";
        String impl = "com.bytedance.flutter.vessel.impl.";
        String extra = "com.bytedance.flutter.vessel_extra.";
        // Example: looking up IHostImageService with nothing registered creates
        // com.bytedance.flutter.vessel.impl.image.HostImageImpl.
        DEFAULTS.put(api + "IHostImageService", impl + "image.HostImageImpl");
        DEFAULTS.put(api + "IHostAlogService", impl + "log.HostALogImpl");
        DEFAULTS.put(api + "IHostDynamicService", impl + "dynamic.HostDynamicImpl");
        DEFAULTS.put(api + "monitor.IHostMonitorService", impl + "monitor.HostMonitorImpl");
        DEFAULTS.put(api + "monitor.IHostTrackService", impl + "monitor.HostTrackImpl");
        DEFAULTS.put(api + "network.IHostNetworkService", impl + "net.HostNetworkImpl");
        DEFAULTS.put(api + "network.IHostTaskService", impl + "net.HostTaskImpl");
        DEFAULTS.put(api + "device.IHostLocationService", impl + "HostLocationImpl");
        DEFAULTS.put(api + "IHostSettingsService", extra + "HostSettingsImpl");
        DEFAULTS.put(api + "business.IHostPayService", extra + "HostPayImpl");
        DEFAULTS.put(api + "business.IHostShareService", extra + "HostShareImpl");
        DEFAULTS.put(api + "business.IHostUserService", extra + "HostUserImpl");
    }

    private VesselServiceRegistry() {
    }

    public static synchronized <T> void registerService(Class<T> clazz, T service) {
        sServices.put(clazz, service);
    }

    public static synchronized <T> void unregisterService(Class<T> clazz) {
        sServices.remove(clazz);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = sServices.get(clazz);
        if (service == null) {
            service = createDefault(clazz);
            // A failed creation is not cached, so each later call tries again.
            if (service != null) {
                sServices.put(clazz, service);
            }
        }
        return (T) service;
    }

    /** The context VesselManager.initVessel was given (null before), looked up by name. */
    private static Context vesselContext() {
        try {
            // Looked up by reflection, and any failure, including a missing class, gives null.
            Class<?> manager = Class.forName("com.bytedance.flutter.vessel.VesselManager");
            Object instance = manager.getMethod("getInstance").invoke(null);
            return (Context) manager.getMethod("getContext").invoke(instance);
        } catch (Exception e) {
            return null;
        }
    }

    private static Object createDefault(Class<?> clazz) {
        String implName = DEFAULTS.get(clazz.getName());
        if (implName == null) {
            return null;
        }
        try {
            Class<?> implClass = Class.forName(implName);
            Context context = vesselContext();
            try {
                // The Context constructor is tried first and gets null when the vessel context is
                // not there yet; the no-argument one is used only when that constructor does not
                // exist.
                return implClass.getConstructor(Context.class).newInstance(context);
            } catch (NoSuchMethodException e) {
                return implClass.getConstructor().newInstance();
            }
        } catch (Exception e) {
            // Any other failure, such as a missing class or a constructor that throws, makes
            // getService return null.
            return null;
        }
    }
}
