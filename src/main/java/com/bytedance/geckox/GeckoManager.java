package com.bytedance.geckox;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide state of the gecko clients: whether gecko is on, the folder of each access key,
 * and whether checks may be throttled.
 */
public class GeckoManager {
    private static final GeckoManager INSTANCE = new GeckoManager();

    private final Map<String, String> accessKeyDirs = new HashMap<>();
    private volatile boolean enable = true;
    private volatile boolean throttleEnabled = true;

    public static GeckoManager getInstance() {
        return INSTANCE;
    }

    /**
     * An access key has one folder: registering it again with another folder is refused.
     */
    public synchronized void registerRootDir(String accessKey, String rootDir) {
        String registered = accessKeyDirs.get(accessKey);
        if (registered != null && !TextUtils.equals(registered, rootDir)) {
            throw new IllegalArgumentException("access key " + accessKey + " already has root dir " + registered);
        }
        accessKeyDirs.put(accessKey, rootDir);
    }

    public synchronized Map<String, String> getAccessKeyDirs() {
        return new HashMap<>(accessKeyDirs);
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setThrottleEnabled(boolean throttleEnabled) {
        this.throttleEnabled = throttleEnabled;
    }

    /**
     * A check asking for throttling gets it only while throttling is on for the process.
     */
    public boolean resolveThrottle(boolean enableThrottle) {
        return enableThrottle && throttleEnabled;
    }
}
