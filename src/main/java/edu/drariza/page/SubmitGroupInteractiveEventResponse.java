/*
 * Holds the reply to a group interactive-event submission: an ErrNo code at tag 1, a tips string
 * at tag 2, and any bytes the reader did not recognise. The nested adapter turns messages into
 * protobuf bytes and back. Decoding fills a Builder whose defaults cover absent tags. newBuilder
 * and build copy values between the immutable message and that mutable form, and the unknown bytes
 * travel with each of them.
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

public final class SubmitGroupInteractiveEventResponse extends
        AndroidMessage<SubmitGroupInteractiveEventResponse, SubmitGroupInteractiveEventResponse.Builder> {
    /**
     * ADAPTER is declared before CREATOR so that it is already set when the creator is built from
     * it during static initialisation.
     */
    public static final ProtoAdapter<SubmitGroupInteractiveEventResponse> ADAPTER = new ProtoAdapter_SubmitGroupInteractiveEventResponse();

    public static final Parcelable.Creator<SubmitGroupInteractiveEventResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

    public static final String DEFAULT_ERR_TIPS = "";

    /**
     * Tag 1 must stay in step with the tag used in encodedSize, encode and the decode switch
     * below.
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

    public SubmitGroupInteractiveEventResponse(ErrNo err_no, String err_tips) {
        this(err_no, err_tips, ByteString.EMPTY);
    }

    public SubmitGroupInteractiveEventResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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
        // Copying the unknown bytes means a rebuild after newBuilder still writes them back out.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SubmitGroupInteractiveEventResponse)) return false;
        SubmitGroupInteractiveEventResponse o = (SubmitGroupInteractiveEventResponse) other;
        // Unknown bytes count toward equality, so two replies with the same code and tips but
        // different unrecognised fields are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // hash that really comes to 0 is recomputed on each call. Each step multiplies by 37 and
        // adds the next field's hash, and a null field adds 0.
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
        // Each present field is appended with a leading ", ", and the replace turns that first
        // separator into the class name and brace. For example, ", err_tips=ok" becomes
        // "SubmitGroupInteractiveEventResponse{err_tips=ok}". With both fields null the buffer is
        // empty and the result is "SubmitGroupInteractiveEventResponse{}".
        return builder.replace(0, 2, "SubmitGroupInteractiveEventResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_SubmitGroupInteractiveEventResponse extends ProtoAdapter<SubmitGroupInteractiveEventResponse> {
        public ProtoAdapter_SubmitGroupInteractiveEventResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SubmitGroupInteractiveEventResponse.class);
        }

        @Override
        public int encodedSize(SubmitGroupInteractiveEventResponse value) {
            // This must equal the bytes encode writes: both tagged fields plus the raw unknown
            // bytes.
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SubmitGroupInteractiveEventResponse value) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SubmitGroupInteractiveEventResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks this message's bounds and must be handed back to
            // endMessageAndGetUnknownFields after nextTag returns -1.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number this code does not know is kept as an unknown varint
                            // under tag 1 rather than dropped. err_no then keeps its Builder
                            // default of SUCCESS.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: {
                        builder.err_tips(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    default: {
                        // The reader records the skipped tag's bytes so that
                        // endMessageAndGetUnknownFields can return them.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SubmitGroupInteractiveEventResponse redact(SubmitGroupInteractiveEventResponse value) {
            // No field is treated as sensitive, so redaction only strips the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SubmitGroupInteractiveEventResponse, Builder> {
        public ErrNo err_no;

        public String err_tips;

        public Builder() {
            // These defaults match DEFAULT_ERR_NO and DEFAULT_ERR_TIPS, so a decoded reply that
            // lacks a tag holds SUCCESS or "" instead of null. The public constructors apply no
            // such defaults.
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
        public SubmitGroupInteractiveEventResponse build() {
            return new SubmitGroupInteractiveEventResponse(err_no, err_tips, super.buildUnknownFields());
        }
    }
}
