/*
 * Holds one vote as an immutable protocol buffer message made of an id, a VoteType, the right
 * option numbers and an option count, and it can travel as bytes or as an Android Parcelable. The
 * mutable Builder gathers the values, and build() passes them with any collected unknown fields to
 * the constructor. newBuilder() turns a message back into a Builder. ProtoAdapter_Vote writes tags
 * 1 to 4 and then the unknown-field bytes. Its decode fills a fresh Builder tag by tag and keeps
 * what it cannot map as unknown fields, so re-encoding passes that data on.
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
public final class Vote extends AndroidMessage<Vote, Vote.Builder> {
    // This is the one codec for the type: the constructor hands it to the superclass and CREATOR
    // is built from it, so parcelling goes through the same encode and decode as the byte form.
    public static final ProtoAdapter<Vote> ADAPTER = new ProtoAdapter_Vote();

    public static final Parcelable.Creator<Vote> CREATOR = newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    // Every new Builder loads these defaults, so a decoded Vote that lacks a tag carries the
    // default instead of null; a Vote made directly through a constructor can still hold nulls.
    public static final String DEFAULT_VOTE_ID = "";

    public static final VoteType DEFAULT_VOTE_TYPE = VoteType.VoteTypeUnknown;

    public static final Integer DEFAULT_OPTION_CNT = 0;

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
     * 投票项的个数
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer option_cnt;

    public Vote(String vote_id, VoteType vote_type, List<Integer> right_options, Integer option_cnt) {
        this(vote_id, vote_type, right_options, option_cnt, ByteString.EMPTY);
    }

    public Vote(String vote_id, VoteType vote_type, List<Integer> right_options, Integer option_cnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.vote_id = vote_id;
        this.vote_type = vote_type;
        // Only right_options passes through Internal.immutableCopyOf, and the other fields are
        // stored as given and may be null. That is why toString, equals and hashCode null-check
        // every field except right_options.
        this.right_options = Internal.immutableCopyOf("right_options", right_options);
        this.option_cnt = option_cnt;
    }

    @Override
    public int hashCode() {
        // The superclass field hashCode caches the result, with 0 meaning not yet computed, so a
        // message whose hash really is 0 recomputes it on each call. Each step is result*37 plus
        // the next field's hash, with null counting as 0; starting from 5 with a vote_id hash of 2
        // gives 187.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (vote_id != null ? vote_id.hashCode() : 0);
            result = result * 37 + (vote_type != null ? vote_type.hashCode() : 0);
            result = result * 37 + right_options.hashCode();
            result = result * 37 + (option_cnt != null ? option_cnt.hashCode() : 0);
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
        builder.option_cnt = option_cnt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        // Each present field is appended after a leading ", ". With vote_id "a" and option_cnt 3
        // and nothing else set, this builds ", vote_id=a, option_cnt=3", which the last line turns
        // into "Vote{vote_id=a, option_cnt=3}".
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
        if (option_cnt != null) {
            builder.append(", option_cnt=");
            builder.append(option_cnt);
        }
        // replace swaps the leading ", " for "Vote{". When nothing was appended,
        // StringBuilder.replace clamps the end index to the empty length and the result is
        // "Vote{}".
        return builder.replace(0, 2, "Vote{").append('}').toString();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Vote)) return false;
        Vote o = (Vote) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(vote_id, o.vote_id)
                && Internal.equals(vote_type, o.vote_type)
                && right_options.equals(o.right_options)
                && Internal.equals(option_cnt, o.option_cnt);
    }

    private static final class ProtoAdapter_Vote extends ProtoAdapter<Vote> {
        ProtoAdapter_Vote() {
            super(FieldEncoding.LENGTH_DELIMITED, Vote.class);
        }

        @Override
        public int encodedSize(Vote value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.vote_id)
                    + VoteType.ADAPTER.encodedSizeWithTag(2, value.vote_type)
                    + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.right_options)
                    + ProtoAdapter.INT32.encodedSizeWithTag(4, value.option_cnt) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Vote value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.vote_id);
            VoteType.ADAPTER.encodeWithTag(writer, 2, value.vote_type);
            ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.right_options);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.option_cnt);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Vote decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message. If tag 1, 2 or 4 appears twice, the
            // later value wins, while each occurrence of tag 3 appends one element to
            // right_options.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.vote_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        try {
                            builder.vote_type(VoteType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // A number VoteType.ADAPTER cannot map is kept as a varint unknown
                            // field under tag 2, so it survives re-encoding, while vote_type keeps
                            // the Builder default VoteTypeUnknown.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 3:
                        builder.right_options.add(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.option_cnt(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Vote redact(Vote value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<Vote, Builder> {
        public String vote_id;

        public VoteType vote_type;

        public List<Integer> right_options;

        public Integer option_cnt;

        public Builder() {
            vote_id = DEFAULT_VOTE_ID;
            vote_type = DEFAULT_VOTE_TYPE;
            option_cnt = DEFAULT_OPTION_CNT;
            // right_options starts as a mutable list because decode appends to
            // builder.right_options directly instead of going through the setter.
            right_options = Internal.newMutableList();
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
            Internal.checkElementsNotNull(right_options);
            this.right_options = right_options;
            return this;
        }

        @Override
        public Vote build() {
            return new Vote(vote_id, vote_type, right_options, option_cnt, super.buildUnknownFields());
        }
    }
}
