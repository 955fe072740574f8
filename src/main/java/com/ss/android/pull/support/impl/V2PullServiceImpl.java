/*
 * Drives a pull-and-display cycle for badge counts and local notifications in the main process and
 * the resident process. Startup runs through initOnApplication or updateConfiguration. These check
 * settings, start a dedicated HandlerThread and, for each allowed scene, either post a pull
 * message at once or subscribe to foreground/background changes. Pulls and display steps run as
 * messages on that thread through handleMsg: requestPullInternal asks the settings whether to
 * fetch, doRequest sends the request, and on success handlePushBody verifies the reply and chains
 * the returned notifications. Items that must wait for a background stay are delayed or cached in
 * the pending lists, and handleCachedPushes flushes them on a later switch to background.
 */
package com.ss.android.pull.support.impl;

import android.content.Context;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.android.service.manager.PushServiceManager;
import com.bytedance.android.service.manager.pull.PullConfiguration;
import com.bytedance.common.context.AppContext;
import com.bytedance.common.model.AppInfo;
import com.bytedance.common.model.ProcessEnum;
import com.bytedance.common.model.PullResult;
import com.bytedance.common.support.AppForegroundHelper;
import com.bytedance.common.support.callback.PullRequestCallback;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.push.config.PushConfig;
import com.ss.android.message.MessageExecutor;
import com.ss.android.message.util.MessageUtils;
import com.ss.android.pull.callback.PullResultCallback;
import com.ss.android.pull.log.ParseUtils;
import com.ss.android.pull.log.PullLog;
import com.ss.android.pull.model.PushRule;
import com.ss.android.pull.model.RedBadgeBody;
import com.ss.android.pull.support.PullSupportManager;
import com.ss.android.pull.support.api.PullRequestService;
import com.ss.android.pull.support.api.PullService;
import com.ss.android.pull.support.api.PullSettings;
import com.ss.android.pushmanager.setting.PushSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Acts as its own handler callback (handleMsg) and as the visibility observer (update), so one
 * instance holds all shared state. The same fields are read by the pull thread and by whichever
 * thread delivers visibility updates.
 */
public class V2PullServiceImpl implements  WeakHandler.IHandler ,PullService,  Observer {

    /**
     * Message codes handled by handleMsg on the pull thread; each maps to one pull scene or one
     * display step.
     */
    private static final int MSG_DEPTH_LAUNCH_PULL = 10064;
    private static final int MSG_COLD_LAUNCH_PULL = 10065;
    private static final int MSG_SHOW_REDBADGE = 10069;
    private static final int MSG_SHOW_LOCALPUSH = 10070;
    private static final int MSG_SWITCH_TO_BACKGROUND_PULL = 10071;
    private static final int MSG_TRIGGER_PULL_FROM_HOST = 10072;
    /**
     * Scene names checked against allowSceneList in the badge settings and passed on to requests
     * and reports; SCENE_HOST_INVOKE also needs the caller's branch scene to be listed in
     * allowBranchScene.
     */
    private static final String SCENE_SWITCH_TO_BACKGROUND = "switch_to_background";
    private static final String SCENE_COLD_LAUNCH = "app_launch";
    private static final String SCENE_DEPTHS = "depths";
    private static final String SCENE_HOST_INVOKE = "host_invoke";
    private final String logTag = "V2PullServiceImpl";
    /**
     * Android API level 33 (Tiramisu); startPullForDepths compares it with Build.VERSION.SDK_INT
     * to decide whether creating the default notification channel depends on notification
     * permission.
     */
    private final int sdkVersionTiramisu = 33;
    /**
     * mInited lets the body of initOnApplication run once and mStarted does the same for
     * updateConfiguration; mHasColdLaunch allows one cold launch pull, and hasReportPullStart lets
     * reportPullStart send its event only the first time.
     */
    private final AtomicBoolean mInited = new AtomicBoolean(false);
    private final AtomicBoolean mStarted = new AtomicBoolean(false);
    private final AtomicBoolean mHasColdLaunch = new AtomicBoolean(false);
    private final AtomicBoolean hasReportPullStart = new AtomicBoolean(false);

    /**
     * Created in updateConfiguration only after settings allow the scene; while mPullHandler is
     * null, requestAndShowContent returns early and registerPullResultCallback stores its callback
     * instead of calling it.
     */
    private HandlerThread mPullThread;
    private WeakHandler mPullHandler;
    private PullConfiguration pullConfiguration;
    private PullResultCallback pullResultCallback;
    /**
     * Maps a notification id to the next notification in a fetched chain; handlePushBody fills it
     * and showLocalPushNow reads it to continue the chain. It is created in updateConfiguration,
     * so it is null before a successful start.
     */
    private Map<Long, JSONObject> mLocalPushMap;
    /**
     * Wall-clock start time taken once in updateConfiguration and sent as pull_id with every
     * event, so all requests and displays from this process share one id.
     */
    private long mPullId;
    /**
     * update() sets both from SystemClock.uptimeMillis on a switch to background. mBackGroundTime
     * marks the start of the current background stay and is reset to 0 on foreground;
     * mLastBackGroundTime keeps the previous switch, so update can skip a pull when switches come
     * faster than backgroundMinIntervalInMill.
     */
    private long mLastBackGroundTime;
    private long mBackGroundTime;
    private boolean mIsInBackGround;
    /**
     * Only initOnApplication sets these flags; while both are false, updateConfiguration falls
     * into its warning branch.
     */
    private boolean isMainProcess;//是否是主进程
    private boolean isDepthsProcess;//是否是常驻进程
    /**
     * Items that need a background stay but arrived while the app was in foreground. Access is
     * guarded by synchronizing on each list, and handleCachedPushes drains them.
     */
    private final List<RedBadgeBody> pendingCachedRedBadge = new ArrayList<>();
    private final List<JSONObject> pendingCachedLocalPush = new ArrayList<>();

