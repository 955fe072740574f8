// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import java.util.Map;
import okio.ByteString;

/**
 * Requests adding participants to a conversation as an immutable Wire message. It holds the
 * conversation's id, short id and type, a list of 64-bit participant ids and a string map of
 * extras. Values pass from the Builder through build() to the constructor, which turns the list
 * and map into read-only copies. ADAPTER writes the fields by tag, and newBuilder() returns fresh
 * mutable copies for edits.
 */
public final class ConversationAddParticipantsRequestBody extends Message<ConversationAddParticipantsRequestBody, ConversationAddParticipantsRequestBody.Builder> {
    public static final ProtoAdapter<ConversationAddParticipantsRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(ConversationAddParticipantsRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    /**
     * Participant ids are checked only for null; duplicates and an empty list are both accepted
     * and encoded as given, one tag-4 entry per id, so ids 7, 7 and 9 give three entries.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED, tag = 4)
    public final List<Long> participants;

    /**
     * Being a Java map, the field holds each key once; putting a key again replaces its value
     * before the message is built.
     */
    @WireField(keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final Map<String, String> biz_ext;

    public ConversationAddParticipantsRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
        this.participants = Internal.immutableCopyOf("participants", builder.participants);
        // Freezing both containers here means the message cannot change after build(); a null key,
        // value or element makes this line or the one above throw.
        this.biz_ext = Internal.immutableCopyOf("biz_ext", builder.biz_ext);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.participants = Internal.copyOf(participants);
        builder.biz_ext = Internal.copyOf(biz_ext);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ConversationAddParticipantsRequestBody, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        /**
         * The list and map start empty, so a request built without participants or extras encodes
         * those fields as absent instead of failing on null.
         */
        public List<Long> participants = Internal.newMutableList();
        public Map<String, String> biz_ext = Internal.newMutableMap();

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

        /**
         * The list is stored without a copy after the null check, so the caller should finish
         * editing it before build().
         */
        public Builder participants(List<Long> participants) {
            Internal.checkElementsNotNull(participants);
            this.participants = participants;
            return this;
        }

        public Builder biz_ext(Map<String, String> biz_ext) {
            // Checks the map's keys and values for null and throws at once rather than during
            // build().
            Internal.checkElementsNotNull(biz_ext);
            this.biz_ext = biz_ext;
            return this;
        }

        @Override
        public ConversationAddParticipantsRequestBody build() {
            return new ConversationAddParticipantsRequestBody(this, buildUnknownFields());
        }
    }
}
