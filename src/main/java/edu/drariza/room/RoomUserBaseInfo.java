/*
 * Holds one room participant's id, display name, avatar URL, role, optional group and need_group
 * flag as an immutable Wire protobuf message that can also travel through Android Parcels. Values
 * are collected in the nested Builder and frozen by build(). newBuilder() turns a message back
 * into a Builder for edits. The private adapter writes fields 1 to 6 in tag order and then any
 * unknown bytes. It decodes by filling a Builder tag by tag, so data from tags this schema lacks
 * survives a decode and re-encode round trip. UserRoomRole and Group supply their own adapters for
 * fields 4 and 5.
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

public final class RoomUserBaseInfo extends AndroidMessage<RoomUserBaseInfo, RoomUserBaseInfo.Builder> {
  /**
   * Shared by the constructors, Parcel support and nested encoding. It is declared before CREATOR,
   * so it is already set when newCreator reads it during static initialization.
   */
  public static final ProtoAdapter<RoomUserBaseInfo> ADAPTER = new ProtoAdapter_RoomUserBaseInfo();

  public static final Parcelable.Creator<RoomUserBaseInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_USER_NAME = "";

  public static final String DEFAULT_AVATAR_URL = "";

  public static final UserRoomRole DEFAULT_ROLE = UserRoomRole.UserRoomRoleUnknown;

  /**
   * These defaults only seed the Builder, while the public constructors accept nulls as given. A
   * decoded message that omits a field keeps the Builder default, so a missing tag 6 yields
   * need_group false.
   */
  public static final Boolean DEFAULT_NEED_GROUP = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.room.UserRoomRole#ADAPTER"
  )
  public final UserRoomRole role;

  /**
   * Field 5 has no default, so it stays null unless it is set or present on the wire. A null group
   * adds nothing to encodedSize or to the encoded bytes.
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.room.Group#ADAPTER"
  )
  public final Group group;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean need_group;

  public RoomUserBaseInfo(String user_id, String user_name, String avatar_url, UserRoomRole role,
      Group group, Boolean need_group) {
    this(user_id, user_name, avatar_url, role, group, need_group, ByteString.EMPTY);
  }

  /**
   * Stores every field as given, with no null checks. unknownFields carries bytes from tags this
   * class does not handle, so encode can write them back after field 6.
   */
  public RoomUserBaseInfo(String user_id, String user_name, String avatar_url, UserRoomRole role,
      Group group, Boolean need_group, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.avatar_url = avatar_url;
    this.role = role;
    this.group = group;
    this.need_group = need_group;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_name = user_name;
    builder.avatar_url = avatar_url;
    builder.role = role;
    builder.group = group;
    builder.need_group = need_group;
    // Copying the unknown bytes keeps an edit-and-rebuild cycle from dropping data the schema does
    // not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomUserBaseInfo)) return false;
    RoomUserBaseInfo o = (RoomUserBaseInfo) other;
    // Unknown bytes take part in equality, so two messages with identical known fields but
    // different unrecognized data are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(avatar_url, o.avatar_url)
        && Internal.equals(role, o.role)
        && Internal.equals(group, o.group)
        && Internal.equals(need_group, o.need_group);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose hash really is 0 recomputes it on each call. Fields fold in declaration order
    // as result*37 + fieldHash, with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      result = result * 37 + (role != null ? role.hashCode() : 0);
      result = result * 37 + (group != null ? group.hashCode() : 0);
      result = result * 37 + (need_group != null ? need_group.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    if (role != null) builder.append(", role=").append(role);
    if (group != null) builder.append(", group=").append(group);
    if (need_group != null) builder.append(", need_group=").append(need_group);
    // Each present field appends a leading ", ", so replacing the first two characters turns that
    // separator into the class prefix. With every field null the builder is empty, the replace
    // only inserts the prefix, and the result is RoomUserBaseInfo{}.
    return builder.replace(0, 2, "RoomUserBaseInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RoomUserBaseInfo, Builder> {
    public String user_id;

    public String user_name;

    public String avatar_url;

    public UserRoomRole role;

    public Group group;

    public Boolean need_group;

    /**
     * group is not seeded here because it has no default.
     */
    public Builder() {
      user_id = DEFAULT_USER_ID;
      user_name = DEFAULT_USER_NAME;
      avatar_url = DEFAULT_AVATAR_URL;
      role = DEFAULT_ROLE;
      need_group = DEFAULT_NEED_GROUP;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
      return this;
    }

    public Builder role(UserRoomRole role) {
      this.role = role;
      return this;
    }

    public Builder group(Group group) {
      this.group = group;
      return this;
    }

    public Builder need_group(Boolean need_group) {
      this.need_group = need_group;
      return this;
    }

    @Override
    public RoomUserBaseInfo build() {
      // buildUnknownFields gathers the bytes added through addUnknownFields and addUnknownField,
      // including enum numbers that decode could not map.
      return new RoomUserBaseInfo(user_id, user_name, avatar_url, role, group, need_group, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomUserBaseInfo extends ProtoAdapter<RoomUserBaseInfo> {
    public ProtoAdapter_RoomUserBaseInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomUserBaseInfo.class);
    }

    @Override
    public int encodedSize(RoomUserBaseInfo value) {
      // Must stay in step with encode field by field. Null fields size to 0, and unknown bytes
      // count at their raw length because they are written verbatim.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.avatar_url)
          + UserRoomRole.ADAPTER.encodedSizeWithTag(4, value.role)
          + Group.ADAPTER.encodedSizeWithTag(5, value.group)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.need_group)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomUserBaseInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.avatar_url);
      UserRoomRole.ADAPTER.encodeWithTag(writer, 4, value.role);
      Group.ADAPTER.encodeWithTag(writer, 5, value.group);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.need_group);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomUserBaseInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage bounds reading to this length-delimited body, so nextTag returns -1 at its
      // end rather than at the end of the whole input. The token must be handed back to
      // endMessageAndGetUnknownFields.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              // A role number with no UserRoomRole constant, such as 9, makes the enum adapter
              // throw. The raw 9 is then kept as a varint unknown field under tag 4, and role
              // keeps the Builder default UserRoomRoleUnknown.
              builder.role(UserRoomRole.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.group(Group.ADAPTER.decode(reader)); break;
          case 6: builder.need_group(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // The skipped field is recorded by the reader and comes back with the unknown fields
            // collected after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      // Merges the reader's collected unknown bytes with any enum fallbacks already added inside
      // the loop.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoomUserBaseInfo redact(RoomUserBaseInfo value) {
      Builder builder = value.newBuilder();
      // Only the nested group is redacted recursively. The flat fields are copied unchanged, and
      // all unknown bytes are dropped.
      if (builder.group != null) builder.group = Group.ADAPTER.redact(builder.group);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
