/*
 * Pulls one inbox's messages over HTTP page by page, saves them, and keeps the local conversation
 * list and sync cursors in step. The public pull(int) reads the stored cursor and hands off to
 * pull(int, long), which refuses to start while WaitChecker already marks the inbox as pulling or
 * initing, then sends the request. handleResponse either hands a page of messages to saveMsg or
 * finishes at once, and it chains another pull with reason 1 while the server reports has_more.
 * saveMsg stores messages and conversations in one database transaction inside a Task, advances
 * the cursors only when no save error was recorded, and its callback notifies observers and ends
 * the pull after the last page. Timing and count fields add up across pages and are reported
 * together in handleInitMessageEnd.
 */
package com.bytedance.im.core.internal.link.handler;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.db.base.IMDBProxy;
import com.bytedance.im.core.internal.link.WaitChecker;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.task.ExecutorFactory;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.CommonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.internal.utils.LinkModeManager;
import com.bytedance.im.core.internal.utils.MessageUtils;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.internal.utils.SPUtils;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.metric.ReceiverMsgMetricsModel;
import com.bytedance.im.core.metric.ReceiverSendMsgMetricsHelper;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.ReceiveMsgExtra;
import com.bytedance.im.core.model.SaveMsgResult;
import com.bytedance.im.core.proto.ClientMetricType;
import com.bytedance.im.core.proto.ConversationBadgeCountInfo;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessagesPerUserRequestBody;
import com.bytedance.im.core.proto.MessagesPerUserResponseBody;
import com.bytedance.im.core.proto.MsgReportType;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.repair.RepairManager;
import com.bytedance.im.core.report.IMPerfMonitor;
import com.bytedance.im.core.report.ReportManager;
import com.bytedance.im.core.stranger.StrangerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Http 拉取最近的会话列表和消息
 */
final class GetMsgByUserHandler extends IMBaseHandler {
    private static final String TAG = "GetMsgByUserHandler ";

    /**
     * Selects which inbox's cursor, version, cmd index and error cursor are read and written in
     * SPUtils, and which inbox WaitChecker flags refer to.
     */
    private int mInboxType;
    //标记此拉取的原始原因，可能在中途被修改成其他拉取原因（如重拉）
    private int mOriginalPullReaseon;
    //标记此拉取的真实原因
    private int mPullReason;

    /**
     * Set once a save failure is recorded; while it is true saveMsg skips updateCursor, so the
     * next pull asks again from the same cursor.
     */
    private boolean mExceptionWhileSaveMsg = false;
    /**
     * Counters and durations from here down are only ever added to, so one report from
     * handleInitMessageEnd covers every page of a has_more chain.
     */
    private int mNormalMsgCount = 0;
    private int mCmdMsgCount = 0;
    private int mConvCount = 0;
    private int mUnreadCount = 0;
    private long mBuildRequestTimeCost = 0;
    private long mResponseTimeCost = 0;
    private long mSaveMsgListTimeCost = 0;
    private long mSaveConversationListTimeCost = 0;
    private long mSaveMsgCallBackTimeCost = 0;
    private long mLocalPushTimeCost = 0;
    private long mSPAndCheckWaitTimeCost = 0;
    /**
     * Set only by the public pull(int), not by the reason-1 continuations, so the total duration
     * reported spans all pages.
     */
    private long startUptime;
    private long mRequestStartTime;//标记拉取开始时间
    /**
     * Wall-clock time, unlike the uptime-based fields, because it is compared with message
     * creation times in the receive metrics.
     */
    private long mResponseReceiveTime = 0;
    /**
     * Kept so the save task can attach the response log id to per-message metrics.
     */
    private RequestItem mItem = null;

