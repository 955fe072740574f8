/*
 * Immutable protobuf message in Wire's Android form carrying four strings (tags 1, 2, 6 and 7) and
 * four enums: UserRoomRole at 3, MessageType at 4, MediaType at 5 and AuditScene at 8. Decoding
 * reads tags into a Builder that starts from the DEFAULT_ constants, then builds the message.
 * Encoding writes tags 1 to 8 in order and appends the unknown-field bytes the message retained.
 * Every per-field method below lists the fields in the same order. A new field must therefore be
 * added to the constructor, newBuilder, equals, hashCode, toString, all three adapter methods and
 * the Builder together.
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

public final class AuditInfo extends AndroidMessage<AuditInfo, AuditInfo.Builder> {
    /**
     * CREATOR below is initialized from ADAPTER, and static initializers run top to bottom, so
     * this line has to come first.
     */
    public static final ProtoAdapter<AuditInfo> ADAPTER = new ProtoAdapter_AuditInfo();

    public static final Parcelable.Creator<AuditInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Every DEFAULT_ value is used only by the Builder constructor; strings default to the empty
     * string and enums to their Unknown constant.
     */
    public static final String DEFAULT_STU_WARN_TIPS = "";

    public static final String DEFAULT_TEA_WARN_TIPS = "";

    public static final UserRoomRole DEFAULT_AUDIT_ROLE = UserRoomRole.UserRoomRoleUnknown;

    public static final MessageType DEFAULT_MESSAGE_TYPE = MessageType.MessageTypeUnknown;

    public static final MediaType DEFAULT_MEDIA_TYPE = MediaType.MediaTypeUnknown;

    public static final String DEFAULT_AUDIT_UID = "";

    public static final String DEFAULT_USER_NAME = "";

    public static final AuditScene DEFAULT_AUDIT_SCENE = AuditScene.AuditSceneUnknown;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String stu_warn_tips;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String tea_warn_tips;

    @WireField(
            tag = 3,
            adapter = "edu.drariza.common.UserRoomRole#ADAPTER"
    )
    public final UserRoomRole audit_role;

    @WireField(
            tag = 4,
            adapter = "edu.drariza.common.MessageType#ADAPTER"
    )
    public final MessageType message_type;

    @WireField(
            tag = 5,
            adapter = "edu.drariza.common.MediaType#ADAPTER"
    )
    public final MediaType media_type;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audit_uid;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_name;

    @WireField(
            tag = 8,
            adapter = "edu.drariza.common.AuditScene#ADAPTER"
    )
    public final AuditScene audit_scene;

    /**
     * Delegates with ByteString.EMPTY, so the message starts with no unknown fields.
     */
    public AuditInfo(String stu_warn_tips, String tea_warn_tips, UserRoomRole audit_role, MessageType message_type, MediaType media_type, String audit_uid, String user_name, AuditScene audit_scene) {
        this(stu_warn_tips, tea_warn_tips, audit_role, message_type, media_type, audit_uid, user_name, audit_scene, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given, without null checks or defaults; only a Builder substitutes
     * the DEFAULT_ values.
     */
    public AuditInfo(String stu_warn_tips, String tea_warn_tips, UserRoomRole audit_role, MessageType message_type, MediaType media_type, String audit_uid, String user_name, AuditScene audit_scene, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.stu_warn_tips = stu_warn_tips;
        this.tea_warn_tips = tea_warn_tips;
        this.audit_role = audit_role;
        this.message_type = message_type;
        this.media_type = media_type;
        this.audit_uid = audit_uid;
        this.user_name = user_name;
        this.audit_scene = audit_scene;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.stu_warn_tips = stu_warn_tips;
        builder.tea_warn_tips = tea_warn_tips;
        builder.audit_role = audit_role;
        builder.message_type = message_type;
        builder.media_type = media_type;
        builder.audit_uid = audit_uid;
        builder.user_name = user_name;
        builder.audit_scene = audit_scene;
        // Unknown fields travel with the builder, so an untouched builder rebuilds an equal
        // message and redact has something to clear.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AuditInfo)) return false;
        AuditInfo o = (AuditInfo) other;
        // Unknown fields are compared first, then each field through Internal.equals, which treats
        // two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(stu_warn_tips, o.stu_warn_tips)
                && Internal.equals(tea_warn_tips, o.tea_warn_tips)
                && Internal.equals(audit_role, o.audit_role)
                && Internal.equals(message_type, o.message_type)
                && Internal.equals(media_type, o.media_type)
                && Internal.equals(audit_uid, o.audit_uid)
                && Internal.equals(user_name, o.user_name)
                && Internal.equals(audit_scene, o.audit_scene);
    }

    @Override
    public int hashCode() {
        // Reuses the value cached in the inherited hashCode field; 0 marks it as not computed, so
        // a true result of 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            // Starting from the unknown-field hash, each field multiplies the running total by 37
            // and adds its own hash, or 0 when null. The same values placed in a different field
            // order therefore give a different result.
            result = unknownFields().hashCode();
            result = result * 37 + (stu_warn_tips != null ? stu_warn_tips.hashCode() : 0);
            result = result * 37 + (tea_warn_tips != null ? tea_warn_tips.hashCode() : 0);
            result = result * 37 + (audit_role != null ? audit_role.hashCode() : 0);
            result = result * 37 + (message_type != null ? message_type.hashCode() : 0);
            result = result * 37 + (media_type != null ? media_type.hashCode() : 0);
            result = result * 37 + (audit_uid != null ? audit_uid.hashCode() : 0);
            result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
            result = result * 37 + (audit_scene != null ? audit_scene.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (stu_warn_tips != null) builder.append(", stu_warn_tips=").append(stu_warn_tips);
        if (tea_warn_tips != null) builder.append(", tea_warn_tips=").append(tea_warn_tips);
        if (audit_role != null) builder.append(", audit_role=").append(audit_role);
        if (message_type != null) builder.append(", message_type=").append(message_type);
        if (media_type != null) builder.append(", media_type=").append(media_type);
        if (audit_uid != null) builder.append(", audit_uid=").append(audit_uid);
        if (user_name != null) builder.append(", user_name=").append(user_name);
        if (audit_scene != null) builder.append(", audit_scene=").append(audit_scene);
        // Only non-null fields appear, each led by ", ", and the replace turns the first separator
        // into the prefix. A Builder-made message prints every field, since its defaults are
        // non-null. With only user_name non-null and equal to x, ", user_name=x" becomes
        // "AuditInfo{user_name=x}".
        return builder.replace(0, 2, "AuditInfo{").append('}').toString();
    }

    private static final class ProtoAdapter_AuditInfo extends ProtoAdapter<AuditInfo> {
        public ProtoAdapter_AuditInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, AuditInfo.class);
        }

        @Override
        public int encodedSize(AuditInfo value) {
            // Sums each field's tagged size plus the raw unknown bytes. It must stay consistent
            // with encode, and a null field contributes 0 because encodeWithTag omits it.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.stu_warn_tips)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.tea_warn_tips)
                    + UserRoomRole.ADAPTER.encodedSizeWithTag(3, value.audit_role)
                    + MessageType.ADAPTER.encodedSizeWithTag(4, value.message_type)
                    + MediaType.ADAPTER.encodedSizeWithTag(5, value.media_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.audit_uid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.user_name)
                    + AuditScene.ADAPTER.encodedSizeWithTag(8, value.audit_scene)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AuditInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.stu_warn_tips);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.tea_warn_tips);
            UserRoomRole.ADAPTER.encodeWithTag(writer, 3, value.audit_role);
            MessageType.ADAPTER.encodeWithTag(writer, 4, value.message_type);
            MediaType.ADAPTER.encodeWithTag(writer, 5, value.media_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.audit_uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.user_name);
            AuditScene.ADAPTER.encodeWithTag(writer, 8, value.audit_scene);
            // Unknown fields go out last, as the bytes retained when this message was decoded.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AuditInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs with endMessageAndGetUnknownFields below; nextTag returns -1 when
            // this message's bytes are exhausted, which ends the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated tag overwrites the earlier value, so the last occurrence in the
                    // bytes wins.
                    case 1: builder.stu_warn_tips(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.tea_warn_tips(ProtoAdapter.STRING.decode(reader)); break;
                    // Tags 3, 4, 5 and 8 share this pattern. A number the enum does not define
                    // throws EnumConstantNotFoundException, and the raw value is stored as an
                    // unknown varint under the same tag so it is written again on encode. The
                    // builder keeps that field's Unknown default.
                    case 3: try { builder.audit_role(UserRoomRole.ADAPTER.decode(reader)); } catch (ProtoAdapter.EnumConstantNotFoundException e) { builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value); } break;
                    case 4: try { builder.message_type(MessageType.ADAPTER.decode(reader)); } catch (ProtoAdapter.EnumConstantNotFoundException e) { builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value); } break;
                    case 5: try { builder.media_type(MediaType.ADAPTER.decode(reader)); } catch (ProtoAdapter.EnumConstantNotFoundException e) { builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value); } break;
                    case 6: builder.audit_uid(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: try { builder.audit_scene(AuditScene.ADAPTER.decode(reader)); } catch (ProtoAdapter.EnumConstantNotFoundException e) { builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value); } break;
                    default: {
                        // Tags outside 1 to 8 are read by the reader, which holds their bytes
                        // until endMessageAndGetUnknownFields returns them.
                        reader.readUnknownField(tag);
                    }
                }
            }
            // Appends the reader's unknown bytes after any added for unrecognized enum numbers, so
            // encode writes them in that order after the known tags.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public AuditInfo redact(AuditInfo value) {
            // Removes the unknown fields and keeps all eight declared fields, audit_uid and
            // user_name included, unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AuditInfo, Builder> {
        public String stu_warn_tips;

        public String tea_warn_tips;

        public UserRoomRole audit_role;

        public MessageType message_type;

        public MediaType media_type;

        public String audit_uid;

        public String user_name;

        public AuditScene audit_scene;

        /**
         * These defaults mean a field whose tag never appears in decoded bytes ends up as an empty
         * string or Unknown constant rather than null.
         */
        public Builder() {
            stu_warn_tips = DEFAULT_STU_WARN_TIPS;
            tea_warn_tips = DEFAULT_TEA_WARN_TIPS;
            audit_role = DEFAULT_AUDIT_ROLE;
            message_type = DEFAULT_MESSAGE_TYPE;
            media_type = DEFAULT_MEDIA_TYPE;
            audit_uid = DEFAULT_AUDIT_UID;
            user_name = DEFAULT_USER_NAME;
            audit_scene = DEFAULT_AUDIT_SCENE;
        }

        public Builder stu_warn_tips(String stu_warn_tips) {
            this.stu_warn_tips = stu_warn_tips;
            return this;
        }

        public Builder tea_warn_tips(String tea_warn_tips) {
            this.tea_warn_tips = tea_warn_tips;
            return this;
        }

        public Builder audit_role(UserRoomRole audit_role) {
            this.audit_role = audit_role;
            return this;
        }

        public Builder message_type(MessageType message_type) {
            this.message_type = message_type;
            return this;
        }

        public Builder media_type(MediaType media_type) {
            this.media_type = media_type;
            return this;
        }

        public Builder audit_uid(String audit_uid) {
            this.audit_uid = audit_uid;
            return this;
        }

        public Builder user_name(String user_name) {
            this.user_name = user_name;
            return this;
        }

        public Builder audit_scene(AuditScene audit_scene) {
            this.audit_scene = audit_scene;
            return this;
        }

        @Override
        public AuditInfo build() {
            // Performs no checks; setters accept null, which then reaches the message and is
            // skipped by encode.
            return new AuditInfo(stu_warn_tips, tea_warn_tips, audit_role, message_type, media_type, audit_uid, user_name, audit_scene, super.buildUnknownFields());
        }
    }
}
