// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Immutable message carrying conversation_id and conversation_type, an INT32 notify_type, one
 * nested MessageBody and an INT64 previous_msg_index_in_conv.
 */
public final class NewMessageNotify extends Message<NewMessageNotify, NewMessageNotify.Builder> {
    public static final ProtoAdapter<NewMessageNotify> ADAPTER = ProtoAdapter.newMessageAdapter(NewMessageNotify.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    /**
     * conversation_type and notify_type are plain INT32 numbers, not enum fields, so any integer
     * decodes as is and no named values are checked here.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer conversation_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer notify_type;

    /**
     * A nested MessageBody that is null when the notify carries no message, so readers must check
     * it before dereferencing.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER", tag = 4)
    public final MessageBody message;

    /**
     * A boxed INT64, null when absent, so compare it with null before using it as a number.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 5)
    public final Long previous_msg_index_in_conv;

    /**
     * Assigns all five fields as given, with no required-field or range checks.
     */
    public NewMessageNotify(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_type = builder.conversation_type;
        this.notify_type = builder.notify_type;
        this.message = builder.message;
        this.previous_msg_index_in_conv = builder.previous_msg_index_in_conv;
    }

    @Override
    public Builder newBuilder() {
        // The nested message is handed to the builder by reference, while the scalar fields and
        // unknown fields are copied, so newBuilder().build() yields the same values.
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_type = conversation_type;
        builder.notify_type = notify_type;
        builder.message = message;
        builder.previous_msg_index_in_conv = previous_msg_index_in_conv;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Every field starts null. The setters return this so calls can be chained, as in new
     * Builder().conversation_id(id).message(body).build().
     */
    public static final class Builder extends Message.Builder<NewMessageNotify, Builder> {
        public String conversation_id;
        public Integer conversation_type;
        public Integer notify_type;
        public MessageBody message;
        public Long previous_msg_index_in_conv;

        public Builder conversation_id(String conversation_id) {
            this.conversation_id = conversation_id;
            return this;
        }

        public Builder conversation_type(Integer conversation_type) {
            this.conversation_type = conversation_type;
            return this;
        }

        public Builder notify_type(Integer notify_type) {
            this.notify_type = notify_type;
            return this;
        }

        public Builder message(MessageBody message) {
            this.message = message;
            return this;
        }

        public Builder previous_msg_index_in_conv(Long previous_msg_index_in_conv) {
            this.previous_msg_index_in_conv = previous_msg_index_in_conv;
            return this;
        }

        /**
         * Unknown fields collected on the builder are attached to the built notify, so they
         * survive re-encoding.
         */
        @Override
        public NewMessageNotify build() {
            return new NewMessageNotify(this, buildUnknownFields());
        }
    }
}
