/*
 * Immutable protobuf message in Wire's Android form that pairs an INT32 count at tag 1 with a
 * HonorLevel enum at tag 4. ADAPTER.decode fills a Builder from the wire bytes and then builds the
 * message. ADAPTER.encode writes the two tags back, followed by any unknown fields kept from
 * decoding, so tags this class does not declare survive a decode and re-encode. CREATOR moves
 * instances across an Android Parcel through the same adapter.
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

public final class AccumulativeHonorLevel extends AndroidMessage<AccumulativeHonorLevel, AccumulativeHonorLevel.Builder> {
    /**
     * Static fields initialize in textual order and CREATOR reads ADAPTER, so this declaration
     * must stay above it.
     */
    public static final ProtoAdapter<AccumulativeHonorLevel> ADAPTER = new ProtoAdapter_AccumulativeHonorLevel();

    public static final Parcelable.Creator<AccumulativeHonorLevel> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The defaults are applied only by Builder, so a decoded message missing tag 1 holds 0; the
     * constructors store whatever they get, null included.
     */
    public static final Integer DEFAULT_MIN_RIGHT_CNT = 0;

    public static final HonorLevel DEFAULT_HONOR_LEVEL = HonorLevel.LevelUnknown;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer min_right_cnt;

    @WireField(
            tag = 4,
            adapter = "edu.drariza.common.HonorLevel#ADAPTER"
    )
    public final HonorLevel honor_level;

    public AccumulativeHonorLevel(Integer min_right_cnt, HonorLevel honor_level) {
        this(min_right_cnt, honor_level, ByteString.EMPTY);
    }

    public AccumulativeHonorLevel(Integer min_right_cnt, HonorLevel honor_level, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.min_right_cnt = min_right_cnt;
        this.honor_level = honor_level;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.min_right_cnt = min_right_cnt;
        builder.honor_level = honor_level;
        // Copying the unknown fields too means build() on an unchanged builder returns a message
        // equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AccumulativeHonorLevel)) return false;
        AccumulativeHonorLevel o = (AccumulativeHonorLevel) other;
        // Retained unknown bytes count toward equality, so messages with identical fields but
        // different unknown tags compare unequal; Internal.equals accepts null on either side.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(min_right_cnt, o.min_right_cnt)
                && Internal.equals(honor_level, o.honor_level);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; a
        // message whose true hash is 0 simply recomputes it on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (min_right_cnt != null ? min_right_cnt.hashCode() : 0);
            result = result * 37 + (honor_level != null ? honor_level.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (min_right_cnt != null) builder.append(", min_right_cnt=").append(min_right_cnt);
        if (honor_level != null) builder.append(", honor_level=").append(honor_level);
        // Every present field adds a leading ", " and replace(0, 2, ...) turns the first one into
        // the prefix. For example, min_right_cnt 5 with honor_level null gives
        // "AccumulativeHonorLevel{min_right_cnt=5}". With both fields null, the replace clamps to
        // the empty buffer and yields "AccumulativeHonorLevel{}".
        return builder.replace(0, 2, "AccumulativeHonorLevel{").append('}').toString();
    }

    private static final class ProtoAdapter_AccumulativeHonorLevel extends ProtoAdapter<AccumulativeHonorLevel> {
        public ProtoAdapter_AccumulativeHonorLevel() {
            super(FieldEncoding.LENGTH_DELIMITED, AccumulativeHonorLevel.class);
        }

        @Override
        public int encodedSize(AccumulativeHonorLevel value) {
            // Must match encode exactly; a null field adds 0 here because encodeWithTag writes
            // nothing for it.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.min_right_cnt)
                    + HonorLevel.ADAPTER.encodedSizeWithTag(4, value.honor_level)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AccumulativeHonorLevel value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.min_right_cnt);
            HonorLevel.ADAPTER.encodeWithTag(writer, 4, value.honor_level);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AccumulativeHonorLevel decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.min_right_cnt(ProtoAdapter.INT32.decode(reader)); break;
                    // A number HonorLevel does not define throws EnumConstantNotFoundException.
                    // The raw value is kept as an unknown varint under tag 4 so re-encoding keeps
                    // it, while honor_level stays at its default.
                    case 4: try { builder.honor_level(HonorLevel.ADAPTER.decode(reader)); } catch (ProtoAdapter.EnumConstantNotFoundException e) { builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value); } break;
                    default: {
                        // Every other tag, 2 and 3 included, goes to the reader, which gathers it
                        // for endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * Only unknown fields are removed; both declared fields are copied as they are.
         */
        @Override
        public AccumulativeHonorLevel redact(AccumulativeHonorLevel value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AccumulativeHonorLevel, Builder> {
        public Integer min_right_cnt;

        public HonorLevel honor_level;

        public Builder() {
            min_right_cnt = DEFAULT_MIN_RIGHT_CNT;
            honor_level = DEFAULT_HONOR_LEVEL;
        }

        public Builder min_right_cnt(Integer min_right_cnt) {
            this.min_right_cnt = min_right_cnt;
            return this;
        }

        public Builder honor_level(HonorLevel honor_level) {
            this.honor_level = honor_level;
            return this;
        }

        @Override
        public AccumulativeHonorLevel build() {
            return new AccumulativeHonorLevel(min_right_cnt, honor_level, super.buildUnknownFields());
        }
    }
}
