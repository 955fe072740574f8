/*
 * Keeps a local list of preview messages for one conversation, sorted by index, and passes load
 * results to registered observers. Every load goes through loadMsg. It allows one request at a
 * time, merges the converted page by direction, re-sorts by descending index and records the
 * highest index in maxIndex. After an init call, a main-thread Handler runs queryRunnable every
 * MSG_QUERY_INTERVAL to fetch newer pages. Pushed notifications reach onReceiveMsg, but they are
 * applied only after a NEWER load has reported no more pages. Each instance registers with
 * NewPreviewMsgNotifyHandler when constructed, so onDestroy must be called to stop polling and
 * unregister.
 */
package com.bytedance.im.core.preview

import android.os.Handler
import android.os.Looper
import com.bytedance.im.core.client.callback.IRequestListener
import com.bytedance.im.core.internal.link.handler.GetMessageByIdHandler
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter
import com.bytedance.im.core.internal.utils.ConvertUtils
import com.bytedance.im.core.internal.utils.IMLog
import com.bytedance.im.core.internal.utils.MessageSortedList
import com.bytedance.im.core.internal.utils.MessageUtils
import com.bytedance.im.core.model.Conversation
import com.bytedance.im.core.model.IMError
import com.bytedance.im.core.model.Message
import com.bytedance.im.core.model.MessagePageData
import com.bytedance.im.core.proto.ConversationType
import com.bytedance.im.core.proto.GetConversationInfoV2RequestBody
import com.bytedance.im.core.proto.MessageBody
import com.bytedance.im.core.proto.MessageDirection
import com.bytedance.im.core.proto.NewMessageNotify
import com.bytedance.im.core.proto.PreviewerMessagesInConversationResponseBody

/**
 * 会话预览消息的管理类
 */
