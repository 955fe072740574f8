// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

public final class GetStrangerMessagesRequestBody extends Message<GetStrangerMessagesRequestBody, GetStrangerMessagesRequestBody.Builder> {
    public static final ProtoAdapter<GetStrangerMessagesRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetStrangerMessagesRequestBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Tags 1 to 4 are the on-wire field numbers; changing one breaks compatibility with peers
     * still using the old number, whose value would then land in unknownFields.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
    public final Long cursor;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long count;

    /**
     * Copies each field as is with no validation, so any of the four may be null.
     */
    public GetStrangerMessagesRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.cursor = builder.cursor;
        this.count = builder.count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.cursor = cursor;
        builder.count = count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Builder fields must keep the message field names, since the reflective adapter fills them by
     * name when decoding.
     */
    public static final class Builder extends Message.Builder<GetStrangerMessagesRequestBody, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Long cursor;
        public Long count;

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder conversation_short_id(Long conversation_short_id) {
            this.conversation_short_id = conversation_short_id;
            return this;
        }

        public Builder cursor(Long cursor) {
            this.cursor = cursor;
            return this;
        }

        public Builder count(Long count) {
            this.count = count;
            return this;
        }

        /**
         * buildUnknownFields() hands over the tags gathered through addUnknownFields, such as
         * those newBuilder() copies in.
         */
        @Override
        public GetStrangerMessagesRequestBody build() {
            return new GetStrangerMessagesRequestBody(this, buildUnknownFields());
        }
    }
}
