/*
 * Keeps process-wide concurrent sets and maps that record which inboxes, conversations, members
 * and sent messages are in flight or waiting, so callers can check before starting the same work
 * twice. The add methods queue conversations that need info and members that need loading, and
 * checkWait later drains them in batches to IMHandlerCenter. Send handlers are held by message
 * uuid through weak references until a pushed message with that uuid arrives. Initial conversation
 * fetches are tracked per inbox, and the init-end observer fires when a removal empties an inbox's
 * list while that inbox is in sInitMessageEndInboxSet.
 */
package com.bytedance.im.core.internal.link;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.internal.link.handler.SendMsgHandler;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.MessageBody;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class WaitChecker {
    private static final String TAG = "WaitChecker ";
    /**
     * Inbox types with a global pull flagged by flagGlobalPulling; unflagGlobalPulling reports to
     * the bridge only for inbox types found here.
     */
    private static final Set<Integer> sGlobalPullingFlagSet = new CopyOnWriteArraySet<>();

    private static final Set<String> sGettingConversationQueue = new CopyOnWriteArraySet<>();
    private static final Set<Integer> sPullingMsgQueue = new CopyOnWriteArraySet<>();
    private static final Set<Integer> sPullingRecentMsgQueue = new CopyOnWriteArraySet<>();
    private static final Set<Integer> sPullingCmdMsgQueue = new CopyOnWriteArraySet<>();
    private static final Set<Integer> sInitingBoxQueue = new CopyOnWriteArraySet<>();
    private static final Set<String> sGettingMemberQueue = new CopyOnWriteArraySet<>();
    /**
     * Per inbox type, conversation id mapped to a body holding id, short id, type and create time;
     * checkWait swaps out each inner map and sends it as one batch.
     */
    private static final Map<Integer, Map<String, MessageBody>> sWaitConversationInfoMap = new ConcurrentHashMap<>();
    /**
     * Member ids waiting for loadMember; checkWait drains it.
     */
    private static final Set<String> sWaitMemberSet = new CopyOnWriteArraySet<>();
    /**
     * Per inbox type, conversation ids still being fetched during initialization; an emptied list
     * can trigger onInitEnd in removeInitFetchingConversations.
     */
    private static final Map<Integer, List<String>> sInitFetchingConversations = new ConcurrentHashMap<>();
    /**
     * removeInitFetchingConversations fires onInitEnd only for inbox types present here.
     */
    public static final Set<Integer> sInitMessageEndInboxSet = new CopyOnWriteArraySet<>();
    public static final Set<Integer> sInitEndInboxSet = new CopyOnWriteArraySet<>();
    /**
     * Weak references, so a waiting handler can still be collected; a collected one makes
     * notifyWaitSendMsgHandler return false.
     */
    private static final Map<String, WeakReference<SendMsgHandler>> sWaitingSendHandlerSet = new ConcurrentHashMap<>();
    /**
     * Message uuids awaiting an async response; removeWaitingAsyncRespMsg reports whether one was
     * present.
     */
    private static final Set<String> sWaitingAsyncRespMsgSet = new CopyOnWriteArraySet<>();

    /**
     * Returns the live map, not a copy, so callers that change it change the state here.
     */
    public static Map<Integer, List<String>> getInitFetchingConversations() {
        return sInitFetchingConversations;
    }

    public static Map<Integer, Map<String, MessageBody>> getWaitConversationInfoMap() {
        return sWaitConversationInfoMap;
    }

    /**
     * Same as checkWait(false); needSync is passed through to getConversationInfoList.
     */
    public static void checkWait() {
        checkWait(false);
    }

    /**
     * True while at least one inbox type is marked as pulling messages.
     */
    public static boolean isPullingMsg() {
        return !sPullingMsgQueue.isEmpty();
    }

    /**
     * Runs on logout; each collection cleared here starts empty for the next session.
     */
    public static void clearWaitingAfterLogout() {
        sGlobalPullingFlagSet.clear();

        sGettingConversationQueue.clear();
        sPullingMsgQueue.clear();
        sInitingBoxQueue.clear();

        sWaitConversationInfoMap.clear();
        sGettingMemberQueue.clear();
        sWaitMemberSet.clear();
        sInitFetchingConversations.clear();
        sInitMessageEndInboxSet.clear();
        sInitEndInboxSet.clear();
        sWaitingAsyncRespMsgSet.clear();
    }

    public static void addGettingConversation(String conversationId){
        // A set ignores duplicates, so one remove clears the id however many times it was added.
        sGettingConversationQueue.add(conversationId);
    }

    public static void addGettingMember(String memberId){
        sGettingMemberQueue.add(memberId);
    }

    public static boolean hasGettingConversation(String conversationId){
        return sGettingConversationQueue.contains(conversationId);
    }

    public static boolean hasGettingMember(String memberId){
        return sGettingMemberQueue.contains(memberId);
    }

    public static void removeGettingConversation(String conversationId){
        sGettingConversationQueue.remove(conversationId);
    }

    public static void removeGettingMember(String memberId){
        sGettingMemberQueue.remove(memberId);
    }

    public static void addInitingBoxMsg(int inboxType){
        // The int is boxed into the set, and the same single-entry rule applies to each inbox-type
        // set below.
        sInitingBoxQueue.add(inboxType);
    }

    public static void addPullingCmdMsg(int inboxType){
        sPullingCmdMsgQueue.add(inboxType);
    }

    public static void addPullingMsg(int inboxType){
        sPullingMsgQueue.add(inboxType);
    }

    public static void addPullingRecentMsg(int inboxType){
        sPullingRecentMsgQueue.add(inboxType);
    }

    public static void addWaitMember(String memberId){
        // Null or empty ids are skipped, so checkWait never passes an empty member id to
        // loadMember.
        if (!TextUtils.isEmpty(memberId)){
            sWaitMemberSet.add(memberId);
        }
    }

    public static void addWaitingAsyncRespMsg(String uuid){
        if (!TextUtils.isEmpty(uuid)){
            sWaitingAsyncRespMsgSet.add(uuid);
        }
    }

    public static boolean hasInitingBox(int inboxType){
        return sInitingBoxQueue.contains(inboxType);
    }

    public static boolean hasPullingCmdMsg(int inboxType){
        return sPullingCmdMsgQueue.contains(inboxType);
    }

    public static boolean hasPullingMsg(int inboxType){
        return sPullingMsgQueue.contains(inboxType);
    }

    public static boolean hasPullingRecentMsg(int inboxType){
        return sPullingRecentMsgQueue.contains(inboxType);
    }

    public static void removeInitingBox(int inboxType){
        sInitingBoxQueue.remove(inboxType);
    }

    public static void removePullingCmdMsg(int inboxType){
        sPullingCmdMsgQueue.remove(inboxType);
    }

    public static void removePullingMsg(int inboxType){
        sPullingMsgQueue.remove(inboxType);
    }

    public static void removePullingRecentMsg(int inboxType){
        sPullingRecentMsgQueue.remove(inboxType);
    }

    public static void removeWaitMsgSendHandler(String uuid){
        // Returns early for a null or empty uuid; ConcurrentHashMap rejects null keys.
        if (TextUtils.isEmpty(uuid)){
            return;
        }
        sWaitingSendHandlerSet.remove(uuid);
    }

    public static boolean hasInitFetchingConversations(int inboxType){
        // False both for an inbox never added and for one whose list was emptied by removals.
        List<String> convList = sInitFetchingConversations.get(inboxType);
        return convList != null && !convList.isEmpty();
    }

    public static boolean hasWaitConversations(int inboxType){
        // True only when the inbox has a pending map with at least one entry; right after
        // checkWait swaps in an empty map this is false until a new add.
        return sWaitConversationInfoMap.containsKey(inboxType) && !sWaitConversationInfoMap.get(inboxType).isEmpty();
    }

    public static boolean removeWaitingAsyncRespMsg(String uuid){
        // True only when a non-empty uuid was present and got removed; null or empty gives false.
        if (!TextUtils.isEmpty(uuid)){
            return sWaitingAsyncRespMsgSet.remove(uuid);
        }
        return false;
    }

    public static void flagGlobalPulling(int inboxType) {
        // The flag is set and a start with reason 0 is reported only when pullConversationMode
        // equals 2; otherwise nothing is flagged, so a later unflag reports nothing either.
        if (IMClient.inst().getOptions().pullConversationMode == 2) {
            sGlobalPullingFlagSet.add(inboxType);
            IMClient.inst().getBridge().onGlobalPulling(inboxType, 0);
        }
    }

    public static boolean notifyWaitSendMsgHandler(Message message) {
        // False for a null message, empty uuid, no registered handler or a collected handler;
        // otherwise the entry is removed before the handler runs, so a repeated push with the same
        // uuid finds nothing.
        if (message == null || TextUtils.isEmpty(message.getUuid())) {
            return false;
        }
        WeakReference<SendMsgHandler> weakHandler = sWaitingSendHandlerSet.get(message.getUuid());
        if (weakHandler == null) {
            return false;
        }
        SendMsgHandler handler = weakHandler.get();
        if (handler == null) {
            return false;
        }
        removeWaitMsgSendHandler(message.getUuid());
        return handler.handleSendMsgByPush(message);
    }

    public static void checkWait(boolean needSync) {
        if (!sWaitConversationInfoMap.isEmpty()) {
            // Each inbox's pending batch is replaced with a fresh empty map rather than cleared,
            // then sent, so the map handed to getConversationInfoList is not emptied under it.
            for (int inboxType : sWaitConversationInfoMap.keySet()) {
                // The swap holds the same lock as addWaitConversation, so every entry lands either
                // in the batch sent here or in the fresh map.
                Map<String, MessageBody> waitMap;
                synchronized (sWaitConversationInfoMap) {
                    waitMap = sWaitConversationInfoMap.put(inboxType, new ConcurrentHashMap<String, MessageBody>());
                }
                // Inbox keys stay in the outer map, so an inbox with nothing new is sent an empty
                // batch here.
                IMHandlerCenter.inst().getConversationInfoList(inboxType, waitMap, needSync);
            }
        }

        if (!sWaitMemberSet.isEmpty()) {
            // Each member is removed as it is loaded, so a member added while the loop runs stays
            // for the next check.
            for (String memberId : sWaitMemberSet) {
                sWaitMemberSet.remove(memberId);
                IMHandlerCenter.inst().loadMember(memberId);
            }
        }
    }

    public static void addWaitMsgSendHandler(String uuid, SendMsgHandler handler){
        // Empty uuids and null handlers are ignored; a second handler for the same uuid replaces
        // the first.
        if (!TextUtils.isEmpty(uuid) && handler != null){
            sWaitingSendHandlerSet.put(uuid, new WeakReference<>(handler));
        }
    }

    public static void removeWaitConversation(int inboxType, String conversationId) {
        // Removes only from the current pending batch; a batch checkWait has already swapped out
        // still holds the conversation.
        if (sWaitConversationInfoMap.containsKey(inboxType)) {
            sWaitConversationInfoMap.get(inboxType).remove(conversationId);
        }
    }

    public static void unflagGlobalPulling(int inboxType, int reason) {
        // Reports only if flagged, so a second unflag without a new flag reports nothing; the
        // reason is passed as given.
        if (sGlobalPullingFlagSet.contains(inboxType)) {
            sGlobalPullingFlagSet.remove(inboxType);
            IMClient.inst().getBridge().onGlobalPulling(inboxType, reason);
        }
    }


    public static void addInitFetchingConversations(int inboxType, Collection<String> conversationIds){
        // Null or empty collections change nothing, so no empty list is ever created here.
        if (conversationIds == null || conversationIds.isEmpty()){
            return;
        }
        synchronized (sInitFetchingConversations) {
            List<String> initConvIdList = sInitFetchingConversations.get(inboxType);
            if (initConvIdList == null){
                initConvIdList = new CopyOnWriteArrayList<>(conversationIds);
                sInitFetchingConversations.put(inboxType, initConvIdList);
            }else{
                // Appends to a copy-on-write list, which is safe under concurrent use of one
                // inbox's list.
                initConvIdList.addAll(conversationIds);
            }
        }
    }

    public static void addWaitConversation(int inboxType, Message msg) {
        // A null message is ignored; only the four conversation fields are copied from it.
        if (msg == null) {
            return;
        }
        MessageBody body = new MessageBody.Builder().conversation_id(msg.getConversationId())
                .conversation_short_id(msg.getConversationShortId())
                .conversation_type(msg.getConversationType())
                .create_time(msg.getCreatedAt())
                .build();
        addWaitConversation(inboxType, body);
    }

    public static boolean hasWaitConversation(int inboxType, String conversationId){
        // True only while the id is in the current pending batch; ids already handed off by
        // checkWait answer false.
        return sWaitConversationInfoMap.containsKey(inboxType) &&
                sWaitConversationInfoMap.get(inboxType) != null &&
                sWaitConversationInfoMap.get(inboxType).containsKey(conversationId);
    }

    public static void removeInitFetchingConversations(int inboxType, Collection<String> conversationIds){
        // Null or empty input and unknown inbox types return without any event.
        if (conversationIds == null || conversationIds.isEmpty()){
            return;
        }
        List<String> initConvIdList = sInitFetchingConversations.get(inboxType);
        if (initConvIdList == null){
            return;
        }
        initConvIdList.removeAll(conversationIds);
        // Example: list [a, b], remove [a] leaves [b] and fires nothing; remove [b] empties it and
        // fires onInitEnd if the inbox is in sInitMessageEndInboxSet.
        if (initConvIdList.isEmpty() && sInitMessageEndInboxSet.contains(inboxType)){
            ObserverUtils.inst().onInitEnd(inboxType);
        }
    }

    public static void addWaitConversation(int inboxType, MessageBody body) {

        // A body missing its id, short id or type is dropped; a later body for the same
        // conversation id replaces the earlier one.
        if(body.conversation_id == null || body.conversation_short_id == null || body.conversation_type == null){
            return;
        }

        // The check and put run under one lock, so two threads adding the first entry for one
        // inbox share a single map.
        synchronized (sWaitConversationInfoMap) {
            if (sWaitConversationInfoMap.get(inboxType) == null) {
                Map<String, MessageBody> map = new ConcurrentHashMap<>();
                map.put(body.conversation_id, body);
                sWaitConversationInfoMap.put(inboxType, map);
            } else {
                sWaitConversationInfoMap.get(inboxType).put(body.conversation_id, body);
            }
        }
    }

    public static void addWaitConversation(int inboxType, String conversationId, long conversationShortId, int conversationType, long createTime) {
        // The primitive arguments are boxed into the body, so only a null conversationId makes
        // this add a no-op.
        MessageBody body = new MessageBody.Builder().conversation_id(conversationId)
                .conversation_short_id(conversationShortId)
                .conversation_type(conversationType)
                .create_time(createTime)
                .build();
        addWaitConversation(inboxType, body);
    }
}