    /**
     * Counts repeated save failures at the same stored cursor and gives up after the third.
     * Example: cursor 100 with no record is stored as (100, 1); a second failure at 100 makes
     * (100, 2); a third finds count 2, logs and returns without setting the flag, so updateCursor
     * runs and the cursor moves past 100. A failure at a different cursor restarts the count at 1.
     */
    private void recordExceptionWhileSaveMsg() {
        // One save may fail on several messages, but it is counted only once per handler instance.
        if (mExceptionWhileSaveMsg) {
            return;
        }
        IMLog.i(TAG + "recordExceptionWhileSaveMsg");
        long cursor = SPUtils.get().getCursor(mInboxType);
        Pair<Long, Integer> pair = SPUtils.get().getErrorCursor(mInboxType);
        if (pair == null) {
            SPUtils.get().setErrorCursor(mInboxType, cursor, 1);
        } else {
            long lastCursor = pair.first;
            int countLastFailed = pair.second;
            if (lastCursor != cursor) {
                SPUtils.get().setErrorCursor(mInboxType, cursor, 1);
            } else {
                if (countLastFailed == 2) {
                    IMLog.e(TAG + "cursor always fail, skip: "
                            + cursor);
                    return;
                }
                SPUtils.get().setErrorCursor(mInboxType, cursor, countLastFailed + 1);
            }
        }
        mExceptionWhileSaveMsg = true;
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        // Only checks that the response carries the per-user body; handleResponse also requires
        // item.isSuccess().
        return item.getResponse().body != null && item.getResponse().body.messages_per_user_body != null;
    }

    /**
     * Registers the handler for the GET_MESSAGES_BY_USER command and binds it to one inbox.
     */
    GetMsgByUserHandler(int inboxType) {
        super(IMCMD.GET_MESSAGES_BY_USER.getValue());
        mInboxType = inboxType;
    }

    /**
     * 构造会话对应的大角标数量
     */
    private Map<String, ConversationBadgeCountInfo> processBadgeCountInfoList(MessagesPerUserResponseBody responseBody) {
        // Returns an empty map when the response has no badge list. Entries with no conversation
        // id or no count are dropped, so callers can unbox badge_count directly. If two entries
        // share an id, the later one wins.
        Map<String, ConversationBadgeCountInfo> ret = new HashMap<>();
        if (responseBody.conversation_badge_count == null) {
            return ret;
        }
        for (ConversationBadgeCountInfo badgeCountInfo : responseBody.conversation_badge_count) {
            if (badgeCountInfo == null
                    || TextUtils.isEmpty(badgeCountInfo.conversation_id)
                    || badgeCountInfo.badge_count == null) {
                continue;
            }
            ret.put(badgeCountInfo.conversation_id, badgeCountInfo);
        }
        return ret;
    }

    /**
     * 通知拉消息开始
     */
    private void triggerOnPullMsg(int pullMsgRaseon) {
        // Checks the field rather than the argument, so it depends on pull(int, long) assigning
        // mPullReason before it calls this method.
        if (mPullReason != 8) {
            //心跳拉取不回调该接口，其他拉取回调
            IMClient.inst().getBridge().onPullMsg(mInboxType, pullMsgRaseon);
        }

        // Observers are told the pull succeeded only for reason 5, which handleResponse passes
        // after the last page.
        ObserverUtils.inst().onGlobalMsgPulled(pullMsgRaseon == 5);
    }

    /**
     * 补偿陌生人消息在会话中的排序
     */
    private void compensateStrangerOrderIndex(final Message message) {
        if (message == null || TextUtils.isEmpty(message.getConversationId())) {
            return;
        }

        String strangerUidExtValue = message.getExtValue("s:is_stranger_message");
        if (TextUtils.isEmpty(strangerUidExtValue)) {
            return;
        }

        String[] strangerUids = strangerUidExtValue.split(",");
        String selfUid = String.valueOf(CommonUtil.getSelfUid());
        boolean isSelfStranger = false;

        for (String strangerUid : strangerUids) {
            if (strangerUid != null && strangerUid.equals(selfUid)) {
                isSelfStranger = true;
                break;
            }
        }

        if (isSelfStranger) {
            IMMsgDao.addOrderIndex(
                    message.getConversationId(),
                    1000L,
                    message.getOrderIndex());
        }
    }

    public void pull(int reason) {
        // Logs the caller's stack trace so each trigger of a pull can be traced.
        Log.d("im_msg_puller", "by user, reason = " + reason + " stack:" + Log.getStackTraceString(new Exception()));
        // Any reason other than 9, while the link mode is not 0, is reported as an invalid pull,
        // but the pull still goes ahead.
        if (reason != 9) {
            if (LinkModeManager.get().getLinkMode() != 0) {
                IMPerfMonitor.mobInvalidPull(3, reason);
            }
        }

        startUptime = SystemClock.uptimeMillis();
        long cursor = SPUtils.get().getCursor(mInboxType);
        pull(reason, cursor);
    }

