package com.drariza.scene.chat.view.chatList

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.NetworkUtils
import com.drariza.scene.base.widget.AnimatorBuilder
import com.drariza.scene.base.widget.animate
import com.drariza.scene.chat.R
import com.drariza.scene.chat.callback.ChatEventDispatcher
import com.drariza.scene.chat.callback.ChatHistoryFetcher
import com.drariza.scene.chat.callback.ChatOperatorRegistry
import com.drariza.scene.chat.callback.TouchListenerRegistry
import com.drariza.scene.chat.logging.ChatLog
import com.drariza.scene.chat.panel.InputPanelAnimatable
import com.drariza.scene.chat.provider.InputPanelStore
import com.drariza.scene.chat.provider.RoomUserInfoProvider
import com.drariza.scene.chat.utils.addAutoScrollListener
import com.drariza.scene.chat.view.ChatMessageNotifyView
import com.drariza.scene.chat.view.SystemMessageView
import com.drariza.scene.chat.viewmodel.ChatViewModel
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.controllers.MultiTypeAdapter
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.api.OperatorCallback
import com.edu.classroom.im.api.exception.NoHistoryDataException
import com.edu.classroom.im.ui.half.framework.panel.PanelState
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType
import edu.drariza.chat.GetChatHistoryUserType
import edu.drariza.common.ClientType
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class ChatListPanel constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs), InputPanelAnimatable {

    private var chatDataViewModel: ChatOperatorRegistry? = null
    private var panelStateViewModel: InputPanelStore? = null
    private var chatStateViewModel: TouchListenerRegistry? = null
    private var chatInputViewModel: ChatViewModel? = null
    private var chatHistoryViewModel: ChatHistoryFetcher? = null
    private var systemMessageViewModel: ChatEventDispatcher? = null
    private var roomInfoSource: RoomUserInfoProvider? = null

    private lateinit var layoutManager: LinearLayoutManager

    private var loadingHandle: AnimatorBuilder.AnimatorHandle? = null

    private var newMessageCount = 0


    private var historyLoaded = false
    private var enableAutoScroll = true

    private val viewLifeCycleOwnerLazy = lazy { context as? LifecycleOwner }
    private val newMessageViewLazy = lazy { findViewById<ChatMessageNotifyView>(R.id.newMessageView) }
    private val rvChatListLazy = lazy { findViewById<RecyclerView>(R.id.rvChatList) }
    private val adapterLazy = lazy {
        MultiTypeAdapter(hashMapOf<Class<*>, Any>().apply {
            chatStateViewModel?.let { put(TouchListenerRegistry::class.java, it) }
        })
    }

    private val pendingItems: MutableList<ChatItem> = mutableListOf()

    private val chatEventListener = object : OperatorCallback {
        override fun onOperator(operator: Operator) {
            ChatLog.logOperator(operator)
            when (operator) {
                is Operator.Insert -> {
                    if (!historyLoaded) {
                        operator.items.filter { it.chat_type != ChatItem.ChatType.ChatTypeSystem }
                            .forEach { pendingItems.add(it) }
                    } else {
                        insertChatItems(operator.items)
                    }
                }
                is Operator.Append -> {
                    handleAppendMessage(operator.items)
                }
                is Operator.Clear -> {
                    adapter.setItems(emptyList())
                }
                is Operator.Reload -> {
                    adapter.setItems(operator.items.map { createChatViewItem(it) })
                    layoutManager.scrollToPosition(adapter.lastIndexOrZero())
                    updateNewMessageText()
                }
                else -> {}
            }
        }
    }

    private val adapter by adapterLazy
    private val newMessageView by newMessageViewLazy
    private val rvChatList by rvChatListLazy
    private val viewLifeCycleOwner by viewLifeCycleOwnerLazy

    fun getThisPanelView(): View {
        return this
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_list_panel, this, true)
    }

    fun bindViewModel(viewModel: ChatViewModel) {
        chatDataViewModel = viewModel
        panelStateViewModel = viewModel
        chatStateViewModel = viewModel
        chatInputViewModel = viewModel
        chatHistoryViewModel = viewModel
        systemMessageViewModel = viewModel
        roomInfoSource = viewModel
        init()
    }

    private fun loadInitialHistory() {
        loadHistory(true)
    }

    private fun showLegalNotice() {
        systemMessageViewModel?.let {
            val tipContent = resources.getString(R.string.im_legal_notice_msg)
            it.postFakeMessage(tipContent, ChatItem.ChatType.ChatTypeUnknown)
        }
    }

    private fun dismissNewMessageNotify() {
        newMessageView?.takeIf { newMessageCount > 0 }?.hide()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        loadingHandle?.cancel()
        chatDataViewModel?.unregisterListener(chatEventListener)
    }

    private fun initRecyclerView() {

        rvChatList.adapter = adapter
        layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
        }
        rvChatList.layoutManager = layoutManager
        rvChatList.addAutoScrollListener {
            setEnableAutoScroll(it)
        }

        rvChatList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            private var scrollingDown = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (enableAutoScroll) {
                        chatInputViewModel?.updateScrollAutoScroll(true)
                    }
                    if (!rvChatList.canScrollVertically(1)) {
                        dismissNewMessageNotify()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollingDown = (dy > 0)
            }
        })

        rvChatList.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                val shown = this@ChatListPanel.panelStateViewModel?.getPanelStateLiveData()?.value == PanelState.SHOWN
                if (shown) {
                    layoutManager.scrollToPosition(adapter.lastIndexOrZero())
                }
            }
        })

        findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadHistory(false)
            }
        })
        newMessageView.mListener = {
            rvChatList.scrollToPosition(adapter.lastIndexOrZero())
            setEnableAutoScroll(true)
        }
    }


    private fun initObserver() {
        val owner = viewLifeCycleOwner ?: return

        panelStateViewModel?.getPanelStateLiveData()?.observe(owner, Observer {
            if (it == PanelState.SHOWN) {
                rvChatList?.scrollToPosition(adapter.lastIndexOrZero())
                dismissNewMessageNotify()
                setEnableAutoScroll(true)
            }
        })

        chatStateViewModel?.setTouchListener { _, _ ->
            AlphaAnimator.instance?.fadeIn()
        }

        chatDataViewModel?.registerOperator(null, ChatListItemFilter(), chatEventListener)


        Handler().postDelayed({
            showLegalNotice()
        }, 500)

        Handler().postDelayed({
            mockSelfEnterChatItem()
        }, 600)

        Handler().postDelayed({
            setHistoryLoaded(true)
        }, 3000)
    }

    private fun mockSelfEnterChatItem() {
        val userName = roomInfoSource?.getRoomUserInfo()?.user_name
            ?: ClassroomConfig2.instance.accountInfo.userName.invoke()
        ClassroomConfig2.instance.accountInfo.userName = { userName }
        val systemEventType = ChatSystemEventType.ChatSystemEventTypeStudentEnter
            .takeIf { ClassroomConfig2.instance.appProperty.clientType == ClientType.ClientTypeStudentNormal }
            ?: ChatSystemEventType.ChatSystemEventTypeTeacherEnter
        systemMessageViewModel?.postFakeMessage(userName, ChatItem.ChatType.ChatTypeSystem, systemEventType)
    }

    private fun updateNewMessageText() {
        if (newMessageCount > 0) {
            val contentText = newMessageCount.takeIf { it <= 99 }?.let {
                val message = resources.getString(R.string.chat_new_msg_notify)
                java.lang.String.format(message, it)
            } ?: resources.getString(R.string.chat_new_msg_full_notify)
            newMessageView.show(contentText)
        }
    }

    fun init() {
        AlphaAnimator.instance = AlphaAnimator()
        initRecyclerView()
        initObserver()
        loadInitialHistory()
    }

    private fun createChatViewItem(chatItem: ChatItem): ChatViewItem {
        return ChatViewItem(chatItem)
    }

    private fun setEnableAutoScroll(enable: Boolean) {
        if (enable) {
            newMessageCount = 0
        }
        enableAutoScroll = enable
    }

    private fun onNewMessage(chatItem: ChatItem?) {
        if (chatItem != null) {
            updateNewMessageText()
        } else {
            newMessageView.hide()
        }
    }

    private fun insertChatItems(list: List<ChatItem>) {
        list.filter { it.chat_type != ChatItem.ChatType.ChatTypeSystem }
            .takeIf { it.isNotEmpty() }
            ?.let { items ->
                val newList = items.mapTo(mutableListOf()) { createChatViewItem(it).also { it.holder = AlphaAnimator() } }
                adapter.addItems(1, newList, true)
            }
    }

    private fun handleNewSystemMessage(chatItem: ChatItem?) {
        ChatLog.debug("ChatListPanel - handleNewSystemMessage - item - $chatItem")
        if (chatItem != null) {
            val eventType: ChatSystemEventType? = chatItem.rich_text_info.event_msg.event_type
            when (eventType) {
                ChatSystemEventType.ChatSystemEventTypeBackEnd -> {
                    findViewById<SystemMessageView>(R.id.tvSystemMessage).show(chatItem, 100)
                    return
                }


                ChatSystemEventType.ChatSystemEventTypeLiftRoom,
                ChatSystemEventType.ChatSystemEventTypeBanRoom -> {
                    findViewById<SystemMessageView>(R.id.tvSystemMessage).show(chatItem, 10)
                    return
                }
                else -> {
                }
            }
            findViewById<SystemMessageView>(R.id.tvSystemMessage).show(chatItem)
        }
    }

    private fun loadHistory(initial: Boolean) {
        val count = if (initial) 100 else 50
        if (NetworkUtils.b(context)) {
            chatHistoryViewModel?.fetchChatHistory(count, GetChatHistoryUserType.All)
                ?.subscribe(Action {
                    findViewById<SmartRefreshLayout>(R.id.srlRefresh)
                        .finishRefresh()
                }, Consumer { t: Throwable? ->
                    ChatLog.error("getHistoryData - fail", t)
                    findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh((t is NoHistoryDataException))
                })
        } else {
            findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh(false)
        }
    }

    private fun handleAppendMessage(items: List<ChatItem>) {
        ChatLog.debug("ChatListPanel - handleAppendMessage - items - $items")
        items.lastOrNull { it.chat_type == ChatItem.ChatType.ChatTypeSystem }?.let {
            handleNewSystemMessage(it)
        }
        val legalNoticeList = items.filter {
            it.content.isLegalNoticeMsg(
                context
            )
        }
        if (legalNoticeList.isNotEmpty()) {
            addMessagesToAdapter(legalNoticeList)
            rvChatList.postDelayed({
                setHistoryLoaded(true)
                addMessagesToAdapter(pendingItems)
                pendingItems.clear()
            }, 1000)
        } else {
            val list = items.filter { it.chat_type != ChatItem.ChatType.ChatTypeSystem }
            if (!historyLoaded) {
                pendingItems.addAll(list)
            } else {
                addMessagesToAdapter(list)
            }
        }
    }

    private fun addMessagesToAdapter(list: List<ChatItem>?) {
        list?.let { items ->
            val newList = items.mapTo(mutableListOf()) { createChatViewItem(it).also { it.holder = AlphaAnimator() } }
            adapter.addItems(adapter.itemCount, newList, true)

            if (enableAutoScroll) {
                rvChatList.scrollToPosition(adapter.lastIndexOrZero())
            } else {
                newMessageCount += newList.size
                onNewMessage(items.lastOrNull())
            }
            updateNewMessageText()
        }
    }

    override fun show(animate: Boolean, duration: Int): AnimatorBuilder.AnimatorHandle? {
        if (animate) {
            loadingHandle = animate {
                onStart = {
                    visibility = View.VISIBLE

                    if (rvChatList.translationX == 0F) {
                        rvChatList.translationX = rvChatList.width.toFloat()
                    }
                }
                addAnimation {
                    targets = listOf(rvChatList)
                    animateAlpha(1f)
                    animateTranslationX(0f)
                }
                setDuration(200L)
                onEnd = {
                    rvChatList.alpha = 1f
                    rvChatList.translationX = 0f
                }
            }
        } else {
            loadingHandle?.cancel()
            loadingHandle = null
        }
        loadingHandle?.start()
        return loadingHandle
    }

    override fun hide(animate: Boolean, duration: Int): AnimatorBuilder.AnimatorHandle? {
        if (animate) {
            loadingHandle = animate {
                addAnimation {
                    targets = listOf(rvChatList)
                    animateAlpha(0f)
                    animateTranslationX(rvChatList.width.toFloat())
                }
                setDuration(200L)
                onEnd = {
                    rvChatList.alpha = 1f
                    rvChatList.translationX = 0f
                    rvChatList.scrollToPosition(adapter.lastIndexOrZero())
                }
            }
        } else {
            loadingHandle?.cancel()
            loadingHandle = null
        }
        loadingHandle?.start()
        return loadingHandle
    }

    private fun setHistoryLoaded(historyLoaded: Boolean) {
        this.historyLoaded = historyLoaded
    }

    companion object
}