    @Override
    public void updateConfiguration(PullConfiguration pullConfiguration) {
        // The flag flips before any check, so a call that later returns because the scene type is
        // disabled still blocks every later call on this instance, including the one
        // initOnApplication's background task makes.
        if (!mStarted.compareAndSet(false, true)) {
            PullLog.logInfo(logTag,"start for " + pullConfiguration.getProcessName() + " process, has started , do nothing");
            return;
        }
        // Sets isDepthsProcess and isMainProcess before they are read below; mInited makes this a
        // no-op if init has already run.
        if(MessageUtils.isSmpProcess(AppContext.getInstance().getConfigProvider().getAppInfo().context)) {
           initOnApplication();
        }
        // Settings are refreshed from the configuration before the scene check, so isTypeEnabled
        // sees the latest values.
        PullSupportManager.getInstance().getPullSettings().updateSettings(pullConfiguration.getSettingsFromCompose());
        if (!PullSupportManager.getInstance().getPullSettings().isTypeEnabled(pullConfiguration.getSceneId())) {
            PullLog.logInfo(logTag,"start for " + pullConfiguration.getProcessName() + " process, " +
                    "isAllowUseNewV2Api is false, do nothing");
            //未启用时通知宿主
            if(pullResultCallback != null) {
                // pullResultCallback is only set by registerPullResultCallback while the handler
                // is null; here it learns that the service will not start.
                pullResultCallback.onResult(false);
            }
            return;
        }

        PullLog.logInfo(logTag,"start on " + pullConfiguration.getProcessName() + " process success");
        this.pullConfiguration = pullConfiguration;
        // These are set only after the scene type is enabled, so the handler thread and the local
        // push map exist only for a started service.
        this.mLocalPushMap = new HashMap<>();
        this.mPullId = System.currentTimeMillis();
        mPullThread = new HandlerThread("pullThread");
        mPullThread.start();
        mPullHandler = new WeakHandler(mPullThread.getLooper(), this);
        // Initial visibility state; once the observer is registered, update() keeps it current.
        mIsInBackGround = PushConfig.getInstance().isInBackGround();
        if (isMainProcess) {
            // Main process: switch-to-background pulls need the observer. A cold launch pull runs
            // now if the app is visible; otherwise it waits for update() to see the move to
            // foreground.
            if (PullSupportManager.getInstance().getPullSettings().getBadgeSettings().allowSceneList.contains(
                    SCENE_SWITCH_TO_BACKGROUND)) {
                mBackGroundTime = PushConfig.getInstance().getBackGroundTime();
                AppForegroundHelper.getInstance().addObserver(this);
            } else {
                PullLog.logInfo(logTag,"do nothing for app ground change because pull settings not "
                        + "enable switch to background pull");
            }
            if (PullSupportManager.getInstance().getPullSettings().getBadgeSettings().allowSceneList.contains(SCENE_COLD_LAUNCH)) {
                if (!mHasColdLaunch.get()) {
                    if (AppForegroundHelper.getInstance().isInBackGround()) {
                        AppForegroundHelper.getInstance().addObserver(this);
                    } else {
                        mPullHandler.sendEmptyMessage(MSG_COLD_LAUNCH_PULL);
                    }
                } else {
                    // If the cold launch already happened, the observer is still registered so
                    // later visibility changes reach update().
                    AppForegroundHelper.getInstance().addObserver(this);
                }
            } else {
                PullLog.logInfo(logTag,"do nothing for cold launch scene because pull settings not "
                        + "enable cold launch pull");
            }
        }else if (isDepthsProcess) {//没有冷启动逻辑，直接主动拉
            // The resident process has no cold launch, so it pulls as soon as its scene is
            // allowed.
            if (PullSupportManager.getInstance().getPullSettings().getBadgeSettings().allowSceneList.contains(SCENE_DEPTHS)) {
                mPullHandler.sendEmptyMessage(MSG_DEPTH_LAUNCH_PULL);
            } else {
                PullLog.logInfo(logTag,"do nothing for cold launch scene because pull settings not "
                        + "enable depths pull");
            }
        } else{
            PullLog.logWarning(logTag,"start pull failed because cur process is not target process:" +
                    pullConfiguration.getProcessName());
        }
        // Reported as started even when the process matched neither branch, because the handler
        // thread was already created.
        if(pullResultCallback != null) {
            pullResultCallback.onResult(true);
        }
    }

    @Override
    public void requestAndShowContent(String branchScene) {
        // Two gates apply: the host scene must be allowed, then the given branch scene must be
        // listed in allowBranchScene; an unlisted branchScene is only logged.
        if (!PullSupportManager.getInstance().getPullSettings().getBadgeSettings().allowSceneList.contains(
                SCENE_HOST_INVOKE)) {
            PullLog.logInfo(logTag,"[requestAndShowContent]do nothing because pullSettings$allowSceneList not "
                    + "contains host invoke");
            return;
        }
        //允许调用该branchScene
        if (PullSupportManager.getInstance().getPullSettings().getBadgeSettings().allowBranchScene.contains(branchScene)) {
            // Work is posted to the pull thread so the request runs off the caller's thread;
            // without a started service there is no thread to post to.
            if (mPullHandler == null) {
                PullLog.logInfo(logTag,"[requestAndShowContent]do nothing because pull service not started for " + branchScene);
                return;
            }
            PullLog.logInfo(logTag,"[requestAndShowContent]send MSG_TRIGGER_PULL_FROM_HOST for " + branchScene);
            Message msg = mPullHandler.obtainMessage(MSG_TRIGGER_PULL_FROM_HOST, branchScene);
            mPullHandler.sendMessage(msg);
        } else {//不允许调用该branchScene
            PullLog.logInfo(logTag,"[requestAndShowContent]do nothing because pullSettings$allowBranchScene not "
                    + "contains " + branchScene);
        }
    }

    @Override
    public boolean enableSdkPull(Context context) {
        // The context argument is not used; the answer comes from PullSupportManager.
        return PullSupportManager.getInstance().isUseV2Pull();
    }

