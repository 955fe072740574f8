/*
 * A singleton facade that turns IM SDK calls (sending, recalling and deleting messages,
 * conversation and member changes, pulls, marks and acks) into handler objects, most of them
 * created fresh per call and started at once. It owns a WeakHandler bound to the main looper and
 * gives it to IMRequestQueueManager when built; messages carrying a RequestItem come back through
 * handleMsg and go to the handler stored on that item. fitHandler chooses that handler for push
 * commands, asking a static, process-wide intercept list after the built-in cases. Message pulls
 * are gated by LinkModeManager: mode 0 uses getMsgByUser, mode 1 uses recent plus cmd pulls, and a
 * migration in progress blocks them. The online flag is plain state; going offline also clears
 * everything pending on the handler.
 */
package com.bytedance.im.core.internal.link.handler;

import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IPageRequestListener;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.IMRequestQueueManager;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.internal.utils.LinkModeManager;
import com.bytedance.im.core.internal.utils.WeakHandler;
import com.bytedance.im.core.model.BatchUnmarkMessageModel;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.CreateConversationBean;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.MarkMessageListModel;
import com.bytedance.im.core.model.MarkMessageModel;
import com.bytedance.im.core.model.MarkMsgGetUnreadCountModel;
import com.bytedance.im.core.model.MarkMsgUnreadCountReportModel;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.MessageReadStatusModel;
import com.bytedance.im.core.model.ModifyMsgPropertyMsg;
import com.bytedance.im.core.model.SilentMemberInfo;
import com.bytedance.im.core.model.UserAction;
import com.bytedance.im.core.model.UserAction2;
import com.bytedance.im.core.proto.ActionType;
import com.bytedance.im.core.proto.BatchUpdateConversationParticipantResponseBody;
import com.bytedance.im.core.proto.GroupRole;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MsgReportType;
import com.bytedance.im.core.proto.ParticipantMinIndex;
import com.bytedance.im.core.proto.ParticipantReadIndex;
import com.bytedance.im.core.proto.Response;
import com.bytedance.im.core.proto.SortType;
import com.bytedance.im.core.stranger.handler.StrangerMarkReadHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * IM SDK中消息处理中心
 */
public final class IMHandlerCenter implements WeakHandler.IHandler {

    /**
     * Static, so every registered intercept is shared by all callers of fitHandler. Order of
     * addition is the order in which fitHandler asks them, and add does not check for duplicates;
     * ArrayList.remove(Object) drops only the first equal entry, so an intercept added twice must
     * be removed twice.
     */
    private static List<FitHandlerIntercept> interceptList = new ArrayList<>();