    /**
     * http拉取后记录下次拉取需要用到的游标
     */
    private void updateCursor(MessagesPerUserResponseBody responseBody) {
        // The plain cursor is always overwritten with next_cursor. The conversation version and
        // cmd index below only move forward: for example, local version 50 with next 40 or null
        // keeps 50 and logs an error.
        SPUtils.get().setCursor(mInboxType, responseBody.next_cursor);

        long localVersion = SPUtils.get().getRecentVersion(mInboxType);
        if (responseBody.next_conversation_version != null
                && responseBody.next_conversation_version > localVersion) {
            SPUtils.get().setRecentVersion(mInboxType, responseBody.next_conversation_version);
        } else {
            IMLog.e(TAG + "updateCursor version invalid, local:" + localVersion
                    + ", next:" + responseBody.next_conversation_version);
        }

        long localCmdIndex = SPUtils.get().getCmdIndex(mInboxType);
        if (responseBody.next_cmd_index != null
                && responseBody.next_cmd_index > localCmdIndex) {
            SPUtils.get().setCmdIndex(mInboxType, responseBody.next_cmd_index);
        } else {
            IMLog.e(TAG + "updateCursor cmd_index invalid, local:" + localCmdIndex
                    + ", next:" + responseBody.next_cmd_index);
        }
    }

    /**
     * Called once per finished pull chain: on failure, on an empty last page, or from the save
     * callback on the last page.
     */
    private void handleInitMessageEnd(boolean success, IMError error) {
        long start = SystemClock.uptimeMillis();
        // mOriginalPullReaseon survives reason-1 continuations, so a chain that began with reason
        // 0 ends init only after its final page.
        if (mOriginalPullReaseon == 0) {
            ObserverUtils.inst().handleInitMessageEnd(mInboxType);
        }
        ObserverUtils.inst().onGlobalMsgPulled(success);
        mSPAndCheckWaitTimeCost += (SystemClock.uptimeMillis() - start);
        IMPerfMonitor.mobPullerWakeupPull(false, success,
                SystemClock.uptimeMillis() - startUptime, mNormalMsgCount,
                mCmdMsgCount, mConvCount, mUnreadCount, error,
                mBuildRequestTimeCost, mResponseTimeCost, mSaveMsgListTimeCost,
                mSaveConversationListTimeCost, mSaveMsgCallBackTimeCost, mLocalPushTimeCost, mSPAndCheckWaitTimeCost);
    }

    private void pull(int reason, long cursor) {
        long start = SystemClock.uptimeMillis();
        // Stops a second request while one is in flight; handleResponse clears the pulling flag in
        // both branches so later pulls can run.
        if (WaitChecker.hasPullingMsg(mInboxType) || WaitChecker.hasInitingBox(mInboxType)) {
            IMLog.i(TAG + "pull, reason:" + reason + ", inbox:" + mInboxType
                    + ", already doing, return");
            return;
        }

        IMLog.i(TAG + "pull, reason:" + reason + ", inbox:" + mInboxType + ", cursor:" + cursor);
        // Continuations keep the chain's original reason, which gates init-end handling and
        // receive metrics.
        if (reason != 1) {//不给completing重拉赋原始值，以上次的拉取原始原因为准
            mOriginalPullReaseon = reason;
        }

        mPullReason = reason;
        if (reason != 1) {//completing重拉不触发拉取开始回调
            triggerOnPullMsg(reason);
        }
        // Must be set before the request goes out so concurrent calls hit the guard above.
        WaitChecker.addPullingMsg(mInboxType);

        MessagesPerUserRequestBody.Builder body = new MessagesPerUserRequestBody.Builder().cursor(cursor);
        // Only reason 8 sends a polling interval, and only reason 0 can send the new-user flag.
        // Continuation pages run with reason 1, so neither field is sent after the first page.
        if (mPullReason == 8) {
            body.interval(RepairManager.getInstance().getNextPollingMsgIntervalSeconds());
        }

        //新用户标记
        if (mPullReason == 0 && IMClient.inst().getBridge().isNewUser()) {
            body.new_user(1);
        }

        RequestBody request = new RequestBody.Builder()
                .messages_per_user_body(body.build())
                .build();

        sendRequest(mInboxType, request, null, new Object[0]);

        mBuildRequestTimeCost += SystemClock.uptimeMillis() - start;
        // Taken after sendRequest; handleResponse adds the elapsed time to mResponseTimeCost.
        mRequestStartTime = SystemClock.uptimeMillis();
    }

