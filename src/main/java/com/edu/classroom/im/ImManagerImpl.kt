/*
 * Runs a room's chat session: it takes "chat", "fsm" and "call_one" messages from the
 * MessageDispatcher, hands accepted chat items to an ImListener and keeps a bit-flag ban status in
 * LiveData. Incoming chat passes through handleChatMessage on the main scope, is filtered by
 * msgFilter, ChatFilter and the ImApi, and is pushed into chatProcessor, whose subscription passes
 * non-empty lists to the listener as ImEvent.Messages. Ban flags change on the fetched ban status,
 * on ban and lift events for the current user, on fsm quiz and chat status, and on send errors.
 * Playback start or completion resets the filter and the subscription; init must come before
 * release.
 */
package com.edu.classroom.im

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.network.ApiServiceFactory
import com.edu.classroom.im.api.ImApi
import com.edu.classroom.im.api.ImEvent
import com.edu.classroom.im.api.ImListener
import com.edu.classroom.im.api.ImManager
import com.edu.classroom.im.api.ImMonitor
import com.edu.classroom.im.api.MsgFilter
import com.edu.classroom.im.api.provider.apiservice.ImApiService2
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageListener
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.handler.PlayStatusHandler
import edu.drariza.chat.CallOneInfo
import edu.drariza.chat.ChatBanStatus
import edu.drariza.chat.ChatChannelMessage
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType
import edu.drariza.chat.GetUserBanStatusRequest
import edu.drariza.chat.PostMessageRequest
import edu.drariza.chat.PostMessageResponse
import edu.drariza.common.ErrNo
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField.FieldStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * As a CoroutineScope backed by a MainScope, every launch in this class runs on the main
 * dispatcher, and nothing new runs once release has cancelled the scope.
 */
