/*
 * Defines a protobuf message, built on the Wire runtime, that carries a room ID, a sequence ID, a
 * list of user actions and several older fields. Instances are immutable. Values are gathered in
 * the nested Builder, whose build() passes them to the full constructor, and newBuilder() goes the
 * other way when a copy needs editing. The nested adapter turns instances into tagged protobuf
 * bytes and back, with decode filling a fresh Builder one tag at a time. CREATOR reuses that same
 * adapter, so Android parcels carry the protobuf encoding. Tags the decoder does not recognise are
 * kept as unknownFields and written back out on encode.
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

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class StageOperateRequest extends AndroidMessage<StageOperateRequest, StageOperateRequest.Builder> {
    /**
     * Single shared codec used by encode, decode, redact and the parcel creator; the superclass
     * constructor also receives it.
     */
    public static final ProtoAdapter<StageOperateRequest> ADAPTER = new ProtoAdapter_StageOperateRequest();

    /**
     * Parcel writing and reading go through ADAPTER, so a parcelled instance round-trips as its
     * protobuf bytes.
     */
    public static final Parcelable.Creator<StageOperateRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ROOM_ID = "";

    public static final Long DEFAULT_SEQ_ID = 0L;

    public static final String DEFAULT_DEPRECATED_STUDENT_ID = "";

    public static final StageAction DEFAULT_DEPRECATED_ACTION = StageAction.StageActionUnknown;

    public static final String DEFAULT_DEPRECATED_TARGET_UID = "";

    /**
     * 房间ID
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String room_id;

    /**
     * 递增号
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long seq_id;

    /**
     * 废弃字段, 学生ID
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String deprecated_student_id;

    /**
     * 废弃字段, 舞台操作
     */
    @WireField(
            tag = 4,
            adapter = "edu.drariza.stage.StageAction#ADAPTER"
    )
    public final StageAction deprecated_action;

    /**
     * 废弃字段, 用户ID和舞台位置映射
     */
    @WireField(
            tag = 5,
            adapter = "edu.drariza.stage.UserStagePosition#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<UserStagePosition> deprecated_user_positions;

    /**
     * 废弃字段, 舞台操作对象用户ID
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String deprecated_target_uid;

    /**
     * 操作用户列表
     */
    @WireField(
            tag = 7,
            adapter = "edu.drariza.stage.UserAction#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<UserAction> user_action_list;

    /**
     * Convenience constructor for callers that have no unknown fields to carry; it delegates with
     * an empty byte string.
     */
    public StageOperateRequest(String room_id, Long seq_id, String deprecated_student_id,
            StageAction deprecated_action, List<UserStagePosition> deprecated_user_positions,
            String deprecated_target_uid, List<UserAction> user_action_list) {
        this(room_id, seq_id, deprecated_student_id, deprecated_action, deprecated_user_positions, deprecated_target_uid, user_action_list, ByteString.EMPTY);
    }

    public StageOperateRequest(String room_id, Long seq_id, String deprecated_student_id,
            StageAction deprecated_action, List<UserStagePosition> deprecated_user_positions,
            String deprecated_target_uid, List<UserAction> user_action_list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.seq_id = seq_id;
        this.deprecated_student_id = deprecated_student_id;
        this.deprecated_action = deprecated_action;
        // Takes an immutable copy, so later changes to a builder's list cannot alter this message,
        // and equals, hashCode and toString can use the list without a null check.
        this.deprecated_user_positions = Internal.immutableCopyOf("deprecated_user_positions", deprecated_user_positions);
        this.deprecated_target_uid = deprecated_target_uid;
        this.user_action_list = Internal.immutableCopyOf("user_action_list", user_action_list);
    }

    /**
     * Returns a mutable Builder seeded from this message, so one field can be changed and rebuilt
     * without touching the original.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = room_id;
        builder.seq_id = seq_id;
        builder.deprecated_student_id = deprecated_student_id;
        builder.deprecated_action = deprecated_action;
        // Mutable copies let the builder append to or replace list elements while this message's
        // immutable lists stay as they are.
        builder.deprecated_user_positions = Internal.copyOf(deprecated_user_positions);
        builder.deprecated_target_uid = deprecated_target_uid;
        builder.user_action_list = Internal.copyOf(user_action_list);
        // Carries the preserved unknown tags into the builder, so a rebuilt message still re-emits
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StageOperateRequest)) return false;
        StageOperateRequest o = (StageOperateRequest) other;
        // Unknown fields count toward equality, so two messages with the same known values but
        // different unrecognised tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(room_id, o.room_id)
                && Internal.equals(seq_id, o.seq_id)
                && Internal.equals(deprecated_student_id, o.deprecated_student_id)
                && Internal.equals(deprecated_action, o.deprecated_action)
                && deprecated_user_positions.equals(o.deprecated_user_positions)
                && Internal.equals(deprecated_target_uid, o.deprecated_target_uid)
                && user_action_list.equals(o.user_action_list);
    }

    @Override
    public int hashCode() {
        // The hashCode field inherited from Message caches the result, and 0 means not yet
        // computed; if the real hash happens to be 0 it is simply recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null counting as 0; for example a running value of 5 followed by a null room_id
            // gives 185.
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
            result = result * 37 + (deprecated_student_id != null ? deprecated_student_id.hashCode() : 0);
            result = result * 37 + (deprecated_action != null ? deprecated_action.hashCode() : 0);
            result = result * 37 + deprecated_user_positions.hashCode();
            result = result * 37 + (deprecated_target_uid != null ? deprecated_target_uid.hashCode() : 0);
            result = result * 37 + user_action_list.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every present field is appended with a leading ", ", and the first two characters are
        // later swapped for the class prefix.
        StringBuilder builder = new StringBuilder();
        if (room_id != null) builder.append(", room_id=").append(room_id);
        if (seq_id != null) builder.append(", seq_id=").append(seq_id);
        if (deprecated_student_id != null) builder.append(", deprecated_student_id=").append(deprecated_student_id);
        if (deprecated_action != null) builder.append(", deprecated_action=").append(deprecated_action);
        if (!deprecated_user_positions.isEmpty()) builder.append(", deprecated_user_positions=").append(deprecated_user_positions);
        if (deprecated_target_uid != null) builder.append(", deprecated_target_uid=").append(deprecated_target_uid);
        if (!user_action_list.isEmpty()) builder.append(", user_action_list=").append(user_action_list);
        // With only room_id set to "r1", the text ", room_id=r1" becomes
        // "StageOperateRequest{room_id=r1}"; with nothing set, the empty builder becomes
        // "StageOperateRequest{}".
        return builder.replace(0, 2, "StageOperateRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_StageOperateRequest extends ProtoAdapter<StageOperateRequest> {
        public ProtoAdapter_StageOperateRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, StageOperateRequest.class);
        }

        @Override
        public int encodedSize(StageOperateRequest value) {
            // Must add up the same parts that encode writes, including the raw unknown-field
            // bytes, because this size is used as the message's length prefix when it is nested.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
                    + ProtoAdapter.INT64.encodedSizeWithTag(2, value.seq_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.deprecated_student_id)
                    + StageAction.ADAPTER.encodedSizeWithTag(4, value.deprecated_action)
                    + UserStagePosition.ADAPTER.asRepeated().encodedSizeWithTag(5, value.deprecated_user_positions)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.deprecated_target_uid)
                    + UserAction.ADAPTER.asRepeated().encodedSizeWithTag(7, value.user_action_list)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StageOperateRequest value) throws IOException {
            // Fields are written in tag order 1 through 7, and each adapter writes nothing for a
            // null value.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.seq_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.deprecated_student_id);
            StageAction.ADAPTER.encodeWithTag(writer, 4, value.deprecated_action);
            UserStagePosition.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.deprecated_user_positions);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.deprecated_target_uid);
            UserAction.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.user_action_list);
            // Unknown fields are appended verbatim after the known tags, so data from newer
            // senders passes through unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StageOperateRequest decode(ProtoReader reader) throws IOException {
            // Decoding starts from the Builder defaults, so a tag absent from the input leaves its
            // empty string, 0 or StageActionUnknown value in place.
            Builder builder = new Builder();
            // The token pairs with endMessageAndGetUnknownFields below, and the reader needs both
            // to bound this message and collect its unrecognised tags.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are used up, which ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
                    case 3: builder.deprecated_student_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: {
                        try {
                            builder.deprecated_action(StageAction.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An action number with no StageAction constant is kept as a varint
                            // unknown field under tag 4, so re-encoding still emits the original
                            // number.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // Each occurrence of tag 5 appends one element, so repeated entries accumulate
                    // in arrival order instead of replacing each other.
                    case 5: builder.deprecated_user_positions.add(UserStagePosition.ADAPTER.decode(reader)); break;
                    case 6: builder.deprecated_target_uid(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.user_action_list.add(UserAction.ADAPTER.decode(reader)); break;
                    // Any other tag is skipped here and recorded by the reader, to be returned
                    // with the unknown fields at the end.
                    default: reader.readUnknownField(tag); break;
                }
            }
            // Must run after the loop, because only then has the reader gathered every
            // unrecognised tag for this message.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public StageOperateRequest redact(StageOperateRequest value) {
            // Redaction works on a builder copy, so the original message is left untouched.
            Builder builder = value.newBuilder();
            // Redacts each list element through its own adapter; the scalar fields of this message
            // are kept as they are.
            Internal.redactElements(builder.deprecated_user_positions, UserStagePosition.ADAPTER);
            Internal.redactElements(builder.user_action_list, UserAction.ADAPTER);
            // Unknown fields are dropped from the redacted copy, because their contents cannot be
            // inspected.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area for a StageOperateRequest; its public fields may be set directly or
     * through the chained setters, and build() takes a snapshot of them.
     */
    public static final class Builder extends Message.Builder<StageOperateRequest, Builder> {
        public String room_id;

        public Long seq_id;

        public String deprecated_student_id;

        public StageAction deprecated_action;

        public List<UserStagePosition> deprecated_user_positions;

        public String deprecated_target_uid;

        public List<UserAction> user_action_list;

        /**
         * Starts every scalar at its declared default and each list as a new empty mutable list,
         * so decode and chained setters can add to the lists right away.
         */
        public Builder() {
            room_id = DEFAULT_ROOM_ID;
            seq_id = DEFAULT_SEQ_ID;
            deprecated_student_id = DEFAULT_DEPRECATED_STUDENT_ID;
            deprecated_action = DEFAULT_DEPRECATED_ACTION;
            deprecated_user_positions = Internal.newMutableList();
            deprecated_target_uid = DEFAULT_DEPRECATED_TARGET_UID;
            user_action_list = Internal.newMutableList();
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder seq_id(Long seq_id) {
            this.seq_id = seq_id;
            return this;
        }

        public Builder deprecated_student_id(String deprecated_student_id) {
            this.deprecated_student_id = deprecated_student_id;
            return this;
        }

        public Builder deprecated_action(StageAction deprecated_action) {
            this.deprecated_action = deprecated_action;
            return this;
        }

        public Builder deprecated_user_positions(List<UserStagePosition> deprecated_user_positions) {
            // Rejects a null list or null elements here, so bad input fails at the setter instead
            // of later in build(); the list itself is stored as given until build() copies it.
            Internal.checkElementsNotNull(deprecated_user_positions);
            this.deprecated_user_positions = deprecated_user_positions;
            return this;
        }

        public Builder deprecated_target_uid(String deprecated_target_uid) {
            this.deprecated_target_uid = deprecated_target_uid;
            return this;
        }

        public Builder user_action_list(List<UserAction> user_action_list) {
            Internal.checkElementsNotNull(user_action_list);
            this.user_action_list = user_action_list;
            return this;
        }

        @Override
        public StageOperateRequest build() {
            // Passes the accumulated unknown fields along with the staged values, and the
            // constructor copies the lists, so the builder can be reused afterward.
            return new StageOperateRequest(room_id, seq_id, deprecated_student_id, deprecated_action, deprecated_user_positions, deprecated_target_uid, user_action_list, super.buildUnknownFields());
        }
    }
}
