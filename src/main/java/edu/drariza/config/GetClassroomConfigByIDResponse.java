/*
 * Carries a result as an immutable Wire protobuf message: an ErrNo err_no at tag 1, a text
 * err_tips at tag 2 and a nested Config at tag 3, with Parcel support through CREATOR. The adapter
 * hands each field to ErrNo.ADAPTER, ProtoAdapter.STRING or Config.ADAPTER, so the nested Config
 * is sized, written, read and redacted by its own adapter. Decoding starts from a Builder whose
 * err_no is SUCCESS and whose err_tips is empty, then overwrites these with whatever tags arrive.
 * Unrecognised tags and unrecognised enum numbers are kept as unknown-field bytes.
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

public final class GetClassroomConfigByIDResponse extends AndroidMessage<GetClassroomConfigByIDResponse, GetClassroomConfigByIDResponse.Builder> {
    public static final ProtoAdapter<GetClassroomConfigByIDResponse> ADAPTER = new ProtoAdapter_GetClassroomConfigByIDResponse();

    public static final Parcelable.Creator<GetClassroomConfigByIDResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Also the Builder's starting err_no, so a decoded response with no tag 1 reports SUCCESS.
     */
    public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

    public static final String DEFAULT_ERR_TIPS = "";

    @WireField(
            tag = 1,
            adapter = "edu.drariza.config.ErrNo#ADAPTER"
    )
    public final ErrNo err_no;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String err_tips;

    @WireField(
            tag = 3,
            adapter = "edu.drariza.config.Config#ADAPTER"
    )
    public final Config config;

    /**
     * config may be null; encoding then writes no tag 3 and toString leaves it out.
     */
    public GetClassroomConfigByIDResponse(ErrNo err_no, String err_tips, Config config) {
        this(err_no, err_tips, config, ByteString.EMPTY);
    }

    public GetClassroomConfigByIDResponse(ErrNo err_no, String err_tips, Config config, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
        this.config = config;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_no = err_no;
        builder.err_tips = err_tips;
        builder.config = config;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetClassroomConfigByIDResponse)) return false;
        GetClassroomConfigByIDResponse o = (GetClassroomConfigByIDResponse) other;
        // The nested Config is compared through its own equals via Internal.equals, which also
        // counts two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips)
                && Internal.equals(config, o.config);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field once non-zero; config contributes its own message
        // hash, or 0 when absent.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
            result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
            result = result * 37 + (config != null ? config.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (err_no != null) builder.append(", err_no=").append(err_no);
        if (err_tips != null) builder.append(", err_tips=").append(err_tips);
        if (config != null) builder.append(", config=").append(config);
        // Only null fields are skipped, so an empty err_tips still prints as "err_tips=" while a
        // missing config prints nothing.
        return builder.replace(0, 2, "GetClassroomConfigByIDResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GetClassroomConfigByIDResponse, Builder> {
        public ErrNo err_no;

        public String err_tips;

        public Config config;

        /**
         * config gets no default and stays null until set, unlike err_no and err_tips.
         */
        public Builder() {
            this.err_no = DEFAULT_ERR_NO;
            this.err_tips = "";
        }

        public Builder err_no(ErrNo err_no) {
            this.err_no = err_no;
            return this;
        }

        public Builder err_tips(String err_tips) {
            this.err_tips = err_tips;
            return this;
        }

        public Builder config(Config config) {
            this.config = config;
            return this;
        }

        @Override
        public GetClassroomConfigByIDResponse build() {
            return new GetClassroomConfigByIDResponse(err_no, err_tips, config, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetClassroomConfigByIDResponse extends ProtoAdapter<GetClassroomConfigByIDResponse> {
        public ProtoAdapter_GetClassroomConfigByIDResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetClassroomConfigByIDResponse.class);
        }

        @Override
        public int encodedSize(GetClassroomConfigByIDResponse value) {
            // Must match the bytes encode writes, including the nested Config's length-prefixed
            // size, because Wire relies on it for length prefixes.
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
                    + Config.ADAPTER.encodedSizeWithTag(3, value.config)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetClassroomConfigByIDResponse value) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            Config.ADAPTER.encodeWithTag(writer, 3, value.config);
            // Unknown bytes are appended after the known fields, so after a round trip they can
            // sit in a different position than in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetClassroomConfigByIDResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // A number that matches no ErrNo constant leaves err_no at its current
                            // value (SUCCESS if no earlier tag 1 was read) and is kept as a tag-1
                            // varint unknown field, so re-encoding writes it back.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
                    // Config.ADAPTER reads the nested length-delimited message; a second tag 3
                    // replaces the first rather than merging with it.
                    case 3: builder.config(Config.ADAPTER.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public GetClassroomConfigByIDResponse redact(GetClassroomConfigByIDResponse value) {
            Builder builder = value.newBuilder();
            // The nested Config goes through its own redact, so Config's redaction rules apply to
            // it; err_no and err_tips are kept as they are.
            if (builder.config != null) builder.config = Config.ADAPTER.redact(builder.config);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
