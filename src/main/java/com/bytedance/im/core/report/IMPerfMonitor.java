/*
 * Each method sends one performance event under the im_perf service, named for what it measures:
 * an invalid pull, a wakeup pull, a store downgrade, a message save error, or a message check by
 * the puller. Every method builds the event and sends it in a single call chain, keeps no state,
 * and can be called from any caller.
 */
package com.bytedance.im.core.report;

import com.bytedance.im.core.metric.IMEventMonitorBuilder;
import com.bytedance.im.core.model.IMError;

/**
 * Performance events of the message pull, the store and the repair paths.
 */
public final class IMPerfMonitor {

    /**
     * Static helpers only; the private constructor stops instances.
     */
    private IMPerfMonitor() {
    }

    /**
     * The link type and reason are sent as given, with no checks.
     */
    public static void mobInvalidPull(int linkType, int reason) {
        IMEventMonitorBuilder.newBuilder().service("im_perf").name("invalid_pull")
                .putParam("link_type", linkType).putParam("reason", reason).monitor();
    }

    /**
     * The cost arguments are durations of the pull's stages, sent as given, and the counts are the
     * pulled messages and conversations.
     */
    public static void mobPullerWakeupPull(boolean isRecentLink, boolean success, long totalCost, int normalMsgCount,
                                           int cmdMsgCount, int convCount, int unreadCount, IMError error,
                                           long buildRequestCost, long responseCost, long saveMsgListCost,
                                           long saveConversationListCost, long saveMsgCallbackCost,
                                           long localPushCost, long spAndCheckWaitCost) {
        // For the error code, a null error sends 0 and any other error sends getCode(). For
        // example, a successful pull passing null reports error_code 0, which callers read as "no
        // error".
        IMEventMonitorBuilder.newBuilder().service("im_perf").name("puller_wakeup_pull")
                .putParam("recent_link", isRecentLink)
                .putParam("success", success)
                .putParam("total_cost", totalCost)
                .putParam("normal_msg_count", normalMsgCount)
                .putParam("cmd_msg_count", cmdMsgCount)
                .putParam("conv_count", convCount)
                .putParam("unread_count", unreadCount)
                .putParam("error_code", error == null ? 0 : error.getCode())
                .putParam("build_request_cost", buildRequestCost)
                .putParam("response_cost", responseCost)
                .putParam("save_msg_list_cost", saveMsgListCost)
                .putParam("save_conversation_list_cost", saveConversationListCost)
                .putParam("save_msg_callback_cost", saveMsgCallbackCost)
                .putParam("local_push_cost", localPushCost)
                .putParam("sp_and_check_wait_cost", spAndCheckWaitCost)
                .monitor();
    }

    /**
     * Sends the old and new version numbers as given, for example 12 and 10.
     */
    public static void monitorDBDowngrade(int oldVersion, int newVersion) {
        IMEventMonitorBuilder.newBuilder().service("im_perf").name("db_downgrade")
                .putParam("old_version", oldVersion).putParam("new_version", newVersion).monitor();
    }

    public static void monitorSaveMsgError(int source, Throwable e) {
        // String.valueOf turns a null throwable into the text "null", so a null e still sends an
        // event.
        IMEventMonitorBuilder.newBuilder().service("im_perf").name("save_msg_error")
                .putParam("source", source).putParam("error", String.valueOf(e)).monitor();
    }

    /**
     * The ids to repair are passed already joined into one string. The leak count and the new
     * message count describe what the check found.
     */
    public static void monitorPullerCheckMsg(String conversationId, int conversationType, String repairedIds,
                                             int preCheckLeakCount, int newMsgCount, boolean hasRepairedByV2,
                                             long cost, boolean isDupCheck) {
        // The cost is sent as given; no unit is set here.
        IMEventMonitorBuilder.newBuilder().service("im_perf").name("puller_check_msg")
                .putParam("conversation_id", conversationId)
                .putParam("conversation_type", conversationType)
                .putParam("repaired_ids", repairedIds)
                .putParam("pre_check_leak_count", preCheckLeakCount)
                .putParam("new_msg_count", newMsgCount)
                .putParam("repaired_by_v2", hasRepairedByV2)
                .putParam("cost", cost)
                .putParam("dup_check", isDupCheck)
                .monitor();
    }
}
