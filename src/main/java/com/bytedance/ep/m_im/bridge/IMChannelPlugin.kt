package com.bytedance.ep.m_im.bridge

import android.os.Handler
import android.os.Looper
import com.bytedance.ep.i_im.ConversationInfo
import com.bytedance.ep.i_im.ConversationListListener
import com.bytedance.ep.i_im.GroupConversation
import com.bytedance.ep.i_im.SystemConversationListener
import com.bytedance.ep.i_im.UnreadCountListener
import com.bytedance.ep.m_im.observer.EmptyConversationListObserver
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.im.core.client.AbsImClientBridge
import com.bytedance.im.core.client.IMClient
import com.bytedance.im.core.client.IMOptions
import com.bytedance.im.core.client.callback.IRequestListener
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter
import com.bytedance.im.core.internal.utils.GsonUtil
import com.bytedance.im.core.model.Conversation
import com.bytedance.im.core.model.ConversationListModel
import com.bytedance.im.core.model.IMError
import com.bytedance.im.core.model.MarkMessageListModel
import com.bytedance.im.core.model.MarkMessageModel
import com.bytedance.im.core.model.Member
import com.bytedance.im.core.model.Message
import com.bytedance.im.sugar.multimedia.UploadManager
import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

class IMChannelPlugin : CommonFlutterPlugin {

    /** The messages of the mark-message lists Flutter asked for. */
    val messages: MutableList<Message> = CopyOnWriteArrayList()

    /**
     * Flutter's calls: the interceptor sees each first; "login" takes the user and IM token Flutter
     * got and starts the IM session, "logout" ends it.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        methodCallInterceptor?.onMethodCall2(call)
        when (call.method) {
            "login" -> {
                userId = call.argument<Any>("uid")?.toString()
                token = call.argument<String>("token")
                IMClient.inst().login()
                result.success(true)
            }
            "logout" -> {
                IMClient.inst().logout()
                userId = null
                token = null
                result.success(true)
            }
            "onEnterChatRoom" -> result.success(null)
            else -> result.notImplemented()
        }
    }

    /** Sees every Flutter call before the plugin handles it. */
    interface MethodCallInterceptor {
        fun onMethodCall2(call: MethodCall?)
    }

