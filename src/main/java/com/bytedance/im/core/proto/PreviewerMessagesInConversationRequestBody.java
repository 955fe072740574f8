// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Request with six optional fields; nothing in the constructor or build() checks them, so a
 * request with every field null is accepted and encodes to nothing but its unknown fields.
 */
public final class PreviewerMessagesInConversationRequestBody extends Message<PreviewerMessagesInConversationRequestBody, PreviewerMessagesInConversationRequestBody.Builder> {
    public static final ProtoAdapter<PreviewerMessagesInConversationRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(PreviewerMessagesInConversationRequestBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * conversation_id and conversation_short_id are separate fields; the code neither requires one
     * of them nor checks that the two agree.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    /**
     * Encoded and decoded through MessageDirection's own ADAPTER, so its numeric values come from
     * that type.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MessageDirection#ADAPTER", tag = 4)
    public final MessageDirection direction;

    /**
     * INT64 varint: small positive anchors take few bytes, while any negative value takes ten.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 5)
    public final Long anchor_index;

    /**
     * Not bounded here: null, zero or negative limits all pass build(), and a negative one is
     * sign-extended to ten bytes on the wire.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 6)
    public final Integer limit;

    /**
     * Copies each builder field by reference; every type involved is either immutable or an enum
     * constant, so the message cannot be changed through the builder afterwards.
     */
    public PreviewerMessagesInConversationRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
        this.direction = builder.direction;
        this.anchor_index = builder.anchor_index;
        this.limit = builder.limit;
    }

    @Override
    public Builder newBuilder() {
        // Fills a fresh builder from all six fields plus unknown fields, so editing one field and
        // calling build() keeps everything else, including tags this class does not declare.
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.direction = direction;
        builder.anchor_index = anchor_index;
        builder.limit = limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Each setter only assigns and returns this, so order does not matter and a later call for the
     * same field overwrites the earlier one.
     */
    public static final class Builder extends Message.Builder<PreviewerMessagesInConversationRequestBody, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        public MessageDirection direction;
        public Long anchor_index;
        public Integer limit;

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

        public Builder direction(MessageDirection direction) {
            this.direction = direction;
            return this;
        }

        public Builder anchor_index(Long anchor_index) {
            this.anchor_index = anchor_index;
            return this;
        }

        /**
         * Accepts any Integer, null included; any range rule must be applied by the caller.
         */
        public Builder limit(Integer limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public PreviewerMessagesInConversationRequestBody build() {
            return new PreviewerMessagesInConversationRequestBody(this, buildUnknownFields());
        }
    }
}
