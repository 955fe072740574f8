/*
 * Carries one interactive event together with the ids of the room and courseware it belongs to,
 * encoded as strings at tags 1 and 2 and a nested InteractiveEvent message at tag 3. The private
 * adapter computes the size of the encoding, writes it, reads it back through a Builder, and
 * redacts it. Redaction here goes one level deeper than in the response types, because the nested
 * event is redacted by its own adapter. Bytes with unrecognised tags are kept with the message so
 * that they are written out again on encode.
 */
package edu.drariza.page;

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

public final class SubmitInteractiveEventRequest extends
        AndroidMessage<SubmitInteractiveEventRequest, SubmitInteractiveEventRequest.Builder> {
    /**
     * The message constructor passes this adapter to the base class, and CREATOR wraps it for
     * Parcelable use, so it must be initialised first.
     */
    public static final ProtoAdapter<SubmitInteractiveEventRequest> ADAPTER = new ProtoAdapter_SubmitInteractiveEventRequest();

    public static final Parcelable.Creator<SubmitInteractiveEventRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ROOM_ID = "";

    public static final String DEFAULT_COURSEWARE_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String room_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String courseware_id;

    /**
     * The nested event has no DEFAULT_ constant and the Builder does not set it, so it stays null
     * unless tag 3 is present or a caller sets it.
     */
    @WireField(
            tag = 3,
            adapter = "edu.drariza.page.InteractiveEvent#ADAPTER"
    )
    public final InteractiveEvent event;

    public SubmitInteractiveEventRequest(String room_id, String courseware_id, InteractiveEvent event) {
        this(room_id, courseware_id, event, ByteString.EMPTY);
    }

    /**
     * This constructor is used by build with the unknown bytes gathered while decoding. The
     * three-argument form passes ByteString.EMPTY instead.
     */
    public SubmitInteractiveEventRequest(String room_id, String courseware_id, InteractiveEvent event, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.courseware_id = courseware_id;
        this.event = event;
    }

    @Override
    @SuppressWarnings("deprecation")
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = room_id;
        builder.courseware_id = courseware_id;
        builder.event = event;
        // Keeping the unknown bytes lets a copy edited through the Builder re-encode fields this
        // code does not define.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SubmitInteractiveEventRequest)) return false;
        SubmitInteractiveEventRequest o = (SubmitInteractiveEventRequest) other;
        // Equality compares unknown bytes first, then each field null-safely through
        // Internal.equals, with the event compared by its own equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(room_id, o.room_id)
                && Internal.equals(courseware_id, o.courseware_id)
                && Internal.equals(event, o.event);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, using 0 as "not computed". The
        // fields are folded in the order room_id, courseware_id, event, multiplying by 37 before
        // each addition.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
            result = result * 37 + (event != null ? event.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (room_id != null) builder.append(", room_id=").append(room_id);
        if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
        if (event != null) builder.append(", event=").append(event);
        // Dropping the first two characters removes the ", " in front of the first present field.
        // With only room_id "r1" set, the output is "SubmitInteractiveEventRequest{room_id=r1}".
        return builder.replace(0, 2, "SubmitInteractiveEventRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_SubmitInteractiveEventRequest extends ProtoAdapter<SubmitInteractiveEventRequest> {
        public ProtoAdapter_SubmitInteractiveEventRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, SubmitInteractiveEventRequest.class);
        }

        @Override
        public int encodedSize(SubmitInteractiveEventRequest value) {
            // The total must match encode byte for byte: two string fields, the length-prefixed
            // event and the trailing unknown bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.courseware_id)
                    + InteractiveEvent.ADAPTER.encodedSizeWithTag(3, value.event)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SubmitInteractiveEventRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.courseware_id);
            InteractiveEvent.ADAPTER.encodeWithTag(writer, 3, value.event);
            // Unknown fields are written last, in the raw form in which they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SubmitInteractiveEventRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
                    // The nested adapter reads the event's length-delimited body, so the outer
                    // loop resumes at the next tag of this message.
                    case 3: builder.event(InteractiveEvent.ADAPTER.decode(reader)); break;
                    default: {
                        // Any tag other than 1 to 3 is skipped here while its bytes are recorded
                        // for the call on the next line.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SubmitInteractiveEventRequest redact(SubmitInteractiveEventRequest value) {
            Builder builder = value.newBuilder();
            // Sensitive parts inside the event are cleared by its adapter, and the null check
            // skips that step when no event was set.
            if (builder.event != null) builder.event = InteractiveEvent.ADAPTER.redact(builder.event);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SubmitInteractiveEventRequest, Builder> {
        public String room_id;

        public String courseware_id;

        public InteractiveEvent event;

        public Builder() {
            // Both ids default to "", matching the DEFAULT_ constants, while event is left null.
            room_id = "";
            courseware_id = "";
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder courseware_id(String courseware_id) {
            this.courseware_id = courseware_id;
            return this;
        }

        public Builder event(InteractiveEvent event) {
            this.event = event;
            return this;
        }

        @Override
        public SubmitInteractiveEventRequest build() {
            // No checks are made, so a null id or event set on the Builder passes straight into
            // the message.
            return new SubmitInteractiveEventRequest(room_id, courseware_id, event, super.buildUnknownFields());
        }
    }
}
