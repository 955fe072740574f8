/*
 * Holds one vote's settings as an immutable protocol buffer message: id, VoteType, right option
 * numbers, begin and end times, option count and a flag for hiding the statistics, usable as bytes
 * or as an Android Parcelable. The Builder gathers the values, build() passes them with collected
 * unknown fields to the constructor, and newBuilder() goes the other way. ProtoAdapter_VoteData
 * writes tags 1 to 7 and then the unknown-field bytes, and decode fills a fresh Builder tag by
 * tag. Tags 1 to 3 match Vote, but tag 4 is option_cnt there and begin_time here, so the two byte
 * forms are not interchangeable.
 */
package edu.drariza.vote;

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

@SuppressWarnings({"hiding", "SameParameterValue", "unchecked"})
public final class VoteData extends AndroidMessage<VoteData, VoteData.Builder> {
    // Every VoteData is constructed with this adapter and CREATOR wraps it, so parcelling uses the
    // same encoding as the byte form.
    public static final ProtoAdapter<VoteData> ADAPTER = new ProtoAdapter_VoteData();

    public static final Parcelable.Creator<VoteData> CREATOR = newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    // A new Builder starts from these defaults, so decoding bytes that lack a tag yields the
    // default rather than null; null fields arise only when values are passed to the constructors.
    public static final String DEFAULT_VOTE_ID = "";

    public static final VoteType DEFAULT_VOTE_TYPE = VoteType.VoteTypeUnknown;

    public static final Long DEFAULT_BEGIN_TIME = 0L;

    public static final Long DEFAULT_END_TIME = 0L;

    public static final Integer DEFAULT_OPTION_CNT = 0;

    public static final Boolean DEFAULT_HIDE_STATISTIC = false;

    /**
     * 问卷id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String vote_id;

    /**
     * 投票的类型
     */
    @WireField(
            tag = 2,
            adapter = "edu.drariza.vote.VoteType#ADAPTER"
    )
    public final VoteType vote_type;

