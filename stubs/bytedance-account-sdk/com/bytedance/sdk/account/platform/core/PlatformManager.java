package com.bytedance.sdk.account.platform.core;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.AuthorizeApi;
import com.bytedance.sdk.account.platform.api.CarrierLoginPlatform;
import com.bytedance.sdk.account.platform.api.NoCarrierPlatform;
import com.bytedance.sdk.account.platform.provider.DouyinLoginProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's platform sign-in SDK (sign-in is not rebuilt): the registry of the
 * platforms' services. The app registers its providers (Douyin's authorisation) and registrars
 * (carrier one-click sign-in); neither another app nor a carrier is on this machine, so the
 * authorisation API answers every request with an error and the carrier platform refuses.
 */
public final class PlatformManager {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private PlatformManager() {
    }

    /** Registers each provider's service and runs each registrar. */
    public static void register(Context context, Object... providers) {
        for (Object provider : providers) {
            if (provider instanceof PlatformRegistrar) {
                ((PlatformRegistrar<?>) provider).register(context);
            } else if (provider instanceof DouyinLoginProvider) {
                registerService(AuthorizeApi.class, ((DouyinLoginProvider) provider).authorizeApi());
            }
        }
    }

    public static <T> void registerService(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    /** The registered service of that type; a carrier platform is always there, refusing. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null && type == CarrierLoginPlatform.class) {
            service = new NoCarrierPlatform();
        }
        return (T) service;
    }

    public static <T> T get(Class<T> type) {
        return getService(type);
    }
}
