/*
 * Holds the settings for downloadable models, built once through Builder. Most builder setters
 * store a value and also forward it, sometimes wrapped in an adapter, to an EffectConfig.Builder,
 * so a single build() yields both this object's fields and an EffectConfig. The constructor passes
 * the required values through Preconditions.checkNotNull, fills defaults for the file environment
 * and fetch type, and then attaches a logger to the EffectConfig that forwards to EffectLogger.
 * The order of setContext and setContextProvider decides which context is kept.
 */
package com.ss.android.ugc.effectmanager;

import android.content.Context;
import android.content.res.AssetManager;

import com.ss.android.ugc.effectmanager.common.interfaces.EffectListener;
import com.ss.android.ugc.effectmanager.common.interfaces.EffectNetworker;
import com.ss.android.ugc.effectmanager.common.interfaces.EffectStatsReporter;
import com.ss.android.ugc.effectmanager.common.logger.EffectLogger;
import com.ss.android.ugc.effectmanager.common.utils.Preconditions;
import com.ss.android.ugc.effectmanager.adapter.EffectListenerAdapter;
import com.ss.android.ugc.effectmanager.adapter.EffectNetworkerAdapter;
import com.ss.android.ugc.effectmanager.adapter.ExecutorAdapter;
import com.ss.android.ugc.effectmanager.link.model.host.Host;
import com.ss.ugc.effectplatform.EffectConfig;
import com.ss.ugc.effectplatform.bridge.json.JsonConverter;

import belvanex.foundation.logger.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

public final class DownloadableModelConfig {
    private final AssetManager assetManager;
    private final Context context;
    private final ContextProvider contextProvider;
    /**
     * An unmodifiable view over the builder's list, so the view itself rejects changes.
     */
    private final List<Host> hosts;
    private final String accessKey;
    private final String channel;
    private final String deviceId;
    private final Executor executor;
    private final EffectListener effectListener;
    /**
     * Built from the values the setters forwarded. It receives only the first host name of the
     * last non-empty setHosts call, and none of the values that are stored here alone, such as the
     * asset manager, URL pattern or stats reporter.
     */
    private EffectConfig effectConfig;
    private final EffectNetworker networker;
    private final String sdkVersion;
    private final String rootDir;
    private final FetchModelType fetchType;
    private final ModelFileEnv fileEnv;
    /**
     * This field and the next two are copied without a null check and may be null when the builder
     * never set them.
     */
    private final EffectStatsReporter statsReporter;
    private final Pattern urlPattern;
    private final DownloadableModelSupport.ModelSupportListener modelSupport;

    public enum ModelFileEnv {
        TEST,
        ONLINE
    }

    AssetManager getAssetManager() {
        return this.assetManager;
    }

    String getRootDir() {
        return this.rootDir;
    }

    public EffectListener getEffectListener() {
        return this.effectListener;
    }

    public List<Host> getHosts() {
        return this.hosts;
    }

    public EffectNetworker getNetworker() {
        return this.networker;
    }

    public Executor getExecutor() {
        return this.executor;
    }

    public String getAccessKey() {
        return this.accessKey;
    }

    public String getChannel() {
        return this.channel;
    }

    public Pattern getUrlPattern() {
        return this.urlPattern;
    }

