// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Response holding an int32 status and a Participant as a nested message. Both are optional, so a
 * reply may carry a status with a null participant.
 */
public final class UpdateConversationParticipantResponseBody extends Message<UpdateConversationParticipantResponseBody, UpdateConversationParticipantResponseBody.Builder> {
    public static final ProtoAdapter<UpdateConversationParticipantResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(UpdateConversationParticipantResponseBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer status;

    /**
     * The nested message is decoded through Participant's own ADAPTER. The string names that class
     * and field, so the two must stay in step.
     */
    @WireField(adapter = "com.bytedance.im.core.proto.Participant#ADAPTER", tag = 2)
    public final Participant participant;

    public UpdateConversationParticipantResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = builder.status;
        // Stored by reference, with no copy and no null check.
        this.participant = builder.participant;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.status = status;
        // Status and participant are handed over as references. Unknown fields are copied so they
        // reappear when the message is re-encoded.
        builder.participant = participant;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<UpdateConversationParticipantResponseBody, Builder> {
        public Integer status;
        public Participant participant;

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder participant(Participant participant) {
            this.participant = participant;
            return this;
        }

        @Override
        public UpdateConversationParticipantResponseBody build() {
            // No check ties status to participant, so build() accepts any combination, including
            // both null.
            return new UpdateConversationParticipantResponseBody(this, buildUnknownFields());
        }
    }
}
