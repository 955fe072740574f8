/*
 * Defines an immutable protobuf record with two follow-level enum values and one string follow ID,
 * together with its Wire adapter and builder. Encoding writes tags 1, 2 and 3 in that order, then
 * any preserved unknown bytes; decoding accepts the tags in any order, and a later occurrence of a
 * tag overwrites an earlier one. Both enum fields share one recovery path: a number FollowLevel
 * cannot map leaves the field at its current value and is kept as an unknown varint under the same
 * tag.
 */
package edu.drariza.follow;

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

public final class UserFollowRecord extends AndroidMessage<UserFollowRecord, UserFollowRecord.Builder> {
    public static final ProtoAdapter<UserFollowRecord> ADAPTER = new ProtoAdapter_UserFollowRecord();

    public static final Parcelable.Creator<UserFollowRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final FollowLevel DEFAULT_LAST_LEVEL = FollowLevel.UnknownLevel;

    public static final String DEFAULT_LAST_FOLLOW_ID = "";

    public static final FollowLevel DEFAULT_BEST_LEVEL = FollowLevel.UnknownLevel;

    @WireField(tag = 1, adapter = "edu.drariza.follow.FollowLevel#ADAPTER")
    public final FollowLevel last_level;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String last_follow_id;

    @WireField(tag = 3, adapter = "edu.drariza.follow.FollowLevel#ADAPTER")
    public final FollowLevel best_level;

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.last_level = last_level;
        builder.last_follow_id = last_follow_id;
        builder.best_level = best_level;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserFollowRecord)) return false;
        UserFollowRecord o = (UserFollowRecord) other;
        // Internal.equals treats two nulls as equal, so records built through the constructor with
        // null fields still compare field by field.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(last_level, o.last_level)
                && Internal.equals(last_follow_id, o.last_follow_id)
                && Internal.equals(best_level, o.best_level);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (last_level != null ? last_level.hashCode() : 0);
            result = result * 37 + (last_follow_id != null ? last_follow_id.hashCode() : 0);
            // Fields fold in declaration order with multiplier 37: from the unknown-field hash h
            // the result is ((h*37 + a)*37 + b)*37 + c, with a null field giving 0, so swapping
            // the last_level and best_level values usually changes the hash.
            result = result * 37 + (best_level != null ? best_level.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (last_level != null) builder.append(", last_level=").append(last_level);
        if (last_follow_id != null) builder.append(", last_follow_id=").append(last_follow_id);
        // Fields print in tag order and a null one is omitted; a record with all three null prints
        // "UserFollowRecord{}".
        if (best_level != null) builder.append(", best_level=").append(best_level);
        return builder.replace(0, 2, "UserFollowRecord{").append('}').toString();
    }

    public UserFollowRecord(FollowLevel last_level, String last_follow_id, FollowLevel best_level) {
        this(last_level, last_follow_id, best_level, ByteString.EMPTY);
    }

    public UserFollowRecord(FollowLevel last_level, String last_follow_id, FollowLevel best_level, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.last_level = last_level;
        this.last_follow_id = last_follow_id;
        this.best_level = best_level;
    }

    private static final class ProtoAdapter_UserFollowRecord extends ProtoAdapter<UserFollowRecord> {
        public ProtoAdapter_UserFollowRecord() {
            super(FieldEncoding.LENGTH_DELIMITED, UserFollowRecord.class);
        }

        @Override
        public int encodedSize(UserFollowRecord value) {
            // Each adapter returns 0 for a null value, so a null field adds nothing, and the
            // unknown bytes are counted verbatim.
            return FollowLevel.ADAPTER.encodedSizeWithTag(1, value.last_level)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.last_follow_id)
                    + FollowLevel.ADAPTER.encodedSizeWithTag(3, value.best_level)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserFollowRecord value) throws IOException {
            FollowLevel.ADAPTER.encodeWithTag(writer, 1, value.last_level);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.last_follow_id);
            FollowLevel.ADAPTER.encodeWithTag(writer, 3, value.best_level);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserFollowRecord decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.last_level(FollowLevel.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // The exception carries the raw number that had no FollowLevel
                            // constant; storing it under tag 1 lets encode write it back after the
                            // known fields while last_level keeps its current value.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.last_follow_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: {
                        try {
                            builder.best_level(FollowLevel.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Same recovery for best_level under tag 3, so an unmapped last_level
                            // and an unmapped best_level can both survive a round trip as raw
                            // varints.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            // The bytes buffered for skipped tags are added after any enum numbers already
            // recorded through addUnknownField during the loop.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public UserFollowRecord redact(UserFollowRecord value) {
            Builder builder = value.newBuilder();
            // Levels and follow ID pass through unchanged; only unknown fields are removed,
            // including any unmapped enum numbers kept there.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<UserFollowRecord, Builder> {
        public FollowLevel last_level;

        public String last_follow_id;

        public FollowLevel best_level;

        public Builder() {
            // A decoded record missing tag 1 or tag 3 gets UnknownLevel here rather than null, and
            // a missing tag 2 gives "".
            last_level = FollowLevel.UnknownLevel;
            last_follow_id = "";
            best_level = FollowLevel.UnknownLevel;
        }

        public Builder last_level(FollowLevel last_level) {
            this.last_level = last_level;
            return this;
        }

        public Builder last_follow_id(String last_follow_id) {
            this.last_follow_id = last_follow_id;
            return this;
        }

        public Builder best_level(FollowLevel best_level) {
            this.best_level = best_level;
            return this;
        }

        @Override
        public UserFollowRecord build() {
            // Passes the accumulated unknown bytes, both skipped tags and unmapped enum numbers,
            // into the record alongside the three values.
            return new UserFollowRecord(last_level, last_follow_id, best_level, super.buildUnknownFields());
        }
    }
}
