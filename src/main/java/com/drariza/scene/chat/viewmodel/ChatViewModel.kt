/*
 * Backs the chat scene by implementing its registry, dispatcher, send, history, user-info and
 * input-panel interfaces, mostly by delegating to a ChatManager fetched lazily from the classroom
 * services. Construction reads the prohibit hint from that manager and then starts it. The class
 * keeps its own LiveData for the panel state, the input text and the last send response. A
 * successful send clears the input text, and every send result is published. Touch listeners
 * passed in are collected in a list that is emptied when the view model is cleared.
 */
package com.drariza.scene.chat.viewmodel

import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.drariza.scene.base.viewmodel.SceneComponentViewModel
import com.drariza.scene.chat.callback.ChatEventDispatcher
import com.drariza.scene.chat.callback.ChatHistoryFetcher
import com.drariza.scene.chat.callback.ChatOperatorRegistry
import com.drariza.scene.chat.callback.ChatSendAction
import com.drariza.scene.chat.callback.TouchListenerRegistry
import com.drariza.scene.chat.provider.InputPanelStore
import com.drariza.scene.chat.provider.RoomUserInfoProvider
import com.drariza.scene.chat.provider.SendContentStore
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.core.ClassroomConfig
import com.edu.classroom.im.api.ChatItemFilter
import com.edu.classroom.im.api.ChatManager
import com.edu.classroom.im.api.OperatorCallback
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.ui.half.framework.panel.PanelState
import edu.drariza.chat.ChatItem
import edu.drariza.chat.GetChatHistoryUserType
import edu.drariza.chat.PostMessageResponse
import edu.drariza.common.ErrNo
import edu.drariza.common.ProhibitClassHintInfo
import edu.drariza.common.RoomUserBaseInfo
import io.reactivex.Completable

class ChatViewModel(
    dependencyProvider: ClassroomConfig,
    config: ClassroomConfigBundle
) : SceneComponentViewModel(
    dependencyProvider,
    config
),
    ChatOperatorRegistry,
    ChatEventDispatcher,
    ChatSendAction,
    TouchListenerRegistry,
    ChatHistoryFetcher,
    RoomUserInfoProvider,
    SendContentStore,
    InputPanelStore {

    /**
     * It starts as HIDED, so observers see a hidden panel before any state is set.
     */
    private var panelState = MutableLiveData(PanelState.HIDED)
    private val inputContent = MutableLiveData<String>()
    private val postResponse = MutableLiveData<PostMessageResponse?>()
    private val scrollAutoScroll = MutableLiveData<Boolean>()

    val inputContentData: MutableLiveData<String>
        get() = inputContent

    /**
     * The title that observers get is the input text itself.
     */
    override fun getTitleLiveData() = inputContentData

    fun getProhibitHint() = prohibitHint

    override fun getPanelStateLiveData(): LiveData<PanelState> =
        panelState

    fun getPostResponse(): LiveData<PostMessageResponse?> {
        return postResponse
    }

    /** Whether the chat list follows new messages (set when its scrolling comes to rest). */
    fun updateScrollAutoScroll(autoScroll: Boolean) {
        scrollAutoScroll.value = autoScroll
    }

    override fun getRoomUserInfo() =
        roomManager.roomUserBaseInfoLiveData.value as RoomUserBaseInfo

    // region chat
    private val prohibitHint: LiveData<ProhibitClassHintInfo>

    fun getUserCount() = imManager.getUnreadCount()
    private val imManager: ChatManager by lazy {
        (dependencyProvider.component.getServices()
            .get(ChatManager::class.java) as? ChatManager)!!
    }
    // endregion

    init {
        prohibitHint = imManager.getProhibitHint()
        imManager.start()
    }

    // region touch
    private val touchListeners = ArrayList<(View, MotionEvent) -> Unit>()

    override fun onCleared() {
        touchListeners.clear()
        super.onCleared()
    }
    // endregion

    // region chatActions
    fun setChatEnabled(enabled: Boolean) {
        imManager.setChatEnabled(enabled)
    }
    // endregion
    // region eventdispatcher
    override fun unregisterListener(listener: OperatorCallback) {
        imManager.removeOperatorCallback(listener)
    }

    override fun registerListener(callback: OperatorCallback) {
        // It registers with no operator class and the default filter.
        registerOperator(null, ChatItemFilter.DEFAULT_FILTER, callback)
    }
    // endregion

    override fun setPanelState(state: PanelState) {
        // An equal state is skipped, so observers get no repeated emission.
        if (panelState.value == state) {
            return
        }
        this.panelState.value = state
    }

    override fun onMessageText(content: String) {
        imManager.sendMessage(content) {
            // A null response or any error code keeps the typed text, but the response, null
            // included, is still posted, and setting value needs the callback on the main thread.
            if (it?.err_no == ErrNo.SUCCESS) {
                inputContentData.value = ""
            }
            postResponse.value = it
        }
    }

    override fun setTouchListener(touch: (View, MotionEvent) -> Unit) {
        // Duplicates are kept, so the same lambda added twice is stored twice.
        touchListeners.add(touch)
    }

    override fun fetchChatHistory(
        count: Int,
        userType: GetChatHistoryUserType
    ): Completable {
        return imManager.fetchChatHistory(count, userType)
    }

    override fun registerOperator(
        operatorClass: Class<out Operator>?,
        condition: ChatItemFilter,
        listener: OperatorCallback
    ) {
        imManager.addOperatorCallback(operatorClass, condition, listener)
    }

    override fun postFakeMessage(
        content: String,
        chatType: ChatItem.ChatType,
        eventType: ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType
    ) {
        imManager.showLocalMessage(content, chatType, eventType)
    }
}