    companion object {
        private const val CHANNEL_NAME = "ep_im_channel"

        internal val gson = Gson()

        /** The messages sent from Flutter, by uuid. */
        internal val messageBrowserModels = ConcurrentHashMap<String, Message>()

        private val mainHandler = Handler(Looper.getMainLooper())
        private var channel: MethodChannel? = null
        private var methodCallInterceptor: MethodCallInterceptor? = null

        @Volatile
        private var userId: String? = null

        @Volatile
        private var token: String? = null

        private val conversationListeners = CopyOnWriteArrayList<ConversationListListener>()
        private val systemConversationListeners = CopyOnWriteArrayList<SystemConversationListener>()
        private val unreadCountListeners = CopyOnWriteArrayList<UnreadCountListener>()

        /**
         * Sets up the IM SDK with the app's bridge; the conversation changes it reports go to the
         * listeners.
         */
        @JvmStatic
        fun setBridge(bridge: AbsImClientBridge) {
            IMClient.inst().init(AppHolder.application, IMOptions())
            IMClient.inst().setBridge(bridge)
            IMClient.inst().addConversationListObserver(conversationObserver)
        }

        private val conversationObserver = object : EmptyConversationListObserver() {
            override fun onCreateConversation(conversation: Conversation?) {
                notifyConversationChanged(conversation)
            }

            override fun onUpdateConversation(conversation: Conversation?, updateType: Int) {
                notifyConversationChanged(conversation)
            }
        }

        @JvmStatic
        fun setMethodCallInterceptor(interceptor: MethodCallInterceptor?) {
            methodCallInterceptor = interceptor
        }

        @JvmStatic
        fun registerMethodChannel(registry: PluginRegistry) {
            val registrar = registry.registrarFor("com.bytedance.ep.m_im.bridge.IMChannelPlugin")
            channel = MethodChannel(registrar.messenger(), CHANNEL_NAME).apply {
                setMethodCallHandler(IMChannelPlugin())
            }
        }

        @JvmStatic
        fun getUserId(): String? = userId

        @JvmStatic
        fun getToken(): String? = token

        fun addConversationListener(listener: ConversationListListener) {
            conversationListeners.addIfAbsent(listener)
        }

        fun removeConversationListener(listener: ConversationListListener) {
            conversationListeners.remove(listener)
        }

        fun addSystemConversationListener(listener: SystemConversationListener) {
            systemConversationListeners.addIfAbsent(listener)
        }

        fun removeSystemConversationListener(listener: SystemConversationListener) {
            systemConversationListeners.remove(listener)
        }

        fun addUnreadCountListener(listener: UnreadCountListener) {
            unreadCountListeners.addIfAbsent(listener)
        }

        fun removeUnreadCountListener(listener: UnreadCountListener) {
            unreadCountListeners.remove(listener)
        }

        /** The unread messages of the group chats. */
        fun getGroupRedDotCount(): Int {
            return ConversationListModel.inst().allConversationSync
                .filter { it.isGroupChat }.sumOf { it.unreadCount }.toInt()
        }

        /** The unread messages of the other (system) conversations. */
        val systemRedDotCount: Int
            get() = ConversationListModel.inst().allConversationSync
                .filter { !it.isGroupChat }.sumOf { it.unreadCount }.toInt()

        private fun notifyConversationChanged(conversation: Conversation?) {
            conversation ?: return
            val groups = ConversationListModel.inst().allConversationSync.filter { it.isGroupChat }
                .map { GroupConversation(it.conversationShortId, it.unreadCount) }
            val systemCount = systemRedDotCount
            mainHandler.post {
                conversationListeners.forEach { it.onConversationsChanged(groups) }
                if (!conversation.isGroupChat) {
                    val info = ConversationInfo(conversation.conversationId, conversation.conversationType)
                    systemConversationListeners.forEach { it.onSystemConversationChanged(info) }
                }
                unreadCountListeners.forEach { it.onUnreadCountChanged(systemCount) }
            }
        }

        /**
         * Sends a works message (its text and work id, with the ext fields given) to the
         * conversation; Flutter's result gets the sent message, or null when it is not sent.
         */
        fun sendWorksMessage(conversationId: String, msgType: Int, text: String, workId: String?,
                             extJson: Map<String, String>?, result: MethodChannel.Result?) {
            val conversation = ConversationListModel.inst().getConversation(conversationId)
            if (conversation == null) {
                result?.success(null)
                return
            }
            val content = JSONObject().put("text", text).put("work_id", workId)
            val message = Message.Builder().conversation(conversation).msgType(msgType)
                .content(content.toString()).build()
            extJson?.let { message.setExt(HashMap(it)) }
            IMHandlerCenter.inst().sendMessage(message,
                result?.let { SendMessageCallback(it, conversation, message) })
        }

        private fun invokeFlutter(method: String, arguments: Any?) {
            val target = channel ?: return
            mainHandler.post { target.invokeMethod(method, arguments) }
        }

        fun notifyAddMessage(statusCode: Int, message: Message?) {
            invokeFlutter("onAddMessage", gson.toJson(message))
        }

        fun notifySendMessage(statusCode: Int, message: Message?) {
            invokeFlutter("onSendMessage", gson.toJson(message))
        }

        fun notifyUpdateMessages(list: List<Message>) {
            invokeFlutter("onUpdateMessage", gson.toJson(list))
        }

        fun notifyMessages(list: List<Message>) {
            invokeFlutter("onGetMessage", gson.toJson(list))
        }

        fun handleTokenInvalid() {
            invokeFlutter("onTokenInvalid", null)
        }

        fun onWsConnectStateChanged(state: Int) {
            invokeFlutter("onWsConnectStateChanged", state)
        }
    }

    /**
     * Bridges a mark-message list reply to Flutter and keeps its messages in the plugin's messages
     * collection.
     */
    class MarkMessageListCallback(private val result: MethodChannel.Result, private val imClientPlugin: IMChannelPlugin) : IRequestListener<Any?> {

        override fun onSuccess(data: Any?) {
            val model = data as MarkMessageListModel?
            handleMarkMessageList(model)
        }

        override fun onFailure(e: IMError) {
            // Failures reach Flutter as a null result, never through the error channel.
            result.success(null)
        }

        private fun handleMarkMessageList(model: MarkMessageListModel?) {
            if (model != null && model.messageList != null) {
                // The messages are stored before the reply is sent, so they are already held when
                // the Dart side gets the JSON.
                imClientPlugin.messages.addAll(model.messageList!!)
            }
            result.success(gson.toJson(model))
        }
    }

    class ConversationMemberCallback(private val result: MethodChannel.Result) : IRequestListener<Any?> {

        override fun onSuccess(data: Any?) {
            val list = data as List<Member>?
            handleConversationMembers(list)
        }

        override fun onFailure(e: IMError) {
            result.success(null)
        }

