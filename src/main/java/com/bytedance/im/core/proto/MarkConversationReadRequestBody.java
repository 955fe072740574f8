// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

public final class MarkConversationReadRequestBody extends Message<MarkConversationReadRequestBody, MarkConversationReadRequestBody.Builder> {
    public static final ProtoAdapter<MarkConversationReadRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(MarkConversationReadRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long read_message_index;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 5)
    public final Long conv_unread_count;

    public MarkConversationReadRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
        this.read_message_index = builder.read_message_index;
        this.conv_unread_count = builder.conv_unread_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.read_message_index = read_message_index;
        builder.conv_unread_count = conv_unread_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MarkConversationReadRequestBody, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        public Long read_message_index;
        public Long conv_unread_count;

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

        public Builder read_message_index(Long read_message_index) {
            this.read_message_index = read_message_index;
            return this;
        }

        public Builder conv_unread_count(Long conv_unread_count) {
            this.conv_unread_count = conv_unread_count;
            return this;
        }

        @Override
        public MarkConversationReadRequestBody build() {
            return new MarkConversationReadRequestBody(this, buildUnknownFields());
        }
    }
}
