/*
 * Runs a repeating pull loop that requests red-badge counts and local push notifications, then
 * shows them depending on whether the app is in the background. start, or start4 which first takes
 * a cross-process lock and then calls start from an executor, creates a dedicated HandlerThread
 * and posts the first-pull message. From then on, setup, scheduled re-requests, delayed badge and
 * push display and cache flushing all run as messages in handleMsg on that thread. requestPull
 * builds a request mask from the default result and doRequest sends it; both callbacks report,
 * show content and call scheduleNextRequest, whose delayed messages loop back into requestPull.
 * Items that may only show in the background wait in two caches, which are flushed when a
 * lifecycle observer sees the app move to the background.
 */
package com.ss.android.pull.support.impl;

import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.android.service.manager.PushServiceManager;
import com.bytedance.android.service.manager.pull.PullConfiguration;
import com.bytedance.common.context.AppContext;
import com.bytedance.common.model.AppInfo2;
import com.bytedance.common.model.ProcessEnum;
import com.bytedance.common.model.PullResult;
import com.bytedance.common.network.callback.PullRequestCallback;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.push.lifecycle.PushConfig;
import com.ss.android.message.MessageExecutor;
import com.ss.android.message.util.MessageUtils;
import com.ss.android.pull.lock.PullProcessLock;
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
 * This class provide a pull service.
 */
public class PullServiceImpl implements WeakHandler.IHandler, PullService {
    /**
     * Message codes dispatched by handleMsg. The three request codes (10066 to 10068) all lead to
     * requestPull(true) and differ only in which scheduling branch posted them.
     */
    private static final int MSG_DO_FIRST_PULL = 10065;
    private static final int MSG_UPDATE_BADGE_NUM_CANUSE = 10066;
    private static final int MSG_SEND_REQUEST_FOR_RED_BADGE = 10067;
    private static final int MSG_SEND_REQUEST_FOR_LOCAL_PUSH = 10068;
    private static final int MSG_SHOW_RED_BADGE = 10069;
    private static final int MSG_SHOW_LOCAL_PUSH_FOR_NEXT_PUSH_DATA = 10070;
    private static final int MSG_FLUSH_ALL_CACHE = 10071;

    private final String TAG = "PullServiceImpl";
    /**
     * Written by the lifecycle observer and read when deciding whether to show now, delay or
     * cache. It is reported to the server negated, as a foreground flag.
     */
    private boolean inBackground;
    /**
     * SystemClock.uptimeMillis() at the last foreground-to-background switch, or the value read
     * from PushConfig in a worker process, and 0 after returning to the foreground. Background
     * delays are measured as uptime minus this value.
     */
    private long backgroundTime;
    /**
     * Assigned in start only after the lock and type-enabled checks pass. Most methods dereference
     * it, so they may only run after a successful start.
     */
    private PullConfiguration configuration;
    /**
     * Bound to handlerThread's looper and null until start passes its checks, so every method that
     * posts messages relies on start having completed.
     */
    private WeakHandler handler;
    private HandlerThread handlerThread;

    /**
     * Makes start single-use: a second call only logs and returns, even when it passes a different
     * configuration.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);


    /**
     * Push data from the response, keyed by push id.
     */
    private Map<Long, JSONObject> pushBodyMap;

    /**
     * Lets the body of start4 run once per instance, including the early return taken in processes
     * that are neither smp nor worker.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * whether this process got the pull process lock.
     */
    private boolean lockSuccess;

    /**
     * start time of the current pull session, also used as pull id.
     */
    private long pullStartTime;

    /**
     * Red badges that arrived while the app was in the foreground; they wait here until the app
     * moves to the background. Access is synchronized on the list itself.
     */
    private final List<RedBadgeBody> redBadgeCache = new ArrayList<>();
    /**
     * Local pushes held for the same reason as redBadgeCache, and guarded the same way.
     */
    private final List<JSONObject> localPushCache = new ArrayList<>();