    /**
     * 收到push消息之后，统一入口
     * @param pushBody
     */
    public void handlePushBody(PushRule pushBody) {
        // Copies scene and branch scene from the response onto its red badge rule, so
        // showRedBadgeNow reports the scene that triggered the pull. A null rule is still passed
        // on, and tryShowRedBadge only logs it.
        if(pushBody.redBadgeRule!=null){
            pushBody.redBadgeRule.setScene(pushBody.getScene());
            pushBody.redBadgeRule.setBranchScene(pushBody.getBranchScene());
        }
        tryShowRedBadge(pushBody.redBadgeRule,false);
        // Content is accepted in one of two ways: both the response and the app are in debug mode,
        // or pushJson is non-empty and verifySign confirms pushSign over it. Otherwise only the
        // red badge above is processed.
        if ((pushBody.isDebugMode && AppContext.getInstance().getConfigProvider().getAppInfo().debugMode) || ( ! TextUtils.isEmpty(pushBody.pushJson)   &&  verifySign(pushBody.pushJson,  pushBody.pushSign))) {
            List<JSONObject> pushBodyList = pushBody.contentList;
            int pushSize = pushBodyList.size();
            PullLog.logInfo(logTag,"verifySign success , start parse push data , push count is  " + pushSize);
            if(pushSize>0) {//处理连续的消息
                // Links each item to its successor and stores the successor by id. For example,
                // items A, B and C with showInterval 5 give A→B and B→C with 5000 ms gaps, plus
                // map entries for B and C. Only the first item is posted; the rest are reached
                // through showLocalPushNow.
                for(int i=0;i<pushSize-1;i++){//最后一条不做处理
                    JSONObject currentPush = pushBodyList.get(i);
                    JSONObject nextPush = pushBodyList.get(i + 1);
                    PushRule.setNextPushInfo(currentPush,nextPush,pushBody.showInterval*1000);
                    mLocalPushMap.put(PushRule.getId(nextPush), nextPush);//下一次显示的时候会从这里读
                }

                JSONObject firstPushJsonObj = pushBodyList.get(0);
                //开启显示逻辑
                Message msg = mPullHandler.obtainMessage(MSG_SHOW_LOCALPUSH, firstPushJsonObj);
                mPullHandler.sendMessage(msg);
            }
        } else {
            PullLog.logWarning(logTag,"discard cur push body because pullBody.originPushStr is empty");
        }
    }

    @Override
    public void stop() {
       // Only logs; no thread or observer is torn down.
       PullLog.logInfo(logTag,"[requestLocalPush]do nothing  because v2 pull not support");
    }

    /**
     *  showLocalPushNow中统一上报了内容展现,不用再上了
     */
    public void showLocalPush(JSONObject pushBodyJsonObject) {
        PullLog.logInfo(logTag,"try showLocalPush in " + pullConfiguration.getProcessName() + " process ," +
                        "pushBodyJsonObject is  " + pushBodyJsonObject.toString());
        int showIntervalAfterBackground = PushRule.getShowIntervalAfterBackground(pushBodyJsonObject);
        // -1 shows at once; any other value is first turned into milliseconds below.
        if(showIntervalAfterBackground == -1){//-1即在前台的时候就可以显示
            PullLog.logInfo(logTag,"localPush tryShow in " + pullConfiguration.getProcessName() + " process because cur localPush allow tryShow on foreground");
            showLocalPushNow(pushBodyJsonObject);
        }else{
            // Worked case: 30 gives 30000 ms; after 12000 ms in background the item is re-posted
            // with an 18000 ms delay, and when that delay ends it comes back through this method
            // and is checked again.
            long showIntervalAfterBackgroundInMill = showIntervalAfterBackground * 1000;//需要在后台停留多久，然后才显示
            PullLog.logInfo(logTag,"localPush tryShow in " + pullConfiguration.getProcessName() + " process, showIntervalAfterBackgroundInMill is " + showIntervalAfterBackgroundInMill + " mill , mIsInBackGround is " + mIsInBackGround);
            // Other negatives, e.g. -2 giving -2000 ms, also show at once. Unlike tryShowRedBadge,
            // a value of 0 still needs the background: in foreground it is cached.
            if (showIntervalAfterBackgroundInMill < 0) {
                showLocalPushNow(pushBodyJsonObject);
            } else {
                if(mIsInBackGround){
                    // Elapsed time is measured from mBackGroundTime, which update() sets at the
                    // switch to background.
                    long curBackGroundInterval = SystemClock.uptimeMillis() - this.mBackGroundTime; //已经在后台呆了多久
                    if(curBackGroundInterval >= showIntervalAfterBackgroundInMill){
                        PullLog.logInfo(logTag,"localPush tryShow in " + pullConfiguration.getProcessName() + " process because app is in background and curBackGroundInterval >= showIntervalAfterBackgroundInMill");
                        showLocalPushNow(pushBodyJsonObject);
                    }else{//时机未到
                        long delayToShow = showIntervalAfterBackgroundInMill - curBackGroundInterval;
                        PullLog.logInfo(logTag,"localPush  will tryShow in " + pullConfiguration.getProcessName() +  " process after  " + delayToShow  + " mill because app is in background but curBackGroundInterval < showIntervalAfterBackgroundInMill");
                        Message msg = mPullHandler.obtainMessage(MSG_SHOW_LOCALPUSH, pushBodyJsonObject);
                        mPullHandler.sendMessageDelayed(msg, delayToShow);
                    }
                }else{
                    PullLog.logInfo(logTag,"localPush  not tryShow in " + pullConfiguration.getProcessName() + " process " +
                            "because cur localPush need tryShow on backgroud but cur in foreground, add it to cache for next tryShow");
                    //放到缓存，下次切到后台再显示
                    synchronized (pendingCachedLocalPush) {
                        pendingCachedLocalPush.add(pushBodyJsonObject);
                    }
                }
            }
        }
    }

