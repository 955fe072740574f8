/*
 * Defines an immutable protobuf message, built on the Wire library, that carries a result code and
 * an error tip, a repeated list of Quiz messages, three string-keyed maps (QuizRecord values,
 * UserQuizRecord values and plain strings) and two CDN prefix strings. A message is made either
 * through Builder or by the nested adapter, which reads tags 1 to 8 into a fresh Builder and then
 * calls build. Encoding writes the same tags in ascending order and then appends any unknown bytes
 * kept from decoding. The constructor stores immutable copies of the collections, and newBuilder
 * hands back mutable copies, so editing a builder never changes an existing message.
 */
package edu.drariza.quiz;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ErrNo;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class GetUserFullQuizRecordResponse extends AndroidMessage<GetUserFullQuizRecordResponse, GetUserFullQuizRecordResponse.Builder> {
    /**
     * The one codec for this type: the wire format, the Parcelable creator and the superclass
     * constructor all use it, so every path serializes identically.
     */
    public static final ProtoAdapter<GetUserFullQuizRecordResponse> ADAPTER = new ProtoAdapter_GetUserFullQuizRecordResponse();
    /**
     * Lets Android rebuild the message from a Parcel by decoding the bytes with ADAPTER.
     */
    public static final Parcelable.Creator<GetUserFullQuizRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * These defaults are the Builder's starting values, so a decoded message holds an empty string
     * or SUCCESS for any of these tags the sender left out.
     */
    public static final String DEFAULT_BACKUP_EA_CDN_PREFIX = "";
    public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
    public static final String DEFAULT_EA_CDN_PREFIX = "";
    public static final String DEFAULT_ERR_TIPS = "";
    private static final long serialVersionUID = 0;
    /**
     * If a decoded number matches no ErrNo constant, this field keeps the Builder default and the
     * raw number is kept among the unknown fields instead.
     */
    @WireField(adapter = "edu.drariza.common.ErrNo#ADAPTER", tag = 1)
    public final ErrNo err_no;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String err_tips;

    private static final class ProtoAdapter_GetUserFullQuizRecordResponse extends ProtoAdapter<GetUserFullQuizRecordResponse> {
        /**
         * Each map adapter is created once per adapter instance and encodes a map as repeated
         * key/value entry records under the field's tag.
         */
        private final ProtoAdapter<Map<String, QuizRecord>> quiz_record_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, QuizRecord.ADAPTER);
        private final ProtoAdapter<Map<String, String>> quiz_stimulate_content_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
        private final ProtoAdapter<Map<String, UserQuizRecord>> user_quiz_record_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserQuizRecord.ADAPTER);

        public ProtoAdapter_GetUserFullQuizRecordResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserFullQuizRecordResponse.class);
        }

        /**
         * The sum must equal exactly the number of bytes encode writes for the same value, because
         * the size is used as the length prefix of this length-delimited message. A field added to
         * one method must be added to the other with the same tag and adapter.
         */
        public int encodedSize(GetUserFullQuizRecordResponse value) {
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
                    + Quiz.ADAPTER.asRepeated().encodedSizeWithTag(3, value.quiz_list)
                    + this.quiz_record_map.encodedSizeWithTag(4, value.quiz_record_map)
                    + this.user_quiz_record_map.encodedSizeWithTag(5, value.user_quiz_record_map)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.ea_cdn_prefix)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.backup_ea_cdn_prefix)
                    + this.quiz_stimulate_content_map.encodedSizeWithTag(8, value.quiz_stimulate_content_map)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetUserFullQuizRecordResponse value) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            // Each list element becomes its own tag-3 record.
            Quiz.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.quiz_list);
            this.quiz_record_map.encodeWithTag(writer, 4, value.quiz_record_map);
            this.user_quiz_record_map.encodeWithTag(writer, 5, value.user_quiz_record_map);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.ea_cdn_prefix);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.backup_ea_cdn_prefix);
            this.quiz_stimulate_content_map.encodeWithTag(writer, 8, value.quiz_stimulate_content_map);
            // Bytes of tags this code did not recognise on decode are written back after the known
            // fields, so passing a message through here does not lose them.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag after tag until nextTag returns -1 at the end of the message. A string or enum
         * tag that appears twice keeps its last value, while list and map tags accumulate.
         */
        public GetUserFullQuizRecordResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        try {
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.err_tips(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Elements are appended in the order their records arrive.
                        builder.quiz_list.add(Quiz.ADAPTER.decode(reader));
                        break;
                    case 4:
                        // Each tag-4 record carries one entry, and putAll merges it in, so a key
                        // sent twice ends up with the later value; the same holds for tags 5 and
                        // 8.
                        builder.quiz_record_map.putAll(this.quiz_record_map.decode(reader));
                        break;
                    case 5:
                        builder.user_quiz_record_map.putAll(this.user_quiz_record_map.decode(reader));
                        break;
                    case 6:
                        builder.ea_cdn_prefix(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.backup_ea_cdn_prefix(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.quiz_stimulate_content_map.putAll(this.quiz_stimulate_content_map.decode(reader));
                        break;
                    default:
                        // Skips a tag this message does not define; the reader records its bytes
                        // for endMessageAndGetUnknownFields.
                        reader.readUnknownField(nextTag);
                        break;
                }
            }
            // The token from beginMessage must be passed back here; the call returns the bytes
            // skipped above so build can attach them.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * Replaces every Quiz, QuizRecord and UserQuizRecord with its own adapter's redacted form
         * and drops the unknown bytes. The strings, err_no and the string map are carried over
         * unchanged.
         */
        public GetUserFullQuizRecordResponse redact(GetUserFullQuizRecordResponse value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.quiz_list, Quiz.ADAPTER);
            Internal.redactElements(builder.quiz_record_map, QuizRecord.ADAPTER);
            Internal.redactElements(builder.user_quiz_record_map, UserQuizRecord.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging for one message. Its collection fields are public so decode can add to them
     * directly, and each starts empty rather than null.
     */
    public static final class Builder extends Message.Builder<GetUserFullQuizRecordResponse, Builder> {
        public String backup_ea_cdn_prefix = GetUserFullQuizRecordResponse.DEFAULT_BACKUP_EA_CDN_PREFIX;
        public ErrNo err_no = ErrNo.SUCCESS;
        public String err_tips = GetUserFullQuizRecordResponse.DEFAULT_ERR_TIPS;
        public String ea_cdn_prefix = GetUserFullQuizRecordResponse.DEFAULT_EA_CDN_PREFIX;
        public List<Quiz> quiz_list = Internal.newMutableList();
        public Map<String, QuizRecord> quiz_record_map = Internal.newMutableMap();
        public Map<String, UserQuizRecord> user_quiz_record_map = Internal.newMutableMap();
        public Map<String, String> quiz_stimulate_content_map = Internal.newMutableMap();

        public Builder err_no(ErrNo err_no) {
            this.err_no = err_no;
            return this;
        }

        public Builder err_tips(String err_tips) {
            this.err_tips = err_tips;
            return this;
        }

        /**
         * Throws if any element is null. The list is stored as given, so the caller's later
         * changes still show until build copies it.
         */
        public Builder quiz_list(List<Quiz> quiz_list) {
            Internal.checkElementsNotNull(quiz_list);
            this.quiz_list = quiz_list;
            return this;
        }

        public Builder quiz_record_map(Map<String, QuizRecord> quiz_record_map) {
            Internal.checkElementsNotNull(quiz_record_map);
            this.quiz_record_map = quiz_record_map;
            return this;
        }

        public Builder user_quiz_record_map(Map<String, UserQuizRecord> user_quiz_record_map) {
            Internal.checkElementsNotNull(user_quiz_record_map);
            this.user_quiz_record_map = user_quiz_record_map;
            return this;
        }

        public Builder ea_cdn_prefix(String ea_cdn_prefix) {
            this.ea_cdn_prefix = ea_cdn_prefix;
            return this;
        }

        public Builder backup_ea_cdn_prefix(String backup_ea_cdn_prefix) {
            this.backup_ea_cdn_prefix = backup_ea_cdn_prefix;
            return this;
        }

        public Builder quiz_stimulate_content_map(Map<String, String> quiz_stimulate_content_map) {
            Internal.checkElementsNotNull(quiz_stimulate_content_map);
            this.quiz_stimulate_content_map = quiz_stimulate_content_map;
            return this;
        }

        /**
         * The constructor takes immutable copies, so this builder can keep being changed without
         * affecting the message it built.
         */
        public GetUserFullQuizRecordResponse build() {
            return new GetUserFullQuizRecordResponse(this.err_no, this.err_tips, this.quiz_list, this.quiz_record_map, this.user_quiz_record_map, this.ea_cdn_prefix, this.backup_ea_cdn_prefix, this.quiz_stimulate_content_map, super.buildUnknownFields());
        }
    }

    @WireField(adapter = "edu.drariza.quiz.Quiz#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<Quiz> quiz_list;
    @WireField(adapter = "edu.drariza.quiz.QuizRecord#ADAPTER", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final Map<String, QuizRecord> quiz_record_map;
    @WireField(adapter = "edu.drariza.quiz.UserQuizRecord#ADAPTER", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final Map<String, UserQuizRecord> user_quiz_record_map;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String ea_cdn_prefix;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String backup_ea_cdn_prefix;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 8)
    public final Map<String, String> quiz_stimulate_content_map;

    /**
     * For callers with no unknown bytes to carry.
     */
    public GetUserFullQuizRecordResponse(ErrNo err_no, String err_tips, List<Quiz> quiz_list, Map<String, QuizRecord> quiz_record_map, Map<String, UserQuizRecord> user_quiz_record_map, String ea_cdn_prefix, String backup_ea_cdn_prefix, Map<String, String> quiz_stimulate_content_map) {
        this(err_no, err_tips, quiz_list, quiz_record_map, user_quiz_record_map, ea_cdn_prefix, backup_ea_cdn_prefix, quiz_stimulate_content_map, ByteString.EMPTY);
    }

    public GetUserFullQuizRecordResponse(ErrNo err_no, String err_tips, List<Quiz> quiz_list, Map<String, QuizRecord> quiz_record_map, Map<String, UserQuizRecord> user_quiz_record_map, String ea_cdn_prefix, String backup_ea_cdn_prefix, Map<String, String> quiz_stimulate_content_map, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
        // The copy freezes the collection, so later edits to the builder's list or maps cannot
        // leak into this message.
        this.quiz_list = Internal.immutableCopyOf("quiz_list", quiz_list);
        this.quiz_record_map = Internal.immutableCopyOf("quiz_record_map", quiz_record_map);
        this.user_quiz_record_map = Internal.immutableCopyOf("user_quiz_record_map", user_quiz_record_map);
        this.ea_cdn_prefix = ea_cdn_prefix;
        this.backup_ea_cdn_prefix = backup_ea_cdn_prefix;
        this.quiz_stimulate_content_map = Internal.immutableCopyOf("quiz_stimulate_content_map", quiz_stimulate_content_map);
    }

    /**
     * Returns a builder with mutable copies of each collection and the same unknown bytes; editing
     * it leaves this message as it was.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_no = this.err_no;
        builder.err_tips = this.err_tips;
        builder.quiz_list = Internal.copyOf(this.quiz_list);
        builder.quiz_record_map = Internal.copyOf(this.quiz_record_map);
        builder.user_quiz_record_map = Internal.copyOf(this.user_quiz_record_map);
        builder.ea_cdn_prefix = this.ea_cdn_prefix;
        builder.backup_ea_cdn_prefix = this.backup_ea_cdn_prefix;
        builder.quiz_stimulate_content_map = Internal.copyOf(this.quiz_stimulate_content_map);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only if their unknown bytes and all eight fields match. The enum and
     * string fields may be null and go through Internal.equals, while the collections are compared
     * directly.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        boolean z = false;
        if (!(other instanceof GetUserFullQuizRecordResponse)) {
            return false;
        }
        GetUserFullQuizRecordResponse o = (GetUserFullQuizRecordResponse) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.err_no, o.err_no) && Internal.equals(this.err_tips, o.err_tips) && this.quiz_list.equals(o.quiz_list) && this.quiz_record_map.equals(o.quiz_record_map) && this.user_quiz_record_map.equals(o.user_quiz_record_map) && Internal.equals(this.ea_cdn_prefix, o.ea_cdn_prefix) && Internal.equals(this.backup_ea_cdn_prefix, o.backup_ea_cdn_prefix) && this.quiz_stimulate_content_map.equals(o.quiz_stimulate_content_map)) {
            z = true;
        }
        return z;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // message whose hash really is 0 recomputes it on every call. Starting from the
        // unknown-bytes hash, each field folds in as result * 37 + fieldHash, with a null counting
        // as 0.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int result = unknownFields().hashCode();
        int hashCode = (result * 37) + (this.err_no != null ? this.err_no.hashCode() : 0);
        result = hashCode * 37;
        hashCode = this.err_tips != null ? this.err_tips.hashCode() : 0;
        result = ((((((result + hashCode) * 37) + this.quiz_list.hashCode()) * 37) + this.quiz_record_map.hashCode()) * 37) + this.user_quiz_record_map.hashCode();
        hashCode = (result * 37) + (this.ea_cdn_prefix != null ? this.ea_cdn_prefix.hashCode() : 0);
        result = hashCode * 37;
        hashCode = this.backup_ea_cdn_prefix != null ? this.backup_ea_cdn_prefix.hashCode() : 0;
        result = (result + hashCode) * 37;
        hashCode = this.quiz_stimulate_content_map.hashCode();
        this.hashCode = result + hashCode;
        return result + hashCode;
    }

    /**
     * Only non-null scalars and non-empty collections are listed, each preceded by ", ".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.err_no != null) {
            builder.append(", err_no=").append(this.err_no);
        }
        if (this.err_tips != null) {
            builder.append(", err_tips=").append(this.err_tips);
        }
        if (!this.quiz_list.isEmpty()) {
            builder.append(", quiz_list=").append(this.quiz_list);
        }
        if (!this.quiz_record_map.isEmpty()) {
            builder.append(", quiz_record_map=").append(this.quiz_record_map);
        }
        if (!this.user_quiz_record_map.isEmpty()) {
            builder.append(", user_quiz_record_map=").append(this.user_quiz_record_map);
        }
        if (this.ea_cdn_prefix != null) {
            builder.append(", ea_cdn_prefix=").append(this.ea_cdn_prefix);
        }
        if (this.backup_ea_cdn_prefix != null) {
            builder.append(", backup_ea_cdn_prefix=").append(this.backup_ea_cdn_prefix);
        }
        if (!this.quiz_stimulate_content_map.isEmpty()) {
            builder.append(", quiz_stimulate_content_map=").append(this.quiz_stimulate_content_map);
        }
        // replace(0, 2, ...) swaps the leading ", " for the class name and brace. With nothing
        // appended the buffer is empty, and the result is "GetUserFullQuizRecordResponse{}".
        return builder.replace(0, 2, "GetUserFullQuizRecordResponse{").append('}').toString();
    }
}
