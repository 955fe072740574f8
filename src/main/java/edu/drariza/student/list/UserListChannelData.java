/*
 * Carries a repeated UserAttr list (tag 3), two int32 counters (tags 4 and 5) and a repeated
 * GroupInfo list (tag 6) as an immutable Wire protobuf message that can pass through an Android
 * Parcel via CREATOR. The constructor freezes both lists into immutable copies, newBuilder hands
 * back mutable copies, and Builder.build sends its lists through the constructor again. The nested
 * adapter writes each list element as its own tagged entry. When reading, it appends each tag 3 or
 * tag 6 entry to the Builder's lists in the order received.
 */
package edu.drariza.student.list;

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

public final class UserListChannelData extends AndroidMessage<UserListChannelData, UserListChannelData.Builder> {
  public static final ProtoAdapter<UserListChannelData> ADAPTER = new ProtoAdapter_UserListChannelData();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<UserListChannelData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final Integer DEFAULT_ONLINE_USER_CNT = 0;

  public static final Integer DEFAULT_TOTAL_USER_CNT = 0;

  /**
   * Never null after construction, so equals, hashCode and toString use it without a null check.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.student.list.UserAttr#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserAttr> user_list;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer online_user_cnt;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer total_user_cnt;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.student.list.GroupInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupInfo> group_info;

  public UserListChannelData(List<UserAttr> user_list, Integer online_user_cnt, Integer total_user_cnt, List<GroupInfo> group_info) {
    this(user_list, online_user_cnt, total_user_cnt, group_info, ByteString.EMPTY);
  }

  public UserListChannelData(List<UserAttr> user_list, Integer online_user_cnt, Integer total_user_cnt, List<GroupInfo> group_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // immutableCopyOf rejects a null list and names the field in its error; because it copies,
    // later changes to the caller's or a Builder's list do not reach this message.
    this.user_list = Internal.immutableCopyOf("user_list", user_list);
    this.online_user_cnt = online_user_cnt;
    this.total_user_cnt = total_user_cnt;
    this.group_info = Internal.immutableCopyOf("group_info", group_info);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Mutable copies, so adding to the builder's lists leaves this message untouched.
    builder.user_list = Internal.copyOf(user_list);
    builder.online_user_cnt = online_user_cnt;
    builder.total_user_cnt = total_user_cnt;
    builder.group_info = Internal.copyOf(group_info);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserListChannelData)) return false;
    UserListChannelData o = (UserListChannelData) other;
    // Lists compare element by element in order, so the same users in a different order are not
    // equal.
    return unknownFields().equals(o.unknownFields())
        && user_list.equals(o.user_list)
        && Internal.equals(online_user_cnt, o.online_user_cnt)
        && Internal.equals(total_user_cnt, o.total_user_cnt)
        && group_info.equals(o.group_info);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + user_list.hashCode();
      result = result * 37 + (online_user_cnt != null ? online_user_cnt.hashCode() : 0);
      result = result * 37 + (total_user_cnt != null ? total_user_cnt.hashCode() : 0);
      result = result * 37 + group_info.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Empty lists are left out just as null counters are; with both lists empty and both counters
    // 0 the result is UserListChannelData{online_user_cnt=0, total_user_cnt=0}.
    if (!user_list.isEmpty()) builder.append(", user_list=").append(user_list);
    if (online_user_cnt != null) builder.append(", online_user_cnt=").append(online_user_cnt);
    if (total_user_cnt != null) builder.append(", total_user_cnt=").append(total_user_cnt);
    if (!group_info.isEmpty()) builder.append(", group_info=").append(group_info);
    return builder.replace(0, 2, "UserListChannelData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserListChannelData, Builder> {
    public List<UserAttr> user_list;

    public Integer online_user_cnt;

    public Integer total_user_cnt;

    public List<GroupInfo> group_info;

    /**
     * The lists start empty and mutable so decode can append to them directly without going
     * through the list setters.
     */
    public Builder() {
      online_user_cnt = DEFAULT_ONLINE_USER_CNT;
      total_user_cnt = DEFAULT_TOTAL_USER_CNT;
      user_list = Internal.newMutableList();
      group_info = Internal.newMutableList();
    }

    /**
     * The given list is stored, not copied, until build, so later changes to it before build still
     * reach this Builder; null elements are rejected here.
     */
    public Builder user_list(List<UserAttr> user_list) {
      Internal.checkElementsNotNull(user_list);
      this.user_list = user_list;
      return this;
    }

    public Builder online_user_cnt(Integer online_user_cnt) {
      this.online_user_cnt = online_user_cnt;
      return this;
    }

    public Builder total_user_cnt(Integer total_user_cnt) {
      this.total_user_cnt = total_user_cnt;
      return this;
    }

    /**
     * Same rules as user_list: null elements are rejected now, and the list is copied only when
     * build runs.
     */
    public Builder group_info(List<GroupInfo> group_info) {
      Internal.checkElementsNotNull(group_info);
      this.group_info = group_info;
      return this;
    }

    @Override
    public UserListChannelData build() {
      return new UserListChannelData(user_list, online_user_cnt, total_user_cnt, group_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserListChannelData extends ProtoAdapter<UserListChannelData> {
    public ProtoAdapter_UserListChannelData() {
      super(FieldEncoding.LENGTH_DELIMITED, UserListChannelData.class);
    }

    @Override
    public int encodedSize(UserListChannelData value) {
      // asRepeated sizes each element with its own tag and length prefix, so an empty list adds
      // nothing.
      return UserAttr.ADAPTER.asRepeated().encodedSizeWithTag(3, value.user_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.online_user_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.total_user_cnt)
          + GroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(6, value.group_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserListChannelData value) throws IOException {
      // Every element is written under tag 3 in list order; the order is kept on decode because
      // elements are appended as they arrive.
      UserAttr.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.user_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.online_user_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.total_user_cnt);
      GroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.group_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserListChannelData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 3 or tag 6 adds one element, whereas tags 4 and 5 keep only the
          // last value seen.
          case 3: builder.user_list.add(UserAttr.ADAPTER.decode(reader)); break;
          case 4: builder.online_user_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.total_user_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.group_info.add(GroupInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserListChannelData redact(UserListChannelData value) {
      Builder builder = value.newBuilder();
      // Each nested element is replaced by the result of its own adapter's redact before this
      // message's unknown bytes are cleared; the two counters are kept.
      Internal.redactElements(builder.user_list, UserAttr.ADAPTER);
      Internal.redactElements(builder.group_info, GroupInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
