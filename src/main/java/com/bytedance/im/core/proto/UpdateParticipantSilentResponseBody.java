// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Immutable reply to a request that changes participants' silent state: a status plus the
 * participant ids the server reports as updated. To change one, call newBuilder, edit the builder
 * and build again.
 */
public final class UpdateParticipantSilentResponseBody extends Message<UpdateParticipantSilentResponseBody, UpdateParticipantSilentResponseBody.Builder> {
    /**
     * Encodes and decodes this message from the WireField tags below, so each tag number must
     * match the peer's schema.
     */
    public static final ProtoAdapter<UpdateParticipantSilentResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(UpdateParticipantSilentResponseBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer status;

    /**
     * Repeated int64 under tag 2, with each id its own entry; a reply with no ids gives an empty
     * list.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED, tag = 2)
    public final List<Long> success_participants;

    public UpdateParticipantSilentResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = builder.status;
        // The builder's list is copied into an immutable list, so edits to the builder after build
        // never reach this message; a null list throws here.
        this.success_participants = Internal.immutableCopyOf("success_participants", builder.success_participants);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.status = status;
        // A mutable copy, so adding ids to the returned builder leaves this message unchanged.
        builder.success_participants = Internal.copyOf(success_participants);
        // Fields this schema does not know are carried over, so re-encoding keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<UpdateParticipantSilentResponseBody, Builder> {
        public Integer status;
        public List<Long> success_participants = Internal.newMutableList();

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder success_participants(List<Long> success_participants) {
            // A null list or a null id throws here, before build copies the list.
            Internal.checkElementsNotNull(success_participants);
            this.success_participants = success_participants;
            return this;
        }

        @Override
        public UpdateParticipantSilentResponseBody build() {
            return new UpdateParticipantSilentResponseBody(this, buildUnknownFields());
        }
    }
}
