/*
 * Holds one gecko client's fixed setup, built once through Builder and read back through getters.
 * build refuses a null context or an empty host. The constructor then fills the values left unset:
 * the resource root becomes gecko_offline_res_x under the app's files folder, the network becomes
 * a new DefaultNetWork, and update checks go to the shared client executor of GeckoExecutors.
 * getClientKey and getServerUrl derive a lookup key and a request base from these fields. Other
 * fields, such as region, deviceId, statisticMonitor and updateHookFactory, stay null when unset,
 * and appId stays 0.
 */
package com.bytedance.geckox;

import android.content.Context;

import com.bytedance.geckox.extension.hook.UpdateHook;
import com.bytedance.geckox.net.DefaultNetWork;
import com.bytedance.geckox.net.INetWork;
import com.bytedance.geckox.statistic.IStatisticMonitor;
import com.bytedance.geckox.utils.GeckoExecutors;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * One client's setting: its access keys, the folder its packages are unpacked into, and the
 * server it asks. host is the server's address, with or without http(s)://.
 */
public class ClientConfig {
    private final Context context;
    private final List<String> accessKeys;
    private final File resRootDir;
    private final long appId;
    private final String appVersion;
    private final String deviceId;
    private final String host;
    private final String region;
    private final INetWork netStack;
    private final IStatisticMonitor statisticMonitor;
    private final Executor checkUpdateExecutor;
    private final UpdateHook.Factory updateHookFactory;

    private ClientConfig(Builder builder) {
        context = builder.context;
        accessKeys = builder.accessKeys;
        // builder.context is non-null here because build checked it first, so the default folder
        // under getFilesDir can always be made.
        resRootDir = builder.resRootDir != null ? builder.resRootDir
                : new File(builder.context.getFilesDir(), "gecko_offline_res_x");
        appId = builder.appId;
        appVersion = builder.appVersion;
        deviceId = builder.deviceId;
        host = builder.host;
        region = builder.region;
        // A caller that sets no network stack gets its own new DefaultNetWork per config, not a
        // shared one.
        netStack = builder.netStack != null ? builder.netStack : new DefaultNetWork();
        statisticMonitor = builder.statisticMonitor;
        // Update checks run on the process-wide client executor of GeckoExecutors unless the
        // builder supplies another.
        checkUpdateExecutor = builder.checkUpdateExecutor != null ? builder.checkUpdateExecutor
                : GeckoExecutors.getInstance().getClientExecutor();
        updateHookFactory = builder.updateHookFactory;
    }

    public Context getContext() {
        return context;
    }

    public List<String> getAccessKeys() {
        return accessKeys;
    }

    public File getResRootDir() {
        return resRootDir;
    }

    public long getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getHost() {
        return host;
    }

    public String getRegion() {
        return region;
    }

    public INetWork getNetStack() {
        return netStack;
    }

    public IStatisticMonitor getStatisticMonitor() {
        return statisticMonitor;
    }

    public Executor getCheckUpdateExecutor() {
        return checkUpdateExecutor;
    }

    public UpdateHook.Factory getUpdateHookFactory() {
        return updateHookFactory;
    }

    /**
     * A client is known by its folder and access keys.
     */
    public String getClientKey() {
        // Appends the list's toString to the path. For example, folder /data/x with keys a and b
        // gives "/data/x[a, b]", so the same keys in another order make a different key.
        return resRootDir.getAbsolutePath() + accessKeys;
    }

    /**
     * The server's address as an url base: http(s) kept, https added to a bare host.
     */
    public String getServerUrl() {
        if (host.startsWith("http://") || host.startsWith("https://")) {
            return host;
        }
        return "https://" + host;
    }

    /**
     * Each setter stores its value and returns this for chaining; a later call to the same setter
     * overwrites the earlier value.
     */
    public static class Builder {
        private final Context context;
        /**
         * Starts as an empty list, so a builder that never calls accessKey still yields a non-null
         * list and a client key ending in "[]".
         */
        private List<String> accessKeys = Collections.emptyList();
        private File resRootDir;
        private long appId;
        private String appVersion;
        private String deviceId;
        private String host;
        private String region;
        private INetWork netStack;
        private IStatisticMonitor statisticMonitor;
        private Executor checkUpdateExecutor;
        private UpdateHook.Factory updateHookFactory;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder accessKey(String... accessKeys) {
            // Each call replaces the keys rather than adding to them. The list is fixed-size and
            // backed by the varargs array, and it is empty when the call passes no arguments.
            this.accessKeys = Arrays.asList(accessKeys);
            return this;
        }

        public Builder resRootDir(File resRootDir) {
            this.resRootDir = resRootDir;
            return this;
        }

        public Builder appId(long appId) {
            this.appId = appId;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public Builder netStack(INetWork netStack) {
            this.netStack = netStack;
            return this;
        }

        public Builder statisticMonitor(IStatisticMonitor statisticMonitor) {
            this.statisticMonitor = statisticMonitor;
            return this;
        }

        public Builder checkUpdateExecutor(Executor checkUpdateExecutor) {
            this.checkUpdateExecutor = checkUpdateExecutor;
            return this;
        }

        public Builder updateHookFactory(UpdateHook.Factory updateHookFactory) {
            this.updateHookFactory = updateHookFactory;
            return this;
        }

        public ClientConfig build() {
            // context is fixed by the Builder constructor, so this catches only a null passed
            // there; the default resource folder depends on it.
            if (context == null) {
                throw new IllegalArgumentException("context == null");
            }
            // host is the only required string; appVersion, deviceId and region may stay null.
            if (host == null || host.isEmpty()) {
                throw new IllegalArgumentException("host empty");
            }
            return new ClientConfig(this);
        }
    }
}
