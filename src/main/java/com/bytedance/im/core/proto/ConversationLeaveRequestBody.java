// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Immutable request body that identifies one conversation through three optional fields: string id
 * (tag 1), int64 short id (tag 2) and int32 type (tag 3). Its layout matches the dissolve request
 * field for field, so the same three values can be set on either builder. ADAPTER reads and writes
 * the tags, and build() and newBuilder() convert between this frozen form and the mutable Builder.
 */
public final class ConversationLeaveRequestBody extends Message<ConversationLeaveRequestBody, ConversationLeaveRequestBody.Builder> {
    public static final ProtoAdapter<ConversationLeaveRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(ConversationLeaveRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    /**
     * INT32 varint: a type of 2 encodes as 0x18 0x02, while a negative value is sign-extended to
     * ten bytes.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    public ConversationLeaveRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        // Keeps the bytes of unrecognized tags, so re-encoding an edited copy passes them through
        // unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ConversationLeaveRequestBody, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder conversation_short_id(Long conversation_short_id) {
            this.conversation_short_id = conversation_short_id;
            return this;
        }

        /**
         * Setters accept null, which clears the field so it is omitted when encoded.
         */
        public Builder conversation_type(Integer conversation_type) {
            this.conversation_type = conversation_type;
            return this;
        }

        @Override
        public ConversationLeaveRequestBody build() {
            return new ConversationLeaveRequestBody(this, buildUnknownFields());
        }
    }
}
