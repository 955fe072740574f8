/*
 * Decides whether a local pull-based push may go ahead while client intelligence is in use, and
 * otherwise polls the client intelligence service on a delayed handler message. allowLocalPush
 * answers true when local push is not gated or the current state is high CTR. The first refusal
 * schedules one delayed check, and later refusals just return false while checkStatusTries is
 * above zero. Each check either stops the pull service and resets the counter, or counts up and
 * schedules the next check, so only one chain of checks runs at a time.
 */
package com.ss.android.pull.support.impl;

import android.os.Handler;
import android.os.Message;

import com.bytedance.android.service.manager.PushServiceManager;
import com.bytedance.android.service.manager.push.client.intelligence.IClientIntelligenceService;
import com.bytedance.push.settings.intelligence.model.ClientIntelligenceConfig;
import com.ss.android.message.HandlerManager;
import com.ss.android.pull.log.PullLog;
import com.ss.android.pull.support.PullSupportManager;
import com.ss.android.pull.support.api.ClientIntelligenceLocalPush;

/**
 * 使用客户端智能推送策略后 允许本地推送的实现方式
 **/
public class ClientIntelligenceLocalPushImpl implements Handler.Callback, ClientIntelligenceLocalPush {
    /**
     * client intelligence config
     */
    private ClientIntelligenceConfig clientConfig;
    /**
     * client intelligence service
     */
    private IClientIntelligenceService intelligenceService;
    /**
     * times the client status has been checked
     */
    private int checkStatusTries;
    /**
     * handler for the delayed client status check
     */
    private Handler handler;

    private final String tag;

    /**
     * message what of the delayed client status check
     */
    private final int pullMessageWhat;

    public ClientIntelligenceLocalPushImpl() {
        this.tag = "ClientIntelligenceLocalPushServiceImpl";
        this.pullMessageWhat = 2091561;
        // The config and the service are fetched once, here. The handler routes its messages back
        // to handleMessage on this object.
        clientConfig = PullSupportManager.getInstance().getPullConfig().getClientIntelligenceConfig();
        intelligenceService = PushServiceManager.get().getPushExternalService().getClientIntelligenceService();
        handler = HandlerManager.getInstance().createHandler(this);
    }

    @Override
    public boolean allowLocalPush() {
        if (!clientConfig.enableLocalPush) {
            PullLog.logInfo(tag, "allow request local push because enableClientIntelligenceLocalPush is false");
            return true;
        }
        if (intelligenceService.curIsHighCtr()) {
            PullLog.logInfo(tag, "allow request local push because cur is High Ctr");
            return true;
        }

        // A nonzero count means a chain of checks is already scheduled and has not finished, so a
        // second chain is not started.
        if (checkStatusTries > 0) {
            PullLog.logInfo(tag, "not allow request local push because cur is not  High Ctr,and not check client status because mHasTryCheckClientStatusTimes is   " + checkStatusTries);
            return false;
        }

        checkStatusTries++;

        PullLog.logInfo(tag, "not allow request local push because cur is not  High Ctr, check client status after " + clientConfig.checkStatusDelay + " mill");

        // Removing pending messages first keeps at most one delayed check queued for this message
        // code.
        handler.removeMessages(pullMessageWhat);
        handler.sendEmptyMessageDelayed(pullMessageWhat, clientConfig.checkStatusDelay);
        return false;
    }


    private void retryLocalPush() {
        if (intelligenceService.curIsHighCtr()) {
            PullLog.logInfo(tag, "start request local push because cur is High Ctr");
            PullSupportManager.getInstance().getPullService().stop();

            checkStatusTries = 0;
        } else if (checkStatusTries > clientConfig.maxTryPullTimes) {
            PullLog.logInfo(tag, "failed request local push with client intelligence because mHasTryCheckClientStatusTimes is to max:mHasTryCheckClientStatusTimes is " + checkStatusTries
                    + " maxTryPullTimes is " + clientConfig.maxTryPullTimes + " request local push now");
            PullSupportManager.getInstance().getPullService().stop();
            checkStatusTries = 0;
        } else {
            checkStatusTries++;
            PullLog.logInfo(tag, "not allow request local push because cur is not High Ctr and mHasTryCheckClientStatusTimes is not to maxTryPullTimes, check client status after " + clientConfig.checkStatusDelay + " mill");
            handler.removeMessages(pullMessageWhat);
            handler.sendEmptyMessageDelayed(pullMessageWhat, clientConfig.checkStatusDelay);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages with this code are consumed; any other message returns false, so the
        // handler treats it as not handled.
        if (msg.what == pullMessageWhat) {
            retryLocalPush();
            return true;
        }
        return false;
    }
}
