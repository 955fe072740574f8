/*
 * Describes a user's membership in a group (user id, group id, group name and group type) as an
 * immutable Wire message that also serialises into Android Parcels. Tags 1 to 3 are strings and
 * tag 4 is an enum; decoding fills a Builder whose defaults are empty strings and
 * GroupTypeUnknown, so fields absent on the wire never come back as null from decode. Unrecognised
 * tags and enum numbers are kept as unknown fields, written back after the known ones, and counted
 * in equals and hashCode.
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

/**
 * 分组信息
 */
public final class UserGroupInfo extends AndroidMessage<UserGroupInfo, UserGroupInfo.Builder> {
  public static final ProtoAdapter<UserGroupInfo> ADAPTER = new ProtoAdapter_UserGroupInfo();

  /**
   * Placed after ADAPTER on purpose: static fields are set in order, and newCreator must not see a
   * null adapter.
   */
  public static final Parcelable.Creator<UserGroupInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match the values the Builder constructor assigns, though the Builder writes the
   * literals directly.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

  public static final GroupType DEFAULT_GROUP_TYPE = GroupType.GroupTypeUnknown;

  /**
   * 用户ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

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

  public UserGroupInfo(String user_id, String group_id, String group_name, GroupType group_type) {
    this(user_id, group_id, group_name, group_type, ByteString.EMPTY);
  }

  /**
   * Any argument may be null; a null field is left out of encoding and toString and adds 0 to
   * hashCode.
   */
  public UserGroupInfo(String user_id, String group_id, String group_name, GroupType group_type,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.group_id = group_id;
    this.group_name = group_name;
    this.group_type = group_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.group_id = group_id;
    builder.group_name = group_name;
    builder.group_type = group_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserGroupInfo)) return false;
    UserGroupInfo o = (UserGroupInfo) other;
    // All four known fields and the unknown bytes must match; a null field equals only another
    // null field.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(group_type, o.group_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not computed yet, so a
    // genuine hash of 0 is recomputed each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in with a multiplier of 37, so swapping group_id and group_name normally
      // changes the hash.
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (group_type != null ? group_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (group_type != null) builder.append(", group_type=").append(group_type);
    // Each present field is appended with ", " in front, and replace turns the first two
    // characters into the prefix; with only group_name set the text is
    // "UserGroupInfo{group_name=...}", and with no field set it is "UserGroupInfo{}".
    return builder.replace(0, 2, "UserGroupInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserGroupInfo, Builder> {
    public String user_id;

    public String group_id;

    public String group_name;

    public GroupType group_type;

    /**
     * Decode starts from these values, so a message with no tags at all decodes to three empty
     * strings and GroupTypeUnknown.
     */
    public Builder() {
      user_id = "";
      group_id = "";
      group_name = "";
      group_type = GroupType.GroupTypeUnknown;
    }

    /**
     * 用户ID
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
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

    @Override
    public UserGroupInfo build() {
      // buildUnknownFields gathers the bytes added through addUnknownField and addUnknownFields,
      // including those copied in by newBuilder.
      return new UserGroupInfo(user_id, group_id, group_name, group_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserGroupInfo extends ProtoAdapter<UserGroupInfo> {
    public ProtoAdapter_UserGroupInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserGroupInfo.class);
    }

    @Override
    public int encodedSize(UserGroupInfo value) {
      // The sum must equal what encode emits, because it becomes the length prefix when this
      // message is nested; a null field counts 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.group_name)
          + GroupType.ADAPTER.encodedSizeWithTag(4, value.group_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserGroupInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.group_name);
      GroupType.ADAPTER.encodeWithTag(writer, 4, value.group_type);
      // Unknown bytes follow the four known tags, kept exactly as they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserGroupInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // This token must be returned through endMessageAndGetUnknownFields after the loop so the
      // reader can close the message and hand back its skipped bytes.
      long token = reader.beginMessage();
      // nextTag yields -1 when this message's bytes are exhausted.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated string tag overwrites the builder each time, so the last value read wins.
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.group_type(GroupType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A group type number with no GroupType constant does not fail the decode: it is
              // stored as an unknown varint under tag 4, and group_type keeps its current value,
              // GroupTypeUnknown unless an earlier tag 4 set it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is skipped and buffered by the reader, to be returned as unknown
            // fields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserGroupInfo redact(UserGroupInfo value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; user_id, group_id, group_name and group_type are kept
      // unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