    private void showLocalPushNow(JSONObject pushBodyJsonObject) {
        // Expiry uses wall-clock time: arrival 1,000,000 ms with a valid interval of 60 s expires
        // once currentTimeMillis passes 1,060,000. Expired items are skipped, but their chain
        // still continues below.
        long arriveTimeForLocalPush = PushRule.getArriveTime(pushBodyJsonObject);
        int validIntervalInSecond = PushRule.getValidIntervalInSecond(pushBodyJsonObject);
        long validIntervalInMill = validIntervalInSecond * 1000L;
        if( (arriveTimeForLocalPush + validIntervalInMill) < System.currentTimeMillis()){//已过期，do nothing
            PullLog.logWarning(logTag,"localPush  not show in " + pullConfiguration.getProcessName() + " process " +
                    "because cur message is expired! arriveTimeForLocalPush is " + arriveTimeForLocalPush + " validIntervalInMill is " + validIntervalInMill);
        } else {
            // initOnApplication gives scene id 2 to the resident process. There the item's channel
            // is checked and replaced by the id checkAndGetValidChannelId returns if it differs.
            if(pullConfiguration.getSceneId() == 2) {//常驻进程就需要检查渠道是否存在
                String channelId = PushRule.getNotifyChannel(pushBodyJsonObject);
                String targetChannel = PushServiceManager.get().getPushExternalService().checkAndGetValidChannelId(AppContext.getInstance().getConfigProvider().getAppInfo().context,channelId);
                if (!TextUtils.equals(targetChannel,channelId) ) {//渠道有变,替换该渠道
                    PullLog.logWarning(logTag,"update local push channel id from " + channelId + " to " + targetChannel);
                    PushRule.setNotifyChannel(pushBodyJsonObject, targetChannel);
                }
            }
            // Adds pull_id, request_id and ab_version to the item's event extras before display.
            // Any exception here is printed and the item is not shown, but the chain below still
            // runs.
            JSONObject event_v3 = new JSONObject();
            try {
                event_v3.put("pull_id", this.mPullId);//因为是一组拉取过来的，所以用mPullId代表一组
                event_v3.put("request_id", PushRule.getRequestId(pushBodyJsonObject));
                event_v3.put("ab_version", PullSupportManager.getInstance().getPullSettings().getAbVersion());
                PullLog.logInfo(logTag,"showLocalPushInternalNow in " + pullConfiguration.getProcessName()  + " process , pushBodyJsonObject is " + pushBodyJsonObject.toString());
                PushRule.mergeEventExtra(pushBodyJsonObject, event_v3);
                PushServiceManager.get().getPushExternalService().getPushSdkMonitorService().onContentShow("post_compose","local_push",pullConfiguration.getSceneId());
                PushServiceManager.get().getPushExternalService().showPush(pushBodyJsonObject,2,null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        //挂载的下一条需要显示
        long nextPushId = PushRule.getNextRuleId(pushBodyJsonObject);
        long nextPushShowInterval = PushRule.getNextPushShowInterval(pushBodyJsonObject);
        JSONObject nextPushJsonObj = mLocalPushMap.get(nextPushId);
        if (nextPushJsonObj == null) {
            return ;
        }
        //继续显示
        Message msg = mPullHandler.obtainMessage(MSG_SHOW_LOCALPUSH, nextPushJsonObj);
        PullLog.logInfo(logTag,"show local push in " + pullConfiguration.getProcessName() + " process after " + nextPushShowInterval  + " mill for " + nextPushJsonObj.toString());
        mPullHandler.sendMessageDelayed(msg, nextPushShowInterval);
    }

    private void noop(){

    }

    /**
     * fromApi is true only for the retry on doRequest's failure path, which skips saving the body
     * again. A body with allowReuse 1 from any other path is stored in settings, so a later failed
     * request can show it.
     */
    public void tryShowRedBadge(RedBadgeBody redBadgeBody,boolean fromApi) {
        if(redBadgeBody == null) {
            PullLog.logWarning(logTag,"[tryShowRedBadge]redBadge will not be show in " + pullConfiguration.getProcessName() + " process because redBadgeBody is null");
            return;
        }
        if(TextUtils.isEmpty(redBadgeBody.getScene())) {
            PullLog.logWarning(logTag,"[tryShowRedBadge]redbadgeBody#scene is empty,do nothing");
            return;
        }
            PullLog.logInfo(logTag,"try tryShowRedBadge in " + pullConfiguration.getProcessName() + " process ," +
                    "redBadgeBody.allowReUse is  " + redBadgeBody.allowReuse);
        if((!fromApi) && redBadgeBody.allowReuse == 1) {//需要重试
            PullSupportManager.getInstance().getPullSettings().setPullConfig(redBadgeBody);
        }
        // Timing mirrors showLocalPush, except that any value up to 0 shows at once: -1 by this
        // branch, 0 and other negatives by the next.
        if(redBadgeBody.backgroundShowInterval == -1){//-1即在前台的时候就可以显示
            PullLog.logInfo(logTag,"redBadge tryShow in " + pullConfiguration.getProcessName() + " process because cur redBadge allow tryShow on foreground");
            showRedBadgeNow(redBadgeBody,redBadgeBody.getScene(),redBadgeBody.getBranchScene());
        }else{
            // Cast to long before multiplying, so the product is computed in long arithmetic.
            // Example: 10 s with 4000 ms already spent in background is re-posted with a 6000 ms
            // delay.
            long showIntervalAfterBackgroundInMill = ((long)redBadgeBody.backgroundShowInterval) * 1000;//需要在后台停留多久，然后才显示
            if (showIntervalAfterBackgroundInMill <= 0) {
                PullLog.logInfo(logTag,"redBadge tryShow in " + pullConfiguration.getProcessName() + " process because app is in background and showIntervalAfterBackgroundInMill <= 0");
                showRedBadgeNow(redBadgeBody,redBadgeBody.getScene(),redBadgeBody.getBranchScene());
            } else {
                if(mIsInBackGround){
                    long curBackGroundInterval = SystemClock.uptimeMillis() - this.mBackGroundTime;
                    if(curBackGroundInterval >= showIntervalAfterBackgroundInMill){
                        PullLog.logInfo(logTag,"redBadge tryShow in " + pullConfiguration.getProcessName() + " process because app is in background and curBackGroundInterval >= showIntervalAfterBackgroundInMill");
                        showRedBadgeNow(redBadgeBody,redBadgeBody.getScene(),redBadgeBody.getBranchScene());
                    }else{//时机未到
                        Message msg = mPullHandler.obtainMessage(MSG_SHOW_REDBADGE, redBadgeBody);
                        long delayToShow = showIntervalAfterBackgroundInMill - curBackGroundInterval;
                        PullLog.logInfo(logTag,"redBadge  will tryShow in " + pullConfiguration.getProcessName() + " process after  " + delayToShow  + " mill because app is in background but curBackGroundInterval < showIntervalAfterBackgroundInMill");
                        mPullHandler.sendMessageDelayed(msg, delayToShow);
                    }
                }else{
                    //需要缓存，之后再做显示
                    PullLog.logInfo(logTag,"redBadge  not tryShow in " + pullConfiguration.getProcessName() + " process " +
                            "because cur redBadge need tryShow on backgroud but cur in foreground, add it to cache for next tryShow");
                    redBadgeBody.setScene(redBadgeBody.getScene());
                    redBadgeBody.setBranchScene(redBadgeBody.getBranchScene());
                    synchronized (pendingCachedRedBadge) {
                        pendingCachedRedBadge.add(redBadgeBody);
                    }
                    //记录是否有待显示的红点
                    PullSupportManager.getInstance().getPullSettings().setHasPendingRedBadge(pendingCachedRedBadge.size()>0);
                }
            }
        }
    }

    public boolean verifySign(String contentData, String signature) {
        // Delegates the check to the service from PushServiceManager and adds only logging; the
        // result is returned unchanged.
        boolean verifyResult = PushServiceManager.get().getIAllianceService().verifySign(contentData, signature);
        if(!verifyResult){
            PullLog.logWarning(logTag,"verifySign failed,contentData is " + contentData + " originPushStr is  signature is " + signature);
        } else {
            PullLog.logInfo(logTag,"verifySign success,contentData is " + contentData + " originPushStr is  signature is " + signature);
        }
        return verifyResult;
    }

    @Override
    public PullConfiguration getConfiguration() {
        // Null until updateConfiguration accepts a configuration.
        return pullConfiguration;
    }

    @Override
    public long getPullId() {
        return mPullId;
    }


    @Override
    public void initOnApplication(){
        // Runs once per instance. Only the main and resident processes go on; the configuration
        // built below uses scene id 1, or 2 when the process is also the resident one.
        if (mInited.compareAndSet(false, true)) {
            String processSuffix = MessageUtils.getCurProcessName(AppContext.getInstance().getConfigProvider().getAppInfo().context);
            isDepthsProcess = MessageUtils.isSmpProcess(AppContext.getInstance().getConfigProvider().getAppInfo().context);
            isMainProcess = MessageUtils.isMainProcess(AppContext.getInstance().getConfigProvider().getAppInfo().context);
            if (!isDepthsProcess && !isMainProcess ){
                PullLog.logInfo(logTag,"init for " + processSuffix + " process, not worker or smp , do nothing");
                return;
            }
            ProcessEnum processEnum = MessageUtils.getCurProcess(AppContext.getInstance().getConfigProvider().getAppInfo().context);
            PullLog.logInfo(logTag,"initOnApplication on " + processEnum.processSuffix + " process");
            // The device id is read on MessageExecutor rather than on the caller's thread. Auto
            // start happens only in the main process and only when a device id exists; otherwise
            // the service stays unstarted until updateConfiguration is called directly.
            MessageExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    String did = PushSettings.getInstance().getDeviceId();
                    if (!TextUtils.isEmpty(did) && isMainProcess) {//主进程，did可以拿到
                        int sceneId = 1;
                        if(isDepthsProcess) {//常驻进程
                            sceneId = 2;
                        }
                        PullConfiguration pullInfoConfigure = new PullConfiguration(processEnum.processSuffix, sceneId, did);
                        // Marked active because a device id is known; requestPullInternal
                        // activates an inactive configuration later, once an id appears.
                        pullInfoConfigure.setIsActive(true);
                        updateConfiguration(pullInfoConfigure);
                    }
                }
            });
        }
    }

