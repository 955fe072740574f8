// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Declares user_id and index as INT64 under tags 1 and 2, exactly like ParticipantMinIndex, so
 * bytes written by either decode as the other; only the Java type differs.
 */
public final class ParticipantReadIndex extends Message<ParticipantReadIndex, ParticipantReadIndex.Builder> {
    public static final ProtoAdapter<ParticipantReadIndex> ADAPTER = ProtoAdapter.newMessageAdapter(ParticipantReadIndex.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long user_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long index;

    public ParticipantReadIndex(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_id = builder.user_id;
        this.index = builder.index;
    }

    @Override
    public Builder newBuilder() {
        // Copies both values and the unknown fields into a fresh Builder, so newBuilder().build()
        // yields an equal message that still carries fields this class does not know.
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.index = index;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Setters return this for chaining and check nothing, so build() accepts both fields null;
     * such a message encodes to no bytes beyond its unknown fields.
     */
    public static final class Builder extends Message.Builder<ParticipantReadIndex, Builder> {
        public Long user_id;
        public Long index;

        public Builder user_id(Long user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder index(Long index) {
            this.index = index;
            return this;
        }

        @Override
        public ParticipantReadIndex build() {
            return new ParticipantReadIndex(this, buildUnknownFields());
        }
    }
}
