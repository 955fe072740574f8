/*
 * Holds an immutable protobuf message with a string at tag 1, a 32-bit integer at tag 2, and the
 * raw bytes of any other tags. The nested adapter writes it to wire bytes and reads it back.
 * Decoding fills a Builder, and build() turns that Builder into a message. newBuilder() copies a
 * message back into a Builder so it can be edited. The Parcelable creator uses the same adapter,
 * so parcels carry protobuf bytes.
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

public final class BeginGestureRequest extends AndroidMessage<BeginGestureRequest, BeginGestureRequest.Builder> {
    /**
     * This must be declared before CREATOR. Static fields initialize in text order, so moving it
     * below would pass newCreator a null adapter.
     */
    public static final ProtoAdapter<BeginGestureRequest> ADAPTER = new ProtoAdapter_BeginGestureRequest();

    public static final Parcelable.Creator<BeginGestureRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Decoding starts from a Builder holding these defaults, so a missing tag 1 or 2 yields "" or
     * 0 rather than null. The constructors apply no default.
     */
    public static final String DEFAULT_ROOM_ID = "";

    public static final Integer DEFAULT_GESTURE_ACTION_ID = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String room_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer gesture_action_id;

    public BeginGestureRequest(String room_id, Integer gesture_action_id) {
        this(room_id, gesture_action_id, ByteString.EMPTY);
    }

    public BeginGestureRequest(String room_id, Integer gesture_action_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.gesture_action_id = gesture_action_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = room_id;
        builder.gesture_action_id = gesture_action_id;
        // Copying the unknown fields as well means build() on the unchanged builder gives a
        // message equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BeginGestureRequest)) return false;
        BeginGestureRequest o = (BeginGestureRequest) other;
        // Unknown bytes count toward equality, so messages with the same room and action but
        // different extra tags are unequal. Two nulls compare as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(room_id, o.room_id)
                && Internal.equals(gesture_action_id, o.gesture_action_id);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
        // hash that truly is 0 is recomputed on each call, which gives the same value because
        // every field is final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null field counts as 0. With unknown-field hash u, room hash r and action 5, this
            // yields (u*37 + r)*37 + 5, since an Integer's hash is its value.
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (gesture_action_id != null ? gesture_action_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (room_id != null) builder.append(", room_id=").append(room_id);
        if (gesture_action_id != null) builder.append(", gesture_action_id=").append(gesture_action_id);
        // Each present field adds a leading ", ", and this call swaps that separator for the class
        // name. With both fields null the buffer is empty, the end index clamps to 0, and the
        // result is "BeginGestureRequest{}".
        return builder.replace(0, 2, "BeginGestureRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_BeginGestureRequest extends ProtoAdapter<BeginGestureRequest> {
        public ProtoAdapter_BeginGestureRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, BeginGestureRequest.class);
        }

        @Override
        public int encodedSize(BeginGestureRequest value) {
            // Null fields add nothing, but default values are still written. A default-built
            // message takes 2 bytes for the empty room string and 2 for action 0, 4 in all. A
            // negative action needs a 10-byte varint.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.gesture_action_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BeginGestureRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.gesture_action_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BeginGestureRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // nextTag returns -1 once it reaches the end of the bounds marked by this token. The
            // end call then returns the bytes that readUnknownField kept.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the builder value, so the last occurrence
                        // wins.
                        builder.room_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.gesture_action_id(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public BeginGestureRequest redact(BeginGestureRequest value) {
            Builder builder = value.newBuilder();
            // No field is marked as redacted, so only the unknown fields are dropped and the room
            // id and action stay.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<BeginGestureRequest, Builder> {
        public String room_id;

        public Integer gesture_action_id;

        public Builder() {
            room_id = DEFAULT_ROOM_ID;
            gesture_action_id = DEFAULT_GESTURE_ACTION_ID;
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder gesture_action_id(Integer gesture_action_id) {
            this.gesture_action_id = gesture_action_id;
            return this;
        }

        @Override
        public BeginGestureRequest build() {
            return new BeginGestureRequest(room_id, gesture_action_id, super.buildUnknownFields());
        }
    }
}
