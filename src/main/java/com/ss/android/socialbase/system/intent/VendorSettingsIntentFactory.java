/*
 * Picks a settings-intent factory by device manufacturer and forwards createSettingsIntent to it.
 * A static map keyed by upper-case manufacturer names holds the per-vendor factories. The choice
 * is resolved lazily and cached in a field of the single instance created through the holder
 * class. An empty or unlisted manufacturer falls back to DefaultSettingsIntentFactory.
 */
package com.ss.android.socialbase.system.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VendorSettingsIntentFactory implements SettingsIntentFactory {

    private final static Map<String, SettingsIntentFactory> vendorFactories = new HashMap<String, SettingsIntentFactory>(); // 厂商设置页为目的的工厂子类

    SettingsIntentFactory factory;

    static {
        vendorFactories.put("VIVO", new VivoSettingsIntentFactory());
        vendorFactories.put("MEIZU", new MeizuSettingsIntentFactory());
        vendorFactories.put("HUAWEI", new HuaweiSettingsIntentFactory());
        vendorFactories.put("XIAOMI", new XiaomiSettingsIntentFactory());
        vendorFactories.put("OPPO", new OppoSettingsIntentFactory());
    }

    public static SettingsIntentFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Resolves once per instance: after the first call the cached factory is returned without
     * reading Build.MANUFACTURER again.
     */
    private SettingsIntentFactory resolveFactory() {
        if (factory == null) {
            factory = new DefaultSettingsIntentFactory();
            String vendor = Build.MANUFACTURER; // 获取厂商信息
            if (!TextUtils.isEmpty(vendor)) {
                // Locale.ROOT keeps upper-casing independent of the device language, so a
                // mixed-case manufacturer string matches its upper-case map key.
                vendor = vendor.toUpperCase(Locale.ROOT);
                if (vendorFactories.containsKey(vendor)) {
                    factory = vendorFactories.get(vendor); // 在工厂子类map中获取特定的Intent工厂
                }
            }
        }
        return factory;
    }

    @Override
    public Intent createSettingsIntent(Context context) {
        return resolveFactory().createSettingsIntent(context); // 交给对应厂商的工厂
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization ensures only one is made.
     */
    private static final class InstanceHolder {
        private static final SettingsIntentFactory INSTANCE = new VendorSettingsIntentFactory();
    }

}
