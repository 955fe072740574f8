// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Immutable reply body: a list of MessageBody entries plus two optional scalars, has_more under
 * tag 2 and next_cursor under tag 3.
 */
public final class PullMarkMessageResponseBody extends Message<PullMarkMessageResponseBody, PullMarkMessageResponseBody.Builder> {
    public static final ProtoAdapter<PullMarkMessageResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(PullMarkMessageResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * REPEATED label: each list element is written as its own tag-1 entry, and an empty list
     * writes nothing at all.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<MessageBody> messages;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 2)
    public final Boolean has_more;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
    public final Long next_cursor;

    public PullMarkMessageResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // immutableCopyOf gives the message a list that later changes to the builder's list cannot
        // reach, so a built message stays fixed.
        this.messages = Internal.immutableCopyOf("messages", builder.messages);
        this.has_more = builder.has_more;
        this.next_cursor = builder.next_cursor;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder needs a list it can change, so it gets one through Internal.copyOf instead
        // of the message's own immutable list.
        builder.messages = Internal.copyOf(messages);
        builder.has_more = has_more;
        builder.next_cursor = next_cursor;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PullMarkMessageResponseBody, Builder> {
        /**
         * Starts as an empty mutable list, so entries can be added without calling the setter
         * first.
         */
        public List<MessageBody> messages = Internal.newMutableList();
        public Boolean has_more;
        public Long next_cursor;

        public Builder messages(List<MessageBody> messages) {
            // A list holding a null entry is rejected here, at the setter, instead of failing
            // later when the message is built or encoded.
            Internal.checkElementsNotNull(messages);
            this.messages = messages;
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

        @Override
        public PullMarkMessageResponseBody build() {
            return new PullMarkMessageResponseBody(this, buildUnknownFields());
        }
    }
}
