/*
 * Holds one protobuf message of five optional fields (a biz type enum, an extra string, an award
 * and an honor sub-message, and a millisecond timestamp) as an immutable Android-parcelable Wire
 * message. New values are assembled through the nested Builder, which starts from the declared
 * defaults. The private adapter turns them to and from protobuf bytes, and it backs both CREATOR
 * and the parent class. Bytes for tags the adapter does not recognise are kept as unknown fields
 * through decode, newBuilder, equals, hashCode and encode. Redact drops them.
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

import okio.ByteString;

public final class StimulateContent extends AndroidMessage<StimulateContent, StimulateContent.Builder> {
    public static final ProtoAdapter<StimulateContent> ADAPTER = new ProtoAdapter_StimulateContent();

    /**
     * Parcelling goes through ADAPTER, so a Parcel carries the protobuf encoding of the message
     * rather than field-by-field writes.
     */
    public static final Parcelable.Creator<StimulateContent> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These constants mirror the Builder's initial values; the constructors do not apply them, so
     * a value built directly may hold nulls instead.
     */
    public static final StimulateBizType DEFAULT_STIMULATE_BIZ_TYPE = StimulateBizType.StimulateBizTypeUnknown;

    public static final String DEFAULT_STIMULATE_BIZ_EXTRA = "";

    public static final Long DEFAULT_TS_MS = 0L;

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
        adapter = "edu.drariza.common.AwardContent#ADAPTER"
    )
    public final AwardContent award_content;

    @WireField(
        tag = 4,
        adapter = "edu.drariza.common.HonorContent#ADAPTER"
    )
    public final HonorContent honor_content;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long ts_ms;

    public StimulateContent(StimulateBizType stimulate_biz_type, String stimulate_biz_extra,
                            AwardContent award_content, HonorContent honor_content, Long ts_ms) {
        // Messages created in code start with no unknown fields.
        this(stimulate_biz_type, stimulate_biz_extra, award_content, honor_content, ts_ms, ByteString.EMPTY);
    }

    public StimulateContent(StimulateBizType stimulate_biz_type, String stimulate_biz_extra,
                            AwardContent award_content, HonorContent honor_content, Long ts_ms,
                            ByteString unknownFields) {
        // Unknown bytes are handed to the parent so that encode can write them back unchanged
        // after the known fields.
        super(ADAPTER, unknownFields);
        this.stimulate_biz_type = stimulate_biz_type;
        this.stimulate_biz_extra = stimulate_biz_extra;
        this.award_content = award_content;
        this.honor_content = honor_content;
        this.ts_ms = ts_ms;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.stimulate_biz_type = stimulate_biz_type;
        builder.stimulate_biz_extra = stimulate_biz_extra;
        builder.award_content = award_content;
        builder.honor_content = honor_content;
        builder.ts_ms = ts_ms;
        // Unknown fields are copied into the builder so a newBuilder().build() round trip keeps
        // bytes from tags this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StimulateContent)) return false;
        StimulateContent o = (StimulateContent) other;
        // Unknown fields are part of equality, so two values with identical known fields but
        // different unrecognised bytes compare unequal.
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(stimulate_biz_type, o.stimulate_biz_type)
            && Internal.equals(stimulate_biz_extra, o.stimulate_biz_extra)
            && Internal.equals(award_content, o.award_content)
            && Internal.equals(honor_content, o.honor_content)
            && Internal.equals(ts_ms, o.ts_ms);
    }

    @Override
    public int hashCode() {
        // The parent's hashCode field caches the result, with 0 meaning "not yet computed"; a hash
        // that genuinely works out to 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (stimulate_biz_type != null ? stimulate_biz_type.hashCode() : 0);
            result = result * 37 + (stimulate_biz_extra != null ? stimulate_biz_extra.hashCode() : 0);
            result = result * 37 + (award_content != null ? award_content.hashCode() : 0);
            result = result * 37 + (honor_content != null ? honor_content.hashCode() : 0);
            result = result * 37 + (ts_ms != null ? ts_ms.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (stimulate_biz_type != null) builder.append(", stimulate_biz_type=").append(stimulate_biz_type);
        if (stimulate_biz_extra != null) builder.append(", stimulate_biz_extra=").append(stimulate_biz_extra);
        if (award_content != null) builder.append(", award_content=").append(award_content);
        if (honor_content != null) builder.append(", honor_content=").append(honor_content);
        if (ts_ms != null) builder.append(", ts_ms=").append(ts_ms);
        // Each present field is prefixed with ", ", and the first two characters are then swapped
        // for the class name; with only ts_ms=5 set this gives "StimulateContent{ts_ms=5}", and
        // with nothing set it gives "StimulateContent{}".
        return builder.replace(0, 2, "StimulateContent{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<StimulateContent, Builder> {
        public StimulateBizType stimulate_biz_type;

        public String stimulate_biz_extra;

        public AwardContent award_content;

        public HonorContent honor_content;

        public Long ts_ms;

        /**
         * The builder starts from the defaults for the type, extra and timestamp, while the award
         * and honor fields start as null and so are absent on the wire.
         */
        public Builder() {
            stimulate_biz_type = StimulateBizType.StimulateBizTypeUnknown;
            stimulate_biz_extra = "";
            ts_ms = DEFAULT_TS_MS;
        }

        public Builder stimulate_biz_type(StimulateBizType stimulate_biz_type) {
            this.stimulate_biz_type = stimulate_biz_type;
            return this;
        }

        public Builder stimulate_biz_extra(String stimulate_biz_extra) {
            this.stimulate_biz_extra = stimulate_biz_extra;
            return this;
        }

        public Builder award_content(AwardContent award_content) {
            this.award_content = award_content;
            return this;
        }

        public Builder honor_content(HonorContent honor_content) {
            this.honor_content = honor_content;
            return this;
        }

        public Builder ts_ms(Long ts_ms) {
            this.ts_ms = ts_ms;
            return this;
        }

        @Override
        public StimulateContent build() {
            // No field is checked here; nulls set on the builder pass straight into the message.
            return new StimulateContent(
                stimulate_biz_type,
                stimulate_biz_extra,
                award_content,
                honor_content,
                ts_ms,
                super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_StimulateContent extends ProtoAdapter<StimulateContent> {
        public ProtoAdapter_StimulateContent() {
            super(FieldEncoding.LENGTH_DELIMITED, StimulateContent.class);
        }

        @Override
        public int encodedSize(StimulateContent value) {
            // Wire's tagged size for a null field is 0, so absent fields add nothing; the unknown
            // fields are counted as their raw byte length.
            return StimulateBizType.ADAPTER.encodedSizeWithTag(1, value.stimulate_biz_type)
                + ProtoAdapter.STRING.encodedSizeWithTag(2, value.stimulate_biz_extra)
                + AwardContent.ADAPTER.encodedSizeWithTag(3, value.award_content)
                + HonorContent.ADAPTER.encodedSizeWithTag(4, value.honor_content)
                + ProtoAdapter.INT64.encodedSizeWithTag(5, value.ts_ms)
                + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StimulateContent value) throws IOException {
            StimulateBizType.ADAPTER.encodeWithTag(writer, 1, value.stimulate_biz_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.stimulate_biz_extra);
            AwardContent.ADAPTER.encodeWithTag(writer, 3, value.award_content);
            HonorContent.ADAPTER.encodeWithTag(writer, 4, value.honor_content);
            ProtoAdapter.INT64.encodeWithTag(writer, 5, value.ts_ms);
            // Unknown fields are written last as raw bytes, and they already carry their own tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StimulateContent decode(ProtoReader reader) throws IOException {
            // Decoding fills a fresh Builder, so a field missing from the input ends at its
            // builder default rather than null.
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            // An enum number with no matching constant throws, and that number is
                            // then kept as an unknown varint under tag 1 so that re-encoding keeps
                            // it; stimulate_biz_type stays at its default.
                            builder.stimulate_biz_type(StimulateBizType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // If a tag appears more than once, each case here simply overwrites the
                    // earlier value, so the last occurrence wins.
                    case 2: builder.stimulate_biz_extra(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.award_content(AwardContent.ADAPTER.decode(reader)); break;
                    case 4: builder.honor_content(HonorContent.ADAPTER.decode(reader)); break;
                    case 5: builder.ts_ms(ProtoAdapter.INT64.decode(reader)); break;
                    default: {
                        // Tags outside 1 to 5 are skipped here; the reader records their bytes for
                        // return by endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                    }
                }
            }
            // The token from beginMessage must be passed back to end exactly this nested message
            // and to get the unknown bytes gathered while reading it.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public StimulateContent redact(StimulateContent value) {
            // Only the two sub-messages are redacted recursively; the enum, string and timestamp
            // are copied unchanged. Unknown fields are dropped, so the result re-encodes without
            // them.
            Builder builder = value.newBuilder();
            if (builder.award_content != null) builder.award_content = AwardContent.ADAPTER.redact(builder.award_content);
            if (builder.honor_content != null) builder.honor_content = HonorContent.ADAPTER.redact(builder.honor_content);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
