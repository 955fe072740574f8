package com.bytedance.im.core.model;

import java.util.List;

/**
 * Told of changes to a conversation and its members. Observers of one conversation are called in
 * the order of their sort sequence.
 */
public interface IConversationObserver {

    int getSortSeq();

    void onCreateConversation(Conversation conversation);

    void onUpdateConversation(Conversation conversation, int updateType);

    void onDeleteConversation(Conversation conversation);

    void onDissolveConversation(Conversation conversation);

    void onLeaveConversation(Conversation conversation);

    void onSilentConversation(String conversationId, int silent);

    void onSilentMember(String conversationId, int silent, List<Long> uidList);

    void onLoadMember(String conversationId, List<Member> members);

    void onAddMembers(List<Member> members);

    void onRemoveMembers(List<Member> members);

    void onUpdateMembers(List<Member> members);
}
