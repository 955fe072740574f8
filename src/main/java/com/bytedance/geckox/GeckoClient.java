/*
 * Creates update clients and runs update checks for resource packages kept under a root directory
 * per access key. create validates the config, registers each access key's root directory,
 * registers the client under its client key, and initializes the shared policy, global-config,
 * meta and statistics singletons. checkUpdate can stop early when Gecko is disabled, when the
 * update policy intercepts the request, or when every target channel already has a local version.
 * Otherwise it runs an UpdateChain on the config's executor, wrapped by an optional update hook
 * and the listener's finish callback.
 */
package com.bytedance.geckox;

import android.text.TextUtils;

import com.bytedance.geckox.extension.hook.UpdateHook;
import com.bytedance.geckox.listener.CheckUpdateListener;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.policy.check.UpdatePolicy;
import com.bytedance.geckox.policy.common.PolicyInitializer;
import com.bytedance.geckox.policy.meta.MetaPolicy;
import com.bytedance.geckox.policy.v4.V4PolicyInitializer;
import com.bytedance.geckox.statistic.StatisticInitializer;
import com.bytedance.geckox.utils.ContextUtils;
import com.bytedance.geckox.utils.GeckoBucketTask;
import com.bytedance.geckox.utils.LocalVersionUtils;
import com.ss.android.ugc.aweme.framework.services.ServiceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gecko客户端，客户在初始化之后拿到本实例
 * 上线检查更新使用
 */
public final class GeckoClient {
    /**
     * Shared by every client; only the first non-null config passed to create builds it, and later
     * clients reuse it unchanged.
     */
    private static GeckoGlobalConfig sGlobalConfig;

    public static GeckoGlobalConfig getGlobalConfig() {
        return sGlobalConfig;
    }

    public ClientConfig getConfig() {
        return config;
    }

    private ClientConfig config;

    private UpdatePolicy policy;

    private File rootDir;

    /**
     * The UpdatePolicy built here is initialized with this client's config and is consulted by
     * checkUpdate to decide whether a request is intercepted.
     */
    private GeckoClient(ClientConfig config) {
        this.config = config;
        rootDir = config.getResRootDir();
        this.policy = new UpdatePolicy();
        this.policy.init(config);
    }

    /**
     * A null or empty map passes. Otherwise every map key must equal some registered access key;
     * for example keys {a, b} with registered keys [a] return false because b is never found.
     */
    private boolean hasAllAccessKeys(Map<String, List<CheckRequestBodyModel.TargetChannel>> targetChannelMap) {
        if (targetChannelMap == null || targetChannelMap.isEmpty()) {
            return true;
        }
        List<String> registeredKeys = config.getAccessKeys();
        for (Map.Entry<String, List<CheckRequestBodyModel.TargetChannel>> item : targetChannelMap.entrySet()) {
            boolean isFound = false;
            for (String registeredKey : registeredKeys) {
                if (TextUtils.equals(registeredKey, item.getKey())) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                return false;
            }
        }
        return true;
    }

    private static void initGlobalConfig(ClientConfig config) {
        if (config == null) {
            return;
        }
        if (sGlobalConfig == null) {
            // The environment is always set to DEV here, whatever the config holds.
            sGlobalConfig = new GeckoGlobalConfig.Builder(config.getContext())
                    .env(GeckoGlobalConfig.ENVType.DEV)
                    .appId(config.getAppId())
                    .statisticMonitor(config.getStatisticMonitor())
                    .appVersion(config.getAppVersion())
                    .deviceId(config.getDeviceId())
                    .netStack(config.getNetStack())
                    .host(config.getHost())
                    .region(config.getRegion())
                    .build();
        }
    }

    /**
     * Throws for a null config or an empty access-key list before anything is registered. The
     * client is registered under its client key before the policy and global singletons are
     * initialized from the same config.
     */
    public static GeckoClient create(ClientConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config == null");
        }
        List<String> accessKeyList = config.getAccessKeys();
        if (accessKeyList == null || accessKeyList.isEmpty()) {
            throw new IllegalArgumentException("access key empty");
        }
        // The catch sits outside the loop, so the first rejected registration is logged and the
        // remaining access keys are not registered.
        try {
            for (String accessKey : config.getAccessKeys()) {
                GeckoManager.getInstance().registerRootDir(accessKey, config.getResRootDir().getAbsolutePath());
            }
        } catch (IllegalArgumentException e) {
            GeckoLogger.debug("gecko-debug-tag", "gecko client register root dir failed", e.getMessage());
        }

        ContextUtils.setContext(config.getContext());

