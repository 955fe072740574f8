/*
 * Immutable protobuf message describing a group: an int32 version (tag 1), group id, name and room
 * id strings (tags 2, 3 and 5) and a GroupType enum (tag 4), with its Builder and ProtoAdapter.
 * Decoding feeds tags into a Builder preset to 0, empty strings and GroupTypeUnknown, so absent
 * fields take those values, then build() hands them to the constructor unchanged. Enum numbers
 * that GroupType has no constant for are not lost: decode keeps them as unknown fields, which
 * encode writes back. newBuilder() and build() carry all five fields and the unknown-field bytes
 * in both directions.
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

public final class GroupBasicInfo extends AndroidMessage<GroupBasicInfo, GroupBasicInfo.Builder> {
  public static final ProtoAdapter<GroupBasicInfo> ADAPTER = new ProtoAdapter_GroupBasicInfo();

  private static final long serialVersionUID = 0L;

  /**
   * Parcels carry the message through ADAPTER, so ADAPTER has to be declared above this field.
   */
  public static final Parcelable.Creator<GroupBasicInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These mirror the presets in Builder(); the constructor applies none of them, so a direct
   * constructor call can still store null.
   */
  public static final Integer DEFAULT_VERSION = 0;

  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

  public static final GroupType DEFAULT_GROUP_TYPE = GroupType.GroupTypeUnknown;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * 版本号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  /**
   * 分组ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  /**
   * 分组名字
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  /**
   * 分组类型
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.GroupType#ADAPTER"
  )
  public final GroupType group_type;

  /**
   * 房间ID
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public GroupBasicInfo(Integer version, String group_id, String group_name, GroupType group_type,
      String room_id) {
    this(version, group_id, group_name, group_type, room_id, ByteString.EMPTY);
  }

  /**
   * No defaults or checks: any argument may be null, and equals, hashCode and toString each handle
   * null fields.
   */
  public GroupBasicInfo(Integer version, String group_id, String group_name, GroupType group_type,
      String room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version = version;
    this.group_id = group_id;
    this.group_name = group_name;
    this.group_type = group_type;
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    builder.group_id = group_id;
    builder.group_name = group_name;
    builder.group_type = group_type;
    builder.room_id = room_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupBasicInfo)) return false;
    GroupBasicInfo o = (GroupBasicInfo) other;
    // Fields are compared with Internal.equals, which matches two nulls; unknown fields must also
    // match byte for byte, so two messages that differ only in an unrecognized group type number
    // are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(group_type, o.group_type)
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Folds fields in declaration order as result * 37 + hash with null as 0; the total is
      // cached in hashCode unless it comes out 0, in which case it is recomputed on each call.
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (group_type != null ? group_type.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (group_type != null) builder.append(", group_type=").append(group_type);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // With all fields null the builder stays empty and the result is "GroupBasicInfo{}"; otherwise
    // the leading ", " is overwritten by the prefix, e.g. ", version=3" becomes
    // "GroupBasicInfo{version=3}".
    return builder.replace(0, 2, "GroupBasicInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupBasicInfo, Builder> {
    public Integer version;

    public String group_id;

    public String group_name;

    public GroupType group_type;

    public String room_id;

    /**
     * These presets mean a decoded message has no null fields, even for tags that were missing
     * from the input.
     */
    public Builder() {
      version = 0;
      group_id = "";
      group_name = "";
      group_type = GroupType.GroupTypeUnknown;
      room_id = "";
    }

    /**
     * 版本号
     */
    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    /**
     * 分组ID
     */
    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    /**
     * 分组名字
     */
    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    /**
     * 分组类型
     */
    public Builder group_type(GroupType group_type) {
      this.group_type = group_type;
      return this;
    }

    /**
     * 房间ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GroupBasicInfo build() {
      return new GroupBasicInfo(version, group_id, group_name, group_type, room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupBasicInfo extends ProtoAdapter<GroupBasicInfo> {
    public ProtoAdapter_GroupBasicInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupBasicInfo.class);
    }

    @Override
    public int encodedSize(GroupBasicInfo value) {
      // Must stay in step with encode; null fields add nothing, and the unknown bytes, including
      // any unrecognized group type kept by decode, are counted as they are.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.version)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.group_name)
          + GroupType.ADAPTER.encodedSizeWithTag(4, value.group_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupBasicInfo value) throws IOException {
      // Tag order here sets the byte order on the wire; unknown fields, among them unrecognized
      // enum values, are appended last, so after a round trip they follow the known fields.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.version);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.group_name);
      GroupType.ADAPTER.encodeWithTag(writer, 4, value.group_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupBasicInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          // A wire number with no GroupType constant throws EnumConstantNotFoundException;
          // catching it leaves group_type at its earlier value and stores the raw number as a
          // varint unknown field. For example, tag 4 with value 99 leaves GroupTypeUnknown in
          // place and keeps tag 4 = 99, so re-encoding writes the same number back.
          case 4: {
            try {
              builder.group_type(GroupType.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown tags skipped by readUnknownField come back here as bytes and are appended after
      // any enum values added in the catch above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupBasicInfo redact(GroupBasicInfo value) {
      // No field of this message is redacted; only unknown fields are dropped, which also discards
      // any unrecognized group type number kept by decode.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
