// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Wraps a repeated list of ParticipantMinIndex entries under tag 1; each entry is written as its
 * own length-delimited record, so wire order is kept and an empty list writes nothing.
 */
public final class ParticipantsMinIndexResponseBody extends Message<ParticipantsMinIndexResponseBody, ParticipantsMinIndexResponseBody.Builder> {
    public static final ProtoAdapter<ParticipantsMinIndexResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(ParticipantsMinIndexResponseBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.bytedance.im.core.proto.ParticipantMinIndex#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<ParticipantMinIndex> indexes;

    public ParticipantsMinIndexResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // immutableCopyOf copies the builder's list into an unmodifiable one and throws if the
        // list is null or holds a null, so later edits to the builder never reach this message.
        this.indexes = Internal.immutableCopyOf("indexes", builder.indexes);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Gives the builder a mutable copy, so appending to it leaves this message's list
        // untouched.
        builder.indexes = Internal.copyOf(indexes);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ParticipantsMinIndexResponseBody, Builder> {
        /**
         * Starts as an empty mutable list, so callers may add entries directly without calling the
         * setter.
         */
        public List<ParticipantMinIndex> indexes = Internal.newMutableList();

        /**
         * Rejects a null list or a null element at once, then stores the caller's own list object,
         * so changes the caller makes to that list before build() are still picked up.
         */
        public Builder indexes(List<ParticipantMinIndex> indexes) {
            Internal.checkElementsNotNull(indexes);
            this.indexes = indexes;
            return this;
        }

        @Override
        public ParticipantsMinIndexResponseBody build() {
            return new ParticipantsMinIndexResponseBody(this, buildUnknownFields());
        }
    }
}
