/*
 * Defines an immutable Wire protobuf request holding two optional strings: room_id under tag 1 and
 * quiz_id under tag 2. Builder collects the values, and build passes them, with any retained
 * unknown bytes, to the constructor. The nested adapter converts between the message and the wire
 * format and keeps unrecognised tags so encoding writes them back unchanged.
 */
package edu.drariza.quiz;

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

public final class GetUserQuizRecordRequest extends AndroidMessage<GetUserQuizRecordRequest, GetUserQuizRecordRequest.Builder> {
    public static final ProtoAdapter<GetUserQuizRecordRequest> ADAPTER = new ProtoAdapter_GetUserQuizRecordRequest();
    public static final Parcelable.Creator<GetUserQuizRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * A tag that is missing on decode leaves the Builder at these empty strings.
     */
    public static final String DEFAULT_QUIZ_ID = "";
    public static final String DEFAULT_ROOM_ID = "";
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String room_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String quiz_id;

    private static final class ProtoAdapter_GetUserQuizRecordRequest extends ProtoAdapter<GetUserQuizRecordRequest> {
        public ProtoAdapter_GetUserQuizRecordRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserQuizRecordRequest.class);
        }

        /**
         * Must equal the byte count encode writes: both strings with their tags, plus the retained
         * unknown bytes.
         */
        public int encodedSize(GetUserQuizRecordRequest value) {
            return (ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.quiz_id)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetUserQuizRecordRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.quiz_id);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * An if/else chain that is equivalent to a switch: -1 ends the loop, tag 1 sets room_id,
         * tag 2 sets quiz_id, and any other tag is kept as unknown. A repeated tag keeps its last
         * value.
         */
        public GetUserQuizRecordRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                } else if (nextTag == 1) {
                    builder.room_id(ProtoAdapter.STRING.decode(reader));
                } else if (nextTag != 2) {
                    reader.readUnknownField(nextTag);
                } else {
                    builder.quiz_id(ProtoAdapter.STRING.decode(reader));
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * No field of this message is redacted, so redaction only drops the unknown bytes.
         */
        public GetUserQuizRecordRequest redact(GetUserQuizRecordRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetUserQuizRecordRequest, Builder> {
        public String quiz_id = GetUserQuizRecordRequest.DEFAULT_QUIZ_ID;
        public String room_id = GetUserQuizRecordRequest.DEFAULT_ROOM_ID;

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder quiz_id(String quiz_id) {
            this.quiz_id = quiz_id;
            return this;
        }

        /**
         * Carries over the unknown bytes collected during decode or copied by newBuilder.
         */
        public GetUserQuizRecordRequest build() {
            return new GetUserQuizRecordRequest(this.room_id, this.quiz_id, super.buildUnknownFields());
        }
    }

    public GetUserQuizRecordRequest(String room_id, String quiz_id) {
        this(room_id, quiz_id, ByteString.EMPTY);
    }

    /**
     * Both strings are stored as given and may be null; equals, hashCode and toString each check
     * for that.
     */
    public GetUserQuizRecordRequest(String room_id, String quiz_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.quiz_id = quiz_id;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = this.room_id;
        builder.quiz_id = this.quiz_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        boolean z = false;
        if (!(other instanceof GetUserQuizRecordRequest)) {
            return false;
        }
        GetUserQuizRecordRequest o = (GetUserQuizRecordRequest) other;
        // Unknown bytes take part, so two requests with the same ids but different unknown fields
        // are unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.room_id, o.room_id) && Internal.equals(this.quiz_id, o.quiz_id)) {
            z = true;
        }
        return z;
    }

    /**
     * Cached the same way as the other message, and recomputed if the result is 0. The value is
     * ((unknownHash * 37) + roomIdHash) * 37 + quizIdHash, with null counting as 0; with both ids
     * null it is unknownHash * 1369.
     */
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int roomIdHash;
        i = unknownFields().hashCode() * 37;
        int quizIdHash = 0;
        if (this.room_id != null) {
            roomIdHash = this.room_id.hashCode();
        } else {
            roomIdHash = 0;
        }
        i = (i + roomIdHash) * 37;
        if (this.quiz_id != null) {
            quizIdHash = this.quiz_id.hashCode();
        }
        i += quizIdHash;
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.room_id != null) {
            builder.append(", room_id=").append(this.room_id);
        }
        if (this.quiz_id != null) {
            builder.append(", quiz_id=").append(this.quiz_id);
        }
        // For example, room_id "r1" and quiz_id null build ", room_id=r1", and the replacement
        // turns that into "GetUserQuizRecordRequest{room_id=r1}".
        return builder.replace(0, 2, "GetUserQuizRecordRequest{").append('}').toString();
    }
}