    @Override
    protected void handleResponse(final RequestItem item, final Runnable afterHandle) {
        // Measured from the latest request start, so each page adds its own round trip.
        mResponseTimeCost += SystemClock.uptimeMillis() - mRequestStartTime;
        mItem = item;
        long start = SystemClock.uptimeMillis();
        boolean success = item.isSuccess() && isSuccess(item);
        IMLog.i(TAG + "handleResponse, seqId:" + item.getSeqId() + ", success:" + success);
        if (success) {
            mResponseReceiveTime = System.currentTimeMillis();
            final MessagesPerUserResponseBody responseBody = item.getResponse().body.messages_per_user_body;
            // Three success cases: messages are present, so saveMsg ends the chain in its
            // callback; the page is empty with no more pages, so it ends here; or the page is
            // empty with more pages, so only the continuation below runs. An empty page never
            // calls updateCursor; the continuation uses next_cursor directly.
            boolean hasMessages = responseBody.messages != null && responseBody.messages.size() > 0;
            if (hasMessages) {
                mSPAndCheckWaitTimeCost += (SystemClock.uptimeMillis() - start);
                saveMsg(item, responseBody, item.getSeqId());
            } else if (!responseBody.has_more) {
                //如果没有更新的消息，直接通知结束
                mSPAndCheckWaitTimeCost += (SystemClock.uptimeMillis() - start);
                handleInitMessageEnd(true, null);
            }

            long spStart = SystemClock.uptimeMillis();
            // With a heartbeat interval present, a positive interval schedules the next poll and
            // zero or a negative value stops polling.
            if (mPullReason == 8 && responseBody.next_interval != null) {
                //心跳拉取，更新下次拉取时间
                if (responseBody.next_interval > 0) {
                    RepairManager.getInstance().updateNextPollingMsgInterval(responseBody.next_interval);
                } else {
                    RepairManager.getInstance().stopPollingMsg();
                }
            }
            // Cleared before a possible continuation, because pull(1, ...) would otherwise see the
            // inbox as still pulling and return.
            WaitChecker.removePullingMsg(mInboxType);
            mSPAndCheckWaitTimeCost += (SystemClock.uptimeMillis() - spStart);
            // Continuation uses reason 1, so it skips the pull-start callback and keeps the
            // original reason.
            if (responseBody.has_more) {
                pull(1, responseBody.next_cursor);
            } else {
                long onEndStartTime = SystemClock.uptimeMillis();
                triggerOnPullMsg(5);
                IMMonitor.wrapMonitor(item, true).monitor();
                LinkModeManager.get().afterPullMixLink();
                mSPAndCheckWaitTimeCost += (SystemClock.uptimeMillis() - onEndStartTime);
            }

        } else {//失败逻辑
            // Failure clears both the pulling flag and global-pulling flag 2, reports reason 7 to
            // listeners, and ends the chain with an error built from the request item.
            WaitChecker.removePullingMsg(mInboxType);
            WaitChecker.unflagGlobalPulling(mInboxType, 2);
            triggerOnPullMsg(7);
            IMMonitor.wrapMonitor(item, false).monitor();
            handleInitMessageEnd(false, IMError.from(item));
        }
    }

