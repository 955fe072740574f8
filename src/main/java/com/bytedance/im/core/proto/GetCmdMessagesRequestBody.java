// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Carries a request holding one optional 64-bit value, cmd_index, under tag 1. The Builder
 * collects it, build() passes it with any unknown wire fields into the constructor, and newBuilder
 * reverses the trip.
 */
public final class GetCmdMessagesRequestBody extends Message<GetCmdMessagesRequestBody, GetCmdMessagesRequestBody.Builder> {
    public static final ProtoAdapter<GetCmdMessagesRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetCmdMessagesRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long cmd_index;

    public GetCmdMessagesRequestBody(Builder builder, ByteString unknownFields) {
        // Handing unknownFields to the base class lets fields that this schema lacks survive a
        // decode and re-encode.
        super(ADAPTER, unknownFields);
        this.cmd_index = builder.cmd_index;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.cmd_index = cmd_index;
        // Without this, a message rebuilt from newBuilder would drop the unknown fields it was
        // decoded with.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetCmdMessagesRequestBody, Builder> {
        public Long cmd_index;

        public Builder cmd_index(Long cmd_index) {
            this.cmd_index = cmd_index;
            return this;
        }

        @Override
        public GetCmdMessagesRequestBody build() {
            return new GetCmdMessagesRequestBody(this, buildUnknownFields());
        }
    }
}
