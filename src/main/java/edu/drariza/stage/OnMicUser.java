/*
 * Defines the immutable Wire protobuf message for one user on the mic, with its codec and
 * Parcelable support. The message carries identity strings, a room role, nested equipment, mic and
 * award values, an award version number, and microphone and camera states. Callers build instances
 * through the constructors, or by filling a Builder and calling build; newBuilder copies an
 * instance back into a Builder so it can be changed. The nested ProtoAdapter encodes fields in tag
 * order followed by any retained unknown bytes. It decodes by looping over tags into a fresh
 * Builder, and redacts by rebuilding the message through the nested adapters.
 */
package edu.drariza.stage;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.UserAwardAttr;
import edu.drariza.common.UserCameraState;
import edu.drariza.common.UserMicrophoneState;
import edu.drariza.common.UserRoomRole;

import java.io.IOException;

import okio.ByteString;

public final class OnMicUser extends AndroidMessage<OnMicUser, OnMicUser.Builder> {
    /**
     * Each constructor passes this single shared codec to the superclass, and CREATOR below reads
     * it. It must stay declared above CREATOR: static fields initialise in textual order, so
     * CREATOR would otherwise capture null.
     */
    public static final ProtoAdapter<OnMicUser> ADAPTER = new ProtoAdapter_OnMicUser();

    /**
     * Lets Android parcel instances by writing and reading the protobuf bytes produced by ADAPTER.
     */
    public static final Parcelable.Creator<OnMicUser> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants hold the same values the Builder constructor assigns. The Builder
     * writes its own literals rather than reading these constants, so changing a value here does
     * not change a Builder default.
     */
    public static final String DEFAULT_USER_ID = "";

    public static final String DEFAULT_USER_NAME = "";

    public static final String DEFAULT_GROUP_NAME = "";

    public static final UserRoomRole DEFAULT_ROLE = UserRoomRole.UserRoomRoleUnknown;

    public static final String DEFAULT_GROUP_SHORT_NAME = "";

    public static final String DEFAULT_REMARK_NAME = "";

    public static final Integer DEFAULT_AWARD_ATTR_VER = 0;

