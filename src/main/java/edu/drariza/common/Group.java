/*
 * Describes a group record of seven string fields at tags 1 to 7, with protobuf encode and decode,
 * equality, hashing and Parcelable support. Decoding reads the tags into a Builder whose fields
 * all start as empty strings, then build() produces the immutable Group. newBuilder() copies a
 * Group back into a Builder for changes. Unrecognized tags are kept as raw bytes and written after
 * the seven known fields, so a Group that is read and encoded again keeps them. Equality, hashing
 * and toString all take the fields in tag order.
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

public final class Group extends AndroidMessage<Group, Group.Builder> {
  public static final ProtoAdapter<Group> ADAPTER = new ProtoAdapter_Group();

  public static final Parcelable.Creator<Group> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT constants equal the Builder's starting values, but this class never reads them;
   * the constructors store whatever is passed, null included.
   */
  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

  public static final String DEFAULT_GROUP_TEACHER_ID = "";

  public static final String DEFAULT_GROUP_TEACHER_NAME = "";

  public static final String DEFAULT_GROUP_ABBREVIATE = "";

  public static final String DEFAULT_GROUP_SHORT_NAME = "";

  public static final String DEFAULT_GROUP_EXTRA = "";

  /**
   * Each tag number here must match the adapter's case labels and encodeWithTag calls; changing
   * one without the others breaks the round trip.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_teacher_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_teacher_name;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_abbreviate;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_short_name;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_extra;

  /**
   * Passes ByteString.EMPTY, so a Group made this way has no unknown bytes and does not get the
   * Builder's empty-string defaults.
   */
  public Group(String group_id, String group_name, String group_teacher_id,
      String group_teacher_name, String group_abbreviate, String group_short_name,
      String group_extra) {
    this(group_id, group_name, group_teacher_id, group_teacher_name, group_abbreviate, group_short_name, group_extra, ByteString.EMPTY);
  }

  /**
   * Arguments follow tag order 1 to 7, and since all of them are Strings, swapping two still
   * compiles.
   */
  public Group(String group_id, String group_name, String group_teacher_id,
      String group_teacher_name, String group_abbreviate, String group_short_name,
      String group_extra, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_id = group_id;
    this.group_name = group_name;
    this.group_teacher_id = group_teacher_id;
    this.group_teacher_name = group_teacher_name;
    this.group_abbreviate = group_abbreviate;
    this.group_short_name = group_short_name;
    this.group_extra = group_extra;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.group_id = group_id;
    builder.group_name = group_name;
    builder.group_teacher_id = group_teacher_id;
    builder.group_teacher_name = group_teacher_name;
    builder.group_abbreviate = group_abbreviate;
    builder.group_short_name = group_short_name;
    builder.group_extra = group_extra;
    // Copies the unknown bytes as well, so build() on an unchanged copy equals this Group.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Group)) return false;
    Group o = (Group) other;
    // Unknown bytes are compared first, then each field with Internal.equals, which treats two
    // nulls as equal; null and an empty string count as different values.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(group_teacher_id, o.group_teacher_id)
        && Internal.equals(group_teacher_name, o.group_teacher_name)
        && Internal.equals(group_abbreviate, o.group_abbreviate)
        && Internal.equals(group_short_name, o.group_short_name)
        && Internal.equals(group_extra, o.group_extra);
  }

  @Override
  public int hashCode() {
    // The inherited cached hash uses 0 to mean not yet computed, so a total of 0 is worked out
    // again on each call.
    int result = hashCode;
    if (result == 0) {
      // Starts from the unknown-bytes hash u; for each field in tag order, it multiplies by 37 and
      // adds the field's hash, or 0 for null. With only group_id "a" (hash 97) set, the result is
      // (u*37+97) multiplied by 37 six more times.
      result = unknownFields().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (group_teacher_id != null ? group_teacher_id.hashCode() : 0);
      result = result * 37 + (group_teacher_name != null ? group_teacher_name.hashCode() : 0);
      result = result * 37 + (group_abbreviate != null ? group_abbreviate.hashCode() : 0);
      result = result * 37 + (group_short_name != null ? group_short_name.hashCode() : 0);
      result = result * 37 + (group_extra != null ? group_extra.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (group_teacher_id != null) builder.append(", group_teacher_id=").append(group_teacher_id);
    if (group_teacher_name != null) builder.append(", group_teacher_name=").append(group_teacher_name);
    if (group_abbreviate != null) builder.append(", group_abbreviate=").append(group_abbreviate);
    if (group_short_name != null) builder.append(", group_short_name=").append(group_short_name);
    if (group_extra != null) builder.append(", group_extra=").append(group_extra);
    // Each non-null field adds ", name=value", and replace(0, 2, ...) turns the first separator
    // into "Group{". With only group_name "A" set, the text is "Group{group_name=A}"; an all-null
    // Group gives "Group{}".
    return builder.replace(0, 2, "Group{").append('}').toString();
  }

  private static final class ProtoAdapter_Group extends ProtoAdapter<Group> {
    public ProtoAdapter_Group() {
      super(FieldEncoding.LENGTH_DELIMITED, Group.class);
    }

    @Override
    public int encodedSize(Group value) {
      // Adds each field's tagged size and the unknown byte count, with a null field adding 0. This
      // must stay in step with encode because a containing message writes it as the length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.group_teacher_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.group_teacher_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.group_abbreviate)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.group_short_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.group_extra)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Group value) throws IOException {
      // Fields are written in ascending tag order, and encodeWithTag writes nothing for a null
      // field.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.group_teacher_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.group_teacher_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.group_abbreviate);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.group_short_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.group_extra);
      // Unknown bytes are appended unchanged after tag 7.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Group decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.group_teacher_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.group_teacher_name(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.group_abbreviate(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.group_short_name(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.group_extra(ProtoAdapter.STRING.decode(reader)); break;
          // A tag outside 1 to 7 is captured by the reader as unknown rather than rejected.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Passing the beginMessage token back closes this nested message and returns the bytes
      // collected at default.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Group redact(Group value) {
      // Clears only the unknown bytes; all seven strings stay because none is marked redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Group, Builder> {
    public String group_id;

    public String group_name;

    public String group_teacher_id;

    public String group_teacher_name;

    public String group_abbreviate;

    public String group_short_name;

    public String group_extra;

    /**
     * Every field starts as an empty string, so a decoded Group that lacks some tags holds empty
     * strings there, not null.
     */
    public Builder() {
      group_id = "";
      group_name = "";
      group_teacher_id = "";
      group_teacher_name = "";
      group_abbreviate = "";
      group_short_name = "";
      group_extra = "";
    }

    /**
     * Each setter returns this for chaining, as in new
     * Builder().group_id("1").group_name("A").build(); passing null stores null.
     */
    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    public Builder group_teacher_id(String group_teacher_id) {
      this.group_teacher_id = group_teacher_id;
      return this;
    }

    public Builder group_teacher_name(String group_teacher_name) {
      this.group_teacher_name = group_teacher_name;
      return this;
    }

    public Builder group_abbreviate(String group_abbreviate) {
      this.group_abbreviate = group_abbreviate;
      return this;
    }

    public Builder group_short_name(String group_short_name) {
      this.group_short_name = group_short_name;
      return this;
    }

    public Builder group_extra(String group_extra) {
      this.group_extra = group_extra;
      return this;
    }

    @Override
    public Group build() {
      // Passes the fields in the same order as the eight-argument constructor, with unknown bytes
      // merged by buildUnknownFields().
      return new Group(group_id, group_name, group_teacher_id, group_teacher_name, group_abbreviate, group_short_name, group_extra, super.buildUnknownFields());
    }
  }
}
