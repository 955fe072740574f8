// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

public final class BatchUpdateConversationParticipantResponseBody extends Message<BatchUpdateConversationParticipantResponseBody, BatchUpdateConversationParticipantResponseBody.Builder> {
    public static final ProtoAdapter<BatchUpdateConversationParticipantResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(BatchUpdateConversationParticipantResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * status is a boxed INT32 that is null when the reply carries no tag 1, so it must be checked
     * before it is unboxed.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer status;

    /**
     * failed_participants holds INT64 ids under tag 2, while participants holds whole Participant
     * messages under tag 3, decoded through Participant.ADAPTER; the two lists are filled
     * independently and may differ in length.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED, tag = 2)
    public final List<Long> failed_participants;

    @WireField(adapter = "com.bytedance.im.core.proto.Participant#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<Participant> participants;

    public BatchUpdateConversationParticipantResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = builder.status;
        this.failed_participants = Internal.immutableCopyOf("failed_participants", builder.failed_participants);
        // Both lists are frozen into unmodifiable copies; an absent tag leaves its list empty, not
        // null, because the builder starts each list empty.
        this.participants = Internal.immutableCopyOf("participants", builder.participants);
    }

    @Override
    public Builder newBuilder() {
        // newBuilder copies the status, both lists and the unknown fields, so a changed copy can
        // be built while this response stays as decoded.
        Builder builder = new Builder();
        builder.status = status;
        builder.failed_participants = Internal.copyOf(failed_participants);
        builder.participants = Internal.copyOf(participants);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<BatchUpdateConversationParticipantResponseBody, Builder> {
        public Integer status;
        public List<Long> failed_participants = Internal.newMutableList();
        public List<Participant> participants = Internal.newMutableList();

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder failed_participants(List<Long> failed_participants) {
            Internal.checkElementsNotNull(failed_participants);
            this.failed_participants = failed_participants;
            return this;
        }

        public Builder participants(List<Participant> participants) {
            // Null entries in either list throw here; the caller's list is kept, not copied, until
            // build.
            Internal.checkElementsNotNull(participants);
            this.participants = participants;
            return this;
        }

        @Override
        public BatchUpdateConversationParticipantResponseBody build() {
            // build can run again after further setter calls and returns a new response each time.
            return new BatchUpdateConversationParticipantResponseBody(this, buildUnknownFields());
        }
    }
}
