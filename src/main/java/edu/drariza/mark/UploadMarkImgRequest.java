/*
 * Holds one image upload for a room and mark and carries it across the protobuf wire and Android
 * parcels. The nested adapter writes room_id, mark_id and img_data under tags 1, 2 and 3, followed
 * by any unknown fields. It reads them back in any order into a Builder whose build call produces
 * the immutable message. newBuilder and the Builder copy the three fields plus unknown fields both
 * ways, so a change means building a new message, and equals and hashCode treat unknown fields as
 * part of the value.
 */
package edu.drariza.mark;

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

public final class UploadMarkImgRequest extends AndroidMessage<UploadMarkImgRequest, UploadMarkImgRequest.Builder> {
    public static final ProtoAdapter<UploadMarkImgRequest> ADAPTER = new ProtoAdapter_UploadMarkImgRequest();
    /**
     * Lets the message travel in a Parcel by encoding it with ADAPTER and decoding it back.
     */
    public static final Parcelable.Creator<UploadMarkImgRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final String DEFAULT_MARK_ID = "";
    public static final String DEFAULT_ROOM_ID = "";
    public static final ByteString DEFAULT_IMG_DATA;
    private static final long serialVersionUID = 0;
    /**
     * Declaration order differs from tag order; encoding follows the tags, not the order of these
     * fields.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString img_data;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String mark_id;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String room_id;

    static {
        DEFAULT_IMG_DATA = ByteString.EMPTY;
    }

    public UploadMarkImgRequest(String room_id, String mark_id, ByteString img_data) {
        // Starts with no unknown fields, as for a message built directly in code.
        this(room_id, mark_id, img_data, ByteString.EMPTY);
    }

    public UploadMarkImgRequest(String room_id, String mark_id, ByteString img_data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.mark_id = mark_id;
        this.img_data = img_data;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = this.room_id;
        builder.mark_id = this.mark_id;
        builder.img_data = this.img_data;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UploadMarkImgRequest)) {
            return false;
        }
        UploadMarkImgRequest o = (UploadMarkImgRequest) other;
        // Unknown fields count toward equality, so two requests with equal room, mark and image
        // but different unrecognized tags are not equal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.room_id, o.room_id) && Internal.equals(this.mark_id, o.mark_id) && Internal.equals(this.img_data, o.img_data);
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field; a computed hash of 0 cannot be told
        // apart from one not yet computed, so it is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int result = unknownFields().hashCode();
        // Folds fields in tag order with multiplier 37: with unknown-field hash u and field hashes
        // r, m, b, the result is ((u*37 + r)*37 + m)*37 + b, and a null field counts as 0.
        int hashCode = (result * 37) + (this.room_id != null ? this.room_id.hashCode() : 0);
        hashCode = ((hashCode * 37) + (this.mark_id != null ? this.mark_id.hashCode() : 0)) * 37;
        i = this.img_data == null ? 0 : this.img_data.hashCode();
        hashCode += i;
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.room_id != null) {
            builder.append(", room_id=");
            builder.append(this.room_id);
        }
        if (this.mark_id != null) {
            builder.append(", mark_id=");
            builder.append(this.mark_id);
        }
        if (this.img_data != null) {
            builder.append(", img_data=");
            builder.append(this.img_data);
        }
        // Each appended part starts with ", ", so replacing the first two characters puts the
        // header in its place; with every field null the builder is empty and the result is just
        // UploadMarkImgRequest{}.
        return builder.replace(0, 2, "UploadMarkImgRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_UploadMarkImgRequest extends ProtoAdapter<UploadMarkImgRequest> {
        public ProtoAdapter_UploadMarkImgRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, UploadMarkImgRequest.class);
        }

        public int encodedSize(UploadMarkImgRequest value) {
            // Must match encode exactly: the three tagged fields plus the raw unknown bytes
            // appended at the end.
            return STRING.encodedSizeWithTag(1, value.room_id)
                    + STRING.encodedSizeWithTag(2, value.mark_id)
                    + BYTES.encodedSizeWithTag(3, value.img_data)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UploadMarkImgRequest value) throws IOException {
            STRING.encodeWithTag(writer, 1, value.room_id);
            STRING.encodeWithTag(writer, 2, value.mark_id);
            BYTES.encodeWithTag(writer, 3, value.img_data);
            writer.writeBytes(value.unknownFields());
        }

        public UploadMarkImgRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // A tag of -1 means the enclosing message has no more fields.
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        builder.room_id(STRING.decode(reader));
                        break;
                    case 2:
                        builder.mark_id(STRING.decode(reader));
                        break;
                    case 3:
                        builder.img_data(BYTES.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are kept by the reader and returned by
                        // endMessageAndGetUnknownFields, so a re-encoded request still carries
                        // them.
                        reader.readUnknownField(nextTag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        public UploadMarkImgRequest redact(UploadMarkImgRequest value) {
            // Keeps all three declared fields and drops only unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<UploadMarkImgRequest, Builder> {
        /**
         * Empty bytes and empty strings hold for any field absent from decoded input; setters
         * accept null and pass it to the message unchanged.
         */
        public ByteString img_data = ByteString.EMPTY;
        public String mark_id = "";
        public String room_id = "";

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder mark_id(String mark_id) {
            this.mark_id = mark_id;
            return this;
        }

        public Builder img_data(ByteString img_data) {
            this.img_data = img_data;
            return this;
        }

        public UploadMarkImgRequest build() {
            return new UploadMarkImgRequest(this.room_id, this.mark_id, this.img_data, super.buildUnknownFields());
        }
    }
}