    /**
     * 用户ID
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    public final String user_id;

    /**
     * 用户名
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String user_name;

    /**
     * 用户组别
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 3
    )
    public final String group_name;

    /**
     * An unrecognised role number in the input does not fail decoding. It is kept as an unknown
     * field, and this field keeps its Builder default, UserRoomRoleUnknown.
     */
    @WireField(
            adapter = "edu.drariza.common.UserRoomRole#ADAPTER",
            tag = 4
    )
    public final UserRoomRole role;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 5
    )
    public final String group_short_name;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 6
    )
    public final String remark_name;

    /**
     * Tag numbering jumps from 6 to 11. A field that arrives with a tag from 7 to 10 goes to the
     * default branch of decode and is kept among the unknown fields.
     */
    @WireField(
            adapter = "edu.drariza.stage.EquipInfo#ADAPTER",
            tag = 11
    )
    public final EquipInfo equip_info;

    @WireField(
            adapter = "edu.drariza.stage.UpMicInfo#ADAPTER",
            tag = 12
    )
    public final UpMicInfo up_mic_info;

    @WireField(
            adapter = "edu.drariza.common.UserAwardAttr#ADAPTER",
            tag = 13
    )
    public final UserAwardAttr award_attr;

    /**
     * Encoded as a protobuf int32 varint. Values from 0 to 127 take one byte, while any negative
     * value takes ten bytes on the wire.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 14
    )
    public final Integer award_attr_ver;

    @WireField(
            adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER",
            tag = 15
    )
    public final UserMicrophoneState audio_state;

    @WireField(
            adapter = "edu.drariza.common.UserCameraState#ADAPTER",
            tag = 16
    )
    public final UserCameraState video_state;

    public OnMicUser(String user_id, String user_name, String group_name, UserRoomRole role,
            String group_short_name, String remark_name, EquipInfo equip_info,
            UpMicInfo up_mic_info, UserAwardAttr award_attr, Integer award_attr_ver,
            UserMicrophoneState audio_state, UserCameraState video_state) {
        // Convenience form for building from code; it passes ByteString.EMPTY because there are no
        // unknown fields.
        this(user_id, user_name, group_name, role, group_short_name, remark_name, equip_info, up_mic_info, award_attr, award_attr_ver, audio_state, video_state, ByteString.EMPTY);
    }

    public OnMicUser(String user_id, String user_name, String group_name, UserRoomRole role,
            String group_short_name, String remark_name, EquipInfo equip_info,
            UpMicInfo up_mic_info, UserAwardAttr award_attr, Integer award_attr_ver,
            UserMicrophoneState audio_state, UserCameraState video_state, ByteString unknownFields) {
        // Values are stored exactly as given, with no null check or default substitution, so a
        // field passed as null stays null. A Builder differs: it starts strings at empty, role at
        // UserRoomRoleUnknown and award_attr_ver at 0.
        super(ADAPTER, unknownFields);
        this.user_id = user_id;
        this.user_name = user_name;
        this.group_name = group_name;
        this.role = role;
        this.group_short_name = group_short_name;
        this.remark_name = remark_name;
        this.equip_info = equip_info;
        this.up_mic_info = up_mic_info;
        this.award_attr = award_attr;
        this.award_attr_ver = award_attr_ver;
        this.audio_state = audio_state;
        this.video_state = video_state;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown-field bytes, so calling build on the result without
        // changes gives an instance equal to this one.
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.user_name = user_name;
        builder.group_name = group_name;
        builder.role = role;
        builder.group_short_name = group_short_name;
        builder.remark_name = remark_name;
        builder.equip_info = equip_info;
        builder.up_mic_info = up_mic_info;
        builder.award_attr = award_attr;
        builder.award_attr_ver = award_attr_ver;
        builder.audio_state = audio_state;
        builder.video_state = video_state;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without any field
        // comparison.
        if (!(other instanceof OnMicUser)) {
            return false;
        }
        OnMicUser o = (OnMicUser) other;
        // Unknown fields take part in equality. Two messages with identical visible fields but
        // different retained unknown bytes compare unequal, for example when one was decoded with
        // a role number that has no constant.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(user_id, o.user_id)
                && Internal.equals(user_name, o.user_name)
                && Internal.equals(group_name, o.group_name)
                && Internal.equals(role, o.role)
                && Internal.equals(group_short_name, o.group_short_name)
                && Internal.equals(remark_name, o.remark_name)
                && Internal.equals(equip_info, o.equip_info)
                && Internal.equals(up_mic_info, o.up_mic_info)
                && Internal.equals(award_attr, o.award_attr)
                && Internal.equals(award_attr_ver, o.award_attr_ver)
                && Internal.equals(audio_state, o.audio_state)
                && Internal.equals(video_state, o.video_state);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field. A computed value of 0 cannot be told
        // apart from "not yet computed", so such an instance recomputes on every call. Each step
        // multiplies by 37 and adds the next field's hash, or 0 for a null field.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
            result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
            result = result * 37 + (role != null ? role.hashCode() : 0);
            result = result * 37 + (group_short_name != null ? group_short_name.hashCode() : 0);
            result = result * 37 + (remark_name != null ? remark_name.hashCode() : 0);
            result = result * 37 + (equip_info != null ? equip_info.hashCode() : 0);
            result = result * 37 + (up_mic_info != null ? up_mic_info.hashCode() : 0);
            result = result * 37 + (award_attr != null ? award_attr.hashCode() : 0);
            result = result * 37 + (award_attr_ver != null ? award_attr_ver.hashCode() : 0);
            result = result * 37 + (audio_state != null ? audio_state.hashCode() : 0);
            result = result * 37 + (video_state != null ? video_state.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each non-null field is appended after a leading ", ", and replace(0, 2, ...) then swaps
        // the first separator for the class prefix.
        StringBuilder builder = new StringBuilder();
        if (user_id != null) builder.append(", user_id=").append(user_id);
        if (user_name != null) builder.append(", user_name=").append(user_name);
        if (group_name != null) builder.append(", group_name=").append(group_name);
        if (role != null) builder.append(", role=").append(role);
        if (group_short_name != null) builder.append(", group_short_name=").append(group_short_name);
        if (remark_name != null) builder.append(", remark_name=").append(remark_name);
        if (equip_info != null) builder.append(", equip_info=").append(equip_info);
        if (up_mic_info != null) builder.append(", up_mic_info=").append(up_mic_info);
        if (award_attr != null) builder.append(", award_attr=").append(award_attr);
        if (award_attr_ver != null) builder.append(", award_attr_ver=").append(award_attr_ver);
        if (audio_state != null) builder.append(", audio_state=").append(audio_state);
        if (video_state != null) builder.append(", video_state=").append(video_state);
        // With only user_id set to "u1", the text ", user_id=u1" becomes "OnMicUser{user_id=u1}".
        // With every field null, the empty builder becomes "OnMicUser{}", because replace clamps
        // its end index to the length.
        return builder.replace(0, 2, "OnMicUser{").append('}').toString();
    }

    /**
     * Mutable accumulator used both by callers and by decode. Its public fields can be set
     * directly or through the chaining setters below, which assign whatever they are given, null
     * included.
     */
    public static final class Builder extends Message.Builder<OnMicUser, Builder> {
        public String user_id;

        public String user_name;

        public String group_name;

        public UserRoomRole role;

        public String group_short_name;

        public String remark_name;

        public EquipInfo equip_info;

        public UpMicInfo up_mic_info;

        public UserAwardAttr award_attr;

        public Integer award_attr_ver;

        public UserMicrophoneState audio_state;

        public UserCameraState video_state;

        /**
         * Strings start empty, role starts at UserRoomRoleUnknown and award_attr_ver at 0, while
         * the nested message and state fields start null. Decode relies on these starting values,
         * so fields absent from the input come out with them.
         */
        public Builder() {
            user_id = "";
            user_name = "";
            group_name = "";
            role = UserRoomRole.UserRoomRoleUnknown;
            group_short_name = "";
            remark_name = "";
            award_attr_ver = 0;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder user_name(String user_name) {
            this.user_name = user_name;
            return this;
        }

        public Builder group_name(String group_name) {
            this.group_name = group_name;
            return this;
        }

        public Builder role(UserRoomRole role) {
            this.role = role;
            return this;
        }

        public Builder group_short_name(String group_short_name) {
            this.group_short_name = group_short_name;
            return this;
        }

        public Builder remark_name(String remark_name) {
            this.remark_name = remark_name;
            return this;
        }

        public Builder equip_info(EquipInfo equip_info) {
            this.equip_info = equip_info;
            return this;
        }

        public Builder up_mic_info(UpMicInfo up_mic_info) {
            this.up_mic_info = up_mic_info;
            return this;
        }

        public Builder award_attr(UserAwardAttr award_attr) {
            this.award_attr = award_attr;
            return this;
        }

        public Builder award_attr_ver(Integer award_attr_ver) {
            this.award_attr_ver = award_attr_ver;
            return this;
        }

        public Builder audio_state(UserMicrophoneState audio_state) {
            this.audio_state = audio_state;
            return this;
        }

        public Builder video_state(UserCameraState video_state) {
            this.video_state = video_state;
            return this;
        }

        @Override
        public OnMicUser build() {
            // Attaches the unknown fields gathered through addUnknownField and addUnknownFields.
            // Nothing is validated, so null values pass straight into the message.
            return new OnMicUser(user_id, user_name, group_name, role, group_short_name, remark_name, equip_info, up_mic_info, award_attr, award_attr_ver, audio_state, video_state, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_OnMicUser extends ProtoAdapter<OnMicUser> {
        public ProtoAdapter_OnMicUser() {
            // LENGTH_DELIMITED marks this as an embedded message when it appears as a field inside
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, OnMicUser.class);
        }

        @Override
        public int encodedSize(OnMicUser value) {
            // Sums each field's tagged size plus the raw unknown bytes; encodedSizeWithTag gives 0
            // for a null value, so unset fields add nothing. This sum must cover the same tags as
            // encode, or the length prefix written by an enclosing message would not match the
            // bytes that follow it.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.group_name)
                    + UserRoomRole.ADAPTER.encodedSizeWithTag(4, value.role)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.group_short_name)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.remark_name)
                    + EquipInfo.ADAPTER.encodedSizeWithTag(11, value.equip_info)
                    + UpMicInfo.ADAPTER.encodedSizeWithTag(12, value.up_mic_info)
                    + UserAwardAttr.ADAPTER.encodedSizeWithTag(13, value.award_attr)
                    + ProtoAdapter.INT32.encodedSizeWithTag(14, value.award_attr_ver)
                    + UserMicrophoneState.ADAPTER.encodedSizeWithTag(15, value.audio_state)
                    + UserCameraState.ADAPTER.encodedSizeWithTag(16, value.video_state)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OnMicUser value) throws IOException {
            // Writes fields in ascending tag order, skipping nulls, then appends the retained
            // unknown bytes unchanged. Fields from unrecognised tags therefore survive a decode
            // and encode round trip.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.group_name);
            UserRoomRole.ADAPTER.encodeWithTag(writer, 4, value.role);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.group_short_name);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.remark_name);
            EquipInfo.ADAPTER.encodeWithTag(writer, 11, value.equip_info);
            UpMicInfo.ADAPTER.encodeWithTag(writer, 12, value.up_mic_info);
            UserAwardAttr.ADAPTER.encodeWithTag(writer, 13, value.award_attr);
            ProtoAdapter.INT32.encodeWithTag(writer, 14, value.award_attr_ver);
            UserMicrophoneState.ADAPTER.encodeWithTag(writer, 15, value.audio_state);
            UserCameraState.ADAPTER.encodeWithTag(writer, 16, value.video_state);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public OnMicUser decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that must be passed to endMessageAndGetUnknownFields
            // once nextTag reports -1 at the end of this message. That call also collects every
            // field handed to readUnknownField.
            long token = reader.beginMessage();
            // A tag that appears twice overwrites the earlier value, because each case calls the
            // setter again; nested messages are replaced, not merged.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: {
                        try {
                            // If the number has no UserRoomRole constant, the adapter throws, and
                            // the raw number is stored as a VARINT unknown field under tag 4. Role
                            // keeps UserRoomRoleUnknown, and the original number is written back
                            // out with the unknown bytes on the next encode.
                            builder.role(UserRoomRole.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 5: builder.group_short_name(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.remark_name(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.equip_info(EquipInfo.ADAPTER.decode(reader)); break;
                    case 12: builder.up_mic_info(UpMicInfo.ADAPTER.decode(reader)); break;
                    case 13: builder.award_attr(UserAwardAttr.ADAPTER.decode(reader)); break;
                    case 14: builder.award_attr_ver(ProtoAdapter.INT32.decode(reader)); break;
                    case 15: builder.audio_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
                    case 16: builder.video_state(UserCameraState.ADAPTER.decode(reader)); break;
                    default: reader.readUnknownField(tag); break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            // Built through the Builder, so any field absent from the input takes the Builder's
            // starting value.
            return builder.build();
        }

        @Override
        public OnMicUser redact(OnMicUser value) {
            // Starts from a full copy and replaces each non-null nested field with its own
            // adapter's redacted form. The strings, role and award_attr_ver are kept as they are,
            // and the unknown bytes are dropped.
            Builder builder = value.newBuilder();
            if (builder.equip_info != null) builder.equip_info = EquipInfo.ADAPTER.redact(builder.equip_info);
            if (builder.up_mic_info != null) builder.up_mic_info = UpMicInfo.ADAPTER.redact(builder.up_mic_info);
            if (builder.award_attr != null) builder.award_attr = UserAwardAttr.ADAPTER.redact(builder.award_attr);
            if (builder.audio_state != null) builder.audio_state = UserMicrophoneState.ADAPTER.redact(builder.audio_state);
            if (builder.video_state != null) builder.video_state = UserCameraState.ADAPTER.redact(builder.video_state);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
