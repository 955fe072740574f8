/*
 * Pairs a paging cursor over the store with event relaying for one conversation. loadOlder reads a
 * page on a task, moves the cursor mOldestOrderIndex to the page's last message, asks
 * IMHandlerCenter for history when the page is short, then hands the page to the listener;
 * initMessageList resets the cursor first. Since the cursor moves only in the callback, a
 * loadOlder started before the previous callback passes the same bound and reads the same page, so
 * calls go one after another.
 */
package com.bytedance.im.core.model;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.ObserverUtils;

import java.util.List;
import java.util.Map;

/**
 * The messages of one conversation as a screen shows them: pages are read from the store, oldest
 * last; when the store runs out, older messages are pulled from the server and come to the
 * observer's onLoadOlder. Registered with ObserverUtils under the conversation's id, it passes the
 * conversation's message events to the screen's observer.
 */
public class MessageModel implements IMessageObserver {

    /**
     * Page length asked of the store, and the threshold below which a page counts as short.
     */
    public static final int PAGE_SIZE = 20;

    private final String mConversationId;
    private IMessageObserver mObserver;
    /**
     * Upper bound for the next read; Long.MAX_VALUE is the start value, meaning nothing has been
     * read yet.
     */
    private long mOldestOrderIndex = Long.MAX_VALUE;

    public MessageModel(String conversationId) {
        mConversationId = conversationId;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public void register(IMessageObserver observer) {
        // The observer is set before the model joins ObserverUtils, so an event right after
        // registering is not dropped.
        mObserver = observer;
        ObserverUtils.inst().register(this);
    }

    public void unregister() {
        // Clearing first means any event still arriving through ObserverUtils hits the null check
        // and is dropped.
        mObserver = null;
        ObserverUtils.inst().unregister(this);
    }

    /** Reads the newest page of the conversation from the store. */
    public void initMessageList(IRequestListener<List<Message>> listener) {
        // Resetting the cursor makes this read start over from the top even after older pages were
        // loaded.
        mOldestOrderIndex = Long.MAX_VALUE;
        loadOlder(listener);
    }

    /**
     * Reads the page before the oldest one read so far; a page shorter than PAGE_SIZE asks the
     * server for older messages too.
     */
    public void loadOlder(final IRequestListener<List<Message>> listener) {
        // Captured on the calling thread before the task runs, so the read uses the cursor as it
        // stood at call time.
        final long before = mOldestOrderIndex;
        Task.execute(new ITaskRunnable<List<Message>>() {
            @Override
            public List<Message> onRun() {
                return IMMsgDao.getMessageList(mConversationId, before, PAGE_SIZE);
            }
        }, new ITaskCallback<List<Message>>() {
            @Override
            public void onCallback(List<Message> messages) {
                if (messages != null && !messages.isEmpty()) {
                    // The last element is taken as the oldest: after a full page whose last
                    // orderIndex is 1400, the next call passes 1400 as its bound. An empty or null
                    // page leaves the cursor where it was.
                    mOldestOrderIndex = messages.get(messages.size() - 1).getOrderIndex();
                }
                // A null page, or one with say 7 of 20 rows, triggers a server pull; what it
                // brings arrives later through onLoadOlder, not through this listener.
                if (messages == null || messages.size() < PAGE_SIZE) {
                    IMHandlerCenter.inst().loadHistoryMessage(mConversationId);
                }
                if (listener != null) {
                    // The listener gets the store page as read, even when it is null or short, and
                    // only onSuccess is called here.
                    listener.onSuccess(messages);
                }
            }
        });
    }

    public void sendMessage(Message message, IRequestListener<Message> listener) {
        // Passes straight through; this model neither checks the message nor touches the cursor.
        IMHandlerCenter.inst().sendMessage(message, listener);
    }

    @Override
    public void onAddMessage(int statusCode, Message message) {
        // Each relay drops the event when no observer is registered and otherwise passes the
        // arguments on as received.
        if (mObserver != null) {
            mObserver.onAddMessage(statusCode, message);
        }
    }

    @Override
    public void onSendMessage(int statusCode, Message message, SendMsgMetrics metrics) {
        if (mObserver != null) {
            mObserver.onSendMessage(statusCode, message, metrics);
        }
    }

    @Override
    public void onSendMessageAsyncResp(Message message, boolean isConcurrent) {
        if (mObserver != null) {
            mObserver.onSendMessageAsyncResp(message, isConcurrent);
        }
    }

    @Override
    public void onSendModifyPropertyMsg(int statusCode, ModifyMsgPropertyMsg msg) {
        if (mObserver != null) {
            mObserver.onSendModifyPropertyMsg(statusCode, msg);
        }
    }

    @Override
    public void onGetMessage(List<Message> messages, int msgSource, ReceiveMsgExtra extra) {
        if (mObserver != null) {
            mObserver.onGetMessage(messages, msgSource, extra);
        }
    }

    @Override
    public void onQueryMessage(List<Message> messages, int index, String from) {
        if (mObserver != null) {
            mObserver.onQueryMessage(messages, index, from);
        }
    }

    @Override
    public void onUpdateMessage(List<Message> messages, Map<String, Map<String, String>> oldMsgExtMap, int msgSource) {
        if (mObserver != null) {
            mObserver.onUpdateMessage(messages, oldMsgExtMap, msgSource);
        }
    }

    @Override
    public void onDelMessage(Message message) {
        if (mObserver != null) {
            mObserver.onDelMessage(message);
        }
    }

    @Override
    public void onClearMessage(String conversationId, boolean isClear) {
        if (mObserver != null) {
            mObserver.onClearMessage(conversationId, isClear);
        }
    }

    @Override
    public void onRecallMessage(Message message) {
        if (mObserver != null) {
            mObserver.onRecallMessage(message);
        }
    }

    @Override
    public void onLoadOlder(List<Message> messages, boolean hasMore) {
        if (mObserver != null) {
            mObserver.onLoadOlder(messages, hasMore);
        }
    }

    @Override
    public void onLoadNewer(List<Message> messages, boolean hasMore) {
        if (mObserver != null) {
            mObserver.onLoadNewer(messages, hasMore);
        }
    }

    @Override
    public void onGetModifyPropertyMsg(Message message, Map<String, List<LocalPropertyItem>> oldItems,
                                       Map<String, List<LocalPropertyItem>> newItems) {
        if (mObserver != null) {
            mObserver.onGetModifyPropertyMsg(message, oldItems, newItems);
        }
    }
}
