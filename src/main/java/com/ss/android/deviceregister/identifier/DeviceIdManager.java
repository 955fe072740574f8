/*
 * Answers device-id questions by forwarding each call to one of two stores. On every call,
 * DeviceRegisterConfig.isBdInstallEnabled() picks DeviceIdStore when true and DeviceIdCache
 * otherwise. Both stores are fetched with the application context that the lazily created
 * singleton keeps.
 */
package com.ss.android.deviceregister.identifier;

import android.content.Context;

import com.bytedance.bdinstall.device.DeviceIdStore;
import com.ss.android.deviceregister.DeviceRegisterConfig;

import java.util.Map;

/**
 * 公共参数deviceid管理类
 */
public final class DeviceIdManager {
    /**
     * The application context is kept instead of the caller's context, so the singleton does not
     * hold a short-lived context such as an Activity.
     */
    private final Context appContext;
    private static DeviceIdManager instance;

    /**
     * 是否是一次新安装
     */
    boolean isNewInstall() {
        // The flag is read on each call, so changing the config at runtime switches which store
        // answers later calls.
        if (DeviceRegisterConfig.isBdInstallEnabled()) {
            return DeviceIdStore.getInstance(appContext).isNewInstall();
        }
        return DeviceIdCache.getInstance(appContext).isNewInstall();
    }

    public String getDeviceId() {
        if (DeviceRegisterConfig.isBdInstallEnabled()) {
            return DeviceIdStore.getInstance(appContext).getDeviceId();
        }
        return DeviceIdCache.getInstance(appContext).getDeviceId();
    }

    private DeviceIdManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Only the context passed on the first call is used to build the instance; contexts passed on
     * later calls are ignored.
     */
    public static DeviceIdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 返回设备信息
     *
     * @param lastRegisterTime 上次注册的时间
     * @return 设备信息
     */
    Map<String, String> getDeviceInfoSince(long lastRegisterTime) {
        if (DeviceRegisterConfig.isBdInstallEnabled()) {
            return DeviceIdStore.getInstance(appContext).getDeviceInfoSince(lastRegisterTime);
        }
        return DeviceIdCache.getInstance(appContext).getDeviceInfoSince(lastRegisterTime);
    }
}