    @Override
    public void start(PullConfiguration configuration) {
        // compareAndSet lets exactly one caller through, even when start is called concurrently
        // from the executor in start4 and from outside.
        if (!started.compareAndSet(false, true)) {
            PullLog.logInfo(TAG, "start for "+ configuration.getProcessName() +" process, has started , do nothing");
            return;
        }
        // In the smp process, start4 runs here first and sets lockSuccess synchronously. In a
        // worker process start4 has already run and this call came from its Runnable.
        boolean isMainProcess = MessageUtils.isSmpProcess(AppContext.getInstance().getConfiguration().getAppInfo().context);
        if(isMainProcess){
            start4();
        }
        if(lockSuccess){
            // The scene is stored on both branches, so the settings know the current scene even in
            // a process that does not pull.
            PullSupportManager.getInstance().getPullConfig().setCurrentScene(configuration.getSceneId());
            PullLog.logInfo(TAG, "LockEdSuccess in "+ configuration.getProcessName() +" process, try start");
            PullSupportManager.getInstance().getPullConfig().updateSettings(configuration.getSettingsFromCompose());
            // Checked only after the compose settings are merged, so those settings decide whether
            // this scene may pull.
            boolean isTypeEnabled = PullSupportManager.getInstance().getPullConfig().isTypeEnabled(configuration.getSceneId());
            if (!isTypeEnabled) {
                PullLog.logInfo(TAG, "start for " + configuration.getProcessName() + " process, isAllowUseNewApi is false, do nothing");
                return;
            }
            PullLog.logInfo(TAG, "start on " + configuration.getProcessName() + " process success");
            this.configuration = configuration;
            // The map, thread and handler are created before the first message is sent.
            // setupPullSession then runs on the pull thread rather than on the caller's thread.
            pushBodyMap = new HashMap<>();
            handlerThread = new HandlerThread("pullThread");
            handlerThread.start();
            handler = new WeakHandler(handlerThread.getLooper(), this);
            handler.sendEmptyMessage(MSG_DO_FIRST_PULL);
        }else{
            PullLog.logWarning(TAG, "start for "+ configuration.getProcessName() +" process, LockEd failed, do nothing");
            PullSupportManager.getInstance().getPullConfig().setCurrentScene(configuration.getSceneId());
        }
    }

    @Override
    public void stop() {
        long startTime = System.currentTimeMillis();
        // Sends one more request with the red-badge flag only (requestLocalPush false,
        // requestRedBadge true), using the masked status and the min/max intervals, with the
        // current time as the request id. doRequest dereferences configuration, so this requires a
        // prior successful start.
        doRequest(PullSupportManager.getInstance().getPullConfig().getStatus() & 0x1010, startTime, PullSupportManager.getInstance().getPullConfig().getMinInterval(), PullSupportManager.getInstance().getPullConfig().getMaxInterval(), false, true);
    }

    /**
     * Copies and clears each cache while holding its lock, then shows the items without the lock.
     * Because the observer sets inBackground before posting the flush message, items are shown or
     * re-posted with a delay instead of being cached again.
     */
    private void flushCaches(){
        doNothing();
        Object[] tempCopy;
        synchronized (redBadgeCache){
            tempCopy = redBadgeCache.toArray();
            redBadgeCache.clear();
        }
        for(Object object : tempCopy){
            RedBadgeBody redBadge = (RedBadgeBody) object;
            tryShowRedBadge(redBadge,false);
        }
        // Clears the flag that tryShowRedBadge sets to "cache not empty", because the red-badge
        // cache has just been emptied.
        PullSupportManager.getInstance().getPullConfig().setEnabled(false);
        synchronized (localPushCache){
            tempCopy = localPushCache.toArray();
            localPushCache.clear();
        }
        for(Object object : tempCopy){
            JSONObject localPushCache = (JSONObject) object;
            showLocalPush(localPushCache);
        }
    }

