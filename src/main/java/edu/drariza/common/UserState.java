/*
 * Holds one user's state as an immutable protobuf message and converts it to and from wire bytes
 * through the nested adapter. Values enter through the Builder, either by hand or from decode,
 * which fills builder fields tag by tag before calling build. encode, encodedSize and redact read
 * the finished fields back out. newBuilder copies a message into a Builder so it can be changed
 * and rebuilt. Tags outside 1 to 14 are kept as unknown-field bytes, so they survive a decode and
 * re-encode.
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

public final class UserState extends AndroidMessage<UserState, UserState.Builder> {
    /**
     * Single adapter shared by every instance; the constructor hands it to the superclass, so all
     * encoding, decoding and redaction of a UserState runs through it.
     */
    public static final ProtoAdapter<UserState> ADAPTER = new ProtoAdapter_UserState();

    /**
     * Parcels messages through ADAPTER's binary encoding; it must stay declared after ADAPTER
     * because static fields initialise in order, and an earlier position would give newCreator a
     * null adapter.
     */
    public static final Parcelable.Creator<UserState> CREATOR = newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Default constants exist only for the six scalar and enum fields the Builder presets; every
     * other field defaults to null.
     */
    public static final Long DEFAULT_SEQ_ID = 0L;

    public static final String DEFAULT_ROOM_ID = "";

    public static final String DEFAULT_USER_ID = "";

    /**
     * Both enum defaults are the Unknown constants, which is also what a field keeps when decode
     * meets an enum number it cannot map.
     */
    public static final UserStreamMode DEFAULT_USER_STREAM_MODE = UserStreamMode.UserStreamModeUnknown;

    public static final UserWindowMode DEFAULT_USER_WINDOW_MODE = UserWindowMode.UserWindowModeUnknown;

    public static final Long DEFAULT_UPDATE_TIME_MS = 0L;

    /**
     * Every field is nullable and null means absent, so no bytes are written for it; a decoded
     * message without tag 1 still ends up with 0 here because of the Builder preset.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long seq_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String room_id;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_id;

    /**
     * Tags 4 to 7 and 11 to 14 have no default constant, so they stay null unless set or decoded.
     */
    @WireField(
            tag = 4,
            adapter = "edu.drariza.common.UserCameraState#ADAPTER"
    )
    public final UserCameraState user_camera_state;

    @WireField(
            tag = 5,
            adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
    )
    public final UserMicrophoneState user_micro_state;

    @WireField(
            tag = 6,
            adapter = "edu.drariza.common.UserDarkStatus#ADAPTER"
    )
    public final UserDarkStatus user_dark_status;

    @WireField(
            tag = 7,
            adapter = "edu.drariza.common.UserHandUpAttr#ADAPTER"
    )
    public final UserHandUpAttr user_hand_up_attr;

    @WireField(
            tag = 8,
            adapter = "edu.drariza.common.UserStreamMode#ADAPTER"
    )
    public final UserStreamMode user_stream_mode;

    @WireField(
            tag = 9,
            adapter = "edu.drariza.common.UserWindowMode#ADAPTER"
    )
    public final UserWindowMode user_window_mode;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long update_time_ms;

    @WireField(
            tag = 11,
            adapter = "edu.drariza.common.UserFeedbackStatus#ADAPTER"
    )
    public final UserFeedbackStatus user_feedback_status;

    @WireField(
            tag = 12,
            adapter = "edu.drariza.common.RtcRoomToPush#ADAPTER"
    )
    public final RtcRoomToPush rtc_room_to_push;

    @WireField(
            tag = 13,
            adapter = "edu.drariza.common.UserAuditState#ADAPTER"
    )
    public final UserAuditState user_audit_state;

    @WireField(
            tag = 14,
            adapter = "edu.drariza.common.UserPerformanceState#ADAPTER"
    )
    public final UserPerformanceState user_performance_state;

    /**
     * Convenience form for building from scratch, with no unknown fields carried.
     */
    public UserState(Long seq_id, String room_id, String user_id, UserCameraState user_camera_state,
                     UserMicrophoneState user_micro_state, UserDarkStatus user_dark_status,
                     UserHandUpAttr user_hand_up_attr, UserStreamMode user_stream_mode,
                     UserWindowMode user_window_mode, Long update_time_ms,
                     UserFeedbackStatus user_feedback_status, RtcRoomToPush rtc_room_to_push,
                     UserAuditState user_audit_state, UserPerformanceState user_performance_state) {
        this(seq_id, room_id, user_id, user_camera_state, user_micro_state, user_dark_status, user_hand_up_attr, user_stream_mode, user_window_mode, update_time_ms, user_feedback_status, rtc_room_to_push, user_audit_state, user_performance_state, ByteString.EMPTY);
    }

    /**
     * Stores every argument as given, with no null checks or defaults; defaults come only from the
     * Builder. unknownFields holds raw encoded bytes for undeclared tags, and encode writes them
     * back out.
     */
    public UserState(Long seq_id, String room_id, String user_id, UserCameraState user_camera_state,
                     UserMicrophoneState user_micro_state, UserDarkStatus user_dark_status,
                     UserHandUpAttr user_hand_up_attr, UserStreamMode user_stream_mode,
                     UserWindowMode user_window_mode, Long update_time_ms,
                     UserFeedbackStatus user_feedback_status, RtcRoomToPush rtc_room_to_push,
                     UserAuditState user_audit_state, UserPerformanceState user_performance_state,
                     ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.seq_id = seq_id;
        this.room_id = room_id;
        this.user_id = user_id;
        this.user_camera_state = user_camera_state;
        this.user_micro_state = user_micro_state;
        this.user_dark_status = user_dark_status;
        this.user_hand_up_attr = user_hand_up_attr;
        this.user_stream_mode = user_stream_mode;
        this.user_window_mode = user_window_mode;
        this.update_time_ms = update_time_ms;
        this.user_feedback_status = user_feedback_status;
        this.rtc_room_to_push = rtc_room_to_push;
        this.user_audit_state = user_audit_state;
        this.user_performance_state = user_performance_state;
    }

    /**
     * Copies every field reference plus the unknown bytes, so calling build on an unchanged
     * builder yields a message equal to this one; nested values are shared, not copied.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.seq_id = seq_id;
        builder.room_id = room_id;
        builder.user_id = user_id;
        builder.user_camera_state = user_camera_state;
        builder.user_micro_state = user_micro_state;
        builder.user_dark_status = user_dark_status;
        builder.user_hand_up_attr = user_hand_up_attr;
        builder.user_stream_mode = user_stream_mode;
        builder.user_window_mode = user_window_mode;
        builder.update_time_ms = update_time_ms;
        builder.user_feedback_status = user_feedback_status;
        builder.rtc_room_to_push = rtc_room_to_push;
        builder.user_audit_state = user_audit_state;
        builder.user_performance_state = user_performance_state;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserState)) return false;
        UserState o = (UserState) other;
        // Unknown fields take part in equality, so two messages with the same declared fields but
        // different unrecognised bytes are unequal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(seq_id, o.seq_id)
                && Internal.equals(room_id, o.room_id)
                && Internal.equals(user_id, o.user_id)
                && Internal.equals(user_camera_state, o.user_camera_state)
                && Internal.equals(user_micro_state, o.user_micro_state)
                && Internal.equals(user_dark_status, o.user_dark_status)
                && Internal.equals(user_hand_up_attr, o.user_hand_up_attr)
                && Internal.equals(user_stream_mode, o.user_stream_mode)
                && Internal.equals(user_window_mode, o.user_window_mode)
                && Internal.equals(update_time_ms, o.update_time_ms)
                && Internal.equals(user_feedback_status, o.user_feedback_status)
                && Internal.equals(rtc_room_to_push, o.rtc_room_to_push)
                && Internal.equals(user_audit_state, o.user_audit_state)
                && Internal.equals(user_performance_state, o.user_performance_state);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // message whose hash truly is 0 recomputes on every call; caching holds because all fields
        // are final. It starts from the unknown bytes' hash, then for each of the 14 fields
        // multiplies by 37 and adds that field's hash, or 0 for null.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + (user_camera_state != null ? user_camera_state.hashCode() : 0);
            result = result * 37 + (user_micro_state != null ? user_micro_state.hashCode() : 0);
            result = result * 37 + (user_dark_status != null ? user_dark_status.hashCode() : 0);
            result = result * 37 + (user_hand_up_attr != null ? user_hand_up_attr.hashCode() : 0);
            result = result * 37 + (user_stream_mode != null ? user_stream_mode.hashCode() : 0);
            result = result * 37 + (user_window_mode != null ? user_window_mode.hashCode() : 0);
            result = result * 37 + (update_time_ms != null ? update_time_ms.hashCode() : 0);
            result = result * 37 + (user_feedback_status != null ? user_feedback_status.hashCode() : 0);
            result = result * 37 + (rtc_room_to_push != null ? rtc_room_to_push.hashCode() : 0);
            result = result * 37 + (user_audit_state != null ? user_audit_state.hashCode() : 0);
            result = result * 37 + (user_performance_state != null ? user_performance_state.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each non-null field adds a leading ", " and the replace below swaps the first one for
        // the prefix. Example: seq_id 5 and user_id u with all else null gives ", seq_id=5,
        // user_id=u", then "UserState{seq_id=5, user_id=u}". With every field null the buffer is
        // empty, replace clamps its end to length 0, and the result is "UserState{}".
        StringBuilder builder = new StringBuilder();
        if (seq_id != null) builder.append(", seq_id=").append(seq_id);
        if (room_id != null) builder.append(", room_id=").append(room_id);
        if (user_id != null) builder.append(", user_id=").append(user_id);
        if (user_camera_state != null) builder.append(", user_camera_state=").append(user_camera_state);
        if (user_micro_state != null) builder.append(", user_micro_state=").append(user_micro_state);
        if (user_dark_status != null) builder.append(", user_dark_status=").append(user_dark_status);
        if (user_hand_up_attr != null) builder.append(", user_hand_up_attr=").append(user_hand_up_attr);
        if (user_stream_mode != null) builder.append(", user_stream_mode=").append(user_stream_mode);
        if (user_window_mode != null) builder.append(", user_window_mode=").append(user_window_mode);
        if (update_time_ms != null) builder.append(", update_time_ms=").append(update_time_ms);
        if (user_feedback_status != null) builder.append(", user_feedback_status=").append(user_feedback_status);
        if (rtc_room_to_push != null) builder.append(", rtc_room_to_push=").append(rtc_room_to_push);
        if (user_audit_state != null) builder.append(", user_audit_state=").append(user_audit_state);
        if (user_performance_state != null) builder.append(", user_performance_state=").append(user_performance_state);
        return builder.replace(0, 2, "UserState{").append('}').toString();
    }

    /**
     * Length-delimited, so a UserState nested inside another message is written as a sized block
     * of bytes.
     */
    private static final class ProtoAdapter_UserState extends ProtoAdapter<UserState> {
        public ProtoAdapter_UserState() {
            super(FieldEncoding.LENGTH_DELIMITED, UserState.class);
        }

        @Override
        public int encodedSize(UserState value) {
            // Must agree byte for byte with encode: encodedSizeWithTag gives 0 for a null field,
            // matching encode writing nothing for it, and the raw unknown bytes are counted at
            // their own size.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.user_id)
                    + UserCameraState.ADAPTER.encodedSizeWithTag(4, value.user_camera_state)
                    + UserMicrophoneState.ADAPTER.encodedSizeWithTag(5, value.user_micro_state)
                    + UserDarkStatus.ADAPTER.encodedSizeWithTag(6, value.user_dark_status)
                    + UserHandUpAttr.ADAPTER.encodedSizeWithTag(7, value.user_hand_up_attr)
                    + UserStreamMode.ADAPTER.encodedSizeWithTag(8, value.user_stream_mode)
                    + UserWindowMode.ADAPTER.encodedSizeWithTag(9, value.user_window_mode)
                    + ProtoAdapter.INT64.encodedSizeWithTag(10, value.update_time_ms)
                    + UserFeedbackStatus.ADAPTER.encodedSizeWithTag(11, value.user_feedback_status)
                    + RtcRoomToPush.ADAPTER.encodedSizeWithTag(12, value.rtc_room_to_push)
                    + UserAuditState.ADAPTER.encodedSizeWithTag(13, value.user_audit_state)
                    + UserPerformanceState.ADAPTER.encodedSizeWithTag(14, value.user_performance_state)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserState value) throws IOException {
            // Writes tags in ascending order, skipping nulls, then appends the unknown bytes as
            // they are so unrecognised tags pass through. A new field has to be added here and in
            // encodedSize, decode, the Builder, build, newBuilder, equals, hashCode, toString and,
            // where it applies, redact.
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.user_id);
            UserCameraState.ADAPTER.encodeWithTag(writer, 4, value.user_camera_state);
            UserMicrophoneState.ADAPTER.encodeWithTag(writer, 5, value.user_micro_state);
            UserDarkStatus.ADAPTER.encodeWithTag(writer, 6, value.user_dark_status);
            UserHandUpAttr.ADAPTER.encodeWithTag(writer, 7, value.user_hand_up_attr);
            UserStreamMode.ADAPTER.encodeWithTag(writer, 8, value.user_stream_mode);
            UserWindowMode.ADAPTER.encodeWithTag(writer, 9, value.user_window_mode);
            ProtoAdapter.INT64.encodeWithTag(writer, 10, value.update_time_ms);
            UserFeedbackStatus.ADAPTER.encodeWithTag(writer, 11, value.user_feedback_status);
            RtcRoomToPush.ADAPTER.encodeWithTag(writer, 12, value.rtc_room_to_push);
            UserAuditState.ADAPTER.encodeWithTag(writer, 13, value.user_audit_state);
            UserPerformanceState.ADAPTER.encodeWithTag(writer, 14, value.user_performance_state);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserState decode(ProtoReader reader) throws IOException {
            // A fresh Builder means absent tags take the Builder presets; for example, no tag 2
            // leaves room_id at DEFAULT_ROOM_ID rather than null.
            Builder builder = new Builder();
            // The token marks this message's bounds and must be passed to
            // endMessageAndGetUnknownFields so the reader can close them and return the unknown
            // bytes it collected.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; a tag that appears twice overwrites
            // the earlier value, since each case only calls a setter.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.user_camera_state(UserCameraState.ADAPTER.decode(reader)); break;
                    case 5: builder.user_micro_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
                    case 6: builder.user_dark_status(UserDarkStatus.ADAPTER.decode(reader)); break;
                    case 7: builder.user_hand_up_attr(UserHandUpAttr.ADAPTER.decode(reader)); break;
                    // An enum number with no matching constant makes the adapter throw. The catch
                    // keeps the raw number as an unknown varint under the same tag so re-encoding
                    // preserves it, while the builder keeps its previous value, by default
                    // UserStreamModeUnknown.
                    case 8: {
                        try {
                            builder.user_stream_mode(UserStreamMode.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // Same handling as tag 8, leaving user_window_mode at UserWindowModeUnknown
                    // unless an earlier tag 9 set it.
                    case 9: {
                        try {
                            builder.user_window_mode(UserWindowMode.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 10: builder.update_time_ms(ProtoAdapter.INT64.decode(reader)); break;
                    case 11: builder.user_feedback_status(UserFeedbackStatus.ADAPTER.decode(reader)); break;
                    case 12: builder.rtc_room_to_push(RtcRoomToPush.ADAPTER.decode(reader)); break;
                    case 13: builder.user_audit_state(UserAuditState.ADAPTER.decode(reader)); break;
                    case 14: builder.user_performance_state(UserPerformanceState.ADAPTER.decode(reader)); break;
                    // Undeclared tags are consumed so the loop can move on; readUnknownField
                    // records them for the end-of-message call below.
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            // Appends the reader's unknown bytes after any enum numbers kept by the catch blocks
            // above, so both reach the built message.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public UserState redact(UserState value) {
            // Works on a copy, so the original is unchanged. Tags 4 to 7 and 11 to 14 go through
            // their own adapters' redact when set, and tags 1 to 3 and 8 to 10 are copied
            // unchanged. Unknown bytes are then cleared, so the result carries only declared
            // fields.
            Builder builder = value.newBuilder();
            if (builder.user_camera_state != null) builder.user_camera_state = UserCameraState.ADAPTER.redact(builder.user_camera_state);
            if (builder.user_micro_state != null) builder.user_micro_state = UserMicrophoneState.ADAPTER.redact(builder.user_micro_state);
            if (builder.user_dark_status != null) builder.user_dark_status = UserDarkStatus.ADAPTER.redact(builder.user_dark_status);
            if (builder.user_hand_up_attr != null) builder.user_hand_up_attr = UserHandUpAttr.ADAPTER.redact(builder.user_hand_up_attr);
            if (builder.user_feedback_status != null) builder.user_feedback_status = UserFeedbackStatus.ADAPTER.redact(builder.user_feedback_status);
            if (builder.rtc_room_to_push != null) builder.rtc_room_to_push = RtcRoomToPush.ADAPTER.redact(builder.rtc_room_to_push);
            if (builder.user_audit_state != null) builder.user_audit_state = UserAuditState.ADAPTER.redact(builder.user_audit_state);
            if (builder.user_performance_state != null) builder.user_performance_state = UserPerformanceState.ADAPTER.redact(builder.user_performance_state);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart with public fields, filled by callers, by newBuilder and by decode; each
     * setter returns this for chaining.
     */
    public static final class Builder extends Message.Builder<UserState, Builder> {
        public Long seq_id;

        public String room_id;

        public String user_id;

        public UserCameraState user_camera_state;

        public UserMicrophoneState user_micro_state;

        public UserDarkStatus user_dark_status;

        public UserHandUpAttr user_hand_up_attr;

        public UserStreamMode user_stream_mode;

        public UserWindowMode user_window_mode;

        public Long update_time_ms;

        public UserFeedbackStatus user_feedback_status;

        public RtcRoomToPush rtc_room_to_push;

        public UserAuditState user_audit_state;

        public UserPerformanceState user_performance_state;

        /**
         * Presets only six fields and the rest start null; any setter can still put a preset field
         * back to null.
         */
        public Builder() {
            seq_id = DEFAULT_SEQ_ID;
            room_id = DEFAULT_ROOM_ID;
            user_id = DEFAULT_USER_ID;
            user_stream_mode = DEFAULT_USER_STREAM_MODE;
            user_window_mode = DEFAULT_USER_WINDOW_MODE;
            update_time_ms = DEFAULT_UPDATE_TIME_MS;
        }

        /**
         * Setters store the value as given, including null, which makes the field absent on
         * encode.
         */
        public Builder seq_id(Long seq_id) {
            this.seq_id = seq_id;
            return this;
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder user_camera_state(UserCameraState user_camera_state) {
            this.user_camera_state = user_camera_state;
            return this;
        }

        public Builder user_micro_state(UserMicrophoneState user_micro_state) {
            this.user_micro_state = user_micro_state;
            return this;
        }

        public Builder user_dark_status(UserDarkStatus user_dark_status) {
            this.user_dark_status = user_dark_status;
            return this;
        }

        public Builder user_hand_up_attr(UserHandUpAttr user_hand_up_attr) {
            this.user_hand_up_attr = user_hand_up_attr;
            return this;
        }

        public Builder user_stream_mode(UserStreamMode user_stream_mode) {
            this.user_stream_mode = user_stream_mode;
            return this;
        }

        public Builder user_window_mode(UserWindowMode user_window_mode) {
            this.user_window_mode = user_window_mode;
            return this;
        }

        public Builder update_time_ms(Long update_time_ms) {
            this.update_time_ms = update_time_ms;
            return this;
        }

        public Builder user_feedback_status(UserFeedbackStatus user_feedback_status) {
            this.user_feedback_status = user_feedback_status;
            return this;
        }

        public Builder rtc_room_to_push(RtcRoomToPush rtc_room_to_push) {
            this.rtc_room_to_push = rtc_room_to_push;
            return this;
        }

        public Builder user_audit_state(UserAuditState user_audit_state) {
            this.user_audit_state = user_audit_state;
            return this;
        }

        public Builder user_performance_state(UserPerformanceState user_performance_state) {
            this.user_performance_state = user_performance_state;
            return this;
        }

        @Override
        public UserState build() {
            return new UserState(seq_id, room_id, user_id, user_camera_state, user_micro_state, user_dark_status, user_hand_up_attr, user_stream_mode, user_window_mode, update_time_ms, user_feedback_status, rtc_room_to_push, user_audit_state, user_performance_state, super.buildUnknownFields());
        }
    }
}
