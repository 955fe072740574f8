/*
 * Immutable protobuf message holding one user's information within a room, built on the Wire
 * runtime. Values are gathered in the nested Builder, and build() freezes them into the final
 * fields. The private adapter turns the message to and from bytes; ADAPTER exposes it, and CREATOR
 * reuses it for Android parceling. decode fills a fresh Builder tag by tag and ends with build(),
 * while newBuilder runs the other way, so a message can be copied with changes. Bytes for
 * unrecognized tags or values are carried in unknownFields, so re-encoding keeps them.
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

/**
 * RoomUserBaseInfoV2 用户组内信息
 */
public final class RoomUserBaseInfoV2 extends AndroidMessage<RoomUserBaseInfoV2, RoomUserBaseInfoV2.Builder> {
  public static final ProtoAdapter<RoomUserBaseInfoV2> ADAPTER = new ProtoAdapter_RoomUserBaseInfoV2();

  public static final Parcelable.Creator<RoomUserBaseInfoV2> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_USER_NAME = "";

  public static final String DEFAULT_AVATAR_URL = "";

  public static final UserRoomRole DEFAULT_ROLE = UserRoomRole.UserRoomRoleUnknown;

  public static final Boolean DEFAULT_NEED_GROUP = false;

  /**
   * Takes its value from DEFAULT_NEED_GROUP, so it is false as well and follows any change to that
   * constant.
   */
  public static final Boolean DEFAULT_EXIST_GROUP = DEFAULT_NEED_GROUP;

  public static final String DEFAULT_REMARK_NAME = "";

  /**
   * 用户ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  /**
   * 用户名称
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  /**
   * 用户头像地址
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  /**
   * 教室内角色，老师还是学生
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.UserRoomRole#ADAPTER"
  )
  public final UserRoomRole role;

  /**
   * 用户加入的分组
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.Group#ADAPTER"
  )
  public final Group group;

  /**
   * 需要分组
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean need_group;

  /**
   * 负责小组列表
   */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.common.Group#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Group> lead_group_list;

  /**
   * 是否存在分组
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean exist_group;

  /**
   * 用户备注名
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String remark_name;

  /**
   * Convenience constructor for a message with no unknown fields; it passes ByteString.EMPTY to
   * the full constructor.
   */
  public RoomUserBaseInfoV2(String user_id, String user_name, String avatar_url, UserRoomRole role,
      Group group, Boolean need_group, List<Group> lead_group_list, Boolean exist_group,
      String remark_name) {
    this(user_id, user_name, avatar_url, role, group, need_group, lead_group_list, exist_group, remark_name, ByteString.EMPTY);
  }