    private static final String TAG = "IMHandlerCenter ";

    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * constructor passes it to the queue manager. Because it is bound to the main looper with this
     * class as its callback, handleMsg runs on the main thread.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);

    /**
     * volatile is what makes the double-checked locking in inst() publish a fully constructed
     * instance to other threads.
     */
    private static volatile IMHandlerCenter sInstance;

    private IMHandlerCenter() {
        // Runs once, the first time inst() is called, so the request queue manager is not given
        // this handler until something first asks for the center.
        IMRequestQueueManager.inst().init(mHandler);
    }

    /**
     * Defaults to false until notifyOnline is called; only notifyOnline and notifyOffline write
     * it, and isWsOnline just reads it.
     */
    private boolean mIsWsOnline;

    public boolean isWsOnline() {
        return mIsWsOnline;
    }

    public void notifyOnline() {
        // Only flips the flag; unlike notifyOffline it posts and clears nothing.
        this.mIsWsOnline = true;
    }

    public void markAllConversationRead() {
        new MarkAllConversationReadHandler().markAll();
    }

    public void notifyOffline() {
        this.mIsWsOnline = false;
        // A null token is the Handler convention for clearing every pending callback and message,
        // not only those tagged with a token. This drops runnables queued by postRunnable and
        // queued RequestItem messages, so they never reach handleMsg after going offline.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 发送离线状态
     */
    public void sendOffline() {
        new SendOfflineHandler().send();
    }

    /**
     * 发送在线状态
     */
    public void sendOnline() {
        new SendOnlineHandler().send();
    }

    /**
     * 触发重发消息属性修改
     */
    public void triggerResendMsgProperty() {
        new ModifyMsgPropertyHander().triggerResend();
    }

    /**
     * 获取单例
     *
     * @return inst
     */
    public static IMHandlerCenter inst() {
        // First check without the lock keeps calls after initialization cheap.
        if (sInstance == null) {
            synchronized (IMHandlerCenter.class) {
                // Second check under the lock stops two threads that both saw null from each
                // building an instance and each calling the queue manager's init.
                if (sInstance == null) {
                    sInstance = new IMHandlerCenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 添加额外拦截
     *
     * @param intercept
     */
    public static void addFitHandlerIntercept(FitHandlerIntercept intercept) {
        // Takes effect for every later fitHandler call. Nothing here rejects null; a null entry
        // would be hit when fitHandler iterates.
        interceptList.add(intercept);
    }

    /**
     * 移除额外拦截
     *
     * @param intercept
     */
    public static void removeFitHandlerIntercept(FitHandlerIntercept intercept) {
        interceptList.remove(intercept);
    }

    /**
     * 删除会话
     *
     * @param conversationId
     */
    public void deleteConversation(String conversationId) {
        // Delegates with isLocal false and no listener, so the outcome is never reported to the
        // caller.
        deleteConversation(conversationId, false, null);
    }

    /**
     * 删除消息
     *
     * @param msg
     */
    public void deleteMsg(Message msg) {
        // Passes isForce false and no listener; a null message or empty conversation id then
        // returns quietly, because the error is only reported when a listener exists.
        deleteMsg(msg, false, null);
    }


    public void postRunnable(Runnable runnable) {
        // The runnable runs later on the main thread, and is dropped if notifyOffline runs before
        // it.
        mHandler.post(runnable);
    }

    /**
     * 处理单条消息的ack
     *
     * @param response
     */
    public void clientAckHandler(Response response) {
        new ClientAckHandler().wsClientAck(response);
    }

    /**
     * 获取会话信息
     *
     * @param conversationId
     */
    public void getConversationInfo(String conversationId) {
        new GetConversationInfoHandler().get(conversationId);
    }

    public void initIM(int inboxType) {
        // Each call builds a new IMInitHandler for the given inbox type; retryInitIM differs only
        // by passing true to init.
        new IMInitHandler(inboxType).init();
    }

    /**
     * 加载历史消息记录
     *
     * @param conversationId
     */
    public void loadHistoryMessage(String conversationId) {
        new LoadHistoryHandler().pull(conversationId);
    }

    /**
     * 加载最新消息记录
     *
     * @param conversationId
     */
    public void loadNewerMessage(String conversationId) {
        new LoadNewerHandler().pull(conversationId);
    }

    public void markConversationRead(final String conversationId) {
        // The conversation is looked up first only to learn whether it is a stranger conversation;
        // the mark request is sent from the lookup callback, not from this method.
        ConversationListModel.inst().getConversation(conversationId, new IRequestListener<Conversation>() {

            @Override
            public void onSuccess(Conversation conversation) {
                // A lookup that succeeds with a null conversation counts as not a stranger, so it
                // takes the regular MarkConversationReadHandler path.
                final boolean isStranger = conversation != null && conversation.isStranger();
                if (isStranger) {
                    new StrangerMarkReadHandler().mark(conversationId);
                } else {
                    new MarkConversationReadHandler().mark(conversationId);
                }
            }

            // A failed lookup ends the request here: nothing is marked and no error reaches the
            // caller.
            @Override
            public void onFailure(IMError e) {

            }
        });
    }

    public void recallMsg(Message msg) {
        new RecallMsgHandler().recall(msg);
    }

    /**
     * 重试初始化IM
     */
    public void retryInitIM(int inboxType) {
        new IMInitHandler(inboxType).init(true);
    }

    public void sendMessage(Message msg) {
        new SendMsgHandler().send(msg);
    }

    @Override
    public void handleMsg(android.os.Message msg) {
        // 处理Handler收到的消息
        if (msg.obj instanceof RequestItem) {
            RequestItem item = (RequestItem) msg.obj;
            if (item.getHandler() != null) {
                // 走内部分发
                item.getHandler().handleMsg(item);
            }
        }
    }

    /**
     * 加载成员
     *
     * @param conversationId
     */
    public void loadMember(String conversationId) {
        // Passes a null callback, so the load runs but no result reaches the caller.
        new LoadMemberHandler().load(conversationId, null);
    }

    public void getConversationInfoList(int inboxType, Map<String, MessageBody> extras) {
        // Static entry point, unlike most methods here which create a handler instance per call.
        GetConversationInfoListHandler.get(inboxType, extras);
    }

    public void checkMessageByUser(int[] inbox_types, IRequestListener<int[]> listener) {
        new CheckMsgByUserHandler(listener).check(inbox_types);
    }

    public void createConversation(CreateConversationBean bean, IRequestListener<Conversation> listener) {
        new CreateConversationHandler(listener).createConversation(bean);
    }

    /**
     * 删除会话
     *
     * @param conversationId
     * @param listener
     */
    public void deleteConversation(String conversationId, IRequestListener<String> listener) {
        deleteConversation(conversationId, false, listener);
    }

    public void getConversationMinIndex(String conversationId, IRequestListener<List<ParticipantMinIndex>> listener) {
        new GetConversationParticipantsMinIndexHandler(listener).get(conversationId);
    }

    public void getConversationReadIndex(String conversationId, IRequestListener<List<ParticipantReadIndex>> listener) {
        new GetConversationParticipantsReadIndexHandler(listener).get(conversationId);
    }

    public long leaveConversation(String conversationId, IRequestListener<String> listener) {
        // Listener overloads hand the listener to the handler's constructor and pass a null
        // RequestCallback; the RequestCallback overloads do the reverse. Both return whatever long
        // the handler's method returns.
        return new LeaveConversationHandler(listener).leave(conversationId, null);
    }

    /**
     * 加载成员
     *
     * @param conversationId
     */
    public long loadMember(String conversationId, RequestCallback callback) {
        // Same load as the other overloads, but the result goes to the RequestCallback and the
        // handler's long return value is passed back.
        return new LoadMemberHandler().load(conversationId, callback);
    }

    public void modifyMsgProperty(ModifyMsgPropertyMsg msg, IRequestListener<ModifyMsgPropertyMsg> listener) {
        new ModifyMsgPropertyHander(listener).send(msg);
    }

    public void reportUnreadCount(int inbox_type, long read_index) {
        new UnreadCountReportHandler().report(inbox_type, read_index);
    }

    public void sendActionMessage(Message message, IRequestListener<Message> listener) {
        new SendActionMsgHandler(listener).send(message);
    }

    public void sendUserAction(UserAction action, IRequestListener<Boolean> listener) {
        new SendActionHandler(listener).send(action);
    }

    public void sendUserAction2(UserAction2 action, IRequestListener<Boolean> listener) {
        new SendUserActionHandler(listener).send(action);
    }

    public void getCmdMessage(int inboxType, int cmd) {
        // 仅在linkMode为1时进行拉取
        if (!checkLinkMode("pullCmdMessage", 1, inboxType, cmd)) return;
        new GetCmdMsgByUserHandler(inboxType).pull(cmd);
    }

    /**
     * 通过getMsgByUser接口拉取消息
     *
     * @param cmd 拉取原因
     */
    public void getMessageByUser(int inboxType, int cmd) {
        // 仅在linkMode为0时进行拉取
        if (!checkLinkMode("getMessageByUser", 0, inboxType, cmd)) return;
        new GetMsgByUserHandler(inboxType).pull(cmd);
    }

    public void getRecentMessage(int inboxType, int cmd) {
        // 仅在linkMode为1时进行拉取
        if (!checkLinkMode("pullRecentMessage", 1, inboxType, cmd)) return;
        new GetRecentMsgHandler(inboxType).pull(cmd);
    }

    public void markConversationRead(final String conversationId, final long readIndex) {
        // Same as the one-argument markConversationRead, except that readIndex reaches
        // MarkConversationReadHandler; the stranger branch ignores readIndex.
        ConversationListModel.inst().getConversation(conversationId, new IRequestListener<Conversation>() {

            @Override
            public void onSuccess(Conversation conversation) {
                final boolean isStranger = conversation != null && conversation.isStranger();
                if (isStranger) {
                    new StrangerMarkReadHandler().mark(conversationId);
                } else {
                    new MarkConversationReadHandler().mark(conversationId, readIndex);
                }
            }

            @Override
            public void onFailure(IMError e) {

            }
        });
    }

    public void recallMsg(Message msg, IRequestListener<Message> listener) {
        new RecallMsgHandler(listener).recall(msg);
    }

    public void sendMessage(Message msg, IRequestListener<Message> listener) {
        new SendMsgHandler(listener).send(msg);
    }

    public void getConversationInfo(String conversationId, IRequestListener<Conversation> listener) {
        new GetConversationInfoHandler(listener).get(conversationId);
    }

    // 根据当前linkMode选择拉取方式
    public void getMessageByLinkMode(int inboxType, int cmd) {
        // A migration blocks every pull here, even cmd 9, which checkLinkMode would otherwise let
        // through. Example: migrating with cmd 9 returns at this line, while calling
        // getMessageByUser(inboxType, 9) directly would still pull.
        if (LinkModeManager.get().isMigrating()) {
            IMLog.e("IMHandlerCenter getMessageByLinkMode migrating now");
            return;
        }

        // Read after the migration check; mode 0 pulls by user, mode 1 pulls recent and cmd
        // messages, and any other value is only logged.
        int curLinkMode = LinkModeManager.get().getLinkMode();
        if (curLinkMode == 0) {
            getMessageByUser(inboxType, cmd);
        } else if (curLinkMode == 1) {
            getRecentAndCmdMessage(inboxType, cmd);
        } else {
            IMLog.e("IMHandlerCenter getMessageByLinkMode invalid mode:" + curLinkMode);
        }
    }

    /**
     * 仅在linkMode为1时进行拉取
     */
    public void getRecentAndCmdMessage(final int inboxType, final int cmd) {
        // The guard is checked once on entry; the cmd pull started later in the serial branch does
        // not check the mode again.
        if (!checkLinkMode("pullRecentAndCmdMessage", 1, inboxType, cmd)) return;

        // The option is read on every call, so switching it affects the next pull without
        // restarting anything.
        if (IMClient.inst().getOptions().pullRecentAndCmdParallel) {
            // 并行拉取
            new GetRecentMsgHandler(inboxType).pull(cmd);
            new GetCmdMsgByUserHandler(inboxType).pull(cmd);
        } else {
            // 串行拉取，recent消息拉取成功后再拉cmd消息
            new GetRecentMsgHandler(inboxType, new IRequestListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // Runs only after the recent pull reports success, so cmd messages are never
                    // fetched before recent ones in serial mode.
                    new GetCmdMsgByUserHandler(inboxType).pull(cmd);
                }

                // If the recent pull fails, the cmd pull is skipped for this round and nothing is
                // logged here.
                @Override
                public void onFailure(IMError error) {
                }
            }).pull(cmd);
        }
    }

    public long leaveConversation(String conversationId, RequestCallback callback) {
        // No listener here; the outcome goes to the RequestCallback and the handler's long return
        // value is passed back.
        return new LeaveConversationHandler().leave(conversationId, callback);
    }

    /**
     * 加载成员
     *
     * @param conversationId
     */
    public void loadMember(String conversationId, IRequestListener<List<Member>> listener) {
        // The listener receives the loaded members; the callback slot is null.
        new LoadMemberHandler(listener).load(conversationId, null);
    }

    /**
     * Resolves the handler for a push command. The four built-in notify commands are matched
     * first, then every registered intercept is asked in the order it was added. The first
     * intercept that returns a non-null handler overrides any built-in choice and stops the
     * search. Returns null when neither a built-in case nor an intercept claims the command, so
     * callers must treat null as "not handled".
     */
    public static RequestItem fitHandler(IMCMD cmd, RequestItem item) {
        // Set to true whenever a handler is assigned, by a built-in case or an intercept; it alone
        // decides whether the item or null is returned.
        boolean canHandle = false;
        if (cmd == IMCMD.NEW_MSG_NOTIFY) {
            item.setHandler(new NewMsgNotifyHandler());
            canHandle = true;
        } else if (cmd == IMCMD.STRANGER_NEW_MSG_NOTIFY) {
            item.setHandler(new StrangerNewMsgNotifyHandler());
            canHandle = true;
        } else if (cmd == IMCMD.NEW_P2P_MSG_NOTIFY) {
            item.setHandler(new NewP2PMsgNotifyHandler());
            canHandle = true;
        } else if (cmd == IMCMD.MARK_READ_NOTIFY) {
            item.setHandler(new MarkReadNotifyHandler());
            canHandle = true;
        }
        // 增加额外的拦截器
        if (interceptList != null && !interceptList.isEmpty()) {
            for (FitHandlerIntercept fitHandlerIntercept : interceptList) {
                // The intercept gets the same item and can inspect it before answering; returning
                // null passes the command on to the next intercept.
                IMBaseHandler baseHandler = fitHandlerIntercept.fitHandler(cmd, item);
                if (baseHandler != null) {
                    item.setHandler(baseHandler);
                    canHandle = true;
                    break;
                }
            }
        }
        // When nothing matched, this method never called setHandler, so the item's own handler is
        // untouched and the caller gets null.
        if (!canHandle) {
            return null;
        }
        return item;
    }

    /**
     * 删除会话
     *
     * @param conversationId
     * @param listener
     */
    public void deleteConversation(String conversationId, boolean isLocal, IRequestListener<String> listener) {
        // Static entry point; isLocal is forwarded unchanged to DeleteConversationHandler.
        DeleteConversationHandler.delete(conversationId, isLocal, listener);
    }

    public void batchGetConversationReadIndex(List<Message> inputMessages, String inputParticipantIds, IRequestListener<List<MessageReadStatusModel>> listener) {
        // Uses a shared helper instance rather than a new handler per call.
        BatchGetMultiConversationParticipantsReadIndexHelper.inst().batchGetMessageReadStatusModel(inputMessages, inputParticipantIds, listener);
    }

    public void getConversationInfoList(int inboxType, Map<String, MessageBody> extras, boolean isImmediately) {
        GetConversationInfoListHandler.get(inboxType, extras, isImmediately);
    }

    public long addMember(String conversationId, List<Long> members, RequestCallback callback) {
        // The ext map is null in this overload; the listener overloads further down accept one.
        return new AddMemberHandler().add(conversationId, members, null, callback);
    }

    public void changeFavorite(String conversationId, boolean favorite, IRequestListener<Conversation> listener) {
        // Listener overloads like this one hand the listener to the handler's constructor;
        // changeFavorite has no RequestCallback overload.
        new SetConversationSettingHandler(listener).changeFavorite(conversationId, favorite);
    }

    public long changeMute(String conversationId, boolean mute, RequestCallback callback) {
        // RequestCallback overloads build the handler without a listener, pass the callback
        // through and return the handler's long value.
        return new SetConversationSettingHandler().changeMute(conversationId, mute, callback);
    }

    public long changeStickTop(String conversationId, boolean stick_top, RequestCallback callback) {
        return new SetConversationSettingHandler().changeStickTop(conversationId, stick_top, callback);
    }

    public long createGroupConversation(int inboxType, List<Long> members, RequestCallback callback) {
        // Same split as elsewhere: callback passed in, no listener, handler's long returned.
        return new CreateConversationHandler().createGroupConversation(inboxType, members, callback);
    }

    public long createSingleConversation(int inboxType, long memberUid, RequestCallback callback) {
        return new CreateConversationHandler().createSingleConversation(inboxType, memberUid, callback);
    }

    public void dissolveConversation(String conversationId, boolean isForce, IRequestListener<String> listener) {
        // isForce is forwarded unchanged to DissolveConversationHandler.
        new DissolveConversationHandler(listener).dissolve(conversationId, isForce);
    }

    public void getFavoriteConversationInfoList(int inboxType, long updateVersion, IPageRequestListener<List<Conversation>> listener) {
        // updateVersion is passed straight through and results come back through a page listener.
        new GetFavoriteConversationInfoListHandler(listener).getFavorite(inboxType, updateVersion);
    }

    /**
     * 通过serverId查询本地或服务端的消息
     *
     * @param serverId       服务端id
     * @param conversation
     * @param listener
     */
    public void getMsgByServerID(long serverId, Conversation conversation, IRequestListener<Message> listener) {
        // Forwards the server id together with the conversation object it belongs to.
        new GetMessageByIdHandler(listener).get(serverId, conversation);
    }

    public void getTopConversationInfoList(int inboxType, long updateVersion, IPageRequestListener<List<Conversation>> listener) {
        // Same shape as getFavoriteConversationInfoList, using the top-conversation handler.
        new GetTopConversationInfoListHandler(listener).getTop(inboxType, updateVersion);
    }

    public long removeMember(String conversationId, List<Long> members, RequestCallback callback) {
        // ext is null here; the listener overload of removeMember accepts an ext map.
        return new RemoveMemberHandler().remove(conversationId, members, null, callback);
    }

    /**
     * 更新描述
     *
     * @param conversationId
     * @param desc
     * @param callback
     */
    public long updateDesc(String conversationId, String desc, RequestCallback callback) {
        // RequestCallback form: no listener, no ext, handler's long returned.
        return new SetConversationCoreHandler().updateDesc(conversationId, desc, callback);
    }

    public long updateIcon(String conversationId, String url, RequestCallback callback) {
        return new SetConversationCoreHandler().updateIcon(conversationId, url, callback);
    }

    public long updateName(String conversationId, String name, IRequestListener<Conversation> listener) {
        // Unlike the other listener overloads of updateName's siblings, this one still returns the
        // handler's long value, with a null callback.
        return new SetConversationCoreHandler(listener).updateName(conversationId, name, null);
    }

    public long updateNotice(String conversationId, String notice, RequestCallback callback) {
        return new SetConversationCoreHandler().updateNotice(conversationId, notice, callback);
    }

    /**
     * 更新会话box下的扩展字段
     *
     * @param conversationId
     * @param map
     */
    public void upsertBoxSettingExt(String conversationId, Map<String, String> map, IRequestListener<Conversation> listener) {
        // Only a listener overload exists for the box setting ext; the trailing null is the
        // callback slot.
        new UpsertConversationBoxSettingExtHandler(listener).upsertSettingExt(conversationId, map, null);
    }

    public long upsertCoreExt(String conversationId, Map<String, String> coreExt, RequestCallback callback) {
        // Callback form of upsertCoreExt; the listener form is further down.
        return new UpsertConversationCoreExtHandler().upsertCoreExt(conversationId, coreExt, callback);
    }

    public long upsertSettingExt(String conversationId, Map<String, String> settingExt, RequestCallback callback) {
        return new UpsertConversationSettingExtHandler().upsertSettingExt(conversationId, settingExt, callback);
    }

    public void changeMute(String conversationId, boolean mute, IRequestListener<Conversation> listener) {
        // Listener form of changeMute: the listener goes to the constructor and the callback slot
        // is null, so the returned long is discarded.
        new SetConversationSettingHandler(listener).changeMute(conversationId, mute, null);
    }

    public void changeStickTop(String conversationId, boolean stick_top, IRequestListener<Conversation> listener) {
        new SetConversationSettingHandler(listener).changeStickTop(conversationId, stick_top, null);
    }

    public void clientAckListHandler(List<Message> messages, int inboxType, MsgReportType msgReportType) {
        // A null list sends nothing; an empty list is still passed on.
        if (messages != null) {
            // With no response at hand, zero, 0L and an empty string are passed where the
            // RequestItem overload gives clientBatchAckByUser the response's cmd, start time stamp
            // and log id.
            new ClientBatchAckHandler().clientBatchAckByLoadDB(messages, 0, 0L, "", inboxType, msgReportType);
        }
    }

    public void createGroupConversation(int inboxType, List<Long> members, IRequestListener<Conversation> listener) {
        new CreateConversationHandler(listener).createGroupConversation(inboxType, members, null);
    }

    public void createSingleConversation(int inboxType, long memberUid, IRequestListener<Conversation> listener) {
        // Listener form; the memberUid and inboxType are forwarded unchanged and the callback slot
        // is null.
        new CreateConversationHandler(listener).createSingleConversation(inboxType, memberUid, null);
    }

    public long leaveConversation(String conversationId, IRequestListener<String> listener, boolean isForce) {
        // Passes isForce through; the two-argument listener overload leaves it to
        // LeaveConversationHandler's own default.
        return new LeaveConversationHandler(listener).leave(conversationId, null, isForce);
    }

    /**
     * 更新描述
     *
     * @param conversationId
     * @param desc
     * @param listener
     */
    public void updateDesc(String conversationId, String desc, IRequestListener<Conversation> listener) {
        // Listener form of updateDesc without an ext map; an overload with ext follows later.
        new SetConversationCoreHandler(listener).updateDesc(conversationId, desc, null);
    }

    public void updateIcon(String conversationId, String url, IRequestListener<Conversation> listener) {
        new SetConversationCoreHandler(listener).updateIcon(conversationId, url, null);
    }

    public long updateName(String conversationId, String name, RequestCallback callback) {
        // Callback form of updateName; unlike the listener form it takes no ext.
        return new SetConversationCoreHandler().updateName(conversationId, name, callback);
    }

    public void updateNotice(String conversationId, String notice, IRequestListener<Conversation> listener) {
        new SetConversationCoreHandler(listener).updateNotice(conversationId, notice, null);
    }

    /**
     * 更新会话core下的扩展字段
     *
     * @param conversationId
     * @param map
     */
    public void upsertCoreExt(String conversationId, Map<String, String> map, IRequestListener<Conversation> listener) {
        // Listener form of upsertCoreExt; the trailing null is the callback slot.
        new UpsertConversationCoreExtHandler(listener).upsertCoreExt(conversationId, map, null);
    }

    /**
     * 更新会话setting下的扩展字段
     *
     * @param conversationId
     * @param map
     */
    public void upsertSettingExt(String conversationId, Map<String, String> map, IRequestListener<Conversation> listener) {
        new UpsertConversationSettingExtHandler(listener).upsertSettingExt(conversationId, map, null);
    }

    public void clientAckListHandler(RequestItem item, List<Message> messages, MsgReportType msgReportType) {
        // item.getResponse() is dereferenced whenever messages is non-null, so callers must pass
        // an item that already holds a response.
        if (messages != null) {
            new ClientBatchAckHandler().clientBatchAckByUser(messages, item.getResponse().cmd,
                    item.getResponse().start_time_stamp != null ? item.getResponse().start_time_stamp : 0,
                    item.getResponse().log_id, item.getResponse().inbox_type, msgReportType);
        }
    }

    /**
     * A null message or an empty conversation id fails fast with error -1015, and only when a
     * listener is given. Otherwise the stranger flag is resolved before deleting. If the
     * conversation lookup fails, the error is passed to the listener when one is given.
     */
    public void deleteMsg(final Message msg, final boolean isForce, final IRequestListener<Message> listener) {
        if (msg == null || TextUtils.isEmpty(msg.getConversationId())) {
            if (listener != null) {
                listener.onFailure(IMError.from(RequestItem.buildError(-1015)));
            }
            return;
        }
        // Like markConversationRead, the delete itself starts inside the lookup callback, after
        // the stranger flag is known.
        ConversationListModel.inst().getConversation(msg.getConversationId(), new IRequestListener<Conversation>() {

            @Override
            public void onSuccess(Conversation conversation) {
                // A null conversation from a successful lookup is treated as not a stranger.
                final boolean isStranger = conversation != null && conversation.isStranger();
                // The listener is handed to DeleteMsgHandler, so success and later failures are
                // reported from there.
                new DeleteMsgHandler(isStranger, listener).delete(msg, isForce);
            }

            @Override
            public void onFailure(IMError e) {
                if (listener != null) {
                    listener.onFailure(e);
                }
            }
        });
    }

    public long leaveConversation(String conversationId, RequestCallback callback, boolean isForce) {
        // Callback form with isForce; returns the handler's long value.
        return new LeaveConversationHandler().leave(conversationId, callback, isForce);
    }

    public long changeMemberAlias(final String conversationId, final long uid, String alias, RequestCallback callback) {
        // Callback form of changeMemberAlias: ext is null and the handler's long value is
        // returned.
        return new UpdateMemberHandler().changeAlias(conversationId, uid, alias, null, callback);
    }

    public void getConversationTicket(int inboxType, long ticketType, long ticket, IRequestListener<String> listener) {
        // The ticket type and ticket are forwarded unchanged; the result arrives as a String
        // through the listener.
        new GetConversationTicketHandler(listener).getTicket(inboxType, ticketType, ticket);
    }

    public void getGroupConversationInfoList(int inboxType, int bizType, long updateVersion, IPageRequestListener<List<Conversation>> listener) {
        // In this overload bizType goes to the constructor and inboxType to the call.
        new GetGroupConversationListHandler(listener, bizType).getGroupConversationList(inboxType, updateVersion);
    }

    public void getJoinedGroupList(int inboxType, long updateVersion, SortType sortType, IPageRequestListener<List<Conversation>> listener) {
        // Here the inbox type goes to the constructor instead, and the call gets only
        // updateVersion and sortType.
        new GetGroupConversationListHandler(listener, inboxType).getJoinedGroupList(updateVersion, sortType);
    }

    public void getOwnedGroupList(int inboxType, long updateVersion, SortType sortType, IPageRequestListener<List<Conversation>> listener) {
        // Same shape as getJoinedGroupList, using the owned-group request.
        new GetGroupConversationListHandler(listener, inboxType).getOwnedGroupList(updateVersion, sortType);
    }

    /**
     * 单个会话静音设置
     *
     * @param conversationId 会话id
     * @param mute           是否静音
     * @param propagation    是否扩散
     * @param listener
     */
    public void setConversationSilent(String conversationId, boolean mute, boolean propagation, IRequestListener<String> listener) {
        // The handler's method takes the arguments in a different order: mute, then propagation,
        // then the conversation id.
        new SilentConversationHandler(listener).setConversationSilent(mute, propagation, conversationId);
    }

    public long setMemberRole(final String conversationId, final long uid, int role, RequestCallback callback) {
        // Callback form of setMemberRole; role is forwarded unchanged and ext is null.
        return new UpdateMemberHandler().changeRole(conversationId, uid, role, null, callback);
    }

    /**
     * 移除群成员
     *
     * @param conversationId 会话id
     * @param uids           移除的成员
     * @param ext
     * @param listener
     */
    public void removeMember(String conversationId, List<Long> uids, Map<String, String> ext, IRequestListener<List<Member>> listener) {
        // Listener form; ext is forwarded and the callback slot is null.
        new RemoveMemberHandler(listener).remove(conversationId, uids, ext, null);
    }

    public void createSingleConversation(int inboxType, long memberUid, Map<String, String> ext, IRequestListener<Conversation> listener) {
        // Adds an ext map to the listener form of createSingleConversation.
        new CreateConversationHandler(listener).createSingleConversation(inboxType, memberUid, ext, null);
    }

    /**
     * 更新描述
     *
     * @param conversationId
     * @param desc
     * @param ext
     * @param listener
     */
    public void updateDesc(String conversationId, String desc, Map<String, String> ext, IRequestListener<Conversation> listener) {
        // Overload with ext; the trailing null is the callback slot.
        new SetConversationCoreHandler(listener).updateDesc(conversationId, desc, ext, null);
    }

    public void updateIcon(String conversationId, String url, Map<String, String> ext, IRequestListener<Conversation> listener) {
        new SetConversationCoreHandler(listener).updateIcon(conversationId, url, ext, null);
    }

    public long updateName(String conversationId, String name, Map<String, String> ext, IRequestListener<Conversation> listener) {
        // Returns the handler's long value even though results go to the listener.
        return new SetConversationCoreHandler(listener).updateName(conversationId, name, ext, null);
    }

    public void updateNotice(String conversationId, String notice, Map<String, String> ext, IRequestListener<Conversation> listener) {
        new SetConversationCoreHandler(listener).updateNotice(conversationId, notice, ext, null);
    }

    private boolean checkLinkMode(String msg, int linkMode, int inboxType, int cmd) {
        // Both values are read at call time; the migration flag and mode are not cached between
        // calls.
        final boolean isMigrating = LinkModeManager.get().isMigrating();
        final int curLinkMode = LinkModeManager.get().getLinkMode();
        // reason为9时不校验linkMode
        if (cmd != 9 && (isMigrating || linkMode != curLinkMode)) {
            IMLog.e(TAG + msg + " illegal state, inbox:" + inboxType + ", reason:" + cmd + ", isMigrating:" + isMigrating + ", linkMode:" + curLinkMode);
            return false;
        }
        return true;
    }

    public void addMember(String conversationId, List<Long> uids, Map<String, String> ext, IRequestListener<List<Member>> listener) {
        // Listener form with ext; the trailing null is the callback slot.
        new AddMemberHandler(listener).add(conversationId, uids, ext, null);
    }

    /**
     * 批量更新会话成员角色
     *
     * @param conversationId
     * @param uid
     * @param role
     * @param bodyExts
     * @param listener
     */
    public void batchChangeMemberRole(String conversationId, List<Long> uid, int role, Map<String, String> bodyExts, IRequestListener<BatchUpdateConversationParticipantResponseBody> listener) {
        // The whole uid list goes in one request, with one role for all of them.
        new BatchUpdateMemberHandler(listener).changeRole(conversationId, uid, role, bodyExts);
    }

    /**
     * 群内指定成员禁言开关
     *
     * @param silent         是否禁言
     * @param conversationId 会话id
     * @param memberInfo     群成员协议
     * @param listener
     */
    public void setMemberSilent(boolean silent, String conversationId, List<SilentMemberInfo> memberInfo, Map<String, String> ext, IRequestListener<List<Long>> listener) {
        // The silent flag applies to every entry in memberInfo.
        new SilentMemberHandler(listener).setMemberSilent(silent, conversationId, memberInfo, ext);
    }

    public void changeMemberAlias(final String conversationId, final long uid, String alias, Map<String, String> ext, IRequestListener<Member> listener) {
        // Listener form of changeMemberAlias; the callback slot is null.
        new UpdateMemberHandler(listener).changeAlias(conversationId, uid, alias, ext, null);
    }

    /**
     * 获取会话信息
     *
     * @param inboxType
     * @param conversationId
     * @param id
     * @param lastMessageIndex
     */
    public void getConversationInfo(int inboxType, String conversationId, long id, int lastMessageIndex, IRequestListener<Conversation> listener) {
        // The current time in milliseconds is taken here and passed along with the other
        // arguments.
        new GetConversationInfoHandler(listener).get(inboxType, conversationId, id, lastMessageIndex, System.currentTimeMillis(), true);
    }

    /**
     * 获取会话信息，不保存到数据库
     *
     * @param inboxType
     * @param conversationId
     * @param id
     * @param lastMessageIndex
     */
    public void getConversationInfoNoSave(int inboxType, String conversationId, long id, int lastMessageIndex, IRequestListener<Conversation> listener) {
        // Same inputs as getConversationInfo with the same timestamp, plus a 0 argument, sent to
        // the handler class named for not saving.
        new GetConversationInfoNoSavaDbHandler(listener).get(inboxType, conversationId, id, lastMessageIndex, System.currentTimeMillis(), 0, true);
    }

    public void setMemberRole(String conversationId, long uid, int role, Map<String, String> ext, IRequestListener<Member> listener) {
        // Listener form of setMemberRole with ext; the callback slot is null.
        new UpdateMemberHandler(listener).changeRole(conversationId, uid, role, ext, null);
    }

    /**
     * 添加群成员
     *
     * @param conversationId
     * @param inviterUid
     * @param member
     * @param ext
     * @param listener
     */
    public void addMember(String conversationId, long inviterUid, List<Long> member, Map<String, String> ext, IRequestListener<List<Member>> listener) {
        // Uses the add overload that takes the inviter uid and has no callback argument.
        new AddMemberHandler(listener).add(conversationId, inviterUid, member, ext);
    }

    /**
     * 创建群会话
     *
     * @param member
     * @param listener
     */
    public void createGroupConversation(int inboxType, List<Long> member, String name, Map<String, String> bodyExt, IRequestListener<Conversation> listener) {
        // Name and body ext go with the member list; the callback slot is null.
        new CreateConversationHandler(listener).createGroupConversation(inboxType, member, name, bodyExt, null);
    }

    public void markMsgGetUnreadCount(String conversationIdsStr, long uid, int inbox_type, boolean isMuteread, List<Long> conversationShortIdList, IRequestListener<MarkMsgGetUnreadCountModel> listener) {
        // Arguments are forwarded in the order received; results come back as one model through
        // the listener.
        new MarkMsgGetUnreadCountHandler(listener).markMsgGetUnreadCount(conversationIdsStr, uid, inbox_type, isMuteread, conversationShortIdList);
    }

    public void markMsgUnreadCountReport(String conversationId, long uid, int inbox_type, long minIndex, Map<Long, Long> readIndexMap, IRequestListener<MarkMsgUnreadCountReportModel> listener) {
        // readIndexMap is passed through unchanged along with minIndex.
        new MarkMsgUnreadCountReportHandler(listener).markMsgUnreadCountReport(conversationId, uid, inbox_type, minIndex, readIndexMap);
    }

    /**
     * 添加群成员
     *
     * @param inviterUid 操作人
     * @param memberList 添加的成员
     * @param inbox_type 收取类型
     * @param addSource  添加来源
     */
    public void addMember(String conversationId, long inviterUid, List<Long> memberList, int inbox_type, int addSource, Map<String, String> ext, IRequestListener<List<Member>> listener) {
        // The inbox type and add source are forwarded in addition to the inviter and member list.
        new AddMemberHandler(listener).add(conversationId, inviterUid, memberList, inbox_type, addSource, ext);
    }

    /**
     * 批量取消会话消息标记
     *
     * @param uid         uid
     * @param inbox_type  inbox_type
     * @param markIdList  markIdList
     * @param markType    markType
     * @param operateTime operateTime
     */
    public void batchUnmarkMessage(String conversationIdsStr, long uid, int inbox_type, List<Long> markIdList, ActionType markType, long operateTime, IRequestListener<BatchUnmarkMessageModel> listener) {
        // Arguments are forwarded in the order received; the result model arrives through the
        // listener.
        new BatchUnmarkMessageHandler(listener).batchUnmarkMessage(conversationIdsStr, uid, inbox_type, markIdList, markType, operateTime);
    }

    /**
     * 获取群会话列表
     *
     * @param inboxType       收件箱类型
     * @param version         更新的cursor
     * @param listOrder       列表顺序
     * @param ownerConsistent
     * @param listScene
     * @param searchContent
     */
    public void getGroupConversationInfoList(int inboxType, long version, SortType listOrder, GroupRole ownerConsistent, GroupRole listScene, Boolean searchContent, IPageRequestListener<List<Conversation>> listener) {
        // The inbox type goes to the constructor and the paging and filter values to getGroupList.
        new GetGroupConversationListHandler(listener, inboxType).getGroupList(version, listOrder, ownerConsistent, listScene, searchContent);
    }

    /**
     * 拉取会话下的标记消息
     *
     * @param uid        uid
     * @param inbox_type inbox_type
     * @param markIndex  markIndex
     * @param num        num
     * @param is_desc    is_desc
     */
    public void pullMarkMessage(String conversationIdsStr, long uid, long inbox_type, boolean isMuteread, ActionType markIndex, long num, boolean is_desc, IRequestListener<MarkMessageListModel> listener) {
        // Here inbox_type is a long, unlike the int used by the neighbouring mark methods, and is
        // forwarded as is.
        new PullMarkMessageHandler(listener).pullMarkMessage(conversationIdsStr, uid, inbox_type, isMuteread, markIndex, num, is_desc);
    }

    /**
     * 标记消息
     *
     * @param uid         uid
     * @param inbox_type  inbox_type
     * @param markIdList  markIdList
     * @param markType    markType
     * @param operateTime operateTime
     */
    public void markMessage(String conversationIdsStr, long uid, int inbox_type, long minIndex, boolean isMuteread, ActionType markIdList, long markType, long operateTime, IRequestListener<MarkMessageModel> listener) {
        // Arguments are passed to markMessage in exactly the order and types this method receives
        // them.
        new MarkMessageHandler(listener).markMessage(conversationIdsStr, uid, inbox_type, minIndex, isMuteread, markIdList, markType, operateTime);
    }

    /**
     * Implementations are registered with addFitHandlerIntercept and asked in order by fitHandler.
     * Returning a handler claims the command and replaces any built-in handler already set on the
     * item; returning null passes it on.
     */
    public interface FitHandlerIntercept {

        /**
         * 拦截 fitHandler的逻辑，确认是否走自定义逻辑
         *
         * @param cmd
         * @param origin
         */
        IMBaseHandler fitHandler(IMCMD cmd, RequestItem origin);

    }
}