    public DownloadableModelSupport.ModelSupportListener getModelSupport() {
        return this.modelSupport;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public EffectStatsReporter getStatsReporter() {
        return this.statsReporter;
    }

    public FetchModelType getFetchType() {
        return this.fetchType;
    }

    public ModelFileEnv getModelFileEnv() {
        return this.fileEnv;
    }

    public ContextProvider getContextProvider() {
        return this.contextProvider;
    }

    public EffectConfig getEffectConfig() {
        return this.effectConfig;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * assetManager, rootDir, effectListener, networker, executor, accessKey, channel, sdkVersion
     * and deviceId are passed through checkNotNull; context and contextProvider are copied as they
     * are.
     */
    private DownloadableModelConfig(Builder builder) {
        this.assetManager = Preconditions.checkNotNull(builder.assetManager);
        this.rootDir = Preconditions.checkNotNull(builder.rootDir);
        this.effectListener = Preconditions.checkNotNull(builder.effectListener);
        // Collections.unmodifiableList wraps rather than copies, so hosts added to the same
        // builder after build() also appear through this list.
        this.hosts = Collections.unmodifiableList(builder.hosts);
        this.networker = Preconditions.checkNotNull(builder.networker);
        this.executor = Preconditions.checkNotNull(builder.executor);
        this.accessKey = Preconditions.checkNotNull(builder.accessKey);
        this.channel = Preconditions.checkNotNull(builder.channel);
        this.sdkVersion = Preconditions.checkNotNull(builder.sdkVersion);
        this.deviceId = Preconditions.checkNotNull(builder.deviceId);
        this.statsReporter = builder.statsReporter;
        this.urlPattern = builder.urlPattern;
        this.modelSupport = builder.modelSupport;
        // An unset environment becomes ONLINE, and an unset fetch type below becomes ORIGIN.
        this.fileEnv = builder.fileEnv == null ? ModelFileEnv.ONLINE : builder.fileEnv;
        this.fetchType = builder.fetchType == null ? FetchModelType.ORIGIN : builder.fetchType;
        this.contextProvider = builder.contextProvider;
        this.context = builder.context;
        this.effectConfig = builder.buildEffectConfig();
        EffectConfig effectConfig2 = this.effectConfig;
        if (effectConfig2 != null) {
            // The logger takes its enabled state from EffectLogger.logger on each call.
            effectConfig2.setCustomLogger(new Logger2() {

                @Override // belvanex.foundation.logger.Logger2
                public boolean isEnabled() {
                    return EffectLogger.logger.isEnabled();
                }

                // Intentionally empty: the enabled state is controlled only through EffectLogger,
                // so the EffectConfig side cannot change it.
                @Override // belvanex.foundation.logger.Logger2
                public void setEnabled(boolean z) {
                }

                @Override // belvanex.foundation.logger.Logger2
                public void debug(String str, String str2) {
                    EffectLogger.debug(str, str2);
                }

                @Override // belvanex.foundation.logger.Logger2
                public void error(String str, String str2) {
                    EffectLogger.error(str, str2);
                }

                @Override // belvanex.foundation.logger.Logger2
                public void errorWithThrowable(String str, String str2, Throwable th) {
                    EffectLogger.errorWithThrowable(str, str2, th);
                }
            });
        }
    }

    public static final class Builder {
        AssetManager assetManager;
        /**
         * Accumulates the EffectConfig copy of the settings as each setter runs; it is built only
         * when the outer object is constructed.
         */
        private EffectConfig.Builder effectConfigBuilder = new EffectConfig.Builder();
        Context context;
        ContextProvider contextProvider;
        /**
         * Grows with every setHosts call instead of being replaced.
         */
        List<Host> hosts = new ArrayList();
        String accessKey;
        String channel;
        String deviceId;
        Executor executor;
        EffectListener effectListener;
        EffectNetworker networker;
        String sdkVersion;
        String rootDir;
        FetchModelType fetchType;
        ModelFileEnv fileEnv;
        DownloadableModelSupport.ModelSupportListener modelSupport;
        EffectStatsReporter statsReporter;
        Pattern urlPattern;

        private EffectConfig buildEffectConfig() {
            return this.effectConfigBuilder.build();
        }

        public DownloadableModelConfig build() {
            return new DownloadableModelConfig(this);
        }

        /**
         * Kept only in this builder; it is not forwarded to the EffectConfig builder.
         */
        public Builder setAssetManager(AssetManager assetManager2) {
            this.assetManager = assetManager2;
            return this;
        }

        public Builder setChannel(String str) {
            this.channel = str;
            this.effectConfigBuilder.setChannel(str);
            return this;
        }

        public Builder setSdkVersion(String str) {
            this.sdkVersion = str;
            this.effectConfigBuilder.setSdkVersion(str);
            return this;
        }

        public Builder setDeviceId(String str) {
            this.deviceId = str;
            this.effectConfigBuilder.setDeviceId(str);
            return this;
        }

        /**
         * The field keeps the application context, while the EffectConfig builder receives the
         * context exactly as passed. A null argument throws a NullPointerException at
         * getApplicationContext.
         */
        public Builder setContext(Context context2) {
            Context applicationContext = context2.getApplicationContext();
            this.context = applicationContext;
            this.effectConfigBuilder.setContext(context2);
            return this;
        }

        public Builder setAccessKey(String str) {
            this.accessKey = str;
            this.effectConfigBuilder.setAccessKey(str);
            return this;
        }

        public Builder setEffectListener(EffectListener effectListener2) {
            this.effectListener = effectListener2;
            // The listener is wrapped in an adapter before it is handed to the EffectConfig
            // builder.
            this.effectConfigBuilder.setEffectListener(new EffectListenerAdapter(effectListener2));
            return this;
        }

        public Builder setNetworker(EffectNetworker effectNetworker) {
            this.networker = effectNetworker;
            // The networker reaches EffectConfig only through an adapter inside a JsonConverter.
            this.effectConfigBuilder.setJsonConverter(new JsonConverter(new EffectNetworkerAdapter(effectNetworker)));
            return this;
        }

        /**
         * The provider's context is used only when no context is set yet. setContext(a) followed
         * by setContextProvider(p) keeps a's application context; in the reverse order p's context
         * is applied first and is then replaced by a. getContext is called twice, so both calls
         * need to return the same value.
         */
        public Builder setContextProvider(ContextProvider contextProvider2) {
            this.contextProvider = contextProvider2;
            if (contextProvider2.getContext() != null && this.context == null) {
                setContext(contextProvider2.getContext());
            }
            return this;
        }

        public Builder setRootDir(String str) {
            this.rootDir = str;
            this.effectConfigBuilder.setRootDir(str);
            return this;
        }

        /**
         * Hosts are appended, and only the first host's item name is forwarded. For example,
         * setHosts([A, B]) then setHosts([C]) leaves hosts as [A, B, C] but the EffectConfig host
         * as C's name. An empty list leaves the forwarded host unchanged.
         */
        public Builder setHosts(List<Host> list) {
            this.hosts.addAll(list);
            if (!list.isEmpty()) {
                this.effectConfigBuilder.setHost(list.get(0).getItemName());
            }
            return this;
        }

        public Builder setExecutor(Executor executor2) {
            this.executor = executor2;
            // The executor is wrapped in ExecutorAdapter for the EffectConfig builder, while this
            // builder keeps the raw executor.
            this.effectConfigBuilder.setExecutor(new ExecutorAdapter(executor2));
            return this;
        }
    }
}
