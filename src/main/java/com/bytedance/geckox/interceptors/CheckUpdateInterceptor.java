/*
 * Takes the map of local versions and sends it, together with the client's deployments, to the
 * check URL in one POST. It then flattens the answer into one list of packages for the next
 * interceptor. A throttled check skips the request and passes on an empty list. A failed check
 * tells the listener and rethrows, which stops the chain. Only a successful check is recorded for
 * throttling.
 */
package com.bytedance.geckox.interceptors;

import android.util.Pair;

import com.bytedance.geckox.ClientConfig;
import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.gson.GsonHolder;
import com.bytedance.geckox.listener.CheckUpdateListener;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.CheckResponseModel;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.policy.meta.MetaPolicy;
import com.bytedance.geckox.policy.v4.V4PolicyInitializer;
import com.bytedance.geckox.policy.v4.model.V4RequestModel;
import com.bytedance.geckox.utils.GeckoExecutors;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Pipeline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the server which of the client's channels have a newer package than the local versions,
 * and hands on those packages.
 */
public class CheckUpdateInterceptor extends Pipeline<Map<String, List<Pair<String, Long>>>, List<UpdatePackage>> {
    private ClientConfig config;
    private Map<String, List<CheckRequestBodyModel.TargetChannel>> targetChannelMap;
    private String group;
    private OptionCheckUpdateParams options;

    /**
     * Must be called with the arguments in the order that UpdateChain.build gives them. A
     * different order or type fails on the casts.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void configure(Object... args) {
        super.configure(args);
        config = (ClientConfig) args[0];
        targetChannelMap = (Map<String, List<CheckRequestBodyModel.TargetChannel>>) args[1];
        group = (String) args[2];
        options = (OptionCheckUpdateParams) args[3];
    }

    @Override
    public Object intercept(Chain<List<UpdatePackage>> chain, Map<String, List<Pair<String, Long>>> localVersions)
            throws Throwable {
        CheckUpdateListener listener = options.getListener();
        // Throttling is tracked per client and group. For example, client key "c" and group "g"
        // give "c|g", and a null group gives "c|null".
        String checkKey = config.getClientKey() + "|" + group;
        if (options.isEnableThrottle() && MetaPolicy.INSTANCE.isThrottled(checkKey,
                GeckoExecutors.getInstance().getConfig().throttleIntervalMillis)) {
            GeckoLogger.debug("gecko-debug-tag", "check throttled", checkKey);
            // Goes on with no packages, so the download step runs but has nothing to do, and the
            // listener is told nothing about the check.
            return chain.proceed(Collections.<UpdatePackage>emptyList());
        }
        Map<String, List<UpdatePackage>> updates;
        try {
            updates = check(localVersions);
        } catch (Throwable t) {
            if (listener != null) {
                listener.onCheckServerVersionFail(localVersions, t);
            }
            // Rethrown after the listener is told, so the chain stops here and the download step
            // does not run.
            throw t;
        }
        // Reached only after check has returned, so a request that failed or threw is never
        // recorded.
        MetaPolicy.INSTANCE.recordCheck(checkKey);
        if (listener != null) {
            listener.onCheckServerVersionSuccess(localVersions, updates);
        }
        List<UpdatePackage> packages = new ArrayList<>();
        for (Map.Entry<String, List<UpdatePackage>> entry : updates.entrySet()) {
            for (UpdatePackage updatePackage : entry.getValue()) {
                // The access key comes from the map key of the answer. The download step uses it
                // to build the temp and resource folder paths.
                updatePackage.setAccessKey(entry.getKey());
                packages.add(updatePackage);
            }
        }
        return chain.proceed(packages);
    }

    /**
     * Builds the request body from the config and options: one deployment and one local version
     * map for each access key. It then posts the body as JSON and parses the answer.
     */
    private Map<String, List<UpdatePackage>> check(Map<String, List<Pair<String, Long>>> localVersions)
            throws Exception {
        CheckRequestBodyModel body = new CheckRequestBodyModel();
        body.common = new CheckRequestBodyModel.Common();
        body.common.appId = config.getAppId();
        body.common.appVersion = config.getAppVersion();
        body.common.deviceId = config.getDeviceId();
        body.common.region = config.getRegion();
        body.common.requestType = options.isInnerRequestByUser() ? 1 : 2;
        Map<String, Map<String, Object>> custom = options.getCustomParam();
        for (String accessKey : config.getAccessKeys()) {
            V4RequestModel.V4DeploymentModel deployment = new V4RequestModel.V4DeploymentModel();
            // A null or empty group adds no group name.
            if (group != null && !group.isEmpty()) {
                deployment.getGroupName().add(group);
            }
            if (targetChannelMap != null && targetChannelMap.get(accessKey) != null) {
                deployment.getTargetChannels().addAll(targetChannelMap.get(accessKey));
            }
            // The custom values for this key come from the options. They are null when the option
            // map is null or has no entry for the key.
            body.deployments.put(accessKey, new V4RequestModel(custom == null ? null : custom.get(accessKey), deployment));
            Map<String, Long> local = new HashMap<>();
            List<Pair<String, Long>> versions = localVersions == null ? null : localVersions.get(accessKey);
            if (versions != null) {
                for (Pair<String, Long> version : versions) {
                    // If one channel appears twice in the list, the later pair's version wins.
                    local.put(version.first, version.second);
                }
            }
            body.local.put(accessKey, local);
        }
        // Needs at least one access key. Only the first key chooses the URL for the whole request.
        String url = V4PolicyInitializer.getInstance().getCheckUrl(config.getAccessKeys().get(0));
        String answer = config.getNetStack().doPost(url, GsonHolder.instance().getGson().toJson(body));
        CheckResponseModel response = GsonHolder.instance().getGson().fromJson(answer, CheckResponseModel.class);
        // An empty answer parses to null. A null answer and any non-zero status both throw, and
        // both are reported to the listener as a failed check.
        if (response == null || response.status != 0) {
            throw new IllegalStateException("check update failed: "
                    + (response == null ? "empty answer" : response.status + " " + response.message));
        }
        // A missing data field gives an empty map, so no packages are passed on.
        return response.packages == null ? new HashMap<String, List<UpdatePackage>>() : response.packages;
    }
}
