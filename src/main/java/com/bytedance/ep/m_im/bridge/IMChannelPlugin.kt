package com.bytedance.ep.m_im.bridge

import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.utils.AppLogger
import com.bytedance.im.core.client.callback.IRequestListener
import com.bytedance.im.core.internal.utils.GsonUtil
import com.bytedance.im.core.model.Conversation
import com.bytedance.im.core.model.IMError
import com.bytedance.im.core.model.MarkMessageListModel
import com.bytedance.im.core.model.MarkMessageModel
import com.bytedance.im.core.model.Member
import com.bytedance.im.core.model.Message
import com.bytedance.im.sugar.multimedia.UploadManager
import io.flutter.plugin.common.MethodChannel

class IMChannelPlugin : CommonFlutterPlugin {

    /**
     * Bridges a mark-message list reply to Flutter and keeps its messages in the plugin's messages
     * collection.
     */
    class MarkMessageListCallback(private val result: MethodChannel.Result, private val imClientPlugin: IMChannelPlugin) : IRequestListener {

        override fun onSuccess(data: Any?) {
            val model = data as MarkMessageListModel?
            handleMarkMessageList(model)
        }

        override fun onFailure(e: IMError?) {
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

    class ConversationMemberCallback(private val result: MethodChannel.Result) : IRequestListener {

        override fun onSuccess(data: Any?) {
            val list = data as List<Member>?
            handleConversationMembers(list)
        }

        override fun onFailure(e: IMError?) {
            result.success(null)
        }

        private fun handleConversationMembers(list: List<Member>?) {
            // The reply is the string form of the uid list, e.g. "[11, 42]"; a null list arrives
            // as the text "null".
            result.success("${list?.map {
                it.uid
            }}")
            AppLogger.e("EPIMClientPlugin", "getConversationMember: $list")
        }
    }

    /**
     * Any success gives true whatever the payload, and any failure gives false.
     */
    class BoolResultCallback(private val result: MethodChannel.Result) : IRequestListener {
        override fun onSuccess(msg: Any?) {
            handleStringSuccess(msg as String?)
        }

        private fun handleStringSuccess(msg: String?) {
            result.success(true)
        }

        override fun onFailure(e: IMError?) {
            result.success(false)
        }
    }

    /**
     * Flutter gets the requested value on success and its opposite on failure, e.g. set(true)
     * failing answers false.
     */
    class ConversationSetCallback(private val result: MethodChannel.Result, private val value: Boolean) : IRequestListener {
        override fun onSuccess(data: Any?) {
            val conversation = data as Conversation?
            handleConversationSet(conversation)
        }

        private fun handleConversationSet(conversation: Conversation?) {
            result.success(value)
        }

        override fun onFailure(e: IMError?) {
            result.success(!value)
        }
    }

    /**
     * Same rule as the set callback: value on success, !value on failure.
     */
    class ConversationUnsetCallback(private val result: MethodChannel.Result, private val value: Boolean) : IRequestListener {
        override fun onSuccess(data: Any?) {
            val conversation = data as Conversation?
            handleConversationUnset(conversation)
        }

        private fun handleConversationUnset(conversation: Conversation?) {
            result.success(value)
        }

        override fun onFailure(e: IMError?) {
            result.success(!value)
        }
    }

    class ConversationJsonCallback(private val result: MethodChannel.Result) : IRequestListener {

        override fun onSuccess(data: Any?) {
            val conversation = data as Conversation?
            handleConversationJson(conversation)
        }

        override fun onFailure(e: IMError?) {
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

    class ConversationIdCallback(private val result: MethodChannel.Result) : IRequestListener {

        override fun onSuccess(data: Any?) {
            val conversation = data as Conversation?
            handleConversationId(conversation)
        }

        override fun onFailure(e: IMError?) {
            // Failure answers an empty id rather than null.
            result.success("")
        }

        private fun handleConversationId(conversation: Conversation?) {
            result.success(conversation!!.conversationId)
        }
    }

    //IM 置顶消息
    class PinMessageCallback(private val result: MethodChannel.Result) : IRequestListener {

        override fun onSuccess(data: Any?) {
            val markMessageModel = data as MarkMessageModel?
            handleMarkMessageModel(markMessageModel)
        }

        override fun onFailure(error: IMError?) {
            // A missing error is reported with code 0.
            val event = QualityEventBuilder().setErrorCode(error?.code ?: 0)

            // The flag is true only when the code is -1000.
            QualityStat.reportFailure(BusinessScene.IMScene.PinMsg, error?.code == -1000, event)
            result.success(false)
        }

        private fun handleMarkMessageModel(markMessageModel: MarkMessageModel?) {

            val event =QualityEventBuilder()
            QualityStat.reportSuccess(BusinessScene.IMScene.PinMsg, event)
            result.success(true)
        }
    }

    class MessageResultCallback(private val result: MethodChannel.Result) : IRequestListener {

        override fun onSuccess(data: Any?) {
            val message = data as Message?
            handleMessageResult(message)
        }

        private fun handleMessageResult(message: Message?) {
            result.success(true)
        }

        override fun onFailure(e: IMError?) {
            result.success(false)
        }
    }

    class SendMessageCallback(private val result: MethodChannel.Result, private val conversation: Conversation, private val requestMessage: Message) : IRequestListener {

        override fun onSuccess(data: Any?) {
            val message = data as Message?
            handleMessageSent(message)
        }

        override fun onFailure(e: IMError?) {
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
