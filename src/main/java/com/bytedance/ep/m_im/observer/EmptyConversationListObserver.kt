/*
 * Implements every IConversationListObserver callback as an empty body, so subclasses override
 * only the events they handle, and reports a fixed sort sequence of 5.
 */
package com.bytedance.ep.m_im.observer

import com.bytedance.im.core.model.Conversation
import com.bytedance.im.core.model.IConversationListObserver
import com.bytedance.im.core.model.Member

open class EmptyConversationListObserver : IConversationListObserver {
    /**
     * Subclasses that do not override this all report 5. Override it to give an observer a
     * different value.
     */
    override fun getSortSeq(): Int {
        return 5
    }

    /**
     * Every parameter is nullable, so null conversations, maps and lists are accepted and ignored.
     */
    override fun onCreateConversation(conversation: Conversation?) {
    }

    override fun onUpdateConversation(conversation: Conversation?, updateType: Int) {
    }

    override fun onDeleteConversation(conversation: Conversation?) {
    }

    override fun onDissolveConversation(conversation: Conversation?) {
    }

    override fun onLeaveConversation(conversation: Conversation?) {
    }

    override fun onQueryConversation(map: Map<String, Conversation>?) {
    }

    override fun onSilentConversation(conversationId: String?, silent: Int) {
    }

    override fun onSilentMember(conversationId: String?, silent: Int, list: List<Long>?) {
    }

    override fun onLoadMember(conversationId: String?, list: List<Member>?) {
    }

    override fun onAddMembers(list: List<Member>?) {
    }

    override fun onRemoveMembers(list: List<Member>?) {
    }

    override fun onUpdateMembers(list: List<Member>?) {
    }
}