class ImManagerImpl constructor(
    private val roomId: String,
    private val msgFilter: MsgFilter
) :
    ImManager,
    CoroutineScope {
    /**
     * These lateinit fields must be set before init: init uses messageDispatcher and
     * playStatusHandler, the first fetch uses retrofit, and handleChatMessage reads system message
     * strings through context.
     */
    lateinit var context: Context

    lateinit var retrofit: ApiServiceFactory


    lateinit var messageDispatcher: MessageDispatcher

    lateinit var playStatusHandler: PlayStatusHandler

    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val chatFilter = ChatFilter()
    private val chatProcessor: PublishProcessor<ChatItem> = PublishProcessor.create()

    private var subscription: Disposable? = null

    /**
     * Built on first use, which is normally the fetchBanStatus call in init, so retrofit must
     * already be assigned by then.
     */
    private val imApiService by lazy { retrofit.create(ImApiService2::class.java) }

    /**
     * While this is null, getImApi falls back to ImApi.DEFAULT to decide which chat items are
     * accepted.
     */
    private var imApi: ImApi? = null

    private var listener: ImListener? = null

    private lateinit var msgObserver: MessageListener<ChatChannelMessage>
    private lateinit var fsmObserver: MessageListener<Fsm>

    private lateinit var callOneObserver: MessageListener<CallOneInfo>

    // Set once a ban event for the current user arrives; the fetched ban status is ignored afterwards
    private var paused: Boolean = false

    /**
     * Resets chat state when playback starts (not when it pauses) and when playback completes.
     */
    private val playStatusListener = object : PlaybackListener() {
        override fun onPlayStatusChanged(isPlaying: Boolean, position: Long) {
            super.onPlayStatusChanged(isPlaying, position)
            if (isPlaying) {
                reset()
            }
        }

        override fun onComplete() {
            super.onComplete()
            reset()
        }
    }


    private val callOneLiveData:MutableLiveData<CallOneInfo>  = MutableLiveData()

    /**
     * The new ChatUserInfo carries only user_name, so other fields of the item's original
     * user_info are not copied; a null user or content keeps the item's own value.
     */
    private fun withUserAndContent(
        item: ChatItem,
        user: String? = null,
        content: String? = null
    ): ChatItem {
        return item.newBuilder().user_info(
            ChatItem.ChatUserInfo.Builder()
                .user_name(user ?: item.user_info?.user_name)
                .build()
        )
            .content(content ?: item.content)
            .build()
    }

    override fun getBanStatus(): MutableLiveData<Int> {
        return banStatus
    }

    // Bit flags: 1 = user banned from chat, 2 = chat channel closed, 4 = quiz running
    private val banStatus = MutableLiveData<Int>().apply { value = 0 }

    /**
     * The old status is masked to its low four bits before OR-ing; for example, status 5 (banned
     * and quiz) with flag 2 becomes 7.
     */
    private fun addBanFlag(flag: Int) {
        val status = banStatus.value ?: 0
        banStatus.value = (status and 0xf) or flag
    }

    /**
     * Clears only the given bits; for example, status 7 with flag 4 gives 7 and not 4, which is 3.
     */
    private fun removeBanFlag(flag: Int) {
        val status = banStatus.value ?: 0
        banStatus.value = status and (flag and 0xf).inv()
    }

    private fun handleChatMessage(message: ChatChannelMessage?) {
        Logger.debug("ImManager", "handleFsmMessage message=$message")
        // Work is queued on the main scope, so ban flags and chatProcessor are touched on the main
        // thread, and queued messages are dropped once release cancels the scope.
        launch {
            message ?: return@launch
            val data = message.chat_data
            // A null result from msgFilter becomes an empty list. Unknown chat types get the
            // system-message name and the "unsupported" text, system types get only the
            // system-message name, and items without a chat_type pass unchanged.
            val filtered = msgFilter.filter(data)?.map { item ->
                item.chat_type?.let {
                    when (it) {
                        ChatItem.ChatType.ChatTypeUnknown -> {
                            withUserAndContent(
                                item,
                                context.resources.getString(R.string.im_sys_msg),
                                context.resources.getString(R.string.im_sys_msg_unsupport)
                            )
                        }
                        ChatItem.ChatType.ChatTypeSystem -> {
                            withUserAndContent(item, context.resources.getString(R.string.im_sys_msg))
                        }
                        else -> item
                    }
                } ?: item
            }.orEmpty()

            filtered.let {
                val chatItems = chatFilter.filter(it)
                chatItems
                    .filter {
                        // Keeps only items whose event uid_list contains the current user's id,
                        // which is read from ClassroomConfig for each item.
                        it.rich_text_info?.event_msg?.uid_list?.any { it.user_id == ClassroomConfig.instance.accountInfo.userIdProvider.invoke() } ?: false
                    }
                    .forEach {
                        // Only ban and lift events change flag 1, and either one sets paused, so a
                        // later fetchBanStatus response can no longer overwrite the state taken
                        // from these events.
                        when (it.rich_text_info?.event_msg?.event_type) {
                            ChatSystemEventType.ChatSystemEventTypeBanUser -> true
                            ChatSystemEventType.ChatSystemEventTypeLiftUser -> false
                            else -> null
                        }?.let { isBan ->
                            paused = true
                            if (isBan) {
                                addBanFlag(1)
                            } else {
                                removeBanFlag(1)
                            }
                        }
                    }
                // Items the ImApi rejects are dropped here, after the ban events have been read
                // from them, so a rejected event item can still change the ban status.
                val result = chatItems.filter { item ->
                    if (getImApi().accept(item)) {
                        true
                    } else {
                        false
                    }
                }
                result.forEach {
                    chatProcessor.onNext(it)
                }
                Logger.debug("ImManager", "receive msg result=$filtered")
            }
        }
    }

    /**
     * Disposing before resubscribing keeps a single subscription on chatProcessor; a second one
     * would deliver each item to the listener twice.
     */
    private fun reset() {
        chatFilter.reset()
        subscription?.dispose()
        subscribeChatUpdates()
        listener?.onEvent(ImEvent.Reset)
    }

    private fun getImApi(): ImApi {
        return imApi ?: ImApi.DEFAULT
    }

    /**
     * Single ChatItems pushed into chatProcessor reach the listener as lists, with a 500
     * millisecond interval and the main-thread scheduler in the chain; NonEmptyListFilter drops
     * empty lists and ErrorPrinter receives stream errors.
     */
    private fun subscribeChatUpdates() {
        subscription = chatProcessor
            .b(Schedulers.b())
            .a(500L, TimeUnit.MILLISECONDS)
            .a(AndroidSchedulers.mainThread())
            .a(NonEmptyListFilter)
            .a({
                listener?.onEvent(ImEvent.Messages(it))
            }, ErrorPrinter)
    }

    private fun addPlayStatusListener() {
        playStatusHandler.addListener(playStatusListener)
    }


    /**
     * A banned status sets flag 1 and any other or null status clears it, unless a ban or lift
     * event has already set paused; failures are only logged.
     */
    @SuppressLint("CheckResult")
    private fun fetchBanStatus() {
        imApiService.getUserBanStatus(GetUserBanStatusRequest.Builder()
            .room_id(roomId)
            .build())
            .b(Schedulers.b())
            .a(AndroidSchedulers.mainThread())
            .a({
                if (!paused) {
                    if (it?.user_status == ChatBanStatus.ChatBanStatus_Banned) {
                        addBanFlag(1)
                    } else {
                        removeBanFlag(1)
                    }
                }
            }, BanStatusErrorLogger)
    }

    override fun setListener(listener: ImListener?) {
        this.listener = listener
    }

    /**
     * ImMonitor records the start, then success or failure; a null err_no counts as success.
     */
    @SuppressLint("CheckResult")
    override fun sendMessage(content: String, onResponse: (PostMessageResponse?) -> Unit) {
        ImMonitor.onSendStart(content)
        val request =
            PostMessageRequest.Builder()
                .room_id(roomId)
                .content(content)
                .build()
        Logger.debug(
            "ImManager", "sendMessage request=$request"
        )
        imApiService.postMessage(request)
            .b(Schedulers.b())
            .a(AndroidSchedulers.mainThread())
            .a({ response: PostMessageResponse ->
                if (response.err_no != null && response.err_no != ErrNo.SUCCESS) {
                    ImMonitor.onSendFail(content)
                } else {
                    ImMonitor.onSendSuccess(content)
                }
                // A user-ban error sets flag 1 and a room-ban error sets flag 2, before the
                // caller's onResponse runs.
                when (response.err_no) {
                    ErrNo.CHAT_USER_BANNED -> addBanFlag(1)
                    ErrNo.CHAT_ROOM_BANNNED -> addBanFlag(2)
                    else -> Unit
                }
                onResponse(response)
            }, PostMessageErrorHandler(onResponse, content))
    }

  fun getCallOneLiveData():MutableLiveData<CallOneInfo>{
      return callOneLiveData
    }

    fun getListener(): ImListener? {
        return listener
    }

    @SuppressLint("CheckResult")
    override fun init() {
        // The ban status fetch starts first, and the listener gets a Reset event before any
        // messages arrive.
        fetchBanStatus()

        listener?.onEvent(ImEvent.Reset)
        msgObserver = object : MessageListener<ChatChannelMessage> {
            override fun onMessage(message: ChatChannelMessage?) {
                message?.let { handleChatMessage(it) }
            }
        }
        // Quiz on or off sets or clears flag 4, and chat on or off clears or sets flag 2; a
        // missing field leaves its flag as it is.
        fsmObserver = object : MessageListener<Fsm> {
            override fun onMessage(message: Fsm?) {
                message ?: return
                when (message.quiz?.status) {
                    FieldStatus.QuizOn -> addBanFlag(4)
                    FieldStatus.QuizOff -> removeBanFlag(4)
                    else -> Unit
                }
                when (message.chat?.status) {
                    FieldStatus.ChatOn -> removeBanFlag(2)
                    FieldStatus.ChatOff -> addBanFlag(2)
                    else -> Unit
                }
            }
        }

        // postValue may be called from any thread, and a null info is posted as null.
        callOneObserver=object :MessageListener<CallOneInfo>{
            override fun onMessage(info: CallOneInfo?) {
                callOneLiveData.postValue(info)
            }
        }
        // The subscription is made before the dispatcher registration because a PublishProcessor
        // only emits to current subscribers, so items pushed earlier would be lost.
        subscribeChatUpdates()
        messageDispatcher.register("chat", msgObserver)
        messageDispatcher.register("fsm", fsmObserver)
        messageDispatcher.register("call_one",callOneObserver)
        addPlayStatusListener()
    }

    /**
     * Needs init to have run first, since the lateinit observers are read here; after the scope is
     * cancelled this instance cannot be reused.
     */
    override fun release() {
        chatFilter.reset()
        messageDispatcher.unregister(msgObserver)
        messageDispatcher.unregister(fsmObserver)
        messageDispatcher.unregister(callOneObserver)
        playStatusHandler.removeListener(playStatusListener)
        subscription?.dispose()
        scope.cancel()
    }

    /**
     * Keeps empty lists from reaching the listener as Messages events.
     */
    private object NonEmptyListFilter : Predicate<List<ChatItem>> {
        override fun test(t: List<ChatItem>): Boolean {
            return t.isNotEmpty()
        }
    }

    private object ErrorPrinter : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    private object BanStatusErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger.error("ImManager", "Get user ban status has exception. ${t.message}")
        }
    }

    /**
     * Forwards the server response to the caller when the error is an ApiServerException holding a
     * PostMessageResponse, otherwise null, and always records a send failure.
     */
    private class PostMessageErrorHandler(
        private val onResponse: (PostMessageResponse?) -> Unit,
        private val content: String,
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            val exception = t as? ApiServerException
            onResponse(exception?.response as? PostMessageResponse)
            ImMonitor.onSendFail(content)
        }
    }
}
