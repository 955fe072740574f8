/*
 * Declares the analytics reports of the pull flow: red badge shown, red badge failed to show, pull
 * started, pull request sent, and the request's result. Every report except the red badge failure
 * comes in two overloads, and one of them also takes a scene and a branch scene.
 */
package com.ss.android.pull.support.api;

public interface PullEventService {

    void reportRedBadgeShowFailed(int lastNotShownDayInterval);

    /**
     * In PullEventServiceImpl, branchScene is written only when scene is non-empty. The overloads
     * without these two parameters pass null for both, so neither key appears.
     */
    void reportPullStart(long pullId, long requestId, int isActivePull, int appStatus, String strategyConf, int requestType, String scene, String branchScene);

    void reportPullStart(long pullId, long requestId, int isActivePull, int appStatus, String strategyConf, int requestType);


    void reportRedBadgeShow(long pullId, long requestId, int eventID, long ruleId, int rid, String strategyConf, int appStatus, int requestType, int isActivePull, int totalUnreadCount, String scene, String branchScene);

    void reportRedBadgeShow(long pullId, long requestId, int eventID, long ruleId, int rid, String strategyConf, int appStatus, int requestType, int isActivePull, int totalUnreadCount);

    void reportPullRequestResult(long pullId, long requestId, String logId, int appStatus, int requestType, int responseStatus, String strategyConf, int isActivePull, int eventLabel, int errorCode, String scene, String branchScene);

    void reportPullRequestResult(long pullId, long requestId, String logId, int appStatus, int requestType, int responseStatus, String strategyConf, int isActivePull, int eventLabel, int errorCode);

    void reportPullRequest(long pullId, long requestId, String logId, String strategyConf, long ts, int appStatus, int sendScene, int errorCode, int isActivePull, int sendVersion, String scene, String branchScene);

    void reportPullRequest(long pullId, long requestId, String logId, String strategyConf, long ts, int appStatus, int sendScene, int errorCode, int isActivePull, int sendVersion);

}
