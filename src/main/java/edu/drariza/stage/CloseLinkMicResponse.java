/*
 * Defines an immutable protobuf result message with an ErrNo enum at tag 1, a string at tag 2, and
 * any unrecognized wire bytes kept as unknown fields. The nested adapter decodes into a Builder
 * and then calls build(), and it encodes the fields in tag order followed by the kept unknown
 * bytes. The enum field needs extra care in decoding: a number with no ErrNo constant is kept as
 * raw bytes instead of failing the decode. The Parcelable creator uses the same adapter.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;

import okio.ByteString;

public final class CloseLinkMicResponse extends AndroidMessage<CloseLinkMicResponse, CloseLinkMicResponse.Builder> {
    /**
     * This must stay above CREATOR, because static fields initialize in source order and CREATOR
     * is built from this adapter.
     */
    public static final ProtoAdapter<CloseLinkMicResponse> ADAPTER = new ProtoAdapter_CloseLinkMicResponse();

    public static final Parcelable.Creator<CloseLinkMicResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Also used as the Builder's starting value, so a decoded response with no usable tag 1
     * reports this value.
     */
    public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

    public static final String DEFAULT_ERR_TIPS = "";

    @WireField(
            tag = 1,
            adapter = "edu.drariza.common.ErrNo#ADAPTER"
    )
    public final ErrNo err_no;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String err_tips;

    public CloseLinkMicResponse(ErrNo err_no, String err_tips) {
        this(err_no, err_tips, ByteString.EMPTY);
    }

    public CloseLinkMicResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
    }

    /**
     * Copies both fields and the unknown bytes, including any enum number kept there by decode(),
     * so rebuilding loses nothing.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_no = err_no;
        builder.err_tips = err_tips;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields are compared too, so a response carrying an unrecognized err_no number is not
     * equal to one that lacks it, even when both fields match.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CloseLinkMicResponse)) return false;
        CloseLinkMicResponse o = (CloseLinkMicResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips);
    }

    /**
     * The hash is cached in the inherited hashCode field, with zero meaning "not yet computed".
     * Null fields contribute 0 to the 37-multiplier fold.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            int hashCode = unknownFields().hashCode();
            hashCode = hashCode * 37 + (err_no != null ? err_no.hashCode() : 0);
            hashCode = hashCode * 37 + (err_tips != null ? err_tips.hashCode() : 0);
            this.hashCode = result = hashCode;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (err_no != null) builder.append(", err_no=").append(err_no);
        if (err_tips != null) builder.append(", err_tips=").append(err_tips);
        // Each present field is prefixed with ", ", and replace(0, 2, ...) turns the first such
        // pair into the class prefix. With both fields null, the result is CloseLinkMicResponse{}.
        return builder.replace(0, 2, "CloseLinkMicResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_CloseLinkMicResponse extends ProtoAdapter<CloseLinkMicResponse> {
        public ProtoAdapter_CloseLinkMicResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, CloseLinkMicResponse.class);
        }

        /**
         * Must add up exactly what encode() writes, so these two methods change together.
         */
        @Override
        public int encodedSize(CloseLinkMicResponse value) {
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CloseLinkMicResponse value) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CloseLinkMicResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // If the number read has no ErrNo constant, the adapter throws, and the number
                    // is kept as a varint unknown field under tag 1 so that re-encoding writes it
                    // back. err_no then keeps its previous value, which is DEFAULT_ERR_NO unless
                    // an earlier tag 1 set it.
                    case 1: {
                        try {
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
                    // Other tags are skipped here and collected by the reader until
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
         * Drops only the unknown bytes, including any kept unrecognized err_no number, and leaves
         * both fields as they are.
         */
        @Override
        public CloseLinkMicResponse redact(CloseLinkMicResponse value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CloseLinkMicResponse, Builder> {
        public ErrNo err_no;

        public String err_tips;

        public Builder() {
            err_no = DEFAULT_ERR_NO;
            err_tips = DEFAULT_ERR_TIPS;
        }

        public Builder err_no(ErrNo err_no) {
            this.err_no = err_no;
            return this;
        }

        public Builder err_tips(String err_tips) {
            this.err_tips = err_tips;
            return this;
        }

        @Override
        public CloseLinkMicResponse build() {
            return new CloseLinkMicResponse(err_no, err_tips, super.buildUnknownFields());
        }
    }
}
