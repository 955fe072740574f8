// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Immutable protobuf payload naming a conversation by string id, int64 short id and int32 type,
 * together with two int64 indexes and a MessageDirection. The nested Builder collects the six
 * optional fields and build() freezes them; ADAPTER handles encoding and decoding, and
 * newBuilder() reopens a message for changes with its unknown fields intact.
 */
public final class LoadMessagesByIndexRangeRequestBody extends Message<LoadMessagesByIndexRangeRequestBody, LoadMessagesByIndexRangeRequestBody.Builder> {
    public static final ProtoAdapter<LoadMessagesByIndexRangeRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(LoadMessagesByIndexRangeRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String conversation_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long conversation_short_id;

    /**
     * A raw int32, not an enum, so any number round-trips without being checked.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer conversation_type;

    /**
     * start_index and end_index are independent boxed fields; nothing here checks that start does
     * not exceed end or that both are set, so a builder given only start_index 10 builds with
     * end_index null.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long start_index;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 5)
    public final Long end_index;

    /**
     * Encoded through MessageDirection's own adapter as its wire number; null means the field is
     * left out.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.MessageDirection#ADAPTER", tag = 6)
    public final MessageDirection direction;

    /**
     * Plain assignment of immutable values, so the built message shares nothing mutable with its
     * builder.
     */
    public LoadMessagesByIndexRangeRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = builder.conversation_id;
        this.conversation_short_id = builder.conversation_short_id;
        this.conversation_type = builder.conversation_type;
        this.start_index = builder.start_index;
        this.end_index = builder.end_index;
        this.direction = builder.direction;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = conversation_id;
        builder.conversation_short_id = conversation_short_id;
        builder.conversation_type = conversation_type;
        builder.start_index = start_index;
        builder.end_index = end_index;
        builder.direction = direction;
        // Keeps undeclared tags, so a round trip through the builder re-encodes them unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Builder field names must match the message's, because the reflective adapter fills them by
     * name.
     */
    public static final class Builder extends Message.Builder<LoadMessagesByIndexRangeRequestBody, Builder> {
        public String conversation_id;
        public Long conversation_short_id;
        public Integer conversation_type;
        public Long start_index;
        public Long end_index;
        public MessageDirection direction;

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

        public Builder start_index(Long start_index) {
            this.start_index = start_index;
            return this;
        }

        public Builder end_index(Long end_index) {
            this.end_index = end_index;
            return this;
        }

        public Builder direction(MessageDirection direction) {
            this.direction = direction;
            return this;
        }

        @Override
        public LoadMessagesByIndexRangeRequestBody build() {
            return new LoadMessagesByIndexRangeRequestBody(this, buildUnknownFields());
        }
    }
}
