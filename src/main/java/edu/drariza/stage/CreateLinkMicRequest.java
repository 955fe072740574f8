/*
 * Defines an immutable protobuf message with a string at tag 1, a LinkMicType enum at tag 2, and
 * any unrecognized wire bytes kept as unknown fields. The nested adapter decodes into a Builder,
 * which starts from the declared defaults, and then calls build(). It encodes tag 1, then tag 2,
 * then the kept unknown bytes. An enum number with no LinkMicType constant is kept as raw bytes
 * rather than failing the decode. The Parcelable creator shares the same adapter.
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

public final class CreateLinkMicRequest extends AndroidMessage<CreateLinkMicRequest, CreateLinkMicRequest.Builder> {
    /**
     * This must stay above CREATOR, because static fields initialize in source order and CREATOR
     * reads this adapter when built.
     */
    public static final ProtoAdapter<CreateLinkMicRequest> ADAPTER = new ProtoAdapter_CreateLinkMicRequest();

    public static final Parcelable.Creator<CreateLinkMicRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ROOM_ID = "";

    /**
     * Also the Builder's starting value, so a decoded request whose tag 2 is missing or
     * unrecognized reports this type.
     */
    public static final LinkMicType DEFAULT_LINK_MIC_TYPE = LinkMicType.LinkMicTypeUnknown;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String room_id;

    @WireField(
            tag = 2,
            adapter = "edu.drariza.stage.LinkMicType#ADAPTER"
    )
    public final LinkMicType link_mic_type;

    public CreateLinkMicRequest(String room_id, LinkMicType link_mic_type) {
        this(room_id, link_mic_type, ByteString.EMPTY);
    }

    public CreateLinkMicRequest(String room_id, LinkMicType link_mic_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.link_mic_type = link_mic_type;
    }

    /**
     * Copies both fields and the unknown bytes, so any unrecognized type number kept by decode()
     * survives a rebuild.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = room_id;
        builder.link_mic_type = link_mic_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields are part of equality, so matching room_id and link_mic_type are not enough
     * when the kept unknown bytes differ.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CreateLinkMicRequest)) return false;
        CreateLinkMicRequest o = (CreateLinkMicRequest) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(room_id, o.room_id)
                && Internal.equals(link_mic_type, o.link_mic_type);
    }

    /**
     * Caches the hash in the inherited hashCode field, where zero means "not yet computed". A real
     * hash of zero is therefore recomputed on each call.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            int hashCode = unknownFields().hashCode();
            hashCode = hashCode * 37 + (room_id != null ? room_id.hashCode() : 0);
            hashCode = hashCode * 37 + (link_mic_type != null ? link_mic_type.hashCode() : 0);
            this.hashCode = result = hashCode;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (room_id != null) builder.append(", room_id=").append(room_id);
        if (link_mic_type != null) builder.append(", link_mic_type=").append(link_mic_type);
        // Each present field is prefixed with ", ", and replace(0, 2, ...) swaps the first pair
        // for the class prefix. For example, room r1 with type T gives
        // CreateLinkMicRequest{room_id=r1, link_mic_type=T}, and with both fields null the result
        // is CreateLinkMicRequest{}.
        return builder.replace(0, 2, "CreateLinkMicRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_CreateLinkMicRequest extends ProtoAdapter<CreateLinkMicRequest> {
        public ProtoAdapter_CreateLinkMicRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateLinkMicRequest.class);
        }

        /**
         * Must total exactly the bytes encode() writes, in the same three parts, so the two
         * methods change together.
         */
        @Override
        public int encodedSize(CreateLinkMicRequest value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
                    + LinkMicType.ADAPTER.encodedSizeWithTag(2, value.link_mic_type)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateLinkMicRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            LinkMicType.ADAPTER.encodeWithTag(writer, 2, value.link_mic_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateLinkMicRequest decode(ProtoReader reader) throws IOException {
            // Fields start at the declared defaults, so an absent tag yields the default rather
            // than null, and a repeated tag keeps its last value.
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
                    // A number without a LinkMicType constant makes the adapter throw. The number
                    // is then kept as a varint unknown field under tag 2, and link_mic_type stays
                    // at its prior value.
                    case 2: {
                        try {
                            builder.link_mic_type(LinkMicType.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // Other tags are consumed here and gathered by the reader until
                    // endMessageAndGetUnknownFields.
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * Keeps both fields but clears the unknown bytes, so any unrecognized type number kept by
         * decode() is lost.
         */
        @Override
        public CreateLinkMicRequest redact(CreateLinkMicRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CreateLinkMicRequest, Builder> {
        public String room_id;

        public LinkMicType link_mic_type;

        public Builder() {
            room_id = DEFAULT_ROOM_ID;
            link_mic_type = DEFAULT_LINK_MIC_TYPE;
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder link_mic_type(LinkMicType link_mic_type) {
            this.link_mic_type = link_mic_type;
            return this;
        }

        /**
         * buildUnknownFields() supplies the unknown bytes added to this builder, either copied by
         * newBuilder() or gathered during decode().
         */
        @Override
        public CreateLinkMicRequest build() {
            return new CreateLinkMicRequest(room_id, link_mic_type, super.buildUnknownFields());
        }
    }
}
