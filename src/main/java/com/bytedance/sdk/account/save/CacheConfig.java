/*
 * Reads the cap on saved account records from the max_cache key of the ConfigService config,
 * falling back to EventSender.DEFAULT_MAX_CACHE when the config is null or lacks the key.
 */
package com.bytedance.sdk.account.save;

import com.bytedance.sdk.account.platform.api.ConfigService;
import com.bytedance.sdk.account.platform.core.PlatformManager;

import org.json.JSONObject;

public class CacheConfig {
    public static String maxCacheKey = "max_cache";

    public static int getMaxCacheCount() {
        int recordSum = EventSender.DEFAULT_MAX_CACHE;
        ConfigService config = PlatformManager.getService(ConfigService.class);
        JSONObject configObject = config.getConfig();

        if (configObject != null) {
            recordSum = configObject.optInt(maxCacheKey, EventSender.DEFAULT_MAX_CACHE);
        }
        // Negative values are clamped, e.g. max_cache -5 yields 0.
        if (recordSum < 0) {
            return 0;
        }
        return recordSum;
    }
}
