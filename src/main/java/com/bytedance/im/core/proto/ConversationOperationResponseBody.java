// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Immutable response body with an int32 status, a free-form extra_info string and an optional
 * ConversationInfoV2 for the conversation. ADAPTER decodes the status and string directly and
 * hands tag 3 to ConversationInfoV2's adapter. The Builder and newBuilder() follow the same
 * build-and-copy cycle as the request bodies.
 */
public final class ConversationOperationResponseBody extends Message<ConversationOperationResponseBody, ConversationOperationResponseBody.Builder> {
    public static final ProtoAdapter<ConversationOperationResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(ConversationOperationResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Carried as a raw int32 rather than an enum type, so any number the peer sends survives
     * decoding. ConversationOperationStatus.fromValue turns 0 or 1 into a constant and any other
     * number into null.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer status;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String extra_info;

    /**
     * May be null when the peer leaves tag 3 out, so check it before reading nested fields.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationInfoV2#ADAPTER", tag = 3)
    public final ConversationInfoV2 conversation;

    public ConversationOperationResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = builder.status;
        this.extra_info = builder.extra_info;
        this.conversation = builder.conversation;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.status = status;
        builder.extra_info = extra_info;
        // The new builder shares the nested conversation by reference.
        builder.conversation = conversation;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ConversationOperationResponseBody, Builder> {
        public Integer status;
        public String extra_info;
        public ConversationInfoV2 conversation;

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder extra_info(String extra_info) {
            this.extra_info = extra_info;
            return this;
        }

        public Builder conversation(ConversationInfoV2 conversation) {
            this.conversation = conversation;
            return this;
        }

        @Override
        public ConversationOperationResponseBody build() {
            return new ConversationOperationResponseBody(this, buildUnknownFields());
        }
    }
}