        GeckoClient client = new GeckoClient(config);
        ClientRegistry.INSTANCE.register(config.getClientKey(), client);
        PolicyInitializer.getInstance().init(config);
        V4PolicyInitializer.getInstance().init(config);
        initGlobalConfig(config);
        MetaPolicy.INSTANCE.init(config.getContext());
        StatisticInitializer.init();
        return client;
    }

    /**
     * Sends no custom parameters and no target map, so shouldRequestUpdate always allows the
     * request.
     */
    public void checkUpdate(String accessKey, CheckUpdateListener listener) {
        checkUpdate(accessKey, null, null, listener);
    }

    //只检查对应的localPackage本地是否存在
    private boolean shouldRequestUpdate(
            String accessKey,
            Map<String, List<CheckRequestBodyModel.TargetChannel>> targetChannelMap,
            OptionCheckUpdateParams option) {
        // Returns false only when every target channel has a local version. For example, accessKey
        // "default" with {ak: [c1]} and a local version of 5 for c1 reports onLocalVersion(pkg, 5)
        // and returns false. If any channel lacks a version, it returns true at once and no
        // onLocalVersion is reported.
        if (option.isRequestWhenHasLocalVersion()) {
            return true;
        }
        if (targetChannelMap == null || targetChannelMap.isEmpty()) {
            return true;
        }
        // Only an empty or "default" access key reaches the local-version scan; any other key
        // always requests.
        if (!TextUtils.isEmpty(accessKey) && !"default".equals(accessKey)) {
            return true;
        }

        List<UpdatePackage> localVersions = new ArrayList<>();
        for (Map.Entry<String, List<CheckRequestBodyModel.TargetChannel>> entry : targetChannelMap.entrySet()) {
            String ak = entry.getKey();
            for (CheckRequestBodyModel.TargetChannel targetChannel : entry.getValue()) {
                Long version = LocalVersionUtils.getLocalVersion(config.getResRootDir(), ak, targetChannel.channelName);
                if (version == null) {
                    return true;
                } else {
                    UpdatePackage updatePackage = new UpdatePackage();
                    updatePackage.setAccessKey(ak);
                    updatePackage.setChannel(targetChannel.channelName);
                    updatePackage.setLocalVersion(version);
                    // Both the local and remote version are set to the stored local version, so
                    // the reported package looks current.
                    updatePackage.setVersion(version);
                    localVersions.add(updatePackage);
                }
            }
        }

        if (option.getListener() != null) {
            for (UpdatePackage pkg : localVersions) {
                option.getListener().onLocalVersion(pkg, pkg.getVersion());
            }
        }
        return false;
    }

    public void checkUpdate(final String accessKey, final Map<String, List<CheckRequestBodyModel.TargetChannel>> targetChannelMap,
                            final OptionCheckUpdateParams option) {

        // A disabled manager is reported through the listener with a null package instead of an
        // exception, and this happens before the target keys are validated.
        if (!GeckoManager.getInstance().isEnable()) {
            if (option != null && option.getListener() != null) {
                option.getListener().onCheckFail(null, new IllegalStateException("gecko is disabled"));
            }
            return;
        }

        // Unregistered target keys throw to the caller instead of reaching the listener.
        if (!hasAllAccessKeys(targetChannelMap)) {
            throw new IllegalArgumentException("target keys are not in deployments keys");
        }

        // A default options object lets the later steps read settings and the listener without
        // null checks.
        final OptionCheckUpdateParams options = option == null ? new OptionCheckUpdateParams() : option;

        /**
         * 是否命中ondemand策略
         */
        AppSettingsManager.IGeckoAppSettings settings = ServiceManager
                .getInstance()
                .getLocal(AppSettingsManager.IGeckoAppSettings.class);

        // When settings exist and on-demand is off, the short-circuit skips policy.intercept
        // entirely; otherwise a true result from the policy ends the check.
        if ((settings == null || settings.isUseOnDemand()) && this.policy.intercept(accessKey, targetChannelMap, options)) {
            return;
        }

        //本地已有全部目标包时不发起请求
        boolean requestWhenHasLocalVersion = shouldRequestUpdate(accessKey, targetChannelMap, options);
        if (!requestWhenHasLocalVersion) {
            return;
        }

        // The manager resolves the throttle flag before the task is queued, and the request is
        // marked as user-initiated.
        options.setEnableThrottle(GeckoManager.getInstance().resolveThrottle(options.isEnableThrottle()));
        options.setInnerRequestByUser(true);
        // The bucket task is keyed by this client's hash code, and the update chain runs on the
        // config's executor rather than the caller's thread.
        config.getCheckUpdateExecutor().execute(new GeckoBucketTask(hashCode()) {
            @Override
            public void run() {
                GeckoLogger.debug("gecko-debug-tag", "start check update");
                UpdateHook updateHook = null;
                // A new hook is created for each run and started before the chain, so it sees the
                // root directory and every access key.
                if (GeckoClient.this.config.getUpdateHookFactory() != null) {
                    updateHook = GeckoClient.this.config.getUpdateHookFactory().create();
                    updateHook.onUpdateStart(GeckoClient.this.config.getUpdateHookFactory(), GeckoClient.this.config.getResRootDir(), GeckoClient.this.config.getAccessKeys());
                }
                // Exceptions from the chain are only logged. The finally block calls the
                // listener's onUpdateFinish, then the hook's onUpdateFinish, on success and
                // failure alike.
                try {
                    UpdateChain.build(config, targetChannelMap, accessKey, options).proceed(null);
                } catch (Exception e) {
                    GeckoLogger.debug("gecko-debug-tag", "Gecko update failed:", e);
                } finally {
                    if (options != null && options.getListener() != null) {
                        options.getListener().onUpdateFinish();
                    }
                    if (updateHook != null) {
                        updateHook.onUpdateFinish();
                    }
                }
            }

        });
    }

    /**
     * Wraps the listener in fresh options; custom parameters are set only when non-null, so the
     * option's default is kept otherwise.
     */
    public void checkUpdate(String accessKey, Map<String, Map<String, Object>> customParams, Map<String, List<CheckRequestBodyModel.TargetChannel>> targetChannelMap, CheckUpdateListener listener) {
        OptionCheckUpdateParams option = new OptionCheckUpdateParams().setListener(listener);
        if (customParams != null) {
            option.setCustomParam(customParams);
        }
        checkUpdate(accessKey, targetChannelMap, option);
    }
}
