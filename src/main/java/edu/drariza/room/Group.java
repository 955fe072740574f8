/*
 * Represents a class group as an immutable protobuf message with four string fields: its id, its
 * name, and the id and name of its teacher. ProtoAdapter_Group turns bytes into a Group by filling
 * a Builder tag by tag, and turns a Group back into bytes in tag order. Bytes under tags it does
 * not know are carried along as unknownFields, so they survive a decode and re-encode. The same
 * adapter backs both the Parcelable CREATOR and the superclass constructor.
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

import java.io.IOException;

import okio.ByteString;

public final class Group extends AndroidMessage<Group, Group.Builder> {
  /**
   * Must stay declared above CREATOR: static initializers run top to bottom, and CREATOR reads
   * ADAPTER when it is built.
   */
  public static final ProtoAdapter<Group> ADAPTER = new ProtoAdapter_Group();

  private static final long serialVersionUID = 0L;

  /**
   * Parcelable support uses ADAPTER, so a parcelled Group holds the same protobuf bytes that
   * encode produces.
   */
  public static final Parcelable.Creator<Group> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

  public static final String DEFAULT_GROUP_TEACHER_ID = "";

  public static final String DEFAULT_GROUP_TEACHER_NAME = "";

  /**
   * Tags 1 to 4 are the numbers written on the wire; renumbering them would misread bytes already
   * encoded with the old numbers.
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

  /**
   * Builds a Group with no unknown fields, for callers making one directly rather than decoding
   * it.
   */
  public Group(String group_id, String group_name, String group_teacher_id,
      String group_teacher_name) {
    this(group_id, group_name, group_teacher_id, group_teacher_name, ByteString.EMPTY);
  }

  public Group(String group_id, String group_name, String group_teacher_id,
      String group_teacher_name, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_id = group_id;
    this.group_name = group_name;
    this.group_teacher_id = group_teacher_id;
    this.group_teacher_name = group_teacher_name;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Group)) return false;
    Group o = (Group) other;
    // Unknown fields take part in equality, so two Groups with the same four strings but different
    // unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(group_teacher_id, o.group_teacher_id)
        && Internal.equals(group_teacher_name, o.group_teacher_name);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the inherited field; a result that happens to be 0
    // is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (group_teacher_id != null ? group_teacher_id.hashCode() : 0);
      result = result * 37 + (group_teacher_name != null ? group_teacher_name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.group_id = group_id;
    builder.group_name = group_name;
    builder.group_teacher_id = group_teacher_id;
    builder.group_teacher_name = group_teacher_name;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (group_teacher_id != null) builder.append(", group_teacher_id=").append(group_teacher_id);
    if (group_teacher_name != null) builder.append(", group_teacher_name=").append(group_teacher_name);
    // Each present field is appended with a leading ", ", and the first two characters are then
    // swapped for the prefix: group_id "a" and group_name "b" give ", group_id=a, group_name=b",
    // which becomes "Group{group_id=a, group_name=b}". With every field null the result is
    // "Group{}".
    return builder.replace(0, 2, "Group{").append('}').toString();
  }

  private static final class ProtoAdapter_Group extends ProtoAdapter<Group> {
    public ProtoAdapter_Group() {
      super(FieldEncoding.LENGTH_DELIMITED, Group.class);
    }

    @Override
    public int encodedSize(Group value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.group_teacher_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.group_teacher_name)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Group value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.group_teacher_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.group_teacher_name);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Group decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessageAndGetUnknownFields below; it
      // marks where this message ends inside the stream.
      long token = reader.beginMessage();
      // Fields may arrive in any order; if a tag repeats, the later value overwrites the earlier
      // one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.group_teacher_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.group_teacher_name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped tags are buffered by the reader and come back as unknown fields when the
            // message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Group redact(Group value) {
      // Only unknown fields are dropped; all four strings are kept, because none is marked as
      // redacted.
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

    /**
     * Fields start as empty strings, so a decoded Group has "" for any tag that is absent from the
     * bytes; the public constructors, by contrast, accept null.
     */
    public Builder() {
      group_id = "";
      group_name = "";
      group_teacher_id = "";
      group_teacher_name = "";
    }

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

    @Override
    public Group build() {
      // Unknown fields gathered by addUnknownFields are attached here, which lets decode and
      // newBuilder keep them.
      return new Group(group_id, group_name, group_teacher_id, group_teacher_name, super.buildUnknownFields());
    }
  }
}
