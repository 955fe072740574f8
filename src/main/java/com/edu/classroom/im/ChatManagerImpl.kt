/*
 * Collects classroom chat messages from the message dispatcher and from posted replies, caches
 * them, and forwards them to registered listeners in batches, filtered by each listener's
 * condition. Incoming items pass through showChatList, which rewrites system messages, appends
 * them to chatList, updates a 4-bit status mask from ban events and pushes each item into
 * messageProcessor. messageProcessor is buffered into 500 ms batches, and each batch is delivered
 * on the main thread. The same status mask is also fed by the quiz/chat state fields, the
 * ban-status request and send errors. start() creates the lateinit observers and must run before
 * release(), which unregisters them and disposes every subscription.
 */
package com.edu.classroom.im

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.im.api.ChatItemFilter
import com.edu.classroom.im.api.ChatLogger
import com.edu.classroom.im.api.ChatManager
import com.edu.classroom.im.api.ChatMonitor
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.api.OperatorCallback
import com.edu.classroom.im.api.provider.apiservice.ImApiService2
import com.edu.classroom.im.fieldstate.ChatFieldData
import com.edu.classroom.im.factory.ChatHistorySource
import com.edu.classroom.im.factory.ServerTimeSource
import com.edu.classroom.im.provider.ImPrivateApiService
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.message.fsm.RoomStateObserver
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.RoomService
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.chat.Attention2Student
import edu.drariza.chat.BanRoomRequest
import edu.drariza.chat.BanRoomResponse
import edu.drariza.chat.CallOneInfo
import edu.drariza.chat.ChatBanStatus
import edu.drariza.chat.ChatChannelMessage
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatRoom
import edu.drariza.chat.GetChatHistoryRequest
import edu.drariza.chat.GetChatHistoryResponse
import edu.drariza.chat.GetChatHistoryUserType
import edu.drariza.chat.GetQuickWordListRequest
import edu.drariza.chat.GetQuickWordListResponse
import edu.drariza.chat.GetUserBanStatusRequest
import edu.drariza.chat.GetUserBanStatusResponse
import edu.drariza.chat.GetWallChatListRequest
import edu.drariza.chat.GetWallChatListResponse
import edu.drariza.chat.LiftRoomRequest
import edu.drariza.chat.LiftRoomResponse
import edu.drariza.chat.PostMessageRequest
import edu.drariza.chat.PostMessageResponse
import edu.drariza.chat.QuickWord
import edu.drariza.chat.WallChatList
import edu.drariza.common.ErrNo
import edu.drariza.common.FsmField
import edu.drariza.common.GroupInfo
import edu.drariza.common.GroupType
import edu.drariza.common.InteractiveScene
import edu.drariza.common.ProhibitClassHintInfo
import edu.drariza.common.UserRoomRole
import edu.drariza.quiz.QuizData
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Chat manager for one room: roomId is stamped into every request, and historyManager supplies the
 * default timestamp and is started and stopped alongside this manager.
 */
