// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Immutable protobuf payload carrying a repeated list of ConversationInfoV2 messages plus a bool
 * and two int64 values, the same shape as GetStrangerConversationListResponseBody but with
 * has_more and next_cursor on tags 2 and 3 in the other order. ADAPTER decodes bytes into it
 * through the Builder, and build() and newBuilder() move values between the two forms.
 */
public final class GetUserConversationListResponseBody extends Message<GetUserConversationListResponseBody, GetUserConversationListResponseBody.Builder> {
    public static final ProtoAdapter<GetUserConversationListResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetUserConversationListResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Never null after construction: the builder starts with an empty list and the constructor
     * rejects a null one.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.ConversationInfoV2#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<ConversationInfoV2> conversations;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 2)
    public final Boolean has_more;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
    public final Long next_cursor;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long total;

    public GetUserConversationListResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The stored list is an unmodifiable copy, so adding to conversations directly throws
        // instead of changing the message.
        this.conversations = Internal.immutableCopyOf("conversations", builder.conversations);
        this.has_more = builder.has_more;
        this.next_cursor = builder.next_cursor;
        this.total = builder.total;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets its own mutable list, so conversations can be appended before
        // rebuilding.
        builder.conversations = Internal.copyOf(conversations);
        builder.has_more = has_more;
        builder.next_cursor = next_cursor;
        builder.total = total;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetUserConversationListResponseBody, Builder> {
        public List<ConversationInfoV2> conversations = Internal.newMutableList();
        public Boolean has_more;
        public Long next_cursor;
        public Long total;

        public Builder conversations(List<ConversationInfoV2> conversations) {
            // The list is stored as given, not copied, so changes to it before build() still show
            // up; nulls are rejected here rather than at build time.
            Internal.checkElementsNotNull(conversations);
            this.conversations = conversations;
            return this;
        }

        public Builder has_more(Boolean has_more) {
            this.has_more = has_more;
            return this;
        }

        public Builder next_cursor(Long next_cursor) {
            this.next_cursor = next_cursor;
            return this;
        }

        public Builder total(Long total) {
            this.total = total;
            return this;
        }

        @Override
        public GetUserConversationListResponseBody build() {
            return new GetUserConversationListResponseBody(this, buildUnknownFields());
        }
    }
}
