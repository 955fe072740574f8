/*
 * Holds one decoded config reply as an immutable Wire protobuf message, with error status, lists
 * of envelope types and copy strings, three integer counters and an optional nested
 * BatterEnvelopeConfig. The nested adapter turns wire bytes into a Builder and then into a
 * message, and turns a message back into bytes, with encodedSize and encode walking the same tags
 * in the same order. Callers change a message by calling newBuilder, setting fields and calling
 * build. Unknown tags and unrecognised enum values are kept as unknown fields so that re-encoding
 * passes them on.
 */
package edu.drariza.envelope;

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
import java.util.List;

import okio.ByteString;

public final class EnvelopeGetConfigResponse extends AndroidMessage<EnvelopeGetConfigResponse, EnvelopeGetConfigResponse.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * Single codec instance used by the constructor, CREATOR and every encode or decode of this
     * type.
     */
    public static final ProtoAdapter<EnvelopeGetConfigResponse> ADAPTER = new ProtoAdapter_EnvelopeGetConfigResponse();

    /**
     * Parcelable support built from ADAPTER, so parceling writes and reads the same protobuf bytes
     * as encode and decode.
     */
    public static final Parcelable.Creator<EnvelopeGetConfigResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * These DEFAULT_ values are copied into each new Builder, so a decoded message without tags 1,
     * 2, 6, 7 or 8 carries them instead of null.
     */
    public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

    public static final String DEFAULT_ERR_TIPS = "";

    public static final Integer DEFAULT_LEFT_CNT = 0;

    public static final Integer DEFAULT_CURRENT_ONLINE_CNT = 0;

    public static final Integer DEFAULT_FIX_MAX_SEND_AMOUNT = 0;

    /**
     * Each tag number below is the field's identity on the wire and must match the peer's schema;
     * renaming a field is harmless, but changing its tag breaks decoding of existing data.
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

    /**
     * REPEATED: each occurrence of tag 4 on the wire adds one element, in arrival order.
     */
    @WireField(
            tag = 4,
            adapter = "edu.drariza.envelope.EnvelopeType#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<EnvelopeType> supported_envelope_type_list;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> default_copy_list;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer left_cnt;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer current_online_cnt;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer fix_max_send_amount;

    /**
     * The only message-typed field; it has no DEFAULT_ constant, so it stays null when tag 9 is
     * absent.
     */
    @WireField(
            tag = 9,
            adapter = "edu.drariza.envelope.BatterEnvelopeConfig#ADAPTER"
    )
    public final BatterEnvelopeConfig batter_envelopeConfig;

    public EnvelopeGetConfigResponse(ErrNo err_no, String err_tips,
            List<EnvelopeType> supported_envelope_type_list, List<String> default_copy_list,
            Integer left_cnt, Integer current_online_cnt, Integer fix_max_send_amount,
            BatterEnvelopeConfig batter_envelopeConfig) {
        // Starts with no unknown fields.
        this(err_no, err_tips, supported_envelope_type_list, default_copy_list, left_cnt, current_online_cnt, fix_max_send_amount, batter_envelopeConfig, ByteString.EMPTY);
    }

    public EnvelopeGetConfigResponse(ErrNo err_no, String err_tips,
            List<EnvelopeType> supported_envelope_type_list, List<String> default_copy_list,
            Integer left_cnt, Integer current_online_cnt, Integer fix_max_send_amount,
            BatterEnvelopeConfig batter_envelopeConfig, ByteString unknownFields) {
        // The super call takes the unknown fields that are written back out by encode and compared
        // in equals.
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
        // Only the lists pass through Internal; scalar and nested fields are stored as given, and
        // null is accepted for them here.
        this.supported_envelope_type_list = Internal.immutableCopyOf("supported_envelope_type_list", supported_envelope_type_list);
        this.default_copy_list = Internal.immutableCopyOf("default_copy_list", default_copy_list);
        this.left_cnt = left_cnt;
        this.current_online_cnt = current_online_cnt;
        this.fix_max_send_amount = fix_max_send_amount;
        this.batter_envelopeConfig = batter_envelopeConfig;
    }

    @Override
    public Builder newBuilder() {
        // The fresh Builder first loads the defaults, and then every field is overwritten with
        // this message's values, so nulls carry over as nulls.
        Builder builder = new Builder();
        builder.err_no = err_no;
        builder.err_tips = err_tips;
        // Internal.copyOf gives the builder lists it can append to, as decode does, without
        // touching this message's lists.
        builder.supported_envelope_type_list = Internal.copyOf(supported_envelope_type_list);
        builder.default_copy_list = Internal.copyOf(default_copy_list);
        builder.left_cnt = left_cnt;
        builder.current_online_cnt = current_online_cnt;
        builder.fix_max_send_amount = fix_max_send_amount;
        builder.batter_envelopeConfig = batter_envelopeConfig;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof EnvelopeGetConfigResponse)) return false;
        EnvelopeGetConfigResponse o = (EnvelopeGetConfigResponse) other;
        // Unknown fields take part in equality, so two messages that differ only in unrecognised
        // wire data are not equal. The lists are compared with plain equals because they are never
        // null after construction.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips)
                && supported_envelope_type_list.equals(o.supported_envelope_type_list)
                && default_copy_list.equals(o.default_copy_list)
                && Internal.equals(left_cnt, o.left_cnt)
                && Internal.equals(current_online_cnt, o.current_online_cnt)
                && Internal.equals(fix_max_send_amount, o.fix_max_send_amount)
                && Internal.equals(batter_envelopeConfig, o.batter_envelopeConfig);
    }

    @Override
    public int hashCode() {
        // The hashCode field caches the result, with zero meaning not yet computed; a hash that
        // really is zero is recomputed on each call, which is harmless.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0.
            // For example, a running value of 2 followed by a null err_no becomes 74.
            result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
            result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
            result = result * 37 + supported_envelope_type_list.hashCode();
            result = result * 37 + default_copy_list.hashCode();
            result = result * 37 + (left_cnt != null ? left_cnt.hashCode() : 0);
            result = result * 37 + (current_online_cnt != null ? current_online_cnt.hashCode() : 0);
            result = result * 37 + (fix_max_send_amount != null ? fix_max_send_amount.hashCode() : 0);
            result = result * 37 + (batter_envelopeConfig != null ? batter_envelopeConfig.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Only non-null scalars and non-empty lists are printed, each with a leading ", ".
        StringBuilder builder = new StringBuilder();
        if (err_no != null) builder.append(", err_no=").append(err_no);
        if (err_tips != null) builder.append(", err_tips=").append(err_tips);
        if (!supported_envelope_type_list.isEmpty()) builder.append(", supported_envelope_type_list=").append(supported_envelope_type_list);
        if (!default_copy_list.isEmpty()) builder.append(", default_copy_list=").append(default_copy_list);
        if (left_cnt != null) builder.append(", left_cnt=").append(left_cnt);
        if (current_online_cnt != null) builder.append(", current_online_cnt=").append(current_online_cnt);
        if (fix_max_send_amount != null) builder.append(", fix_max_send_amount=").append(fix_max_send_amount);
        if (batter_envelopeConfig != null) builder.append(", batter_envelopeConfig=").append(batter_envelopeConfig);
        // The first two characters, always a ", " when anything was appended, are swapped for the
        // class name. For example, ", left_cnt=3" becomes "EnvelopeGetConfigResponse{left_cnt=3}".
        // With nothing appended, replace clamps its end to the empty length and the result is
        // "EnvelopeGetConfigResponse{}".
        return builder.replace(0, 2, "EnvelopeGetConfigResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_EnvelopeGetConfigResponse extends ProtoAdapter<EnvelopeGetConfigResponse> {
        public ProtoAdapter_EnvelopeGetConfigResponse() {
            // LENGTH_DELIMITED because an embedded message of this type is written as a length
            // prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, EnvelopeGetConfigResponse.class);
        }

        @Override
        public int encodedSize(EnvelopeGetConfigResponse value) {
            // Must add up exactly the bytes that encode writes, tag by tag; when a field is added
            // to or removed from one method, the other must change the same way, or the length
            // prefix of an enclosing message will be wrong.
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
                    + EnvelopeType.ADAPTER.asRepeated().encodedSizeWithTag(4, value.supported_envelope_type_list)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.default_copy_list)
                    + ProtoAdapter.INT32.encodedSizeWithTag(6, value.left_cnt)
                    + ProtoAdapter.INT32.encodedSizeWithTag(7, value.current_online_cnt)
                    + ProtoAdapter.INT32.encodedSizeWithTag(8, value.fix_max_send_amount)
                    + BatterEnvelopeConfig.ADAPTER.encodedSizeWithTag(9, value.batter_envelopeConfig)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, EnvelopeGetConfigResponse value) throws IOException {
            // Fields are written in tag order, and the unknown fields kept from decoding are
            // appended last.
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            EnvelopeType.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.supported_envelope_type_list);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.default_copy_list);
            ProtoAdapter.INT32.encodeWithTag(writer, 6, value.left_cnt);
            ProtoAdapter.INT32.encodeWithTag(writer, 7, value.current_online_cnt);
            ProtoAdapter.INT32.encodeWithTag(writer, 8, value.fix_max_send_amount);
            BatterEnvelopeConfig.ADAPTER.encodeWithTag(writer, 9, value.batter_envelopeConfig);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public EnvelopeGetConfigResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message starts; nextTag returns -1 at its end, and
            // endMessageAndGetUnknownFields needs the same token to collect what readUnknownField
            // skipped.
            long token = reader.beginMessage();
            // A scalar tag that appears more than once is decoded each time and the last value
            // wins; repeated tags append instead.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            // An enum number that ErrNo does not know is stored as a raw varint
                            // unknown field under tag 1 instead of failing the whole decode, so
                            // err_no keeps its default.
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: {
                        builder.err_tips(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 4: {
                        try {
                            // Unrecognised envelope types are dropped from the list but kept as
                            // unknown varints, so the list can be shorter than the number of tag 4
                            // entries on the wire.
                            builder.supported_envelope_type_list.add(EnvelopeType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 5: {
                        builder.default_copy_list.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 6: {
                        builder.left_cnt(ProtoAdapter.INT32.decode(reader));
                        break;
                    }
                    case 7: {
                        builder.current_online_cnt(ProtoAdapter.INT32.decode(reader));
                        break;
                    }
                    case 8: {
                        builder.fix_max_send_amount(ProtoAdapter.INT32.decode(reader));
                        break;
                    }
                    case 9: {
                        builder.batter_envelopeConfig(BatterEnvelopeConfig.ADAPTER.decode(reader));
                        break;
                    }
                    default: {
                        // Skips an unrecognised tag's value and records it, keeping the reader
                        // aligned with the next tag.
                        reader.readUnknownField(tag);
                        break;
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            // Because the Builder was created with defaults, absent tags come back as the DEFAULT_
            // values, not null, except batter_envelopeConfig.
            return builder.build();
        }

        @Override
        public EnvelopeGetConfigResponse redact(EnvelopeGetConfigResponse value) {
            // Scalars and both lists are kept unchanged. Only the nested config goes through its
            // own redact, and unknown fields are dropped because their contents cannot be
            // inspected.
            Builder builder = value.newBuilder();
            if (builder.batter_envelopeConfig != null) builder.batter_envelopeConfig = BatterEnvelopeConfig.ADAPTER.redact(builder.batter_envelopeConfig);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging object used by callers and by decode; build turns its current fields into a
     * message and can be called more than once.
     */
    public static final class Builder extends Message.Builder<EnvelopeGetConfigResponse, Builder> {
        public ErrNo err_no;

        public String err_tips;

        public List<EnvelopeType> supported_envelope_type_list;

        public List<String> default_copy_list;

        public Integer left_cnt;

        public Integer current_online_cnt;

        public Integer fix_max_send_amount;

        public BatterEnvelopeConfig batter_envelopeConfig;

        /**
         * The lists start empty and mutable so decode can append to them directly.
         */
        public Builder() {
            err_no = DEFAULT_ERR_NO;
            err_tips = DEFAULT_ERR_TIPS;
            left_cnt = DEFAULT_LEFT_CNT;
            current_online_cnt = DEFAULT_CURRENT_ONLINE_CNT;
            fix_max_send_amount = DEFAULT_FIX_MAX_SEND_AMOUNT;
            supported_envelope_type_list = Internal.newMutableList();
            default_copy_list = Internal.newMutableList();
        }

        public Builder err_no(ErrNo err_no) {
            this.err_no = err_no;
            return this;
        }

        public Builder err_tips(String err_tips) {
            this.err_tips = err_tips;
            return this;
        }

        public Builder supported_envelope_type_list(List<EnvelopeType> supported_envelope_type_list) {
            // The list itself is stored, not copied, so later changes by the caller are visible
            // until build runs.
            Internal.checkElementsNotNull(supported_envelope_type_list);
            this.supported_envelope_type_list = supported_envelope_type_list;
            return this;
        }

        public Builder default_copy_list(List<String> default_copy_list) {
            Internal.checkElementsNotNull(default_copy_list);
            this.default_copy_list = default_copy_list;
            return this;
        }

        public Builder left_cnt(Integer left_cnt) {
            this.left_cnt = left_cnt;
            return this;
        }

        public Builder current_online_cnt(Integer current_online_cnt) {
            this.current_online_cnt = current_online_cnt;
            return this;
        }

        public Builder fix_max_send_amount(Integer fix_max_send_amount) {
            this.fix_max_send_amount = fix_max_send_amount;
            return this;
        }

        public Builder batter_envelopeConfig(BatterEnvelopeConfig batter_envelopeConfig) {
            this.batter_envelopeConfig = batter_envelopeConfig;
            return this;
        }

        @Override
        public EnvelopeGetConfigResponse build() {
            // buildUnknownFields supplies whatever addUnknownField and addUnknownFields gathered,
            // including unrecognised enum values from decode.
            return new EnvelopeGetConfigResponse(err_no, err_tips, supported_envelope_type_list, default_copy_list, left_cnt, current_online_cnt, fix_max_send_amount, batter_envelopeConfig, super.buildUnknownFields());
        }
    }
}
