/*
 * Caches the stranger-inbox conversation list for one inbox type and passes server results on to
 * bound IStrangerHandler instances. Paging state lives in mNextCursor and mHasMore:
 * initConversationList or refreshFirstPageConversationList set the cursor to 0,
 * loadMoreConversation requests a page, and its callback either replaces the cache (cursor was 0)
 * or appends to it. Per-conversation calls (deleteConversation, loadMessage, markRead) read the
 * conversation's short id from the cached entry, so the list must be loaded first. After a
 * successful mark-read or delete, the first page is reloaded. loadMessage keeps the last fetched
 * message list so deleteMessage can recompute a conversation's last message.
 */
package com.bytedance.im.core.model;

import com.bytedance.im.core.client.IStrangerHandler;
import com.bytedance.im.core.client.callback.IPageRequestListener;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.DeleteStrangerConversationHandler;
import com.bytedance.im.core.internal.link.handler.DeleteStrangerMessageHandler;
import com.bytedance.im.core.internal.link.handler.GetStrangerConversationListHandler;
import com.bytedance.im.core.internal.link.handler.GetStrangerMsgListHandler;
import com.bytedance.im.core.internal.link.handler.MarkStrangerConversationReadHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.stranger.handler.DeleteAllStrangerConversationsHandler;
import com.bytedance.im.core.stranger.handler.MarkAllStrangerConversationsReadHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StrangerModel {
    /**
     * Keyed by conversation id in insertion order; putting an id that is already present replaces
     * the value but keeps its original position.
     */
    private Map<String, Conversation> mConversationList;
    /**
     * Every callback below notifies these handlers; because this is a HashSet, binding the same
     * handler twice still notifies it once.
     */
    private Set<IStrangerHandler> mHandlerSet;
    private boolean mHasMore;
    private int mInboxType;
    /**
     * Copy of the most recent non-empty loadMessage result, paired with mLastLoadedConversationId;
     * deleteMessage reads both.
     */
    private List<Message> mLastLoadedMsgList;
    private String mLastLoadedConversationId;
    /**
     * Page size sent with each list request; only initConversationList sets it, and its
     * one-argument-free form stores 0.
     */
    private long mLoadCount;
    /**
     * Cursor for the next page; 0 means the next result starts a fresh list instead of appending.
     */
    private long mNextCursor;
    private int mTotalUnreadCount;
    private static StrangerModel sInstance;
    private static final int MIN_REQUEST_INTERVAL = 2000;
    /**
     * markRead sets this to the time of its latest request.
     */
    private long lastRequestTimestamp = 0;

    public int getTotalUnreadCount() {
        return mTotalUnreadCount;
    }

    public boolean hasMoreConversation() {
        return mHasMore;
    }

    /**
     * Same as initConversationList(0, 0): inbox type 0 and a page size of 0.
     */
    public void initConversationList() {
        initConversationList(0, 0);
    }

    /**
     * Resets the unread total and paging so the next loadMoreConversation starts from the first
     * page. The cached conversations, inbox type, page size and handlers stay until that page
     * arrives and clears the map.
     */
    public void clean() {
        mTotalUnreadCount = 0;
        mNextCursor = 0;
        mHasMore = true;
        mLastLoadedMsgList = null;
    }

    /**
     * Returns a new list holding the cached values in map order, so callers can change it without
     * touching the cache.
     */
    public List<Conversation> getAllConversationSync() {
        return new ArrayList<>(mConversationList.values());
    }

    /**
     * Reloads the first page from cursor 0 with the current page size. The result replaces the
     * cache and handlers get onInitConversation.
     */
    public void refreshFirstPageConversationList() {
        mNextCursor = 0;
        mHasMore = true;
        loadMoreConversation();
    }

    /**
     * Starts with inbox type 0 and mHasMore true, so a loadMoreConversation without a prior init
     * sends cursor 0 with page size 0.
     */
    private StrangerModel() {
        lastRequestTimestamp = 0;
        mHasMore = true;
        mConversationList = new LinkedHashMap<>();
        mInboxType = 0;
        mHandlerSet = new HashSet<>();
    }

    /**
     * Creates the instance lazily; null is checked again under the class lock so a caller that
     * waited for the lock reuses the instance made before it.
     */
    public static StrangerModel inst() {
        if (sInstance == null) {
            synchronized (StrangerModel.class) {
                if (sInstance == null) {
                    sInstance = new StrangerModel();
                }
            }
        }
        return sInstance;
    }

    /**
     * Does nothing once the server has reported no more pages. The callbacks read mNextCursor when
     * the result arrives, not when the request was sent, to decide between replacing and
     * appending.
     */
    public void loadMoreConversation() {
        if (mHasMore) {
            getStrangerConversationList(mInboxType, mNextCursor,
                    mLoadCount, new IPageRequestListener<List<Conversation>>() {

                        @Override
                        public void onFailure(IMError imError) {
                            for (final IStrangerHandler handler : mHandlerSet) {
                                // The flag tells handlers whether the failed request was for the
                                // first page (cursor 0).
                                handler.onLoadConversationFail(mNextCursor == 0);
                            }
                        }

                        @Override
                        public void onResult(List<Conversation> data, long nextCursor, boolean hasMore) {
                            // Example: after initConversationList the cursor is 0, so a page that
                            // returns nextCursor 20 clears the cache, stores the page and fires
                            // onInitConversation. The next call sends cursor 20, and its page
                            // fires onAppendConversation.
                            final boolean reset = mNextCursor == 0;
                            if (reset) {
                                mConversationList.clear();
                            }
                            //更新cursor
                            mNextCursor = nextCursor;
                            // 更新是否有更多会话
                            mHasMore = hasMore;
                            //更新会话列表
                            if (data != null && !data.isEmpty()) {
                                for (Conversation c : data) {
                                    mConversationList.put(c.getConversationId(), c);
                                }
                            }
                            // Handlers receive only this page's data, which may be null or empty,
                            // not the whole cache.
                            if (reset) {
                                for (final IStrangerHandler handler : mHandlerSet) {
                                    handler.onInitConversation(data);

                                }
                            } else {
                                for (final IStrangerHandler handler : mHandlerSet) {
                                    handler.onAppendConversation(data);
                                }

                            }
                        }
                    });
        }
    }

    /**
     * Null is ignored.
     */
    public void bindHandler(IStrangerHandler handler) {
        if (null == handler) {
            return;
        }
        mHandlerSet.add(handler);
    }

    /**
     * On success the cache is emptied and the total unread set to 0. Handlers hear only
     * onTotalUnreadRefresh, and only if the total was not already 0.
     */
    public void deleteAllConversation(final IRequestListener<Boolean> listener) {
        deleteAllStrangerConversations(mInboxType, new IRequestListener<Boolean>() {

            @Override
            public void onFailure(IMError imError) {
                if (listener != null) {
                    listener.onFailure(imError);
                }
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                //更新会话列表
                mConversationList.clear();
                //更新总未读
                notifyUnreadCountRefresh(0);

                if (listener != null) {
                    listener.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * Returns null for an id that is not in the cache.
     */
    public Conversation getConversation(String conversationId) {
        return mConversationList.get(conversationId);
    }

    /**
     * Stores the inbox type and page size for later calls, then loads from cursor 0 even if an
     * earlier load reported no more pages.
     */
    public void initConversationList(int inboxType, int loadCount) {
        this.mNextCursor = 0;
        this.mHasMore = true;
        this.mLoadCount = loadCount;
        this.mInboxType = inboxType;
        loadMoreConversation();
    }

    /**
     * Uses inbox type 0.
     */
    public void initConversationList(int loadCount) {
        initConversationList(0, loadCount);
    }

    /**
     * The caller's listener is told first; then the first page is reloaded so handlers get the
     * server's list again through onInitConversation.
     */
    public void markAllRead(final IRequestListener<Boolean> listener) {
        markAllStrangerConversationsRead(mInboxType, new IRequestListener<Boolean>() {

            @Override
            public void onFailure(IMError imError) {
                if (listener != null) {
                    listener.onFailure(imError);
                }
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (listener != null) {
                    listener.onSuccess(aBoolean);
                }
                //刷新会话列表
                refreshFirstPageConversationList();
            }
        });
    }

    /**
     * Null is ignored; removing a handler that was never bound has no effect.
     */
    public void unbindHandler(IStrangerHandler handler) {
        if (null == handler) {
            return;
        }
        mHandlerSet.remove(handler);
    }

    /**
     * Forwards the message to every bound handler without touching the cache.
     */
    public void notifyNewMsg(Message msg) {
        for (final IStrangerHandler handler : mHandlerSet) {
            handler.onNewMessage(msg);
        }
    }

    /**
     * Updates and broadcasts only a changed, non-negative total. With a total of 5, the values 5
     * and -1 are ignored, while 3 stores 3 and notifies every handler.
     */
    public void notifyUnreadCountRefresh(int refreshed) {
        if (refreshed != mTotalUnreadCount && refreshed >= 0) {
            mTotalUnreadCount = refreshed;
            for (final IStrangerHandler handler : mHandlerSet) {
                handler.onTotalUnreadRefresh(mTotalUnreadCount);
            }
        }

    }


    /////-----------------------------------------------------------网络----------------------------------------------------------------------///////

    /**
     * 标记所有会话已读
     *
     * @param inboxType 陌生消息类型
     */
    public void markAllStrangerConversationsRead(int inboxType, IRequestListener<Boolean> listener) {
        // Each network helper below builds a new handler object for each request and hands it the
        // listener.
        new MarkAllStrangerConversationsReadHandler(listener).mark(inboxType);
    }


    /**
     * 删除某个会话
     *
     * @param conversationId 会话id
     * @param listener       删除接口回调
     */
    public void deleteConversation(final String conversationId, final IRequestListener<String> listener) {
        // The conversation must be cached, since its short id is read from the cached entry.
        // Otherwise the listener gets the error built from code -1017 and no request is sent.
        if (!mConversationList.containsKey(conversationId)) {
            //防止客户端在会话列表还未刷新的时候删除会话
            if (listener != null) {
                listener.onFailure(IMError.from(RequestItem.buildError(-1017)));
            }
            return;
        }
        deleteStrangerConversation(mInboxType, mConversationList.get(conversationId).getConversationShortId(), new IRequestListener<Boolean>() {
            @Override
            public void onFailure(IMError imError) {
                if (listener != null) {
                    listener.onFailure(imError);
                }
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // The local removal, the caller's listener and the handlers' onDeleteConversation
                // run in that order, before the first page is reloaded from the server.
                mConversationList.remove(conversationId);
                if (listener != null) {
                    listener.onSuccess(conversationId);
                }
                for (IStrangerHandler handler : mHandlerSet) {
                    handler.onDeleteConversation(conversationId);
                }
                //更新会话列表
                refreshFirstPageConversationList();
            }
        });
    }

    /**
     * 删除某会话的消息
     *
     * @param msg      {@link Message}
     * @param listener 删除消息接口回调
     */
    public void deleteMessage(final Message msg, final IRequestListener<Message> listener) {

        // Unlike the other per-conversation calls, this one does not check the cache before
        // sending the message as given.
        deleteStrangerMsg(mInboxType, msg, new IRequestListener<Message>() {
            @Override
            public void onFailure(IMError imError) {
                if (listener != null) {
                    listener.onFailure(imError);
                }
            }

            @Override
            public void onSuccess(Message message) {
                if (listener != null) {
                    listener.onSuccess(message);
                }
                // Only runs after loadMessage has cached a non-empty list for the same
                // conversation as the deleted message. The new last
                // message is the final element, so removing the tail of [a, b, c] makes b the last
                // message.
                if (mLastLoadedMsgList != null && msg.getConversationId() != null
                        && msg.getConversationId().equals(mLastLoadedConversationId)) {
                    // List.remove(Object) matches with Message.equals against the message passed
                    // in, not the one the server returned.
                    mLastLoadedMsgList.remove(msg);
                    String cId = msg.getConversationId();
                    if (mConversationList.containsKey(cId)) {
                        Conversation conversation = mConversationList.get(cId);
                        if (mLastLoadedMsgList.isEmpty()) {
                            conversation.setLastMessage(null);
                        } else {
                            conversation.setLastMessage(mLastLoadedMsgList.get(mLastLoadedMsgList.size() - 1));
                        }
                        // Handlers are told only when the conversation is still in the cache.
                        for (IStrangerHandler handler : mHandlerSet) {
                            handler.onDeleteMessage(conversation, msg);
                        }
                    }
                }
            }
        });
    }

    /**
     * 删除所有会话
     *
     * @param inboxType 陌生人消息类型
     * @param listener  删除接口回调
     * @see InboxType
     */
    public void deleteAllStrangerConversations(int inboxType, IRequestListener<Boolean> listener) {
        new DeleteAllStrangerConversationsHandler(listener).delete(inboxType);

    }

    /**
     * 获取某会话的消息列表
     *
     * @param conversationId 会话id
     * @param listener       获取消息接口回调
     */
    public void loadMessage(final String conversationId, final IRequestListener<List<Message>> listener) {
        // Same cache guard and error as deleteConversation.
        if (!mConversationList.containsKey(conversationId)) {
            //防止客户端在会话列表还未刷新的时候读取消息
            if (listener != null) {
                listener.onFailure(IMError.from(RequestItem.buildError(-1017)));
            }
            return;
        }

        getStrangerMsgList(mInboxType, mConversationList.get(conversationId).getConversationShortId(), new IRequestListener<List<Message>>() {
            @Override
            public void onFailure(IMError imError) {
                if (listener != null) {
                    listener.onFailure(imError);
                }
            }

            @Override
            public void onSuccess(List<Message> messages) {
                // The listener gets the server's list itself; the cache below keeps a separate
                // copy, so removals made by deleteMessage do not change the caller's list.
                if (listener != null) {
                    listener.onSuccess(messages);
                }
                if (messages != null && !messages.isEmpty()) {
                    // An empty or null result keeps the previously loaded list and the id of
                    // the conversation it belongs to.
                    mLastLoadedMsgList = new ArrayList<>(messages);
                    mLastLoadedConversationId = conversationId;
                }
            }
        });
    }

    /**
     * 标记会话已读
     *
     * @param conversationId 会话id
     * @param listener       会话已读接口回调
     */
    public void markRead(final String conversationId, final IRequestListener<String> listener) {
        // Same cache guard and error as deleteConversation.
        if (!mConversationList.containsKey(conversationId)) {
            //防止客户端在会话列表还未刷新的时候读取消息
            if (listener != null) {
                listener.onFailure(IMError.from(RequestItem.buildError(-1017)));
            }
            return;
        }
        long curTime = System.currentTimeMillis();
        IMLog.i("StrangerModel markRead net");
        // The timestamp is recorded when the request is sent, before its outcome is known.
        lastRequestTimestamp = curTime;
        markStrangerConversationRead(mInboxType, mConversationList.get(conversationId).getConversationShortId(), new IRequestListener<Boolean>() {
            @Override
            public void onFailure(IMError imError) {
                if (listener != null) {
                    listener.onFailure(imError);
                }
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // On success the caller gets the conversation id and then the first page is
                // reloaded; on failure nothing is refreshed.
                if (listener != null) {
                    listener.onSuccess(conversationId);
                }
                //标记已读后刷新会话列表
                refreshFirstPageConversationList();
            }
        });
    }

    /**
     * 删除单个会话
     *
     * @param inboxType           陌生人消息类型
     * @param strangerShortId     会话短id
     * @param listener            删除会话接口回调
     */
    public void deleteStrangerConversation(int inboxType, long strangerShortId, IRequestListener<Boolean> listener) {
        new DeleteStrangerConversationHandler(listener).delete(inboxType, strangerShortId);
    }

    /**
     * @param inboxType 陌生人消息类型
     * @param msg       删除的消息对象
     * @param listener  删除消息接口回调
     */
    public void deleteStrangerMsg(int inboxType, Message msg, IRequestListener<Message> listener) {
        new DeleteStrangerMessageHandler(listener).delete(inboxType, msg);
    }

    /**
     * 获取会话消息
     *
     * @param inboxType          陌生人消息类型
     * @param strangerShortId    会话短id
     * @param getMessageListener 获取消息接口回调
     */
    public void getStrangerMsgList(int inboxType, long strangerShortId, IRequestListener<List<Message>> getMessageListener) {
        new GetStrangerMsgListHandler(getMessageListener).get(inboxType, strangerShortId);
    }

    /**
     * 标记陌生人会话已读
     *
     * @param inboxType          陌生人消息类型
     * @param shortId            会话shortId
     * @param listener           标记已读接口回调
     */
    public void markStrangerConversationRead(int inboxType, long shortId, IRequestListener<Boolean> listener) {
        new MarkStrangerConversationReadHandler(listener).markRead(inboxType, shortId);
    }

    /**
     * 获取会话列表
     *
     * @param inboxType   陌生人消息类型
     * @param cursor      游标（上一轮返回的next_cursor）
     * @param listener    获取陌生人会话列表接口回调
     */
    public void getStrangerConversationList(int inboxType, long cursor, IPageRequestListener<List<Conversation>> listener) {
        // Sends a count of 0 rather than mLoadCount; loadMoreConversation uses the four-argument
        // form instead.
        new GetStrangerConversationListHandler(listener).get(inboxType, cursor, 0);
    }

    /**
     * 获取会话列表
     *
     * @param inboxType   陌生人消息类型
     * @param cursor      游标（上一轮返回的next_cursor）
     * @param listener    获取陌生人会话列表接口回调
     * @param count       获取数量
     */
    public void getStrangerConversationList(int inboxType, long cursor, long count, IPageRequestListener<List<Conversation>> listener) {
        // Passes count through unchanged; loadMoreConversation supplies mLoadCount here.
        new GetStrangerConversationListHandler(listener).get(inboxType, cursor, count);
    }

}
