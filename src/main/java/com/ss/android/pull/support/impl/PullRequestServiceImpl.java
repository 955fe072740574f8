/*
 * Performs the pull content request: a POST to /cloudpush/pull_compose_data/ whose URL carries the
 * common parameters plus pull settings, and whose single form field, data, holds a JSON body. The
 * body always has a red_badge section, built from the red badge service and the local badge
 * history. When a scene is given, it also has notification counts and scene info. The response
 * string, paired with the request id, goes to callback.onSuccess, and any throwable along the way
 * becomes a PullResult passed to callback.onFailure. The callback runs on the calling thread after
 * the network call returns.
 */
package com.ss.android.pull.support.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.android.service.manager.PushServiceManager;
import com.bytedance.android.service.manager.pull.PullConfiguration;
import com.bytedance.common.model.AppInfo2;
import com.bytedance.common.model.PullResult;
import com.bytedance.common.service.api.PullRequestCallback;
import com.bytedance.common.support.AppContext;
import com.bytedance.common.support.network.NetworkClient;
import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.k;
import com.ss.android.message.util.MessageUtils2;
import com.ss.android.pull.log.ParseUtils;
import com.ss.android.pull.log.PullLog;
import com.ss.android.pull.model.BadgeState;
import com.ss.android.pull.model.PushRule;
import com.ss.android.pull.support.PullSupportManager;
import com.ss.android.pull.support.api.PullRequestService;
import com.ss.android.pushmanager.UrlHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉取网络请求服务类
 */
public class PullRequestServiceImpl implements PullRequestService {

    private final String tag = "PullRequestServiceImpl";