    /**
     * If the service has started, answers true at once; otherwise keeps only the latest callback,
     * which updateConfiguration calls with true or false. Callers on the pull thread always find a
     * non-null handler, so for them the answer is immediate.
     */
    private void registerPullResultCallback(PullResultCallback callback) {
        if(mPullHandler != null) {
            callback.onResult(true);
            return;
        }
        this.pullResultCallback = callback;
    }

    @Override
    public void handleMsg(Message msg) {
        // Runs on the pull thread; msg.obj must have the type each sender posted: JSONObject,
        // RedBadgeBody or String.
        switch (msg.what) {
            case MSG_SHOW_LOCALPUSH:
                JSONObject data = (JSONObject) msg.obj;
                showLocalPush(data);
                break;
            case MSG_SHOW_REDBADGE:
                RedBadgeBody redBadgeBody = (RedBadgeBody) msg.obj;
                tryShowRedBadge(redBadgeBody,false);
                break;
            case MSG_SWITCH_TO_BACKGROUND_PULL:
                // Cached items are replayed before the new pull, so they are judged under the
                // background state update() has just set.
                handleCachedPushes();
                startPullForSwitchToBackground();
                break;
            case MSG_COLD_LAUNCH_PULL:
                startPullForColdLaunch();
                break;
            case MSG_DEPTH_LAUNCH_PULL:
                startPullForDepths();
                break;
            case MSG_TRIGGER_PULL_FROM_HOST:
                String branchScene = (String) msg.obj;
                startPullFromHostTrigger(branchScene);
                break;
            default:
                break;
        }
    }