open class ChatManagerImpl(
    private val roomManager: RoomService,
    /**
     * 课堂Id
     */
    private val roomId: String,
    /**
     * 历史消息的DataSource
     */
    private val historyManager: ServerTimeSource
) : ChatHistorySource, CoroutineScope by MainScope() {
    /**
     * 消息分发
     */
    @Inject
    lateinit var messageDispatcher: MessageDispatcher

    /**
     * 直播间状态管理
     */
    @Inject
    lateinit var groupStateManager: RoomStateObserver

    /**
     * 多状态管理
     */
    @Inject
    lateinit var fsmManager: MultiFieldSubscriber

    /**
     * 上下文
     */
    @Inject
    lateinit var context: Context

    /**
     * RetrofitClient
     */
    @Inject
    lateinit var retrofit: ServiceCreator

    /**
     * 直播回放状态
     */
    @Inject
    lateinit var playStatusHandler: PlaybackCallback

    /**
     * Assigned only inside start(); reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chatWallObserver: MessageObserver<WallChatList>
    /**
     * Set once a pushed wall list with at least one item arrives, so a later response from
     * fetchChatWallList cannot overwrite pushed data.
     */
    private var wallChatShown = false
    private lateinit var attentionObserver: MessageObserver<Attention2Student>
    private lateinit var prohibitObserver: MessageObserver<ProhibitClassHintInfo>
    /**
     * Set when a system event for this user changes a ban bit, after which onBanStatusLoaded
     * ignores its response so older server state does not undo the pushed event.
     */
    private var systemEventShown = false
    /**
     * Last status mask reported by banStateObserver; starting at 0 means an initial mask of 0 is
     * never reported.
     */
    private var lastSceneValue = 0
    /**
     * Pairs the quiz and chat state fields; kept separately because it is not added to
     * disposables.
     */
    private var quizSubscription: Disposable? = null

    /**
     * Posts batch delivery, reloads and clears onto the main thread; release() removes anything
     * still queued.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val logTag = "ImManagerImpl"

    /**
     * 聊天列表消息的GroupId
     */
    private var groupIdHolder: String? = null
    /**
     * Nothing in this class assigns it, so getChatLimit falls through to the settings value while
     * it stays null.
     */
    private var cachedChatLimit: Int? = null

    // region 聊天消息储存列表
    /**
     * 聊天消息列表
     */
    private val chatList = ChatItemCache()

    /**
     * 待过滤的聊天消息列表
     */
    private val pendingChatList = ChatItemCache()
    // endregion

    // region 消息的过滤
    /**
     * 聊天消息的处理流
     */
    private var messageProcessor: PublishProcessor<ChatItemWrapper> = PublishProcessor.create()
    /**
     * 聊天消息观察者
     */
    private lateinit var msgObserver: MessageObserver<ChatChannelMessage>

    /**
     * Current 500 ms batching subscription; subscribeChatList disposes the previous one before
     * replacing it.
     */
    private var chatListDisposable: Disposable? = null
    // endregion

    // region 消息列表的过滤器
    /**
     * 调用订阅 [callOneObserver]
     */
    private val callOneLiveData = MutableLiveData<CallOneInfo>()
    // endregion

    // region 用户数据
    // Chat API接口请求接口
    private val  imApiService: Lazy<ImApiService2> = lazy {
        // Created on first access, after injection has set retrofit.
        retrofit.create(ImApiService2::class.java)
    }

    /**
     * Also lazy; used only for the history request.
     */
    private val  imPrivateApiService: Lazy<ImPrivateApiService> = lazy {
        retrofit.create(ImPrivateApiService::class.java)
    }
    //endregion

    // region IM异步处理
    private val disposables = CompositeDisposable()
    // call_one 消息观察者
    private lateinit var callOneObserver: MessageObserver<CallOneInfo>
    // endregion

    // region UI数据更新
    private var currentCondition: ChatItemFilter? = null
    // endregion
    //快捷消息列表
    private val quickWordLiveData = MutableLiveData<List<QuickWord>>()
    //上墙聊天
    private val chatItemsLiveData = MutableLiveData<List<ChatItem>>()
    //老师关注通知
    private val attentionLiveData = MutableLiveData<Attention2Student>()
    //禁止上课提示
    private val prohibitLiveData = MutableLiveData<ProhibitClassHintInfo>()


    /**
     * 监听器及其过滤条件
     */
    private val listenerConditions = HashMap<OperatorCallback, ChatItemFilter>()
    /**
     * 获取聊天消息列表
     */
    override fun getChatItems(): ChatItemCache = chatList
    /**
     * 获取待过滤的聊天消息列表
     */
    override fun getPendingItems(): ChatItemCache = pendingChatList
    /**
     * 正在监听的监听器
     */
    private var currentListener: OperatorCallback? = null

    /**
     * Returns the listener registered through setCurrentListener; updateCondition uses it to
     * re-register with a new filter.
     */
    open fun getCurrentListener(): OperatorCallback? = currentListener
    /**
     * 正在过滤的过滤器
     */
    override fun getCurrentCondition(): ChatItemFilter = currentCondition ?: ChatItemFilter.DEFAULT_FILTER
    /**
     * 被调用的信息
     */
    override fun getCallOneInfo(): MutableLiveData<CallOneInfo> = callOneLiveData
    /**
     * 快捷消息
     */
    open fun getQuickWordLiveData(): MutableLiveData<List<QuickWord>> = quickWordLiveData
    /**
     * 聊天上墙信息
     */
    open fun getChatItemsLiveData(): MutableLiveData<List<ChatItem>> = chatItemsLiveData
    /**
     * 用户被关注
     */
    open fun getAttentionLiveData(): MutableLiveData<Attention2Student> = attentionLiveData
    /**
     * 禁止上课提示
     */
    override fun getProhibitHint(): MutableLiveData<ProhibitClassHintInfo> = prohibitLiveData

    /**
     * Holds the status bit mask that addBanFlag and removeBanFlag edit; it starts at 0, meaning no
     * restriction bit is set.
     */
    private val fsmStatusLiveData = MutableLiveData<Int>().apply {
        value = 0
    }

    /**
     * 禁言等状态位
     */
    override fun getUnreadCount(): MutableLiveData<Int> = fsmStatusLiveData

    /**
     * Reports only real changes to the mask, e.g. 0 to 2 is reported once, and setting 2 again is
     * not.
     */
    private val banStateObserver: Observer<Int> = Observer {
        if (it != lastSceneValue) {
            lastSceneValue = it
            ChatLogger.reportBanStatus(it)
        }
    }

    /**
     * Keeps the latest group id for mini-group sends; it stays null until the group state
     * publishes a value.
     */
    private val groupIdObserver: Observer<String> = Observer {
        setGroupId(it)
    }

    /**
     * Ties cleanup to room exit, so release() runs when the room ends even if no caller invokes it
     * directly.
     */
    private val roomLifecycleCallbacks: RoomLifecycleCallbacks = object : RoomLifecycleCallbacks {
        override fun onRoomExit(): Completable {
            release()
            return Completable.complete()
        }

        override fun onRoomEntered(info: RoomInfoProvider): Completable {
            return Completable.complete()
        }
    }

    /**
     * A null argument unregisters the previous listener; a non-null one is registered with the
     * current filter and no operator class, so it receives nothing until the next batch.
     */
    override fun setCurrentListener(listener: OperatorCallback?) {
        if (listener == null) {
            val oldListener = currentListener
            if (oldListener != null) {
                removeOperatorCallback(oldListener)
            }
        }
        if (listener != null) {
            addOperatorCallback(null, getCurrentCondition(), listener)
        }
        currentListener = listener
    }

    /**
     * 添加监听器及其过滤条件
     */
    override fun addOperatorCallback(
        operatorClass: Class<out Operator>?,
        condition: ChatItemFilter,
        listener: OperatorCallback
    ) {
        // Registering always empties the pending cache before the listener's filter takes effect.
        getPendingItems().clear()
        // A listener registered twice keeps only its latest condition, because the map is keyed by
        // listener.
        listenerConditions[listener] = condition
        // Reload first sends the cached items that pass the condition, then restarts batching so
        // later batches follow this snapshot.
        if (operatorClass == Operator.Reload::class.java) {
            val list = getChatItems().filter(condition)
            listener.onOperator(Operator.Reload(list))
            subscribeChatList()
        } else if (operatorClass == Operator.Clear::class.java) {
            listener.onOperator(Operator.Clear)
            subscribeChatList()
        }
        // Passing false trims an oversized cache without posting a reload to listeners.
        setChatEnabled(false)
    }

    /**
     * 更新过滤条件
     */
    override fun updateCondition(condition: ChatItemFilter?, operatorClass: Class<out Operator>?) {
        currentCondition = condition
        if (getCurrentListener() != null) {
            addOperatorCallback(operatorClass, getCurrentCondition(), getCurrentListener()!!)
        }
    }

    /**
     * Trims only when the cache exceeds the limit, and then reloads listeners only when
     * chatEnabled is true.
     */
    override fun setChatEnabled(chatEnabled: Boolean) {
        if (getChatItems().size > getChatLimit()) {
            //裁剪消息列表
            val fromIndex = getChatItems().size - getChatLimit() / 2
            val size = getChatItems().size
            getChatItems().sliceItems(fromIndex, size)
            if (chatEnabled) {
                // The reload is posted so that it reads the trimmed cache on the main thread,
                // where listener callbacks run.
                mainHandler.post {
                    reloadListeners(this)
                }
            }
        }
    }

    /**
     * 添加UI数据列表
     */
    override fun addChatList(chatList: List<ChatItem>) {
        // Every listener gets the same list at position 0, with no condition filtering.
        listenerConditions.forEach {
            //每层聊天信息都插入数据
            it.key.onOperator(Operator.Insert(chatList, 0))
        }
    }
    /**
     * @param chatTimestamp 时间戳
     * @param count 消息数量
     * @param userType
     */
    override fun getChatHistory(chatTimestamp: String, count: Int, userType: GetChatHistoryUserType): Single<GetChatHistoryResponse> {
        // Asks for up to count messages ending at chatTimestamp for this room; the caller chooses
        // the user type.
        val chatHistoryRequest = GetChatHistoryRequest.Builder()
                .room_id(roomId)
                .end_timestamp(chatTimestamp)
                .count(count)
                .get_chat_history_user_type(userType)
                .build()
        // The request is only built here; it runs when the returned Single is subscribed to.
        return imPrivateApiService.value.getChatHistory(chatHistoryRequest)
    }

    /**
     * 从历史消息数据源获取默认时间戳
     */
    override fun getDefaultTimestamp(): String {
        // Delegates to historyManager, which start() and release() start and stop.
        return historyManager.getCurrentTime()
    }

    open fun getChatLimit(): Int {
        // The !! throws if the core settings carry no IM settings block, since cachedChatLimit is
        // never set here.
        return cachedChatLimit ?: CoreSettingsManager.getClassroomCoreSettings().classImSettings()!!.maxCommentMsgs
    }

    /**
     * 全员禁言
     */
    override fun banRoom(): Single<BanRoomResponse> {
        // Returns the Single unsubscribed; the caller handles threading and errors.
        return imApiService.value.banRoom(
                BanRoomRequest
                .Builder()
                .room_id(roomId)
                .build())
    }
    /**
     * 解除全员禁言
     */
    override fun liftRoomBan(): Single<LiftRoomResponse> {
        // Mirrors banRoom with a lift request for the same room.
        return imApiService.value.liftRoom(
                LiftRoomRequest
                        .Builder()
                        .room_id(roomId)
                        .build())
    }

    /**
     * Rebuilding the chain after any dispose keeps messageProcessor feeding listeners; items
     * pushed while no subscription exists are not replayed.
     */
    private fun subscribeChatList() {
        // Disposing first ensures a repeated call leaves a single active batching subscription.
        chatListDisposable?.dispose()
        // 每500毫秒批量分发一次消息
        chatListDisposable = messageProcessor.observeOn(Schedulers.io())
                .buffer(500, TimeUnit.MILLISECONDS)
                .filter { it.isNotEmpty() }
                .subscribe(this::dispatchMessages, this::onChatListError)
        // Tracking the subscription in disposables lets release() stop it with everything else.
        chatListDisposable?.let {
            disposables.add(it)
        }
    }

    /**
     * Each batch is filtered separately for each listener and sent as one Append.
     */
    private fun dispatchMessages(messages: List<ChatItemWrapper>) {
        mainHandler.post {
            listenerConditions.forEach { pair ->
                val items = messages.filter {
                    // Items flagged as history skip the listener's condition, so local and history
                    // entries reach every listener.
                    it.isHistory || pair.value.isVisible(it.chatItem)
                }.map { it.chatItem }
                // The filtering and the callback both run on the main thread.
                pair.key.onOperator(Operator.Append(items))
            }
        }
    }

    /**
     * On error the stream is rebuilt so chat delivery continues; the failed batch is not retried.
     */
    private fun onChatListError(error: Throwable) {
        subscribeChatList()
        error.printStackTrace()
    }

    /**
     * Results land on the main thread, where onBanStatusLoaded sets or clears bits 1 and 8 of the
     * status mask.
     */
    private fun fetchUserBanStatus() {
        // 后端同步
        imApiService.value.getUserBanStatus(
                GetUserBanStatusRequest
                .Builder()
                .room_id(roomId)
                .build()
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBanStatusLoaded, this::logBanStatusError)
                .let {
                    disposables.add(it)
                }
    }

    /**
     * -  重置聊天状态
     */
    protected fun resetChatState() {
        // Empties both caches before batching restarts, so no old item is re-dispatched.
        getChatItems().clear()
        getPendingItems().clear()
        chatListDisposable?.dispose()
        subscribeChatList()
        // Clearing is posted so listeners are cleared on the main thread.
        mainHandler.post {
            clearAllListeners()
        }
    }

    /**
     * Despite its name this loads the quick-word list; onQuickWordsLoaded and logQuickWordError
     * both publish on quickWordLiveData.
     */
    fun fetchWallChat() {
        imApiService.value.getQuickWordList(
                GetQuickWordListRequest
                .Builder()
                .room_id(roomId)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQuickWordsLoaded, this::logQuickWordError)
                .let {
                    disposables.add(it)
                }
    }

    /**
     * Playback rooms have no wall-chat request; subclasses change the scene through
     * interactiveScene.
     */
    private fun fetchChatWallList() {
        if (interactiveScene == InteractiveScene.InteractiveScenePlayback) {
            return
        }
        // The request carries the current scene, and the result goes to onWallChatLoaded on the
        // main thread.
        imApiService.value.getChatWallList(
                GetWallChatListRequest
                .Builder()
                .room_id(roomId)
                .scene(interactiveScene)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWallChatLoaded, { it.printStackTrace() })
                .let {
                    disposables.add(it)
                }
    }

    /**
     * A null response or missing list publishes null.
     */
    private fun onWallChatLoaded(response: GetWallChatListResponse?) {
        if (wallChatShown) {
            return
        }
        getChatItemsLiveData().value = response?.wall_chat_list?.chat_items
    }

    /**
     * Observing the mask first ensures later bit changes from the requests and field subscriptions
     * below are reported.
     */
    override fun start() {
        getUnreadCount().observeForever(banStateObserver)
        fetchUserBanStatus()
        fetchWallChat()
        fetchChatWallList()
        // Listeners registered before start are told to clear, posted to the main thread.
        mainHandler.post {
            listenerConditions.forEach {
                it.key.onOperator(Operator.Clear)
            }
        }
        groupStateManager.groupId.observeForever(groupIdObserver)
        // Null dispatcher messages are dropped before reaching handleChatMessage.
        msgObserver = object : MessageObserver<ChatChannelMessage> {
            override fun onMessage(message: ChatChannelMessage?) {
                if (message != null) {
                    handleChatMessage(message)
                }
            }
        }
        callOneObserver = object : MessageObserver<CallOneInfo> {
            override fun onMessage(message: CallOneInfo?) {
                getCallOneInfo().postValue(message)
            }
        }
        // Batching must be live before chat messages can arrive, otherwise pushed items would be
        // lost.
        subscribeChatList()
        messageDispatcher.addKeyedListener("chat", msgObserver)
        // The callback receives both fields together; a null field leaves its bit unchanged, and
        // statuses other than the listed ones are ignored.
        quizSubscription = fsmManager.subscribePair(logTag, "quiz", "chat") { quizField: CommonFieldData<QuizData>?, chatField: ChatFieldData? ->
            if (quizField != null) {
                when (quizField.status) {
                    // Bit 4 is tied to the quiz field's on and off status.
                    FsmField.FieldStatus.QuizOn -> addBanFlag(4)
                    FsmField.FieldStatus.QuizOff -> removeBanFlag(4)
                    else -> {
                    }
                }
            }
            if (chatField != null) {
                when (chatField.status) {
                    // Bit 2 follows the chat field: ChatOff sets it and ChatOn clears it.
                    FsmField.FieldStatus.ChatOff -> addBanFlag(2)
                    FsmField.FieldStatus.ChatOn -> removeBanFlag(2)
                    else -> {
                    }
                }
            }
        }
        // This instance replaces the postValue observer above and is the one registered; it uses
        // setValue, which LiveData allows only on the main thread.
        callOneObserver = object : MessageObserver<CallOneInfo> {
            override fun onMessage(message: CallOneInfo?) {
                getCallOneInfo().value = message
            }
        }
        // The first non-empty push sets wallChatShown; every push, empty or not, still replaces
        // the live data.
        chatWallObserver = object : MessageObserver<WallChatList> {
            override fun onMessage(message: WallChatList?) {
                if (!wallChatShown) {
                    if (message?.chat_items?.isNotEmpty() == true) {
                        wallChatShown = true
                    }
                }
                getChatItemsLiveData().value = message?.chat_items
            }
        }
        // postValue lets the dispatcher call this from any thread.
        attentionObserver = object : MessageObserver<Attention2Student> {
            override fun onMessage(message: Attention2Student?) {
                getAttentionLiveData().postValue(message)
            }
        }
        prohibitObserver = object : MessageObserver<ProhibitClassHintInfo> {
            override fun onMessage(message: ProhibitClassHintInfo?) {
                getProhibitHint().postValue(message)
            }
        }
        // subscribeChatList disposes the subscription made earlier in start(), so one batching
        // subscription remains.
        subscribeChatList()
        messageDispatcher.addKeyedListener("chat", msgObserver)
        messageDispatcher.addKeyedListener("call_one", callOneObserver)
        messageDispatcher.addKeyedListener("wall_chat_list", chatWallObserver)
        messageDispatcher.addKeyedListener("attention_student_v2", attentionObserver)
        messageDispatcher.addKeyedListener("prohibit_class_hint", prohibitObserver)
        // Registers the exit callback that calls release().
        roomManager.addRoomLifecycleListener(roomLifecycleCallbacks)
        // Starts the history time source last, after all observers are in place.
        historyManager.start()
    }

    /**
     * Requires a prior start(), because the lateinit observers unregistered below are assigned
     * only there.
     */
    override fun release() {
        getChatItems().clear()
        getPendingItems().clear()
        // Drops queued batch deliveries, reloads and clears so none run after cleanup.
        mainHandler.removeCallbacksAndMessages(null)
        groupStateManager.groupId.removeObserver(groupIdObserver)
        // A disposed CompositeDisposable disposes anything added later at once, so subscriptions
        // made after release do not stay active.
        disposables.dispose()
        messageDispatcher.removeListener(msgObserver)
        // quizSubscription is disposed separately because it was never added to disposables.
        if (quizSubscription?.isDisposed != true) {
            quizSubscription?.dispose()
        }
        messageDispatcher.removeListener(callOneObserver)
        messageDispatcher.removeListener(chatWallObserver)
        messageDispatcher.removeListener(attentionObserver)
        messageDispatcher.removeListener(prohibitObserver)
        getUnreadCount().removeObserver(banStateObserver)
        // Clearing the map means any callback that still runs has no listener to reach.
        listenerConditions.clear()
        historyManager.stop()
    }

    /**
     * 插入本地生成的系统消息
     */
    override fun showLocalMessage(
        content: String,
        msgType: ChatItem.ChatType,
        eventType: ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType
    ) {
        // The local message is attributed to the current account with the student role.
        val userInfo = ChatItem.ChatUserInfo.Builder()
            .user_id(ClassroomConfig2.instance.accountInfo.userId())
            .user_name(ClassroomConfig2.instance.accountInfo.userName())
            .user_role(UserRoomRole.UserRoomRoleStudent)
            .build()
        // Listing the current user in uid_list lets showChatList treat this event as addressed to
        // this user.
        val eventMsg = ChatItem.RichTextInfo.SystemEventMsg.Builder()
            .uid_list(listOf(userInfo))
            .event_type(eventType)
            .build()
        // Passing true marks the item as history, so it bypasses listener filters and modifyInfo
        // keeps its existing user info.
        showChatList(
            listOf(
                ChatItem.Builder()
                    .msg_id(System.currentTimeMillis().toString())
                    .user_info(userInfo)
                    .rich_text_info(ChatItem.RichTextInfo.Builder().event_msg(eventMsg).build())
                    .content(content)
                    .chat_type(msgType)
                    .chat_timestamp("${NtpClock.currentTimeMillis()}000000")
                    .build()
            ),
            true
        )
    }

    override fun sendMessage(content: String, onResponse: (PostMessageResponse?) -> Unit) {
        // Sends with ChatRoomUnknown, so no mini-group is attached to the request.
        return sendMessage(content, ChatRoom.ChatRoomUnknown, onResponse)
    }

    open fun sendMessage(
        content: String,
        chatRoom: ChatRoom,
        onResponse: (PostMessageResponse?) -> Unit
    ) {
        // Start time for the duration that onSendSuccess and onSendError report.
        val requestStart = System.currentTimeMillis()
        ChatLogger.reportSendMessage(content)
        // Only mini-group messages carry a group, built from the latest observed group id, which
        // may still be null.
        val minigroupList = if (chatRoom == ChatRoom.ChatRoomMiniGroup) {
            listOf(
                GroupInfo.Builder()
                    .group_id(groupIdHolder)
                    .group_type(GroupType.GroupTypeMiniGroup)
                    .build()
            )
        } else {
            ArrayList<GroupInfo>()
        }
        // The response is handled on the main thread, where the success and error handlers change
        // LiveData and the cache.
        imApiService.value.sendMessage(
            PostMessageRequest.Builder()
                .room_id(roomId)
                .content(content)
                .chat_room(chatRoom)
                .mini_group_list(minigroupList)
                .build()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSendSuccess(requestStart, content, onResponse, it)
            }, {
                onSendError(requestStart, onResponse, content, it)
            }).apply {
                // Added to disposables so release() cancels a send still in flight.
                disposables.add(this)
            }
    }

    private fun logBanStatusError(response: Throwable) {
        ChatLogger.e("Get user ban status has exception. ${response.message}", response)
    }

    // 状态位：1 用户禁言，2 聊天关闭，4 答题中，8 小组禁言
    private fun addBanFlag(flag: Int) {
        // Kotlin infix operators group from the left, so this is (state and 0xf) or flag: state 3
        // with flag 4 gives 3 or 4 = 7.
        val state = getUnreadCount().value ?: 0
        getUnreadCount().value = state and 0xf or flag
    }

    private fun removeBanFlag(flag: Int) {
        val state = getUnreadCount().value ?: 0
        // Only the flag bit is cleared: state 7 with flag 2 gives 7 and inv(2) = 5.
        getUnreadCount().value = state and (0xf and flag).inv()
    }

    /**
     * Each listener receives the whole cache filtered by its own condition, replacing its current
     * items.
     */
    private fun reloadListeners(receivers: ChatManagerImpl) {
        receivers.listenerConditions.forEach {
            it.key?.onOperator(Operator.Reload(receivers.getChatItems().filter(it.value)))
        }
    }


    /**
     * 移除过滤器
     * @param listener 观察者
     */
    override fun removeOperatorCallback(listener: OperatorCallback) {
        // Only the condition entry is removed; currentListener is left unchanged.
        listenerConditions.remove(listener)
    }


    /**
     * Messages without chat_data are ignored and not logged.
     */
    private fun handleChatMessage(msg: ChatChannelMessage?) {
        val newChatData = msg?.chat_data
        if (newChatData == null) {
            return
        }
        ChatLogger.logMessagesBeforeProcess(newChatData)
        showChatList(newChatData)
    }

    /**
     * Written by groupIdObserver and read by sendMessage for mini-group requests.
     */
    private fun setGroupId(groupId: String?) {
        groupIdHolder = groupId
    }

    /**
     * A missing list publishes null, just as logQuickWordError does.
     */
    private fun onQuickWordsLoaded(response: GetQuickWordListResponse) {
        if (response.quick_word_list != null) {
            getQuickWordLiveData().postValue(response.quick_word_list)
        } else {
            getQuickWordLiveData().postValue(null)
        }
    }

    private fun logQuickWordError(response: Throwable) {
        getQuickWordLiveData().postValue(null)
        ChatLogger.e("Get Quick Word status has exception. ${response.message}", response)
    }

    /**
     * Once a pushed system event has been applied, this response is ignored so it cannot override
     * the newer state.
     */
    private fun onBanStatusLoaded(response: GetUserBanStatusResponse) {
        if (systemEventShown) {
            return
        }
        // Only a Banned status sets a bit; any other user status clears bit 1, and the same rule
        // applies to the group status with bit 8.
        if (response?.user_status == ChatBanStatus.ChatBanStatus_Banned) {
            addBanFlag(1)
        } else {
            removeBanFlag(1)
        }
        if (response.group_status == ChatBanStatus.ChatBanStatus_Banned) {
            addBanFlag(8)
        } else {
            removeBanFlag(8)
        }
    }

    /**
     * 修改聊天消息
     * 选择是否要更新用户名和评论内容
     * @param chatItem 聊天消息
     * @param history 是否为历史
     * @param username 用户名
     * @param content 内容
     */
    private fun modifyInfo(
            chatItem:ChatItem,
            history: Boolean,
            username: String? = null,
            content: String? = null
    ) : ChatItem {
        //新建或获得聊天信息构建的用户信息
        val userInfoBuilder = if (history) {
            // History items keep their existing user info, such as id and role, and only the name
            // changes.
            chatItem.user_info?.newBuilder()
                    ?: ChatItem.ChatUserInfo.Builder()
        } else {
            // Live items get a fresh user info that carries only the name.
            ChatItem.ChatUserInfo.Builder()
        }
        val chatItemBuilder = chatItem.newBuilder()
        //名字选择
        var userName = username
        // With no username argument the item's own name is kept, or null when it has no user info.
        if (userName == null && chatItem.user_info != null) {
            userName = chatItem.user_info?.user_name
        }
        // Content is replaced only when a non-null content argument is given.
        return chatItemBuilder
                .user_info(userInfoBuilder.user_name(userName).build())
                .content(content ?: chatItem.content)
                .build()
    }


    /**
     * 展示聊天消息
     */
    private fun showChatList(list: List<ChatItem>?, history: Boolean = false) {
        //转化数据
        val tmp = ArrayList<ChatItem>()
        // Only system messages are rewritten, and their displayed user name becomes the fixed
        // resource string; other items pass through unchanged.
        list?.forEach {
            //系统消息替换展示的用户名
            var chatItem = it
            if (it.chat_type == ChatItem.ChatType.ChatTypeSystem) {
                chatItem = modifyInfo(it, history, context.resources.getString(R.string.cr_chat_fsm_msg_content))
            }
            tmp.add(chatItem)
        }
        //合入聊天消息列表
        val newList = getChatItems().addItems(tmp)
        //筛选与自己相关的系统消息
        newList.filter {
            // A system message applies to this user when its uid_list is missing, empty, or
            // contains the current account's user id.
            it?.chat_type == ChatItem.ChatType.ChatTypeSystem
                    && (it?.rich_text_info?.event_msg?.uid_list == null
                    || it?.rich_text_info?.event_msg?.uid_list?.isEmpty() == true
                    || it?.rich_text_info?.event_msg?.uid_list?.any { user ->
                        user.user_id == ClassroomConfig2.instance.accountInfo.userId() } == true)
        }.forEach {
            //判断系统消息的类型
            val handled = when (it?.rich_text_info?.event_msg?.event_type) {
                // Ban and lift events set or clear bit 1 for the user and bit 8 for the group.
                ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeBanUser -> {
                    addBanFlag(1)
                    true
                }
                ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeLiftUser -> {
                    removeBanFlag(1)
                    true
                }
                ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeBanGroup -> {
                    addBanFlag(8)
                    true
                }
                ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeLiftGroup -> {
                    removeBanFlag(8)
                    true
                }
                else -> false
            }
            // Only events that changed a bit mark systemEventShown, which then stops
            // onBanStatusLoaded from applying its response.
            if (handled) {
                systemEventShown = true
            }
        }
        //刷数据到View层
        newList.forEach {
            // Each item carries its history flag into batching, where dispatchMessages uses it to
            // skip listener filters.
            messageProcessor.onNext(ChatItemWrapper(it, history))
        }
        // Logs the list returned by addItems, which is the same list pushed to the processor.
        ChatLogger.logMessagesAfterProcess(newList)
    }


    /**
     * Sends Clear to every registered listener regardless of its condition.
     */
    private fun clearAllListeners() = listenerConditions.forEach {
        it.key?.onOperator(Operator.Clear)
    }


    private fun onSendSuccess(
        requestStart: Long,
        content: String,
        onResponse: (PostMessageResponse?) -> Unit,
        it: PostMessageResponse
    ) {
        // Round-trip time in milliseconds, measured from requestStart.
        val time = System.currentTimeMillis() - requestStart
        // Result code 0 marks success; onSendError uses err_no, -2 or -1 instead.
        ChatMonitor.reportSendResult(
            0,
            content,
            time
        )
        ChatLogger.reportSendSuccess(content)
        // The server's echoed item enters the cache as a live item, so listener filters apply to
        // it.
        showChatList(listOf(it.chat_item))
        // The caller is notified after the item is queued for batching.
        onResponse.invoke(it)
    }

    private fun onSendError(
        requestStart: Long,
        onResponse: (PostMessageResponse?) -> Unit,
        content: String,
        it: Throwable
    ) {
        val time = System.currentTimeMillis() - requestStart
        // Server errors report the response's err_no and may set a status bit; the caller gets the
        // response, or null if it is not a PostMessageResponse.
        if (it is ApiServerException) {
            val response = it.response as? PostMessageResponse
            if (response != null) {
                //输出状态码
                ChatMonitor.reportSendResult(
                    response.err_no.value,
                    content,
                    time
                )
                // A user ban sets bit 1, a room ban sets bit 2 and a group ban sets bit 8; other
                // codes leave the mask unchanged.
                when (response.err_no) {
                    //用户被禁言
                    ErrNo.CHAT_USER_BANNED -> addBanFlag(1)
                    //房间被禁言
                    ErrNo.CHAT_ROOM_BANNNED -> addBanFlag(2)
                    //小组被禁言
                    ErrNo.CHAT_GROUP_BANNED -> addBanFlag(8)
                    else -> {
                    }
                }
            }
            onResponse(response)
        } else if (it is NetworkNotAvailabeException) {
            ChatMonitor.reportSendResult(
                -2,
                "$content [${it.message}]",
                time
            )
            onResponse(null)
        } else {
            // Any other failure reports -1 in the same format.
            ChatMonitor.reportSendResult(
                -1,
                "$content [${it.message}]",
                time
            )
            onResponse(null)
        }
        // Every failure path logs the exception and reports the failed content.
        ChatLogger.e("Request post_message failed with Exception.", it)
        ChatLogger.reportSendFailed(content)
    }

    /**
     * 当前的互动场景
     */
    open val interactiveScene: InteractiveScene
        get() = InteractiveScene.InteractiveSceneLive
}
