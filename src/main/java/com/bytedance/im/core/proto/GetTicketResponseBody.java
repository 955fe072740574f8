// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Immutable protobuf payload with one optional string field, ticket, at tag 1; ADAPTER encodes and
 * decodes it, and the nested Builder makes new instances or changed copies.
 */
public final class GetTicketResponseBody extends Message<GetTicketResponseBody, GetTicketResponseBody.Builder> {
    public static final ProtoAdapter<GetTicketResponseBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetTicketResponseBody.class);
    private static final long serialVersionUID = 0L;

    /**
     * Null when the sender left tag 1 out; unlike the request's int64 ticket, this one is text.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String ticket;

    public GetTicketResponseBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ticket = builder.ticket;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ticket = ticket;
        // Without this, fields the local schema does not declare would be dropped on re-encode.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetTicketResponseBody, Builder> {
        public String ticket;

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        @Override
        public GetTicketResponseBody build() {
            return new GetTicketResponseBody(this, buildUnknownFields());
        }
    }
}
