/*
 * Holds the reply to a room-entry request as an immutable protocol-buffer message and converts it
 * to and from bytes and Android parcels. Callers fill a Builder and call build(), and the
 * constructor freezes the Builder's lists and map into unmodifiable copies.
 * ProtoAdapter_EnterRoomResponse reads and writes the wire form tag by tag. Its decode fills a
 * fresh Builder, and redact uses newBuilder to make a mutable copy first. Any field added here has
 * to be added in the same way to the constructor, newBuilder, equals, hashCode, toString,
 * encodedSize, encode, decode, redact and the Builder, or the methods will disagree.
 */
package edu.drariza.room;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ChannelConfig;
import edu.drariza.common.CoverInfo;
import edu.drariza.common.DualStreamConfig;
import edu.drariza.common.Fsm;
import edu.drariza.common.FsmV2;
import edu.drariza.common.GroupState;
import edu.drariza.common.RoomCustomInfo;
import edu.drariza.common.RoomInfo;
import edu.drariza.common.RoomUserBaseInfo;
import edu.drariza.common.RtcConfRule;
import edu.drariza.common.RtcConfig;
import edu.drariza.common.StreamResolutionConfig;
import edu.drariza.common.UserRoomRole;
import edu.drariza.common.UserState;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class EnterRoomResponse extends AndroidMessage<EnterRoomResponse, EnterRoomResponse.Builder> {
    /**
     * The Builder constructor copies these defaults. A message decoded without tag 1, 2 or 14
     * therefore carries these values rather than null.
     */
    public static final String DEFAULT_ERR_TIPS = "";

    public static final Integer DEFAULT_HEARTBEAT_TIMEOUT_SECOND = 0;

    public static final Integer DEFAULT_ERR_NO = 0;

    /**
     * Shared codec for this message type, used by encoding, decoding, redaction and the Parcelable
     * creator.
     */
    public static final ProtoAdapter<EnterRoomResponse> ADAPTER = new ProtoAdapter_EnterRoomResponse();

    /**
     * Builds parcels by encoding with ADAPTER. It must be declared after ADAPTER, because static
     * fields initialise in source order and newCreator would otherwise receive null.
     */
    public static final Parcelable.Creator<EnterRoomResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * Fixed serialization identifier, so the Java serialized form does not depend on a computed
     * class hash.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Same constant that the Builder constructor assigns directly to user_role.
     */
    public static final UserRoomRole DEFAULT_USER_ROLE = UserRoomRole.UserRoomRoleUnknown;
    
    /**
     * Tag 1, read and written as a signed 32-bit varint. It is non-null unless a caller sets the
     * Builder field to null.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer err_no;

    /**
     * Tag 2, a UTF-8 string that defaults to DEFAULT_ERR_TIPS.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String err_tips;

    
    /**
     * Tag 3. The Builder gives it no default, so it stays null when the input lacks it, and encode
     * then writes nothing for it.
     */
    @WireField(
            tag = 3,
            adapter = "edu.drariza.common.RoomInfo#ADAPTER"
    )
    public final RoomInfo room_info;

    
    @WireField(
            tag = 4,
            adapter = "edu.drariza.common.ChannelConfig#ADAPTER"
    )
    public final ChannelConfig channel_conf;

    
    @WireField(
            tag = 5,
            adapter = "edu.drariza.common.Fsm#ADAPTER"
    )
    public final Fsm fsm;

    
    /**
     * Tag 17 is declared between tags 5 and 6, and encodedSize and encode follow this declaration
     * order, so its bytes come right after tag 5. Protobuf readers accept fields in any order, so
     * this does not affect decoding.
     */
    @WireField(
            tag = 17,
            adapter = "edu.drariza.common.FsmV2#ADAPTER"
    )
    public final FsmV2 fsm_v2;

    
    @WireField(
            tag = 6,
            adapter = "edu.drariza.common.RtcConfig#ADAPTER"
    )
    public final RtcConfig rtc_conf;

    
    @WireField(
            tag = 7,
            adapter = "edu.drariza.common.DualStreamConfig#ADAPTER"
    )
    public final DualStreamConfig deprecated_dual_stream_config;

    
    @WireField(
            tag = 8,
            adapter = "edu.drariza.common.UserState#ADAPTER"
    )
    public final UserState user_state;

    
    /**
     * Tag 9, an enum. A number on the wire with no matching constant is kept among the unknown
     * fields instead, and this field then keeps the Builder default.
     */
    @WireField(
            tag = 9,
            adapter = "edu.drariza.common.UserRoomRole#ADAPTER"
    )
    public final UserRoomRole user_role;

    
    @WireField(
            tag = 10,
            adapter = "edu.drariza.common.StreamResolutionConfig#ADAPTER"
    )
    public final StreamResolutionConfig deprecated_stream_resolution_config;

    
    @WireField(
            tag = 11,
            adapter = "edu.drariza.common.RoomUserBaseInfo#ADAPTER"
    )
    public final RoomUserBaseInfo user_info;

    
    /**
     * Tag 12, repeated. Each element is written as its own tag-12 record. After construction the
     * list is never null and cannot be modified, and it is empty when no element was present.
     */
    @WireField(
            tag = 12,
            adapter = "edu.drariza.common.RtcConfig#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<RtcConfig> external_rtc_confs;

    
    @WireField(
            tag = 13,
            adapter = "edu.drariza.common.RtcConfRule#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<RtcConfRule> rtc_conf_rules;

    
    /**
     * Tag 14, a 32-bit varint that defaults to DEFAULT_HEARTBEAT_TIMEOUT_SECOND.
     */
    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer heartbeat_timeout_second;

    
    /**
     * Tag 15, repeated. It uses the same element type as tags 6 and 12, so the tag number alone
     * separates these three on the wire.
     */
    @WireField(
            tag = 15,
            adapter = "edu.drariza.common.RtcConfig#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<RtcConfig> deputy_rtc_confs;

    
    @WireField(
            tag = 16,
            adapter = "edu.drariza.common.GroupState#ADAPTER"
    )
    public final GroupState group_state;

    
    @WireField(
            tag = 18,
            adapter = "edu.drariza.common.RoomCustomInfo#ADAPTER"
    )
    public final RoomCustomInfo room_custom_info;

    
    @WireField(
            tag = 19,
            adapter = "edu.drariza.common.CoverInfo#ADAPTER"
    )
    public final CoverInfo cover_info;

    
    /**
     * Tag 20, a map with string keys. Each entry is written as a separate tag-20 record holding a
     * key and a value. Like the lists, it is non-null and cannot be modified after construction.
     */
    @WireField(
            tag = 20,
            adapter = "edu.drariza.room.ModuleGray#ADAPTER",
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, ModuleGray> module_gray_map;

    /**
     * Takes every field from the builder. Scalar and nested-message references are taken as they
     * are, while the collections are copied so that later edits to the builder cannot reach this
     * message.
     */
    public EnterRoomResponse(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = builder.err_no;
        this.err_tips = builder.err_tips;
        this.room_info = builder.room_info;
        this.channel_conf = builder.channel_conf;
        this.fsm = builder.fsm;
        this.fsm_v2 = builder.fsm_v2;
        this.rtc_conf = builder.rtc_conf;
        this.deprecated_dual_stream_config = builder.deprecated_dual_stream_config;
        this.user_state = builder.user_state;
        this.user_role = builder.user_role;
        this.deprecated_stream_resolution_config = builder.deprecated_stream_resolution_config;
        this.user_info = builder.user_info;
        // Wire's immutableCopyOf makes an unmodifiable copy and throws NullPointerException naming
        // the field if the builder's list is null.
        this.external_rtc_confs = Internal.immutableCopyOf("external_rtc_confs", builder.external_rtc_confs);
        this.rtc_conf_rules = Internal.immutableCopyOf("rtc_conf_rules", builder.rtc_conf_rules);
        this.heartbeat_timeout_second = builder.heartbeat_timeout_second;
        this.deputy_rtc_confs = Internal.immutableCopyOf("deputy_rtc_confs", builder.deputy_rtc_confs);
        this.group_state = builder.group_state;
        this.room_custom_info = builder.room_custom_info;
        this.cover_info = builder.cover_info;
        this.module_gray_map = Internal.immutableCopyOf("module_gray_map", builder.module_gray_map);
    }


    /**
     * Returns a Builder that starts with this message's values. Nested messages are shared,
     * because they are immutable themselves.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_no = err_no;
        builder.err_tips = err_tips;
        builder.room_info = room_info;
        builder.channel_conf = channel_conf;
        builder.fsm = fsm;
        builder.fsm_v2 = fsm_v2;
        builder.rtc_conf = rtc_conf;
        builder.deprecated_dual_stream_config = deprecated_dual_stream_config;
        builder.user_state = user_state;
        builder.user_role = user_role;
        builder.deprecated_stream_resolution_config = deprecated_stream_resolution_config;
        builder.user_info = user_info;
        // The copies are mutable. Callers may add to them, and redact relies on this to replace
        // elements in place without touching this instance's unmodifiable lists.
        builder.external_rtc_confs = Internal.copyOf(external_rtc_confs);
        builder.rtc_conf_rules = Internal.copyOf(rtc_conf_rules);
        builder.heartbeat_timeout_second = heartbeat_timeout_second;
        builder.deputy_rtc_confs = Internal.copyOf(deputy_rtc_confs);
        builder.group_state = group_state;
        builder.room_custom_info = room_custom_info;
        builder.cover_info = cover_info;
        builder.module_gray_map = Internal.copyOf(module_gray_map);
        // Carries over bytes from unrecognised tags, so that building again and re-encoding does
        // not drop them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only if every field matches and their unknown-field bytes match too.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof EnterRoomResponse)) return false;
        EnterRoomResponse o = (EnterRoomResponse) other;
        // Unknown bytes are compared first. Two replies that differ only in unrecognised data are
        // therefore unequal. The lists and map are compared with equals directly, because the
        // constructor makes sure they are never null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips)
                && Internal.equals(room_info, o.room_info)
                && Internal.equals(channel_conf, o.channel_conf)
                && Internal.equals(fsm, o.fsm)
                && Internal.equals(fsm_v2, o.fsm_v2)
                && Internal.equals(rtc_conf, o.rtc_conf)
                && Internal.equals(deprecated_dual_stream_config, o.deprecated_dual_stream_config)
                && Internal.equals(user_state, o.user_state)
                && Internal.equals(user_role, o.user_role)
                && Internal.equals(deprecated_stream_resolution_config, o.deprecated_stream_resolution_config)
                && Internal.equals(user_info, o.user_info)
                && external_rtc_confs.equals(o.external_rtc_confs)
                && rtc_conf_rules.equals(o.rtc_conf_rules)
                && Internal.equals(heartbeat_timeout_second, o.heartbeat_timeout_second)
                && deputy_rtc_confs.equals(o.deputy_rtc_confs)
                && Internal.equals(group_state, o.group_state)
                && Internal.equals(room_custom_info, o.room_custom_info)
                && Internal.equals(cover_info, o.cover_info)
                && module_gray_map.equals(o.module_gray_map);
    }

    /**
     * Combines the hashes in the same order as equals compares fields, so equal messages give
     * equal hashes.
     */
    @Override
    public int hashCode() {
        // Starts from the value cached in the inherited hashCode field. Zero means not yet
        // computed, and the fold below then runs and stores its result.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 before adding the next field, and a null field adds 0.
            // For example, a prior result of 2 and a field hash of 5 give 2*37+5 = 79.
            result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
            result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
            result = result * 37 + (room_info != null ? room_info.hashCode() : 0);
            result = result * 37 + (channel_conf != null ? channel_conf.hashCode() : 0);
            result = result * 37 + (fsm != null ? fsm.hashCode() : 0);
            result = result * 37 + (fsm_v2 != null ? fsm_v2.hashCode() : 0);
            result = result * 37 + (rtc_conf != null ? rtc_conf.hashCode() : 0);
            result = result * 37 + (deprecated_dual_stream_config != null ? deprecated_dual_stream_config.hashCode() : 0);
            result = result * 37 + (user_state != null ? user_state.hashCode() : 0);
            result = result * 37 + (user_role != null ? user_role.hashCode() : 0);
            result = result * 37 + (deprecated_stream_resolution_config != null ? deprecated_stream_resolution_config.hashCode() : 0);
            result = result * 37 + (user_info != null ? user_info.hashCode() : 0);
            // Lists and the map are never null here, so their own hashCode is used directly. An
            // empty list contributes 1.
            result = result * 37 + external_rtc_confs.hashCode();
            result = result * 37 + rtc_conf_rules.hashCode();
            result = result * 37 + (heartbeat_timeout_second != null ? heartbeat_timeout_second.hashCode() : 0);
            result = result * 37 + deputy_rtc_confs.hashCode();
            result = result * 37 + (group_state != null ? group_state.hashCode() : 0);
            result = result * 37 + (room_custom_info != null ? room_custom_info.hashCode() : 0);
            result = result * 37 + (cover_info != null ? cover_info.hashCode() : 0);
            result = result * 37 + module_gray_map.hashCode();
            hashCode = result;
        }
        return result;
    }

    /**
     * Lists only the fields that are set: non-null scalars and messages, and non-empty lists and
     * map.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part begins with ", ", so the first two characters can be swapped for the opening
        // text at the end.
        if (err_no != null) builder.append(", err_no=").append(err_no);
        if (err_tips != null) builder.append(", err_tips=").append(err_tips);
        if (room_info != null) builder.append(", room_info=").append(room_info);
        if (channel_conf != null) builder.append(", channel_conf=").append(channel_conf);
        if (fsm != null) builder.append(", fsm=").append(fsm);
        if (fsm_v2 != null) builder.append(", fsm_v2=").append(fsm_v2);
        if (rtc_conf != null) builder.append(", rtc_conf=").append(rtc_conf);
        if (deprecated_dual_stream_config != null) builder.append(", deprecated_dual_stream_config=").append(deprecated_dual_stream_config);
        if (user_state != null) builder.append(", user_state=").append(user_state);
        if (user_role != null) builder.append(", user_role=").append(user_role);
        if (deprecated_stream_resolution_config != null) builder.append(", deprecated_stream_resolution_config=").append(deprecated_stream_resolution_config);
        if (user_info != null) builder.append(", user_info=").append(user_info);
        if (!external_rtc_confs.isEmpty()) builder.append(", external_rtc_confs=").append(external_rtc_confs);
        if (!rtc_conf_rules.isEmpty()) builder.append(", rtc_conf_rules=").append(rtc_conf_rules);
        if (heartbeat_timeout_second != null) builder.append(", heartbeat_timeout_second=").append(heartbeat_timeout_second);
        if (!deputy_rtc_confs.isEmpty()) builder.append(", deputy_rtc_confs=").append(deputy_rtc_confs);
        if (group_state != null) builder.append(", group_state=").append(group_state);
        if (room_custom_info != null) builder.append(", room_custom_info=").append(room_custom_info);
        if (cover_info != null) builder.append(", cover_info=").append(cover_info);
        if (!module_gray_map.isEmpty()) builder.append(", module_gray_map=").append(module_gray_map);
        // Replaces the leading ", " with the class name and brace. For example, ", err_no=3,
        // heartbeat_timeout_second=30" becomes "EnterRoomResponse{err_no=3,
        // heartbeat_timeout_second=30}". With no parts, replace clamps to the empty length and
        // gives "EnterRoomResponse{}".
        return builder.replace(0, 2, "EnterRoomResponse{").append('}').toString();
    }

    /**
     * Codec for this message type. encodedSize and encode must visit the same tags with the same
     * adapters, because a length-prefixed writer relies on the size to match the bytes written.
     */
    private static final class ProtoAdapter_EnterRoomResponse extends ProtoAdapter<EnterRoomResponse> {
        /**
         * Built once per adapter instance and reused. It encodes and decodes one string-keyed
         * entry of tag 20 at a time.
         */
        private final ProtoAdapter<Map<String, ModuleGray>> module_gray_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ModuleGray.ADAPTER);

        /**
         * LENGTH_DELIMITED makes a containing message write this one as a length-prefixed field.
         */
        public ProtoAdapter_EnterRoomResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, EnterRoomResponse.class);
        }

        /**
         * Sums the bytes that encode will write. Null fields and empty lists or maps add nothing,
         * and the unknown-field bytes are counted last, as encode writes them last.
         */
        @Override
        public int encodedSize(EnterRoomResponse value) {
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.err_no)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
                    + RoomInfo.ADAPTER.encodedSizeWithTag(3, value.room_info)
                    + ChannelConfig.ADAPTER.encodedSizeWithTag(4, value.channel_conf)
                    + Fsm.ADAPTER.encodedSizeWithTag(5, value.fsm)
                    + FsmV2.ADAPTER.encodedSizeWithTag(17, value.fsm_v2)
                    + RtcConfig.ADAPTER.encodedSizeWithTag(6, value.rtc_conf)
                    + DualStreamConfig.ADAPTER.encodedSizeWithTag(7, value.deprecated_dual_stream_config)
                    + UserState.ADAPTER.encodedSizeWithTag(8, value.user_state)
                    + UserRoomRole.ADAPTER.encodedSizeWithTag(9, value.user_role)
                    + StreamResolutionConfig.ADAPTER.encodedSizeWithTag(10, value.deprecated_stream_resolution_config)
                    + RoomUserBaseInfo.ADAPTER.encodedSizeWithTag(11, value.user_info)
                    + RtcConfig.ADAPTER.asRepeated().encodedSizeWithTag(12, value.external_rtc_confs)
                    + RtcConfRule.ADAPTER.asRepeated().encodedSizeWithTag(13, value.rtc_conf_rules)
                    + ProtoAdapter.INT32.encodedSizeWithTag(14, value.heartbeat_timeout_second)
                    + RtcConfig.ADAPTER.asRepeated().encodedSizeWithTag(15, value.deputy_rtc_confs)
                    + GroupState.ADAPTER.encodedSizeWithTag(16, value.group_state)
                    + RoomCustomInfo.ADAPTER.encodedSizeWithTag(18, value.room_custom_info)
                    + CoverInfo.ADAPTER.encodedSizeWithTag(19, value.cover_info)
                    + module_gray_map.encodedSizeWithTag(20, value.module_gray_map)
                    + value.unknownFields().size();
        }

        /**
         * Writes each field with its tag in declaration order, and a null value writes nothing.
         * Non-null defaults such as err_no 0 are still written.
         */
        @Override
        public void encode(ProtoWriter writer, EnterRoomResponse value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            RoomInfo.ADAPTER.encodeWithTag(writer, 3, value.room_info);
            ChannelConfig.ADAPTER.encodeWithTag(writer, 4, value.channel_conf);
            Fsm.ADAPTER.encodeWithTag(writer, 5, value.fsm);
            FsmV2.ADAPTER.encodeWithTag(writer, 17, value.fsm_v2);
            RtcConfig.ADAPTER.encodeWithTag(writer, 6, value.rtc_conf);
            DualStreamConfig.ADAPTER.encodeWithTag(writer, 7, value.deprecated_dual_stream_config);
            UserState.ADAPTER.encodeWithTag(writer, 8, value.user_state);
            UserRoomRole.ADAPTER.encodeWithTag(writer, 9, value.user_role);
            StreamResolutionConfig.ADAPTER.encodeWithTag(writer, 10, value.deprecated_stream_resolution_config);
            RoomUserBaseInfo.ADAPTER.encodeWithTag(writer, 11, value.user_info);
            // asRepeated writes one tag-12 record for each element, in list order.
            RtcConfig.ADAPTER.asRepeated().encodeWithTag(writer, 12, value.external_rtc_confs);
            RtcConfRule.ADAPTER.asRepeated().encodeWithTag(writer, 13, value.rtc_conf_rules);
            ProtoAdapter.INT32.encodeWithTag(writer, 14, value.heartbeat_timeout_second);
            RtcConfig.ADAPTER.asRepeated().encodeWithTag(writer, 15, value.deputy_rtc_confs);
            GroupState.ADAPTER.encodeWithTag(writer, 16, value.group_state);
            RoomCustomInfo.ADAPTER.encodeWithTag(writer, 18, value.room_custom_info);
            CoverInfo.ADAPTER.encodeWithTag(writer, 19, value.cover_info);
            module_gray_map.encodeWithTag(writer, 20, value.module_gray_map);
            // Appends the saved unrecognised bytes, so that decoding and re-encoding keeps them.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until the message ends and routes each one into a fresh Builder, so fields
         * missing from the input keep the Builder defaults.
         */
        @Override
        public EnterRoomResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message's bytes end. It has to be passed back to
            // endMessageAndGetUnknownFields once the loop finishes.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. The loop has no other exit,
            // except an exception from a nested decode.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        // For single fields, a later record with the same tag overwrites the
                        // earlier value.
                        builder.err_no(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.err_tips(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.room_info(RoomInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.channel_conf(ChannelConfig.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.fsm(Fsm.ADAPTER.decode(reader));
                        break;
                    case 17:
                        builder.fsm_v2(FsmV2.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.rtc_conf(RtcConfig.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.deprecated_dual_stream_config(DualStreamConfig.ADAPTER.decode(reader));
                        break;
                    case 8:
                        builder.user_state(UserState.ADAPTER.decode(reader));
                        break;
                    case 9:
                        // A number that matches no UserRoomRole constant throws, and the catch
                        // keeps it as an unknown varint under tag 9. For example, a value of 7
                        // with no matching constant is stored as unknown field (9, VARINT, 7), and
                        // user_role stays at UserRoomRoleUnknown.
                        try {
                            builder.user_role(UserRoomRole.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 10:
                        builder.deprecated_stream_resolution_config(StreamResolutionConfig.ADAPTER.decode(reader));
                        break;
                    case 11:
                        builder.user_info(RoomUserBaseInfo.ADAPTER.decode(reader));
                        break;
                    case 12:
                        // Each tag-12 record adds one element, so repeated records build up in the
                        // order they arrive.
                        builder.external_rtc_confs.add(RtcConfig.ADAPTER.decode(reader));
                        break;
                    case 13:
                        builder.rtc_conf_rules.add(RtcConfRule.ADAPTER.decode(reader));
                        break;
                    case 14:
                        builder.heartbeat_timeout_second(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 15:
                        builder.deputy_rtc_confs.add(RtcConfig.ADAPTER.decode(reader));
                        break;
                    case 16:
                        builder.group_state(GroupState.ADAPTER.decode(reader));
                        break;
                    case 18:
                        builder.room_custom_info(RoomCustomInfo.ADAPTER.decode(reader));
                        break;
                    case 19:
                        builder.cover_info(CoverInfo.ADAPTER.decode(reader));
                        break;
                    case 20:
                        // Each tag-20 record decodes to a single entry, and putAll merges it in.
                        // If two records share a key, the later value replaces the earlier one.
                        builder.module_gray_map.putAll(module_gray_map.decode(reader));
                        break;
                    default:
                        // Skips unrecognised tags here. The reader keeps their bytes so that the
                        // call below can return them.
                        reader.readUnknownField(tag);
                }
            }
            // Attaches the skipped bytes, then builds. The constructor freezes the lists and map
            // that were filled above.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * Returns a copy with each nested message passed through its own adapter's redact and all
         * unknown bytes dropped. Scalars and the enum are copied unchanged.
         */
        @Override
        public EnterRoomResponse redact(EnterRoomResponse value) {
            Builder builder = value.newBuilder();
            // Nested fields are only redacted when present, since a null would have nothing to
            // redact.
            if (builder.room_info != null) builder.room_info = RoomInfo.ADAPTER.redact(builder.room_info);
            if (builder.channel_conf != null) builder.channel_conf = ChannelConfig.ADAPTER.redact(builder.channel_conf);
            if (builder.fsm != null) builder.fsm = Fsm.ADAPTER.redact(builder.fsm);
            if (builder.fsm_v2 != null) builder.fsm_v2 = FsmV2.ADAPTER.redact(builder.fsm_v2);
            if (builder.rtc_conf != null) builder.rtc_conf = RtcConfig.ADAPTER.redact(builder.rtc_conf);
            if (builder.deprecated_dual_stream_config != null) builder.deprecated_dual_stream_config = DualStreamConfig.ADAPTER.redact(builder.deprecated_dual_stream_config);
            if (builder.user_state != null) builder.user_state = UserState.ADAPTER.redact(builder.user_state);
            if (builder.deprecated_stream_resolution_config != null) builder.deprecated_stream_resolution_config = StreamResolutionConfig.ADAPTER.redact(builder.deprecated_stream_resolution_config);
            if (builder.user_info != null) builder.user_info = RoomUserBaseInfo.ADAPTER.redact(builder.user_info);
            // Replaces each element in place. This only works because newBuilder gave mutable
            // copies of the lists and map.
            Internal.redactElements(builder.external_rtc_confs, RtcConfig.ADAPTER);
            Internal.redactElements(builder.rtc_conf_rules, RtcConfRule.ADAPTER);
            Internal.redactElements(builder.deputy_rtc_confs, RtcConfig.ADAPTER);
            if (builder.group_state != null) builder.group_state = GroupState.ADAPTER.redact(builder.group_state);
            if (builder.room_custom_info != null) builder.room_custom_info = RoomCustomInfo.ADAPTER.redact(builder.room_custom_info);
            if (builder.cover_info != null) builder.cover_info = CoverInfo.ADAPTER.redact(builder.cover_info);
            Internal.redactElements(builder.module_gray_map, ModuleGray.ADAPTER);
            // Unknown bytes are cleared because their contents cannot be inspected for redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable, single-threaded holder for the fields. Its public fields can also be set directly,
     * which bypasses the null checks in the setters.
     */
    public static final class Builder extends Message.Builder<EnterRoomResponse, Builder> {
        public Integer err_no;

        public String err_tips;

        public RoomInfo room_info;

        public ChannelConfig channel_conf;

        public Fsm fsm;

        public FsmV2 fsm_v2;

        public RtcConfig rtc_conf;

        public DualStreamConfig deprecated_dual_stream_config;

        public UserState user_state;

        public UserRoomRole user_role;

        public StreamResolutionConfig deprecated_stream_resolution_config;

        public RoomUserBaseInfo user_info;

        /**
         * Starts as an empty mutable list. decode appends to it directly, and build copies it into
         * an unmodifiable list.
         */
        public List<RtcConfig> external_rtc_confs;

        public List<RtcConfRule> rtc_conf_rules;

        public Integer heartbeat_timeout_second;

        public List<RtcConfig> deputy_rtc_confs;

        public GroupState group_state;

        public RoomCustomInfo room_custom_info;

        public CoverInfo cover_info;

        public Map<String, ModuleGray> module_gray_map;

        /**
         * Sets the scalar defaults and empty collections. Nested message fields stay null until
         * they are set.
         */
        public Builder() {
            err_no = DEFAULT_ERR_NO;
            err_tips = DEFAULT_ERR_TIPS;
            user_role = UserRoomRole.UserRoomRoleUnknown;
            heartbeat_timeout_second = DEFAULT_HEARTBEAT_TIMEOUT_SECOND;
            external_rtc_confs = Internal.newMutableList();
            rtc_conf_rules = Internal.newMutableList();
            deputy_rtc_confs = Internal.newMutableList();
            module_gray_map = Internal.newMutableMap();
        }

        /**
         * Each setter stores its value and returns this, so calls can be chained before build().
         * These scalar and message setters accept null, which later makes encode skip that field.
         */
        public Builder err_no(Integer err_no) {
            this.err_no = err_no;
            return this;
        }

        public Builder err_tips(String err_tips) {
            this.err_tips = err_tips;
            return this;
        }


        public Builder room_info(RoomInfo room_info) {
            this.room_info = room_info;
            return this;
        }


        public Builder channel_conf(ChannelConfig channel_conf) {
            this.channel_conf = channel_conf;
            return this;
        }


        public Builder fsm(Fsm fsm) {
            this.fsm = fsm;
            return this;
        }


        public Builder fsm_v2(FsmV2 fsm_v2) {
            this.fsm_v2 = fsm_v2;
            return this;
        }


        public Builder rtc_conf(RtcConfig rtc_conf) {
            this.rtc_conf = rtc_conf;
            return this;
        }


        public Builder deprecated_dual_stream_config(DualStreamConfig deprecated_dual_stream_config) {
            this.deprecated_dual_stream_config = deprecated_dual_stream_config;
            return this;
        }


        public Builder user_state(UserState user_state) {
            this.user_state = user_state;
            return this;
        }


        /**
         * Passing null here leaves user_role null, so encode writes no tag 9.
         */
        public Builder user_role(UserRoomRole user_role) {
            this.user_role = user_role;
            return this;
        }


        public Builder deprecated_stream_resolution_config(StreamResolutionConfig deprecated_stream_resolution_config) {
            this.deprecated_stream_resolution_config = deprecated_stream_resolution_config;
            return this;
        }


        public Builder user_info(RoomUserBaseInfo user_info) {
            this.user_info = user_info;
            return this;
        }

        /**
         * checkElementsNotNull rejects a null list or a null element. The list is kept as it is
         * given until build, so any change the caller makes to it before build is included.
         */
        public Builder external_rtc_confs(List<RtcConfig> external_rtc_confs) {
            Internal.checkElementsNotNull(external_rtc_confs);
            this.external_rtc_confs = external_rtc_confs;
            return this;
        }

        public Builder rtc_conf_rules(List<RtcConfRule> rtc_conf_rules) {
            Internal.checkElementsNotNull(rtc_conf_rules);
            this.rtc_conf_rules = rtc_conf_rules;
            return this;
        }

        public Builder heartbeat_timeout_second(Integer heartbeat_timeout_second) {
            this.heartbeat_timeout_second = heartbeat_timeout_second;
            return this;
        }

        public Builder deputy_rtc_confs(List<RtcConfig> deputy_rtc_confs) {
            Internal.checkElementsNotNull(deputy_rtc_confs);
            this.deputy_rtc_confs = deputy_rtc_confs;
            return this;
        }


        public Builder group_state(GroupState group_state) {
            this.group_state = group_state;
            return this;
        }


        public Builder room_custom_info(RoomCustomInfo room_custom_info) {
            this.room_custom_info = room_custom_info;
            return this;
        }


        public Builder cover_info(CoverInfo cover_info) {
            this.cover_info = cover_info;
            return this;
        }

        /**
         * The same null checks apply to the map's contents. The map is copied only when build
         * runs.
         */
        public Builder module_gray_map(Map<String, ModuleGray> module_gray_map) {
            Internal.checkElementsNotNull(module_gray_map);
            this.module_gray_map = module_gray_map;
            return this;
        }

        /**
         * Passes the collected unknown-field bytes along with this builder to the constructor. The
         * builder can be changed and built again afterwards.
         */
        @Override
        public EnterRoomResponse build() {
            return new EnterRoomResponse(this, super.buildUnknownFields());
        }
    }
}
