// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Immutable protobuf message describing one conversation: identifiers and type, a ticket, a first
 * page of participants and a participant count, membership and inbox values, a single Participant
 * under user_info, a badge count, and nested core, setting and last-message messages. Nested
 * fields are encoded by the ADAPTER of their own message type, named in each annotation, so
 * decoding recurses into ConversationCoreInfo and the other nested types. Builder, build() and
 * newBuilder() move values between mutable and immutable form, with no collections to copy.
 */
public final class ConversationInfoV2 extends Message<ConversationInfoV2, ConversationInfoV2.Builder> {
    /**
     * Built once for the class from the annotations below; nested adapters are looked up by the
     * names given in those annotations.
     */
    public static final ProtoAdapter<ConversationInfoV2> ADAPTER = ProtoAdapter.newMessageAdapter(ConversationInfoV2.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    /**
     * Plain string under tag 4; this message does not interpret it.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String ticket;

    /**
     * Nested message field: the annotation names its adapter as "Class#ADAPTER", which resolves to
     * that class's static ADAPTER. The sub-message is written length-delimited under tag 5 (key
     * byte 0x2A).
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ParticipantsPage#ADAPTER", tag = 5)
    public final ParticipantsPage first_page_participants;

    /**
     * Nothing here ties this count to the size of first_page_participants; they are independent
     * fields.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 6)
    public final Integer participants_count;

    /**
     * BOOL encodes as a varint 0 or 1 under tag 7, so true is written as 0x38 0x01. Null leaves
     * the value absent, which is distinct from false.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 7)
    public final Boolean is_participant;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 8)
    public final Integer inbox_type;

    @WireField(adapter = "com.bytedance.im.core.proto.Participant#ADAPTER", tag = 9)
    public final Participant user_info;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 10)
    public final Integer badge_count;

    /**
     * Nested ConversationCoreInfo; its own ADAPTER decodes its ext map and unknown fields.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationCoreInfo#ADAPTER", tag = 11)
    public final ConversationCoreInfo conversation_core_info;

    @WireField(adapter = "com.bytedance.im.core.proto.ConversationSettingInfo#ADAPTER", tag = 12)
    public final ConversationSettingInfo conversation_setting_info;

    @WireField(adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER", tag = 13)
    public final MessageBody last_message;

    public ConversationInfoV2(Builder builder, ByteString unknownFields) {
        // Nested message objects are stored as the same references the builder held; nothing is
        // deep-copied.
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
        this.ticket = builder.ticket;
        this.first_page_participants = builder.first_page_participants;
        this.participants_count = builder.participants_count;
        this.is_participant = builder.is_participant;
        this.inbox_type = builder.inbox_type;
        this.user_info = builder.user_info;
        this.badge_count = builder.badge_count;
        this.conversation_core_info = builder.conversation_core_info;
        this.conversation_setting_info = builder.conversation_setting_info;
        this.last_message = builder.last_message;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.ticket = ticket;
        // Shares the nested message references with this instance. To change a nested part, build
        // an altered copy through that part's own newBuilder() and set it here.
        builder.first_page_participants = first_page_participants;
        builder.participants_count = participants_count;
        builder.is_participant = is_participant;
        builder.inbox_type = inbox_type;
        builder.user_info = user_info;
        builder.badge_count = badge_count;
        builder.conversation_core_info = conversation_core_info;
        builder.conversation_setting_info = conversation_setting_info;
        builder.last_message = last_message;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The public mutable fields can be set directly or through the chaining setters; both write
     * the same slots that the constructor reads.
     */
    public static final class Builder extends Message.Builder<ConversationInfoV2, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        public String ticket;
        public ParticipantsPage first_page_participants;
        public Integer participants_count;
        public Boolean is_participant;
        public Integer inbox_type;
        public Participant user_info;
        public Integer badge_count;
        public ConversationCoreInfo conversation_core_info;
        public ConversationSettingInfo conversation_setting_info;
        public MessageBody last_message;

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder conversation_short_id(Long conversation_short_id) {
            this.conversation_short_id = conversation_short_id;
            return this;
        }

        public Builder conversation_type(Integer conversation_type) {
            this.conversation_type = conversation_type;
            return this;
        }

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder first_page_participants(ParticipantsPage first_page_participants) {
            this.first_page_participants = first_page_participants;
            return this;
        }

        public Builder participants_count(Integer participants_count) {
            this.participants_count = participants_count;
            return this;
        }

        public Builder is_participant(Boolean is_participant) {
            this.is_participant = is_participant;
            return this;
        }

        public Builder inbox_type(Integer inbox_type) {
            this.inbox_type = inbox_type;
            return this;
        }

        public Builder user_info(Participant user_info) {
            this.user_info = user_info;
            return this;
        }

        public Builder badge_count(Integer badge_count) {
            this.badge_count = badge_count;
            return this;
        }

        public Builder conversation_core_info(ConversationCoreInfo conversation_core_info) {
            this.conversation_core_info = conversation_core_info;
            return this;
        }

        public Builder conversation_setting_info(ConversationSettingInfo conversation_setting_info) {
            this.conversation_setting_info = conversation_setting_info;
            return this;
        }

        public Builder last_message(MessageBody last_message) {
            this.last_message = last_message;
            return this;
        }

        @Override
        public ConversationInfoV2 build() {
            // Validates nothing, so every field may be null and readers must check before unboxing
            // values such as badge_count or is_participant.
            return new ConversationInfoV2(this, buildUnknownFields());
        }
    }
}
