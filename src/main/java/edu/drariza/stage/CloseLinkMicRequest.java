/*
 * Defines an immutable protobuf message with two string fields, tag 1 and tag 2, and keeps any
 * unrecognized wire bytes as unknown fields. The nested adapter decodes by filling a Builder tag
 * by tag and then calling build(). It encodes by writing the fields in tag order, followed by the
 * kept unknown bytes. The Android Parcelable creator wraps the same adapter, so parcels and the
 * wire share one format.
 */
package edu.drariza.stage;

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

public final class CloseLinkMicRequest extends AndroidMessage<CloseLinkMicRequest, CloseLinkMicRequest.Builder> {
    /**
     * This must stay above CREATOR, because static fields initialize in source order and CREATOR
     * is built from this adapter.
     */
    public static final ProtoAdapter<CloseLinkMicRequest> ADAPTER = new ProtoAdapter_CloseLinkMicRequest();

    public static final Parcelable.Creator<CloseLinkMicRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ROOM_ID = "";

    public static final String DEFAULT_LINK_MIC_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String room_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String link_mic_id;

    public CloseLinkMicRequest(String room_id, String link_mic_id) {
        this(room_id, link_mic_id, ByteString.EMPTY);
    }

    public CloseLinkMicRequest(String room_id, String link_mic_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.link_mic_id = link_mic_id;
    }

    /**
     * Copies both fields and the unknown bytes, so build() on an unchanged builder returns a
     * message equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = room_id;
        builder.link_mic_id = link_mic_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields take part in equality, so two messages with the same room_id and link_mic_id
     * but different kept unknown bytes are not equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CloseLinkMicRequest)) return false;
        CloseLinkMicRequest o = (CloseLinkMicRequest) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(room_id, o.room_id)
                && Internal.equals(link_mic_id, o.link_mic_id);
    }

    /**
     * Caches the result in the inherited hashCode field and uses zero to mean "not yet computed".
     * A message whose hash really is zero recomputes it on every call.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            int hashCode = unknownFields().hashCode();
            hashCode = hashCode * 37 + (room_id != null ? room_id.hashCode() : 0);
            hashCode = hashCode * 37 + (link_mic_id != null ? link_mic_id.hashCode() : 0);
            this.hashCode = result = hashCode;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (room_id != null) builder.append(", room_id=").append(room_id);
        if (link_mic_id != null) builder.append(", link_mic_id=").append(link_mic_id);
        // Each present field is prefixed with ", "; replace(0, 2, ...) swaps the first such pair
        // for the class prefix. For example, r1 and m2 give CloseLinkMicRequest{room_id=r1,
        // link_mic_id=m2}. With both fields null, replace clamps its end on the empty builder and
        // yields CloseLinkMicRequest{}.
        return builder.replace(0, 2, "CloseLinkMicRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_CloseLinkMicRequest extends ProtoAdapter<CloseLinkMicRequest> {
        public ProtoAdapter_CloseLinkMicRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, CloseLinkMicRequest.class);
        }

        /**
         * Sums exactly the pieces encode() writes, so any change to one of these methods must be
         * mirrored in the other.
         */
        @Override
        public int encodedSize(CloseLinkMicRequest value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.link_mic_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CloseLinkMicRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.link_mic_id);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Starts from a Builder holding the defaults, so a tag absent from the input leaves that
         * field at its default rather than null. If a tag repeats, the last value wins.
         */
        @Override
        public CloseLinkMicRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
                    // Unrecognized tags are consumed here and collected by the reader, which hands
                    // them back at endMessageAndGetUnknownFields.
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * Keeps both fields and drops only the unknown bytes.
         */
        @Override
        public CloseLinkMicRequest redact(CloseLinkMicRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CloseLinkMicRequest, Builder> {
        public String room_id;

        public String link_mic_id;

        public Builder() {
            room_id = DEFAULT_ROOM_ID;
            link_mic_id = DEFAULT_LINK_MIC_ID;
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder link_mic_id(String link_mic_id) {
            this.link_mic_id = link_mic_id;
            return this;
        }

        @Override
        public CloseLinkMicRequest build() {
            return new CloseLinkMicRequest(room_id, link_mic_id, super.buildUnknownFields());
        }
    }
}
