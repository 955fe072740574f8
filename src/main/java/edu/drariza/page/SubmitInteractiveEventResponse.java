/*
 * Models the reply to a single interactive-event submission, an ErrNo result code at tag 1 and an
 * error-tips string at tag 2. Encoding, decoding and redaction are done by the nested adapter,
 * which hands decoded values to a Builder whose defaults stand in for missing tags. Bytes under
 * tags the code does not define are kept in every instance and written again on encode. Equality
 * and hashing both include them.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;

import okio.ByteString;

public final class SubmitInteractiveEventResponse extends
        AndroidMessage<SubmitInteractiveEventResponse, SubmitInteractiveEventResponse.Builder> {
    /**
     * CREATOR below is built from this adapter, so their order of declaration matters during class
     * initialisation.
     */
    public static final ProtoAdapter<SubmitInteractiveEventResponse> ADAPTER = new ProtoAdapter_SubmitInteractiveEventResponse();

    public static final Parcelable.Creator<SubmitInteractiveEventResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

    public static final String DEFAULT_ERR_TIPS = "";

    /**
     * The tag number here is the one encodedSize, encode and decode use for err_no.
     */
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

    public SubmitInteractiveEventResponse(ErrNo err_no, String err_tips) {
        this(err_no, err_tips, ByteString.EMPTY);
    }

    public SubmitInteractiveEventResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
    }

    @Override
    @SuppressWarnings("deprecation")
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_no = err_no;
        builder.err_tips = err_tips;
        // Unknown bytes move into the Builder so that build reattaches them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SubmitInteractiveEventResponse)) return false;
        SubmitInteractiveEventResponse o = (SubmitInteractiveEventResponse) other;
        // Two replies differing only in unrecognised bytes compare as unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips);
    }

    @Override
    public int hashCode() {
        // This is computed once and stored in the inherited hashCode field. A true result of 0
        // looks uncomputed and is recalculated each time.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
            result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (err_no != null) builder.append(", err_no=").append(err_no);
        if (err_tips != null) builder.append(", err_tips=").append(err_tips);
        // The first ", " becomes the class header. For example, err_tips "bad" alone gives
        // "SubmitInteractiveEventResponse{err_tips=bad}", and no fields gives
        // "SubmitInteractiveEventResponse{}".
        return builder.replace(0, 2, "SubmitInteractiveEventResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_SubmitInteractiveEventResponse extends ProtoAdapter<SubmitInteractiveEventResponse> {
        public ProtoAdapter_SubmitInteractiveEventResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SubmitInteractiveEventResponse.class);
        }

        @Override
        public int encodedSize(SubmitInteractiveEventResponse value) {
            // This sum has to match the bytes that encode writes, including the unknown bytes
            // appended last.
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SubmitInteractiveEventResponse value) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SubmitInteractiveEventResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns the token that endMessageAndGetUnknownFields needs once nextTag
            // reaches -1.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An unrecognised enum number is stored as an unknown varint under its
                            // own tag, and err_no stays at its default of SUCCESS.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: {
                        builder.err_tips(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    default: {
                        // The tag's bytes are skipped here and recorded by the reader for the
                        // unknown-field call after the loop.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SubmitInteractiveEventResponse redact(SubmitInteractiveEventResponse value) {
            Builder builder = value.newBuilder();
            // Only the unknown bytes are removed, so the code and tips stay visible in the
            // redacted copy.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SubmitInteractiveEventResponse, Builder> {
        public ErrNo err_no;

        public String err_tips;

        public Builder() {
            // A decoded reply missing either tag thus shows SUCCESS or "" rather than null.
            err_no = ErrNo.SUCCESS;
            err_tips = "";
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
        public SubmitInteractiveEventResponse build() {
            return new SubmitInteractiveEventResponse(err_no, err_tips, super.buildUnknownFields());
        }
    }
}
