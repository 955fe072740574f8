/*
 * Wraps one string, config_id at tag 1, as an immutable Wire protobuf message that can also cross
 * Android Parcels through CREATOR. A Builder collects the value and any unknown fields, and
 * build() freezes them into a new instance. newBuilder() reverses that, copying the value and the
 * retained unknown bytes back out. The private adapter sizes, writes and reads the wire form,
 * keeping tags it does not recognise so a round trip preserves them.
 */
package edu.drariza.config;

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

public final class GetClassroomConfigByIDRequest extends AndroidMessage<GetClassroomConfigByIDRequest, GetClassroomConfigByIDRequest.Builder> {
    public static final ProtoAdapter<GetClassroomConfigByIDRequest> ADAPTER = new ProtoAdapter_GetClassroomConfigByIDRequest();

    /**
     * Declared after ADAPTER on purpose, because static initialisation runs top to bottom and
     * newCreator needs the adapter already set.
     */
    public static final Parcelable.Creator<GetClassroomConfigByIDRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_CONFIG_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String config_id;

    /**
     * Passing null is allowed: the field then stays null, is skipped when encoding, and drops out
     * of toString.
     */
    public GetClassroomConfigByIDRequest(String config_id) {
        this(config_id, ByteString.EMPTY);
    }

    public GetClassroomConfigByIDRequest(String config_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.config_id = config_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.config_id = config_id;
        // Carries the retained unknown bytes over so that build() on an unchanged copy gives an
        // equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetClassroomConfigByIDRequest)) return false;
        GetClassroomConfigByIDRequest o = (GetClassroomConfigByIDRequest) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(config_id, o.config_id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Folds the unknown-field hash and the id with factor 37; the result is stored in the
            // inherited hashCode field and reused while it is non-zero.
            result = result * 37 + (config_id != null ? config_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (config_id != null) builder.append(", config_id=").append(config_id);
        // With config_id "c1" the buffer holds ", config_id=c1" and the result is
        // GetClassroomConfigByIDRequest{config_id=c1}; with null, the empty buffer just gets the
        // prefix, since replace clamps its end to the length.
        return builder.replace(0, 2, "GetClassroomConfigByIDRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GetClassroomConfigByIDRequest, Builder> {
        public String config_id;

        public Builder() {
            // Defaulting to "" means a decoded request with no tag 1 holds an empty id rather than
            // null.
            this.config_id = "";
        }

        public Builder config_id(String config_id) {
            this.config_id = config_id;
            return this;
        }

        @Override
        public GetClassroomConfigByIDRequest build() {
            return new GetClassroomConfigByIDRequest(config_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetClassroomConfigByIDRequest extends ProtoAdapter<GetClassroomConfigByIDRequest> {
        public ProtoAdapter_GetClassroomConfigByIDRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetClassroomConfigByIDRequest.class);
        }

        @Override
        public int encodedSize(GetClassroomConfigByIDRequest value) {
            // Must equal the number of bytes encode writes, since Wire uses this size as the
            // length prefix when the message is nested in another.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.config_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetClassroomConfigByIDRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.config_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetClassroomConfigByIDRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag signals the end with -1; a second tag 1 overwrites the first
            // value.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.config_id(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public GetClassroomConfigByIDRequest redact(GetClassroomConfigByIDRequest value) {
            // No field is marked redacted, so only the unknown bytes are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