    private void setupPullSession() {
        // Only a worker process reads the real foreground state; any other process assumes it is
        // in the background and leaves backgroundTime at 0, so the whole uptime counts as
        // background time.
        boolean isWorkerProcess = PushServiceManager.get().getPushExternalService().curIsWorkerProcess(AppContext.getInstance().getConfiguration().getAppInfo().context);
        if(isWorkerProcess){
            inBackground = PushConfig.getInstance().isInBackground();
            backgroundTime = PushConfig.getInstance().getBackgroundTime();
        }else{
            inBackground = true;
        }
        PullLog.logInfo(TAG, "start for "+ configuration.getProcessName() +" process, register observer to ActivityLifecycleObserver , mIsInBackGround:" + inBackground + " mBackGroundTime:" + backgroundTime);
        PushConfig.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object arg) {
                boolean curInBackground = (Boolean) arg;
                PullLog.logInfo(TAG, "app ground status changed , isInBackGround is " + curInBackground);
                // Only a foreground-to-background change stamps the time and flushes the caches.
                // Going back to the foreground resets the time to 0, and repeated reports of the
                // same state change nothing.
                if (!inBackground && curInBackground) {
                    PullLog.logInfo(TAG, "app from foreground to background");
                    backgroundTime = SystemClock.uptimeMillis();
                    inBackground = curInBackground;
                    handler.sendEmptyMessage(MSG_FLUSH_ALL_CACHE);
                } else if (inBackground && !curInBackground) {
                    PullLog.logInfo(TAG, "app from background to foreground");
                    backgroundTime = 0;
                }
                inBackground = curInBackground;
            }
        });
        PullLog.logInfo(TAG, "start for "+ configuration.getProcessName() +" process, try lock success, start pull");
        // Set once per session and sent as the pull id in every report. getPullId returns it as
        // well.
        pullStartTime = System.currentTimeMillis();
        final AppInfo2 appInfo = AppContext.getInstance().getConfiguration().getAppInfo();
        // Scene 2 is the id start4 would assign to the smp process. The same scene check in
        // showLocalPushNow validates each push's channel id.
        if (configuration.getSceneId() == 2) {
            PushServiceManager.get().getPushExternalService().createDefaultChannel(appInfo.context);
        }
        boolean hasNotShownRedBadge = PullSupportManager.getInstance().getPullConfig().isDebug();
        PullLog.logInfo(TAG, "start for "+ configuration.getProcessName() +" process, hasNotShownRedBadge is " + hasNotShownRedBadge);
        // When the flag is set, the version is reported and the enabled flag is cleared before the
        // first request.
        if (hasNotShownRedBadge) {
            PullSupportManager.getInstance().getLocalPushApi().reportVersion(PullSupportManager.getInstance().getPullConfig().getVersion());
            PullSupportManager.getInstance().getPullConfig().setEnabled(false);
        }
        // The first request respects the default result (ignoreStatus false). Its request time,
        // whether a request was needed and its message are reported as the pull start.
        PullResult defaultResult = requestPull(false);
        PullSupportManager.getInstance().getLocalPushApi().reportPullStart(pullStartTime, defaultResult.getRequestTime(), configuration.getSceneId(), ParseUtils.booleanToInt(defaultResult.needRequest()), defaultResult.getMessage(), ParseUtils.booleanToInt(configuration.isActive()));
    }

    @Override
    public void start4(){
        // Runs once per instance. It classifies the process, takes the pull lock and, in a worker
        // process, schedules start on MessageExecutor.
        if (initialized.compareAndSet(false, true)) {
            boolean isMainProcess = false;
            final AppInfo2 appInfo = AppContext.getInstance().getConfiguration().getAppInfo();

            String processName = MessageUtils.getCurProcessName(appInfo.context);
            //only deal with worker and :smp process
            boolean isSmpProcess = MessageUtils.isSmpProcess(appInfo.context);
            // The smp process proceeds with isMainProcess false; a worker process proceeds with
            // isMainProcess true; any other process returns with initialized already set.
            if(!isSmpProcess){
                boolean isWorkerProcess = PushServiceManager.get().getPushExternalService().curIsWorkerProcess(appInfo.context);
                if(isWorkerProcess){
                    isMainProcess = true;
                }else{
                    PullLog.logInfo(TAG, "init for "+ processName +" process, not worker or smp , do nothing");
                    return;
                }
            }
            // Final copy so the Runnable below can read it.
            final boolean isCopy = isMainProcess;

            final ProcessEnum processEnum = MessageUtils.getCurProcess(appInfo.context);
            PullLog.logInfo(TAG, "initOnApplication on " + processEnum.processSuffix + " process");
            // try to take the pull process lock
            lockSuccess = PullProcessLock.getInstance().isFirstProcess(appInfo.context);
            if(lockSuccess){
                PullLog.logInfo(TAG , "lock success on " + processEnum.processSuffix + " process");
                PullLog.logInfo(TAG, "start: process name is  " + processEnum.processSuffix + " process");
                MessageExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // An empty device id or a non-worker process stops here. isCopy is true
                        // only when isSmpProcess was false, so the scene passed below is always 1
                        // on this path.
                        String did = PushSettings.getInstance().getDeviceId();
                        //did 为空 或者 当前非push进程就不执行下列流程
                        if (TextUtils.isEmpty(did) || !isCopy) {
                            return;
                        }
                        PullConfiguration pullConfig = new PullConfiguration(processEnum.processSuffix, isSmpProcess ? 2 : 1, did);
                        pullConfig.setIsActive(true);
                        start(pullConfig);
                    }
                });
            }else {
                PullLog.logInfo(TAG, "lock failed on " + processName + " process");
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Runs on the pull thread, so session setup, requests, delayed shows and flushes are all
        // handled one at a time.
        switch (msg.what) {
            case MSG_DO_FIRST_PULL:
                setupPullSession();
                break;
            case MSG_UPDATE_BADGE_NUM_CANUSE:
            case MSG_SEND_REQUEST_FOR_RED_BADGE:
            // Passes ignoreStatus true, so the default result's needRequest flag is skipped, but
            // the per-type masks in requestPull still decide what is sent.
            case MSG_SEND_REQUEST_FOR_LOCAL_PUSH: {
                requestPull(true);
            }
            break;
            case MSG_SHOW_RED_BADGE:
                RedBadgeBody redBadge = (RedBadgeBody) msg.obj;
                tryShowRedBadge(redBadge,false);
                break;
            case MSG_SHOW_LOCAL_PUSH_FOR_NEXT_PUSH_DATA:
                JSONObject pushJson = (JSONObject) msg.obj;
                showLocalPush(pushJson);
                break;
            case MSG_FLUSH_ALL_CACHE:
                flushCaches();
                break;
            default:
                break;
        }
    }

    /**
     * show red badge immediately.
     */
    private void showRedBadgeNow(RedBadgeBody redBadge) {
        // A count above 0 is applied as is, -1 is applied as 0, and 0 or any other negative count
        // is skipped. For example, -1 becomes applyCount(0), while 0 only logs a warning.
        if (redBadge.content <= 0 && redBadge.content != -1) {
            PullLog.logWarning(TAG, "showRedBadgeInternalNow, redBadge.count < 0, do nothing");
        } else {
            if(redBadge.content == -1){
                redBadge.content = 0;
            }
            PullLog.logInfo(TAG, "showRedBadgeInternalNow, ruleId is " + redBadge.ruleId);
            // Resets the pull config before the show is reported and the count is applied.
            PullSupportManager.getInstance().getPullConfig().reset();
            PullSupportManager.getInstance().getLocalPushApi().reportRedBadgeShow(pullStartTime, redBadge.getRequestId(), 1, redBadge.ruleId, redBadge.content, "request_v2", ParseUtils.booleanToInt(!inBackground), ParseUtils.booleanToInt(configuration.isActive()), configuration.getSceneId(), PullSupportManager.getInstance().getPullConfig().getMaxRetryTimes());
            PushServiceManager.get().getPushExternalService().getPushSdkMonitorService().onContentShow("post_compose", "badge", configuration.getSceneId());
            PushServiceManager.get().getIRedBadgeExternalService().applyCount(AppContext.getInstance().getConfiguration().getAppInfo().context, redBadge.content);
        }
    }

    /**
     * @param ignoreStatus request even if the default result says no request is needed
     */
    private PullResult requestPull(boolean ignoreStatus) {
        doNothing();
        PullLog.logInfo(TAG, "try requestPullInternal in "+ configuration.getProcessName() +" process");
        // The default result decides whether any request is needed and which of the two content
        // types it covers.
        PullResult result = PullSupportManager.getInstance().getPullConfig().getDefaultResult();
        // In this branch nothing is sent: only the next timers are scheduled, and the result is
        // returned with its own message.
        if (!result.needRequest() && !ignoreStatus) {
            PullLog.logInfo(TAG, "not requestPullInternal in "+ configuration.getProcessName() +" process because " + result.getMessage());
            scheduleNextRequest(!result.needRequestLocalPush(), !result.needRequestRedBadge());
        } else {
            PullLog.logInfo(TAG, "requestPullInternal in "+ configuration.getProcessName() +" process");
            // A configuration started without an active device id is switched to active with the
            // current id once one is available. This happens at most once, because it is only
            // checked while inactive.
            if (!configuration.isActive()) {
                String did = PushSettings.getInstance().getDeviceId();
                if (!TextUtils.isEmpty(did)) {
                    PullLog.logInfo(TAG, "requestPullInternal in "+ configuration.getProcessName() +" process: update isActive from false to true " +
                            ", and change did from " + configuration.getDid() + " to " + did);
                    configuration.setIsActive(true);
                    configuration.setDid(did);
                }
            }
            int requestStatus = 0;
            long minPeriod = 0;
            long maxPeriod;
            // A red badge is requested only when the default result needs one and the state API
            // allows it.
            boolean allowRequestRedBadge = result.needRequestRedBadge() ? PullSupportManager.getInstance().getPullStateApi().canRequestRedBadge() : false;
            boolean allowRequestLocalPush = result.needRequestLocalPush();
            // Each allowed type ORs in its masked status bits. If both types are allowed, the
            // local-push intervals overwrite the red-badge ones, so pull and retry intervals are
            // what get reported.
            if (allowRequestRedBadge) {
                requestStatus |= PullSupportManager.getInstance().getPullConfig().getStatus() & 0x1010;
                minPeriod = PullSupportManager.getInstance().getPullConfig().getMinInterval();
                maxPeriod = PullSupportManager.getInstance().getPullConfig().getMaxInterval();
            } else {
                maxPeriod = 0;
            }
            if (allowRequestLocalPush) {
                requestStatus = PullSupportManager.getInstance().getPullConfig().getStatus() & 0x101 | requestStatus;
                minPeriod = PullSupportManager.getInstance().getPullConfig().getPullInterval();
                maxPeriod = PullSupportManager.getInstance().getPullConfig().getRetryInterval();
            }

            // When neither mask leaves a bit set, nothing is sent. Error code -1 is returned and
            // the next request is still scheduled on this path.
            if (requestStatus == 0) {
                result.setErrorCode(-1);
                result.setMessage("not request because needRequestLocalPush is false and needRequestRedBadge is false");
                scheduleNextRequest(true, true);
                return result;
            }
            // The current time serves as both the request id and the result's request time.
            long requestId = System.currentTimeMillis();
            result.setRequestTime(requestId);
            doRequest(requestStatus,requestId,minPeriod,maxPeriod,allowRequestLocalPush,allowRequestRedBadge);
        }
        return result;
    }

    /**
     * show local push immediately.
     */
    private void showLocalPushNow(JSONObject pushBodyJsonObject) {
        // The push is skipped once arrive time plus the valid window has passed. For example,
        // arrive 1,000,000 ms and valid 60 s expire after 1,060,000 ms. The chain to the next push
        // continues either way.
        long arriveTimeForLocalPush = PushRule.getArriveTime(pushBodyJsonObject);
        long validIntervalInMill = PushRule.getValidIntervalInSecond(pushBodyJsonObject) * 1000L;
        if (validIntervalInMill + arriveTimeForLocalPush < System.currentTimeMillis()) {
            PullLog.logWarning(TAG, "localPush  not show in "+ configuration.getProcessName() +" process because cur message is expired! arriveTimeForLocalPush is " + arriveTimeForLocalPush + " validIntervalInMill is " + validIntervalInMill);
        } else {
            if (configuration.getSceneId() == 2) {
                String oldChannelId = PushRule.getNotifyChannel(pushBodyJsonObject);
                // The push's channel id is replaced only when the service returns a different
                // valid id.
                String newChannelId = PushServiceManager.get().getPushExternalService().checkAndGetValidChannelId(AppContext.getInstance().getConfiguration().getAppInfo().context, oldChannelId);
                if (!TextUtils.equals(newChannelId, oldChannelId)) {
                    PullLog.logWarning(TAG, "update local push channel id from " + oldChannelId + " to " + newChannelId);
                    PushRule.setNotifyChannel(pushBodyJsonObject, newChannelId);
                }
            }
            // The pull id, request id and AB version are merged into the push's event extras. Any
            // exception from building them or showing the push is caught and printed, so the chain
            // code below still runs.
            JSONObject eventExt = new JSONObject();
            try {
                eventExt.put("pull_id", pullStartTime);
                eventExt.put("request_id", PushRule.getRequestId(pushBodyJsonObject));
                eventExt.put("ab_version", PullSupportManager.getInstance().getPullConfig().getAbVersion());
                PullLog.logInfo(TAG, "showLocalPushInternalNow in "+ configuration.getProcessName() +" process , pushBodyJsonObject is " + pushBodyJsonObject.toString());
                PushRule.mergeEventExtra(pushBodyJsonObject, eventExt);
                PushServiceManager.get().getPushExternalService().getPushSdkMonitorService().onContentShow("post_compose", "local_push", configuration.getSceneId());
                PushServiceManager.get().getPushExternalService().showPush(pushBodyJsonObject, 2, null);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // The next push is looked up by the id that handlePushBody linked in. If it is missing,
        // the chain ends; otherwise it is re-posted after the current push's next-show interval.
        long nextPushId = PushRule.getNextRuleId(pushBodyJsonObject);
        //下次显示间隔
        long nextPushShowInterval = PushRule.getNextPushShowInterval(pushBodyJsonObject);
        JSONObject nextPush = pushBodyMap.get(nextPushId);
        if (nextPush == null) {
            return;
        }
        Message msg = handler.obtainMessage(MSG_SHOW_LOCAL_PUSH_FOR_NEXT_PUSH_DATA, nextPush);
        PullLog.logInfo(TAG, "show local push in "+ configuration.getProcessName() +" process after " + nextPushShowInterval + " mill for " + nextPush.toString());
        handler.sendMessageDelayed(msg, nextPushShowInterval);
    }

    /**
     * Each flag turns on one interval lookup, and 0 means that timer is not posted. Two positive
     * intervals that are equal after integer division by 10 are merged into a single message. For
     * example, 60005 and 60009 both give 6000, so one message fires at 60005 ms, while 60005 and
     * 60015 post two messages.
     */
    private void scheduleNextRequest(boolean nextRequestRedBadgeInterval, boolean nextRequestLocalPushInterval) {
        long curTime = System.currentTimeMillis();
        PullSettings settings = PullSupportManager.getInstance().getPullConfig();
        long expectNextRequestRedBadgeInterval = 0;
        long expectNextRequestLocalPushInterval = 0;
        if (nextRequestRedBadgeInterval) {
            expectNextRequestRedBadgeInterval = settings.getNextRedBadgeRequestInterval(curTime);
        }
        if (nextRequestLocalPushInterval) {
            expectNextRequestLocalPushInterval = settings.getNextLocalPushRequestInterval(curTime);
        }

        if (expectNextRequestRedBadgeInterval > 0 && expectNextRequestLocalPushInterval > 0
                //最后一位间隔相同才替换一下
                && expectNextRequestRedBadgeInterval / 10 == expectNextRequestLocalPushInterval / 10) {
            PullLog.logInfo(TAG, "start next request task in "+ configuration.getProcessName() +" process after " + expectNextRequestRedBadgeInterval + " mill because expectNextRequestRedBadgeInterval == expectNextRequestLocalPushInterval");
            handler.sendEmptyMessageDelayed(MSG_UPDATE_BADGE_NUM_CANUSE, expectNextRequestRedBadgeInterval);
        } else {
            if (expectNextRequestRedBadgeInterval > 0) {
                PullLog.logInfo(TAG, "start next request task in "+ configuration.getProcessName() +" process after " + expectNextRequestRedBadgeInterval + " mill for RedBadge");
                handler.sendEmptyMessageDelayed(MSG_SEND_REQUEST_FOR_RED_BADGE, expectNextRequestRedBadgeInterval);
            }
            if (expectNextRequestLocalPushInterval > 0) {
                PullLog.logInfo(TAG, "start next request task in "+ configuration.getProcessName() +" process after " + expectNextRequestLocalPushInterval + " mill for LocalPush");
                handler.sendEmptyMessageDelayed(MSG_SEND_REQUEST_FOR_LOCAL_PUSH, expectNextRequestLocalPushInterval);
            }
        }
    }

    /**
     * Reports the request start and then sends it. Each callback reports the outcome, updates
     * settings and calls scheduleNextRequest with the same two type flags, which keeps the loop
     * going.
     */
    private void doRequest(int requestStatus, long requestId, long minInterval, long maxInterval, boolean requestLocalPush, boolean requestRedBadge) {
        PullRequestService requestService = PullSupportManager.getInstance().getRequestService();
        PullSettings settings = PullSupportManager.getInstance().getPullConfig();
        PullSupportManager.getInstance().getLocalPushApi().reportRequestStart(pullStartTime, requestId, String.valueOf(minInterval), String.valueOf(maxInterval), System.currentTimeMillis(), ParseUtils.booleanToInt(!inBackground), ParseUtils.booleanToInt(configuration.isActive()), configuration.getSceneId(), settings.getMaxRetryTimes(), requestStatus);
        requestService.request(requestId, inBackground, requestStatus, new PullRequestCallback<PushRule>() {
            @Override
            public void onFailure(PullResult failResult) {
                long pullInterval = settings.getPullInterval();
                // Reports result code 0; a null failResult is reported with an empty message.
                PullSupportManager.getInstance().getLocalPushApi().reportRequestResult(pullStartTime, requestId, String.valueOf(pullInterval), ParseUtils.booleanToInt(!inBackground), ParseUtils.booleanToInt(configuration.isActive()), 0, failResult == null ? "" : "errorCode:" + failResult.getErrorCode() + " errorMessage:" + failResult.getMessage(), configuration.getSceneId(), settings.getMaxRetryTimes(), requestStatus);
                settings.onRequestFailed(requestLocalPush, requestRedBadge);
                // A reusable badge from settings is shown with optimizedRuleReUsed true, so
                // tryShowRedBadge does not store it back as config.
                RedBadgeBody reusableRedBadge = settings.getReusableRedBadge();
                if (reusableRedBadge != null) {
                    tryShowRedBadge(reusableRedBadge, true);
                }
                PullLog.logInfo(TAG, "request failed, sendDelayTask  for retry");
                scheduleNextRequest(requestRedBadge, requestLocalPush);
            }

            @Override
            public void onSuccess(PushRule pushBody) {
                PullLog.logInfo(TAG, "doRequest success in " + configuration.getProcessName() + " process , response is " + pushBody.toString());
                // Response settings are merged before the pull interval is read, so the report
                // carries the updated interval.
                settings.updateSettings(pushBody.pullSettings);
                long pullInterval = settings.getPullInterval();
                PullSupportManager.getInstance().getLocalPushApi().reportRequestResult(pullStartTime, requestId, String.valueOf(pullInterval), ParseUtils.booleanToInt(!inBackground), ParseUtils.booleanToInt(configuration.isActive()), 1, "success", configuration.getSceneId(), settings.getMaxRetryTimes(), requestStatus);
                // Settings learn about the success before the body's content is shown and before
                // the next timers are computed from them.
                settings.onRequestSuccess(pushBody, requestLocalPush, requestRedBadge);
                handlePushBody(pushBody);
                scheduleNextRequest(requestRedBadge, requestLocalPush);
            }
        });
    }

    /**
     * 处理push body数据
     */
    public void handlePushBody(PushRule pushBody) {
        // Shown first and independently of the signature check; tryShowRedBadge returns early on a
        // null badge.
        tryShowRedBadge(pushBody.redBadgeRule, false);
        // Accepted without a signature only when both the response and the app are in debug mode.
        // Otherwise it needs a non-empty pushJson that passes verifySign2. contentList is
        // dereferenced on the accepted path.
        boolean result = pushBody.isDebugMode && AppContext.getInstance().getConfiguration().getAppInfo().debug ? true : !TextUtils.isEmpty(pushBody.pushJson) && verifySign2(pushBody.pushJson, pushBody.pushSign);
        if (result) {
            List<JSONObject> contentList = pushBody.contentList;
            PullLog.logInfo(TAG, "verifySign success , start parse push data , push count is  " + contentList.size());
            if (contentList.size() > 0) {
                // link each push to the next one and cache the next one by its id
                for (int i = 0; i < contentList.size() - 1; i++) {
                    JSONObject curPush = contentList.get(i);
                    JSONObject nextPush = contentList.get(i + 1);
                    PushRule.setNextPushInfo(curPush, nextPush, pushBody.showInterval * 1000);
                    pushBodyMap.put(PushRule.getId(nextPush), nextPush);
                }
                JSONObject firstPush = contentList.get(0);
                Message msg = handler.obtainMessage(MSG_SHOW_LOCAL_PUSH_FOR_NEXT_PUSH_DATA, firstPush);
                handler.sendMessage(msg);
            }
        } else {
            PullLog.logWarning(TAG, "discard cur push body because pullBody.originPushStr is empty");
        }
    }

    /**
     * An interval of -1 or any negative value shows the push at once. Zero or more shows it when
     * that much background time has passed, re-posts it for the remainder, or caches it in the
     * foreground. For example, 30 s after 10 s in the background gives a 20000 ms delay.
     */
    public void showLocalPush(JSONObject pushBodyJsonObject) {
        PullLog.logInfo(TAG, "try showLocalPush in "+ configuration.getProcessName() +" process ,pushBodyJsonObject is  " + pushBodyJsonObject.toString());
        int showIntervalAfterBackground = PushRule.getShowIntervalAfterBackground(pushBodyJsonObject);
        if (showIntervalAfterBackground == -1) {
            PullLog.logInfo(TAG, "localPush tryShow in "+ configuration.getProcessName() +" process because cur localPush allow tryShow on foreground");
            showLocalPushNow(pushBodyJsonObject);
        } else {
            long showIntervalAfterBackgroundInMill = showIntervalAfterBackground * 1000;
            PullLog.logInfo(TAG, "localPush tryShow in "+ configuration.getProcessName() +" process, showIntervalAfterBackgroundInMill is " + showIntervalAfterBackgroundInMill + " mill , mIsInBackGround is " + inBackground);
            if (showIntervalAfterBackgroundInMill >= 0) {
                if (inBackground) {
                    long curBackGroundInterval = SystemClock.uptimeMillis() - backgroundTime;
                    if (curBackGroundInterval >= showIntervalAfterBackgroundInMill) {
                        PullLog.logInfo(TAG, "localPush tryShow in "+ configuration.getProcessName() +" process because app is in background and curBackGroundInterval >= showIntervalAfterBackgroundInMill");
                        showLocalPushNow(pushBodyJsonObject);
                    } else {
                        long delay = showIntervalAfterBackgroundInMill - curBackGroundInterval;
                        PullLog.logInfo(TAG, "localPush  will tryShow in "+ configuration.getProcessName() +" process after  " + delay + " mill because app is in background but curBackGroundInterval < showIntervalAfterBackgroundInMill");
                        // The delayed message re-enters this method, so the state is checked
                        // again; if the app is back in the foreground by then, the push goes to
                        // the cache.
                        Message showPushMsg = handler.obtainMessage(MSG_SHOW_LOCAL_PUSH_FOR_NEXT_PUSH_DATA, pushBodyJsonObject);
                        handler.sendMessageDelayed(showPushMsg, delay);
                    }
                } else {
                    PullLog.logInfo(TAG, "localPush  not tryShow in "+ configuration.getProcessName() +" process because cur localPush need tryShow on backgroud but cur in foreground, add it to cache for next tryShow");
                    synchronized (localPushCache) {
                        localPushCache.add(pushBodyJsonObject);
                    }
                }
            } else {
                showLocalPushNow(pushBodyJsonObject);
            }
        }
    }

    /**
     * Mirrors showLocalPush, but an interval of 0 shows at once in any state, because only values
     * above 0 wait for background time.
     */
    public void tryShowRedBadge(RedBadgeBody redBadge, boolean optimizedRuleReUsed) {
        if (redBadge == null) {
            PullLog.logInfo(TAG, "redBadge will not be show in "+ configuration.getProcessName() +" process because redBadgeBody is null");
            return;
        }
        PullLog.logInfo(TAG, "try tryShowRedBadge in "+ configuration.getProcessName() +" process ,redBadgeBody.allowReUse is  " + redBadge.allowReuse);

        // A badge marked reusable is stored as config unless it already came from that store.
        if (!optimizedRuleReUsed && redBadge.allowReuse == 1) {
            PullSupportManager.getInstance().getPullConfig().setPullConfig(redBadge);
        }
        if (redBadge.backgroundShowInterval == -1) {
            PullLog.logInfo(TAG, "redBadge tryShow in "+ configuration.getProcessName() +" process because cur redBadge allow tryShow on foreground");
            showRedBadgeNow(redBadge);
        } else {
            long showIntervalAfterBackgroundInMill = redBadge.backgroundShowInterval * 1000L;
            if (showIntervalAfterBackgroundInMill > 0) {
                if (inBackground) {
                    long curBackGroundInterval = SystemClock.uptimeMillis() - backgroundTime;
                    if (curBackGroundInterval >= showIntervalAfterBackgroundInMill) {
                        PullLog.logInfo(TAG, "redBadge tryShow in "+ configuration.getProcessName() +" process because app is in background and curBackGroundInterval >= showIntervalAfterBackgroundInMill");
                        showRedBadgeNow(redBadge);
                    } else {
                        Message showRedBadgeMsg = handler.obtainMessage(MSG_SHOW_RED_BADGE, redBadge);
                        long delay = showIntervalAfterBackgroundInMill - curBackGroundInterval;
                        PullLog.logInfo(TAG, "redBadge  will tryShow in "+ configuration.getProcessName() +" process after  " + delay + " mill because app is in background but curBackGroundInterval < showIntervalAfterBackgroundInMill");
                        handler.sendMessageDelayed(showRedBadgeMsg, delay);
                    }
                } else {
                    PullLog.logInfo(TAG, "redBadge  not tryShow in "+ configuration.getProcessName() +" process because cur redBadge need tryShow on backgroud but cur in foreground, add it to cache for next tryShow");
                    synchronized (redBadgeCache) {
                        redBadgeCache.add(redBadge);
                    }
                    // Right after an add, the cache is never empty, so this sets the enabled flag
                    // to true. flushCaches clears it again.
                    PullSupportManager.getInstance().getPullConfig().setEnabled(redBadgeCache.size() > 0);
                }
            } else {
                PullLog.logInfo(TAG, "redBadge tryShow in "+ configuration.getProcessName() +" process because app is in background and showIntervalAfterBackgroundInMill <= 0");
                showRedBadgeNow(redBadge);
            }
        }
    }

    /**
     * Delegates to the verify service and logs the payload and signature with the outcome.
     */
    public boolean verifySign2(String originPushStr, String signature) {
        boolean result = PushServiceManager.get().getIAllianceService().verifySign(originPushStr, signature);
        if (!result) {
            PullLog.logWarning(TAG, "verifySign failed,contentData is " + originPushStr + " originPushStr is  signature is " + signature);
        } else {
            PullLog.logInfo(TAG, "verifySign success,contentData is " + originPushStr + " originPushStr is  signature is " + signature);
        }
        return result;
    }

    @Override
    public PullConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public long getPullId() {
        return pullStartTime;
    }

    /**
     * Has an empty body, so the calls to it in flushCaches and requestPull have no effect.
     */
    private void doNothing() {
    }
}