class ConvPreviewManager(
    val conId: String,
    val conShortId: Long,
    val conType: Int, val inboxType: Int
) {
    companion object {

        /**
         * Runs once, when the companion object is initialized, so that NEW_PREVIEW_MSG_NOTIFY
         * commands are routed to NewPreviewMsgNotifyHandler before any manager exists.
         */
        init {
            IMHandlerCenter.addFitHandlerIntercept(PreviewFitHandlerIntercept)
        }


        /**
         * 获取一个原生群聊会话
         */
        fun getConversionInfo(
            conShortId: Long,
            listener: IRequestListener<Conversation>
        ) {
            // Loads one group-chat conversation and uses the short id's decimal string as its
            // conversation id. Only the first result is forwarded, and an empty result becomes a
            // failure.
            LoadPreviewConversationHandlerHandler(object : IRequestListener<List<Conversation>> {
                override fun onFailure(e: IMError) {
                    listener.onFailure(e)
                }

                override fun onSuccess(result: List<Conversation>) {
                    if (result.isNotEmpty()) {
                        listener.onSuccess(result[0])
                    } else {
                        listener.onFailure(IMError.newBuilder().statusMsg("conversion is null").build())
                    }
                }
            }).loadCon(
                conShortId.toString(),
                conShortId,
                ConversationType.GROUP_CHAT.value
            )
        }
        /**
         * 获取多个原生群聊会话
         */
        fun getConversionInfo(
            conShortIds: List<Long>,
            listener: IRequestListener<List<Conversation>>
        ) {
            // Builds one request body per short id, in input order. Duplicates are kept, and an
            // empty input still calls loadCon with an empty list.
            val requestList = ArrayList<GetConversationInfoV2RequestBody>()
            for (shortId in conShortIds) {
                requestList.add(
                    GetConversationInfoV2RequestBody.Builder()
                        .conversation_short_id(shortId)
                        .conversation_type(ConversationType.GROUP_CHAT.value)
                        .conversation_id(shortId.toString())
                        .build()
                )
            }
            LoadPreviewConversationHandlerHandler(listener).loadCon(requestList)
        }
    }

    /**
     * After each successful loadMsg this list is sorted by descending index, so first() is the
     * newest message.
     */
    private val mMsgList = MessageSortedList()

    var observes = ArrayList<IPreviewMsgObserver>()

    /**
     * Highest message index seen so far, and 0 until a load returns messages. It is the anchor for
     * NEWER loads and polls, and onReceiveMsg compares it with previous_msg_index_in_conv.
     */
    var maxIndex: Long = 0

    var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * While true, loadMsg rejects calls at once with code -1 instead of starting a second request.
     */
    var isLoading: Boolean = false

    /**
     * Becomes true when a NEWER load reports no further pages. Until then pushed messages are
     * ignored, and nothing in this class sets it back to false.
     */
    private var isUpToNewest: Boolean = false

    var pageLimit: Int = 50
    /**
     * Fetches newer messages and then reschedules itself, so polling continues until onDestroy
     * removes the callback.
     */
    val queryRunnable: Runnable = Runnable {
        loadNewer()
        startPoll()
    }

    private fun startPoll() {
        handler.postDelayed(queryRunnable, MSG_QUERY_INTERVAL)
    }

    /**
     * Returns a copy, so callers can iterate while later loads change the list.
     */
    fun getMessageListSync(): List<Message> {
        return ArrayList(mMsgList)
    }

    /**
     * Without this call the handler keeps polling and the notify handler keeps delivering pushes
     * to this manager.
     */
    fun onDestroy() {
        handler.removeCallbacks(queryRunnable)
        NewPreviewMsgNotifyHandler.removeManager(this)
    }


    /**
     * Requests the page after maxIndex and repeats while the page is non-empty and hasMore is
     * true. The repeat is accepted because isLoading is reset before onSuccess runs. Failures,
     * including the "is loading now" rejection, are dropped.
     */
    fun loadNewer() {
        loadMsg(MessageDirection.NEWER, maxIndex, pageLimit, object : IRequestListener<MessagePageData> {
            override fun onSuccess(result: MessagePageData) {
                if (result.messageList.isNotEmpty()) {
                    onNewMsg(result)
                    if (result.hasMore) {
                        loadNewer()
                    }
                }
            }

            override fun onFailure(e: IMError) {

            }
        })
    }

    fun addObserver(observer: IPreviewMsgObserver) {
        observes.add(observer)
    }

    fun removeObserver(observer: IPreviewMsgObserver) {
        observes.remove(observer)
    }

    /**
     * FROM_LATEST with anchor 0 replaces the whole list. Polling starts at once, without waiting
     * for this result.
     */
    fun initMsg(listener: IRequestListener<MessagePageData>) {
        loadMsg(MessageDirection.FROM_LATEST, 0, pageLimit, listener)
        startPoll()
    }

    fun onLoadMsgError(error: IMError) {
        // Observers are notified in registration order.
        for (observer in observes) {
            observer.onLoadMsgError(error)
        }

    }

    fun onNewMsg(pageData: MessagePageData) {
        for (observer in observes) {
            observer.onNewMsg(pageData)
        }
    }

    /**
     * Skips bodies that MessageUtils.isMsgEnable rejects, and returns an empty list for null
     * input.
     */
    private fun convert(list: List<MessageBody>?): List<Message> {
        val messageList = ArrayList<Message>()
        if (list == null) return messageList
        for (msgBody in list) {
            if (!MessageUtils.isMsgEnable(msgBody)) {
                continue
            }
            // The client id comes from the ext entry "s:client_message_id" and is null when the
            // entry is absent.
            val clientId =
                if (msgBody.ext != null && msgBody.ext.containsKey("s:client_message_id")) {
                    msgBody.ext["s:client_message_id"]
                } else null

            val message = ConvertUtils.convert(clientId, null, msgBody, false, true)
            messageList.add(message)
        }
        return messageList
    }

    /**
     * Example: with maxIndex 100, a push with previous index 100 is applied directly. With
     * previous index 98 there may be a gap, so a NEWER load from 100 runs instead.
     */
    fun onReceiveMsg(msgBody: NewMessageNotify) {
        if (!isUpToNewest) {
            IMLog.e("onReceiveMsg no isUpToNewest")
            return
        }
        // A non-contiguous push is not applied itself. The NEWER load fetches everything after
        // maxIndex and merges it through loadMsg.
        if (msgBody.previous_msg_index_in_conv != maxIndex) {
            IMLog.e("onReceiveMsg not continue = ${msgBody.previous_msg_index_in_conv} maxIndex =$maxIndex")
            loadMsg(
                MessageDirection.NEWER,
                maxIndex,
                pageLimit,
                object : IRequestListener<MessagePageData> {
                    override fun onSuccess(result: MessagePageData) {
                        onNewMsg(result)
                    }

                    override fun onFailure(e: IMError) {
                    }
                })
        } else {

            // Contiguous case: maxIndex is read from the list's first element after adding, in the
            // same way loadMsg reads it.
            IMLog.e("onReceiveMsg not continue  = ${msgBody.previous_msg_index_in_conv}")
            val list = convert(listOf(msgBody.message))
            mMsgList.addList(list)
            maxIndex = mMsgList.first().index
            // Observers receive a page that holds only the pushed message, with maxIndex and the
            // message's own index.
            onNewMsg(
                MessagePageData(
                    convert(listOf(msgBody.message)),
                    maxIndex,
                    msgBody.message.index_in_conversation,
                    conShortId,
                    conId
                )
            )
        }
    }

    /**
     * Loads messages newer than a known index and starts polling.
     */
    fun initMsgByMsgIndex(index: Long, listener: IRequestListener<MessagePageData>) {
        loadMsg(MessageDirection.NEWER, index, pageLimit, listener)
        startPoll()
    }

    /**
     * Pages backwards from msg.index and does not start polling.
     */
    fun loadOldMsg(msg: Message, listener: IRequestListener<MessagePageData>) {
        loadMsg(MessageDirection.OLDER, msg.index, pageLimit, listener)
    }

    /**
     * Resolves the id to a message first, then loads from that message's index. If the lookup
     * succeeds with null, no listener callback runs and polling does not start.
     */
    fun initMsgByMsgId(id: Long, listener: IRequestListener<MessagePageData>) {
        GetMessageByIdHandler(
            object : IRequestListener<Message?> {
                override fun onSuccess(data: Message?) {
                    IMLog.i("initMsgByMsgId onSuccess $data")
                    data?.let {
                        loadMsg(MessageDirection.NEWER, it.index, pageLimit, listener)
                        startPoll()
                    }
                }

                override fun onFailure(error: IMError) {
                    IMLog.i("initMsgByMsgId onFailure")
                    listener.onFailure(error)
                }
            }
        ).doRequest(
            id,
            conId,
            conShortId,
            conType,
            inboxType
        )
    }


    /**
     * Kotlin runs initializers in declaration order, so every property above is already set when
     * the manager registers itself here.
     */
    init {
        NewPreviewMsgNotifyHandler.addManager(this)
    }

    /**
     * Callers must accept the -1 rejection while another request is in flight. The listener is
     * called before isUpToNewest-dependent pushes can arrive.
     */
    fun loadMsg(
        direction: MessageDirection,
        anchorIndex: Long,
        limit: Int,
        listener: IRequestListener<MessagePageData>
    ) {
        if (isLoading) {
            listener.onFailure(IMError.newBuilder().code(-1).statusMsg("is loading now").build())
            return
        }
        isLoading = true
        LoadPreviewHandler(
            object : IRequestListener<PreviewerMessagesInConversationResponseBody> {
                override fun onSuccess(responseBody: PreviewerMessagesInConversationResponseBody) {
                    isLoading = false
                    val list = convert(responseBody.messages) ?: emptyList()
                    // OLDER uses addList, NEWER uses appendList, and FROM_LATEST or any other
                    // direction clears the list and reloads it. The sort below restores descending
                    // index order whichever way the page was inserted.
                    when (direction) {
                        MessageDirection.OLDER -> {
                            mMsgList.addList(list)
                        }
                        MessageDirection.NEWER -> {
                            mMsgList.appendList(list)
                        }
                        else -> {
                            mMsgList.clear()
                            mMsgList.addList(list)
                        }
                    }

                    // 更新排序
                    if (mMsgList.size > 1) {
                        mMsgList.sortByDescending {
                            it.index
                        }
                    }

                    // maxIndex moves only when the list holds messages, so an empty first page
                    // leaves it at 0.
                    if (!mMsgList.isEmpty()) {
                        maxIndex = mMsgList.first().index
                    }
                    // The third value is the lowest index in this page, or -1 when the page is
                    // empty. The conversation id passed here is conShortId.toString(), not conId.
                    val data = MessagePageData(
                        list,
                        anchorIndex,
                        list.minByOrNull { it.index }?.index ?: -1,
                        conShortId,
                        conShortId.toString()
                    )
                    data.hasMore = responseBody.has_more ?: false
                    IMLog.i("ConvPreviewManager loadMsg responseBody.has_more ${responseBody.has_more},dirt ${direction}")
                    // Only a NEWER load can enable pushes. For example, initMsg alone leaves
                    // isUpToNewest false, and the first poll that returns has_more false sets it.
                    if (direction.value == MessageDirection.NEWER.value &&
                        responseBody.has_more != true
                    ) {
                        isUpToNewest = true
                    }
                    listener.onSuccess(data)
                }

                override fun onFailure(error: IMError) {
                    // Reset before the callbacks, so a listener may start another load. The caller
                    // hears of the error first, then every observer.
                    isLoading = false
                    listener.onFailure(error)
                    onLoadMsgError(error)
                }
            }
        ).loadMsg(conId, conShortId, conType, direction, anchorIndex, limit)
    }
}
