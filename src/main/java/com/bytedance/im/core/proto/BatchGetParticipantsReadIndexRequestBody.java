// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

public final class BatchGetParticipantsReadIndexRequestBody extends Message<BatchGetParticipantsReadIndexRequestBody, BatchGetParticipantsReadIndexRequestBody.Builder> {
    public static final ProtoAdapter<BatchGetParticipantsReadIndexRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(BatchGetParticipantsReadIndexRequestBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Each ConversationRequestBody is nested and written through that type's own ADAPTER under tag
     * 1, one entry per element in list order.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationRequestBody#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<ConversationRequestBody> conversations;

    public BatchGetParticipantsReadIndexRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // An empty builder list gives a message with no conversations, which encodes no bytes for
        // tag 1; a null list or a null element fails here.
        this.conversations = Internal.immutableCopyOf("conversations", builder.conversations);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversations = Internal.copyOf(conversations);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<BatchGetParticipantsReadIndexRequestBody, Builder> {
        public List<ConversationRequestBody> conversations = Internal.newMutableList();

        public Builder conversations(List<ConversationRequestBody> conversations) {
            // Null entries are rejected here, before build, but the list object itself is kept
            // rather than copied until the constructor freezes it.
            Internal.checkElementsNotNull(conversations);
            this.conversations = conversations;
            return this;
        }

        @Override
        public BatchGetParticipantsReadIndexRequestBody build() {
            // Each call returns a new message, so the builder may be changed and built again.
            return new BatchGetParticipantsReadIndexRequestBody(this, buildUnknownFields());
        }
    }
}
