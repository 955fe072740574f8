/*
 * Holds one room member's basic profile as an immutable protobuf message: ids and names, avatar,
 * room role, one group, two group flags, a repeated group list, extra info and a remark name.
 * Messages are made through Builder, which starts from the defaults, or by ADAPTER.decode, which
 * fills a Builder tag by tag. ADAPTER writes fields in tag order 1 to 10 and keeps unrecognized
 * fields as raw unknownFields bytes, so they survive a decode/encode round trip. CREATOR lets
 * Android parcels carry the message through the same adapter, and redact returns a copy with
 * nested messages redacted and unknown fields dropped.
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
import java.util.List;

import okio.ByteString;

public final class RoomUserBaseInfo extends AndroidMessage<RoomUserBaseInfo, RoomUserBaseInfo.Builder> {
  /**
   * ADAPTER must be declared before CREATOR, because static fields initialize in textual order and
   * CREATOR reads ADAPTER; swapping them would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<RoomUserBaseInfo> ADAPTER = new ProtoAdapter_RoomUserBaseInfo();

  public static final Parcelable.Creator<RoomUserBaseInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants mirror the values Builder starts with; the public constructors do not
   * apply them, so a null passed there stays null.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_USER_NAME = "";

  public static final String DEFAULT_AVATAR_URL = "";

  public static final UserRoomRole DEFAULT_ROLE = UserRoomRole.UserRoomRoleUnknown;

  public static final Boolean DEFAULT_NEED_GROUP = false;

  public static final Boolean DEFAULT_EXIST_GROUP = false;

  public static final String DEFAULT_REMARK_NAME = "";

  /**
   * Tag numbers are the field identity on the wire; changing one breaks reading of bytes already
   * encoded with the old number.
   */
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

  /**
   * 用户头像
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.UserRoomRole#ADAPTER"
  )
  public final UserRoomRole role;

  /**
   * Nested message that may be null; redact recurses into it when present.
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.Group#ADAPTER"
  )
  public final Group group;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean need_group;

  /**
   * Must be non-null after construction, because equals, hashCode and toString call methods on it
   * without a null check.
   */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.common.Group#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Group> lead_group_list;

  @WireField(
      tag = 8,
      adapter = "edu.drariza.common.UserExtraInfo#ADAPTER"
  )
  public final UserExtraInfo user_extra_info;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean exist_group;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String remark_name;

  /**
   * Builds a message with no unknown fields, as when created in code rather than decoded.
   */
  public RoomUserBaseInfo(String user_id, String user_name, String avatar_url, UserRoomRole role,
      Group group, Boolean need_group, List<Group> lead_group_list,
      UserExtraInfo user_extra_info, Boolean exist_group, String remark_name) {
    this(user_id, user_name, avatar_url, role, group, need_group, lead_group_list, user_extra_info, exist_group, remark_name, ByteString.EMPTY);
  }

  public RoomUserBaseInfo(String user_id, String user_name, String avatar_url, UserRoomRole role,
      Group group, Boolean need_group, List<Group> lead_group_list,
      UserExtraInfo user_extra_info, Boolean exist_group, String remark_name, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.avatar_url = avatar_url;
    this.role = role;
    this.group = group;
    this.need_group = need_group;
    // Stores an immutable copy, so later edits to the caller's or builder's list cannot change
    // this message.
    this.lead_group_list = Internal.immutableCopyOf("lead_group_list", lead_group_list);
    this.user_extra_info = user_extra_info;
    this.exist_group = exist_group;
    this.remark_name = remark_name;
  }

  /**
   * Copies every field into a fresh Builder; the list is copied into a mutable list, so editing
   * the builder never touches this message, and unknown fields carry over.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_name = user_name;
    builder.avatar_url = avatar_url;
    builder.role = role;
    builder.group = group;
    builder.need_group = need_group;
    builder.lead_group_list = Internal.copyOf(lead_group_list);
    builder.user_extra_info = user_extra_info;
    builder.exist_group = exist_group;
    builder.remark_name = remark_name;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomUserBaseInfo)) return false;
    RoomUserBaseInfo o = (RoomUserBaseInfo) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unrecognized bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(avatar_url, o.avatar_url)
        && Internal.equals(role, o.role)
        && Internal.equals(group, o.group)
        && Internal.equals(need_group, o.need_group)
        && lead_group_list.equals(o.lead_group_list)
        && Internal.equals(user_extra_info, o.user_extra_info)
        && Internal.equals(exist_group, o.exist_group)
        && Internal.equals(remark_name, o.remark_name);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step folds one field as result * 37 + fieldHash, letting int overflow wrap; a null
      // field adds 0, so if unknownFields hashes to u and user_id is null, result becomes u * 37.
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      result = result * 37 + (role != null ? role.hashCode() : 0);
      result = result * 37 + (group != null ? group.hashCode() : 0);
      result = result * 37 + (need_group != null ? need_group.hashCode() : 0);
      result = result * 37 + lead_group_list.hashCode();
      result = result * 37 + (user_extra_info != null ? user_extra_info.hashCode() : 0);
      result = result * 37 + (exist_group != null ? exist_group.hashCode() : 0);
      result = result * 37 + (remark_name != null ? remark_name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every present field is written with a leading ", "; an empty list is skipped even though the
    // list itself is never null.
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    if (role != null) builder.append(", role=").append(role);
    if (group != null) builder.append(", group=").append(group);
    if (need_group != null) builder.append(", need_group=").append(need_group);
    if (!lead_group_list.isEmpty()) builder.append(", lead_group_list=").append(lead_group_list);
    if (user_extra_info != null) builder.append(", user_extra_info=").append(user_extra_info);
    if (exist_group != null) builder.append(", exist_group=").append(exist_group);
    if (remark_name != null) builder.append(", remark_name=").append(remark_name);
    // The first two characters, the leading ", ", are replaced by the class name; for user_id "7"
    // alone, ", user_id=7" becomes "RoomUserBaseInfo{user_id=7}", and with nothing present the
    // empty text becomes "RoomUserBaseInfo{}".
    return builder.replace(0, 2, "RoomUserBaseInfo{").append('}').toString();
  }

  /**
   * Mutable staging object whose public fields can be set directly or through the chained setters,
   * then turned into a message by build.
   */
  public static final class Builder extends Message.Builder<RoomUserBaseInfo, Builder> {
    public String user_id;

    public String user_name;

    public String avatar_url;

    public UserRoomRole role;

    public Group group;

    public Boolean need_group;

    public List<Group> lead_group_list;

    public UserExtraInfo user_extra_info;

    public Boolean exist_group;

    public String remark_name;

    /**
     * Scalars start at proto defaults ("", false, the unknown role), while group and
     * user_extra_info start null; the list starts empty and mutable so decode can append to it.
     */
    public Builder() {
      user_id = "";
      user_name = "";
      avatar_url = "";
      role = UserRoomRole.UserRoomRoleUnknown;
      need_group = false;
      exist_group = false;
      remark_name = "";
      lead_group_list = Internal.newMutableList();
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    /**
     * 用户头像
     */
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

    /**
     * Checks the elements for nulls and then keeps the caller's own list, not a copy, so the
     * caller's later edits show up until build copies it.
     */
    public Builder lead_group_list(List<Group> lead_group_list) {
      Internal.checkElementsNotNull(lead_group_list);
      this.lead_group_list = lead_group_list;
      return this;
    }

    public Builder user_extra_info(UserExtraInfo user_extra_info) {
      this.user_extra_info = user_extra_info;
      return this;
    }

    public Builder exist_group(Boolean exist_group) {
      this.exist_group = exist_group;
      return this;
    }

    public Builder remark_name(String remark_name) {
      this.remark_name = remark_name;
      return this;
    }

    @Override
    public RoomUserBaseInfo build() {
      // Passes the collected unknown fields to the constructor, which copies the list, so this
      // builder can be changed or reused after build.
      return new RoomUserBaseInfo(user_id, user_name, avatar_url, role, group, need_group, lead_group_list, user_extra_info, exist_group, remark_name, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomUserBaseInfo extends ProtoAdapter<RoomUserBaseInfo> {
    public ProtoAdapter_RoomUserBaseInfo() {
      // Length-delimited because a whole message is embedded in a parent as one byte block.
      super(FieldEncoding.LENGTH_DELIMITED, RoomUserBaseInfo.class);
    }

    @Override
    public int encodedSize(RoomUserBaseInfo value) {
      // Must stay in step with encode field for field, since the size given here serves as the
      // length of the encoded block; a null field adds 0 bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.avatar_url)
          + UserRoomRole.ADAPTER.encodedSizeWithTag(4, value.role)
          + Group.ADAPTER.encodedSizeWithTag(5, value.group)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.need_group)
          + Group.ADAPTER.asRepeated().encodedSizeWithTag(7, value.lead_group_list)
          + UserExtraInfo.ADAPTER.encodedSizeWithTag(8, value.user_extra_info)
          + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.exist_group)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.remark_name)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomUserBaseInfo value) throws IOException {
      // Fields go out in tag order, null fields are omitted, and unknown bytes are appended
      // unchanged at the end.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.avatar_url);
      UserRoomRole.ADAPTER.encodeWithTag(writer, 4, value.role);
      Group.ADAPTER.encodeWithTag(writer, 5, value.group);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.need_group);
      Group.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.lead_group_list);
      UserExtraInfo.ADAPTER.encodeWithTag(writer, 8, value.user_extra_info);
      ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.exist_group);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.remark_name);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomUserBaseInfo decode(ProtoReader reader) throws IOException {
      // Starting from a fresh Builder means absent fields decode to the defaults, for example
      // user_id "" and need_group false, not null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1:
            builder.user_id(ProtoAdapter.STRING.decode(reader));
            break;
          case 2:
            builder.user_name(ProtoAdapter.STRING.decode(reader));
            break;
          case 3:
            builder.avatar_url(ProtoAdapter.STRING.decode(reader));
            break;
          case 4:
            try {
              builder.role(UserRoomRole.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          case 5:
            builder.group(Group.ADAPTER.decode(reader));
            break;
          case 6:
            builder.need_group(ProtoAdapter.BOOL.decode(reader));
            break;
          case 7:
            // Each tag-7 occurrence appends one Group, so list order follows the order in the
            // bytes.
            builder.lead_group_list.add(Group.ADAPTER.decode(reader));
            break;
          case 8:
            builder.user_extra_info(UserExtraInfo.ADAPTER.decode(reader));
            break;
          case 9:
            builder.exist_group(ProtoAdapter.BOOL.decode(reader));
            break;
          case 10:
            builder.remark_name(ProtoAdapter.STRING.decode(reader));
            break;
          default: {
            // Unrecognized tags are read past here; their bytes are returned by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoomUserBaseInfo redact(RoomUserBaseInfo value) {
      Builder builder = value.newBuilder();
      // Redacts the nested messages; the scalar fields of this message are copied unchanged.
      if (builder.group != null) builder.group = Group.ADAPTER.redact(builder.group);
      Internal.redactElements(builder.lead_group_list, Group.ADAPTER);
      if (builder.user_extra_info != null) builder.user_extra_info = UserExtraInfo.ADAPTER.redact(builder.user_extra_info);
      // Unknown fields are dropped because their content cannot be inspected for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
