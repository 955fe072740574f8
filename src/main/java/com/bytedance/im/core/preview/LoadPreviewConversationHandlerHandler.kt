/*
 * Asks the server for information on a list of conversations the user may be previewing, and turns
 * each returned entry into a Conversation. Callers start with a loadCon overload, which wraps
 * GetConversationInfoV2RequestBody entries into one previewer request. handleResponse checks the
 * status, builds the conversations in a background Task and, in the task callback, pushes member
 * and conversation updates into ConversationListModel before handing the whole list to the
 * listener. Entries where the user is a participant are saved through GetConversationInfoHandler,
 * while the others are built in memory and flagged as preview. A set of conversation ids whose
 * first member page has more is filled in the background step and read in the callback.
 */
package com.bytedance.im.core.preview

import android.os.SystemClock
import android.text.TextUtils
import android.util.Pair

import com.bytedance.im.core.client.callback.IRequestListener
import com.bytedance.im.core.conversationbox.ConversationBoxManager
import com.bytedance.im.core.internal.db.IMConversationMemberDao
import com.bytedance.im.core.internal.link.handler.GetConversationInfoHandler
import com.bytedance.im.core.internal.link.handler.IMBaseHandler
import com.bytedance.im.core.internal.link.handler.LoadMemberHandler
import com.bytedance.im.core.internal.queue.RequestItem
import com.bytedance.im.core.internal.task.ITaskCallback
import com.bytedance.im.core.internal.task.ITaskRunnable
import com.bytedance.im.core.internal.task.Task
import com.bytedance.im.core.internal.utils.ConvertUtils
import com.bytedance.im.core.internal.utils.IMLog
import com.bytedance.im.core.internal.utils.SPUtils
import com.bytedance.im.core.model.Conversation
import com.bytedance.im.core.model.ConversationListModel
import com.bytedance.im.core.model.Member
import com.bytedance.im.core.proto.ConversationCoreInfo
import com.bytedance.im.core.proto.ConversationInfoV2
import com.bytedance.im.core.proto.ConversationSettingInfo
import com.bytedance.im.core.proto.GetConversationInfoV2RequestBody
import com.bytedance.im.core.proto.IMCMD
import com.bytedance.im.core.proto.PreviewOperationStatus
import com.bytedance.im.core.proto.PreviewerGetConversationInfoListRequestBody
import com.bytedance.im.core.proto.PreviewerMessagesInConversationRequestBody
import com.bytedance.im.core.proto.RequestBody

import java.util.ArrayList
import java.util.HashSet

/**
 * Handler for the PREVIEWER_GET_CONVERSATION_INFO_LIST command. The listener's MutableList type is
 * cast to List so that it fits the base class, which is why unchecked casts are suppressed.
 */
