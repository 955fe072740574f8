/*
 * Routes IM events to the observers registered for each conversation and to optional global
 * observers, and also tracks when the startup of each inbox has finished. Callers register
 * observers under a conversation id. Each event method takes the conversation id from its
 * arguments and wraps the callback in an IProxy. One of the handle* helpers then runs that
 * callback on every matching observer. Read-count listeners, new-message interceptors and P2P
 * observers sit in flat sets and are told about every event, whatever the conversation. The two
 * init methods count finished inboxes in WaitChecker's shared sets until each count matches
 * CommonUtil.getInboxCount().
 */
package com.bytedance.im.core.internal.utils;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.InitObserver;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.CloudConfig;
import com.bytedance.im.core.internal.link.WaitChecker;
import com.bytedance.im.core.internal.link.handler.GetConfigHandler;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationModel;
import com.bytedance.im.core.model.IConMsgReadCountObserver;
import com.bytedance.im.core.model.IConversationMemberObserver;
import com.bytedance.im.core.model.IConversationObserver;
import com.bytedance.im.core.model.IDBMemberObserver;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.IMessageObserver;
import com.bytedance.im.core.model.INewMsgInterceptor;
import com.bytedance.im.core.model.IP2PMessageObserver;
import com.bytedance.im.core.model.IReadInfoUpdateListener;
import com.bytedance.im.core.model.LocalPropertyItem;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.MessageModel;
import com.bytedance.im.core.model.MessageReadStatusModel;
import com.bytedance.im.core.model.ModifyMsgPropertyMsg;
import com.bytedance.im.core.model.ReceiveMsgExtra;
import com.bytedance.im.core.model.SendMsgMetrics;
import com.bytedance.im.core.model.WaitDelConversationManager;
import com.bytedance.im.core.model.WaitDelMessageManager;
import com.bytedance.im.core.proto.NewMessageNotify;
import com.bytedance.im.core.repair.RepairManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class ObserverUtils {

    /**
     * Lists are kept in ascending getSortSeq order by register, so conversation callbacks fire in
     * that order. The map is concurrent but each list is a plain ArrayList that is changed in
     * place.
     */
    private Map<String, List<IConversationObserver>> mConversationObserverMap = new ConcurrentHashMap<>();
    /**
     * Only one global observer is held; registerGlobal replaces it. It is called after every
     * per-conversation observer, for every conversation.
     */
    private IConversationObserver mGlobalConversationObserver;
    /**
     * Read only by handleSecUidObserver, so only onInsertOrUpdate reaches it.
     */
    private IDBMemberObserver mGlobalDBMemberObserver;

    /**
     * Message observers per conversation, kept in the order they registered, with no sorting.
     */
    private Map<String, List<IMessageObserver>> mMessageObserverMap = new ConcurrentHashMap<>();

    /**
     * Member observers per conversation. Only onMemberChange reads this map, and it has no global
     * counterpart.
     */
    private Map<String, List<IConversationMemberObserver>> mConversationMemberObserMap = new ConcurrentHashMap<>();
    /**
     * Called after the per-conversation message observers for every message event, whatever the
     * conversation.
     */
    private IMessageObserver mGlobalMessageObserver;

    /**
     * A set, so an interceptor equal to one already added is ignored. Iteration follows insertion
     * order, and that order decides which interceptor gets first chance to claim a notify.
     */
    private Set<INewMsgInterceptor> mNewMsgInterceptors = new CopyOnWriteArraySet<INewMsgInterceptor>();

    /**
     * P2P observers get every P2P message, with no filter by conversation.
     */
    private Set<IP2PMessageObserver> mP2PMessageObserverSet = new CopyOnWriteArraySet<>();

    private static ObserverUtils sInstance;

    /**
     * Creates the single instance on the first call. The second null check inside the class lock
     * stops two threads that both saw null from each building an instance.
     */
    public static ObserverUtils inst() {
        if (sInstance == null) {
            synchronized (ObserverUtils.class) {
                if (sInstance == null) {
                    sInstance = new ObserverUtils();
                }
            }
        }
        return sInstance;
    }


    private ObserverUtils() {

    }

    /**
     * conversationId must be non-null, because ConcurrentHashMap rejects null keys. A new list is
     * created and stored on the first registration for an id, and later calls re-store the same
     * list.
     */
    public void register(String conversationId, IConversationObserver observer) {
        List<IConversationObserver> list = mConversationObserverMap.get(conversationId);
        if (list == null) {
            list = new ArrayList<>();
        }

        if (!list.contains(observer)) {
            //观察者按照 SORT_SEC 的大小，依次被触发回调
            int index = 0;
            // Finds the first entry whose sortSeq is strictly greater than the new one. For seqs
            // [1,3,3,5] and a new observer with seq 3, the loop stops at index 3, giving
            // [1,3,3,new,5], so equal seqs keep their registration order.
            for (; index < list.size(); index++) {
                if (list.get(index) != null && observer.getSortSeq() < list.get(index).getSortSeq()) {
                    break;
                }
            }
            list.add(index, observer);
        }
        mConversationObserverMap.put(conversationId, list);
    }

    /**
     * Removes one equal entry if present. The list stays in the map even when it becomes empty, so
     * the id keeps its key.
     */
    public void unregister(String conversationId, IConversationObserver observer) {
        List<IConversationObserver> list = mConversationObserverMap.get(conversationId);
        if (list != null) {
            list.remove(observer);
            mConversationObserverMap.put(conversationId, list);
        }
    }

    /**
     * Passing null clears the global observer, since handleConversationObserver skips a null
     * global.
     */
    public void registerGlobal(IConversationObserver globalConversationObserver) {
        mGlobalConversationObserver = globalConversationObserver;
    }

    /**
     * Same duplicate check as the conversation overload but with no ordering, so the new observer
     * goes on the end.
     */
    public void register(String conversationId, IMessageObserver observer) {
        List<IMessageObserver> list = mMessageObserverMap.get(conversationId);
        if (list == null) {
            list = new ArrayList<>();
        }

        if (!list.contains(observer)) {
            list.add(observer);
        }
        mMessageObserverMap.put(conversationId, list);
    }

    /**
     * Removes only from this conversation's list; an empty list stays mapped.
     */
    public void unregister(String conversationId, IMessageObserver observer) {
        List<IMessageObserver> list = mMessageObserverMap.get(conversationId);
        if (list != null) {
            list.remove(observer);
            mMessageObserverMap.put(conversationId, list);
        }
    }

    public void registerGlobal(IMessageObserver globalMessageObserver) {
        mGlobalMessageObserver = globalMessageObserver;
    }

    /**
     * Member observers are only ever reached through onMemberChange.
     */
    public void register(String conversationId, IConversationMemberObserver observer) {
        List<IConversationMemberObserver> list = mConversationMemberObserMap.get(conversationId);
        if (list == null) {
            list = new ArrayList<>();
        }

        if (!list.contains(observer)) {
            list.add(observer);
        }
        mConversationMemberObserMap.put(conversationId, list);
    }

    public void unregister(String conversationId, IConversationMemberObserver observer) {
        List<IConversationMemberObserver> list = mConversationMemberObserMap.get(conversationId);
        if (list != null) {
            list.remove(observer);
            mConversationMemberObserMap.put(conversationId, list);
        }
    }

    /**
     * Read-count observers are not keyed by conversation; every change is sent to all of them.
     */
    private Set<IConMsgReadCountObserver> msgReadCountObservers = new CopyOnWriteArraySet<>();
    private Set<IReadInfoUpdateListener> IReadInfoUpdateListeners = new CopyOnWriteArraySet<>();

    /**
     * A null observer is ignored rather than added, so the dispatch loops never meet null here.
     */
    public void registerMsgReadCountObservers(IConMsgReadCountObserver msgReadCountObserver) {
        if (msgReadCountObserver != null) {
            msgReadCountObservers.add(msgReadCountObserver);
        }
    }

    public void unregisterMsgReadCountObservers(IConMsgReadCountObserver msgReadCountObserver) {
        if (msgReadCountObserver != null) {
            msgReadCountObservers.remove(msgReadCountObserver);
        }
    }

    /**
     * Null listeners are ignored. The set drops a duplicate, so a listener added twice is called
     * once.
     */
    public void registerReadInfoUpdateListeners(IReadInfoUpdateListener updateListener) {
        if (updateListener != null) {
            IReadInfoUpdateListeners.add(updateListener);
        }
    }

    public void unregisterReadInfoUpdateListeners(IReadInfoUpdateListener updateListener) {
        if (updateListener != null) {
            IReadInfoUpdateListeners.remove(updateListener);
        }
    }


    /**
     * The whole id list goes to every listener as it is. No check is made against which
     * conversations a listener cares about.
     */
    public void onReadInfoUpdate(List<String> conversationIDList) {
        for (IReadInfoUpdateListener listener : IReadInfoUpdateListeners) {
            listener.onConReadInfoUpdate(conversationIDList);
        }
    }

    /**
     * Fans the query signal out to every read-info listener with no arguments.
     */
    public void onQueryReadInfo() {
        for (IReadInfoUpdateListener listener : IReadInfoUpdateListeners) {
            listener.onQueryRadInfo();
        }
    }


    /**
     * One callback applied to one observer. It lets every event method share the same
     * lookup-and-iterate code in the handle* helpers.
     */
    private interface IProxy<T> {
        void invoke(T t);
    }

    /**
     * Iterates the live list by index with no copy. A callback that registers or unregisters on
     * the same conversation changes the list during the loop, which can shift or skip later
     * observers.
     */
    private void handleConversationObserver(String conversationId, IProxy<IConversationObserver> proxy) {
        List<IConversationObserver> observerList = mConversationObserverMap.get(conversationId);
        if (observerList != null) {
            for (int i = 0; i < observerList.size(); i++) {
                proxy.invoke(observerList.get(i));
            }
        }

        // The field is copied into a local first, so a concurrent registerGlobal cannot change it
        // between the null check and the call.
        IConversationObserver globalConversationObserver = mGlobalConversationObserver;
        if (globalConversationObserver != null) {
            proxy.invoke(globalConversationObserver);
        }
    }

    /**
     * Unlike the other helpers, null entries are skipped and no global observer is called
     * afterwards.
     */
    private void handleMemberObserver(String conversationId, IProxy<IConversationMemberObserver> proxy) {
        List<IConversationMemberObserver> memberObserverList = mConversationMemberObserMap.get(conversationId);
        if (memberObserverList != null && !memberObserverList.isEmpty()) {
            for (int i = 0; i < memberObserverList.size(); i++) {
                IConversationMemberObserver observer = memberObserverList.get(i);
                if (observer != null) {
                    proxy.invoke(observer);
                }
            }
        }
    }

    private void handleMessageObserver(String conversationId, IProxy<IMessageObserver> proxy) {
        List<IMessageObserver> observerList = mMessageObserverMap.get(conversationId);
        if (observerList != null) {
            // The for-each loop runs over a copy of the list, so an observer may register or
            // unregister for this same conversation during the callback.
            for (IMessageObserver observer : new ArrayList<>(observerList)) {
                proxy.invoke(observer);
            }
        }

        // The global observer always runs after the per-conversation copy has been fully walked.
        IMessageObserver globalMessageObserver = mGlobalMessageObserver;
        if (globalMessageObserver != null) {
            proxy.invoke(globalMessageObserver);
        }
    }

    /**
     * The database-member observer is global only; no conversation lookup happens here.
     */
    private void handleSecUidObserver(IProxy<IDBMemberObserver> proxy) {
        IDBMemberObserver globalDBMemberObserver = mGlobalDBMemberObserver;
        if (globalDBMemberObserver != null) {
            proxy.invoke(globalDBMemberObserver);
        }
    }

    // 监听会话 ....
    // =============================================================================================

    public void onAddMembers(final List<Member> list) {
        // Routing uses only the first member's conversation id, so the list is expected to belong
        // to a single conversation. An empty or null list dispatches nothing.
        if (list == null || list.isEmpty()) {
            return;
        }
        String conversationId = list.get(0).getConversationId();
        handleConversationObserver(conversationId, new IProxy<IConversationObserver>() {
            @Override
            public void invoke(IConversationObserver observer) {
                observer.onAddMembers(list);
            }
        });
    }

    public void onUpdateMembers(final List<Member> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Same single-conversation routing as onAddMembers.
        String conversationId = list.get(0).getConversationId();
        handleConversationObserver(conversationId, new IProxy<IConversationObserver>() {
            @Override
            public void invoke(IConversationObserver observer) {
                observer.onUpdateMembers(list);
            }
        });
    }

    public void onRemoveMembers(final List<Member> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Same single-conversation routing as onAddMembers.
        String conversationId = list.get(0).getConversationId();
        handleConversationObserver(conversationId, new IProxy<IConversationObserver>() {
            @Override
            public void invoke(IConversationObserver observer) {
                observer.onRemoveMembers(list);
            }
        });
    }

    public void onUpdateConversation(final Conversation conversation, final int dirtyType) {
        // A null conversation or empty id is dropped before the map lookup. This also keeps a null
        // key away from ConcurrentHashMap.
        if (conversation == null || TextUtils.isEmpty(conversation.getConversationId())) {
            return;
        }
        handleConversationObserver(conversation.getConversationId(), new IProxy<IConversationObserver>() {
            @Override
            public void invoke(IConversationObserver observer) {
                // dirtyType is passed through unchanged; this class never reads it.
                observer.onUpdateConversation(conversation, dirtyType);
            }
        });
    }

    public void onCreateConversation(final Conversation conversation) {
        // Same guard as onUpdateConversation, applied to creation events.
        if (conversation == null || TextUtils.isEmpty(conversation.getConversationId())) {
            return;
        }
        handleConversationObserver(conversation.getConversationId(), new IProxy<IConversationObserver>() {
            @Override
            public void invoke(IConversationObserver observer) {
                observer.onCreateConversation(conversation);
            }
        });


    }

    public void onDissolveConversation(final Conversation conversation) {
        if (conversation == null || TextUtils.isEmpty(conversation.getConversationId())) {
            return;
        }
        handleConversationObserver(conversation.getConversationId(), new IProxy<IConversationObserver>() {
            @Override
            public void invoke(IConversationObserver observer) {
                observer.onDissolveConversation(conversation);
            }
        });
    }

    public void onLeaveConversation(final Conversation conversation) {
        if (conversation == null || TextUtils.isEmpty(conversation.getConversationId())) {
            return;
        }
        handleConversationObserver(conversation.getConversationId(), new IProxy<IConversationObserver>() {
            @Override
            public void invoke(IConversationObserver observer) {
                observer.onLeaveConversation(conversation);
            }
        });
    }

    public void onDeleteConversation(final Conversation conversation) {
        if (conversation == null || TextUtils.isEmpty(conversation.getConversationId())) {
            return;
        }
        handleConversationObserver(conversation.getConversationId(), new IProxy<IConversationObserver>() {
            @Override
            public void invoke(IConversationObserver observer) {
                observer.onDeleteConversation(conversation);
            }
        });
    }

    /**
     * Only the id is checked. members may be null or empty and is forwarded as given.
     */
    public void onLoadMember(final String conversationId, final List<Member> members) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        handleConversationObserver(conversationId, new IProxy<IConversationObserver>() {
            @Override
            public void invoke(IConversationObserver observer) {
                observer.onLoadMember(conversationId, members);
            }
        });
    }

    /**
     * There is no guard here, so the caller must supply a non-null id or the map lookup throws.
     */
    public void onSilentConversation(final String conversationId, final int silentVal) {
        handleConversationObserver(conversationId, new IProxy<IConversationObserver>() {
            @Override
            public void invoke(IConversationObserver observer) {
                observer.onSilentConversation(conversationId, silentVal);
            }
        });
    }

    /**
     * Same rule as onSilentConversation: the id must be non-null. uidList is forwarded without
     * checks.
     */
    public void onSilentMembers(final String conversationId, final int silentVal, final List<Long> uidList) {
        handleConversationObserver(conversationId, new IProxy<IConversationObserver>() {
            @Override
            public void invoke(IConversationObserver observer) {
                observer.onSilentMember(conversationId, silentVal, uidList);
            }
        });
    }

    /**
     * Goes only to member observers. Conversation observers and the global observer do not hear
     * this event.
     */
    public void onMemberChange(final Conversation conversation) {
        if (conversation == null || TextUtils.isEmpty(conversation.getConversationId())) {
            return;
        }
        handleMemberObserver(conversation.getConversationId(), new IProxy<IConversationMemberObserver>() {
            @Override
            public void invoke(IConversationMemberObserver observer) {
                observer.onMemberChange(conversation);
            }
        });
    }


    /**
     * Every read-count observer gets the full list, even when it is null or empty.
     */
    public void onMsgReadCountChange(List<MessageReadStatusModel> messages) {
        for (IConMsgReadCountObserver msgReadCountObserver : msgReadCountObservers) {
            msgReadCountObserver.onReadCountChange(messages);
        }
    }

    // 监听消息 ....
    // =============================================================================================

    public void onAddMessage(final int statusCode, final Message message) {
        // Messages with no conversation id are dropped, because observers are found by that id.
        if (message == null || TextUtils.isEmpty(message.getConversationId())) {
            return;
        }
        handleMessageObserver(message.getConversationId(), new IProxy<IMessageObserver>() {
            @Override
            public void invoke(IMessageObserver observer) {
                observer.onAddMessage(statusCode, message);
            }
        });
    }

    /**
     * isConcurrent is forwarded unchanged to each message observer.
     */
    public void onSendMessageAsyncResp(final Message message, final boolean isConcurrent) {
        if (message == null || TextUtils.isEmpty(message.getConversationId())) {
            return;
        }
        handleMessageObserver(message.getConversationId(), new IProxy<IMessageObserver>() {
            @Override
            public void invoke(IMessageObserver observer) {
                observer.onSendMessageAsyncResp(message, isConcurrent);
            }
        });
    }

    public void onSendMessage(final int statusCode, final Message message, final SendMsgMetrics sendMsgMetrics) {
        if (message == null || TextUtils.isEmpty(message.getConversationId())) {
            return;
        }
        handleMessageObserver(message.getConversationId(), new IProxy<IMessageObserver>() {
            @Override
            public void invoke(IMessageObserver observer) {
                observer.onSendMessage(statusCode, message, sendMsgMetrics);
            }
        });
    }

    /**
     * Routed by the modify message's own conversation id, so it reaches the same observers as
     * normal messages in that conversation.
     */
    public void onSendModifyPropertyMsg(final int statusCode, final ModifyMsgPropertyMsg modifyMsgPropertyMsg) {
        if (modifyMsgPropertyMsg == null || TextUtils.isEmpty(modifyMsgPropertyMsg.getConversationId())) {
            return;
        }
        handleMessageObserver(modifyMsgPropertyMsg.getConversationId(), new IProxy<IMessageObserver>() {
            @Override
            public void invoke(IMessageObserver observer) {
                observer.onSendModifyPropertyMsg(statusCode, modifyMsgPropertyMsg);
            }
        });
    }

    /**
     * Stops at the first interceptor that returns true, and later ones are not asked. An empty set
     * returns false, meaning the notify is not intercepted.
     */
    public boolean interceptorNewMsg(int type, NewMessageNotify newMessageNotify) {
        for (INewMsgInterceptor newMsgInterceptor : mNewMsgInterceptors) {
            if (newMsgInterceptor == null) {
                continue;
            }
            if (newMsgInterceptor.interceptorMessage(type, newMessageNotify)) {
                return true;
            }
        }
        return false;
    }

    public void onGetMessage(final List<Message> messageList, final int msgSource, final ReceiveMsgExtra extra) {
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        // Keeps only non-null messages with svrStatus 0. For [A(status 0), null, B(status 1)] only
        // [A] is delivered, and if nothing survives no observer is called.
        final List<Message> filteredList = new ArrayList<>();
        for (Message message : messageList) {
            if (message != null && message.getSvrStatus() == 0) {//去除不应该展示的消息。
                filteredList.add(message);
            }
        }
        if (filteredList.isEmpty()) {
            return;
        }
        // The conversation id comes from the first element of the unfiltered list, not from
        // filteredList. All messages are assumed to share one conversation.
        handleMessageObserver(messageList.get(0).getConversationId(), new IProxy<IMessageObserver>() {
            @Override
            public void invoke(IMessageObserver observer) {
                observer.onGetMessage(filteredList, msgSource, extra);
            }
        });
    }

    public void onQueryMessage(List<Message> messageList) {
    }

    /**
     * Wraps the single message and falls through to msgSource -1 and an empty old-ext map via the
     * list overloads.
     */
    public void onUpdateMessage(Message message) {
        onUpdateMessage(Collections.singletonList(message));
    }

    public void onUpdateMessage(Message message, final int msgSource) {
        onUpdateMessage(Collections.singletonList(message), msgSource);
    }

    /**
     * Supplies a fresh empty map as oldMsgExtMap so observers always receive a non-null map.
     */
    public void onUpdateMessage(final List<Message> messageList, final int msgSource) {
        onUpdateMessage(messageList, new HashMap<String, Map<String, String>>(), msgSource);
    }

    /**
     * Uses -1 as msgSource when the caller gives none.
     */
    public void onUpdateMessage(final List<Message> messageList) {
        onUpdateMessage(messageList, new HashMap<String, Map<String, String>>(), -1);
    }

    /**
     * Routed by the first message's conversation id. The same list, map and source go to every
     * observer.
     */
    public void onUpdateMessage(final List<Message> messageList, final Map<String, Map<String, String>> oldMsgExtMap, final int msgSource) {
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        handleMessageObserver(messageList.get(0).getConversationId(), new IProxy<IMessageObserver>() {
            @Override
            public void invoke(IMessageObserver observer) {
                observer.onUpdateMessage(messageList, oldMsgExtMap, msgSource);
            }
        });
    }

    public void onDelMessage(final Message message) {
        if (message == null || TextUtils.isEmpty(message.getConversationId())) {
            return;
        }
        handleMessageObserver(message.getConversationId(), new IProxy<IMessageObserver>() {
            @Override
            public void invoke(IMessageObserver observer) {
                observer.onDelMessage(message);
            }
        });
    }

    /**
     * No guard: conversationId must be non-null for the map lookup.
     */
    public void onClearMessage(final String conversationId, final boolean isClear) {
        handleMessageObserver(conversationId, new IProxy<IMessageObserver>() {
            @Override
            public void invoke(IMessageObserver observer) {
                observer.onClearMessage(conversationId, isClear);
            }
        });
    }

    public void onRecallMessage(final Message message) {
        if (message == null || TextUtils.isEmpty(message.getConversationId())) {
            return;
        }
        handleMessageObserver(message.getConversationId(), new IProxy<IMessageObserver>() {
            @Override
            public void invoke(IMessageObserver observer) {
                observer.onRecallMessage(message);
            }
        });
    }

    public void onLoadOlder(List<Message> messages) {
    }

    /**
     * Always reports the second argument as true to observers.
     */
    public void onLoadOlder(final String conversationId, final List<Message> messages) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        handleMessageObserver(conversationId, new IProxy<IMessageObserver>() {
            @Override
            public void invoke(IMessageObserver observer) {
                observer.onLoadOlder(messages, true);
            }
        });
    }

    /**
     * Mirrors onLoadOlder: the empty-id guard, then true as the second argument.
     */
    public void onLoadNewer(final String conversationId, final List<Message> messages) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        handleMessageObserver(conversationId, new IProxy<IMessageObserver>() {
            @Override
            public void invoke(IMessageObserver observer) {
                observer.onLoadNewer(messages, true);
            }
        });
    }

    /**
     * Only a successful pull triggers the two managers, conversations first and then messages. A
     * failed pull does nothing here.
     */
    public void onGlobalMsgPulled(boolean success) {

        if (success) {
            WaitDelConversationManager.trigger();
            WaitDelMessageManager.trigger();
        }

    }


    /**
     * Set to true once every inbox has reported the end of its message init. Nothing in this class
     * sets it back to false.
     */
    public static boolean sMsgInitFinished;

    /**
     * Reports one inbox's message init end, then checks whether all inboxes are done. For example,
     * with an inbox count of 2, the first distinct inbox makes the size 1 and the second makes it
     * 2, which fires onInitMessageEnd and sets sMsgInitFinished.
     */
    public void handleInitMessageEnd(int inboxType) {
        IMLog.i("handleInitMessageEnd:" + inboxType);
        InitObserver initObserver = IMClient.inst().getInitObserver();
        if (initObserver != null) {
            initObserver.onInboxInitMessageEnd(inboxType);
        }

        // The inbox is recorded before the comparison, so the call that completes the set is the
        // one that fires the global callback.
        WaitChecker.sInitMessageEndInboxSet.add(inboxType);

        if (CommonUtil.getInboxCount() == WaitChecker.sInitMessageEndInboxSet.size()) {
            IMLog.i("all inbox message init end");

            if (initObserver != null) {
                initObserver.onInitMessageEnd();
            }

            sMsgInitFinished = true;
        }

        // If this inbox has no conversations still fetching, its full init end is reported at
        // once. Otherwise onInitEnd is not called from here.
        if (!WaitChecker.hasInitFetchingConversations(inboxType)) {
            // 消息init结束的时候，尝试完善一下无需拉消息的会话。
            onInitEnd(inboxType);
        }

        // Runs on every call, whether or not all inboxes have finished.
        IMClient.inst().checkRecover();
    }

    /**
     * Like handleInitMessageEnd but for the full init stage, tracked in its own set. Reaching the
     * inbox count starts the global init-end callback and the repair flow.
     */
    public void onInitEnd(int inboxType) {
        IMLog.i("onInitEnd:" + inboxType);
        InitObserver initObserver = IMClient.inst().getInitObserver();
        if (initObserver != null) {
            initObserver.onInboxInitEnd(inboxType);
        }

        WaitChecker.sInitEndInboxSet.add(inboxType);

        if (CommonUtil.getInboxCount() == WaitChecker.sInitEndInboxSet.size()) {
            // When the bridge forbids config fetching, neither the global onInitEnd callback nor
            // the repair runs, even after all inboxes have finished.
            if (!IMClient.inst().getBridge().forbidGetConfig()) {

                IMLog.i("all inbox init end");

                if (initObserver != null) {
                    initObserver.onInitEnd();
                }

                // If app settings are used, repair starts at once with no config request.
                if (CloudConfig.isUserAppSettings()) {
                    RepairManager.startRepairAfterInit();
                } else {

                    // Repair waits for the config request to finish and then starts whether it
                    // succeeds or fails, so a failed fetch never blocks repair.
                    new GetConfigHandler(new IRequestListener<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            RepairManager.startRepairAfterInit();
                        }

                        @Override
                        public void onFailure(IMError error) {
                            RepairManager.startRepairAfterInit();
                        }
                    }).get();
                }
            }
        }
    }

    /**
     * Old and new property maps are passed through untouched. Routing uses the modified message's
     * conversation id.
     */
    public void onGetModifyPropertyMsg(final Message messageModified, final Map<String, List<LocalPropertyItem>> oldItems, final Map<String, List<LocalPropertyItem>> newItems) {
        if (messageModified == null || TextUtils.isEmpty(messageModified.getConversationId())) {
            return;
        }
        handleMessageObserver(messageModified.getConversationId(), new IProxy<IMessageObserver>() {
            @Override
            public void invoke(IMessageObserver observer) {
                observer.onGetModifyPropertyMsg(messageModified, oldItems, newItems);
            }
        });
    }

    /**
     * Null is ignored. This class has no way to remove an interceptor once added.
     */
    public void registerNewMsgInterceptor(INewMsgInterceptor newMsgInterceptor) {
        if (newMsgInterceptor != null) {
            mNewMsgInterceptors.add(newMsgInterceptor);
        }
    }

    public void registerP2PMessageObserver(IP2PMessageObserver p2PMessageObserver) {
        if (p2PMessageObserver != null) {
            mP2PMessageObserverSet.add(p2PMessageObserver);
        }
    }

    public void unregisterP2PMessageObserver(IP2PMessageObserver p2PMessageObserver) {
        if (p2PMessageObserver != null) {
            mP2PMessageObserverSet.remove(p2PMessageObserver);
        }
    }

    /**
     * Every P2P observer gets the message regardless of conversation. The loop skips any null
     * entry.
     */
    public void onGetP2PMessage(int msgType, int sdkType, Message message) {
        for (IP2PMessageObserver p2PMessageObserver : mP2PMessageObserverSet) {
            if (p2PMessageObserver == null) {
                continue;
            }
            p2PMessageObserver.onGetP2PMessage(msgType, sdkType, message);
        }
    }

    /**
     * Replaces any earlier global DB member observer; null clears it.
     */
    public void registerGlobal(IDBMemberObserver observer) {
        mGlobalDBMemberObserver = observer;
    }

    /**
     * Clears the observer whatever argument is passed, even one that was never registered.
     */
    public void unRegisterGlobal(IDBMemberObserver observer) {
        mGlobalDBMemberObserver = null;
    }

    /**
     * Files the model under its conversation id at call time. unregister must see the same id to
     * find it in the list.
     */
    public void register(ConversationModel vm) {
        register(vm.getConversationId(), vm);
    }

    public void unregister(ConversationModel vm) {
        unregister(vm.getConversationId(), vm);
    }

    /**
     * Same id rule as register(ConversationModel), applied to message models.
     */
    public void register(MessageModel vm) {
        register(vm.getConversationId(), vm);
    }

    public void unregister(MessageModel vm) {
        unregister(vm.getConversationId(), vm);
    }

    /**
     * A null or empty list is ignored. Otherwise the whole list goes to the global DB member
     * observer, if one is set.
     */
    public void onInsertOrUpdate(final List<Member> member) {
        if (member != null && !member.isEmpty()) {
            handleSecUidObserver(new IProxy<IDBMemberObserver>() {
                @Override
                public void invoke(IDBMemberObserver observer) {
                    observer.onInsertOrUpdate(member);
                }
            });
        }
    }

}