    /**
     * Called only with a non-empty scene. branch_scene is added only when it is non-empty, and a
     * JSON failure returns whatever was put so far.
     */
    private JSONObject buildSceneInfo(String scene, String branchScene) {
        JSONObject object = new JSONObject();
        try {
            object.put("scene", scene);
            if (!TextUtils.isEmpty(branchScene)) {
                object.put("branch_scene", branchScene);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return object;
    }

    public JSONObject buildBadgeInfo(Context context, String scene) {
        JSONObject object = new JSONObject();
        try {
            // 未读角标数
            int unReadNum;
            // On app launch the badge count comes from getBadgeNumberWhenAppLaunch; every other
            // scene uses the current red badge number.
            if (TextUtils.equals(scene, "app_launch")) {
                unReadNum = PushServiceManager.get().getIRedBadgeExternalService().getBadgeNumberWhenAppLaunch(context);
            } else {
                unReadNum = PushServiceManager.get().getIRedBadgeExternalService().getCurRedBadgeNumber(context);
            }
            object.put("badge_num", unReadNum);

            // 通知栏消息数
            int notiNum = PushServiceManager.get().getIPushNotificationService().getNotificationNum(context);
            PullLog.logInfo(tag, "curRedBadgeNumber:" + unReadNum + " curNotificationNum:" + notiNum);
            object.put("noti_num", notiNum);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return object;
    }

    public JSONObject buildRedBadgeBody(int scene, boolean isRemoteRequest) {
        JSONObject redBadgeRequestBody;
        try {
            Application application = AppContext.getInstance().getAppInfoProvider().getAppInfo().application;


            // isRemoteRequest is forwarded to the red badge service; requestPull passes true here
            // when the code is not running in the worker process.
            redBadgeRequestBody = PushServiceManager.get().getIRedBadgeExternalService().getRedBadgeRequestBody(application, isRemoteRequest);
            // A null body from the service is replaced so that the keys below can still be added.
            if (redBadgeRequestBody == null) {
                redBadgeRequestBody = new JSONObject();

            }

            PullLog.logInfo(tag,"redBadgeRequestBody from RedBadgeExternalService is " + redBadgeRequestBody.toString());

            List<Long> redBadgeHistoryList = PushServiceManager.get().getIRedBadgeExternalService().getRedBadgeShowHistoryList(application);
            JSONArray array = new JSONArray();
            for (long redBadgeShowTime : redBadgeHistoryList) {
                //红点的展示时间戳，需要校验在一天以内
                if (System.currentTimeMillis() - redBadgeShowTime <= 24 * 60 * 60 * 1000) {
                    array.put(redBadgeShowTime);
                }
            }

            redBadgeRequestBody.put("red_badge_show_time_daily", array);
            redBadgeRequestBody.put("pull_strategy", PullSupportManager.getInstance().getPullConfig().getSceneName(scene));
            //角标采集相关信息
            BadgeState redBadgeTimeParam = PullSupportManager.getInstance().getPullConfig().getPullTimeParam();
            PullLog.logInfo(tag,"redBadgeTimeParam is " + redBadgeTimeParam.toString());
            redBadgeRequestBody.put("badge_show_times", redBadgeTimeParam.getBadgeShowTimes());

            // The badge time is merged into any last_time_paras object the service already
            // supplied, keeping its other keys. A new object is used only when none is present.
            JSONObject lastTimeParams = redBadgeRequestBody.optJSONObject("last_time_paras");
            if (lastTimeParams == null) {
                lastTimeParams = new JSONObject();
            }
            lastTimeParams.put("badge", redBadgeTimeParam.getLastBadgeShowTime());

            redBadgeRequestBody.put("last_time_paras", lastTimeParams);

            // The same merge is done for the time before last.
            JSONObject lastLastTimeParams = redBadgeRequestBody.optJSONObject("last_last_time_paras");
            if (lastLastTimeParams == null) {
                lastLastTimeParams = new JSONObject();
            }
            lastLastTimeParams.put("badge", redBadgeTimeParam.getLastLastBadgeShowTime());
            redBadgeRequestBody.put("last_last_time_paras", lastLastTimeParams);
        } catch (Throwable th) {
            th.printStackTrace();
            redBadgeRequestBody = new JSONObject();
        }
        return redBadgeRequestBody;
    }


    @Override
    public void requestPull(final long requestId,final boolean isRemoteRequest, final int retryTimes, final PullRequestCallback<PushRule> callback) {
        // Without a scene, the body has no noti_info and no scene_info.
        requestPull(requestId, isRemoteRequest, retryTimes, null, null, callback);
    }

    @Override
    public void requestPull(final long requestId, final boolean isRemoteRequest, final int retryTimes, String scene, String branchScene, final PullRequestCallback<PushRule> callback) {
        // put replaces any common parameter with the same name; for example, device_id is
        // overridden only when the configuration has a non-empty did.
        Map<String, String> common = AppContext.getInstance().getCommonParamsProvider().getCommonParams();
        PullConfiguration configuration = PullSupportManager.getInstance().getPullService().getConfiguration();
        common.put("scene_id", String.valueOf(configuration.getSceneId()));
        common.put("pull_aid_and_dids", configuration.getPullAidAndDids());
        String did = configuration.getDid();
        if (!TextUtils.isEmpty(did)) {
            common.put("device_id", did);
        }
        // retryTimes is sent as api_strategy and is also passed to the SDK monitor below.
        common.put("api_strategy", String.valueOf(retryTimes));
        common.put("red_badge_strategy", PullSupportManager.getInstance().getPullConfig().getSceneName(configuration.getSceneId()));
        common.put("pull_id", String.valueOf(PullSupportManager.getInstance().getPullService().getPullId()));
        // booleanToInt turns isRemoteRequest into the value of the is_background flag.
        common.put("is_background", String.valueOf(ParseUtils.booleanToInt(isRemoteRequest)));
        common.put("client_time", String.valueOf(System.currentTimeMillis()));
        AppInfo2 appInfo2 = AppContext.getInstance().getAppInfoProvider().getAppInfo();
        //此处检测是否需要传递debug_model
        if (MessageUtils2.isDebugMode()) {
            common.put("debug_mode", "true");
        }
        // The URL is built after all parameters are set, so anything put into common later would
        // not be sent.
        String url = MessageUtils2.addUrlParams(UrlHelper.getUrl("/cloudpush/pull_compose_data/"), common);
        k.a_2 chunkEntity = new k.a_2();
        chunkEntity.a = false;
        try {
            JSONObject jsonObject = new JSONObject();
            // The red badge body's remote flag is the opposite of curIsWorkerProcess and does not
            // depend on this method's isRemoteRequest.
            jsonObject.put("red_badge", buildRedBadgeBody(configuration.getSceneId(), !PushServiceManager.get().getPushExternalService().curIsWorkerProcess(appInfo2.application)));

            if (!TextUtils.isEmpty(scene)) {
                jsonObject.put("noti_info", buildBadgeInfo(appInfo2.application, scene));
                jsonObject.put("scene_info", buildSceneInfo(scene, branchScene));
            }

            List<Pair<String, String>> params = new ArrayList<>();
            params.add(new Pair<>("data", jsonObject.toString()));

            // The monitor is told of the request before the POST, so it counts failed requests
            // too.
            PushServiceManager.get().getPushExternalService().getPushSdkMonitorService().onContentRequest("post_compose", retryTimes, configuration.getSceneId());

            String response = NetworkClient.getInstance().post(url, params, MessageUtils2.buildHeaders((Map<String, String>) null), chunkEntity);
            callback.onSuccess(new PushRule(response, requestId));
        } catch (Throwable th) {
            // Failures that are not a CommonHttpException, such as JSON errors, report code -100.
            // HTTP failures report the server's response code. Both report status -1.
            int code = -100;
            if (th instanceof CommonHttpException) {
                CommonHttpException commonHttpException = (CommonHttpException) th;
                code = commonHttpException.getResponseCode();
            }
            String msg = th.getMessage();
            PullResult result = new PullResult().setStatus(-1).setResponseCode(code).setMessage(msg);
            callback.onFailure(result);
            PullLog.logWarning(tag, "request pull failed, error is  " + msg);
            th.printStackTrace();
        }
    }

}
