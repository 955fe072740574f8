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
 * Immutable holder for one server reply: each reference field is null unless the decoded bytes or
 * the builder supplied it, and nothing in this class stops several fields from being set together.
 * Instances come from Builder.build() or from ADAPTER.decode. Bytes under tags not declared below
 * are kept as unknown fields, which is also where addExtension stores extension values for
 * getExtension to read back.
 */
public final class ResponseBody extends Message<ResponseBody, ResponseBody.Builder> {
    public static final ProtoAdapter<ResponseBody> ADAPTER = new ProtoAdapter_ResponseBody();
    /**
     * Pins the Java serialization version id; without it the JVM derives one from the class shape,
     * and that derived id would change whenever a field is added or removed.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Tag 100 is this field's wire identity. The adapter string names the ProtoAdapter used for
     * its bytes, and the field stays null when tag 100 was not in the input. Renumbering this or
     * any tag below means bytes written with the old number no longer reach the field and end up
     * in unknown fields instead.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.SendMessageResponseBody#ADAPTER", tag = 100)
    public final SendMessageResponseBody send_message_body;

    /**
     * Tags 200, 304 and 305 all carry MessagesPerUserResponseBody, so the decoded object's type
     * says nothing about which request it answers; only which of these three fields is non-null
     * records that.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MessagesPerUserResponseBody#ADAPTER", tag = 200)
    public final MessagesPerUserResponseBody messages_per_user_body;

    /**
     * Tags 301, 303 and 1201 share MessagesInConversationResponseBody. Code handling a reply has
     * to branch on which field is set rather than on the body type, or it will mix these replies
     * up.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MessagesInConversationResponseBody#ADAPTER", tag = 301)
    public final MessagesInConversationResponseBody messages_in_conversation_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetMessageByIdResponseBody#ADAPTER", tag = 302)
    public final GetMessageByIdResponseBody get_message_by_id_body;

    /**
     * Decoding picks the target field by tag alone, so a payload under 303 is never placed in
     * messages_in_conversation_body even though its bytes would parse as the same type.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MessagesInConversationResponseBody#ADAPTER", tag = 303)
    public final MessagesInConversationResponseBody load_messages_by_index_range_body;

    @WireField(adapter = "com.bytedance.im.core.proto.MessagesPerUserResponseBody#ADAPTER", tag = 304)
    public final MessagesPerUserResponseBody get_recent_messages_body;

    /**
     * Same type as tags 200 and 304; whichever of the three tags arrives fills only its own field
     * and leaves the other two null.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MessagesPerUserResponseBody#ADAPTER", tag = 305)
    public final MessagesPerUserResponseBody get_cmd_messages_body;

    @WireField(adapter = "com.bytedance.im.core.proto.CheckMessagesPerUserResponseBody#ADAPTER", tag = 306)
    public final CheckMessagesPerUserResponseBody check_messages_per_user_body;

    /**
     * Tags 500 to 503 share NewMessageNotify, and as with the reply bodies only the tag tells the
     * four notices apart. Tag 504 below uses a different type and is the only notice in this block
     * that does not.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.NewMessageNotify#ADAPTER", tag = 500)
    public final NewMessageNotify has_new_message_notify;

    @WireField(adapter = "com.bytedance.im.core.proto.NewMessageNotify#ADAPTER", tag = 501)
    public final NewMessageNotify has_new_stranger_message_notify;

    @WireField(adapter = "com.bytedance.im.core.proto.NewMessageNotify#ADAPTER", tag = 502)
    public final NewMessageNotify has_new_p2p_message_notify;

    @WireField(adapter = "com.bytedance.im.core.proto.NewMessageNotify#ADAPTER", tag = 503)
    public final NewMessageNotify has_new_preview_message_notify;

    /**
     * The only field of type MarkConversationReadNotify; its reply counterpart at tag 703 is a
     * separate type, MarkConversationReadResponseBody.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MarkConversationReadNotify#ADAPTER", tag = 504)
    public final MarkConversationReadNotify mark_conversation_read_notify;

    /**
     * ConversationOperationResponseBody is reused by twenty tags: 609, 610, 615, 616, 619 to 622,
     * 628, 700 to 702, 704, 706, 1001 and 1202 to 1206. Checking instanceof on a received body
     * cannot identify the operation; the non-null field must be found instead.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 609)
    public final ConversationOperationResponseBody create_conversation_v2_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 610)
    public final ConversationOperationResponseBody get_conversation_info_v2_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetConversationInfoListV2ResponseBody#ADAPTER", tag = 611)
    public final GetConversationInfoListV2ResponseBody get_conversation_info_list_v2_body;

    /**
     * Tag 612 holds a ParticipantsPage directly rather than a wrapper body type, so readers of
     * this field get the page object itself.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ParticipantsPage#ADAPTER", tag = 612)
    public final ParticipantsPage conversation_participants_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationAddParticipantsResponseBody#ADAPTER", tag = 613)
    public final ConversationAddParticipantsResponseBody conversation_add_participants_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationRemoveParticipantsResponseBody#ADAPTER", tag = 614)
    public final ConversationRemoveParticipantsResponseBody conversation_remove_participants_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 615)
    public final ConversationOperationResponseBody leave_conversation_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 616)
    public final ConversationOperationResponseBody dissolve_conversation_body;

    @WireField(adapter = "com.bytedance.im.core.proto.UpdateConversationParticipantResponseBody#ADAPTER", tag = 617)
    public final UpdateConversationParticipantResponseBody update_conversation_participant_body;

    @WireField(adapter = "com.bytedance.im.core.proto.BatchUpdateConversationParticipantResponseBody#ADAPTER", tag = 618)
    public final BatchUpdateConversationParticipantResponseBody batch_update_conversation_participant_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 619)
    public final ConversationOperationResponseBody set_conversation_core_info_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 620)
    public final ConversationOperationResponseBody upsert_conversation_core_ext_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 621)
    public final ConversationOperationResponseBody set_conversation_setting_info_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 622)
    public final ConversationOperationResponseBody upsert_conversation_setting_ext_body;

    /**
     * Tags 623 to 625 each have their own distinct body type, so unlike the shared types above, a
     * decoded object here identifies its tag uniquely.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ParticipantsReadIndexResponseBody#ADAPTER", tag = 623)
    public final ParticipantsReadIndexResponseBody participants_read_index_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ParticipantsMinIndexResponseBody#ADAPTER", tag = 624)
    public final ParticipantsMinIndexResponseBody participants_min_index_body;

    @WireField(adapter = "com.bytedance.im.core.proto.BatchGetParticipantsReadIndexResponseBody#ADAPTER", tag = 625)
    public final BatchGetParticipantsReadIndexResponseBody batch_get_participants_read_index_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetUserConversationListResponseBody#ADAPTER", tag = 626)
    public final GetUserConversationListResponseBody get_user_conversation_list_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetTicketResponseBody#ADAPTER", tag = 627)
    public final GetTicketResponseBody get_ticket_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 628)
    public final ConversationOperationResponseBody set_conversation_silent_body;

    @WireField(adapter = "com.bytedance.im.core.proto.UpdateParticipantSilentResponseBody#ADAPTER", tag = 629)
    public final UpdateParticipantSilentResponseBody update_participant_silent_body;

    /**
     * Tag numbers are not contiguous: nothing is declared between 629 and 700, so a record
     * arriving as, say, tag 650 is kept in unknownFields(), where getExtension can decode it only
     * if adapterMap holds an adapter for 650.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 700)
    public final ConversationOperationResponseBody delete_conversation_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 701)
    public final ConversationOperationResponseBody delete_message_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 702)
    public final ConversationOperationResponseBody recall_message_body;

    @WireField(adapter = "com.bytedance.im.core.proto.MarkConversationReadResponseBody#ADAPTER", tag = 703)
    public final MarkConversationReadResponseBody mark_conversation_read_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 704)
    public final ConversationOperationResponseBody mark_all_conversations_read_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ModifyMessagePropertyResponseBody#ADAPTER", tag = 705)
    public final ModifyMessagePropertyResponseBody modify_message_property_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 706)
    public final ConversationOperationResponseBody unread_count_report_body;

    @WireField(adapter = "com.bytedance.im.core.proto.MarkMessageResponseBody#ADAPTER", tag = 707)
    public final MarkMessageResponseBody mark_message_body;

    @WireField(adapter = "com.bytedance.im.core.proto.PullMarkMessageResponseBody#ADAPTER", tag = 708)
    public final PullMarkMessageResponseBody pull_mark_message_body;

    @WireField(adapter = "com.bytedance.im.core.proto.BatchUnmarkMessageResponseBody#ADAPTER", tag = 709)
    public final BatchUnmarkMessageResponseBody batch_unmark_message_body;

    @WireField(adapter = "com.bytedance.im.core.proto.MarkMsgUnreadCountReportResponseBody#ADAPTER", tag = 710)
    public final MarkMsgUnreadCountReportResponseBody mark_msg_unread_count_report_body;

    @WireField(adapter = "com.bytedance.im.core.proto.MarkMsgGetUnreadCountResponseBody#ADAPTER", tag = 711)
    public final MarkMsgGetUnreadCountResponseBody mark_msg_get_unread_count_body;

    /**
     * Tags 800 and 801 use two different broadcast types, one for sending and one for receiving,
     * so each can only ever hold its own shape.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.BroadcastSendMessageResponseBody#ADAPTER", tag = 800)
    public final BroadcastSendMessageResponseBody broadcast_send_message_body;

    @WireField(adapter = "com.bytedance.im.core.proto.BroadcastRecvMessageResponseBody#ADAPTER", tag = 801)
    public final BroadcastRecvMessageResponseBody broadcast_recv_message_body;

    @WireField(adapter = "com.bytedance.im.core.proto.PreviewerGetConversationInfoListResponseBody#ADAPTER", tag = 900)
    public final PreviewerGetConversationInfoListResponseBody previewer_get_conversation_info_list_body;

    @WireField(adapter = "com.bytedance.im.core.proto.PreviewerMessagesInConversationResponseBody#ADAPTER", tag = 901)
    public final PreviewerMessagesInConversationResponseBody previewer_messages_in_conversation_body;

    /**
     * Tag 1000 opens a block that continues at 1001 and 1002 with unrelated types; 1001 again
     * reuses ConversationOperationResponseBody.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ProfileGetInfoResponseBody#ADAPTER", tag = 1000)
    public final ProfileGetInfoResponseBody profile_get_info;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 1001)
    public final ConversationOperationResponseBody send_user_action_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetConfigsResponseBody#ADAPTER", tag = 1002)
    public final GetConfigsResponseBody get_configs_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetBlockListResponseBody#ADAPTER", tag = 1100)
    public final GetBlockListResponseBody get_blocklist_body;

    @WireField(adapter = "com.bytedance.im.core.proto.CheckInBlockListResponseBody#ADAPTER", tag = 1101)
    public final CheckInBlockListResponseBody check_in_blocklist_body;

    @WireField(adapter = "com.bytedance.im.core.proto.SetBlocklistResponseBody#ADAPTER", tag = 1102)
    public final SetBlocklistResponseBody set_blocklist_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetStrangerConversationListResponseBody#ADAPTER", tag = 1200)
    public final GetStrangerConversationListResponseBody get_stranger_conversation_body;

    /**
     * Third use of MessagesInConversationResponseBody, here at tag 1201 inside the 12xx block; the
     * same rule applies as for 301 and 303, the field identifies the reply.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MessagesInConversationResponseBody#ADAPTER", tag = 1201)
    public final MessagesInConversationResponseBody get_stranger_messages_body;

    /**
     * Tags 1202 to 1206 are five more ConversationOperationResponseBody fields in a row, so a
     * switch over them must test each field, not the type.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 1202)
    public final ConversationOperationResponseBody delete_stranger_conversation_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 1203)
    public final ConversationOperationResponseBody delete_stranger_message_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 1204)
    public final ConversationOperationResponseBody mark_stranger_conversation_read_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 1205)
    public final ConversationOperationResponseBody mark_all_stranger_conversations_read_body;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationOperationResponseBody#ADAPTER", tag = 1206)
    public final ConversationOperationResponseBody delete_stranger_all_conversation_body;

    /**
     * 1503 and 1504 are the highest declared tags; nothing is declared between 1206 and 1503, so
     * records in that range are treated as unknown fields.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.GetUploadTokenResponseBody#ADAPTER", tag = 1503)
    public final GetUploadTokenResponseBody get_upload_token_body;

    @WireField(adapter = "com.bytedance.im.core.proto.GetMediaUrlsResponseBody#ADAPTER", tag = 1504)
    public final GetMediaUrlsResponseBody get_media_urls_body;

    /**
     * Copies each builder field by reference into the final fields, so the message and the builder
     * point at the same nested objects; later reassigning a builder field does not reach this
     * instance because only the reference was read here. Any field added to the class needs a line
     * here, in newBuilder and in Builder, or it will be silently null in every built message.
     */
    public ResponseBody(Builder builder, ByteString unknownFields) {
        // The Java-required super call records ADAPTER and the unknown-field bytes that
        // unknownFields() later returns; getExtension scans exactly those bytes.
        super(ADAPTER, unknownFields);
        this.send_message_body = builder.send_message_body;
        this.messages_per_user_body = builder.messages_per_user_body;
        this.messages_in_conversation_body = builder.messages_in_conversation_body;
        this.get_message_by_id_body = builder.get_message_by_id_body;
        this.load_messages_by_index_range_body = builder.load_messages_by_index_range_body;
        this.get_recent_messages_body = builder.get_recent_messages_body;
        this.get_cmd_messages_body = builder.get_cmd_messages_body;
        this.check_messages_per_user_body = builder.check_messages_per_user_body;
        this.has_new_message_notify = builder.has_new_message_notify;
        this.has_new_stranger_message_notify = builder.has_new_stranger_message_notify;
        this.has_new_p2p_message_notify = builder.has_new_p2p_message_notify;
        this.has_new_preview_message_notify = builder.has_new_preview_message_notify;
        this.mark_conversation_read_notify = builder.mark_conversation_read_notify;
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
     * Returns a fresh Builder preloaded with every field and the unknown fields, so
     * message.newBuilder().build() yields an equal message and a caller can change one field
     * without touching this instance. A field missing from this list would be dropped whenever a
     * message is copied through a builder, including by redact.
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
        builder.has_new_message_notify = has_new_message_notify;
        builder.has_new_stranger_message_notify = has_new_stranger_message_notify;
        builder.has_new_p2p_message_notify = has_new_p2p_message_notify;
        builder.has_new_preview_message_notify = has_new_preview_message_notify;
        builder.mark_conversation_read_notify = mark_conversation_read_notify;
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
        // Carries the unknown fields, including any extensions written by addExtension, into the
        // builder; without this line a copy made through newBuilder would lose them, and
        // getExtension on the copy would return null for every tag.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The value of extension field {@code tag}, decoded with the adapter registered for it in
     * ProtoAdapter_ResponseBody.adapterMap; null when the field is absent or has no adapter.
     */
    public Object getExtension(int tag) {
        // The adapter is looked up first, so a tag with no registered adapter returns null without
        // touching the bytes, even when that tag is present in the unknown fields.
        ProtoAdapter<?> extAdapter = ProtoAdapter_ResponseBody.adapterMap.get(tag);
        // Both early exits return null: no adapter for the tag, or no unknown-field bytes at all,
        // as in a message built only from declared fields.
        if (extAdapter == null || unknownFields().size() == 0) {
            return null;
        }
        // The result is typed Object; the caller must cast it to the type of the adapter
        // registered for the tag, and a wrong cast fails at the call site with ClassCastException,
        // not here.
        try {
            // Unknown fields are stored as a run of encoded tag and value records with no outer
            // length prefix, so they are wrapped in a Buffer and read as one top-level message.
            ProtoReader reader = new ProtoReader(new Buffer().write(unknownFields()));
            // beginMessage and endMessage bracket the scan so the reader treats the whole buffer
            // as one message and nextTag reports -1 at its end.
            long token = reader.beginMessage();
            // Stays null if the tag never appears in the records, which is the result returned
            // after the loop in that case.
            Object found = null;
            // Visits every record in order; nextTag returns the field number of the next record
            // and -1 once the buffer is exhausted.
            for (int next; (next = reader.nextTag()) != -1; ) {
                if (next == tag) {
                    // The loop does not stop at the first match, so when a tag occurs more than
                    // once each occurrence is decoded and the last wins; for example tag 2000
                    // added twice, with values A then B, yields B.
                    found = extAdapter.decode(reader);
                } else {
                    // Records for other tags must be consumed explicitly; skip() reads past the
                    // record according to its wire type so the following nextTag starts on a
                    // record boundary.
                    reader.skip();
                }
            }
            reader.endMessage(token);
            return found;
        } catch (IOException e) {
            // Any IOException, whether from truncated bytes or from the extension adapter
            // rejecting them, is reported as null, so callers cannot tell a malformed extension
            // from an absent one.
            return null;
        }
    }

    /** Encodes ResponseBody; extension fields travel as unknown fields, read back by getExtension. */
    public static final class ProtoAdapter_ResponseBody extends ProtoAdapter<ResponseBody> {
        /**
         * Process-wide registry from extension tag to the adapter getExtension decodes with; every
         * ResponseBody reads the same map, hence the concurrent map. ConcurrentHashMap rejects
         * null values, so a present entry always holds an adapter. The adapter stored for a tag
         * must match the one passed to addExtension for that tag, because getExtension never sees
         * the writer's adapter; with an empty map every getExtension call returns null.
         */
        public static final Map<Integer, ProtoAdapter> adapterMap = new ConcurrentHashMap<>();

        private final ProtoAdapter<ResponseBody> fields = ProtoAdapter.newMessageAdapter(ResponseBody.class);

        ProtoAdapter_ResponseBody() {
            // LENGTH_DELIMITED is the wire type of any embedded message, so a ResponseBody nested
            // in another message is written as a length prefix followed by its fields.
            super(FieldEncoding.LENGTH_DELIMITED, ResponseBody.class);
        }

        @Override
        public int encodedSize(ResponseBody value) {
            // Size of the encoded fields plus unknown fields, without the field tag or length
            // prefix that a containing message adds when nesting this one.
            return fields.encodedSize(value);
        }

        @Override
        public void encode(ProtoWriter writer, ResponseBody value) throws IOException {
            // Writes the non-null declared fields and then the unknown-field bytes, so extensions
            // added with addExtension survive an encode and decode round trip.
            fields.encode(writer, value);
        }

        @Override
        public ResponseBody decode(ProtoReader reader) throws IOException {
            // Records whose tag matches a declaration are set on a builder; any other tag, such as
            // one written by addExtension, is kept as an unknown field where getExtension can
            // later find it.
            return fields.decode(reader);
        }

        @Override
        public ResponseBody redact(ResponseBody value) {
            // Rebuilds the message through newBuilder, redacts each non-null nested message with
            // its own adapter and clears the unknown fields, so extension values are absent from
            // the redacted result.
            return fields.redact(value);
        }
    }

    /**
     * Mutable collector for a ResponseBody with no synchronization of its own. Setters assign and
     * return this for chaining, the public fields may also be written directly, and any field left
     * null is absent from the built message and from its encoding.
     */
    public static final class Builder extends Message.Builder<ResponseBody, Builder> {
        /**
         * Fields mirror the message one for one and default to null; a null here means the
         * corresponding tag is omitted when the built message is encoded.
         */
        public SendMessageResponseBody send_message_body;
        public MessagesPerUserResponseBody messages_per_user_body;
        public MessagesInConversationResponseBody messages_in_conversation_body;
        public GetMessageByIdResponseBody get_message_by_id_body;
        public MessagesInConversationResponseBody load_messages_by_index_range_body;
        public MessagesPerUserResponseBody get_recent_messages_body;
        public MessagesPerUserResponseBody get_cmd_messages_body;
        public CheckMessagesPerUserResponseBody check_messages_per_user_body;
        public NewMessageNotify has_new_message_notify;
        public NewMessageNotify has_new_stranger_message_notify;
        public NewMessageNotify has_new_p2p_message_notify;
        public NewMessageNotify has_new_preview_message_notify;
        public MarkConversationReadNotify mark_conversation_read_notify;
        public ConversationOperationResponseBody create_conversation_v2_body;
        public ConversationOperationResponseBody get_conversation_info_v2_body;
        public GetConversationInfoListV2ResponseBody get_conversation_info_list_v2_body;
        public ParticipantsPage conversation_participants_body;
        public ConversationAddParticipantsResponseBody conversation_add_participants_body;
        public ConversationRemoveParticipantsResponseBody conversation_remove_participants_body;
        public ConversationOperationResponseBody leave_conversation_body;
        public ConversationOperationResponseBody dissolve_conversation_body;
        public UpdateConversationParticipantResponseBody update_conversation_participant_body;
        public BatchUpdateConversationParticipantResponseBody batch_update_conversation_participant_body;
        public ConversationOperationResponseBody set_conversation_core_info_body;
        public ConversationOperationResponseBody upsert_conversation_core_ext_body;
        public ConversationOperationResponseBody set_conversation_setting_info_body;
        public ConversationOperationResponseBody upsert_conversation_setting_ext_body;
        public ParticipantsReadIndexResponseBody participants_read_index_body;
        public ParticipantsMinIndexResponseBody participants_min_index_body;
        public BatchGetParticipantsReadIndexResponseBody batch_get_participants_read_index_body;
        public GetUserConversationListResponseBody get_user_conversation_list_body;
        public GetTicketResponseBody get_ticket_body;
        public ConversationOperationResponseBody set_conversation_silent_body;
        public UpdateParticipantSilentResponseBody update_participant_silent_body;
        public ConversationOperationResponseBody delete_conversation_body;
        public ConversationOperationResponseBody delete_message_body;
        public ConversationOperationResponseBody recall_message_body;
        public MarkConversationReadResponseBody mark_conversation_read_body;
        public ConversationOperationResponseBody mark_all_conversations_read_body;
        public ModifyMessagePropertyResponseBody modify_message_property_body;
        public ConversationOperationResponseBody unread_count_report_body;
        public MarkMessageResponseBody mark_message_body;
        public PullMarkMessageResponseBody pull_mark_message_body;
        public BatchUnmarkMessageResponseBody batch_unmark_message_body;
        public MarkMsgUnreadCountReportResponseBody mark_msg_unread_count_report_body;
        public MarkMsgGetUnreadCountResponseBody mark_msg_get_unread_count_body;
        public BroadcastSendMessageResponseBody broadcast_send_message_body;
        public BroadcastRecvMessageResponseBody broadcast_recv_message_body;
        public PreviewerGetConversationInfoListResponseBody previewer_get_conversation_info_list_body;
        public PreviewerMessagesInConversationResponseBody previewer_messages_in_conversation_body;
        public ProfileGetInfoResponseBody profile_get_info;
        public ConversationOperationResponseBody send_user_action_body;
        public GetConfigsResponseBody get_configs_body;
        public GetBlockListResponseBody get_blocklist_body;
        public CheckInBlockListResponseBody check_in_blocklist_body;
        public SetBlocklistResponseBody set_blocklist_body;
        public GetStrangerConversationListResponseBody get_stranger_conversation_body;
        public MessagesInConversationResponseBody get_stranger_messages_body;
        public ConversationOperationResponseBody delete_stranger_conversation_body;
        public ConversationOperationResponseBody delete_stranger_message_body;
        public ConversationOperationResponseBody mark_stranger_conversation_read_body;
        public ConversationOperationResponseBody mark_all_stranger_conversations_read_body;
        public ConversationOperationResponseBody delete_stranger_all_conversation_body;
        public GetUploadTokenResponseBody get_upload_token_body;
        public GetMediaUrlsResponseBody get_media_urls_body;

        /**
         * Each setter stores the reference exactly as given, null included, and returns this;
         * passing null clears a value that newBuilder copied in, removing that tag from the next
         * build.
         */
        public Builder send_message_body(SendMessageResponseBody send_message_body) {
            this.send_message_body = send_message_body;
            return this;
        }

        public Builder messages_per_user_body(MessagesPerUserResponseBody messages_per_user_body) {
            this.messages_per_user_body = messages_per_user_body;
            return this;
        }

        public Builder messages_in_conversation_body(MessagesInConversationResponseBody messages_in_conversation_body) {
            this.messages_in_conversation_body = messages_in_conversation_body;
            return this;
        }

        public Builder get_message_by_id_body(GetMessageByIdResponseBody get_message_by_id_body) {
            this.get_message_by_id_body = get_message_by_id_body;
            return this;
        }

        /**
         * Fills tag 303, not 301, even though it takes the same type as
         * messages_in_conversation_body; choosing the wrong setter changes which reply the
         * receiving side sees.
         */
        public Builder load_messages_by_index_range_body(MessagesInConversationResponseBody load_messages_by_index_range_body) {
            this.load_messages_by_index_range_body = load_messages_by_index_range_body;
            return this;
        }

        /**
         * Fills tag 304; the same MessagesPerUserResponseBody passed to messages_per_user_body or
         * get_cmd_messages_body would go out under 200 or 305 instead.
         */
        public Builder get_recent_messages_body(MessagesPerUserResponseBody get_recent_messages_body) {
            this.get_recent_messages_body = get_recent_messages_body;
            return this;
        }

        public Builder get_cmd_messages_body(MessagesPerUserResponseBody get_cmd_messages_body) {
            this.get_cmd_messages_body = get_cmd_messages_body;
            return this;
        }

        public Builder check_messages_per_user_body(CheckMessagesPerUserResponseBody check_messages_per_user_body) {
            this.check_messages_per_user_body = check_messages_per_user_body;
            return this;
        }

        /**
         * Four setters in a row take NewMessageNotify; which one is called decides whether the
         * notice goes out as tag 500, 501, 502 or 503.
         */
        public Builder has_new_message_notify(NewMessageNotify has_new_message_notify) {
            this.has_new_message_notify = has_new_message_notify;
            return this;
        }

        public Builder has_new_stranger_message_notify(NewMessageNotify has_new_stranger_message_notify) {
            this.has_new_stranger_message_notify = has_new_stranger_message_notify;
            return this;
        }

        public Builder has_new_p2p_message_notify(NewMessageNotify has_new_p2p_message_notify) {
            this.has_new_p2p_message_notify = has_new_p2p_message_notify;
            return this;
        }

        public Builder has_new_preview_message_notify(NewMessageNotify has_new_preview_message_notify) {
            this.has_new_preview_message_notify = has_new_preview_message_notify;
            return this;
        }

        public Builder mark_conversation_read_notify(MarkConversationReadNotify mark_conversation_read_notify) {
            this.mark_conversation_read_notify = mark_conversation_read_notify;
            return this;
        }

        /**
         * First of many setters taking ConversationOperationResponseBody; the compiler cannot
         * catch a value passed to the wrong one, since all twenty share the type.
         */
        public Builder create_conversation_v2_body(ConversationOperationResponseBody create_conversation_v2_body) {
            this.create_conversation_v2_body = create_conversation_v2_body;
            return this;
        }

        public Builder get_conversation_info_v2_body(ConversationOperationResponseBody get_conversation_info_v2_body) {
            this.get_conversation_info_v2_body = get_conversation_info_v2_body;
            return this;
        }

        public Builder get_conversation_info_list_v2_body(GetConversationInfoListV2ResponseBody get_conversation_info_list_v2_body) {
            this.get_conversation_info_list_v2_body = get_conversation_info_list_v2_body;
            return this;
        }

        public Builder conversation_participants_body(ParticipantsPage conversation_participants_body) {
            this.conversation_participants_body = conversation_participants_body;
            return this;
        }

        public Builder conversation_add_participants_body(ConversationAddParticipantsResponseBody conversation_add_participants_body) {
            this.conversation_add_participants_body = conversation_add_participants_body;
            return this;
        }

        public Builder conversation_remove_participants_body(ConversationRemoveParticipantsResponseBody conversation_remove_participants_body) {
            this.conversation_remove_participants_body = conversation_remove_participants_body;
            return this;
        }

        public Builder leave_conversation_body(ConversationOperationResponseBody leave_conversation_body) {
            this.leave_conversation_body = leave_conversation_body;
            return this;
        }

        public Builder dissolve_conversation_body(ConversationOperationResponseBody dissolve_conversation_body) {
            this.dissolve_conversation_body = dissolve_conversation_body;
            return this;
        }

        public Builder update_conversation_participant_body(UpdateConversationParticipantResponseBody update_conversation_participant_body) {
            this.update_conversation_participant_body = update_conversation_participant_body;
            return this;
        }

        public Builder batch_update_conversation_participant_body(BatchUpdateConversationParticipantResponseBody batch_update_conversation_participant_body) {
            this.batch_update_conversation_participant_body = batch_update_conversation_participant_body;
            return this;
        }

        public Builder set_conversation_core_info_body(ConversationOperationResponseBody set_conversation_core_info_body) {
            this.set_conversation_core_info_body = set_conversation_core_info_body;
            return this;
        }

        public Builder upsert_conversation_core_ext_body(ConversationOperationResponseBody upsert_conversation_core_ext_body) {
            this.upsert_conversation_core_ext_body = upsert_conversation_core_ext_body;
            return this;
        }

        public Builder set_conversation_setting_info_body(ConversationOperationResponseBody set_conversation_setting_info_body) {
            this.set_conversation_setting_info_body = set_conversation_setting_info_body;
            return this;
        }

        public Builder upsert_conversation_setting_ext_body(ConversationOperationResponseBody upsert_conversation_setting_ext_body) {
            this.upsert_conversation_setting_ext_body = upsert_conversation_setting_ext_body;
            return this;
        }

        public Builder participants_read_index_body(ParticipantsReadIndexResponseBody participants_read_index_body) {
            this.participants_read_index_body = participants_read_index_body;
            return this;
        }

        public Builder participants_min_index_body(ParticipantsMinIndexResponseBody participants_min_index_body) {
            this.participants_min_index_body = participants_min_index_body;
            return this;
        }

        public Builder batch_get_participants_read_index_body(BatchGetParticipantsReadIndexResponseBody batch_get_participants_read_index_body) {
            this.batch_get_participants_read_index_body = batch_get_participants_read_index_body;
            return this;
        }

        public Builder get_user_conversation_list_body(GetUserConversationListResponseBody get_user_conversation_list_body) {
            this.get_user_conversation_list_body = get_user_conversation_list_body;
            return this;
        }

        public Builder get_ticket_body(GetTicketResponseBody get_ticket_body) {
            this.get_ticket_body = get_ticket_body;
            return this;
        }

        public Builder set_conversation_silent_body(ConversationOperationResponseBody set_conversation_silent_body) {
            this.set_conversation_silent_body = set_conversation_silent_body;
            return this;
        }

        public Builder update_participant_silent_body(UpdateParticipantSilentResponseBody update_participant_silent_body) {
            this.update_participant_silent_body = update_participant_silent_body;
            return this;
        }

        /**
         * Fills tag 700; delete_message_body and recall_message_body just below take the same type
         * and go out as 701 and 702.
         */
        public Builder delete_conversation_body(ConversationOperationResponseBody delete_conversation_body) {
            this.delete_conversation_body = delete_conversation_body;
            return this;
        }

        public Builder delete_message_body(ConversationOperationResponseBody delete_message_body) {
            this.delete_message_body = delete_message_body;
            return this;
        }

        public Builder recall_message_body(ConversationOperationResponseBody recall_message_body) {
            this.recall_message_body = recall_message_body;
            return this;
        }

        public Builder mark_conversation_read_body(MarkConversationReadResponseBody mark_conversation_read_body) {
            this.mark_conversation_read_body = mark_conversation_read_body;
            return this;
        }

        public Builder mark_all_conversations_read_body(ConversationOperationResponseBody mark_all_conversations_read_body) {
            this.mark_all_conversations_read_body = mark_all_conversations_read_body;
            return this;
        }

        public Builder modify_message_property_body(ModifyMessagePropertyResponseBody modify_message_property_body) {
            this.modify_message_property_body = modify_message_property_body;
            return this;
        }

        public Builder unread_count_report_body(ConversationOperationResponseBody unread_count_report_body) {
            this.unread_count_report_body = unread_count_report_body;
            return this;
        }

        public Builder mark_message_body(MarkMessageResponseBody mark_message_body) {
            this.mark_message_body = mark_message_body;
            return this;
        }

        public Builder pull_mark_message_body(PullMarkMessageResponseBody pull_mark_message_body) {
            this.pull_mark_message_body = pull_mark_message_body;
            return this;
        }

        public Builder batch_unmark_message_body(BatchUnmarkMessageResponseBody batch_unmark_message_body) {
            this.batch_unmark_message_body = batch_unmark_message_body;
            return this;
        }

        public Builder mark_msg_unread_count_report_body(MarkMsgUnreadCountReportResponseBody mark_msg_unread_count_report_body) {
            this.mark_msg_unread_count_report_body = mark_msg_unread_count_report_body;
            return this;
        }

        public Builder mark_msg_get_unread_count_body(MarkMsgGetUnreadCountResponseBody mark_msg_get_unread_count_body) {
            this.mark_msg_get_unread_count_body = mark_msg_get_unread_count_body;
            return this;
        }

        public Builder broadcast_send_message_body(BroadcastSendMessageResponseBody broadcast_send_message_body) {
            this.broadcast_send_message_body = broadcast_send_message_body;
            return this;
        }

        public Builder broadcast_recv_message_body(BroadcastRecvMessageResponseBody broadcast_recv_message_body) {
            this.broadcast_recv_message_body = broadcast_recv_message_body;
            return this;
        }

        public Builder previewer_get_conversation_info_list_body(PreviewerGetConversationInfoListResponseBody previewer_get_conversation_info_list_body) {
            this.previewer_get_conversation_info_list_body = previewer_get_conversation_info_list_body;
            return this;
        }

        public Builder previewer_messages_in_conversation_body(PreviewerMessagesInConversationResponseBody previewer_messages_in_conversation_body) {
            this.previewer_messages_in_conversation_body = previewer_messages_in_conversation_body;
            return this;
        }

        public Builder profile_get_info(ProfileGetInfoResponseBody profile_get_info) {
            this.profile_get_info = profile_get_info;
            return this;
        }

        public Builder send_user_action_body(ConversationOperationResponseBody send_user_action_body) {
            this.send_user_action_body = send_user_action_body;
            return this;
        }

        public Builder get_configs_body(GetConfigsResponseBody get_configs_body) {
            this.get_configs_body = get_configs_body;
            return this;
        }

        public Builder get_blocklist_body(GetBlockListResponseBody get_blocklist_body) {
            this.get_blocklist_body = get_blocklist_body;
            return this;
        }

        public Builder check_in_blocklist_body(CheckInBlockListResponseBody check_in_blocklist_body) {
            this.check_in_blocklist_body = check_in_blocklist_body;
            return this;
        }

        public Builder set_blocklist_body(SetBlocklistResponseBody set_blocklist_body) {
            this.set_blocklist_body = set_blocklist_body;
            return this;
        }

        public Builder get_stranger_conversation_body(GetStrangerConversationListResponseBody get_stranger_conversation_body) {
            this.get_stranger_conversation_body = get_stranger_conversation_body;
            return this;
        }

        /**
         * Fills tag 1201, the third field typed MessagesInConversationResponseBody alongside tags
         * 301 and 303.
         */
        public Builder get_stranger_messages_body(MessagesInConversationResponseBody get_stranger_messages_body) {
            this.get_stranger_messages_body = get_stranger_messages_body;
            return this;
        }

        public Builder delete_stranger_conversation_body(ConversationOperationResponseBody delete_stranger_conversation_body) {
            this.delete_stranger_conversation_body = delete_stranger_conversation_body;
            return this;
        }

        public Builder delete_stranger_message_body(ConversationOperationResponseBody delete_stranger_message_body) {
            this.delete_stranger_message_body = delete_stranger_message_body;
            return this;
        }

        public Builder mark_stranger_conversation_read_body(ConversationOperationResponseBody mark_stranger_conversation_read_body) {
            this.mark_stranger_conversation_read_body = mark_stranger_conversation_read_body;
            return this;
        }

        public Builder mark_all_stranger_conversations_read_body(ConversationOperationResponseBody mark_all_stranger_conversations_read_body) {
            this.mark_all_stranger_conversations_read_body = mark_all_stranger_conversations_read_body;
            return this;
        }

        public Builder delete_stranger_all_conversation_body(ConversationOperationResponseBody delete_stranger_all_conversation_body) {
            this.delete_stranger_all_conversation_body = delete_stranger_all_conversation_body;
            return this;
        }

        public Builder get_upload_token_body(GetUploadTokenResponseBody get_upload_token_body) {
            this.get_upload_token_body = get_upload_token_body;
            return this;
        }

        public Builder get_media_urls_body(GetMediaUrlsResponseBody get_media_urls_body) {
            this.get_media_urls_body = get_media_urls_body;
            return this;
        }

        /**
         * Encodes value with the given adapter into a ByteString and appends it as an unknown
         * field under the given tag with LENGTH_DELIMITED encoding, so the bytes are written with
         * a length prefix. Nothing checks the tag against the declared ones: a declared tag such
         * as 100 would, after encoding and decoding, be read into that field rather than staying
         * unknown, so getExtension would not find it. Calling it twice with one tag keeps both
         * records, and getExtension returns the later.
         */
        public <E> Builder addExtension(int tag, ProtoAdapter<E> adapter, E value) {
            addUnknownField(tag, FieldEncoding.LENGTH_DELIMITED, adapter.encodeByteString(value));
            return this;
        }

        @Override
        public ResponseBody build() {
            // buildUnknownFields supplies the bytes gathered from newBuilder and from
            // addExtension, which the new message keeps and unknownFields() returns; the declared
            // fields are passed by reference through the constructor.
            return new ResponseBody(this, buildUnknownFields());
        }
    }
}
