/*
 * Pairs a string identifier (tag 1) with a 64-bit millisecond count (tag 2) in an immutable Wire
 * protobuf message. The Builder starts with an empty string and 0, and ADAPTER decodes into it, so
 * absent fields come back with those values rather than null. Bytes for unrecognized tags are kept
 * and written back on encode, and CREATOR reuses ADAPTER for Android parcels.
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

/**
 * 用户上次进房信息
 */
public final class UserLastEnterRoomInfo extends AndroidMessage<UserLastEnterRoomInfo, UserLastEnterRoomInfo.Builder> {
    public static final ProtoAdapter<UserLastEnterRoomInfo> ADAPTER = new ProtoAdapter_UserLastEnterRoomInfo();

    public static final Parcelable.Creator<UserLastEnterRoomInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Only the Builder applies these defaults. A message built with the two-argument constructor
     * and null arguments keeps the nulls, and then both fields are skipped on encode.
     */
    public static final String DEFAULT_USER_ID = "";

    public static final Long DEFAULT_LAST_ENTER_ROOM_TS_MS = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_id;

    /**
     * INT64 carries the full signed 64-bit range in a varint, so millisecond counts past the int32
     * limit are fine. Negative values take ten bytes.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long last_enter_room_ts_ms;

    public UserLastEnterRoomInfo(String user_id, Long last_enter_room_ts_ms) {
        this(user_id, last_enter_room_ts_ms, ByteString.EMPTY);
    }

    /**
     * Passing ByteString.EMPTY, as the shorter constructor does, means the message has no extra
     * bytes to re-emit.
     */
    public UserLastEnterRoomInfo(String user_id, Long last_enter_room_ts_ms,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_id = user_id;
        this.last_enter_room_ts_ms = last_enter_room_ts_ms;
    }

    /**
     * The copy shares the same String and Long values, which are immutable, so editing the builder
     * cannot affect this message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.last_enter_room_ts_ms = last_enter_room_ts_ms;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserLastEnterRoomInfo)) {
            return false;
        }
        UserLastEnterRoomInfo o = (UserLastEnterRoomInfo) other;
        // Internal.equals treats two nulls as equal, so two directly constructed messages with
        // null fields compare equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(user_id, o.user_id)
                && Internal.equals(last_enter_room_ts_ms, o.last_enter_room_ts_ms);
    }

    @Override
    public int hashCode() {
        // The cached value lives in the inherited hashCode field. Because 0 marks it as unset, a
        // genuine hash of 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + (last_enter_room_ts_ms != null ? last_enter_room_ts_ms.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (user_id != null) builder.append(", user_id=").append(user_id);
        if (last_enter_room_ts_ms != null) builder.append(", last_enter_room_ts_ms=").append(last_enter_room_ts_ms);
        // A default-built message has both fields set, so ", user_id=" + "" + ",
        // last_enter_room_ts_ms=0" becomes "UserLastEnterRoomInfo{user_id=,
        // last_enter_room_ts_ms=0}".
        return builder.replace(0, 2, "UserLastEnterRoomInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<UserLastEnterRoomInfo, Builder> {
        public String user_id;

        public Long last_enter_room_ts_ms;

        public Builder() {
            user_id = DEFAULT_USER_ID;
            last_enter_room_ts_ms = DEFAULT_LAST_ENTER_ROOM_TS_MS;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder last_enter_room_ts_ms(Long last_enter_room_ts_ms) {
            this.last_enter_room_ts_ms = last_enter_room_ts_ms;
            return this;
        }

        @Override
        public UserLastEnterRoomInfo build() {
            return new UserLastEnterRoomInfo(user_id, last_enter_room_ts_ms, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UserLastEnterRoomInfo extends ProtoAdapter<UserLastEnterRoomInfo> {
        public ProtoAdapter_UserLastEnterRoomInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, UserLastEnterRoomInfo.class);
        }

        @Override
        public int encodedSize(UserLastEnterRoomInfo value) {
            // Must stay in step with encode below. A null field counts as 0 bytes, and a field
            // holding its default still counts because it is still written.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
                    + ProtoAdapter.INT64.encodedSizeWithTag(2, value.last_enter_room_ts_ms)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserLastEnterRoomInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.last_enter_room_ts_ms);
            // Written last, so unknown data always follows tags 1 and 2 on output.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserLastEnterRoomInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessageAndGetUnknownFields must be paired with this token to
            // bound nested reads.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
                    // A duplicated tag overwrites the earlier value, so the last occurrence in the
                    // input wins.
                    case 2: builder.last_enter_room_ts_ms(ProtoAdapter.INT64.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public UserLastEnterRoomInfo redact(UserLastEnterRoomInfo value) {
            // Neither field is marked for redaction, so only the unknown-field bytes are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
