/*
 * Wraps a single courseware_id string in an immutable protobuf message that can be encoded,
 * decoded and parcelled. The nested adapter decodes by filling a Builder and building it, and
 * keeps any tags it doesn't know as raw unknownFields bytes. Encode writes those bytes back after
 * the id. newBuilder() turns a message back into a Builder carrying both the id and those bytes.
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

public final class CoursewarePreLoadFieldInfo extends AndroidMessage<CoursewarePreLoadFieldInfo, CoursewarePreLoadFieldInfo.Builder> {
  /**
   * Declared ahead of CREATOR because newCreator reads it during static initialisation.
   */
  public static final ProtoAdapter<CoursewarePreLoadFieldInfo> ADAPTER = new ProtoAdapter_CoursewarePreLoadFieldInfo();

  public static final Parcelable.Creator<CoursewarePreLoadFieldInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts from this, so decoding a message with no tag 1 yields this value; the
   * constructors take null as given.
   */
  public static final String DEFAULT_COURSEWARE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  public CoursewarePreLoadFieldInfo(String courseware_id) {
    this(courseware_id, ByteString.EMPTY);
  }

  public CoursewarePreLoadFieldInfo(String courseware_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.courseware_id = courseware_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.courseware_id = courseware_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CoursewarePreLoadFieldInfo)) return false;
    CoursewarePreLoadFieldInfo o = (CoursewarePreLoadFieldInfo) other;
    // Unknown bytes take part in equality, so two messages with the same id but different
    // unrecognised tags are unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(courseware_id, o.courseware_id);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 meaning not yet computed; a null
    // courseware_id contributes 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    // Drops the leading ", " of the only appended field. With a null id the buffer is empty and
    // the result is "CoursewarePreLoadFieldInfo{}".
    return builder.replace(0, 2, "CoursewarePreLoadFieldInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_CoursewarePreLoadFieldInfo extends ProtoAdapter<CoursewarePreLoadFieldInfo> {
    public ProtoAdapter_CoursewarePreLoadFieldInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, CoursewarePreLoadFieldInfo.class);
    }

    @Override
    public int encodedSize(CoursewarePreLoadFieldInfo value) {
      // Must equal what encode writes: the tagged string (nothing when null) plus the raw unknown
      // bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.courseware_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CoursewarePreLoadFieldInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.courseware_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CoursewarePreLoadFieldInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any tag other than 1 is stored for endMessageAndGetUnknownFields, which hands the
            // bytes back below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CoursewarePreLoadFieldInfo redact(CoursewarePreLoadFieldInfo value) {
      Builder builder = value.newBuilder();
      // Redaction only drops the unknown bytes; the id is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CoursewarePreLoadFieldInfo, Builder> {
    public String courseware_id;

    public Builder() {
      courseware_id = DEFAULT_COURSEWARE_ID;
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    @Override
    public CoursewarePreLoadFieldInfo build() {
      return new CoursewarePreLoadFieldInfo(courseware_id, super.buildUnknownFields());
    }
  }
}