    /**
     * Copies each list and clears it under its lock, then processes the copy outside the lock. An
     * item that still cannot show is cached again by tryShowRedBadge or showLocalPush, so it is
     * not lost.
     */
    private void handleCachedPushes(){//处理这期间缓存的消息
        noop();

        RedBadgeBody objRedBadgeRaw;
        JSONObject objPushRaw;
        Object redBadgeBodyPendings[];
        synchronized (pendingCachedRedBadge) {
            redBadgeBodyPendings = pendingCachedRedBadge.toArray();
            pendingCachedRedBadge.clear();
        }
        for (Object objRedBadgeItem:redBadgeBodyPendings) {
            objRedBadgeRaw = (RedBadgeBody) objRedBadgeItem;
            tryShowRedBadge(objRedBadgeRaw,false);
        }
        PullSupportManager.getInstance().getPullSettings().setHasPendingRedBadge(false);
        Object localPushPendings[];
        synchronized (pendingCachedLocalPush) {
            localPushPendings = pendingCachedLocalPush.toArray();
            pendingCachedLocalPush.clear();
        }
        for (Object objPushItem:localPushPendings) {
            objPushRaw = (JSONObject) objPushItem;
            showLocalPush(objPushRaw);
        }
    }

    private void startPullForSwitchToBackground() {
        PullLog.logInfo(logTag,"startPullForSwitchToBackground for " + pullConfiguration.getProcessName() + " process");
        // Only the main process with scene id 1 pulls on this switch; reportPullStart sends its
        // event only once per instance.
        if (isMainProcess && pullConfiguration.getSceneId() == 1) {//主进程切后台
            PullResult pullResult = requestPullInternal(false,SCENE_SWITCH_TO_BACKGROUND,null);
            PullLog.logInfo(logTag,"[startPullForSwitchToBackground]request result:" + pullResult);
            reportPullStart(mPullId,
                    pullResult.getRequestTime(),
                    pullConfiguration.getSceneId(),
                    ParseUtils.booleanToInt(pullResult.shouldRequest()),
                    pullResult.getMessage(),
                    ParseUtils.booleanToInt(pullConfiguration.isActive()),
                    SCENE_SWITCH_TO_BACKGROUND,null);
        }
    }
    private void startPullForColdLaunch() {
        PullLog.logInfo(logTag,"startPullForColdLaunch for " + pullConfiguration.getProcessName() + " process,mHasColdLaunch:" + mHasColdLaunch.get());
        // Claims the single cold launch pull, so later messages from update() return here. The
        // flag is set before the scene check, so a disallowed scene also uses up the attempt.
        if(!mHasColdLaunch.compareAndSet(false,true)) {
            return;
        }
        if (!PullSupportManager.getInstance().getPullSettings().getBadgeSettings().allowSceneList.contains(SCENE_COLD_LAUNCH)) {
            PullLog.logInfo(logTag,"not startPullForColdLaunch because allowScene not contains " +
                    "SCENE_COLD_LAUNCH");
            return;
        }
        // Refreshes visibility because this may run long after updateConfiguration read it.
        mIsInBackGround = PushConfig.getInstance().isInBackGround();
        if (isMainProcess  && pullConfiguration.getSceneId() == 1) {
            PullResult pullResult = requestPullInternal(false,SCENE_COLD_LAUNCH,null);
            reportPullStart(mPullId,
                    pullResult.getRequestTime(),
                    pullConfiguration.getSceneId(),
                    ParseUtils.booleanToInt(pullResult.shouldRequest()),
                    pullResult.getMessage(),
                    ParseUtils.booleanToInt(pullConfiguration.isActive()),
                    SCENE_COLD_LAUNCH,null);
        } else {
            PullLog.logWarning(logTag,"failed for startPullForColdLaunch, process:" + pullConfiguration.getProcessName() +
                    " scene_id:" + pullConfiguration.getSceneId());
        }
    }

    private void startPullForDepths() {
        PullLog.logInfo(logTag,"startPullForDepths for " + pullConfiguration.getProcessName() + " process");

        if (isDepthsProcess && pullConfiguration.getSceneId() == 2) {
            // On API 33 and above the default channel is created only when the permission state
            // equals 1 and notifications are enabled; below 33 it is always created before the
            // pull.
            boolean isOverSDKTiramisu = sdkVersionTiramisu <= Build.VERSION.SDK_INT;
            AppInfo compatInfo = AppContext.getInstance().getConfigProvider().getAppInfo();
            boolean needCreateChannel;
            if(isOverSDKTiramisu) {//sdk33及以上，满足通知条件时才创建渠道
               int androidT = MessageUtils.getNotificationPermissionState(compatInfo.context);
               boolean notDisablePush = androidT == 1 && MessageUtils.areNotificationsEnabled(compatInfo.context);
               needCreateChannel = notDisablePush;
            }else{
               // 否则按照原来的方式处理
               needCreateChannel = true;
            }

            if(needCreateChannel) {
                PushServiceManager.get().getPushExternalService().createDefaultChannel(compatInfo.context);
            }
            PullResult pullResult = requestPullInternal(false,SCENE_DEPTHS,null);
            reportPullStart(mPullId,
                    pullResult.getRequestTime(),
                    pullConfiguration.getSceneId(),
                    ParseUtils.booleanToInt(pullResult.shouldRequest()),
                    pullResult.getMessage(),
                    ParseUtils.booleanToInt(pullConfiguration.isActive()),
                    SCENE_DEPTHS,null);
        }
    }

    private void startPullFromHostTrigger(String branchScene) {
        PullLog.logInfo(logTag,"startPullFromHostTrigger for " + pullConfiguration.getProcessName() + " process," +
                "branchScene:" + branchScene);
        //需要确保init完成
        if (isMainProcess) {//主进程
            // The pull is deferred to the callback so it starts only once the service reports
            // success; see registerPullResultCallback.
            registerPullResultCallback(res -> onHostPullReady(branchScene,res));
        }
    }

    private void onHostPullReady(String branchScene, boolean res) {
        // false can only come from updateConfiguration's disabled-scene path, through a stored
        // callback.
        if (res) {
            PullLog.logInfo(logTag,"[startPullFromHostTrigger]init success,start pull for " + branchScene);
            PullResult pullResult = requestPullInternal(false,SCENE_HOST_INVOKE,branchScene);
            reportPullStart(mPullId,
                    pullResult.getRequestTime(),
                    pullConfiguration.getSceneId(),
                    ParseUtils.booleanToInt(pullResult.shouldRequest()),
                    pullResult.getMessage(),
                    ParseUtils.booleanToInt(pullConfiguration.isActive()),
                    SCENE_HOST_INVOKE,branchScene);
        } else {
            PullLog.logInfo(logTag,"[startPullFromHostTrigger]can't start pull for " + branchScene + " because pullService init failed");
        }
    }

