package com.bytedance.platform.godzilla.common;

import com.bytedance.platform.godzilla.reflect.FieldLookup;
import com.bytedance.platform.godzilla.reflect.ReflectAccessSwitch;

import java.lang.reflect.Field;

public final class ReflectionUtils {
    /**
     * Looks up a declared field, choosing the lookup by the reflection access switch.
     *
     * @param clz Class to find
     * @param name name of field
     * @return Field if found, null if the switched lookup throws
     */
    public static Field getDeclaredField(Class<?> clz, String name) {
        // The switch decides which lookup runs. Only the FieldFinder path turns a throw into null.
        if (ReflectAccessSwitch.isEnabled()) {
            try {
                return FieldFinder.findField(clz, name);
            } catch (Throwable e) {
                return null;
            }
        } else {
            return FieldLookup.findField(clz, name);
        }
    }
}
