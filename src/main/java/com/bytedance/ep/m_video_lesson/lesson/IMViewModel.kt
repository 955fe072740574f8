package com.bytedance.ep.m_video_lesson.lesson

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.ep.i_im.ConversationListListener
import com.bytedance.ep.i_im.GroupConversation
import com.bytedance.ep.i_im.IIMService
import com.bytedance.news.common.service.manager.ServiceManager

/**
 * The course's group chat as [HorizontalOutlineFragment] follows it (written from
 * VideoCourseStateCollector's call): once the course names the group its buyers were added to,
 * the IM service's conversation list tells the group's unread count.
 */
class IMViewModel : ViewModel() {

    /** The unread count of the course's group; unset until the IM service tells it. */
    val unreadCount = MutableLiveData<Long>()

    private var groupId: Long? = null

    private val listener = object : ConversationListListener {
        override fun onConversationsChanged(conversations: List<GroupConversation>) {
            val conversation = conversations.firstOrNull { it.groupId == groupId } ?: return
            unreadCount.postValue(conversation.unReadCount)
        }
    }

    private val imService: IIMService?
        get() = ServiceManager.getService(IIMService::class.java)

    fun observeConversation(groupId: Long?) {
        if (groupId == null || groupId <= 0L || groupId == this.groupId) return
        val registered = this.groupId != null
        this.groupId = groupId
        if (!registered) {
            imService?.registerConversationListener(listener)
        }
    }

    override fun onCleared() {
        if (groupId != null) {
            imService?.unregisterConversationListener(listener)
        }
    }
}
