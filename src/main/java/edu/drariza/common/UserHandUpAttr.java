/*
 * Holds a per-user set of hand-up values as an immutable Wire protobuf message: two booleans (tags
 * 1 and 3), a string (tag 2), a PutDownType enum (tag 4) and two int32 values (tags 10 and 11).
 * Callers either pass values straight to the constructor or fill a Builder and call build().
 * ADAPTER turns instances into protobuf bytes and back, and CREATOR reuses it for Android parcels.
 * Decoding always goes through a fresh Builder, so any field missing from the bytes comes back as
 * its DEFAULT_ value rather than null. Tags the class does not know are kept as unknown-field
 * bytes and written out again on encode.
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

public final class UserHandUpAttr extends AndroidMessage<UserHandUpAttr, UserHandUpAttr.Builder> {
    /**
     * Static initializers run in declaration order, so ADAPTER must be declared before CREATOR; if
     * CREATOR came first, newCreator would receive null.
     */
    public static final ProtoAdapter<UserHandUpAttr> ADAPTER = new ProtoAdapter_UserHandUpAttr();

    public static final Parcelable.Creator<UserHandUpAttr> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are only applied by the Builder constructor. A message made directly through
     * the constructor keeps whatever it is given, including null.
     */
    public static final Boolean DEFAULT_IS_HAND_UP = false;

    public static final String DEFAULT_HAND_UP_TS_MS = "";

    public static final Boolean DEFAULT_IS_PICK_UP = false;

    public static final PutDownType DEFAULT_PUT_DOWN_TYPE = PutDownType.PutDownTypeUnknown;

    public static final Integer DEFAULT_VERSION = 0;

    public static final Integer DEFAULT_HANDUP_CNT = 0;

    /**
     * 是否举手
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_hand_up;

    /**
     * 举手时间戳
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String hand_up_ts_ms;

    /**
     * 是否被抱麦
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_pick_up;

    /**
     * 放麦类型
     */
    @WireField(
            tag = 4,
            adapter = "edu.drariza.common.PutDownType#ADAPTER"
    )
    public final PutDownType put_down_type;

    /**
     * Tag numbers, not field order or names, identify values on the wire. Renumbering tag 10 or 11
     * would make existing encoded data decode into the wrong field or into unknown fields.
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer version;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer handup_cnt;

    public UserHandUpAttr(Boolean is_hand_up, String hand_up_ts_ms, Boolean is_pick_up,
            PutDownType put_down_type, Integer version, Integer handup_cnt) {
        this(is_hand_up, hand_up_ts_ms, is_pick_up, put_down_type, version, handup_cnt, ByteString.EMPTY);
    }

    /**
     * unknownFields carries the raw bytes of tags this class does not recognize, so a decode
     * followed by an encode reproduces them.
     */
    public UserHandUpAttr(Boolean is_hand_up, String hand_up_ts_ms, Boolean is_pick_up,
            PutDownType put_down_type, Integer version, Integer handup_cnt,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.is_hand_up = is_hand_up;
        this.hand_up_ts_ms = hand_up_ts_ms;
        this.is_pick_up = is_pick_up;
        this.put_down_type = put_down_type;
        this.version = version;
        this.handup_cnt = handup_cnt;
    }

    /**
     * The builder gets copies of the field references plus the unknown bytes. Changing the builder
     * and calling build() yields a new message and leaves this one untouched.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.is_hand_up = is_hand_up;
        builder.hand_up_ts_ms = hand_up_ts_ms;
        builder.is_pick_up = is_pick_up;
        builder.put_down_type = put_down_type;
        builder.version = version;
        builder.handup_cnt = handup_cnt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserHandUpAttr)) {
            return false;
        }
        UserHandUpAttr o = (UserHandUpAttr) other;
        // Unknown fields take part in equality, so two messages with the same six values but
        // different extra bytes are unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(is_hand_up, o.is_hand_up)
                && Internal.equals(hand_up_ts_ms, o.hand_up_ts_ms)
                && Internal.equals(is_pick_up, o.is_pick_up)
                && Internal.equals(put_down_type, o.put_down_type)
                && Internal.equals(version, o.version)
                && Internal.equals(handup_cnt, o.handup_cnt);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means "not computed yet". A hash
        // that really works out to 0 is therefore recomputed on every call, which gives the same
        // answer, only more slowly.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (is_hand_up != null ? is_hand_up.hashCode() : 0);
            result = result * 37 + (hand_up_ts_ms != null ? hand_up_ts_ms.hashCode() : 0);
            result = result * 37 + (is_pick_up != null ? is_pick_up.hashCode() : 0);
            result = result * 37 + (put_down_type != null ? put_down_type.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (handup_cnt != null ? handup_cnt.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (is_hand_up != null) builder.append(", is_hand_up=").append(is_hand_up);
        if (hand_up_ts_ms != null) builder.append(", hand_up_ts_ms=").append(hand_up_ts_ms);
        if (is_pick_up != null) builder.append(", is_pick_up=").append(is_pick_up);
        if (put_down_type != null) builder.append(", put_down_type=").append(put_down_type);
        if (version != null) builder.append(", version=").append(version);
        if (handup_cnt != null) builder.append(", handup_cnt=").append(handup_cnt);
        // Every appended field starts with ", ", and replace(0, 2, ...) swaps the first separator
        // for the class prefix. For example, with only version=3 set, ", version=3" becomes
        // "UserHandUpAttr{version=3}". With every field null the builder is empty, the replace
        // clamps to length 0, and the result is "UserHandUpAttr{}".
        return builder.replace(0, 2, "UserHandUpAttr{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<UserHandUpAttr, Builder> {
        public Boolean is_hand_up;

        public String hand_up_ts_ms;

        public Boolean is_pick_up;

        public PutDownType put_down_type;

        public Integer version;

        public Integer handup_cnt;

        /**
         * Starting from defaults means decode only has to overwrite the tags that are actually
         * present in the input.
         */
        public Builder() {
            is_hand_up = DEFAULT_IS_HAND_UP;
            hand_up_ts_ms = DEFAULT_HAND_UP_TS_MS;
            is_pick_up = DEFAULT_IS_PICK_UP;
            put_down_type = DEFAULT_PUT_DOWN_TYPE;
            version = DEFAULT_VERSION;
            handup_cnt = DEFAULT_HANDUP_CNT;
        }

        /**
         * 是否举手
         */
        public Builder is_hand_up(Boolean is_hand_up) {
            this.is_hand_up = is_hand_up;
            return this;
        }

        /**
         * 举手时间戳
         */
        public Builder hand_up_ts_ms(String hand_up_ts_ms) {
            this.hand_up_ts_ms = hand_up_ts_ms;
            return this;
        }

        /**
         * 是否被抱麦
         */
        public Builder is_pick_up(Boolean is_pick_up) {
            this.is_pick_up = is_pick_up;
            return this;
        }

        /**
         * 放麦类型
         */
        public Builder put_down_type(PutDownType put_down_type) {
            this.put_down_type = put_down_type;
            return this;
        }

        public Builder version(Integer version) {
            this.version = version;
            return this;
        }

        public Builder handup_cnt(Integer handup_cnt) {
            this.handup_cnt = handup_cnt;
            return this;
        }

        @Override
        public UserHandUpAttr build() {
            // buildUnknownFields gathers whatever was added through addUnknownFields or
            // addUnknownField, including unrecognized enum values from decode.
            return new UserHandUpAttr(is_hand_up, hand_up_ts_ms, is_pick_up, put_down_type, version, handup_cnt, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UserHandUpAttr extends ProtoAdapter<UserHandUpAttr> {
        public ProtoAdapter_UserHandUpAttr() {
            super(FieldEncoding.LENGTH_DELIMITED, UserHandUpAttr.class);
        }

        @Override
        public int encodedSize(UserHandUpAttr value) {
            // This sum must match exactly what encode writes, field for field, or the length
            // prefix written by an enclosing message will be wrong. Null values add 0 because
            // encodeWithTag writes nothing for them.
            return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.is_hand_up)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.hand_up_ts_ms)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.is_pick_up)
                    + PutDownType.ADAPTER.encodedSizeWithTag(4, value.put_down_type)
                    + ProtoAdapter.INT32.encodedSizeWithTag(10, value.version)
                    + ProtoAdapter.INT32.encodedSizeWithTag(11, value.handup_cnt)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserHandUpAttr value) throws IOException {
            ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.is_hand_up);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.hand_up_ts_ms);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.is_pick_up);
            PutDownType.ADAPTER.encodeWithTag(writer, 4, value.put_down_type);
            ProtoAdapter.INT32.encodeWithTag(writer, 10, value.version);
            ProtoAdapter.INT32.encodeWithTag(writer, 11, value.handup_cnt);
            // Unknown fields are appended after all known tags, whatever their original position
            // in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserHandUpAttr decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token returned here must be handed to endMessageAndGetUnknownFields below. The
            // pair marks this message's limits within a stream that may hold nested messages.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. A tag that appears twice simply calls
            // its setter again, so the last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.is_hand_up(ProtoAdapter.BOOL.decode(reader)); break;
                    case 2: builder.hand_up_ts_ms(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.is_pick_up(ProtoAdapter.BOOL.decode(reader)); break;
                    case 4: {
                        try {
                            builder.put_down_type(PutDownType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                        }
                        break;
                    }
                    case 10: builder.version(ProtoAdapter.INT32.decode(reader)); break;
                    case 11: builder.handup_cnt(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        // The unrecognized value is skipped past and buffered by the reader, then
                        // collected at endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public UserHandUpAttr redact(UserHandUpAttr value) {
            // No field here is marked redacted, so redaction only drops the unknown-field bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
