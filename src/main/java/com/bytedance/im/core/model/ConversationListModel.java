/*
 * A process-wide cache of this user's conversations over IMConversationDao, keyed by
 * conversationId in a concurrent map, together with an ordered list of observers. Reads check the
 * map first and fall back to the store, caching what they find. loadConversationList and the async
 * getConversation do their store work through Task.execute and finish in a callback. The on*
 * methods update the map, then tell each observer in list order and then ObserverUtils. reset
 * clears only the map and leaves the observers registered.
 */
package com.bytedance.im.core.model;

import android.text.TextUtils;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMConversationDao;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.ObserverUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This user's conversations, held in memory over the store, and the observers of their changes.
 * Changes are written to the store first, then told on the main thread.
 */
public class ConversationListModel {

    private static final ConversationListModel sInstance = new ConversationListModel();

    private final Map<String, Conversation> mConversations = new ConcurrentHashMap<>();
    /**
     * The list is copy-on-write, so the notify loops iterate a snapshot and an observer may add or
     * remove observers while it is being told.
     */
    private final List<IConversationListObserver> mObservers = new CopyOnWriteArrayList<>();

    public static ConversationListModel inst() {
        return sInstance;
    }

    /** Adds an observer; observers are told in the order of their sort sequence. */
    public void addObserver(IConversationListObserver observer) {
        if (observer == null || mObservers.contains(observer)) {
            return;
        }
        // The list is sorted as a copy and then swapped in. Collections.sort is stable, so a
        // newcomer with the same sortSeq as existing observers lands after them: seqs 0 and 5 plus
        // a new 5 give 0, 5, new 5.
        List<IConversationListObserver> sorted = new ArrayList<>(mObservers);
        sorted.add(observer);
        Collections.sort(sorted, new Comparator<IConversationListObserver>() {
            @Override
            public int compare(IConversationListObserver o1, IConversationListObserver o2) {
                return Integer.compare(o1.getSortSeq(), o2.getSortSeq());
            }
        });
        mObservers.clear();
        mObservers.addAll(sorted);
    }

    public void removeObserver(IConversationListObserver observer) {
        mObservers.remove(observer);
    }

    /** Forgets the conversations held, as at logout. */
    public void reset() {
        // This removes no observers and touches nothing in the store.
        mConversations.clear();
    }

    /** Loads the inbox's conversations from the store and tells the observers. */
    public void loadConversationList(final int inboxType) {
        Task.execute(new ITaskRunnable<List<Conversation>>() {
            @Override
            public List<Conversation> onRun() {
                return IMConversationDao.getAllConversation(inboxType);
            }
        }, new ITaskCallback<List<Conversation>>() {
            @Override
            public void onCallback(List<Conversation> list) {
                // Observers get only this load's conversations, while mConversations also keeps
                // any it held before; a null list still reaches them as an empty map.
                Map<String, Conversation> map = new HashMap<>();
                if (list != null) {
                    for (Conversation conversation : list) {
                        // A loaded conversation replaces a held one with the same id.
                        mConversations.put(conversation.getConversationId(), conversation);
                        map.put(conversation.getConversationId(), conversation);
                    }
                }
                for (IConversationListObserver observer : mObservers) {
                    observer.onQueryConversation(map);
                }
            }
        });
    }

