/*
 * Holds a protobuf message with a biz type enum, an extra string and a repeated list of awards as
 * an immutable Android-parcelable Wire message. The list is copied into an immutable list at
 * construction and copied back into a mutable one by newBuilder. So changing a builder never
 * changes a built value. The private adapter encodes the list one element per tag 3 entry. It
 * rebuilds the list by appending each decoded element in order. It keeps unrecognised tags as
 * unknown fields.
 */
package edu.drariza.common;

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
import java.util.List;

import okio.ByteString;

public final class StimulateContentToAll extends AndroidMessage<StimulateContentToAll, StimulateContentToAll.Builder> {
    public static final ProtoAdapter<StimulateContentToAll> ADAPTER = new ProtoAdapter_StimulateContentToAll();

    /**
     * Parcelling goes through ADAPTER, so the Parcel holds the protobuf bytes of the message.
     */
    public static final Parcelable.Creator<StimulateContentToAll> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These constants match the Builder's initial values; the constructors do not substitute them
     * for null arguments.
     */
    public static final StimulateBizType DEFAULT_STIMULATE_BIZ_TYPE = StimulateBizType.StimulateBizTypeUnknown;

    public static final String DEFAULT_STIMULATE_BIZ_EXTRA = "";

    @WireField(
        tag = 1,
        adapter = "edu.drariza.common.StimulateBizType#ADAPTER"
    )
    public final StimulateBizType stimulate_biz_type;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String stimulate_biz_extra;

    @WireField(
        tag = 3,
        adapter = "edu.drariza.common.Award#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<Award> obtained_awards;

    public StimulateContentToAll(StimulateBizType stimulate_biz_type, String stimulate_biz_extra,
                                 List<Award> obtained_awards) {
        this(stimulate_biz_type, stimulate_biz_extra, obtained_awards, ByteString.EMPTY);
    }

    public StimulateContentToAll(StimulateBizType stimulate_biz_type, String stimulate_biz_extra,
                                 List<Award> obtained_awards, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.stimulate_biz_type = stimulate_biz_type;
        this.stimulate_biz_extra = stimulate_biz_extra;
        // The stored list is an immutable copy, so later changes to the caller's or builder's list
        // do not reach this message, and obtained_awards is non-null in every built value, which
        // is why the methods below use it without a null check.
        this.obtained_awards = Internal.immutableCopyOf("obtained_awards", obtained_awards);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.stimulate_biz_type = stimulate_biz_type;
        builder.stimulate_biz_extra = stimulate_biz_extra;
        // A mutable copy is handed out so that builder edits, including in-place redaction, leave
        // this message's list untouched.
        builder.obtained_awards = Internal.copyOf(obtained_awards);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StimulateContentToAll)) return false;
        StimulateContentToAll o = (StimulateContentToAll) other;
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(stimulate_biz_type, o.stimulate_biz_type)
            && Internal.equals(stimulate_biz_extra, o.stimulate_biz_extra)
            && obtained_awards.equals(o.obtained_awards);
    }

    @Override
    public int hashCode() {
        // The cached value 0 means "not yet computed"; a real hash of 0 is recomputed on each
        // call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (stimulate_biz_type != null ? stimulate_biz_type.hashCode() : 0);
            result = result * 37 + (stimulate_biz_extra != null ? stimulate_biz_extra.hashCode() : 0);
            result = result * 37 + obtained_awards.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (stimulate_biz_type != null) builder.append(", stimulate_biz_type=").append(stimulate_biz_type);
        if (stimulate_biz_extra != null) builder.append(", stimulate_biz_extra=").append(stimulate_biz_extra);
        // An empty list is left out of the text, so a message with no awards and null scalars
        // prints as "StimulateContentToAll{}".
        if (!obtained_awards.isEmpty()) builder.append(", obtained_awards=").append(obtained_awards);
        return builder.replace(0, 2, "StimulateContentToAll{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<StimulateContentToAll, Builder> {
        public StimulateBizType stimulate_biz_type;

        public String stimulate_biz_extra;

        public List<Award> obtained_awards;

        public Builder() {
            stimulate_biz_type = StimulateBizType.StimulateBizTypeUnknown;
            stimulate_biz_extra = "";
            // The builder starts with an empty mutable list so that decode can append to it
            // directly.
            obtained_awards = Internal.newMutableList();
        }

        public Builder stimulate_biz_type(StimulateBizType stimulate_biz_type) {
            this.stimulate_biz_type = stimulate_biz_type;
            return this;
        }

        public Builder stimulate_biz_extra(String stimulate_biz_extra) {
            this.stimulate_biz_extra = stimulate_biz_extra;
            return this;
        }

        public Builder obtained_awards(List<Award> obtained_awards) {
            // Null elements are rejected here, but the list itself is kept by reference until
            // build copies it, so changes made to it before build still take effect.
            Internal.checkElementsNotNull(obtained_awards);
            this.obtained_awards = obtained_awards;
            return this;
        }

        @Override
        public StimulateContentToAll build() {
            return new StimulateContentToAll(
                stimulate_biz_type,
                stimulate_biz_extra,
                obtained_awards,
                super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_StimulateContentToAll extends ProtoAdapter<StimulateContentToAll> {
        public ProtoAdapter_StimulateContentToAll() {
            super(FieldEncoding.LENGTH_DELIMITED, StimulateContentToAll.class);
        }

        @Override
        public int encodedSize(StimulateContentToAll value) {
            return StimulateBizType.ADAPTER.encodedSizeWithTag(1, value.stimulate_biz_type)
                + ProtoAdapter.STRING.encodedSizeWithTag(2, value.stimulate_biz_extra)
                + Award.ADAPTER.asRepeated().encodedSizeWithTag(3, value.obtained_awards)
                + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StimulateContentToAll value) throws IOException {
            StimulateBizType.ADAPTER.encodeWithTag(writer, 1, value.stimulate_biz_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.stimulate_biz_extra);
            // Each award is written as a separate tag 3 length-delimited entry in list order,
            // followed by the raw unknown bytes.
            Award.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.obtained_awards);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StimulateContentToAll decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            // An unrecognised enum number is kept as an unknown varint under tag 1
                            // instead of failing the decode, and the type stays at its default.
                            builder.stimulate_biz_type(StimulateBizType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.stimulate_biz_extra(ProtoAdapter.STRING.decode(reader)); break;
                    // Each tag 3 occurrence carries one award, so elements are appended in wire
                    // order. Three tag 3 entries give a list of size three in that order.
                    case 3: builder.obtained_awards.add(Award.ADAPTER.decode(reader)); break;
                    default: {
                        // Tags other than 1, 2 and 3 are skipped and returned later with the
                        // unknown bytes.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public StimulateContentToAll redact(StimulateContentToAll value) {
            Builder builder = value.newBuilder();
            // Each award is replaced in place in the builder's mutable copy by its redacted form,
            // and the unknown fields are then cleared, so the result re-encodes without them.
            Internal.redactElements(builder.obtained_awards, Award.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
