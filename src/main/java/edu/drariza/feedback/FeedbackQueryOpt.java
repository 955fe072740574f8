/*
 * A Wire protobuf message with ten fields: five strings, three repeated lists, a Boolean and a
 * FeedbackType. A Builder collects the values, and build() passes them with any buffered unknown
 * fields to the full constructor, which freezes the lists. newBuilder reverses this by handing out
 * mutable copies. ADAPTER writes the fields in tag order 1 to 10, followed by the raw unknown
 * bytes. It decodes them back through a fresh Builder, so an absent field takes the Builder's
 * default. equals and hashCode cover every field plus the unknown fields, and the hash is cached
 * in the inherited hashCode field.
 */
package edu.drariza.feedback;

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

public final class FeedbackQueryOpt extends AndroidMessage<FeedbackQueryOpt, FeedbackQueryOpt.Builder> {
    /**
     * Shared codec for this message. It must be declared before CREATOR, because static fields
     * initialize in textual order and CREATOR is built from it.
     */
    public static final ProtoAdapter<FeedbackQueryOpt> ADAPTER = new ProtoAdapter_FeedbackQueryOpt();

    /**
     * Android Parcelable factory that rebuilds instances by decoding their protobuf bytes through
     * ADAPTER.
     */
    public static final Parcelable.Creator<FeedbackQueryOpt> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants mirror the literal initial values a Builder starts with, so keep the
     * two in step if a default changes.
     */
    public static final String DEFAULT_ROOM_ID = "";

    public static final String DEFAULT_STUDENT_ID = "";

    public static final String DEFAULT_STUDENT_MOBILE = "";

    public static final String DEFAULT_TEACHER_ID = "";

    public static final String DEFAULT_TEACHER_NAME = "";

    public static final Boolean DEFAULT_SHOW_INTERNAL = false;

    public static final FeedbackType DEFAULT_FEEDBACK_TYPE = FeedbackType.FeedbackTypeInRoom;

    /**
     * Scalar fields may be null when a message is built directly through the constructor. Null
     * fields are left out of toString and add 0 to hashCode.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String room_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String student_id;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String student_mobile;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String teacher_id;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String teacher_name;

    /**
     * Repeated fields are never null after construction, because the constructor copies them into
     * unmodifiable lists.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REPEATED
    )
    public final List<Integer> problem_type_id_list;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> app_version_list;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> device_platform_list;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean show_internal;

    /**
     * An unrecognized wire number for tag 10 does not reach this field during decode, so the field
     * keeps its earlier value or the Builder default.
     */
    @WireField(
            tag = 10,
            adapter = "edu.drariza.feedback.FeedbackType#ADAPTER"
    )
    public final FeedbackType feedback_type;

    public FeedbackQueryOpt(String room_id, String student_id, String student_mobile, String teacher_id, String teacher_name, List<Integer> problem_type_id_list, List<String> app_version_list, List<String> device_platform_list, Boolean show_internal, FeedbackType feedback_type) {
        // Convenience form that carries no unknown fields.
        this(room_id, student_id, student_mobile, teacher_id, teacher_name, problem_type_id_list, app_version_list, device_platform_list, show_internal, feedback_type, ByteString.EMPTY);
    }

    public FeedbackQueryOpt(String room_id, String student_id, String student_mobile, String teacher_id, String teacher_name, List<Integer> problem_type_id_list, List<String> app_version_list, List<String> device_platform_list, Boolean show_internal, FeedbackType feedback_type, ByteString unknownFields) {
        // The super call stores the adapter and the unknown fields that encode, equals and
        // hashCode read later.
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.student_id = student_id;
        this.student_mobile = student_mobile;
        this.teacher_id = teacher_id;
        this.teacher_name = teacher_name;
        // Copies each list into an unmodifiable one, so later edits to a Builder's list cannot
        // change this message. The field name only labels the error raised for a null list.
        this.problem_type_id_list = Internal.immutableCopyOf("problem_type_id_list", problem_type_id_list);
        this.app_version_list = Internal.immutableCopyOf("app_version_list", app_version_list);
        this.device_platform_list = Internal.immutableCopyOf("device_platform_list", device_platform_list);
        this.show_internal = show_internal;
        this.feedback_type = feedback_type;
    }