    private void showRedBadgeNow(RedBadgeBody redBadgeBody, String scene, String branchScene) {
        // Counts: -1 becomes 0 and is applied; 0 and other negatives are skipped; positive counts
        // are applied as given. The body is changed in place.
        if (redBadgeBody.count <= 0 && redBadgeBody.count != -1) {
            PullLog.logWarning(logTag,"showRedBadgeInternalNow, redBadge.count < 0, do nothing");
        } else {
            if (redBadgeBody.count == -1) {//-1按0处理
                redBadgeBody.count = 0;
            }
            PullLog.logInfo(logTag,"showRedBadgeInternalNow, ruleId is " + redBadgeBody.ruleId);
            PullSupportManager.getInstance().getPullSettings().onRedBadgeShown();
            PullSupportManager.getInstance().getLocalPushApi().reportRedBadgeShow(mPullId,redBadgeBody.getRequestTime(),1,redBadgeBody.ruleId,redBadgeBody.count,"request_v3",ParseUtils.booleanToInt(!mIsInBackGround),ParseUtils.booleanToInt(pullConfiguration.isActive()),pullConfiguration.getSceneId(),PullSupportManager.getInstance().getPullSettings().getMaxRetryTimes(),scene,branchScene);
            PushServiceManager.get().getPushExternalService().getPushSdkMonitorService().onContentShow("post_compose","badge",pullConfiguration.getSceneId());
            PushServiceManager.get().getIRedBadgeExternalService().applyCount(AppContext.getInstance().getConfigProvider().getAppInfo().context,redBadgeBody.count);
        }
    }

    /**
     * 监听应用前后台切换
     */
    @Override
    public void update(Observable o, Object arg) {
        if (!isMainProcess) {
            PullLog.logInfo(logTag,"app ground status changed but cur is not main process,do nothing");
            return;
        }
        // arg is unboxed to boolean, so the observable must pass a Boolean; a null would throw.
        boolean isInBackGround = (boolean) arg;
        PullLog.logInfo(logTag,"app ground status changed , isInBackGround is " + arg);
        if (!this.mIsInBackGround && isInBackGround) {//从前台进后台
            long curTime = SystemClock.uptimeMillis();
            // mLastBackGroundTime starts at 0, so the first switch compares against uptime since
            // boot. Example: with a 60000 ms minimum, a switch 45000 ms after the previous one
            // updates both times but sends no pull. The times are updated even when the pull is
            // skipped, so the next interval counts from this switch.
            long interval = (curTime - mLastBackGroundTime);
            long backgroundMinIntervalInMill = PullSupportManager.getInstance().getPullSettings().getBadgeSettings().backgroundMinIntervalInMill;
            PullLog.logInfo(logTag,"interval:" + interval + " backgroundMinIntervalInMill:" + backgroundMinIntervalInMill);
            mBackGroundTime = curTime;
            mLastBackGroundTime = mBackGroundTime;
            mIsInBackGround = true;
            if ( interval > backgroundMinIntervalInMill ) {
                PullLog.logInfo(logTag,"app from foreground to background");
                mPullHandler.sendEmptyMessage(MSG_SWITCH_TO_BACKGROUND_PULL);
            } else {
                PullLog.logInfo(logTag,"app from foreground to background,but do nothing because curTime" +
                        " - mBackGroundTime=" + (interval) + " < backgroundMinIntervalInMill");
            }
        } else if (mIsInBackGround && !isInBackGround) { // 从后台进入前台
            PullLog.logInfo(logTag,"app from background to foreground");
            // Returning to foreground resets the background clock. It can also start the cold
            // launch pull that updateConfiguration deferred because the app was in background.
            mBackGroundTime = 0;
            mIsInBackGround = false;
            if (!mHasColdLaunch.get()) {
                mPullHandler.sendEmptyMessage(MSG_COLD_LAUNCH_PULL);
            }
        }
    }

    /**
     * v2Api 统一请求
     * @param isForced 需要跳过场景的校验
     * @param scene
     */
    private PullResult requestPullInternal(boolean isForced,String scene,String branchScene) {
        noop();
        PullLog.logInfo(logTag,"[requestPullInternal]try requestPullInternal in " + pullConfiguration.getProcessName() + " process,scene is " + scene);
        PullResult pullResult = PullSupportManager.getInstance().getPullSettings().buildResult(pullConfiguration.getSceneId(),scene,branchScene);
        // Every call in this class passes isForced as false, so buildResult alone decides.
        if(pullResult.shouldRequest() || isForced) {//有效，需要请求这一期数据
            PullLog.logInfo(logTag,"[requestPullInternal]actual requestPullInternal in " + pullConfiguration.getProcessName() + " process");
            // A configuration started without being active becomes active, with the new device id,
            // once one is available.
            if(! pullConfiguration.isActive()) {
                String did = PushSettings.getInstance().getDeviceId();
                if (!TextUtils.isEmpty(did)) {
                    PullLog.logInfo(logTag,"[requestPullInternal]: update isActive from false to true, " +
                            "and change did from " + pullConfiguration.getDid() + " to " + did);
                    pullConfiguration.setIsActive(true);
                    pullConfiguration.setDid(did);
                }
            }
            int status = 0;
            boolean needRequestLocalPush = pullResult.needRequestLocalPush();
            boolean needRequestRedBadge = pullResult.needRequestRedBadge();
            long maxRetryTimes = 0;
            long timeoutInSecond = 0;
            if (needRequestLocalPush) {
                // status keeps only the bits of the settings status selected by each mask; & binds
                // tighter than |, so the unparenthesized red badge line gives the same result.
                // When both kinds are needed, the red badge values overwrite the two limits.
                status = status | (PullSupportManager.getInstance().getPullSettings().getStatus() & 0x2020);
                maxRetryTimes = PullSupportManager.getInstance().getPullSettings().getTimeoutFor(pullConfiguration.getSceneId(), scene, branchScene);
                timeoutInSecond = PullSupportManager.getInstance().getPullSettings().getLimitFor(pullConfiguration.getSceneId(), scene, branchScene);
            }
            if (needRequestRedBadge) {
                status = status | PullSupportManager.getInstance().getPullSettings().getStatus() & 0x202;
                maxRetryTimes = PullSupportManager.getInstance().getPullSettings().getIntervalFor(pullConfiguration.getSceneId(), scene, branchScene);
                timeoutInSecond = PullSupportManager.getInstance().getPullSettings().getDelayFor(pullConfiguration.getSceneId(), scene, branchScene);
            }
            // If the masks leave no bit set, nothing is sent and the result carries error code -1;
            // no request time is set on it.
            if (status == 0) {//不请求
                pullResult.setErrorCode(-1);
                pullResult.setMessage("[requestPullInternal]not request because needRequestLocalPush is false and " +
                        "needRequestRedBadge is false");
            } else {
                long requestTimeStamp = System.currentTimeMillis();
                pullResult.setRequestTime(requestTimeStamp);
                doRequest(status, requestTimeStamp,maxRetryTimes,timeoutInSecond,needRequestRedBadge,needRequestLocalPush,scene,branchScene);
            }
        }else {
            PullLog.logInfo(logTag,"[requestPullInternal]not requestPullInternal in " + pullConfiguration.getProcessName() +
                    " process because " + pullResult.getMessage());
        }
        return pullResult;
    }

