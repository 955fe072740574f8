/*
 * Maps each access key of a client config to one check url, built from the config's server url and
 * the v4 package path, and hands that url back by key.
 */
package com.bytedance.geckox.policy.v4;

import com.bytedance.geckox.ClientConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The v4 check of each access key: the url of the server its client asks.
 */
public class V4PolicyInitializer {
    private static final V4PolicyInitializer INSTANCE = new V4PolicyInitializer();
    private static final String CHECK_PATH = "/gecko/server/v4/package";

    private final Map<String, String> checkUrls = new ConcurrentHashMap<>();

    public static V4PolicyInitializer getInstance() {
        return INSTANCE;
    }

    public void init(ClientConfig config) {
        // The path is appended as it is, with no separator added or removed.
        String url = config.getServerUrl() + CHECK_PATH;
        for (String accessKey : config.getAccessKeys()) {
            // A later init with the same key replaces the earlier url, and keys are never removed.
            checkUrls.put(accessKey, url);
        }
    }

    public String getCheckUrl(String accessKey) {
        // Null for a key that no init has registered.
        return checkUrls.get(accessKey);
    }
}
