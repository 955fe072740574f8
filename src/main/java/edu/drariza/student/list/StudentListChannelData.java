/*
 * Carries one snapshot of class-wide student state as an immutable Wire protobuf message that can
 * also travel as an Android parcel: an optional global status plus a map from string keys to
 * per-student status messages. The nested adapter decodes tag 1 into the global status and merges
 * each tag-2 entry into the Builder's map. build() then hands that map to the constructor, which
 * stores an immutable copy. newBuilder() returns a mutable copy, so edits on a Builder never reach
 * an existing message.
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

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

public final class StudentListChannelData extends AndroidMessage<StudentListChannelData, StudentListChannelData.Builder> {
    /**
     * Declared before CREATOR because static fields initialise in order, and CREATOR is built from
     * this adapter.
     */
    public static final ProtoAdapter<StudentListChannelData> ADAPTER = new ProtoAdapter_StudentListChannelData();

    public static final Parcelable.Creator<StudentListChannelData> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * 全局学生状态信息
     */
    @WireField(
            tag = 1,
            adapter = "edu.drariza.student.list.StudentStatusGlobal#ADAPTER"
    )
    public final StudentStatusGlobal student_status_global;

    /**
     * 学生状态信息列表
     */
    @WireField(
            tag = 2,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "edu.drariza.student.list.StudentStatus#ADAPTER"
    )
    public final Map<String, StudentStatus> student_status_map;

    public StudentListChannelData(StudentStatusGlobal student_status_global, Map<String, StudentStatus> student_status_map) {
        this(student_status_global, student_status_map, ByteString.EMPTY);
    }

    public StudentListChannelData(StudentStatusGlobal student_status_global, Map<String, StudentStatus> student_status_map, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.student_status_global = student_status_global;
        // Stored as an immutable copy, so later changes to the caller's or the builder's map do
        // not alter this message.
        this.student_status_map = Internal.immutableCopyOf("student_status_map", student_status_map);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.student_status_global = student_status_global;
        // A mutable copy, so putAll or in-place redaction on the builder leaves this message's map
        // untouched.
        builder.student_status_map = Internal.copyOf(student_status_map);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StudentListChannelData)) return false;
        StudentListChannelData o = (StudentListChannelData) other;
        // Map equality ignores entry order. Unknown fields count too, so equal fields with
        // different extra bytes compare unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(student_status_global, o.student_status_global)
                && student_status_map.equals(o.student_status_map);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Cached like the hash of the other messages, with 0 meaning not computed. The map's
            // hash does not depend on entry order, which keeps it consistent with equals.
            result = unknownFields().hashCode();
            result = result * 37 + (student_status_global != null ? student_status_global.hashCode() : 0);
            result = result * 37 + student_status_map.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (student_status_global != null) {
            builder.append(", student_status_global=");
            builder.append(student_status_global);
        }
        // An empty map is left out, so a message with only a global status prints as
        // "StudentListChannelData{student_status_global=...}".
        if (!student_status_map.isEmpty()) {
            builder.append(", student_status_map=");
            builder.append(student_status_map);
        }
        return builder.replace(0, 2, "StudentListChannelData{").append('}').toString();
    }

    private static final class ProtoAdapter_StudentListChannelData extends ProtoAdapter<StudentListChannelData> {
        /**
         * Each map entry is written as its own tag-2 record with a string key and a StudentStatus
         * value. This adapter is built once per outer adapter and reused for every size, encode
         * and decode call.
         */
        private final ProtoAdapter<Map<String, StudentStatus>> student_status_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, StudentStatus.ADAPTER);

        public ProtoAdapter_StudentListChannelData() {
            super(FieldEncoding.LENGTH_DELIMITED, StudentListChannelData.class);
        }

        @Override
        public int encodedSize(StudentListChannelData value) {
            return StudentStatusGlobal.ADAPTER.encodedSizeWithTag(1, value.student_status_global)
                    + student_status_map.encodedSizeWithTag(2, value.student_status_map)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StudentListChannelData value) throws IOException {
            StudentStatusGlobal.ADAPTER.encodeWithTag(writer, 1, value.student_status_global);
            student_status_map.encodeWithTag(writer, 2, value.student_status_map);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StudentListChannelData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated tag 1 replaces the earlier global status instead of merging with
                    // it.
                    case 1: builder.student_status_global(StudentStatusGlobal.ADAPTER.decode(reader)); break;
                    // Each tag-2 record decodes to a one-entry map, which putAll merges into the
                    // builder's map; a repeated key keeps the later record's value. This needs the
                    // mutable map the Builder constructor creates.
                    case 2: builder.student_status_map.putAll(student_status_map.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public StudentListChannelData redact(StudentListChannelData value) {
            Builder builder = value.newBuilder();
            // The global status may be null, so it is redacted through its own adapter only when
            // present.
            if (builder.student_status_global != null) builder.student_status_global = StudentStatusGlobal.ADAPTER.redact(builder.student_status_global);
            // Redacts each StudentStatus value in place in the builder's copy and leaves the keys
            // unchanged.
            Internal.redactElements(builder.student_status_map, StudentStatus.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<StudentListChannelData, Builder> {
        public StudentStatusGlobal student_status_global;

        public Map<String, StudentStatus> student_status_map;

        public Builder() {
            // Starts with an empty mutable map so decode() can merge entries into it. The global
            // status stays null when tag 1 is absent.
            student_status_map = Internal.newMutableMap();
        }

        @Override
        public StudentListChannelData build() {
            return new StudentListChannelData(student_status_global, student_status_map, super.buildUnknownFields());
        }

        public Builder student_status_global(StudentStatusGlobal student_status_global) {
            this.student_status_global = student_status_global;
            return this;
        }

        public Builder student_status_map(Map<String, StudentStatus> student_status_map) {
            // Entries are checked for nulls first. The map is then held by reference until build()
            // copies it.
            Internal.checkElementsNotNull(student_status_map);
            this.student_status_map = student_status_map;
            return this;
        }
    }
}
