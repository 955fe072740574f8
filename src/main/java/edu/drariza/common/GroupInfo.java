/*
 * Holds a group's identity, a string id plus a GroupType, as an immutable Wire protobuf message
 * that can also be sent through Android Parcels. Messages are built via the nested Builder, and
 * newBuilder() copies one back for edits. The adapter writes tag 1 then tag 2, followed by any
 * preserved unknown bytes, and decodes by filling a Builder whose defaults stand in for absent
 * fields. Unknown tags and GroupType numbers this code does not define are kept as unknown fields
 * rather than lost.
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

public final class GroupInfo extends AndroidMessage<GroupInfo, GroupInfo.Builder> {
  public static final ProtoAdapter<GroupInfo> ADAPTER = new ProtoAdapter_GroupInfo();

  public static final Parcelable.Creator<GroupInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Used when tag 1 is absent on decode, so decoded messages hold "" rather than null for the id.
   */
  public static final String DEFAULT_GROUP_ID = "";

  public static final GroupType DEFAULT_GROUP_TYPE = GroupType.GroupTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.GroupType#ADAPTER"
  )
  public final GroupType group_type;

  public GroupInfo(String group_id, GroupType group_type) {
    this(group_id, group_type, ByteString.EMPTY);
  }

  public GroupInfo(String group_id, GroupType group_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_id = group_id;
    this.group_type = group_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.group_id = group_id;
    builder.group_type = group_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupInfo)) return false;
    GroupInfo o = (GroupInfo) other;
    // Unknown bytes take part in equality, as well as both known fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_type, o.group_type);
  }

  @Override
  public int hashCode() {
    // The cached value is recomputed whenever the stored value is 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_type != null ? group_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_type != null) builder.append(", group_type=").append(group_type);
    // For id "g1" with type null the output is "GroupInfo{group_id=g1}"; with both null, replace
    // on the empty builder still yields "GroupInfo{}".
    return builder.replace(0, 2, "GroupInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupInfo, Builder> {
    public String group_id;

    public GroupType group_type;

    public Builder() {
      // Defaults match the constants above, so a decode that sees no fields builds a message with
      // "" and GroupTypeUnknown.
      group_id = DEFAULT_GROUP_ID;
      group_type = DEFAULT_GROUP_TYPE;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder group_type(GroupType group_type) {
      this.group_type = group_type;
      return this;
    }

    @Override
    public GroupInfo build() {
      return new GroupInfo(group_id, group_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupInfo extends ProtoAdapter<GroupInfo> {
    public ProtoAdapter_GroupInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupInfo.class);
    }

    @Override
    public int encodedSize(GroupInfo value) {
      // The total must match what encode writes byte for byte, with null fields adding nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
          + GroupType.ADAPTER.encodedSizeWithTag(2, value.group_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id);
      GroupType.ADAPTER.encodeWithTag(writer, 2, value.group_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the last value read is kept.
          case 1: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.group_type(GroupType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no GroupType constant is stored as a varint unknown field under tag
              // 2, so the value is written back out unchanged on re-encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Attaches all unknown fields collected since beginMessage to the builder before the message
      // is frozen.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupInfo redact(GroupInfo value) {
      // Neither known field is marked for redaction, so only the unknown bytes are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