    /**
     * Copies the paging values into finals so the task and its callback use this page's values
     * even after the fields change for a later page.
     */
    private void saveMsg(final RequestItem item, final MessagesPerUserResponseBody responseBody, final long seqId) {
        final long startTimeForCallBack = SystemClock.uptimeMillis();
        final List<MessageBody> messages = responseBody.messages;
        final Boolean hasMore = responseBody.has_more;
        final Long nextCursor = responseBody.next_cursor;
        final Long nextVersion = responseBody.next_conversation_version;

        IMLog.i(TAG + "saveMsg, messages:" + (messages == null ? null : messages.size())
                + ", hasMore:" + hasMore + ", nextCursor:" + nextCursor
                + ", nextVersion:" + nextVersion + ", seqId:" + seqId);

        // 保存消息和更新会话放同一个事务中
        Task.execute(new ITaskRunnable<Map<String, List<Message>>>() {
            @Override
            public Map<String, List<Message>> onRun() {
                IMLog.i(TAG + "saveMsg, Task onRun, seqId:" + seqId);
                // Groups saved messages by conversation id in response order; the same map feeds
                // the conversation updates here and the observer calls in the callback.
                Map<String, List<Message>> convMsgMap = new HashMap<>();
                List<Message> msgList = new ArrayList<>();
                try {
                    IMDBProxy.startTransaction("GetMsgByUserHandler.saveMsg(List)");
                    long startTime = SystemClock.uptimeMillis();
                    int cmdMsgCount = 0;
                    int normalMsgCount = 0;
                    // Stranger-transfer messages are still counted as normal or command messages,
                    // and msg_count below uses the full list size, but they are neither saved nor
                    // grouped.
                    for (MessageBody messageBody : messages) {
                        if (CommandMessage.isCommandMsg(messageBody)) {
                            cmdMsgCount++;
                        } else {
                            normalMsgCount++;
                        }
                        //陌生人转移消息单独处理，不保存
                        if (StrangerManager.isStrangerTransferMsg(messageBody)) {
                            StrangerManager.inst().handleStrangerTransfer(mInboxType, messageBody);
                            continue;
                        }
                        //保存消息
                        String cid = messageBody.conversation_id;
                        // The ext pair tags each stored message as fetched by pull; the 3 matches
                        // the message source used in monitoring and onGetMessage.
                        SaveMsgResult saveMsgResult = NewMsgNotifyHandler.saveMessage(messageBody, false,
                                Pair.create("s:msg_get_by_pull", "1"), 3);
                        if (saveMsgResult != null && saveMsgResult.message != null) {
                            Message message = saveMsgResult.message;
                            // Only a new message that failed to save and is not invalid counts as
                            // a save error; messages already stored are not counted.
                            if (saveMsgResult.isNew && !saveMsgResult.success && !message.invalid()) {
                                IMLog.e(TAG + "saveMsg new msg failed, uuid:" + message.getUuid()
                                        + ", svrId:" + message.getMsgId());
                                recordExceptionWhileSaveMsg();
                            }
                            //跟着消息所属的会话，添加到map中
                            if (convMsgMap.containsKey(cid)) {
                                convMsgMap.get(cid).add(message);
                            } else {
                                List<Message> convMsgList = new ArrayList<>();
                                convMsgList.add(message);
                                convMsgMap.put(cid, convMsgList);
                            }
                            //把消息存起来
                            msgList.add(saveMsgResult.message);

                            //接收消息耗时计量
                            if (mOriginalPullReaseon != 0) {
                                ReceiverMsgMetricsModel metricsModel = ReceiverSendMsgMetricsHelper.INSTANCE.buildModel(message.getMsgId());
                                metricsModel.setRecieve_start_time(message.getCreatedAt());
                                metricsModel.setRecieve_end_time(mResponseReceiveTime);
                                metricsModel.setPull_msg_reaseon(mOriginalPullReaseon);
                                metricsModel.setSend_start_time(message.getCreatedAt());
                                metricsModel.setRecieve_cost_time(metricsModel.getRecieve_end_time() - metricsModel.getRecieve_start_time());
                                metricsModel.setWs(false);
                                metricsModel.setLogId(mItem.getResponseLogId());
                            }
                        }
                    }
                    mCmdMsgCount += cmdMsgCount;
                    mNormalMsgCount += normalMsgCount;
                    mConvCount += convMsgMap.size();
                    //上报消息ack
                    IMHandlerCenter.inst().clientAckListHandler(item, msgList, MsgReportType.MSG_RECEIVE_BY_USER);
                    try {
                        JSONObject object = new JSONObject();
                        object.put("duration", SystemClock.uptimeMillis() - startTime);
                        object.put("msg_count", messages.size());
                        object.put("msg_source", 3);
                        IMMonitor.monitorDuration("im_save_msg_list_duration", object, null);
                    } catch (Exception e) {
                        // ignore
                    }
                    mSaveMsgListTimeCost += (SystemClock.uptimeMillis() - startTime);
                    long saveConvListStart = SystemClock.uptimeMillis();
                    // 会话对应的大角标
                    Map<String, ConversationBadgeCountInfo> conversationBadgeCountMap = processBadgeCountInfoList(responseBody);
                    //更新会话
                    for (String key : convMsgMap.keySet()) {
                        List<Message> value = convMsgMap.get(key);
                        if (value != null && !value.isEmpty()) {
                            //会话只更新该会话的最后一条消息
                            Message lastOne = value.get(value.size() - 1);
                            final Conversation conversation = IMConversationDao.getConversation(key);
                            // An existing conversation is updated in place only if it is not
                            // waiting for info and either its read badge count was updated or the
                            // recent link was never used. The server badge count takes priority
                            // over the local one, and the unread change is added to mUnreadCount.
                            // continue skips the wait registration below.
                            if (conversation != null && !conversation.isWaitingInfo() && (conversation.isReadBadgeCountUpdated() || !SPUtils.get().isEverUseRecentLink())) {
                                long oldUnread = conversation.getUnreadCount();
                                ConversationBadgeCountInfo badgeCountInfo = conversationBadgeCountMap.get(key);
                                NewMsgNotifyHandler.syncUpdateConversation(conversation, lastOne, badgeCountInfo != null ? badgeCountInfo.badge_count.intValue() : conversation.getBadgeCount());
                                mUnreadCount += conversation.getUnreadCount() - oldUnread;
                                continue;
                            } else if (conversation == null && lastOne != null) {
                                ConversationBadgeCountInfo badgeCountInfo = conversationBadgeCountMap.get(key);
                                int badgeCount = badgeCountInfo != null ? badgeCountInfo.badge_count : 0;
                                Conversation newConversation;
                                if (IMClient.inst().getOptions().optOfflineMsgPullCost) {
                                    newConversation = GetConversationInfoHandler.syncBuildLocalConversation(mInboxType,
                                            lastOne.getConversationId(),
                                            lastOne.getConversationShortId(),
                                            lastOne.getConversationType(),
                                            lastOne.getCreatedAt(),
                                            badgeCount,
                                            lastOne);
                                } else {
                                    newConversation = GetConversationInfoHandler.syncBuildLocalConversation(mInboxType,
                                            lastOne.getConversationId(),
                                            lastOne.getConversationShortId(),
                                            lastOne.getConversationType(),
                                            lastOne.getCreatedAt(),
                                            badgeCount);
                                }

                                if (newConversation != null) {
                                    ConversationListModel.inst().syncUpdateConversation(newConversation);
                                }
                            }
                            // Reached for new conversations and for existing ones that failed the
                            // check above. In the callback, registered conversations skip
                            // onUpdateConversation.
                            WaitChecker.addWaitConversation(mInboxType, lastOne);
                        }
                    }
                    mSaveConversationListTimeCost += (SystemClock.uptimeMillis() - saveConvListStart);
                    IMDBProxy.endTransaction("GetMsgByUserHandler.saveMsg(List)");
                } catch (Exception e) {
                    IMLog.e(TAG + "saveMsg error", e);
                    IMDBProxy.endTransaction("GetMsgByUserHandler.saveMsg(List)", false);
                    recordExceptionWhileSaveMsg();
                    IMPerfMonitor.monitorSaveMsgError(3, e);
                    Map<String, String> labels = new HashMap<>();
                    labels.put("exception", e.toString());
                    ReportManager.inst().report(ClientMetricType.COUNTER, "mix_link_msg_handle_fail", 1L, labels);
                }
                // Runs outside the try, so the cursor still advances when no failure was flagged
                // and on the third failure at one cursor.
                if (!mExceptionWhileSaveMsg) {
                    //服务端有数据就业务处理完后更新Cursor
                    updateCursor(responseBody);
                }
                return convMsgMap;
            }
        }, new ITaskCallback<Map<String, List<Message>>>() {
            @Override
            public void onCallback(Map<String, List<Message>> result) {
                mSaveMsgCallBackTimeCost += (SystemClock.uptimeMillis() - startTimeForCallBack);
                IMLog.i(TAG + "saveMsg onCallback, result:" + (result == null ? 0 : result.size())
                        + ", seqId:" + seqId);
                //回调消息列表
                long localPushTimeBegin = SystemClock.uptimeMillis();
                if (result != null && !result.isEmpty()) {
                    List<Message> localPushMessageList = new ArrayList<>();
                    for (String key : result.keySet()) {
                        List<Message> value = result.get(key);
                        ObserverUtils.inst().onGetMessage(value, 3, new ReceiveMsgExtra());
                        //接收消息耗时计量
                        for (Message message : value) {
                            // Finishes only models created in onRun, giving load time from
                            // response receipt and total time from message creation.
                            ReceiverMsgMetricsModel metricsModel = ReceiverSendMsgMetricsHelper.INSTANCE.getModel(message.getMsgId());
                            if (metricsModel != null) {
                                if (mOriginalPullReaseon != 0) {
                                    metricsModel.setLoad_cost_time(System.currentTimeMillis() - metricsModel.getRecieve_end_time());
                                    metricsModel.setTotal_cost_time(System.currentTimeMillis() - metricsModel.getSend_start_time());
                                    ReceiverSendMsgMetricsHelper.INSTANCE.monitorReciverMgsEvent(message);
                                    ReceiverSendMsgMetricsHelper.INSTANCE.monitorMsgLoadEvent(message);
                                }
                            }

                        }
                        IMLog.i(TAG + "saveMsg onCallback onGetMessage, conversationId:", key
                                + ", messageList:" + (value == null ? null : value.size())
                                + ", seqId:" + seqId);

                        final List<Message> pushMsgList;
                        if (IMClient.inst().getOptions().optOfflineMsgPullCost) {
                            pushMsgList = MessageUtils.getLocalPushMsg(key, value);
                        } else {
                            pushMsgList = MessageUtils.getLocalPushMsg(key, result.get(key));
                        }

                        if (pushMsgList != null) {
                            localPushMessageList.addAll(pushMsgList);
                        }

                        // Conversations still registered as waiting are not announced here.
                        if (!WaitChecker.hasWaitConversation(mInboxType, key)) {
                            //更新会话
                            IMLog.i(TAG + " saveMsg onCallback onUpdateConversation, conversationId:", key
                                    + ", seqId:" + seqId);
                            Conversation conversation = ConversationListModel.inst().getConversation(key);
                            ConversationListModel.inst().onUpdateConversation(
                                    2,
                                    new Conversation[]{conversation});

                        }
                    }
                    // All conversations' local-push messages go to the bridge in a single call.
                    if (!localPushMessageList.isEmpty()) {
                        //通知应用层本地push
                        IMClient.inst().getBridge().onLocalPush(localPushMessageList);
                    }
                }
                mLocalPushTimeCost += (SystemClock.uptimeMillis() - localPushTimeBegin);
                long checkWaitStart = SystemClock.uptimeMillis();
                // In pull-conversation mode 1 the wait check runs after every page. Otherwise it
                // runs only after the last page, which also clears global-pulling flag 1 once no
                // conversations are left waiting.
                if (IMClient.inst().getOptions().pullConversationMode == 1) {
                    WaitChecker.checkWait(mOriginalPullReaseon == 0);
                } else {
                    if (!hasMore) {
                        WaitChecker.checkWait(mOriginalPullReaseon == 0);
                        if (!WaitChecker.hasWaitConversations(mInboxType)) {
                            WaitChecker.unflagGlobalPulling(mInboxType, 1);
                        }
                    }
                }
                mSPAndCheckWaitTimeCost += (SystemClock.uptimeMillis() - checkWaitStart);
                //代表已拉到最后一页，认为初始化完成
                if (!hasMore) {
                    handleInitMessageEnd(true, null);
                }
            }
        }, ExecutorFactory.getReceiveMsgExecutor());
    }

    /**
     * 拉消息走http
     */
    @Override
    protected boolean forceHttp() {
        // Returns true unconditionally, so this command never depends on the link mode.
        return true;
    }
}
