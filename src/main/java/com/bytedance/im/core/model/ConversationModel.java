/*
 * Wraps one screen's IConversationObserver for a single conversation id and relays each
 * conversation and member callback to it unchanged. register stores the observer first and only
 * then adds this model to ObserverUtils, so an event delivered right after registering already
 * finds a target. unregister clears the observer before removing the model. Each callback checks
 * mObserver for null, so an event that reaches the model after unregister is dropped.
 * getConversation reads current state from the ConversationListModel singleton instead of keeping
 * a copy, and the static helper needs no instance.
 */
package com.bytedance.im.core.model;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.utils.CommonUtil;
import com.bytedance.im.core.internal.utils.ObserverUtils;

import java.util.List;

/**
 * One conversation as a screen watches it: registered with ObserverUtils under its id, it passes
 * the conversation's changes to the screen's observer.
 */
public class ConversationModel implements IConversationObserver {

    private final String mConversationId;
    private IConversationObserver mObserver;

    public ConversationModel(String conversationId) {
        mConversationId = conversationId;
    }

    /**
     * The other member of a single chat, from its id "a:b:uid1:uid2"; 0 when the id is not one.
     */
    public static long getUidFromConversationId(String conversationId) {
        if (conversationId == null) {
            return 0;
        }
        // Java's split drops trailing empty parts, so "a:b:7:" gives three parts and the method
        // returns 0; only exactly four parts get past the check.
        String[] parts = conversationId.split(":");
        if (parts.length != 4) {
            return 0;
        }
        long first = CommonUtil.getLong(parts[2]);
        long second = CommonUtil.getLong(parts[3]);
        // Returns whichever uid is not the current user's: with own uid 7, "a:b:7:9" gives 9 and
        // "a:b:9:7" also gives 9; when neither matches, the first uid is returned.
        return first == IMClient.inst().getBridge().getUid() ? second : first;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public void register(IConversationObserver observer) {
        mObserver = observer;
        ObserverUtils.inst().register(this);
    }

    public void unregister() {
        mObserver = null;
        ObserverUtils.inst().unregister(this);
    }

    public Conversation getConversation() {
        return ConversationListModel.inst().getConversation(mConversationId);
    }

    @Override
    public int getSortSeq() {
        // The ordering key comes from the wrapped observer, so the screen decides where this model
        // stands among the conversation's observers.
        return mObserver == null ? 0 : mObserver.getSortSeq();
    }

    @Override
    public void onCreateConversation(Conversation conversation) {
        if (mObserver != null) {
            mObserver.onCreateConversation(conversation);
        }
    }

    @Override
    public void onUpdateConversation(Conversation conversation, int updateType) {
        if (mObserver != null) {
            mObserver.onUpdateConversation(conversation, updateType);
        }
    }

    @Override
    public void onDeleteConversation(Conversation conversation) {
        if (mObserver != null) {
            mObserver.onDeleteConversation(conversation);
        }
    }

    @Override
    public void onDissolveConversation(Conversation conversation) {
        if (mObserver != null) {
            mObserver.onDissolveConversation(conversation);
        }
    }

    @Override
    public void onLeaveConversation(Conversation conversation) {
        if (mObserver != null) {
            mObserver.onLeaveConversation(conversation);
        }
    }

    @Override
    public void onSilentConversation(String conversationId, int silent) {
        if (mObserver != null) {
            mObserver.onSilentConversation(conversationId, silent);
        }
    }

    @Override
    public void onSilentMember(String conversationId, int silent, List<Long> uidList) {
        if (mObserver != null) {
            mObserver.onSilentMember(conversationId, silent, uidList);
        }
    }

    @Override
    public void onLoadMember(String conversationId, List<Member> members) {
        if (mObserver != null) {
            mObserver.onLoadMember(conversationId, members);
        }
    }

    @Override
    public void onAddMembers(List<Member> members) {
        if (mObserver != null) {
            mObserver.onAddMembers(members);
        }
    }

    @Override
    public void onRemoveMembers(List<Member> members) {
        if (mObserver != null) {
            mObserver.onRemoveMembers(members);
        }
    }

    @Override
    public void onUpdateMembers(List<Member> members) {
        if (mObserver != null) {
            mObserver.onUpdateMembers(members);
        }
    }
}
