/*
 * Holds one participant's live-session state (chat permission, hand-raise, microphone, camera,
 * coin and diamond counts, stage status, device, display and grouping data, role, id, award state)
 * as an immutable protobuf message that can also travel through an Android Parcel. Values are set
 * on the nested Builder, frozen by build() into a UserAttr, and turned into bytes and back by the
 * private adapter, which the constructor and CREATOR share through ADAPTER. Decoding starts from a
 * fresh Builder, so any tag missing from the input keeps the Builder's default. Tags the adapter
 * does not know, and enum numbers it cannot map, are kept as unknown fields. Those bytes are
 * written back on encode, and redact() drops them.
 */
package edu.drariza.student.list;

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
import edu.drariza.common.UserBeautyMode;
import edu.drariza.common.UserCameraState;
import edu.drariza.common.UserChatStatus;
import edu.drariza.common.UserDarkStatus;
import edu.drariza.common.UserDevicePlatform;
import edu.drariza.common.UserDeviceSdkType;
import edu.drariza.common.UserHandUpAttr;
import edu.drariza.common.UserMicrophoneState;
import edu.drariza.common.UserRoomRole;
import edu.drariza.common.UserStageStatus;
import edu.drariza.common.UserStreamMode;

import java.io.IOException;

import okio.ByteString;

/**
 * 学生属性
 */
public final class UserAttr extends AndroidMessage<UserAttr, UserAttr.Builder> {
    /**
     * Single adapter behind every byte-level operation of this type: size, encode, decode and
     * redact. The constructor hands it to the superclass and CREATOR wraps it, so changing a tag
     * here changes both the wire format and the parcel format.
     */
    public static final ProtoAdapter<UserAttr> ADAPTER = new ProtoAdapter_UserAttr();

    /**
     * Parcel support goes through ADAPTER, so a parcelled UserAttr is the protobuf encoding of the
     * message and is read back with the same decode path as network bytes.
     */
    public static final Parcelable.Creator<UserAttr> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * Fixed serial version for Java serialization of the message object; bump it only if
     * serialized instances must be rejected after a layout change.
     */
    private static final long serialVersionUID = 0L;

    /**
     * The Builder constructor copies this into chat_status. Decode therefore leaves this value in
     * place both when tag 1 is absent and when tag 1 carries a number UserChatStatus cannot map.
     */
    public static final UserChatStatus DEFAULT_CHAT_STATUS = UserChatStatus.UserChatStatusUnknown;

    /**
     * Starting coin count for a new Builder. The field is a boxed Integer, so a caller can still
     * set null, and nothing here limits the count to non-negative values.
     */
    public static final Integer DEFAULT_COIN_CNT = 0;

    public static final Integer DEFAULT_DIAMOND_CNT = 0;

    public static final UserStageStatus DEFAULT_STAGE_STATUS = UserStageStatus.UserStageStatusUnknown;

    /**
     * The entry time is carried as a String, not a number. Its default is this constant, and no
     * code here parses or validates the digits.
     */
    public static final String DEFAULT_ENTER_TS_MS = "";

    public static final UserDevicePlatform DEFAULT_DEVICE_PLATFORM = UserDevicePlatform.UserDevicePlatformUnknown;

    public static final UserBeautyMode DEFAULT_BEAUTY_MODE = UserBeautyMode.UserBeautyModeUnknown;

    public static final UserStreamMode DEFAULT_STREAM_MODE = UserStreamMode.UserStreamModeUnknown;

    /**
     * String defaults like this one are non-null, so a freshly built message still carries and
     * encodes these fields unless a caller sets them to null.
     */
    public static final String DEFAULT_NICKNAME = "";

    public static final String DEFAULT_AVATAR_URL = "";

    public static final String DEFAULT_GROUP_ID = "";

    public static final String DEFAULT_GROUP_NAME = "";

    /**
     * A message decoded without tag 17 reports online as false, not null. The default alone
     * therefore cannot show whether the sender ever sent the flag.
     */
    public static final Boolean DEFAULT_ONLINE = false;

    public static final UserRoomRole DEFAULT_ROLE = UserRoomRole.UserRoomRoleUnknown;

    /**
     * 用户id
     */
    public static final String DEFAULT_USER_ID = "";

    /**
     * Default for tag 20, applied in the Builder constructor like the other enum defaults. Decode
     * falls back to it when the incoming SDK type number is not a known constant.
     */
    public static final UserDeviceSdkType DEFAULT_DEVICE_SDK_TYPE = UserDeviceSdkType.UserDeviceSdkTypeUnknown;