    /**
     * 正确的答案
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REPEATED
    )
    public final List<Integer> right_options;

    /**
     * 该问卷开始的时间
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long begin_time;

    /**
     * 该问卷终止的时间
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long end_time;

    /**
     * 投票项的个数
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer option_cnt;

    /**
     * 是否隐藏投票结果
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean hide_statistic;

    public VoteData(String vote_id, VoteType vote_type, List<Integer> right_options, Long begin_time, Long end_time, Integer option_cnt, Boolean hide_statistic) {
        // Passes ByteString.EMPTY, so encode appends nothing after the seven known fields.
        this(vote_id, vote_type, right_options, begin_time, end_time, option_cnt, hide_statistic, ByteString.EMPTY);
    }

    public VoteData(String vote_id, VoteType vote_type, List<Integer> right_options, Long begin_time, Long end_time, Integer option_cnt, Boolean hide_statistic, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.vote_id = vote_id;
        this.vote_type = vote_type;
        // Only right_options passes through Internal.immutableCopyOf, and the other six fields are
        // stored as given and may be null. That is why toString, equals and hashCode test each of
        // them for null but not right_options.
        this.right_options = Internal.immutableCopyOf("right_options", right_options);
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.option_cnt = option_cnt;
        this.hide_statistic = hide_statistic;
    }

    @Override
    public int hashCode() {
        // Uses the same cached scheme as Vote over the seven fields in declaration order, so order
        // matters. With begin_time 1 and end_time 2, those two terms contribute 1*37+2 = 39 to the
        // sum, and swapped they contribute 2*37+1 = 75, giving a different hash.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (vote_id != null ? vote_id.hashCode() : 0);
            result = result * 37 + (vote_type != null ? vote_type.hashCode() : 0);
            result = result * 37 + right_options.hashCode();
            result = result * 37 + (begin_time != null ? begin_time.hashCode() : 0);
            result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
            result = result * 37 + (option_cnt != null ? option_cnt.hashCode() : 0);
            result = result * 37 + (hide_statistic != null ? hide_statistic.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.vote_id = vote_id;
        builder.vote_type = vote_type;
        builder.right_options = Internal.copyOf(right_options);
        builder.begin_time = begin_time;
        builder.end_time = end_time;
        builder.option_cnt = option_cnt;
        builder.hide_statistic = hide_statistic;
        // Unknown fields are carried over too, so building the unchanged Builder gives a message
        // equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        // Absent fields and an empty right_options list are skipped, and each remaining field is
        // appended after ", ", for example ", begin_time=10, hide_statistic=true".
        StringBuilder builder = new StringBuilder();
        if (vote_id != null) {
            builder.append(", vote_id=");
            builder.append(vote_id);
        }
        if (vote_type != null) {
            builder.append(", vote_type=");
            builder.append(vote_type);
        }
        if (!right_options.isEmpty()) {
            builder.append(", right_options=");
            builder.append(right_options);
        }
        if (begin_time != null) {
            builder.append(", begin_time=");
            builder.append(begin_time);
        }
        if (end_time != null) {
            builder.append(", end_time=");
            builder.append(end_time);
        }
        if (option_cnt != null) {
            builder.append(", option_cnt=");
            builder.append(option_cnt);
        }
        if (hide_statistic != null) {
            builder.append(", hide_statistic=");
            builder.append(hide_statistic);
        }
        // Replacing the first two characters with "VoteData{" drops the leading ", ", giving
        // "VoteData{begin_time=10, hide_statistic=true}"; with nothing appended the result is
        // "VoteData{}".
        return builder.replace(0, 2, "VoteData{").append('}').toString();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof VoteData)) return false;
        VoteData o = (VoteData) other;
        // Unknown fields are compared first, so two messages with the same known fields but
        // different unrecognised bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(vote_id, o.vote_id)
                && Internal.equals(vote_type, o.vote_type)
                && right_options.equals(o.right_options)
                && Internal.equals(begin_time, o.begin_time)
                && Internal.equals(end_time, o.end_time)
                && Internal.equals(option_cnt, o.option_cnt)
                && Internal.equals(hide_statistic, o.hide_statistic);
    }

    private static final class ProtoAdapter_VoteData extends ProtoAdapter<VoteData> {
        ProtoAdapter_VoteData() {
            // LENGTH_DELIMITED marks a VoteData nested in another message as a length-prefixed
            // block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, VoteData.class);
        }

        @Override
        public int encodedSize(VoteData value) {
            // This must stay in step with encode: use the same tag and adapter per field, plus the
            // unknown-field bytes that encode writes last. Otherwise the size reported for a
            // nested VoteData would not match what encode writes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.vote_id)
                    + VoteType.ADAPTER.encodedSizeWithTag(2, value.vote_type)
                    + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.right_options)
                    + ProtoAdapter.INT64.encodedSizeWithTag(4, value.begin_time)
                    + ProtoAdapter.INT64.encodedSizeWithTag(5, value.end_time)
                    + ProtoAdapter.INT32.encodedSizeWithTag(6, value.option_cnt)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.hide_statistic)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, VoteData value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.vote_id);
            VoteType.ADAPTER.encodeWithTag(writer, 2, value.vote_type);
            ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.right_options);
            ProtoAdapter.INT64.encodeWithTag(writer, 4, value.begin_time);
            ProtoAdapter.INT64.encodeWithTag(writer, 5, value.end_time);
            ProtoAdapter.INT32.encodeWithTag(writer, 6, value.option_cnt);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.hide_statistic);
            // Unknown fields go out raw after the known ones, so tags this class does not know
            // reach the next reader unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public VoteData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop ends when nextTag returns -1. Tags may come in any order, single fields
            // keep the last value seen, and each tag 3 occurrence adds one element.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.vote_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        try {
                            builder.vote_type(VoteType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An unmapped VoteType number is kept as a varint unknown field under
                            // tag 2, so it survives re-encoding, and vote_type stays at
                            // VoteTypeUnknown from the Builder default.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 3:
                        builder.right_options.add(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.begin_time(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 5:
                        builder.end_time(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 6:
                        builder.option_cnt(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 7:
                        builder.hide_statistic(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 7 are read here and gathered by the reader for the
                        // unknown fields attached after the loop.
                        reader.readUnknownField(tag);
                }
            }
            // Attaches the unknown fields gathered during the loop, so build() includes them in
            // the message.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public VoteData redact(VoteData value) {
            // Only the unknown fields are dropped; no field is treated as redacted, so every known
            // value, times and flag included, stays.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    // Mutable counterpart of VoteData whose fields are public and may be set directly, bypassing
    // the setters; each setter returns this for chaining.
    public static final class Builder extends Message.Builder<VoteData, Builder> {
        public String vote_id;

        public VoteType vote_type;

        public List<Integer> right_options;

        public Long begin_time;

        public Long end_time;

        public Integer option_cnt;

        public Boolean hide_statistic;

        public Builder() {
            vote_id = DEFAULT_VOTE_ID;
            vote_type = DEFAULT_VOTE_TYPE;
            begin_time = DEFAULT_BEGIN_TIME;
            end_time = DEFAULT_END_TIME;
            option_cnt = DEFAULT_OPTION_CNT;
            hide_statistic = DEFAULT_HIDE_STATISTIC;
            // right_options starts as a mutable list because decode appends to
            // builder.right_options directly rather than through the setter.
            right_options = Internal.newMutableList();
        }

        public Builder begin_time(Long begin_time) {
            this.begin_time = begin_time;
            return this;
        }

        public Builder end_time(Long end_time) {
            this.end_time = end_time;
            return this;
        }

        public Builder hide_statistic(Boolean hide_statistic) {
            this.hide_statistic = hide_statistic;
            return this;
        }

        public Builder option_cnt(Integer option_cnt) {
            this.option_cnt = option_cnt;
            return this;
        }

        public Builder vote_id(String vote_id) {
            this.vote_id = vote_id;
            return this;
        }

        public Builder vote_type(VoteType vote_type) {
            this.vote_type = vote_type;
            return this;
        }

        public Builder right_options(List<Integer> right_options) {
            // The caller's list is checked element by element and then stored as is, not copied
            // here, so changes the caller makes to it before build() reach the message.
            Internal.checkElementsNotNull(right_options);
            this.right_options = right_options;
            return this;
        }

        @Override
        public VoteData build() {
            // buildUnknownFields joins the unknown fields added through addUnknownField and
            // addUnknownFields, including those decode collects.
            return new VoteData(vote_id, vote_type, right_options, begin_time, end_time, option_cnt, hide_statistic, super.buildUnknownFields());
        }
    }
}