        private fun handleConversationMembers(list: List<Member>?) {
            // The reply is the string form of the uid list, e.g. "[11, 42]"; a null list arrives
            // as the text "null".
            result.success("${list?.map {
                it.uid
            }}")
            AppLogger.error("EPIMClientPlugin", "getConversationMember: $list")
        }
    }

    /**
     * Any success gives true whatever the payload, and any failure gives false.
     */
    class BoolResultCallback(private val result: MethodChannel.Result) : IRequestListener<Any?> {
        override fun onSuccess(msg: Any?) {
            handleStringSuccess(msg as String?)
        }

        private fun handleStringSuccess(msg: String?) {
            result.success(true)
        }

        override fun onFailure(e: IMError) {
            result.success(false)
        }
    }

    /**
     * Flutter gets the requested value on success and its opposite on failure, e.g. set(true)
     * failing answers false.
     */
    class ConversationSetCallback(private val result: MethodChannel.Result, private val value: Boolean) : IRequestListener<Any?> {
        override fun onSuccess(data: Any?) {
            val conversation = data as Conversation?
            handleConversationSet(conversation)
        }

        private fun handleConversationSet(conversation: Conversation?) {
            result.success(value)
        }

        override fun onFailure(e: IMError) {
            result.success(!value)
        }
    }

    /**
     * Same rule as the set callback: value on success, !value on failure.
     */
    class ConversationUnsetCallback(private val result: MethodChannel.Result, private val value: Boolean) : IRequestListener<Any?> {
        override fun onSuccess(data: Any?) {
            val conversation = data as Conversation?
            handleConversationUnset(conversation)
        }

        private fun handleConversationUnset(conversation: Conversation?) {
            result.success(value)
        }

        override fun onFailure(e: IMError) {
            result.success(!value)
        }
    }

    class ConversationJsonCallback(private val result: MethodChannel.Result) : IRequestListener<Any?> {

        override fun onSuccess(data: Any?) {
            val conversation = data as Conversation?
            handleConversationJson(conversation)
        }

        override fun onFailure(e: IMError) {
            result.success(null)
        }

        private fun handleConversationJson(conversation: Conversation?) {
            conversation ?: run {
                result.success(null)
                return
            }
            result.success(gson?.toJson(conversation))
        }
    }

    class ConversationIdCallback(private val result: MethodChannel.Result) : IRequestListener<Any?> {

        override fun onSuccess(data: Any?) {
            val conversation = data as Conversation?
            handleConversationId(conversation)
        }

        override fun onFailure(e: IMError) {
            // Failure answers an empty id rather than null.
            result.success("")
        }

        private fun handleConversationId(conversation: Conversation?) {
            result.success(conversation!!.conversationId)
        }
    }

    //IM 置顶消息
    class PinMessageCallback(private val result: MethodChannel.Result) : IRequestListener<Any?> {

        override fun onSuccess(data: Any?) {
            val markMessageModel = data as MarkMessageModel?
            handleMarkMessageModel(markMessageModel)
        }

        override fun onFailure(error: IMError) {
            // A missing error is reported with code 0.
            val event = QualityEventBuilder().setErrorCode(error?.code ?: 0)

            // The flag is true only when the code is -1000.
            QualityStat.fail(BusinessScene.IMScene.PinMsg, error?.code == -1000, event)
            result.success(false)
        }

        private fun handleMarkMessageModel(markMessageModel: MarkMessageModel?) {

            val event =QualityEventBuilder()
            QualityStat.success(BusinessScene.IMScene.PinMsg, event)
            result.success(true)
        }
    }

    class MessageResultCallback(private val result: MethodChannel.Result) : IRequestListener<Any?> {

        override fun onSuccess(data: Any?) {
            val message = data as Message?
            handleMessageResult(message)
        }

        private fun handleMessageResult(message: Message?) {
            result.success(true)
        }

        override fun onFailure(e: IMError) {
            result.success(false)
        }
    }

    class SendMessageCallback(private val result: MethodChannel.Result, private val conversation: Conversation, private val requestMessage: Message) : IRequestListener<Any?> {

        override fun onSuccess(data: Any?) {
            val message = data as Message?
            handleMessageSent(message)
        }

        override fun onFailure(e: IMError) {
            result.success(null)
        }

        private fun handleMessageSent(message: Message?) {
            // The sent message is answered and stored by uuid only when the SDK returns one.
            message?.let {
                result.success(GsonUtil.GSON.toJson(message))
                messageBrowserModels.put(
                    message.uuid,
                    message
                )
            }
            // Attachments are uploaded from the original request message whether or not a message
            // came back.
            UploadManager.inst().uploadAttachments(
                conversation.inboxType,
                requestMessage
            )
        }
    }
}
