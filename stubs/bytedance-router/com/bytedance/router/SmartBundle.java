package com.bytedance.router;

import android.os.Bundle;

/**
 * Stand-in for the maker's router bundle (not served): reads a screen's arguments by type, whether
 * the caller put the typed value or the route's query handed it on as text ("1", "true").
 */
public final class SmartBundle {
    private final Bundle bundle;

    SmartBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