    /**
     * Returns a Builder prefilled with this message's values. The lists get mutable copies, so
     * adding to them leaves this instance untouched, and unknown fields carry over so a rebuilt
     * message re-encodes them.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = this.room_id;
        builder.student_id = this.student_id;
        builder.student_mobile = this.student_mobile;
        builder.teacher_id = this.teacher_id;
        builder.teacher_name = this.teacher_name;
        builder.problem_type_id_list = Internal.copyOf(this.problem_type_id_list);
        builder.app_version_list = Internal.copyOf(this.app_version_list);
        builder.device_platform_list = Internal.copyOf(this.device_platform_list);
        builder.show_internal = this.show_internal;
        builder.feedback_type = this.feedback_type;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when their unknown fields match, every scalar matches
     * (null-aware through Internal.equals), and every list matches element by element in order.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof FeedbackQueryOpt)) {
            return false;
        } else {
            FeedbackQueryOpt o = (FeedbackQueryOpt)other;
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.room_id, o.room_id) || !Internal.equals(this.student_id, o.student_id) || !Internal.equals(this.student_mobile, o.student_mobile) || !Internal.equals(this.teacher_id, o.teacher_id) || !Internal.equals(this.teacher_name, o.teacher_name) || !this.problem_type_id_list.equals(o.problem_type_id_list) || !this.app_version_list.equals(o.app_version_list) || !this.device_platform_list.equals(o.device_platform_list) || !Internal.equals(this.show_internal, o.show_internal) || !Internal.equals(this.feedback_type, o.feedback_type) ? false : true;
        }
    }

    public int hashCode() {
        // Reuses the hash cached in the inherited hashCode field, where 0 means not yet computed.
        // A hash that really is 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 before adding the next field, so the field order changes
            // the result.
            result = result * 37 + (this.room_id != null ? this.room_id.hashCode() : 0);
            result = result * 37 + (this.student_id != null ? this.student_id.hashCode() : 0);
            result = result * 37 + (this.student_mobile != null ? this.student_mobile.hashCode() : 0);
            result = result * 37 + (this.teacher_id != null ? this.teacher_id.hashCode() : 0);
            result = result * 37 + (this.teacher_name != null ? this.teacher_name.hashCode() : 0);
            result = result * 37 + this.problem_type_id_list.hashCode();
            result = result * 37 + this.app_version_list.hashCode();
            result = result * 37 + this.device_platform_list.hashCode();
            result = result * 37 + (this.show_internal != null ? this.show_internal.hashCode() : 0);
            result = result * 37 + (this.feedback_type != null ? this.feedback_type.hashCode() : 0);
            // Caching holds because every field is final and the lists are unmodifiable.
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        // Each present field, or non-empty list, appends a piece that starts with ", ". For
        // example, with only room_id "r1" set the buffer holds ", room_id=r1", which the final
        // replace turns into FeedbackQueryOpt{room_id=r1}.
        StringBuilder builder = new StringBuilder();
        if (this.room_id != null) {
            builder.append(", room_id=").append(this.room_id);
        }

        if (this.student_id != null) {
            builder.append(", student_id=").append(this.student_id);
        }

        if (this.student_mobile != null) {
            builder.append(", student_mobile=").append(this.student_mobile);
        }

        if (this.teacher_id != null) {
            builder.append(", teacher_id=").append(this.teacher_id);
        }

        if (this.teacher_name != null) {
            builder.append(", teacher_name=").append(this.teacher_name);
        }

        if (!this.problem_type_id_list.isEmpty()) {
            builder.append(", problem_type_id_list=").append(this.problem_type_id_list);
        }

        if (!this.app_version_list.isEmpty()) {
            builder.append(", app_version_list=").append(this.app_version_list);
        }

        if (!this.device_platform_list.isEmpty()) {
            builder.append(", device_platform_list=").append(this.device_platform_list);
        }

        if (this.show_internal != null) {
            builder.append(", show_internal=").append(this.show_internal);
        }

        if (this.feedback_type != null) {
            builder.append(", feedback_type=").append(this.feedback_type);
        }

        // With nothing appended the buffer is empty, replace clamps its end to the length, and the
        // result is FeedbackQueryOpt{}.
        return builder.replace(0, 2, "FeedbackQueryOpt{").append('}').toString();
    }

    /**
     * Codec between FeedbackQueryOpt and protobuf bytes. It is length-delimited because a nested
     * message travels as one byte blob.
     */
    private static final class ProtoAdapter_FeedbackQueryOpt extends ProtoAdapter<FeedbackQueryOpt> {
        ProtoAdapter_FeedbackQueryOpt() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedbackQueryOpt.class);
        }

        /**
         * Must count exactly the fields encode writes, under the same tags, plus the raw unknown
         * bytes, because a writer sizes a nested message before writing it.
         */
        public int encodedSize(FeedbackQueryOpt value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.student_id) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.student_mobile) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.teacher_id) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.teacher_name) + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(6, value.problem_type_id_list) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(7, value.app_version_list) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(8, value.device_platform_list) + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.show_internal) + FeedbackType.ADAPTER.encodedSizeWithTag(10, value.feedback_type) + value.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order and then appends the unknown fields unchanged, so
         * data from fields this class does not declare survives a round trip.
         */
        public void encode(ProtoWriter writer, FeedbackQueryOpt value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.student_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.student_mobile);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.teacher_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.teacher_name);
            ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 6, value.problem_type_id_list);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, value.app_version_list);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 8, value.device_platform_list);
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.show_internal);
            FeedbackType.ADAPTER.encodeWithTag(writer, 10, value.feedback_type);
            writer.writeBytes(value.unknownFields());
        }

        public FeedbackQueryOpt decode(ProtoReader reader) throws IOException {
            // Starting from a fresh Builder means a field missing from the input keeps the Builder
            // default (empty string, false or FeedbackTypeInRoom) rather than null.
            FeedbackQueryOpt.Builder builder = new FeedbackQueryOpt.Builder();
            // The token from beginMessage must be handed back to endMessageAndGetUnknownFields
            // once the tags run out.
            long token = reader.beginMessage();

            while(true) {
                int tag;
                // nextTag returns -1 at the end of this message. A scalar tag seen twice keeps its
                // last value, while a repeated tag appends one element for each occurrence.
                while((tag = reader.nextTag()) != -1) {
                    switch(tag) {
                        case 1:
                            builder.room_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.student_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.student_mobile(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.teacher_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 5:
                            builder.teacher_name(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 6:
                            builder.problem_type_id_list.add(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 7:
                            builder.app_version_list.add(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 8:
                            builder.device_platform_list.add(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 9:
                            builder.show_internal(ProtoAdapter.BOOL.decode(reader));
                            break;
                        case 10:
                            try {
                                builder.feedback_type(FeedbackType.ADAPTER.decode(reader));
                            } catch (EnumConstantNotFoundException e) {
                                // Keep unrecognized enum values as unknown fields
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                            }
                            // After a caught unknown number, feedback_type stays
                            // FeedbackTypeInRoom unless an earlier tag 10 set a known value.
                            break;
                        default:
                            // The reader buffers unrecognized tags and returns them together at
                            // the end.
                            reader.readUnknownField(tag);
                    }
                }

                // Merges the buffered unknown fields into the builder before the message is built.
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }
        }

        /**
         * No field is marked redacted, so redaction only drops unknown fields and keeps every
         * declared value.
         */
        public FeedbackQueryOpt redact(FeedbackQueryOpt value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable collector whose public fields can be set directly or through the chained setters.
     * build() turns them into an immutable message.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<FeedbackQueryOpt, Builder> {
        public String room_id = "";

        public String student_id = "";

        public String student_mobile = "";

        public String teacher_id = "";

        public String teacher_name = "";

        /**
         * Lists start empty and mutable, so decode can append to them one element at a time.
         */
        public List<Integer> problem_type_id_list = Internal.newMutableList();

        public List<String> app_version_list = Internal.newMutableList();

        public List<String> device_platform_list = Internal.newMutableList();

        public Boolean show_internal = false;

        /**
         * Set in the constructor to FeedbackTypeInRoom, matching DEFAULT_FEEDBACK_TYPE.
         */
        public FeedbackType feedback_type;

        public Builder() {
            this.feedback_type = FeedbackType.FeedbackTypeInRoom;
        }

        /**
         * Scalar setters accept null, and a null value is then omitted from toString and hashes as
         * 0.
         */
        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder student_id(String student_id) {
            this.student_id = student_id;
            return this;
        }

        public Builder student_mobile(String student_mobile) {
            this.student_mobile = student_mobile;
            return this;
        }

        public Builder teacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
            return this;
        }

        public Builder teacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
            return this;
        }

        /**
         * Rejects a null list or null elements, then keeps the caller's list by reference. Because
         * build copies it, later changes to the caller's list affect only builds made after them.
         */
        public Builder problem_type_id_list(List<Integer> problem_type_id_list) {
            Internal.checkElementsNotNull(problem_type_id_list);
            this.problem_type_id_list = problem_type_id_list;
            return this;
        }

        public Builder app_version_list(List<String> app_version_list) {
            Internal.checkElementsNotNull(app_version_list);
            this.app_version_list = app_version_list;
            return this;
        }

        public Builder device_platform_list(List<String> device_platform_list) {
            Internal.checkElementsNotNull(device_platform_list);
            this.device_platform_list = device_platform_list;
            return this;
        }

        public Builder show_internal(Boolean show_internal) {
            this.show_internal = show_internal;
            return this;
        }

        public Builder feedback_type(FeedbackType feedback_type) {
            this.feedback_type = feedback_type;
            return this;
        }

        /**
         * Hands the current values and collected unknown fields to the full constructor, which
         * copies the lists into unmodifiable ones.
         */
        public FeedbackQueryOpt build() {
            return new FeedbackQueryOpt(this.room_id, this.student_id, this.student_mobile, this.teacher_id, this.teacher_name, this.problem_type_id_list, this.app_version_list, this.device_platform_list, this.show_internal, this.feedback_type, super.buildUnknownFields());
        }
    }
}