@Suppress("UNCHECKED_CAST")
class LoadPreviewConversationHandlerHandler(listener: IRequestListener<MutableList<Conversation>>) :
        IMBaseHandler<List<Conversation>>(
                IMCMD.PREVIEWER_GET_CONVERSATION_INFO_LIST.value,
                listener as IRequestListener<List<Conversation>>
        ) {

    lateinit var requestBody: PreviewerMessagesInConversationRequestBody

    /**
     * Success needs a successful request item, a response carrying the previewer conversation-info
     * body, and a status equal to PREVIEW_OP_SUCCEED. Any missing piece, including a null status,
     * counts as failure and sends handleResponse to callbackError.
     */
    override fun isSuccess(item: RequestItem?): Boolean {
        if (item != null && item.isSuccess && item.response != null && item.response.body?.previewer_get_conversation_info_list_body != null) {
            val status: Int? = item.response.body?.previewer_get_conversation_info_list_body?.status
            if (status != null && status == PreviewOperationStatus.PREVIEW_OP_SUCCEED.value) {
                return true
            }
        }
        return false
    }

    /**
     * Sends every requested conversation in one previewer request, with 0 as the request tag. An
     * empty list still sends a request with an empty conversation_info_list.
     */
    fun loadCon(requestList: List<GetConversationInfoV2RequestBody>) {
        val body: PreviewerGetConversationInfoListRequestBody =
            PreviewerGetConversationInfoListRequestBody.Builder()
                .conversation_info_list(requestList).build()
        sendRequest(
            RequestBody.Builder()
                .previewer_get_conversation_info_list_body(body).build(),
            0
        )
    }

    /**
     * On success, converts the returned list in a background Task and delivers it through
     * callbackResult from the task callback. On failure, only reports the item through
     * callbackError and changes no local state.
     */
    override fun handleResponse(item: RequestItem, runnable: Runnable?) {
        if (isSuccess(item)) {
            // Written inside onRun and read in onCallback, so this code relies on the callback
            // running after the background step has finished.
            val hasMoreMemberSet = HashSet<String>()
            Task.execute(object : ITaskRunnable<MutableList<Conversation>?> {
                override fun onRun(): MutableList<Conversation> {
                    val result: MutableList<Conversation> = ArrayList()
                    // The result keeps the server's order of conversation_info_list, minus entries
                    // whose save fails.
                    item.response.body.previewer_get_conversation_info_list_body.conversation_info_list.forEach { conInfo ->
                        if (conInfo.is_participant) {
                            // A participant's conversation goes through the same save path as
                            // normal conversation info, with a missing inbox_type taken as 0. A
                            // null pair means the save failed, and the entry is then logged and
                            // left out of the result.
                            val conPair: Pair<Conversation, ConversationCoreInfo>? =
                                GetConversationInfoHandler.saveSingleConversation(
                                    conInfo.inbox_type ?: 0,
                                    0L,
                                    conInfo
                                )
                            if (conPair != null) {
                                val con: Conversation = conPair.first
                                // has_more must be exactly true. When it is null or false, the id
                                // stays out of the set and the first page is treated as the full
                                // member list.
                                if (conInfo.first_page_participants != null && conInfo.first_page_participants.has_more != null && conInfo.first_page_participants.has_more == true) {
                                    hasMoreMemberSet.add(conInfo.conversation_id)
                                }
                                // The first page of participants becomes the conversation's member
                                // list here, even when more members exist; the callback loads the
                                // rest later.
                                val members: List<Member> = ConvertUtils.convert(
                                    conInfo.conversation_id,
                                    conInfo.first_page_participants?.participants
                                )
                                con.setMembers(members)
                                result.add(con)
                            } else IMLog.e("conv save failed info = $conInfo")
                        } else {
                            // A non-participant's conversation is not saved. It is built in memory
                            // from the entry with its first-page members and marked as preview, so
                            // the callback skips every model update for it.
                            val members: List<Member> = ConvertUtils.convert(
                                conInfo.conversation_id,
                                conInfo.first_page_participants?.participants
                            )
                            val conversation: Conversation = ConvertUtils.convert(0, null, conInfo, 0L, null, members, false)
                            conversation.setMembers(members)
                            conversation.setPreview(true)
                            result.add(conversation)
                        }
                    }
                    return result
                }
            }, object : ITaskCallback<MutableList<Conversation>?> {
                // Each non-preview conversation either has its members fetched in full by
                // LoadMemberHandler, when the server said more exist, or has its first-page
                // members passed to onLoadMember. The conversation is then passed to
                // onUpdateConversation with the value 12. Preview conversations only reach the
                // listener.
                override fun onCallback(list: MutableList<Conversation>?) {
                    list?.forEach { conversation ->
                        if (!conversation.isPreview) {
                            if (hasMoreMemberSet.contains(conversation.conversationId)) {
                                LoadMemberHandler().load(conversation.conversationId, null)
                            } else {
                                ConversationListModel.inst()
                                    .onLoadMember(
                                        conversation.conversationId,
                                        conversation.getMembers()
                                    )
                            }
                            ConversationListModel.inst()
                                .onUpdateConversation(conversation, 12)
                        }
                    }
                    // The full list, preview entries included, goes to the listener after the
                    // model updates above.
                    callbackResult(list!!)
                }
            })
        } else {
            callbackError(item)
        }
    }

    /**
     * Returns true for every request of this handler, the same as LoadPreviewHandler.
     */
    override fun forceHttp(): Boolean {
        return true
    }

    /**
     * Builds a fresh Conversation from a ConversationInfoV2 and the given inboxType. Each field is
     * copied only when the server sent it, so null fields keep the Conversation defaults.
     */
    fun convert(
        inboxType: Int,
        info: ConversationInfoV2
    ): Conversation {
        val conversation = Conversation()
        val coreInfo: ConversationCoreInfo? = info.conversation_core_info
        val settingInfo: ConversationSettingInfo? = info.conversation_setting_info
        conversation.conversationId = info.conversation_id
        if (info.conversation_type != null) {
            conversation.setConversationType(info.conversation_type)
        }
        if (info.conversation_short_id != null) {
            conversation.setConversationShortId(info.conversation_short_id!!)
        }
        val members: List<Member>? = ConvertUtils.convert(
            info.conversation_id,
            info.first_page_participants?.participants
        )
        // Member ids come from the first page of participants when it has any entries. Otherwise
        // they are read from the local member table for this conversation id.
        if (members != null && members.size > 0) {
            val memberIds: MutableList<Long> = ArrayList<Long>()
            for (member in members) {
                memberIds.add(member.uid)
            }
            conversation.memberIds = memberIds
        } else {
            val memberIds = IMConversationMemberDao.getMemberId(info.conversation_id)
            conversation.memberIds = memberIds
        }
        if (info.participants_count != null) {
            conversation.memberCount = info.participants_count
        }
        // badgeCount is taken only while the conversation's own count is zero or less.
        if (info.badge_count != null && conversation.badgeCount <= 0) {
            conversation.badgeCount = info.badge_count
        }
        // min_index and read_index only move forward: a server value replaces the current one only
        // when it is larger. For example, a read_index of 5 against a current 8 is ignored. The V2
        // indexes below are copied as given.
        if (settingInfo != null && settingInfo.min_index != null && settingInfo.min_index > conversation.minIndex) {
            conversation.minIndex = settingInfo.min_index
        }
        if (settingInfo != null && settingInfo.read_index != null && settingInfo.read_index > conversation.readIndex) {
            conversation.readIndex = settingInfo.read_index
        }
        if (settingInfo != null && settingInfo.min_index_v2 != null) {
            conversation.minIndexV2 = settingInfo.min_index_v2
        }
        if (settingInfo != null && settingInfo.read_index_v2 != null) {
            conversation.readIndexV2 = settingInfo.read_index_v2
        }
        if (settingInfo != null && settingInfo.read_badge_count != null) {
            // Whenever a read badge count arrives, the key s:read_badge_count_update is set to "1"
            // in localExt.
            conversation.readBadgeCount = settingInfo.read_badge_count
            conversation.localExt["s:read_badge_count_update"] = "1"
        }
        // The ext flag is compared as text: "1" puts the conversation in the box, "0" takes it
        // out, and any other value leaves isInBox unchanged.
        if (settingInfo != null && settingInfo.ext != null && settingInfo.ext["a:s_is_in_box"] != null) {
            if (settingInfo.ext["a:s_is_in_box"]
                    .toString() == 1.toString()
            ) {
                conversation.isInBox = true
                // When the box feature is enabled, entering the box also stamps the box update
                // time with uptimeMillis and resets the stored box delete time to 0.
                if (ConversationBoxManager.enableConversationBox()) {
                    ConversationBoxManager.inst().setUpdateTime(SystemClock.uptimeMillis())
                    SPUtils.get().setConversationBoxDeleteTime(0L)
                }
            } else if (settingInfo.ext["a:s_is_in_box"]
                    .toString() == 0.toString()
            ) {
                conversation.isInBox = false
            }
        }
        // Unlike the other fields, inboxType is set every time, from the argument.
        conversation.inboxType = inboxType
        if (coreInfo != null) {
            // Core info and setting info are merged with the conversation's current objects
            // through ConvertUtils before being set back.
            conversation.setCoreInfo(
                ConvertUtils.convert(
                    info.conversation_id,
                    conversation.coreInfo, coreInfo
                )
            )
        }
        if (settingInfo != null) {
            conversation.setSettingInfo(
                ConvertUtils.convert(
                    conversation.settingInfo,
                    settingInfo
                )
            )
        }
        // The ticket is copied only when it is non-empty, so a null or empty ticket leaves the
        // current one in place.
        if (!TextUtils.isEmpty(info.ticket)) {
            conversation.setTicket(info.ticket)
        }
        if (info.is_participant != null) {
            conversation.setIsMember(info.is_participant)
        }
        // The current user's member entry comes from user_info.
        conversation.setMember(ConvertUtils.convert(info.conversation_id, info.user_info))
        return conversation
    }

    /**
     * Overload that asks for one conversation by id, short id and type.
     */
    fun loadCon(conId: String, conversationShortId: Long, conversationType: Int) {
        loadCon(
            listOf(
                GetConversationInfoV2RequestBody.Builder()
                    .conversation_id(conId)
                    .conversation_short_id(conversationShortId)
                    .conversation_type(conversationType).build()
            )
        )
    }
}
