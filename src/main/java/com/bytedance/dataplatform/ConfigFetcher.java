/*
 * Fetches a config value by key, converted to the requested type.
 */
package com.bytedance.dataplatform;

import java.lang.reflect.Type;

public interface ConfigFetcher {
    <T> T fetch(String key, Type type);
}
