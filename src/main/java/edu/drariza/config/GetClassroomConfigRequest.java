/*
 * Defines a Wire protobuf message with no declared fields, whose whole content is whatever
 * unknown-field bytes it carries. Equality, hashing, sizing and encoding look only at those bytes.
 * Decoding sends every tag to the unknown-field path, so any fields a peer sends survive a decode
 * and re-encode. The printed form is always GetClassroomConfigRequest{}.
 */
package edu.drariza.config;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class GetClassroomConfigRequest extends AndroidMessage<GetClassroomConfigRequest, GetClassroomConfigRequest.Builder> {
    public static final ProtoAdapter<GetClassroomConfigRequest> ADAPTER = new ProtoAdapter_GetClassroomConfigRequest();

    public static final Parcelable.Creator<GetClassroomConfigRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * A fresh request has no unknown bytes, so it encodes to zero bytes.
     */
    public GetClassroomConfigRequest() {
        this(ByteString.EMPTY);
    }

    public GetClassroomConfigRequest(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetClassroomConfigRequest)) return false;
        GetClassroomConfigRequest o = (GetClassroomConfigRequest) other;
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        // Not cached, unlike the messages with fields; it is just the hash of the unknown bytes.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The buffer is empty and replace clamps its end to the length, so this only inserts the
        // prefix.
        return builder.replace(0, 2, "GetClassroomConfigRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GetClassroomConfigRequest, Builder> {
        @Override
        public GetClassroomConfigRequest build() {
            // buildUnknownFields returns the bytes gathered through addUnknownFields, or an empty
            // ByteString if none were added.
            return new GetClassroomConfigRequest(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetClassroomConfigRequest extends ProtoAdapter<GetClassroomConfigRequest> {
        public ProtoAdapter_GetClassroomConfigRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetClassroomConfigRequest.class);
        }

        @Override
        public int encodedSize(GetClassroomConfigRequest value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetClassroomConfigRequest value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetClassroomConfigRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                // With no case labels, every tag goes to readUnknownField and is kept.
                switch (tag) {
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public GetClassroomConfigRequest redact(GetClassroomConfigRequest value) {
            Builder builder = value.newBuilder();
            // Clearing the unknown bytes leaves nothing, so redaction always yields an empty
            // request equal to new GetClassroomConfigRequest().
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
