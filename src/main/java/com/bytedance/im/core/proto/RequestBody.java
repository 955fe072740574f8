// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import okio.Buffer;
import okio.ByteString;

/**
 * Immutable container of 62 optional nested request bodies, each under its own tag from 100 to
 * 1504, plus extra fields kept as unknown bytes. Nothing here limits how many body fields are set;
 * every non-null one is encoded.
 */
public final class RequestBody extends Message<RequestBody, RequestBody.Builder> {
    /**
     * ADAPTER is the custom ProtoAdapter_RequestBody, not a plain reflective adapter; Request
     * reaches it through the text name ADAPTER in its tag-8 annotation.
     */
    public static final ProtoAdapter<RequestBody> ADAPTER = new ProtoAdapter_RequestBody();
    private static final long serialVersionUID = 0L;

    /**
     * Tags, not names or declaration order, place each field on the wire; renumbering one breaks
     * decoding by any peer that uses the old number.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.SendMessageRequestBody#ADAPTER", tag = 100)
    public final SendMessageRequestBody send_message_body;

    @WireField(adapter = "com.bytedance.im.core.proto.MessagesPerUserRequestBody#ADAPTER", tag = 200)
    public final MessagesPerUserRequestBody messages_per_user_body;

    /**
     * Tags 301 to 306 follow 100 and 200 with a gap; unused numbers between them arriving from a
     * peer are kept as unknown fields, not dropped.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MessagesInConversationRequestBody#ADAPTER", tag = 301)
    public final MessagesInConversationRequestBody messages_in_conversation_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetMessageByIdRequestBody#ADAPTER", tag = 302)
    public final GetMessageByIdRequestBody get_message_by_id_body;

    @WireField(adapter = "com.bytedance.im.core.proto.LoadMessagesByIndexRangeRequestBody#ADAPTER", tag = 303)
    public final LoadMessagesByIndexRangeRequestBody load_messages_by_index_range_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetRecentMessagesRequestBody#ADAPTER", tag = 304)
    public final GetRecentMessagesRequestBody get_recent_messages_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetCmdMessagesRequestBody#ADAPTER", tag = 305)
    public final GetCmdMessagesRequestBody get_cmd_messages_body;

    @WireField(adapter = "com.bytedance.im.core.proto.CheckMessagesPerUserRequestBody#ADAPTER", tag = 306)
    public final CheckMessagesPerUserRequestBody check_messages_per_user_body;

    /**
     * Tags jump from 306 to 602; as with every gap, an incoming field in between ends up in
     * unknownFields and can be read with getExtension.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ClientAckRequestBody#ADAPTER", tag = 602)
    public final ClientAckRequestBody client_ack_body;

    @WireField(adapter = "com.bytedance.im.core.proto.BatchClientAckRequestBody#ADAPTER", tag = 603)
    public final BatchClientAckRequestBody batch_client_ack_body;

    @WireField(adapter = "com.bytedance.im.core.proto.CreateConversationV2RequestBody#ADAPTER", tag = 609)
    public final CreateConversationV2RequestBody create_conversation_v2_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetConversationInfoV2RequestBody#ADAPTER", tag = 610)
    public final GetConversationInfoV2RequestBody get_conversation_info_v2_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetConversationInfoListV2RequestBody#ADAPTER", tag = 611)
    public final GetConversationInfoListV2RequestBody get_conversation_info_list_v2_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationParticipantsListRequestBody#ADAPTER", tag = 612)
    public final ConversationParticipantsListRequestBody conversation_participants_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationAddParticipantsRequestBody#ADAPTER", tag = 613)
    public final ConversationAddParticipantsRequestBody conversation_add_participants_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationRemoveParticipantsRequestBody#ADAPTER", tag = 614)
    public final ConversationRemoveParticipantsRequestBody conversation_remove_participants_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationLeaveRequestBody#ADAPTER", tag = 615)
    public final ConversationLeaveRequestBody leave_conversation_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationDissolveRequestBody#ADAPTER", tag = 616)
    public final ConversationDissolveRequestBody dissolve_conversation_body;

    @WireField(adapter = "com.bytedance.im.core.proto.UpdateConversationParticipantRequestBody#ADAPTER", tag = 617)
    public final UpdateConversationParticipantRequestBody update_conversation_participant_body;

    @WireField(adapter = "com.bytedance.im.core.proto.BatchUpdateConversationParticipantRequestBody#ADAPTER", tag = 618)
    public final BatchUpdateConversationParticipantRequestBody batch_update_conversation_participant_body;

    @WireField(adapter = "com.bytedance.im.core.proto.SetConversationCoreInfoRequestBody#ADAPTER", tag = 619)
    public final SetConversationCoreInfoRequestBody set_conversation_core_info_body;

    @WireField(adapter = "com.bytedance.im.core.proto.UpsertConversationCoreExtInfoRequestBody#ADAPTER", tag = 620)
    public final UpsertConversationCoreExtInfoRequestBody upsert_conversation_core_ext_body;

    @WireField(adapter = "com.bytedance.im.core.proto.SetConversationSettingInfoRequestBody#ADAPTER", tag = 621)
    public final SetConversationSettingInfoRequestBody set_conversation_setting_info_body;

    @WireField(adapter = "com.bytedance.im.core.proto.UpsertConversationSettingExtInfoRequestBody#ADAPTER", tag = 622)
    public final UpsertConversationSettingExtInfoRequestBody upsert_conversation_setting_ext_body;

    /**
     * ConversationRequestBody also appears at tags 624, 1202 and 1204; the body type alone does
     * not tell these apart, only the field it lands in does.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationRequestBody#ADAPTER", tag = 623)
    public final ConversationRequestBody participants_read_index_body;

    /**
     * Same body type as tag 623; a decoder fills this field only for tag 624.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationRequestBody#ADAPTER", tag = 624)
    public final ConversationRequestBody participants_min_index_body;

    @WireField(adapter = "com.bytedance.im.core.proto.BatchGetParticipantsReadIndexRequestBody#ADAPTER", tag = 625)
    public final BatchGetParticipantsReadIndexRequestBody batch_get_participants_read_index_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetUserConversationListRequestBody#ADAPTER", tag = 626)
    public final GetUserConversationListRequestBody get_user_conversation_list_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetTicketRequestBody#ADAPTER", tag = 627)
    public final GetTicketRequestBody get_ticket_body;

    @WireField(adapter = "com.bytedance.im.core.proto.SetConversationSilentRequestBody#ADAPTER", tag = 628)
    public final SetConversationSilentRequestBody set_conversation_silent_body;

    @WireField(adapter = "com.bytedance.im.core.proto.UpdateParticipantSilentRequestBody#ADAPTER", tag = 629)
    public final UpdateParticipantSilentRequestBody update_participant_silent_body;

    /**
     * Tag 700 begins a run that runs, with no gaps, to 711.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.DeleteConversationRequestBody#ADAPTER", tag = 700)
    public final DeleteConversationRequestBody delete_conversation_body;

    /**
     * DeleteMessageRequestBody is reused at tag 1203; which field is set is the only difference
     * between the two.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.DeleteMessageRequestBody#ADAPTER", tag = 701)
    public final DeleteMessageRequestBody delete_message_body;

    /**
     * Carries RecallMessageRequestBody and its four optional fields.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.RecallMessageRequestBody#ADAPTER", tag = 702)
    public final RecallMessageRequestBody recall_message_body;

    @WireField(adapter = "com.bytedance.im.core.proto.MarkConversationReadRequestBody#ADAPTER", tag = 703)
    public final MarkConversationReadRequestBody mark_conversation_read_body;

    /**
     * MarkAllConversationsReadRequestBody is reused at tag 1205.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MarkAllConversationsReadRequestBody#ADAPTER", tag = 704)
    public final MarkAllConversationsReadRequestBody mark_all_conversations_read_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ModifyMessagePropertyRequestBody#ADAPTER", tag = 705)
    public final ModifyMessagePropertyRequestBody modify_message_property_body;

    @WireField(adapter = "com.bytedance.im.core.proto.UnreadCountReportRequestBody#ADAPTER", tag = 706)
    public final UnreadCountReportRequestBody unread_count_report_body;

    @WireField(adapter = "com.bytedance.im.core.proto.MarkMessageRequestBody#ADAPTER", tag = 707)
    public final MarkMessageRequestBody mark_message_body;

    /**
     * Carries PullMarkMessageRequestBody; its five fields may all be null, in which case this
     * field still encodes as an empty nested message.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.PullMarkMessageRequestBody#ADAPTER", tag = 708)
    public final PullMarkMessageRequestBody pull_mark_message_body;

    @WireField(adapter = "com.bytedance.im.core.proto.BatchUnmarkMessageRequestBody#ADAPTER", tag = 709)
    public final BatchUnmarkMessageRequestBody batch_unmark_message_body;

    @WireField(adapter = "com.bytedance.im.core.proto.MarkMsgUnreadCountReportRequestBody#ADAPTER", tag = 710)
    public final MarkMsgUnreadCountReportRequestBody mark_msg_unread_count_report_body;

    @WireField(adapter = "com.bytedance.im.core.proto.MarkMsgGetUnreadCountRequestBody#ADAPTER", tag = 711)
    public final MarkMsgGetUnreadCountRequestBody mark_msg_get_unread_count_body;

    @WireField(adapter = "com.bytedance.im.core.proto.BroadcastSendMessageRequestBody#ADAPTER", tag = 800)
    public final BroadcastSendMessageRequestBody broadcast_send_message_body;

    @WireField(adapter = "com.bytedance.im.core.proto.BroadcastRecvMessageRequestBody#ADAPTER", tag = 801)
    public final BroadcastRecvMessageRequestBody broadcast_recv_message_body;

    @WireField(adapter = "com.bytedance.im.core.proto.PreviewerGetConversationInfoListRequestBody#ADAPTER", tag = 900)
    public final PreviewerGetConversationInfoListRequestBody previewer_get_conversation_info_list_body;

    @WireField(adapter = "com.bytedance.im.core.proto.PreviewerMessagesInConversationRequestBody#ADAPTER", tag = 901)
    public final PreviewerMessagesInConversationRequestBody previewer_messages_in_conversation_body;

    /**
     * The name lacks the _body suffix the other fields use, but only tag 1000 matters on the wire,
     * so renaming it changes no bytes.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ProfileGetInfoRequestBody#ADAPTER", tag = 1000)
    public final ProfileGetInfoRequestBody profile_get_info;

    @WireField(adapter = "com.bytedance.im.core.proto.SendUserActionRequestBody#ADAPTER", tag = 1001)
    public final SendUserActionRequestBody send_user_action_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetConfigsRequestBody#ADAPTER", tag = 1002)
    public final GetConfigsRequestBody get_configs_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetBlockListRequestBody#ADAPTER", tag = 1100)
    public final GetBlockListRequestBody get_blocklist_body;

    @WireField(adapter = "com.bytedance.im.core.proto.CheckInBlockListRequestBody#ADAPTER", tag = 1101)
    public final CheckInBlockListRequestBody check_in_blocklist_body;

    @WireField(adapter = "com.bytedance.im.core.proto.SetBlocklistRequestBody#ADAPTER", tag = 1102)
    public final SetBlocklistRequestBody set_blocklist_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetStrangerConversationListRequestBody#ADAPTER", tag = 1200)
    public final GetStrangerConversationListRequestBody get_stranger_conversation_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetStrangerMessagesRequestBody#ADAPTER", tag = 1201)
    public final GetStrangerMessagesRequestBody get_stranger_messages_body;

    /**
     * Third use of ConversationRequestBody, next to tags 623, 624 and 1204.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationRequestBody#ADAPTER", tag = 1202)
    public final ConversationRequestBody delete_stranger_conversation_body;

    /**
     * Same type as tag 701; code that reads one of the two fields does not see the other.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.DeleteMessageRequestBody#ADAPTER", tag = 1203)
    public final DeleteMessageRequestBody delete_stranger_message_body;

    /**
     * Fourth use of ConversationRequestBody; tag 1204 alone marks it.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationRequestBody#ADAPTER", tag = 1204)
    public final ConversationRequestBody mark_stranger_conversation_read_body;

    /**
     * Same type as tag 704; the two are filled independently by a decoder.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MarkAllConversationsReadRequestBody#ADAPTER", tag = 1205)
    public final MarkAllConversationsReadRequestBody mark_all_stranger_conversations_read_body;

    @WireField(adapter = "com.bytedance.im.core.proto.DeleteStrangerAllConversationRequestBody#ADAPTER", tag = 1206)
    public final DeleteStrangerAllConversationRequestBody delete_stranger_all_conversation_body;

    /**
     * Tags jump from 1206 to 1503; this field and the next are the two highest declared tags.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.GetUploadTokenRequestBody#ADAPTER", tag = 1503)
    public final GetUploadTokenRequestBody get_upload_token_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetMediaUrlsRequestBody#ADAPTER", tag = 1504)
    public final GetMediaUrlsRequestBody get_media_urls_body;

    /**
     * Assigns each builder field as it stands, with no checks and no limit on how many are
     * non-null; unknownFields holds extension bytes and any undeclared tags read from a peer.
     */
    public RequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.send_message_body = builder.send_message_body;
        this.messages_per_user_body = builder.messages_per_user_body;
        this.messages_in_conversation_body = builder.messages_in_conversation_body;
        this.get_message_by_id_body = builder.get_message_by_id_body;
        this.load_messages_by_index_range_body = builder.load_messages_by_index_range_body;
        this.get_recent_messages_body = builder.get_recent_messages_body;
        this.get_cmd_messages_body = builder.get_cmd_messages_body;
        this.check_messages_per_user_body = builder.check_messages_per_user_body;
        this.client_ack_body = builder.client_ack_body;
        this.batch_client_ack_body = builder.batch_client_ack_body;
        this.create_conversation_v2_body = builder.create_conversation_v2_body;
        this.get_conversation_info_v2_body = builder.get_conversation_info_v2_body;
        this.get_conversation_info_list_v2_body = builder.get_conversation_info_list_v2_body;
        this.conversation_participants_body = builder.conversation_participants_body;
        this.conversation_add_participants_body = builder.conversation_add_participants_body;
        this.conversation_remove_participants_body = builder.conversation_remove_participants_body;
        this.leave_conversation_body = builder.leave_conversation_body;
        this.dissolve_conversation_body = builder.dissolve_conversation_body;
        this.update_conversation_participant_body = builder.update_conversation_participant_body;
        this.batch_update_conversation_participant_body = builder.batch_update_conversation_participant_body;
        this.set_conversation_core_info_body = builder.set_conversation_core_info_body;
        this.upsert_conversation_core_ext_body = builder.upsert_conversation_core_ext_body;
        this.set_conversation_setting_info_body = builder.set_conversation_setting_info_body;
        this.upsert_conversation_setting_ext_body = builder.upsert_conversation_setting_ext_body;
        this.participants_read_index_body = builder.participants_read_index_body;
        this.participants_min_index_body = builder.participants_min_index_body;
        this.batch_get_participants_read_index_body = builder.batch_get_participants_read_index_body;
        this.get_user_conversation_list_body = builder.get_user_conversation_list_body;
        this.get_ticket_body = builder.get_ticket_body;
        this.set_conversation_silent_body = builder.set_conversation_silent_body;
        this.update_participant_silent_body = builder.update_participant_silent_body;
        this.delete_conversation_body = builder.delete_conversation_body;
        this.delete_message_body = builder.delete_message_body;
        this.recall_message_body = builder.recall_message_body;
        this.mark_conversation_read_body = builder.mark_conversation_read_body;
        this.mark_all_conversations_read_body = builder.mark_all_conversations_read_body;
        this.modify_message_property_body = builder.modify_message_property_body;
        this.unread_count_report_body = builder.unread_count_report_body;
        this.mark_message_body = builder.mark_message_body;
        this.pull_mark_message_body = builder.pull_mark_message_body;
        this.batch_unmark_message_body = builder.batch_unmark_message_body;
        this.mark_msg_unread_count_report_body = builder.mark_msg_unread_count_report_body;
        this.mark_msg_get_unread_count_body = builder.mark_msg_get_unread_count_body;
        this.broadcast_send_message_body = builder.broadcast_send_message_body;
        this.broadcast_recv_message_body = builder.broadcast_recv_message_body;
        this.previewer_get_conversation_info_list_body = builder.previewer_get_conversation_info_list_body;
        this.previewer_messages_in_conversation_body = builder.previewer_messages_in_conversation_body;
        this.profile_get_info = builder.profile_get_info;
        this.send_user_action_body = builder.send_user_action_body;
        this.get_configs_body = builder.get_configs_body;
        this.get_blocklist_body = builder.get_blocklist_body;
        this.check_in_blocklist_body = builder.check_in_blocklist_body;
        this.set_blocklist_body = builder.set_blocklist_body;
        this.get_stranger_conversation_body = builder.get_stranger_conversation_body;
        this.get_stranger_messages_body = builder.get_stranger_messages_body;
        this.delete_stranger_conversation_body = builder.delete_stranger_conversation_body;
        this.delete_stranger_message_body = builder.delete_stranger_message_body;
        this.mark_stranger_conversation_read_body = builder.mark_stranger_conversation_read_body;
        this.mark_all_stranger_conversations_read_body = builder.mark_all_stranger_conversations_read_body;
        this.delete_stranger_all_conversation_body = builder.delete_stranger_all_conversation_body;
        this.get_upload_token_body = builder.get_upload_token_body;
        this.get_media_urls_body = builder.get_media_urls_body;
    }

    /**
     * All 62 fields must be copied; one left out would be silently lost by newBuilder().build().
     * Adding a field means updating this method, the constructor, the Builder field and its setter
     * together.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.send_message_body = send_message_body;
        builder.messages_per_user_body = messages_per_user_body;
        builder.messages_in_conversation_body = messages_in_conversation_body;
        builder.get_message_by_id_body = get_message_by_id_body;
        builder.load_messages_by_index_range_body = load_messages_by_index_range_body;
        builder.get_recent_messages_body = get_recent_messages_body;
        builder.get_cmd_messages_body = get_cmd_messages_body;
        builder.check_messages_per_user_body = check_messages_per_user_body;
        builder.client_ack_body = client_ack_body;
        builder.batch_client_ack_body = batch_client_ack_body;
        builder.create_conversation_v2_body = create_conversation_v2_body;
        builder.get_conversation_info_v2_body = get_conversation_info_v2_body;
        builder.get_conversation_info_list_v2_body = get_conversation_info_list_v2_body;
        builder.conversation_participants_body = conversation_participants_body;
        builder.conversation_add_participants_body = conversation_add_participants_body;
        builder.conversation_remove_participants_body = conversation_remove_participants_body;
        builder.leave_conversation_body = leave_conversation_body;
        builder.dissolve_conversation_body = dissolve_conversation_body;
        builder.update_conversation_participant_body = update_conversation_participant_body;
        builder.batch_update_conversation_participant_body = batch_update_conversation_participant_body;
        builder.set_conversation_core_info_body = set_conversation_core_info_body;
        builder.upsert_conversation_core_ext_body = upsert_conversation_core_ext_body;
        builder.set_conversation_setting_info_body = set_conversation_setting_info_body;
        builder.upsert_conversation_setting_ext_body = upsert_conversation_setting_ext_body;
        builder.participants_read_index_body = participants_read_index_body;
        builder.participants_min_index_body = participants_min_index_body;
        builder.batch_get_participants_read_index_body = batch_get_participants_read_index_body;
        builder.get_user_conversation_list_body = get_user_conversation_list_body;
        builder.get_ticket_body = get_ticket_body;
        builder.set_conversation_silent_body = set_conversation_silent_body;
        builder.update_participant_silent_body = update_participant_silent_body;
        builder.delete_conversation_body = delete_conversation_body;
        builder.delete_message_body = delete_message_body;
        builder.recall_message_body = recall_message_body;
        builder.mark_conversation_read_body = mark_conversation_read_body;
        builder.mark_all_conversations_read_body = mark_all_conversations_read_body;
        builder.modify_message_property_body = modify_message_property_body;
        builder.unread_count_report_body = unread_count_report_body;
        builder.mark_message_body = mark_message_body;
        builder.pull_mark_message_body = pull_mark_message_body;
        builder.batch_unmark_message_body = batch_unmark_message_body;
        builder.mark_msg_unread_count_report_body = mark_msg_unread_count_report_body;
        builder.mark_msg_get_unread_count_body = mark_msg_get_unread_count_body;
        builder.broadcast_send_message_body = broadcast_send_message_body;
        builder.broadcast_recv_message_body = broadcast_recv_message_body;
        builder.previewer_get_conversation_info_list_body = previewer_get_conversation_info_list_body;
        builder.previewer_messages_in_conversation_body = previewer_messages_in_conversation_body;
        builder.profile_get_info = profile_get_info;
        builder.send_user_action_body = send_user_action_body;
        builder.get_configs_body = get_configs_body;
        builder.get_blocklist_body = get_blocklist_body;
        builder.check_in_blocklist_body = check_in_blocklist_body;
        builder.set_blocklist_body = set_blocklist_body;
        builder.get_stranger_conversation_body = get_stranger_conversation_body;
        builder.get_stranger_messages_body = get_stranger_messages_body;
        builder.delete_stranger_conversation_body = delete_stranger_conversation_body;
        builder.delete_stranger_message_body = delete_stranger_message_body;
        builder.mark_stranger_conversation_read_body = mark_stranger_conversation_read_body;
        builder.mark_all_stranger_conversations_read_body = mark_all_stranger_conversations_read_body;
        builder.delete_stranger_all_conversation_body = delete_stranger_all_conversation_body;
        builder.get_upload_token_body = get_upload_token_body;
        builder.get_media_urls_body = get_media_urls_body;
        // Copies the unknown bytes, so extensions added with addExtension survive a
        // newBuilder().build() round trip.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The value of extension field {@code tag}, decoded with the adapter registered for it in
     * ProtoAdapter_RequestBody.adapterMap; null when the field is absent or has no adapter.
     */
    public Object getExtension(int tag) {
        // adapterMap is static and shared, so the adapter for a tag must be registered before this
        // call; until then every lookup of that tag returns null even if the bytes are present.
        ProtoAdapter<?> extAdapter = ProtoAdapter_RequestBody.adapterMap.get(tag);
        // Skips building a reader when nothing undeclared was set or received, which is the usual
        // case.
        if (extAdapter == null || unknownFields().size() == 0) {
            return null;
        }
        try {
            // Reads the unknown fields as a stream of tag-value pairs, from a Buffer filled with
            // their bytes.
            ProtoReader reader = new ProtoReader(new Buffer().write(unknownFields()));
            // The token pairs with endMessage below and marks where this message's fields begin.
            long token = reader.beginMessage();
            Object found = null;
            // nextTag returns -1 once the bytes are used up, ending the loop.
            for (int next; (next = reader.nextTag()) != -1; ) {
                if (next == tag) {
                    // If the same tag appears more than once, each occurrence is decoded and the
                    // last one wins. Example: addExtension(2000, ProtoAdapter.STRING, "a") then
                    // ("b") make this return "b".
                    found = extAdapter.decode(reader);
                } else {
                    // Every other field must be skipped, or the reader would read that field's
                    // value as if it were the next tag.
                    reader.skip();
                }
            }
            // Closes the scope opened by beginMessage once the loop has used up all the bytes.
            reader.endMessage(token);
            return found;
        } catch (IOException e) {
            return null;
        }
    }

    /** Encodes RequestBody; extension fields travel as unknown fields, read back by getExtension. */
    public static final class ProtoAdapter_RequestBody extends ProtoAdapter<RequestBody> {
        /**
         * Shared by all RequestBody instances and threads; getExtension reads it, addExtension
         * does not need it because it takes its own adapter. Example: after adapterMap.put(2000,
         * ProtoAdapter.STRING), getExtension(2000) decodes tag 2000 as a string.
         */
        public static final Map<Integer, ProtoAdapter> adapterMap = new ConcurrentHashMap<>();

        private final ProtoAdapter<RequestBody> fields = ProtoAdapter.newMessageAdapter(RequestBody.class);

        /**
         * LENGTH_DELIMITED because a RequestBody is written inside Request as a nested message.
         */
        ProtoAdapter_RequestBody() {
            super(FieldEncoding.LENGTH_DELIMITED, RequestBody.class);
        }

        /**
         * Size and encoding both come from the same delegate, so the length prefix written before
         * a nested body always matches the bytes that follow.
         */
        @Override
        public int encodedSize(RequestBody value) {
            return fields.encodedSize(value);
        }

        /**
         * Writes the declared fields and then the unknown bytes, which include any extensions
         * added through the Builder.
         */
        @Override
        public void encode(ProtoWriter writer, RequestBody value) throws IOException {
            fields.encode(writer, value);
        }

        /**
         * Decoding keeps undeclared tags as unknown fields, so a received extension can later be
         * read with getExtension.
         */
        @Override
        public RequestBody decode(ProtoReader reader) throws IOException {
            return fields.decode(reader);
        }

        /**
         * Delegates to the reflective adapter; this class adds no redaction rules of its own.
         */
        @Override
        public RequestBody redact(RequestBody value) {
            return fields.redact(value);
        }
    }

    /**
     * Mutable collector for the 62 body fields and any extension bytes; every field stays null
     * until set.
     */
    public static final class Builder extends Message.Builder<RequestBody, Builder> {
        public SendMessageRequestBody send_message_body;
        public MessagesPerUserRequestBody messages_per_user_body;
        public MessagesInConversationRequestBody messages_in_conversation_body;
        public GetMessageByIdRequestBody get_message_by_id_body;
        public LoadMessagesByIndexRangeRequestBody load_messages_by_index_range_body;
        public GetRecentMessagesRequestBody get_recent_messages_body;
        public GetCmdMessagesRequestBody get_cmd_messages_body;
        public CheckMessagesPerUserRequestBody check_messages_per_user_body;
        public ClientAckRequestBody client_ack_body;
        public BatchClientAckRequestBody batch_client_ack_body;
        public CreateConversationV2RequestBody create_conversation_v2_body;
        public GetConversationInfoV2RequestBody get_conversation_info_v2_body;
        public GetConversationInfoListV2RequestBody get_conversation_info_list_v2_body;
        public ConversationParticipantsListRequestBody conversation_participants_body;
        public ConversationAddParticipantsRequestBody conversation_add_participants_body;
        public ConversationRemoveParticipantsRequestBody conversation_remove_participants_body;
        public ConversationLeaveRequestBody leave_conversation_body;
        public ConversationDissolveRequestBody dissolve_conversation_body;
        public UpdateConversationParticipantRequestBody update_conversation_participant_body;
        public BatchUpdateConversationParticipantRequestBody batch_update_conversation_participant_body;
        public SetConversationCoreInfoRequestBody set_conversation_core_info_body;
        public UpsertConversationCoreExtInfoRequestBody upsert_conversation_core_ext_body;
        public SetConversationSettingInfoRequestBody set_conversation_setting_info_body;
        public UpsertConversationSettingExtInfoRequestBody upsert_conversation_setting_ext_body;
        public ConversationRequestBody participants_read_index_body;
        public ConversationRequestBody participants_min_index_body;
        public BatchGetParticipantsReadIndexRequestBody batch_get_participants_read_index_body;
        public GetUserConversationListRequestBody get_user_conversation_list_body;
        public GetTicketRequestBody get_ticket_body;
        public SetConversationSilentRequestBody set_conversation_silent_body;
        public UpdateParticipantSilentRequestBody update_participant_silent_body;
        public DeleteConversationRequestBody delete_conversation_body;
        public DeleteMessageRequestBody delete_message_body;
        public RecallMessageRequestBody recall_message_body;
        public MarkConversationReadRequestBody mark_conversation_read_body;
        public MarkAllConversationsReadRequestBody mark_all_conversations_read_body;
        public ModifyMessagePropertyRequestBody modify_message_property_body;
        public UnreadCountReportRequestBody unread_count_report_body;
        public MarkMessageRequestBody mark_message_body;
        public PullMarkMessageRequestBody pull_mark_message_body;
        public BatchUnmarkMessageRequestBody batch_unmark_message_body;
        public MarkMsgUnreadCountReportRequestBody mark_msg_unread_count_report_body;
        public MarkMsgGetUnreadCountRequestBody mark_msg_get_unread_count_body;
        public BroadcastSendMessageRequestBody broadcast_send_message_body;
        public BroadcastRecvMessageRequestBody broadcast_recv_message_body;
        public PreviewerGetConversationInfoListRequestBody previewer_get_conversation_info_list_body;
        public PreviewerMessagesInConversationRequestBody previewer_messages_in_conversation_body;
        public ProfileGetInfoRequestBody profile_get_info;
        public SendUserActionRequestBody send_user_action_body;
        public GetConfigsRequestBody get_configs_body;
        public GetBlockListRequestBody get_blocklist_body;
        public CheckInBlockListRequestBody check_in_blocklist_body;
        public SetBlocklistRequestBody set_blocklist_body;
        public GetStrangerConversationListRequestBody get_stranger_conversation_body;
        public GetStrangerMessagesRequestBody get_stranger_messages_body;
        public ConversationRequestBody delete_stranger_conversation_body;
        public DeleteMessageRequestBody delete_stranger_message_body;
        public ConversationRequestBody mark_stranger_conversation_read_body;
        public MarkAllConversationsReadRequestBody mark_all_stranger_conversations_read_body;
        public DeleteStrangerAllConversationRequestBody delete_stranger_all_conversation_body;
        public GetUploadTokenRequestBody get_upload_token_body;
        public GetMediaUrlsRequestBody get_media_urls_body;

        /**
         * Setters store the value and return this for chaining; null clears the field, so it is
         * not encoded.
         */
        public Builder send_message_body(SendMessageRequestBody send_message_body) {
            this.send_message_body = send_message_body;
            return this;
        }

        public Builder messages_per_user_body(MessagesPerUserRequestBody messages_per_user_body) {
            this.messages_per_user_body = messages_per_user_body;
            return this;
        }

        public Builder messages_in_conversation_body(MessagesInConversationRequestBody messages_in_conversation_body) {
            this.messages_in_conversation_body = messages_in_conversation_body;
            return this;
        }

        public Builder get_message_by_id_body(GetMessageByIdRequestBody get_message_by_id_body) {
            this.get_message_by_id_body = get_message_by_id_body;
            return this;
        }

        public Builder load_messages_by_index_range_body(LoadMessagesByIndexRangeRequestBody load_messages_by_index_range_body) {
            this.load_messages_by_index_range_body = load_messages_by_index_range_body;
            return this;
        }

        public Builder get_recent_messages_body(GetRecentMessagesRequestBody get_recent_messages_body) {
            this.get_recent_messages_body = get_recent_messages_body;
            return this;
        }

        public Builder get_cmd_messages_body(GetCmdMessagesRequestBody get_cmd_messages_body) {
            this.get_cmd_messages_body = get_cmd_messages_body;
            return this;
        }

        public Builder check_messages_per_user_body(CheckMessagesPerUserRequestBody check_messages_per_user_body) {
            this.check_messages_per_user_body = check_messages_per_user_body;
            return this;
        }

        public Builder client_ack_body(ClientAckRequestBody client_ack_body) {
            this.client_ack_body = client_ack_body;
            return this;
        }

        public Builder batch_client_ack_body(BatchClientAckRequestBody batch_client_ack_body) {
            this.batch_client_ack_body = batch_client_ack_body;
            return this;
        }

        public Builder create_conversation_v2_body(CreateConversationV2RequestBody create_conversation_v2_body) {
            this.create_conversation_v2_body = create_conversation_v2_body;
            return this;
        }

        public Builder get_conversation_info_v2_body(GetConversationInfoV2RequestBody get_conversation_info_v2_body) {
            this.get_conversation_info_v2_body = get_conversation_info_v2_body;
            return this;
        }

        public Builder get_conversation_info_list_v2_body(GetConversationInfoListV2RequestBody get_conversation_info_list_v2_body) {
            this.get_conversation_info_list_v2_body = get_conversation_info_list_v2_body;
            return this;
        }

        public Builder conversation_participants_body(ConversationParticipantsListRequestBody conversation_participants_body) {
            this.conversation_participants_body = conversation_participants_body;
            return this;
        }

        public Builder conversation_add_participants_body(ConversationAddParticipantsRequestBody conversation_add_participants_body) {
            this.conversation_add_participants_body = conversation_add_participants_body;
            return this;
        }

        public Builder conversation_remove_participants_body(ConversationRemoveParticipantsRequestBody conversation_remove_participants_body) {
            this.conversation_remove_participants_body = conversation_remove_participants_body;
            return this;
        }

        public Builder leave_conversation_body(ConversationLeaveRequestBody leave_conversation_body) {
            this.leave_conversation_body = leave_conversation_body;
            return this;
        }

        public Builder dissolve_conversation_body(ConversationDissolveRequestBody dissolve_conversation_body) {
            this.dissolve_conversation_body = dissolve_conversation_body;
            return this;
        }

        public Builder update_conversation_participant_body(UpdateConversationParticipantRequestBody update_conversation_participant_body) {
            this.update_conversation_participant_body = update_conversation_participant_body;
            return this;
        }

        public Builder batch_update_conversation_participant_body(BatchUpdateConversationParticipantRequestBody batch_update_conversation_participant_body) {
            this.batch_update_conversation_participant_body = batch_update_conversation_participant_body;
            return this;
        }

        public Builder set_conversation_core_info_body(SetConversationCoreInfoRequestBody set_conversation_core_info_body) {
            this.set_conversation_core_info_body = set_conversation_core_info_body;
            return this;
        }

        public Builder upsert_conversation_core_ext_body(UpsertConversationCoreExtInfoRequestBody upsert_conversation_core_ext_body) {
            this.upsert_conversation_core_ext_body = upsert_conversation_core_ext_body;
            return this;
        }

        public Builder set_conversation_setting_info_body(SetConversationSettingInfoRequestBody set_conversation_setting_info_body) {
            this.set_conversation_setting_info_body = set_conversation_setting_info_body;
            return this;
        }

        public Builder upsert_conversation_setting_ext_body(UpsertConversationSettingExtInfoRequestBody upsert_conversation_setting_ext_body) {
            this.upsert_conversation_setting_ext_body = upsert_conversation_setting_ext_body;
            return this;
        }

        /**
         * Takes the same type as the setters for tags 624, 1202 and 1204; calling the wrong one
         * sends the body under a different tag.
         */
        public Builder participants_read_index_body(ConversationRequestBody participants_read_index_body) {
            this.participants_read_index_body = participants_read_index_body;
            return this;
        }

        public Builder participants_min_index_body(ConversationRequestBody participants_min_index_body) {
            this.participants_min_index_body = participants_min_index_body;
            return this;
        }

        public Builder batch_get_participants_read_index_body(BatchGetParticipantsReadIndexRequestBody batch_get_participants_read_index_body) {
            this.batch_get_participants_read_index_body = batch_get_participants_read_index_body;
            return this;
        }

        public Builder get_user_conversation_list_body(GetUserConversationListRequestBody get_user_conversation_list_body) {
            this.get_user_conversation_list_body = get_user_conversation_list_body;
            return this;
        }

        public Builder get_ticket_body(GetTicketRequestBody get_ticket_body) {
            this.get_ticket_body = get_ticket_body;
            return this;
        }

        public Builder set_conversation_silent_body(SetConversationSilentRequestBody set_conversation_silent_body) {
            this.set_conversation_silent_body = set_conversation_silent_body;
            return this;
        }

        public Builder update_participant_silent_body(UpdateParticipantSilentRequestBody update_participant_silent_body) {
            this.update_participant_silent_body = update_participant_silent_body;
            return this;
        }

        public Builder delete_conversation_body(DeleteConversationRequestBody delete_conversation_body) {
            this.delete_conversation_body = delete_conversation_body;
            return this;
        }

        public Builder delete_message_body(DeleteMessageRequestBody delete_message_body) {
            this.delete_message_body = delete_message_body;
            return this;
        }

        public Builder recall_message_body(RecallMessageRequestBody recall_message_body) {
            this.recall_message_body = recall_message_body;
            return this;
        }

        public Builder mark_conversation_read_body(MarkConversationReadRequestBody mark_conversation_read_body) {
            this.mark_conversation_read_body = mark_conversation_read_body;
            return this;
        }

        public Builder mark_all_conversations_read_body(MarkAllConversationsReadRequestBody mark_all_conversations_read_body) {
            this.mark_all_conversations_read_body = mark_all_conversations_read_body;
            return this;
        }

        public Builder modify_message_property_body(ModifyMessagePropertyRequestBody modify_message_property_body) {
            this.modify_message_property_body = modify_message_property_body;
            return this;
        }

        public Builder unread_count_report_body(UnreadCountReportRequestBody unread_count_report_body) {
            this.unread_count_report_body = unread_count_report_body;
            return this;
        }

        public Builder mark_message_body(MarkMessageRequestBody mark_message_body) {
            this.mark_message_body = mark_message_body;
            return this;
        }

        public Builder pull_mark_message_body(PullMarkMessageRequestBody pull_mark_message_body) {
            this.pull_mark_message_body = pull_mark_message_body;
            return this;
        }

        public Builder batch_unmark_message_body(BatchUnmarkMessageRequestBody batch_unmark_message_body) {
            this.batch_unmark_message_body = batch_unmark_message_body;
            return this;
        }

        public Builder mark_msg_unread_count_report_body(MarkMsgUnreadCountReportRequestBody mark_msg_unread_count_report_body) {
            this.mark_msg_unread_count_report_body = mark_msg_unread_count_report_body;
            return this;
        }

        public Builder mark_msg_get_unread_count_body(MarkMsgGetUnreadCountRequestBody mark_msg_get_unread_count_body) {
            this.mark_msg_get_unread_count_body = mark_msg_get_unread_count_body;
            return this;
        }

        public Builder broadcast_send_message_body(BroadcastSendMessageRequestBody broadcast_send_message_body) {
            this.broadcast_send_message_body = broadcast_send_message_body;
            return this;
        }

        public Builder broadcast_recv_message_body(BroadcastRecvMessageRequestBody broadcast_recv_message_body) {
            this.broadcast_recv_message_body = broadcast_recv_message_body;
            return this;
        }

        public Builder previewer_get_conversation_info_list_body(PreviewerGetConversationInfoListRequestBody previewer_get_conversation_info_list_body) {
            this.previewer_get_conversation_info_list_body = previewer_get_conversation_info_list_body;
            return this;
        }

        public Builder previewer_messages_in_conversation_body(PreviewerMessagesInConversationRequestBody previewer_messages_in_conversation_body) {
            this.previewer_messages_in_conversation_body = previewer_messages_in_conversation_body;
            return this;
        }

        public Builder profile_get_info(ProfileGetInfoRequestBody profile_get_info) {
            this.profile_get_info = profile_get_info;
            return this;
        }

        public Builder send_user_action_body(SendUserActionRequestBody send_user_action_body) {
            this.send_user_action_body = send_user_action_body;
            return this;
        }

        public Builder get_configs_body(GetConfigsRequestBody get_configs_body) {
            this.get_configs_body = get_configs_body;
            return this;
        }

        public Builder get_blocklist_body(GetBlockListRequestBody get_blocklist_body) {
            this.get_blocklist_body = get_blocklist_body;
            return this;
        }

        public Builder check_in_blocklist_body(CheckInBlockListRequestBody check_in_blocklist_body) {
            this.check_in_blocklist_body = check_in_blocklist_body;
            return this;
        }

        public Builder set_blocklist_body(SetBlocklistRequestBody set_blocklist_body) {
            this.set_blocklist_body = set_blocklist_body;
            return this;
        }

        public Builder get_stranger_conversation_body(GetStrangerConversationListRequestBody get_stranger_conversation_body) {
            this.get_stranger_conversation_body = get_stranger_conversation_body;
            return this;
        }

        public Builder get_stranger_messages_body(GetStrangerMessagesRequestBody get_stranger_messages_body) {
            this.get_stranger_messages_body = get_stranger_messages_body;
            return this;
        }

        public Builder delete_stranger_conversation_body(ConversationRequestBody delete_stranger_conversation_body) {
            this.delete_stranger_conversation_body = delete_stranger_conversation_body;
            return this;
        }

        public Builder delete_stranger_message_body(DeleteMessageRequestBody delete_stranger_message_body) {
            this.delete_stranger_message_body = delete_stranger_message_body;
            return this;
        }

        public Builder mark_stranger_conversation_read_body(ConversationRequestBody mark_stranger_conversation_read_body) {
            this.mark_stranger_conversation_read_body = mark_stranger_conversation_read_body;
            return this;
        }

        public Builder mark_all_stranger_conversations_read_body(MarkAllConversationsReadRequestBody mark_all_stranger_conversations_read_body) {
            this.mark_all_stranger_conversations_read_body = mark_all_stranger_conversations_read_body;
            return this;
        }

        public Builder delete_stranger_all_conversation_body(DeleteStrangerAllConversationRequestBody delete_stranger_all_conversation_body) {
            this.delete_stranger_all_conversation_body = delete_stranger_all_conversation_body;
            return this;
        }

        public Builder get_upload_token_body(GetUploadTokenRequestBody get_upload_token_body) {
            this.get_upload_token_body = get_upload_token_body;
            return this;
        }

        public Builder get_media_urls_body(GetMediaUrlsRequestBody get_media_urls_body) {
            this.get_media_urls_body = get_media_urls_body;
            return this;
        }

        /**
         * Appends one extension field to the unknown bytes; calling it twice with one tag keeps
         * both, and getExtension then returns the last. The tag should not be one of the declared
         * tags, because on decode the reflective adapter routes those to declared fields, not to
         * unknownFields.
         */
        public <E> Builder addExtension(int tag, ProtoAdapter<E> adapter, E value) {
            // Always written as LENGTH_DELIMITED with adapter.encodeByteString's bytes as the
            // payload. Example: addExtension(2000, ProtoAdapter.STRING, "hi") records tag 2000,
            // length 2, then the two bytes of "hi".
            addUnknownField(tag, FieldEncoding.LENGTH_DELIMITED, adapter.encodeByteString(value));
            return this;
        }

        /**
         * buildUnknownFields returns every extension added so far, so getExtension on the built
         * body works at once, before any encode.
         */
        @Override
        public RequestBody build() {
            return new RequestBody(this, buildUnknownFields());
        }
    }
}