    /** The conversations held, the most recently updated first. */
    public List<Conversation> getAllConversationSync() {
        List<Conversation> list = new ArrayList<>(mConversations.values());
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation o1, Conversation o2) {
                // The arguments are reversed to sort in descending order, so updatedTime 200 sorts
                // before 100. The list is a new copy, so sorting it leaves the map alone.
                return Long.compare(o2.getUpdatedTime(), o1.getUpdatedTime());
            }
        });
        return list;
    }

    /** The conversation held, else the stored one; null when neither has it. */
    public Conversation getConversation(String conversationId) {
        // A null or empty id returns null without a store lookup.
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        Conversation conversation = mConversations.get(conversationId);
        // A store miss is not cached, so each later call for that id queries the store again.
        if (conversation == null) {
            conversation = IMConversationDao.getConversation(conversationId);
            if (conversation != null) {
                mConversations.put(conversationId, conversation);
            }
        }
        return conversation;
    }

    /** The same, looked up off the main thread; the listener gets null when there is none. */
    public void getConversation(final String conversationId, final IRequestListener<Conversation> listener) {
        Task.execute(new ITaskRunnable<Conversation>() {
            @Override
            public Conversation onRun() {
                // This calls the sync version above, so the lookup also caches a store hit.
                return getConversation(conversationId);
            }
        }, new ITaskCallback<Conversation>() {
            @Override
            public void onCallback(Conversation conversation) {
                if (listener != null) {
                    // The listener is also called with null on a miss; the shown code never takes
                    // a failure path.
                    listener.onSuccess(conversation);
                }
            }
        });
    }

    /** Writes the conversation to the store and holds it; for worker threads. */
    public boolean syncUpdateConversation(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        // This inserts when the store has no row for the id and updates otherwise; for example, a
        // new conversation is inserted on the first call and updated on the next.
        boolean ok = IMConversationDao.getConversation(conversation.getConversationId()) == null
                ? IMConversationDao.insertConversation(conversation)
                : IMConversationDao.updateConversation(conversation);
        // The map changes only after the store write succeeds, so a failed write leaves the held
        // copy as it was. No observer is told here.
        if (ok) {
            mConversations.put(conversation.getConversationId(), conversation);
        }
        return ok;
    }

    public void markConversationRead(String conversationId) {
        // This delegates to IMHandlerCenter; nothing in this class changes read state itself.
        IMHandlerCenter.inst().markConversationRead(conversationId);
    }

    public void onCreateConversation(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        // The map is updated before the observers run, so an observer that calls getConversation
        // sees the new object.
        mConversations.put(conversation.getConversationId(), conversation);
        for (IConversationListObserver observer : mObservers) {
            observer.onCreateConversation(conversation);
        }
        ObserverUtils.inst().onCreateConversation(conversation);
    }

    public void onUpdateConversation(Conversation conversation, int updateType) {
        if (conversation == null) {
            return;
        }
        mConversations.put(conversation.getConversationId(), conversation);
        for (IConversationListObserver observer : mObservers) {
            observer.onUpdateConversation(conversation, updateType);
        }
        ObserverUtils.inst().onUpdateConversation(conversation, updateType);
    }

    public void onUpdateConversation(int updateType, Conversation[] conversations) {
        if (conversations == null) {
            return;
        }
        for (Conversation conversation : conversations) {
            // Each element goes through the single-conversation version, whose null check skips
            // null entries.
            onUpdateConversation(conversation, updateType);
        }
    }

    public void onDeleteConversation(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        // This removes only the held copy; this method does not delete from the store.
        mConversations.remove(conversation.getConversationId());
        for (IConversationListObserver observer : mObservers) {
            observer.onDeleteConversation(conversation);
        }
        ObserverUtils.inst().onDeleteConversation(conversation);
    }

    public void onLoadMember(String conversationId, List<Member> members) {
        // Unlike the add and remove methods below, this has no null or empty check, so observers
        // can receive null members.
        for (IConversationListObserver observer : mObservers) {
            observer.onLoadMember(conversationId, members);
        }
        ObserverUtils.inst().onLoadMember(conversationId, members);
    }

    public void onAddMembers(List<Member> members) {
        // A null or empty list tells nobody, neither the observers nor ObserverUtils.
        if (members == null || members.isEmpty()) {
            return;
        }
        for (IConversationListObserver observer : mObservers) {
            observer.onAddMembers(members);
        }
        ObserverUtils.inst().onAddMembers(members);
    }

    public void onRemoveMembers(List<Member> members) {
        if (members == null || members.isEmpty()) {
            return;
        }
        for (IConversationListObserver observer : mObservers) {
            observer.onRemoveMembers(members);
        }
        ObserverUtils.inst().onRemoveMembers(members);
    }
}
