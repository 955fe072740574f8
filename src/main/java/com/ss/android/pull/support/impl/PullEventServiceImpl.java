/*
 * Builds one JSON payload per pull or red badge event and sends it through PushServiceManager's
 * alliance service with onEventV3WithHttp. Each report method fills in its event-specific keys,
 * adds scene and branch scene when they are given, and tags the pull version as v1 or v2 from
 * PullSupportManager. It then hands the object to reportEvent, which appends the A/B versions and
 * logs it. The shorter overloads forward with null scene values. reportPullRequest differs: it
 * first asks the client feature service for features and sends the event only from that callback.
 */
package com.ss.android.pull.support.impl;

import android.text.TextUtils;

import com.bytedance.android.service.manager.PushServiceManager;
import com.bytedance.android.service.manager.push.client.intelligence.IFeatureCallBack;
import com.bytedance.common.service.BaseService;
import com.bytedance.common.service.api.LibraVersionProvider;
import com.bytedance.common.support.AppContext;
import com.ss.android.pull.log.PullLog;
import com.ss.android.pull.support.PullSupportManager;
import com.ss.android.pull.support.api.PullEventService;

import org.json.JSONObject;

public class PullEventServiceImpl extends BaseService implements PullEventService {

    private final String tag = "PullEventServiceImpl";
    @Override
    public void reportRedBadgeShowFailed(int lastNotShownDayInterval) {
        JSONObject object = new JSONObject();
        // The day interval goes out exactly as given; no range check is made here.
        add(object, "last_not_shown_red_badge_day_interval_from_cur", lastNotShownDayInterval);
        // pull_version is read at report time, so each event reflects whichever pull version
        // PullSupportManager selects at that moment.
        add(object, "pull_version", PullSupportManager.getInstance().isUseV2Pull()? "v2" : "v1");
        reportEvent(false, "red_badge_show_failed", object);
    }

    @Override
    public void reportPullStart(long pullId, long requestId, int isActivePull, int appStatus, String strategyConf, int requestType) {
        // Passing null for scene and branchScene leaves both keys out, because the full overload
        // checks scene with TextUtils.isEmpty.
        reportPullStart(pullId, requestId, isActivePull, appStatus, strategyConf, requestType, null, null);
    }

    @Override
    public void reportPullStart(long pullId, long requestId, int isActivePull, int appStatus, String strategyConf, int requestType, String scene, String branchScene) {
        JSONObject object = new JSONObject();
        add(object, "pull_id", pullId);
        add(object, "request_id", requestId);
        add(object, "is_request", appStatus);
        add(object, "reason", strategyConf);
        add(object, "scene_id", isActivePull);
        add(object, "is_active", requestType);
        // branch_scene is nested under the scene check, so a branch scene given with an empty
        // scene is dropped.
        if (!TextUtils.isEmpty(scene)) {
            add(object, "scene", scene);
            if (!TextUtils.isEmpty(branchScene)) {
                add(object, "branch_scene", branchScene);
            }
        }
        add(object, "pull_version", PullSupportManager.getInstance().isUseV2Pull() ? "v2" : "v1");
        reportEvent(false, "pull_start", object);
    }

    @Override
    public void reportRedBadgeShow(long pullId, long requestId, int eventID, long ruleId, int rid, String strategyConf, int appStatus, int requestType, int isActivePull, int totalUnreadCount) {
        reportRedBadgeShow(pullId, requestId, eventID, ruleId, rid, strategyConf, appStatus, requestType, isActivePull, totalUnreadCount, null, null);
    }

    @Override
    public void reportPullRequestResult(long pullId, long requestId, String logId, int appStatus, int requestType, int responseStatus, String strategyConf, int isActivePull, int eventLabel, int errorCode) {
        reportPullRequestResult(pullId, requestId, logId, appStatus, requestType, responseStatus, strategyConf, isActivePull, eventLabel, errorCode, null, null);
    }

    @Override
    public void reportPullRequest(long pullId, long requestId, String logId, String strategyConf, long ts, int appStatus, int sendScene, int errorCode, int isActivePull, int sendVersion) {
        reportPullRequest(pullId, requestId, logId, strategyConf, ts, appStatus, sendScene, errorCode, isActivePull, sendVersion, null, null);
    }

    @Override
    public void reportRedBadgeShow(long pullId, long requestId, int eventID, long ruleId, int rid, String strategyConf, int appStatus, int requestType, int isActivePull, int totalUnreadCount, String scene, String branchScene) {
        JSONObject object = new JSONObject();
        add(object, "red_badge_is_open", eventID);
        add(object, "rule_id", ruleId);
        add(object, "pull_id", pullId);
        add(object, "request_id", requestId);
        add(object, "badge_number", rid);
        add(object, "show_type", strategyConf);
        add(object, "is_foreground", appStatus);
        add(object, "is_active", requestType);
        add(object, "scene_id", isActivePull);
        add(object, "trigger_type", totalUnreadCount);
        if (!TextUtils.isEmpty(scene)) {
            add(object, "scene", scene);
            if (!TextUtils.isEmpty(branchScene)) {
                add(object, "branch_scene", branchScene);
            }
        }
        add(object, "pull_version", PullSupportManager.getInstance().isUseV2Pull() ? "v2" : "v1");
        reportEvent(false, "red_badge_show", object);

    }

