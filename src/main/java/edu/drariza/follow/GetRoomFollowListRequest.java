/*
 * Defines an immutable protobuf message carrying one string room ID, with a Wire adapter that
 * sizes, writes, reads and redacts it, and a builder that assembles instances. Decoding runs
 * through the builder, so an absent field comes out as the builder's empty-string default, while
 * the public constructors store whatever they are given, null included. Tags the reader does not
 * recognise are kept as raw unknown-field bytes and written back after the known field.
 */
package edu.drariza.follow;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class GetRoomFollowListRequest extends AndroidMessage<GetRoomFollowListRequest, GetRoomFollowListRequest.Builder> {
    /**
     * Declared before CREATOR, which wraps it, so the adapter is already set when the Parcelable
     * creator is built and parceling goes through this same adapter.
     */
    public static final ProtoAdapter<GetRoomFollowListRequest> ADAPTER = new ProtoAdapter_GetRoomFollowListRequest();

    public static final Parcelable.Creator<GetRoomFollowListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ROOM_ID = "";

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String room_id;

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = room_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetRoomFollowListRequest)) return false;
        GetRoomFollowListRequest o = (GetRoomFollowListRequest) other;
        // Unknown-field bytes take part in equality, so two requests with the same room_id but
        // different preserved unknown tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(room_id, o.room_id);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode slot; a computed value of exactly zero looks like "not
        // yet computed" and is simply recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (room_id != null) builder.append(", room_id=").append(room_id);
        // Each present field is prefixed with ", " and the first two characters are replaced by
        // the class name and brace: room_id "r1" gives ", room_id=r1", then
        // "GetRoomFollowListRequest{room_id=r1}"; a null room_id leaves the buffer empty and
        // yields "GetRoomFollowListRequest{}".
        return builder.replace(0, 2, "GetRoomFollowListRequest{").append('}').toString();
    }

    public GetRoomFollowListRequest(String room_id) {
        this(room_id, ByteString.EMPTY);
    }

    public GetRoomFollowListRequest(String room_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
    }

    private static final class ProtoAdapter_GetRoomFollowListRequest extends ProtoAdapter<GetRoomFollowListRequest> {
        public ProtoAdapter_GetRoomFollowListRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetRoomFollowListRequest.class);
        }

        @Override
        public int encodedSize(GetRoomFollowListRequest value) {
            // Key byte plus length prefix plus UTF-8 bytes, then the raw unknown bytes; for
            // room_id "abc" with no unknown fields that is 1 + 1 + 3 = 5 bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetRoomFollowListRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetRoomFollowListRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            // Must come after the loop: the token from beginMessage closes this message and
            // returns the unknown bytes buffered by readUnknownField.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public GetRoomFollowListRequest redact(GetRoomFollowListRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetRoomFollowListRequest, Builder> {
        public String room_id;

        public Builder() {
            // Matches DEFAULT_ROOM_ID, so a decoded message with no tag 1 ends up with "" rather
            // than null.
            room_id = "";
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        @Override
        public GetRoomFollowListRequest build() {
            return new GetRoomFollowListRequest(room_id, super.buildUnknownFields());
        }
    }
}