    private void reportPullStart(long pullId,long requestTime, int sceneId, int shouldRequest,String msgInfo,int isActiveSimpleFlag,String scene,String branchScene) {
        // Only the first call per instance sends the event, so later pulls in the same process are
        // not reported as starts.
        if(!hasReportPullStart.compareAndSet(false,true)){
            PullLog.logInfo(logTag,"[onPullStart]not report pull start event because cur process has reported");
            return;
        }
        PullLog.logInfo(logTag,"[onPullStart]report pull start event now");
        PullSupportManager.getInstance().getLocalPushApi().reportPullStart(pullId,requestTime,sceneId,shouldRequest,msgInfo,isActiveSimpleFlag,scene,branchScene);
    }

    private void doRequest(
        final int status, final long requestDate,final long oneRequestMaxTimeoutMs,final long requestInterval,final boolean needRequestRedBadge,final boolean needRequestLocalPush,final String scene,final String branchScene) {
        final PullRequestService pullRequestService = PullSupportManager.getInstance().getBadgeApi();
        final PullSettings pullSettings = PullSupportManager.getInstance().getPullSettings();
        // 打监控统计event_v3策略协议
        PullSupportManager.getInstance().getLocalPushApi().reportRequestStart(mPullId,requestDate,String.valueOf(oneRequestMaxTimeoutMs),String.valueOf(requestInterval),System.currentTimeMillis(),ParseUtils.booleanToInt(!mIsInBackGround),ParseUtils.booleanToInt((pullConfiguration.isActive())),pullConfiguration.getSceneId(),pullSettings.getMaxRetryTimes(),status,scene,branchScene);
        PullLog.logInfo(logTag,"[doRequest]start doRequest");
        pullRequestService.requestPull(requestDate, mIsInBackGround, status, scene,branchScene,new PullRequestCallback<PushRule>() {
            @Override
            public void onFailed(PullResult monitorException) {
                // On failure, tells settings which kinds were requested, then shows the body
                // tryShowRedBadge saved for reuse, if any, with fromApi true so it is not saved
                // again.
                long requestInterval = pullSettings.getIntervalFor(pullConfiguration.getSceneId(),scene, branchScene);
                PullSupportManager.getInstance().getLocalPushApi().reportRequestResult(mPullId,requestDate,String.valueOf(requestInterval),ParseUtils.booleanToInt(!mIsInBackGround), ParseUtils.booleanToInt((pullConfiguration.isActive())),0,monitorException == null ?"":"errorCode:" + monitorException.getErrorCode() + " errorMessage:" + monitorException.getMessage(),pullConfiguration.getSceneId(),pullSettings.getMaxRetryTimes(),status,scene,branchScene);
                pullSettings.onStatusChangedDetail(needRequestRedBadge,needRequestLocalPush,pullConfiguration.getSceneId(), scene,branchScene);
                RedBadgeBody redBadgeBody = pullSettings.getPullConfig();
                if(redBadgeBody!=null) {
                    tryShowRedBadge(redBadgeBody, true);//尝试重试
                }
            }

            @Override
            public void onSuccess(PushRule pushRule) {
                // On success, stores pushRule.abVersion through setUserId, reports the result,
                // lets settings record it, then tags the rule with the request's scene before
                // handlePushBody. Inside handlePushBody the badge check runs on this callback's
                // thread, while notification display is posted to the pull thread.
                PullLog.logInfo(logTag,"doRequest success in " + pullConfiguration.getProcessName() + " process , response is " + pushRule.toString());
                //改userid
                pullSettings.setUserId(pushRule.abVersion);
                long requestInterval = pullSettings.getIntervalFor(pullConfiguration.getSceneId(),scene,branchScene);
                PullSupportManager.getInstance().getLocalPushApi().reportRequestResult(mPullId,requestDate,String.valueOf(requestInterval),ParseUtils.booleanToInt(!mIsInBackGround), ParseUtils.booleanToInt((pullConfiguration.isActive())),1,"success",pullConfiguration.getSceneId(),pullSettings.getMaxRetryTimes(),status,scene,branchScene);
                pullSettings.onPullResultDetail(pushRule,needRequestRedBadge,needRequestLocalPush,getConfiguration().getSceneId(), scene,branchScene);
                //设置拉取的scene
                pushRule.setScene(scene);
                pushRule.setBranchScene(branchScene);
                handlePushBody(pushRule);
            }
        });
    }

}
