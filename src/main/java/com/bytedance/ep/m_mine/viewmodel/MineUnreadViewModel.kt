package com.bytedance.ep.m_mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.ep.i_im.ConversationInfo
import com.bytedance.ep.i_im.IIMService
import com.bytedance.ep.i_im.SystemConversationListener
import com.bytedance.ep.i_im.UnreadCountListener
import com.bytedance.news.common.service.manager.ServiceManager

/**
 * The mine page's red dots, written from MineFragment's calls: the order dot
 * (customerServiceUnread), the help dot (conversation) and the system-message count with its
 * conversation, which come from the IM service when one is registered.
 */
class MineUnreadViewModel : ViewModel() {

    val customerServiceUnread = MutableLiveData<Boolean>()
    val conversation = MutableLiveData<Boolean>()
    val unreadCount = MutableLiveData<Int>()
    val conversationInfo = MutableLiveData<ConversationInfo?>()

    private val imService: IIMService?
        get() = ServiceManager.getService(IIMService::class.java)

    private val unreadListener = object : UnreadCountListener {
        override fun onUnreadCountChanged(unreadCount: Int) {
            this@MineUnreadViewModel.unreadCount.postValue(unreadCount)
        }
    }

    private val systemListener = object : SystemConversationListener {
        override fun onSystemConversationChanged(conversation: ConversationInfo) {
            conversationInfo.postValue(conversation)
        }
    }

    fun init() {
        refreshUnreadState()
        loadSupplementNeeded()
        loadCustomerServiceUnread()
    }

    fun registerConversationListener() {
        val service = imService ?: return
        service.registerIMUnreadCountListener(unreadListener)
        service.registerSystemConversationListener(systemListener)
        refreshUnreadState()
    }

    fun refreshUnreadState() {
        unreadCount.value = imService?.getSystemRedDotCount() ?: 0
    }

    fun markConversationRead() {
        val id = conversationInfo.value?.getConversationId() ?: return
        imService?.markConversationAsRead(id)
        unreadCount.value = 0
    }

    /**
     * No order in the build asks for a supplement yet: the order dot stays off.
     */
    fun loadSupplementNeeded() {
        customerServiceUnread.value = false
    }

    /**
     * The customer-service chat's unread state has no source in the build: the help dot stays off.
     */
    fun loadCustomerServiceUnread() {
        conversation.value = false
    }

    fun clearOrderRedDot() {
        customerServiceUnread.value = false
    }

    fun unreadCountReset() {
        conversation.value = false
    }

    override fun onCleared() {
        imService?.unregisterIMUnreadCountListener(unreadListener)
        imService?.unregisterSystemConversationListener(systemListener)
        super.onCleared()
    }
}