    /**
     * 学生聊天权限
     */
    @WireField(
            tag = 1,
            adapter = "edu.drariza.common.UserChatStatus#ADAPTER"
    )
    public final UserChatStatus chat_status;

    /**
     * 学生举手状态属性
     */
    @WireField(
            tag = 2,
            adapter = "edu.drariza.common.UserHandUpAttr#ADAPTER"
    )
    public final UserHandUpAttr hand_up_attr;

    /**
     * 学生麦克风开关状态
     */
    @WireField(
            tag = 3,
            adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
    )
    public final UserMicrophoneState microphone_state;

    /**
     * 学生摄像头开关状态
     */
    @WireField(
            tag = 4,
            adapter = "edu.drariza.common.UserCameraState#ADAPTER"
    )
    public final UserCameraState camera_state;

    /**
     * 学生金币数目
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer coin_cnt;

    /**
     * 钻石数
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer diamond_cnt;

    /**
     * 学生台上听课状态
     */
    @WireField(
            tag = 7,
            adapter = "edu.drariza.common.UserStageStatus#ADAPTER"
    )
    public final UserStageStatus stage_status;

    /**
     * 学生进入直播间时间戳 单位：毫秒
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String enter_ts_ms;

    /**
     * 学生端设备
     */
    @WireField(
            tag = 9,
            adapter = "edu.drariza.common.UserDevicePlatform#ADAPTER"
    )
    public final UserDevicePlatform device_platform;

    /**
     * 深色模式属性
     */
    @WireField(
            tag = 10,
            adapter = "edu.drariza.common.UserDarkStatus#ADAPTER"
    )
    public final UserDarkStatus dark_status;

    /**
     * 学生美颜状态
     */
    @WireField(
            tag = 11,
            adapter = "edu.drariza.common.UserBeautyMode#ADAPTER"
    )
    public final UserBeautyMode beauty_mode;

    /**
     * 学生上报的流模式状态
     */
    @WireField(
            tag = 12,
            adapter = "edu.drariza.common.UserStreamMode#ADAPTER"
    )
    public final UserStreamMode stream_mode;

    /**
     * nickname 昵称
     */
    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String nickname;

    /**
     * 头像 URL
     */
    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String avatar_url;

    /**
     * 所在 group id
     */
    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String group_id;

    /**
     * 所在 group 名字
     */
    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String group_name;

