// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

public final class ConversationRemoveParticipantsResponseBody extends Message<ConversationRemoveParticipantsResponseBody, ConversationRemoveParticipantsResponseBody.Builder> {
    public static final ProtoAdapter<ConversationRemoveParticipantsResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(ConversationRemoveParticipantsResponseBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer status;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REPEATED, tag = 2)
    public final List<Long> failed_participants;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String extra_info;

    public ConversationRemoveParticipantsResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = builder.status;
        this.failed_participants = Internal.immutableCopyOf("failed_participants", builder.failed_participants);
        this.extra_info = builder.extra_info;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.status = status;
        builder.failed_participants = Internal.copyOf(failed_participants);
        builder.extra_info = extra_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ConversationRemoveParticipantsResponseBody, Builder> {
        public Integer status;
        public List<Long> failed_participants = Internal.newMutableList();
        public String extra_info;

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder failed_participants(List<Long> failed_participants) {
            Internal.checkElementsNotNull(failed_participants);
            this.failed_participants = failed_participants;
            return this;
        }

        public Builder extra_info(String extra_info) {
            this.extra_info = extra_info;
            return this;
        }

        @Override
        public ConversationRemoveParticipantsResponseBody build() {
            return new ConversationRemoveParticipantsResponseBody(this, buildUnknownFields());
        }
    }
}
