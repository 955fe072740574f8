/*
 * Describes a teacher as a Wire protobuf message of three strings (teacher_id, teacher_name and
 * sso_id) under tags 1 to 3. Immutable instances are built through the nested Builder, which
 * presets each field to the empty string, or through newBuilder, which copies an instance. The
 * private adapter encodes the three tags in order and appends unknown bytes. When decoding it
 * keeps any tags it does not recognise, so a round trip preserves them. The adapter also drives
 * Android parcelling through CREATOR.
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

import okio.ByteString;

public final class Teacher extends AndroidMessage<Teacher, Teacher.Builder> {
  public static final ProtoAdapter<Teacher> ADAPTER = new ProtoAdapter_Teacher();

  /**
   * Parcels are written and read as the protobuf bytes from ADAPTER.
   */
  public static final Parcelable.Creator<Teacher> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder default for teacher_id; decoding leaves this empty string when tag 1 is absent.
   */
  public static final String DEFAULT_TEACHER_ID = "";

  public static final String DEFAULT_TEACHER_NAME = "";

  public static final String DEFAULT_SSO_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String teacher_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String teacher_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sso_id;

  public Teacher(String teacher_id, String teacher_name, String sso_id) {
    this(teacher_id, teacher_name, sso_id, ByteString.EMPTY);
  }

  /**
   * Unknown fields are passed to super so that equals, hashCode, encode and newBuilder can reach
   * them through unknownFields().
   */
  public Teacher(String teacher_id, String teacher_name, String sso_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.teacher_id = teacher_id;
    this.teacher_name = teacher_name;
    this.sso_id = sso_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.teacher_id = teacher_id;
    builder.teacher_name = teacher_name;
    builder.sso_id = sso_id;
    // Copying the unknown bytes lets build() return a message equal to this one when no field is
    // changed.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Teacher)) return false;
    Teacher o = (Teacher) other;
    // Unrecognised bytes count toward equality, and Internal.equals is null-safe for each string.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(teacher_id, o.teacher_id)
        && Internal.equals(teacher_name, o.teacher_name)
        && Internal.equals(sso_id, o.sso_id);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result; 0 is read as "not computed", so a hash that
    // happens to be 0 is recalculated every time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Accumulates as result * 37 plus each string's hash, with a null string adding 0.
      result = result * 37 + (teacher_id != null ? teacher_id.hashCode() : 0);
      result = result * 37 + (teacher_name != null ? teacher_name.hashCode() : 0);
      result = result * 37 + (sso_id != null ? sso_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (teacher_id != null) builder.append(", teacher_id=").append(teacher_id);
    if (teacher_name != null) builder.append(", teacher_name=").append(teacher_name);
    if (sso_id != null) builder.append(", sso_id=").append(sso_id);
    // The first two characters are always the ", " of the first present field, so with only
    // teacher_name "Ana" set the output is "Teacher{teacher_name=Ana}"; if every field is null the
    // empty builder yields "Teacher{}".
    return builder.replace(0, 2, "Teacher{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Teacher, Builder> {
    public String teacher_id;

    public String teacher_name;

    public String sso_id;

    /**
     * Unset fields start as empty strings rather than null.
     */
    public Builder() {
      this.teacher_id = DEFAULT_TEACHER_ID;
      this.teacher_name = DEFAULT_TEACHER_NAME;
      this.sso_id = DEFAULT_SSO_ID;
    }

    public Builder teacher_id(String teacher_id) {
      this.teacher_id = teacher_id;
      return this;
    }

    public Builder teacher_name(String teacher_name) {
      this.teacher_name = teacher_name;
      return this;
    }

    public Builder sso_id(String sso_id) {
      this.sso_id = sso_id;
      return this;
    }

    @Override
    public Teacher build() {
      // buildUnknownFields returns the bytes added to this Builder, or none if nothing was added.
      return new Teacher(teacher_id, teacher_name, sso_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Teacher extends ProtoAdapter<Teacher> {
    public ProtoAdapter_Teacher() {
      super(FieldEncoding.LENGTH_DELIMITED, Teacher.class);
    }

    @Override
    public int encodedSize(Teacher value) {
      // The size must equal what encode produces, because Wire relies on it for the length prefix
      // of a nested Teacher.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.teacher_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.teacher_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.sso_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Teacher value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.teacher_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.teacher_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.sso_id);
      // Unknown bytes are written after the known tags, exactly as they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Teacher decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag reports -1 at the end of this message, which stops the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.teacher_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.teacher_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.sso_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // readUnknownField keeps the unrecognised field in the reader so it is returned below.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must follow the loop: the token from beginMessage ends this message and hands back the
      // unknown bytes collected inside it.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Teacher redact(Teacher value) {
      // Only the unknown bytes are dropped; the three strings are not marked for redaction and are
      // kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
