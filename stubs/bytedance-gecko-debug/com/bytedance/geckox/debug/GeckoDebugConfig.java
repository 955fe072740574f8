package com.bytedance.geckox.debug;

import android.content.Context;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the offline-package SDK's debug tool config (the maker's, not to be had): holds
 * what the classroom's debug build hands it (app id, device id, secret, groups, access keys,
 * folder); the tool's own screens are not rebuilt.
 */
public class GeckoDebugConfig {
    public enum AccessKeyType { LOCAL_TEST, ONLINE }

    public final Context context;
    public final String appId;
    public final long timeout;
    public final String deviceId;
    public final String secret;
    public final List<String> groups;
    public final List<Pair<String, AccessKeyType>> accessKeys;
    public final File resRootDir;

    private GeckoDebugConfig(a_2 builder) {
        context = builder.context;
        appId = builder.appId;
        timeout = builder.timeout;
        deviceId = builder.deviceId;
        secret = builder.secret;
        groups = builder.groups;
        accessKeys = builder.accessKeys;
        resRootDir = builder.resRootDir;
    }

    /** The builder. */
    public static class a_2 {
        final Context context;
        String appId;
        long timeout;
        String deviceId;
        String secret;
        List<String> groups = new ArrayList<>();
        List<Pair<String, AccessKeyType>> accessKeys = new ArrayList<>();
        File resRootDir;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 c(String appId) { this.appId = appId; return this; }

        public a_2 a(long timeout) { this.timeout = timeout; return this; }

        public a_2 a(String deviceId) { this.deviceId = deviceId; return this; }

        public a_2 b(String secret) { this.secret = secret; return this; }

        public a_2 a(String... groups) { this.groups.addAll(Arrays.asList(groups)); return this; }

        @SafeVarargs
        public final a_2 a(Pair<String, AccessKeyType>... keys) { accessKeys.addAll(Arrays.asList(keys)); return this; }

        public a_2 a(File dir) { this.resRootDir = dir; return this; }

        public GeckoDebugConfig a() { return new GeckoDebugConfig(this); }
    }
}
