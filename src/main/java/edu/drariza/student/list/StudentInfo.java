/*
 * Holds one student's nickname and avatar URL as an immutable protobuf message on the Wire
 * runtime, which can also travel as an Android parcel. Instances come from the constructors or
 * from Builder. The nested adapter reads tags into a Builder and then calls build(), while
 * newBuilder() copies a message back into a Builder for edits. Unrecognised fields are kept as raw
 * bytes: newBuilder() carries them along, encode writes them after the known fields, and equals
 * and hashCode include them.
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

import okio.ByteString;

public final class StudentInfo extends AndroidMessage<StudentInfo, StudentInfo.Builder> {
    /**
     * Declared before CREATOR because static fields initialise in order, and CREATOR is built from
     * this adapter.
     */
    public static final ProtoAdapter<StudentInfo> ADAPTER = new ProtoAdapter_StudentInfo();

    public static final Parcelable.Creator<StudentInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_AVATAR_URL = "";

    public static final String DEFAULT_NICKNAME = "";

    /**
     * 学生头像
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String avatar_url;

    /**
     * 学生姓名
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String nickname;

    public StudentInfo(String nickname, String avatar_url) {
        this(nickname, avatar_url, ByteString.EMPTY);
    }

    /**
     * Either string may be null here. Only the Builder path defaults them to the empty string, so
     * a decoded message with an absent field holds "" rather than null.
     */
    public StudentInfo(String nickname, String avatar_url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.nickname = nickname;
        this.avatar_url = avatar_url;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.nickname = nickname;
        builder.avatar_url = avatar_url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StudentInfo)) return false;
        StudentInfo o = (StudentInfo) other;
        // Unknown bytes take part in the comparison, so two messages with equal strings but
        // different extra fields are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(nickname, o.nickname)
                && Internal.equals(avatar_url, o.avatar_url);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed.
        // It is built as the unknown-fields hash h, then h*37 plus the nickname hash, then that
        // times 37 plus the avatar hash.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (nickname != null) {
            builder.append(", nickname=");
            builder.append(nickname);
        }
        if (avatar_url != null) {
            builder.append(", avatar_url=");
            builder.append(avatar_url);
        }
        // Each present field was appended with a leading ", ", and replacing the first two
        // characters swaps that for the prefix. Nickname "Ann" alone gives
        // "StudentInfo{nickname=Ann}", and with both fields null the empty builder becomes
        // "StudentInfo{}".
        return builder.replace(0, 2, "StudentInfo{").append('}').toString();
    }

    private static final class ProtoAdapter_StudentInfo extends ProtoAdapter<StudentInfo> {
        public ProtoAdapter_StudentInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, StudentInfo.class);
        }

        @Override
        public int encodedSize(StudentInfo value) {
            // Must add up to exactly what encode() writes: both tagged strings plus the trailing
            // unknown bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.nickname)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.avatar_url)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StudentInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.avatar_url);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StudentInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Tags may arrive in any order or repeat, and a repeated tag 1 or 2 overwrites the
            // earlier value. Any other tag is skipped here and collected by the reader.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            // Reattaches the unknown bytes gathered since beginMessage, so encoding the result
            // again reproduces them.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public StudentInfo redact(StudentInfo value) {
            // Neither string is marked as redacted, so redaction only drops unknown fields and
            // keeps nickname and avatar_url.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<StudentInfo, Builder> {
        public String avatar_url;

        public String nickname;

        public Builder() {
            // Both fields start as empty strings, so decode() yields "" for a field missing from
            // the input.
            nickname = "";
            avatar_url = "";
        }

        public Builder avatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        @Override
        public StudentInfo build() {
            return new StudentInfo(nickname, avatar_url, super.buildUnknownFields());
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }
    }
}
