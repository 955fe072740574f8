// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Holds four protobuf fields: a repeated list of StrangerConversation messages plus two int64
 * values and a bool. Instances are immutable and come either from ADAPTER while decoding, or from
 * filling a Builder and calling build(), which passes the builder's values and its collected
 * unknown fields to the constructor. newBuilder() goes the other way, so a message can be copied,
 * changed and rebuilt.
 */
public final class GetStrangerConversationListResponseBody extends Message<GetStrangerConversationListResponseBody, GetStrangerConversationListResponseBody.Builder> {
    public static final ProtoAdapter<GetStrangerConversationListResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetStrangerConversationListResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Repeated: each element goes on the wire as its own tag-1 record, and an absent field decodes
     * to an empty list, not null.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.StrangerConversation#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<StrangerConversation> conversation_list;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long next_cursor;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 3)
    public final Boolean has_more;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long total;

    public GetStrangerConversationListResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // immutableCopyOf rejects a null list or null elements and stores an unmodifiable copy, so
        // later edits to the builder's list don't reach this message.
        this.conversation_list = Internal.immutableCopyOf("conversation_list", builder.conversation_list);
        this.next_cursor = builder.next_cursor;
        this.has_more = builder.has_more;
        this.total = builder.total;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_list = Internal.copyOf(conversation_list);
        builder.next_cursor = next_cursor;
        builder.has_more = has_more;
        builder.total = total;
        // Carries undeclared tags along, so re-encoding the rebuilt message still emits them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetStrangerConversationListResponseBody, Builder> {
        public List<StrangerConversation> conversation_list = Internal.newMutableList();
        public Long next_cursor;
        public Boolean has_more;
        public Long total;

        public Builder conversation_list(List<StrangerConversation> conversation_list) {
            Internal.checkElementsNotNull(conversation_list);
            this.conversation_list = conversation_list;
            return this;
        }

        public Builder next_cursor(Long next_cursor) {
            this.next_cursor = next_cursor;
            return this;
        }

        public Builder has_more(Boolean has_more) {
            this.has_more = has_more;
            return this;
        }

        public Builder total(Long total) {
            this.total = total;
            return this;
        }

        @Override
        public GetStrangerConversationListResponseBody build() {
            return new GetStrangerConversationListResponseBody(this, buildUnknownFields());
        }
    }
}
