/*
 * Holds an immutable protobuf response with an ErrNo status at tag 1, a text tip at tag 2, a
 * gesture id string at tag 3, and the raw bytes of any other tags. The nested adapter encodes the
 * fields in tag order and decodes into a Builder, whose build() yields the message. newBuilder()
 * reverses that so a response can be edited. The Parcelable creator reuses the adapter, so parcels
 * hold protobuf bytes.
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

public final class BeginGestureResponse extends AndroidMessage<BeginGestureResponse, BeginGestureResponse.Builder> {
    /**
     * This must precede CREATOR. Static fields initialize in text order, so newCreator would
     * otherwise receive a null adapter.
     */
    public static final ProtoAdapter<BeginGestureResponse> ADAPTER = new ProtoAdapter_BeginGestureResponse();

    public static final Parcelable.Creator<BeginGestureResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Decoding starts from a Builder set to these defaults, so a response missing tag 1 reports
     * SUCCESS and missing strings come out as "". The constructors apply no default.
     */
    public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

    public static final String DEFAULT_ERR_TIPS = "";

    public static final String DEFAULT_GESTURE_ID = "";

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

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String gesture_id;

    public BeginGestureResponse(ErrNo err_no, String err_tips, String gesture_id) {
        this(err_no, err_tips, gesture_id, ByteString.EMPTY);
    }

    public BeginGestureResponse(ErrNo err_no, String err_tips, String gesture_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
        this.gesture_id = gesture_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_no = err_no;
        builder.err_tips = err_tips;
        builder.gesture_id = gesture_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BeginGestureResponse)) return false;
        BeginGestureResponse o = (BeginGestureResponse) other;
        // Unknown bytes are part of equality, so two responses that differ only in an unmapped
        // status number stored there are unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips)
                && Internal.equals(gesture_id, o.gesture_id);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
        // hash that is really 0 is recomputed each call and comes out the same, since the fields
        // are final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null field counts as 0. The result is ((u*37 + e)*37 + t)*37 + g for the
            // unknown-byte, status, tip and id hashes. An enum constant's hash is its identity
            // hash, so this value can differ between runs.
            result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
            result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
            result = result * 37 + (gesture_id != null ? gesture_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (err_no != null) builder.append(", err_no=").append(err_no);
        if (err_tips != null) builder.append(", err_tips=").append(err_tips);
        if (gesture_id != null) builder.append(", gesture_id=").append(gesture_id);
        // Each field prepends ", ", which the replace swaps for the class name. An all-null
        // response prints as "BeginGestureResponse{}".
        return builder.replace(0, 2, "BeginGestureResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_BeginGestureResponse extends ProtoAdapter<BeginGestureResponse> {
        public ProtoAdapter_BeginGestureResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, BeginGestureResponse.class);
        }

        @Override
        public int encodedSize(BeginGestureResponse value) {
            // The status goes through the ErrNo adapter as a varint after its tag byte. Null
            // fields add 0 bytes, while the default empty strings still cost a tag byte and a zero
            // length, 2 bytes each.
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.gesture_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BeginGestureResponse value) throws IOException {
            // Known fields go out in tag order, followed by the unknown bytes verbatim, including
            // any status number that decode could not map.
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.gesture_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BeginGestureResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A status number with no ErrNo constant throws
                        // EnumConstantNotFoundException. The catch keeps that number as an unknown
                        // varint under tag 1, so re-encoding writes it again. Meanwhile err_no
                        // keeps the builder's value, which is SUCCESS unless an earlier tag 1 set
                        // it. For example, a 99 with no matching constant leaves err_no as SUCCESS
                        // and 99 among the unknown fields.
                        try {
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.err_tips(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.gesture_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            // This collects the bytes kept by readUnknownField, together with any status numbers
            // added above.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public BeginGestureResponse redact(BeginGestureResponse value) {
            Builder builder = value.newBuilder();
            // No field is marked as redacted, so this only strips the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<BeginGestureResponse, Builder> {
        public ErrNo err_no;

        public String err_tips;

        public String gesture_id;

        public Builder() {
            err_no = DEFAULT_ERR_NO;
            err_tips = DEFAULT_ERR_TIPS;
            gesture_id = DEFAULT_GESTURE_ID;
        }

        public Builder err_no(ErrNo err_no) {
            this.err_no = err_no;
            return this;
        }

        public Builder err_tips(String err_tips) {
            this.err_tips = err_tips;
            return this;
        }

        public Builder gesture_id(String gesture_id) {
            this.gesture_id = gesture_id;
            return this;
        }

        @Override
        public BeginGestureResponse build() {
            return new BeginGestureResponse(err_no, err_tips, gesture_id, super.buildUnknownFields());
        }
    }
}
