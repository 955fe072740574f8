/*
 * Holds an immutable protobuf message with a string at tag 1, a second string at tag 2, and the
 * raw bytes of any other tags. The nested adapter writes the strings in tag order and decodes them
 * into a Builder, whose build() produces the message. newBuilder() copies a message back into a
 * Builder for edits. The Parcelable creator uses the same adapter, so parcels carry protobuf
 * bytes.
 */
package edu.drariza.gesture;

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

public final class CloseGestureRequest extends AndroidMessage<CloseGestureRequest, CloseGestureRequest.Builder> {
    /**
     * This must be declared before CREATOR, because static fields initialize in text order and
     * newCreator would otherwise get null.
     */
    public static final ProtoAdapter<CloseGestureRequest> ADAPTER = new ProtoAdapter_CloseGestureRequest();

    public static final Parcelable.Creator<CloseGestureRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * A decoded message lacking tag 1 or 2 gets "" rather than null, because decoding starts from
     * a Builder set to these defaults. The constructors apply no default.
     */
    public static final String DEFAULT_ROOM_ID = "";

    public static final String DEFAULT_GESTURE_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String room_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String gesture_id;

    public CloseGestureRequest(String room_id, String gesture_id) {
        this(room_id, gesture_id, ByteString.EMPTY);
    }

    public CloseGestureRequest(String room_id, String gesture_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.gesture_id = gesture_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = room_id;
        builder.gesture_id = gesture_id;
        // Carrying the unknown fields over lets build() on the unchanged builder return a message
        // equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CloseGestureRequest)) return false;
        CloseGestureRequest o = (CloseGestureRequest) other;
        // Unknown bytes are compared as well, so equal room and gesture ids with different extra
        // tags still make the messages unequal. Two nulls are equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(room_id, o.room_id)
                && Internal.equals(gesture_id, o.gesture_id);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // real hash of 0 is simply recomputed on each call, with the same result since the fields
        // are final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            // With hashes u, r and g of the unknown bytes, the room id and the gesture id, the
            // result is (u*37 + r)*37 + g. A null field adds 0.
            result = result * 37 + (gesture_id != null ? gesture_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (room_id != null) builder.append(", room_id=").append(room_id);
        if (gesture_id != null) builder.append(", gesture_id=").append(gesture_id);
        // Every field starts with ", ", and this call replaces that leading pair with the class
        // name. With both fields null, the empty buffer becomes "CloseGestureRequest{}".
        return builder.replace(0, 2, "CloseGestureRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_CloseGestureRequest extends ProtoAdapter<CloseGestureRequest> {
        public ProtoAdapter_CloseGestureRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, CloseGestureRequest.class);
        }

        @Override
        public int encodedSize(CloseGestureRequest value) {
            // Each string costs a tag byte, a varint length and its UTF-8 bytes. A default message
            // therefore takes 4 bytes, and a room id of "ab" adds 2 more. Null fields add nothing.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.gesture_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CloseGestureRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.gesture_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CloseGestureRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // nextTag returns -1 at the end of the bounds this token marks.
            // endMessageAndGetUnknownFields then returns whatever readUnknownField kept.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.room_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        // If a tag repeats, the setter overwrites the earlier value, so the last
                        // occurrence wins.
                        builder.gesture_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public CloseGestureRequest redact(CloseGestureRequest value) {
            Builder builder = value.newBuilder();
            // No field is marked as redacted, so only the unknown fields are removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CloseGestureRequest, Builder> {
        public String room_id;

        public String gesture_id;

        public Builder() {
            room_id = DEFAULT_ROOM_ID;
            gesture_id = DEFAULT_GESTURE_ID;
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder gesture_id(String gesture_id) {
            this.gesture_id = gesture_id;
            return this;
        }

        @Override
        public CloseGestureRequest build() {
            return new CloseGestureRequest(room_id, gesture_id, super.buildUnknownFields());
        }
    }
}
