package com.bytedance.ep.m_im.bridge

import android.app.Application
import android.util.ArrayMap
import com.bytedance.ep.i_ws_channel.IWsChannelService
import com.bytedance.ep.m_im.HttpSender
import com.bytedance.im.core.client.AbsImClientBridge
import com.bytedance.im.core.client.IExtendMsgHandler
import com.bytedance.im.core.client.IFTSProxy
import com.bytedance.im.core.internal.queue.http.HttpCallback
import com.bytedance.im.core.internal.queue.http.HttpRequest
import com.bytedance.im.core.model.Conversation
import com.bytedance.im.core.model.Message
import com.bytedance.im.core.proto.MessageBody
import com.bytedance.news.common.service.manager.ServiceManager
import com.edu.classroom.base.network.NetworkAddressHelper
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.util.ConnectivityUtils
import java.text.SimpleDateFormat
import java.util.Locale

class ImClientBridgeImpl(private val app: Application) : AbsImClientBridge() {

    class ExtendMsgHandlerImpl : IExtendMsgHandler {
        /**
         * A recalled message never adds to the unread count.
         */
        override fun isMsgUnread(msg: Message): Boolean {
            // If is recalled, do not add unread count
            return !msg.isRecalled
        }

        override fun genMsgSvrStatus(message: Message): Int {
            return 0
        }

        override fun hackMessage(body: MessageBody, index: Int): MessageBody {
            return body
        }

        override fun notifyMessageDropped(body: MessageBody) {

        }
    }

    override fun doDBProxy() {

    }

    override fun getDeviceId(): String {
        // A missing server device id becomes an empty string, because the result type is non-null.
        return TeaAgent.getServerDeviceId() ?: ""
    }

    override fun canShowConversation(conversation: Conversation): Boolean {
        // The checks run in order: non-members and conversations without core info are hidden
        // first.
        if (!conversation.isMember) {
            return false
        }
        if (conversation.coreInfo == null) {
            return false
        }

        // A single chat is shown only once it has a last message; other chats stay hidden while
        // isWaitingInfo is set.
        if (conversation.isSingleChat) {
            return conversation.lastMessage != null
        }
        return !conversation.isWaitingInfo
    }

    override fun getFtsProxy(): IFTSProxy? {
        return null
    }

    override fun getExtendMsgHandler(): IExtendMsgHandler {
        return ExtendMsgHandlerImpl()
    }

    override fun getImAppId(): Int {
        return appId
    }

    override fun getRequestCommonHeader(): MutableMap<String, String> {
        return ArrayMap()
    }

    override fun getAppId(): Int {
        return 2989
    }

    override fun getToken(): String {
        return IMChannelPlugin.getToken() ?: ""
    }

    override fun getSecUid(): String? {
        return null
    }

    override fun isNetAvailable(): Boolean {
        return NetworkAddressHelper.isNetworkAvailable()
    }

    override fun getUid(): Long {
        // A missing user id maps to 0; toLong throws if the id is not numeric.
        return IMChannelPlugin.getUserId()?.toLong() ?: 0
    }

    override fun isMainProcess(): Boolean {
        return ConnectivityUtils.isMainProcess(app)
    }

    override fun isWsConnected(): Boolean {
        val wsService = ServiceManager.getService(IWsChannelService::class.java)
        // If the service is not registered, the socket counts as disconnected.
        return wsService?.isConnected() ?: false
    }

    private fun logMessage(message: String) {
        ALog.d("IMClient", message)
    }

    override fun onLocalPush(pushList: MutableList<Message>?) {
        logMessage("onLocalPush")
    }

    override fun onTokenInvalid(code: Int) {
        IMChannelPlugin.handleTokenInvalid()
    }

    override fun onIMInitResult(command: Int, currentStatus: Int) {
        // getOrElse keeps a status outside 0..3 from throwing; it is logged as "unknown".
        val status = arrayOf("start", "error", "success", "already inited")
        logMessage("Init IM ${status.getOrElse(currentStatus) { "unknown" }}")
    }

    override fun onGlobalPulling(tag: Int, beginOrEnd: Int) {
        // beginOrEnd 0 marks the start, and any other value is logged as the result.
        if (beginOrEnd == 0) {
            logMessage("Start global pull inbox $tag")
        } else {
            logMessage("End global pull inbox $tag, result $beginOrEnd")
        }
    }

    override fun onPullMsg(inboxType: Int, from: Int) {
        // A value outside 0..7 is logged as "unknown" instead of throwing.
        val fromArray = arrayOf("INIT", "MORE_PAGE", "CURSOR", "NET", "MANUAL", "DONE", "TOKEN_REFRESH", "END_ERROR")
        logMessage("onPullMsg ${fromArray.getOrElse(from) { "unknown" }}, inbox $inboxType")
    }

    companion object {
        /**
         * The HH pattern is a 24-hour clock, so 13:00 and 01:00 print apart.
         * SimpleDateFormat is not thread-safe, and this one instance is shared by every bridge,
         * so every use of it locks on it.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA)
    }

    override fun onIMInitPageResult(inboxType: Int, from: Long, to: Long) {
        val range = synchronized(dateFormat) { "from ${dateFormat.format(from)} to ${dateFormat.format(to)}" }
        logMessage("onIMInitPageResult:($inboxType) $range")
    }

    override fun sendHttp(request: HttpRequest, httpCallback: HttpCallback?) {
        logMessage("Send by http, url:${request.url}")
        HttpSender.send(request, httpCallback)
    }

    override fun send(cmd: Int, seqId: Long, encodeType: String, data: ByteArray) {
        logMessage("Send by WS, cmd:$cmd, seqId:$seqId, encode:$encodeType")

        with(ServiceManager.getService(IWsChannelService::class.java)) {
            // If the socket service is not registered, the message is dropped silently after the
            // log line.
            this?.sendMsg(cmd, seqId, encodeType, data)
        }
    }
}