    @Override
    public void reportPullRequestResult(long pullId, long requestId, String logId, int appStatus, int requestType, int responseStatus, String strategyConf, int isActivePull, int eventLabel, int errorCode, String scene, String branchScene) {

        JSONObject object = new JSONObject();
        add(object, "pull_id", pullId);
        add(object, "request_id", requestId);
        add(object, "last_request_time", logId);
        add(object, "is_foreground", appStatus);
        add(object, "is_active", requestType);
        add(object, "result", responseStatus);
        add(object, "reason", strategyConf);
        add(object, "scene_id", isActivePull);
        add(object, "trigger_type", eventLabel);
        add(object, "api_strategy", errorCode);
        if (!TextUtils.isEmpty(scene)) {
            add(object, "scene", scene);
            if (!TextUtils.isEmpty(branchScene)) {
                add(object, "branch_scene", branchScene);
            }
        }
        add(object, "pull_version", PullSupportManager.getInstance().isUseV2Pull() ? "v2" : "v1");
        reportEvent(false, "pull_request_result", object);

    }

    @Override
    public void reportPullRequest(long pullId, long requestId, String logId, String strategyConf, long ts, int appStatus, int sendScene, int errorCode, int isActivePull, int sendVersion, String scene, String branchScene) {
        // Declared final so that the anonymous callback below can add client_feature to it and
        // report it later.
        final JSONObject object = new JSONObject();
        add(object, "pull_id", pullId);
        add(object, "request_id", requestId);
        add(object, "last_request_time", logId);
        add(object, "expect_cur_request_time", strategyConf);
        add(object, "client_time", ts);
        add(object, "is_foreground", appStatus);
        add(object, "is_active", sendScene);
        add(object, "scene_id", errorCode);
        add(object, "trigger_type", isActivePull);
        add(object, "api_strategy", sendVersion);
        // The same scene rule as the other reports applies: scene only when non-empty, and
        // branch_scene only alongside it.
        if (!TextUtils.isEmpty(scene)) {
            add(object, "scene", scene);
            if (!TextUtils.isEmpty(branchScene)) {
                add(object, "branch_scene", branchScene);
            }
        }
        add(object, "pull_version", PullSupportManager.getInstance().isUseV2Pull() ? "v2" : "v1");

        // The pull_request event is sent from onFeatureCallBack rather than here, so it goes out
        // only when the feature lookup calls back.
        PushServiceManager.get().getPushExternalService().getClientFeatureService().getClientFeatureAsync(new IFeatureCallBack() {
            @Override public void onFeatureCallBack(JSONObject jsonObject) {
                // A null feature object just leaves out client_feature; the event is still
                // reported.
                if (jsonObject != null) {
                    add(object, "client_feature", jsonObject);
                }
                // Qualified with PullEventServiceImpl.this because the call is made from inside
                // the anonymous callback.
                PullEventServiceImpl.this.reportEvent(false, "pull_request", object);
            }
        }, "event_pull_request");

    }

    public void reportEvent(boolean increaseFlow, String eventName, final JSONObject json) {
        JSONObject finalJson = json;
        // A null payload is replaced with an empty object, so the event is still sent, carrying
        // only the A/B version keys.
        if (json == null) {
            finalJson = new JSONObject();
        }

        // The libra version provider is looked up on every event rather than cached, so a provider
        // set later is picked up.
        LibraVersionProvider libraVersionProvider = AppContext.getInstance().getAppInfoProvider().getAppInfo().libraVersionProvider;
        // libraVersion stays empty when the app info has no provider. The check below also turns a
        // null result from getLibraVersion into an empty string.
        String libraVersion = "";
        if (libraVersionProvider != null) {
            libraVersion = libraVersionProvider.getLibraVersion();
        }
        // Every event gets the A/B version from the pull settings and the libra version, added
        // last so they are present whichever report method built the payload.
        add(finalJson, "ab_version", PullSupportManager.getInstance().getPullConfig().getAbVersion());
        add(finalJson, "ab_version_libra", TextUtils.isEmpty(libraVersion) ? "" : libraVersion);
        // The full payload, including the A/B keys, is logged at info level before it is sent.
        PullLog.logInfo(tag,"[on event] event name is " + eventName + " params is " + finalJson.toString());
        // increaseFlow is passed through unchanged, and every report method in this class passes
        // false.
        PushServiceManager.get().getIAllianceService().onEventV3WithHttp(increaseFlow, eventName, finalJson);
    }
}