    /**
     * 是否在线
     */
    @WireField(
            tag = 17,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean online;

    /**
     * 用户角色
     */
    @WireField(
            tag = 18,
            adapter = "edu.drariza.common.UserRoomRole#ADAPTER"
    )
    public final UserRoomRole role;

    /**
     * 用户id
     */
    @WireField(
            tag = 19,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_id;

    /**
     * SDK type of the participant's device, tag 20. Decode treats it as an enum, so an
     * unrecognised number leaves the default here and is kept in unknownFields.
     */
    @WireField(
            tag = 20,
            adapter = "edu.drariza.common.UserDeviceSdkType#ADAPTER"
    )
    public final UserDeviceSdkType device_sdk_type;

    /**
     * 打赏状态
     */
    @WireField(
            tag = 21,
            adapter = "edu.drariza.common.UserAwardAttr#ADAPTER"
    )
    public final UserAwardAttr award_attr;

    /**
     * Copies every Builder field as is, with no null checks or defaults applied here; defaults
     * exist only because the Builder constructor set them. The unknown bytes go to the superclass,
     * which keeps them for equals, hashCode, encode and newBuilder.
     */
    public UserAttr(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.chat_status = builder.chat_status;
        this.hand_up_attr = builder.hand_up_attr;
        this.microphone_state = builder.microphone_state;
        this.camera_state = builder.camera_state;
        this.coin_cnt = builder.coin_cnt;
        this.diamond_cnt = builder.diamond_cnt;
        this.stage_status = builder.stage_status;
        this.enter_ts_ms = builder.enter_ts_ms;
        this.device_platform = builder.device_platform;
        this.dark_status = builder.dark_status;
        this.beauty_mode = builder.beauty_mode;
        this.stream_mode = builder.stream_mode;
        this.nickname = builder.nickname;
        this.avatar_url = builder.avatar_url;
        this.group_id = builder.group_id;
        this.group_name = builder.group_name;
        this.online = builder.online;
        this.role = builder.role;
        this.user_id = builder.user_id;
        this.device_sdk_type = builder.device_sdk_type;
        this.award_attr = builder.award_attr;
    }

    @Override
    public Builder newBuilder() {
        // Produces a Builder preloaded with this message's values. Calling build() on it unchanged
        // yields an equal message, and redact() depends on this to start its copy.
        Builder builder = new Builder();
        builder.chat_status = chat_status;
        builder.hand_up_attr = hand_up_attr;
        builder.microphone_state = microphone_state;
        builder.camera_state = camera_state;
        builder.coin_cnt = coin_cnt;
        builder.diamond_cnt = diamond_cnt;
        builder.stage_status = stage_status;
        builder.enter_ts_ms = enter_ts_ms;
        builder.device_platform = device_platform;
        builder.dark_status = dark_status;
        builder.beauty_mode = beauty_mode;
        builder.stream_mode = stream_mode;
        builder.nickname = nickname;
        builder.avatar_url = avatar_url;
        builder.group_id = group_id;
        builder.group_name = group_name;
        builder.online = online;
        builder.role = role;
        builder.user_id = user_id;
        builder.device_sdk_type = device_sdk_type;
        builder.award_attr = award_attr;
        // Carries preserved unknown bytes into the Builder. Without this step, a decode →
        // newBuilder → build → encode round trip would silently lose tags and enum numbers this
        // version cannot read.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Identity shortcut before the field-by-field comparison below.
        if (other == this) return true;
        if (!(other instanceof UserAttr)) return false;
        UserAttr o = (UserAttr) other;
        // Unknown bytes are compared first, so two messages with identical known fields still
        // differ if one kept an unmapped enum number or an extra tag. Internal.equals treats two
        // nulls as equal, and a null field never equals a default such as an empty string.
        return unknownFields().equals(o.unknownFields())
               && Internal.equals(chat_status, o.chat_status)
               && Internal.equals(hand_up_attr, o.hand_up_attr)
               && Internal.equals(microphone_state, o.microphone_state)
               && Internal.equals(camera_state, o.camera_state)
               && Internal.equals(coin_cnt, o.coin_cnt)
               && Internal.equals(diamond_cnt, o.diamond_cnt)
               && Internal.equals(stage_status, o.stage_status)
               && Internal.equals(enter_ts_ms, o.enter_ts_ms)
               && Internal.equals(device_platform, o.device_platform)
               && Internal.equals(dark_status, o.dark_status)
               && Internal.equals(beauty_mode, o.beauty_mode)
               && Internal.equals(stream_mode, o.stream_mode)
               && Internal.equals(nickname, o.nickname)
               && Internal.equals(avatar_url, o.avatar_url)
               && Internal.equals(group_id, o.group_id)
               && Internal.equals(group_name, o.group_name)
               && Internal.equals(online, o.online)
               && Internal.equals(role, o.role)
               && Internal.equals(user_id, o.user_id)
               && Internal.equals(device_sdk_type, o.device_sdk_type)
               && Internal.equals(award_attr, o.award_attr);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from the message base class, and 0 means not yet
        // computed. If the mixed result happens to be 0, it is recomputed on every call; the
        // answer stays correct, only the caching is lost.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0;
            // int overflow wraps silently. For example, a running result of 1 followed by a field
            // hash of 5 gives 1 * 37 + 5 = 42. Any field added to equals must be added here too,
            // in a fixed order.
            result = result * 37 + (chat_status != null ? chat_status.hashCode() : 0);
            result = result * 37 + (hand_up_attr != null ? hand_up_attr.hashCode() : 0);
            result = result * 37 + (microphone_state != null ? microphone_state.hashCode() : 0);
            result = result * 37 + (camera_state != null ? camera_state.hashCode() : 0);
            result = result * 37 + (coin_cnt != null ? coin_cnt.hashCode() : 0);
            result = result * 37 + (diamond_cnt != null ? diamond_cnt.hashCode() : 0);
            result = result * 37 + (stage_status != null ? stage_status.hashCode() : 0);
            result = result * 37 + (enter_ts_ms != null ? enter_ts_ms.hashCode() : 0);
            result = result * 37 + (device_platform != null ? device_platform.hashCode() : 0);
            result = result * 37 + (dark_status != null ? dark_status.hashCode() : 0);
            result = result * 37 + (beauty_mode != null ? beauty_mode.hashCode() : 0);
            result = result * 37 + (stream_mode != null ? stream_mode.hashCode() : 0);
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
            result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
            result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
            result = result * 37 + (online != null ? online.hashCode() : 0);
            result = result * 37 + (role != null ? role.hashCode() : 0);
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + (device_sdk_type != null ? device_sdk_type.hashCode() : 0);
            result = result * 37 + (award_attr != null ? award_attr.hashCode() : 0);
            // Stores the hash so later calls skip the loop; safe to cache because every field is
            // final.
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each non-null field is appended with a leading ", " separator, and null fields are left
        // out entirely. The full nickname, avatar URL and user id appear in the output.
        StringBuilder builder = new StringBuilder();
        if (chat_status != null) builder.append(", chat_status=").append(chat_status);
        if (hand_up_attr != null) builder.append(", hand_up_attr=").append(hand_up_attr);
        if (microphone_state != null) builder.append(", microphone_state=").append(microphone_state);
        if (camera_state != null) builder.append(", camera_state=").append(camera_state);
        if (coin_cnt != null) builder.append(", coin_cnt=").append(coin_cnt);
        if (diamond_cnt != null) builder.append(", diamond_cnt=").append(diamond_cnt);
        if (stage_status != null) builder.append(", stage_status=").append(stage_status);
        if (enter_ts_ms != null) builder.append(", enter_ts_ms=").append(enter_ts_ms);
        if (device_platform != null) builder.append(", device_platform=").append(device_platform);
        if (dark_status != null) builder.append(", dark_status=").append(dark_status);
        if (beauty_mode != null) builder.append(", beauty_mode=").append(beauty_mode);
        if (stream_mode != null) builder.append(", stream_mode=").append(stream_mode);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
        if (group_id != null) builder.append(", group_id=").append(group_id);
        if (group_name != null) builder.append(", group_name=").append(group_name);
        if (online != null) builder.append(", online=").append(online);
        if (role != null) builder.append(", role=").append(role);
        if (user_id != null) builder.append(", user_id=").append(user_id);
        if (device_sdk_type != null) builder.append(", device_sdk_type=").append(device_sdk_type);
        if (award_attr != null) builder.append(", award_attr=").append(award_attr);
        // Replaces the first two characters, the leading ", ", with the type name. With only
        // chat_status set, ", chat_status=X" becomes "UserAttr{chat_status=X}". With every field
        // null the buffer is empty; replace clamps the end index to 0, giving "UserAttr{}".
        return builder.replace(0, 2, "UserAttr{").append('}').toString();
    }

    /**
     * 学生属性
     */
    public static final class Builder extends Message.Builder<UserAttr, Builder> {
        /**
         * Mutable mirror of the message fields. redact() writes these directly instead of going
         * through the setters, so setters must not grow side effects that redact would then skip.
         */
        public UserChatStatus chat_status;

        /**
         * No default is assigned to hand_up_attr, microphone_state, camera_state, dark_status or
         * award_attr. They stay null until set or decoded, and encode writes nothing for a null
         * value.
         */
        public UserHandUpAttr hand_up_attr;

        public UserMicrophoneState microphone_state;

        public UserCameraState camera_state;

        public Integer coin_cnt;

        public Integer diamond_cnt;

        public UserStageStatus stage_status;

        public String enter_ts_ms;

        public UserDevicePlatform device_platform;

        public UserDarkStatus dark_status;

        public UserBeautyMode beauty_mode;

        public UserStreamMode stream_mode;

        public String nickname;

        public String avatar_url;

        public String group_id;

        public String group_name;

        public Boolean online;

        public UserRoomRole role;

        public String user_id;

        public UserDeviceSdkType device_sdk_type;

        public UserAwardAttr award_attr;

        /**
         * Assigns defaults to the enum, number, string and boolean fields only; the five
         * message-valued fields stay null. decode() relies on this, since it starts from a fresh
         * Builder and overwrites only the tags it actually reads.
         */
        public Builder() {
            chat_status = DEFAULT_CHAT_STATUS;
            coin_cnt = DEFAULT_COIN_CNT;
            diamond_cnt = DEFAULT_DIAMOND_CNT;
            stage_status = DEFAULT_STAGE_STATUS;
            enter_ts_ms = DEFAULT_ENTER_TS_MS;
            device_platform = DEFAULT_DEVICE_PLATFORM;
            beauty_mode = DEFAULT_BEAUTY_MODE;
            stream_mode = DEFAULT_STREAM_MODE;
            nickname = DEFAULT_NICKNAME;
            avatar_url = DEFAULT_AVATAR_URL;
            group_id = DEFAULT_GROUP_ID;
            group_name = DEFAULT_GROUP_NAME;
            online = DEFAULT_ONLINE;
            role = DEFAULT_ROLE;
            user_id = DEFAULT_USER_ID;
            device_sdk_type = DEFAULT_DEVICE_SDK_TYPE;
        }

        /**
         * 学生聊天权限
         */
        public Builder chat_status(UserChatStatus chat_status) {
            // Every setter here stores its argument without checks, null included, and returns the
            // same Builder so calls can be chained. A null passed here replaces the default and is
            // later skipped by encode.
            this.chat_status = chat_status;
            return this;
        }

        /**
         * 学生举手状态属性
         */
        public Builder hand_up_attr(UserHandUpAttr hand_up_attr) {
            this.hand_up_attr = hand_up_attr;
            return this;
        }

        /**
         * 学生麦克风开关状态
         */
        public Builder microphone_state(UserMicrophoneState microphone_state) {
            this.microphone_state = microphone_state;
            return this;
        }

        /**
         * 学生摄像头开关状态
         */
        public Builder camera_state(UserCameraState camera_state) {
            this.camera_state = camera_state;
            return this;
        }

        /**
         * 学生金币数目
         */
        public Builder coin_cnt(Integer coin_cnt) {
            // Accepts any Integer, including negative numbers or null; encode writes it as a
            // protobuf int32.
            this.coin_cnt = coin_cnt;
            return this;
        }

        /**
         * 钻石数
         */
        public Builder diamond_cnt(Integer diamond_cnt) {
            this.diamond_cnt = diamond_cnt;
            return this;
        }

        /**
         * 学生台上听课状态
         */
        public Builder stage_status(UserStageStatus stage_status) {
            this.stage_status = stage_status;
            return this;
        }

        /**
         * 学生进入直播间时间戳 单位：毫秒
         */
        public Builder enter_ts_ms(String enter_ts_ms) {
            // Stored as given. An empty string is the default and is still encoded, because only
            // null is skipped.
            this.enter_ts_ms = enter_ts_ms;
            return this;
        }

        /**
         * 学生端设备
         */
        public Builder device_platform(UserDevicePlatform device_platform) {
            this.device_platform = device_platform;
            return this;
        }

        /**
         * 深色模式属性
         */
        public Builder dark_status(UserDarkStatus dark_status) {
            this.dark_status = dark_status;
            return this;
        }

        /**
         * 学生美颜状态
         */
        public Builder beauty_mode(UserBeautyMode beauty_mode) {
            this.beauty_mode = beauty_mode;
            return this;
        }

        /**
         * 学生上报的流模式状态
         */
        public Builder stream_mode(UserStreamMode stream_mode) {
            this.stream_mode = stream_mode;
            return this;
        }

        /**
         * nickname 昵称
         */
        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        /**
         * 头像 URL
         */
        public Builder avatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        /**
         * 所在 group id
         */
        public Builder group_id(String group_id) {
            this.group_id = group_id;
            return this;
        }

        /**
         * 所在 group 名字
         */
        public Builder group_name(String group_name) {
            this.group_name = group_name;
            return this;
        }

        /**
         * 是否在线
         */
        public Builder online(Boolean online) {
            // Boxed Boolean. Passing null removes the field from the encoding, while false is
            // written out.
            this.online = online;
            return this;
        }

        /**
         * 用户角色
         */
        public Builder role(UserRoomRole role) {
            this.role = role;
            return this;
        }

        /**
         * 用户id
         */
        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        /**
         * Setter for tag 20, with the same pass-through behaviour as the other setters.
         */
        public Builder device_sdk_type(UserDeviceSdkType device_sdk_type) {
            this.device_sdk_type = device_sdk_type;
            return this;
        }

        /**
         * 打赏状态
         */
        public Builder award_attr(UserAwardAttr award_attr) {
            // Stores the nested award state by reference. redact() later swaps it for its redacted
            // copy when it is non-null.
            this.award_attr = award_attr;
            return this;
        }

        @Override
        public UserAttr build() {
            // Attaches the unknown bytes collected through addUnknownField or addUnknownFields to
            // the new message. Any other Builder fields left null stay null in the message.
            return new UserAttr(this, super.buildUnknownFields());
        }
    }

    /**
     * Wire codec for UserAttr: encodedSize and encode must cover the same tags with the same
     * adapters, decode must recognise each tag that encode emits, and redact strips unknown data.
     */
    private static final class ProtoAdapter_UserAttr extends ProtoAdapter<UserAttr> {
        public ProtoAdapter_UserAttr() {
            // A UserAttr embedded in another message is written as a length-prefixed byte block.
            super(FieldEncoding.LENGTH_DELIMITED, UserAttr.class);
        }

        @Override
        public int encodedSize(UserAttr value) {
            // Sum of the bytes encode will produce. encodedSizeWithTag counts 0 for a null value,
            // and the last term adds the raw preserved unknown bytes. If a field is added to
            // encode but not here, length prefixes written by an enclosing message will be wrong.
            return UserChatStatus.ADAPTER.encodedSizeWithTag(1, value.chat_status)
                    + UserHandUpAttr.ADAPTER.encodedSizeWithTag(2, value.hand_up_attr)
                    + UserMicrophoneState.ADAPTER.encodedSizeWithTag(3, value.microphone_state)
                    + UserCameraState.ADAPTER.encodedSizeWithTag(4, value.camera_state)
                    + ProtoAdapter.INT32.encodedSizeWithTag(5, value.coin_cnt)
                    + ProtoAdapter.INT32.encodedSizeWithTag(6, value.diamond_cnt)
                    + UserStageStatus.ADAPTER.encodedSizeWithTag(7, value.stage_status)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.enter_ts_ms)
                    + UserDevicePlatform.ADAPTER.encodedSizeWithTag(9, value.device_platform)
                    + UserDarkStatus.ADAPTER.encodedSizeWithTag(10, value.dark_status)
                    + UserBeautyMode.ADAPTER.encodedSizeWithTag(11, value.beauty_mode)
                    + UserStreamMode.ADAPTER.encodedSizeWithTag(12, value.stream_mode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(13, value.nickname)
                    + ProtoAdapter.STRING.encodedSizeWithTag(14, value.avatar_url)
                    + ProtoAdapter.STRING.encodedSizeWithTag(15, value.group_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(16, value.group_name)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(17, value.online)
                    + UserRoomRole.ADAPTER.encodedSizeWithTag(18, value.role)
                    + ProtoAdapter.STRING.encodedSizeWithTag(19, value.user_id)
                    + UserDeviceSdkType.ADAPTER.encodedSizeWithTag(20, value.device_sdk_type)
                    + UserAwardAttr.ADAPTER.encodedSizeWithTag(21, value.award_attr)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserAttr value) throws IOException {
            // Fields are written in ascending tag order; null fields produce no bytes, while
            // defaults such as "" or 0 are written explicitly because they are non-null.
            UserChatStatus.ADAPTER.encodeWithTag(writer, 1, value.chat_status);
            UserHandUpAttr.ADAPTER.encodeWithTag(writer, 2, value.hand_up_attr);
            UserMicrophoneState.ADAPTER.encodeWithTag(writer, 3, value.microphone_state);
            UserCameraState.ADAPTER.encodeWithTag(writer, 4, value.camera_state);
            ProtoAdapter.INT32.encodeWithTag(writer, 5, value.coin_cnt);
            ProtoAdapter.INT32.encodeWithTag(writer, 6, value.diamond_cnt);
            UserStageStatus.ADAPTER.encodeWithTag(writer, 7, value.stage_status);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.enter_ts_ms);
            UserDevicePlatform.ADAPTER.encodeWithTag(writer, 9, value.device_platform);
            UserDarkStatus.ADAPTER.encodeWithTag(writer, 10, value.dark_status);
            UserBeautyMode.ADAPTER.encodeWithTag(writer, 11, value.beauty_mode);
            UserStreamMode.ADAPTER.encodeWithTag(writer, 12, value.stream_mode);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, value.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 14, value.avatar_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 15, value.group_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 16, value.group_name);
            ProtoAdapter.BOOL.encodeWithTag(writer, 17, value.online);
            UserRoomRole.ADAPTER.encodeWithTag(writer, 18, value.role);
            ProtoAdapter.STRING.encodeWithTag(writer, 19, value.user_id);
            UserDeviceSdkType.ADAPTER.encodeWithTag(writer, 20, value.device_sdk_type);
            UserAwardAttr.ADAPTER.encodeWithTag(writer, 21, value.award_attr);
            // Preserved unknown bytes go last, after all known tags. A previously unmapped enum
            // value therefore reappears after the default written under the same tag above, and a
            // later decode sees it last.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserAttr decode(ProtoReader reader) throws IOException {
            // Starting from a fresh Builder means every tag absent from the input keeps its
            // constructor default, or null for the five nested values.
            Builder builder = new Builder();
            // The token marks the current message boundary. nextTag() returns -1 at that boundary,
            // and the same token is passed to endMessageAndGetUnknownFields at the end.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            // Enum tags are wrapped so that a number with no matching constant
                            // does not abort the whole decode.
                            builder.chat_status(UserChatStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // The unmapped number is kept as a varint unknown field under the same
                            // tag, so it survives re-encoding. chat_status itself keeps whatever
                            // was set before: the default, or an earlier valid value from the same
                            // input.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // Tags 2, 3, 4, 10 and 21 are read with no enum fallback and are redacted as
                    // nested values, so a failure inside them propagates out of decode. A repeated
                    // tag replaces the earlier value rather than merging with it.
                    case 2: builder.hand_up_attr(UserHandUpAttr.ADAPTER.decode(reader)); break;
                    case 3: builder.microphone_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
                    case 4: builder.camera_state(UserCameraState.ADAPTER.decode(reader)); break;
                    // If tag 5 appears more than once, the last value read wins, because the
                    // setter simply overwrites.
                    case 5: builder.coin_cnt(ProtoAdapter.INT32.decode(reader)); break;
                    case 6: builder.diamond_cnt(ProtoAdapter.INT32.decode(reader)); break;
                    case 7: {
                        try {
                            builder.stage_status(UserStageStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // The entry time is read as a plain string and stored without parsing.
                    case 8: builder.enter_ts_ms(ProtoAdapter.STRING.decode(reader)); break;
                    case 9: {
                        try {
                            builder.device_platform(UserDevicePlatform.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 10: builder.dark_status(UserDarkStatus.ADAPTER.decode(reader)); break;
                    case 11: {
                        try {
                            builder.beauty_mode(UserBeautyMode.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 12: {
                        try {
                            builder.stream_mode(UserStreamMode.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 13: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
                    case 14: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
                    case 15: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 16: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
                    case 17: builder.online(ProtoAdapter.BOOL.decode(reader)); break;
                    case 18: {
                        try {
                            builder.role(UserRoomRole.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 19: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 20: {
                        try {
                            builder.device_sdk_type(UserDeviceSdkType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // Award state is the last known tag; any higher tag falls through to the
                    // default branch.
                    case 21: builder.award_attr(UserAwardAttr.ADAPTER.decode(reader)); break;
                    default: {
                        // Unrecognised tags are read and buffered by the reader, which keeps the
                        // stream position correct and lets the bytes be returned as unknown fields
                        // below.
                        reader.readUnknownField(tag);
                    }
                }
            }
            // Merges everything the reader buffered (unknown tags) with the unmapped enum values
            // already added in the cases above, so both end up in the built message.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            // Returns an immutable message; any field never set and lacking a default stays null.
            return builder.build();
        }

        @Override
        public UserAttr redact(UserAttr value) {
            // Starts from a full copy, so enums, counts, strings, the online flag and user_id pass
            // through unchanged; only the nested values below are processed further.
            Builder builder = value.newBuilder();
            // Each nested value is replaced by its own adapter's redacted copy. Null values are
            // skipped, since the null check guards the call.
            if (builder.hand_up_attr != null) builder.hand_up_attr = UserHandUpAttr.ADAPTER.redact(builder.hand_up_attr);
            if (builder.microphone_state != null) builder.microphone_state = UserMicrophoneState.ADAPTER.redact(builder.microphone_state);
            if (builder.camera_state != null) builder.camera_state = UserCameraState.ADAPTER.redact(builder.camera_state);
            if (builder.dark_status != null) builder.dark_status = UserDarkStatus.ADAPTER.redact(builder.dark_status);
            if (builder.award_attr != null) builder.award_attr = UserAwardAttr.ADAPTER.redact(builder.award_attr);
            // Dropping unknown bytes also discards any enum numbers that decode could not map, so
            // a redacted copy cannot carry them onward.
            builder.clearUnknownFields();
            // Builds a new message; the input value is not modified.
            return builder.build();
        }
    }
}
