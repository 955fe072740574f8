/*
 * Holds an immutable protobuf response with an ErrNo status at tag 1, a text tip at tag 2, and the
 * raw bytes of any other tags. The nested adapter encodes the two fields in tag order and decodes
 * into a Builder, whose build() yields the message. newBuilder() goes the other way for edits. The
 * Parcelable creator reuses the adapter, so parcels hold protobuf bytes.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;

import okio.ByteString;

public final class CloseGestureResponse extends AndroidMessage<CloseGestureResponse, CloseGestureResponse.Builder> {
    /**
     * This must come before CREATOR. Static fields initialize in text order, so newCreator would
     * otherwise receive a null adapter.
     */
    public static final ProtoAdapter<CloseGestureResponse> ADAPTER = new ProtoAdapter_CloseGestureResponse();

    public static final Parcelable.Creator<CloseGestureResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Decoding starts from a Builder holding these defaults, so a response without tag 1 reports
     * SUCCESS and one without tag 2 has an empty tip. The constructors apply no default.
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

    public CloseGestureResponse(ErrNo err_no, String err_tips) {
        this(err_no, err_tips, ByteString.EMPTY);
    }

    public CloseGestureResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_no = err_no;
        builder.err_tips = err_tips;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CloseGestureResponse)) return false;
        CloseGestureResponse o = (CloseGestureResponse) other;
        // Unknown bytes count toward equality, so an unmapped status number kept there makes
        // otherwise equal responses unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
        // hash that is truly 0 is recomputed each call, with the same value since the fields are
        // final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // The result is (u*37 + e)*37 + t for the unknown-byte, status and tip hashes, with
            // null counting as 0. An enum's hash is its identity hash, so the value can vary
            // between runs.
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
        // The first ", " separator is replaced by the class name. An all-null response prints as
        // "CloseGestureResponse{}".
        return builder.replace(0, 2, "CloseGestureResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_CloseGestureResponse extends ProtoAdapter<CloseGestureResponse> {
        public ProtoAdapter_CloseGestureResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, CloseGestureResponse.class);
        }

        @Override
        public int encodedSize(CloseGestureResponse value) {
            // The status is a varint after its tag byte, and the tip is a tag byte, a length and
            // UTF-8 bytes. A default empty tip still costs 2 bytes, while null fields add nothing.
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CloseGestureResponse value) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CloseGestureResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A status number with no ErrNo constant throws
                        // EnumConstantNotFoundException. The catch stores that number as an
                        // unknown varint under tag 1, so encoding writes it back out. err_no keeps
                        // the builder's value, which is SUCCESS unless an earlier tag 1 set it.
                        // For example, an unmapped 99 leaves err_no as SUCCESS and 99 in the
                        // unknown fields.
                        try {
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.err_tips(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            // This gathers the bytes kept by readUnknownField, alongside any status numbers added
            // by the catch above.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public CloseGestureResponse redact(CloseGestureResponse value) {
            Builder builder = value.newBuilder();
            // No field is marked as redacted, so redaction only strips the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CloseGestureResponse, Builder> {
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
        public CloseGestureResponse build() {
            return new CloseGestureResponse(err_no, err_tips, super.buildUnknownFields());
        }
    }
}
