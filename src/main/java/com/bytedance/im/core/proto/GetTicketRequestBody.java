// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * Immutable protobuf payload holding two optional int64 fields, ticket_type and ticket, with a
 * Builder for making it and ADAPTER for encoding and decoding; newBuilder() and build() convert
 * between the two forms.
 */
public final class GetTicketRequestBody extends Message<GetTicketRequestBody, GetTicketRequestBody.Builder> {
    public static final ProtoAdapter<GetTicketRequestBody> ADAPTER = ProtoAdapter.newMessageAdapter(GetTicketRequestBody.class);
    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long ticket_type;

    /**
     * ticket is an int64 here, while GetTicketResponseBody declares its ticket as a string, so a
     * value can't pass between them without conversion.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 2)
    public final Long ticket;

    public GetTicketRequestBody(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ticket_type = builder.ticket_type;
        this.ticket = builder.ticket;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ticket_type = ticket_type;
        builder.ticket = ticket;
        // Keeps unknown tags, so a copy made through the builder encodes the same extra bytes.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetTicketRequestBody, Builder> {
        public Long ticket_type;
        public Long ticket;

        public Builder ticket_type(Long ticket_type) {
            this.ticket_type = ticket_type;
            return this;
        }

        public Builder ticket(Long ticket) {
            this.ticket = ticket;
            return this;
        }

        @Override
        public GetTicketRequestBody build() {
            return new GetTicketRequestBody(this, buildUnknownFields());
        }
    }
}
