// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Wraps a repeated list of ParticipantReadIndex entries under tag 1; since those entries share
 * their layout with ParticipantMinIndex, the bytes of this body and of
 * ParticipantsMinIndexResponseBody decode as each other.
 */
public final class ParticipantsReadIndexResponseBody extends Message<ParticipantsReadIndexResponseBody, ParticipantsReadIndexResponseBody.Builder> {
    public static final ProtoAdapter<ParticipantsReadIndexResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(ParticipantsReadIndexResponseBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.bytedance.im.core.proto.ParticipantReadIndex#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<ParticipantReadIndex> indexes;

    public ParticipantsReadIndexResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Throws if the builder's list is null or holds a null, otherwise freezes a copy, so the
        // message cannot change after construction.
        this.indexes = Internal.immutableCopyOf("indexes", builder.indexes);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Hands the builder a mutable copy, so edits made through newBuilder() never alter this
        // instance.
        builder.indexes = Internal.copyOf(indexes);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ParticipantsReadIndexResponseBody, Builder> {
        /**
         * Begins empty and mutable, so building without calling the setter gives a body with an
         * empty list rather than null.
         */
        public List<ParticipantReadIndex> indexes = Internal.newMutableList();

        /**
         * Null checks run before the assignment, so a rejected list leaves the previous value in
         * place.
         */
        public Builder indexes(List<ParticipantReadIndex> indexes) {
            Internal.checkElementsNotNull(indexes);
            this.indexes = indexes;
            return this;
        }

        @Override
        public ParticipantsReadIndexResponseBody build() {
            return new ParticipantsReadIndexResponseBody(this, buildUnknownFields());
        }
    }
}
