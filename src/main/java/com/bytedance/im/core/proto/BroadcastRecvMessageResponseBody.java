// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Carries the answer to a broadcast receive as an immutable Wire message: a list of MessageBody
 * entries, a next cursor and a has-more flag. The builder collects the values and build() freezes
 * them into final fields. ADAPTER encodes each MessageBody with that type's own adapter, named in
 * the messages field's WireField.
 */
public final class BroadcastRecvMessageResponseBody extends Message<BroadcastRecvMessageResponseBody, BroadcastRecvMessageResponseBody.Builder> {
    public static final ProtoAdapter<BroadcastRecvMessageResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(BroadcastRecvMessageResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * REPEATED means each list element is written as its own tag-1 entry; an empty list writes
     * nothing and decodes back as an empty list, not null.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<MessageBody> messages;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long next_cursor;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 3)
    public final Boolean has_more;

    public BroadcastRecvMessageResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // immutableCopyOf stores a read-only copy and throws if the builder's list is null or
        // holds a null, so the message's list cannot change after build().
        this.messages = Internal.immutableCopyOf("messages", builder.messages);
        this.next_cursor = builder.next_cursor;
        this.has_more = builder.has_more;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // copyOf gives the builder its own list, so adding to the builder's messages does not
        // alter this message.
        builder.messages = Internal.copyOf(messages);
        builder.next_cursor = next_cursor;
        builder.has_more = has_more;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<BroadcastRecvMessageResponseBody, Builder> {
        public List<MessageBody> messages = Internal.newMutableList();
        public Long next_cursor;
        public Boolean has_more;

        public Builder messages(List<MessageBody> messages) {
            // The given list is checked for null elements but then kept as is, not copied, so
            // changes the caller makes to it before build() still show up in the built message.
            Internal.checkElementsNotNull(messages);
            this.messages = messages;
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

        @Override
        public BroadcastRecvMessageResponseBody build() {
            return new BroadcastRecvMessageResponseBody(this, buildUnknownFields());
        }
    }
}
