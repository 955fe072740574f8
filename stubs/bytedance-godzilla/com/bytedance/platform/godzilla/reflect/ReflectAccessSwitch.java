package com.bytedance.platform.godzilla.reflect;

/**
 * Stand-in for part of the maker's system-stability SDK (godzilla), which is not served: whether hidden fields are looked up by the SDK's own walk. The hidden-API bypass is not
 * rebuilt, so it is off and FieldLookup is used.
 */
public final class ReflectAccessSwitch {
    private ReflectAccessSwitch() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