  public RoomUserBaseInfoV2(String user_id, String user_name, String avatar_url, UserRoomRole role,
      Group group, Boolean need_group, List<Group> lead_group_list, Boolean exist_group,
      String remark_name, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.avatar_url = avatar_url;
    this.role = role;
    this.group = group;
    this.need_group = need_group;
    // Stores an unmodifiable copy, so later changes to the caller's or a builder's list do not
    // reach this message. equals, hashCode and toString use this field without a null check.
    this.lead_group_list = Internal.immutableCopyOf("lead_group_list", lead_group_list);
    this.exist_group = exist_group;
    this.remark_name = remark_name;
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
    // Gives the builder its own mutable copy, so adding to it or redacting its elements in place
    // leaves this message's list untouched.
    builder.lead_group_list = Internal.copyOf(this.lead_group_list);
    builder.exist_group = exist_group;
    builder.remark_name = remark_name;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomUserBaseInfoV2)) return false;
    RoomUserBaseInfoV2 o = (RoomUserBaseInfoV2) other;
    // Unknown fields are compared too, so two messages with the same known values but different
    // carried unknown bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(avatar_url, o.avatar_url)
        && Internal.equals(role, o.role)
        && Internal.equals(group, o.group)
        && Internal.equals(need_group, o.need_group)
        && lead_group_list.equals(o.lead_group_list)
        && Internal.equals(exist_group, o.exist_group)
        && Internal.equals(remark_name, o.remark_name);
  }

  @Override
  public int hashCode() {
    // Reuses the hash cached in the inherited hashCode field, which is sound because every field
    // is final. Zero means the hash is not yet computed, so a message whose real hash is 0 is
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Folds each field in declaration order with multiplier 37, counting null as 0; for example,
      // from a seed h, a null user_id gives h*37.
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      result = result * 37 + (role != null ? role.hashCode() : 0);
      result = result * 37 + (group != null ? group.hashCode() : 0);
      result = result * 37 + (need_group != null ? need_group.hashCode() : 0);
      result = result * 37 + lead_group_list.hashCode();
      result = result * 37 + (exist_group != null ? exist_group.hashCode() : 0);
      result = result * 37 + (remark_name != null ? remark_name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended after a leading ", ", and replace(0, 2, ...) swaps the first
    // separator for the class name. With only user_id "u1" the result is
    // "RoomUserBaseInfoV2{user_id=u1}"; with nothing appended, the empty buffer becomes
    // "RoomUserBaseInfoV2{}".
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    if (role != null) builder.append(", role=").append(role);
    if (group != null) builder.append(", group=").append(group);
    if (need_group != null) builder.append(", need_group=").append(need_group);
    // An empty list is left out, just like a null field.
    if (!lead_group_list.isEmpty()) builder.append(", lead_group_list=").append(lead_group_list);
    if (exist_group != null) builder.append(", exist_group=").append(exist_group);
    if (remark_name != null) builder.append(", remark_name=").append(remark_name);
    return builder.replace(0, 2, "RoomUserBaseInfoV2{").append('}').toString();
  }

  /**
   * Mutable staging area for the message. Its public fields can be set directly or through the
   * chaining setters, and build() copies them into a new immutable instance.
   */
  public static final class Builder extends Message.Builder<RoomUserBaseInfoV2, Builder> {
    public String user_id;

    public String user_name;

    public String avatar_url;

    public UserRoomRole role;

    public Group group;

    public Boolean need_group;

    public List<Group> lead_group_list;

    public Boolean exist_group;

    public String remark_name;

    /**
     * Starts from the declared defaults, so a decoded message with absent tags gets empty strings,
     * UserRoomRoleUnknown and false rather than null. group has no default and stays null.
     */
    public Builder() {
      user_id = DEFAULT_USER_ID;
      user_name = DEFAULT_USER_NAME;
      avatar_url = DEFAULT_AVATAR_URL;
      role = DEFAULT_ROLE;
      need_group = DEFAULT_NEED_GROUP;
      exist_group = DEFAULT_EXIST_GROUP;
      remark_name = DEFAULT_REMARK_NAME;
      lead_group_list = Internal.newMutableList();
    }

    /**
     * 用户ID
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    /**
     * 用户名称
     */
    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    /**
     * 用户头像地址
     */
    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
      return this;
    }

    /**
     * 教室内角色，老师还是学生
     */
    public Builder role(UserRoomRole role) {
      this.role = role;
      return this;
    }

    /**
     * 用户加入的分组
     */
    public Builder group(Group group) {
      this.group = group;
      return this;
    }

    /**
     * 需要分组
     */
    public Builder need_group(Boolean need_group) {
      this.need_group = need_group;
      return this;
    }

    /**
     * 负责小组列表
     */
    public Builder lead_group_list(List<Group> lead_group_list) {
      // Null elements are rejected here, when the list is set. The list itself is kept as given
      // and is only copied later by build().
      Internal.checkElementsNotNull(lead_group_list);
      this.lead_group_list = lead_group_list;
      return this;
    }

    /**
     * 是否存在分组
     */
    public Builder exist_group(Boolean exist_group) {
      this.exist_group = exist_group;
      return this;
    }

    /**
     * 用户备注名
     */
    public Builder remark_name(String remark_name) {
      this.remark_name = remark_name;
      return this;
    }

    @Override
    public RoomUserBaseInfoV2 build() {
      // buildUnknownFields gathers the bytes added through addUnknownField(s), so they carry over
      // into the new message.
      return new RoomUserBaseInfoV2(user_id, user_name, avatar_url, role, group, need_group, lead_group_list, exist_group, remark_name, super.buildUnknownFields());
    }
  }

  /**
   * Wire adapter that does the byte work. encodedSize and encode must cover the same fields with
   * the same adapters, or the size reported for a nested message would not match the bytes
   * written.
   */
  private static final class ProtoAdapter_RoomUserBaseInfoV2 extends ProtoAdapter<RoomUserBaseInfoV2> {
    public ProtoAdapter_RoomUserBaseInfoV2() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomUserBaseInfoV2.class);
    }

    @Override
    public int encodedSize(RoomUserBaseInfoV2 value) {
      // For a null value, encodedSizeWithTag counts no bytes, which matches encode writing nothing
      // for it.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.avatar_url)
          + UserRoomRole.ADAPTER.encodedSizeWithTag(4, value.role)
          + Group.ADAPTER.encodedSizeWithTag(5, value.group)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.need_group)
          + Group.ADAPTER.asRepeated().encodedSizeWithTag(7, value.lead_group_list)
          + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.exist_group)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.remark_name)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomUserBaseInfoV2 value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.avatar_url);
      UserRoomRole.ADAPTER.encodeWithTag(writer, 4, value.role);
      Group.ADAPTER.encodeWithTag(writer, 5, value.group);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.need_group);
      // Writes one tag-7 entry for each list element; an empty list writes nothing.
      Group.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.lead_group_list);
      ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.exist_group);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.remark_name);
      // Unknown fields carried over from decoding are appended after all known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomUserBaseInfoV2 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, whose end was marked by the token
      // from beginMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          // A role number with no matching UserRoomRole constant does not fail the decode. It is
          // kept as an unknown VARINT field under tag 4, and role keeps its default.
          case 4: {
            try {
              builder.role(UserRoomRole.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.group(Group.ADAPTER.decode(reader)); break;
          case 6: builder.need_group(ProtoAdapter.BOOL.decode(reader)); break;
          // Each tag-7 occurrence appends one Group to the builder's mutable list, so a list of
          // three Groups arrives as three separate tag-7 entries.
          case 7: builder.lead_group_list.add(Group.ADAPTER.decode(reader)); break;
          case 8: builder.exist_group(ProtoAdapter.BOOL.decode(reader)); break;
          case 9: builder.remark_name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips a tag this class does not know. The reader keeps its bytes, and
            // endMessageAndGetUnknownFields returns them below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoomUserBaseInfoV2 redact(RoomUserBaseInfoV2 value) {
      // Redaction works on a builder copy, leaving the original message unchanged. The nested
      // group and every list element go through Group's own redact, and unknown fields are
      // dropped.
      Builder builder = value.newBuilder();
      if (builder.group != null) builder.group = Group.ADAPTER.redact(builder.group);
      Internal.redactElements(builder.lead_group_list, Group.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
