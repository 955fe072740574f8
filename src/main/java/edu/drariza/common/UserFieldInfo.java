/*
 * Holds a user's room role together with a nested RoomUserBaseInfoV2 as an immutable Wire protobuf
 * message that can also travel through Android Parcels. Instances come from the constructors, from
 * Builder.build, or from ADAPTER.decode, and newBuilder copies one back into a mutable Builder for
 * edits. ADAPTER writes tag 1 and then tag 2, and appends any bytes it could not interpret, so
 * tags unknown to this class survive a decode and re-encode round trip.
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
 * 拓展字段用户信息
 */
public final class UserFieldInfo extends AndroidMessage<UserFieldInfo, UserFieldInfo.Builder> {
  public static final ProtoAdapter<UserFieldInfo> ADAPTER = new ProtoAdapter_UserFieldInfo();

  /**
   * Declared after ADAPTER because static fields initialise in source order; if the two were
   * swapped, newCreator would receive null.
   */
  public static final Parcelable.Creator<UserFieldInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final UserRoomRole DEFAULT_USER_ROLE = UserRoomRole.UserRoomRoleUnknown;

  /**
   * 用户角色
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserRoomRole#ADAPTER"
  )
  public final UserRoomRole user_role;

  /**
   * 用户信息
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.RoomUserBaseInfoV2#ADAPTER"
  )
  public final RoomUserBaseInfoV2 user_info;

  public UserFieldInfo(UserRoomRole user_role, RoomUserBaseInfoV2 user_info) {
    this(user_role, user_info, ByteString.EMPTY);
  }

  /**
   * Both fields accept null here; a null field is skipped by encode and toString and counts as 0
   * in hashCode.
   */
  public UserFieldInfo(UserRoomRole user_role, RoomUserBaseInfoV2 user_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_role = user_role;
    this.user_info = user_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_role = user_role;
    builder.user_info = user_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserFieldInfo)) return false;
    UserFieldInfo o = (UserFieldInfo) other;
    // Unknown fields take part, so two messages with the same role and info but different
    // unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_role, o.user_role)
        && Internal.equals(user_info, o.user_info);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed, so a message
    // whose hash really comes to 0 is recomputed on every call with the same value.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_role != null ? user_role.hashCode() : 0);
      result = result * 37 + (user_info != null ? user_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_role != null) builder.append(", user_role=").append(user_role);
    if (user_info != null) builder.append(", user_info=").append(user_info);
    // Each present field adds a leading ", ", and replace swaps the first two characters for the
    // prefix; with only user_role set the result is "UserFieldInfo{user_role=...}", and with
    // neither set, replace on the empty builder gives "UserFieldInfo{}".
    return builder.replace(0, 2, "UserFieldInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserFieldInfo, Builder> {
    public UserRoomRole user_role;

    public RoomUserBaseInfoV2 user_info;

    public Builder() {
      // Because decode starts from this Builder, a message lacking tag 1 decodes to
      // UserRoomRoleUnknown rather than null; user_info stays null when tag 2 is absent.
      user_role = UserRoomRole.UserRoomRoleUnknown;
    }

    /**
     * 用户角色
     */
    public Builder user_role(UserRoomRole user_role) {
      this.user_role = user_role;
      return this;
    }

    /**
     * 用户信息
     */
    public Builder user_info(RoomUserBaseInfoV2 user_info) {
      this.user_info = user_info;
      return this;
    }

    @Override
    public UserFieldInfo build() {
      return new UserFieldInfo(user_role, user_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserFieldInfo extends ProtoAdapter<UserFieldInfo> {
    public ProtoAdapter_UserFieldInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserFieldInfo.class);
    }

    @Override
    public int encodedSize(UserFieldInfo value) {
      // Must add up exactly the parts encode writes, since this size becomes the length prefix
      // when the message is nested; a null field contributes 0.
      return UserRoomRole.ADAPTER.encodedSizeWithTag(1, value.user_role)
          + RoomUserBaseInfoV2.ADAPTER.encodedSizeWithTag(2, value.user_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserFieldInfo value) throws IOException {
      UserRoomRole.ADAPTER.encodeWithTag(writer, 1, value.user_role);
      RoomUserBaseInfoV2.ADAPTER.encodeWithTag(writer, 2, value.user_info);
      // Unknown bytes are written raw after the known fields, which keeps them for a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserFieldInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds and must be handed back to
      // endMessageAndGetUnknownFields once the loop ends.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.user_role(UserRoomRole.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A role number with no UserRoomRole constant is kept as an unknown varint under tag
              // 1 instead of failing the decode, and user_role keeps its earlier value, which is
              // the default unless a previous tag 1 was read.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.user_info(RoomUserBaseInfoV2.ADAPTER.decode(reader));
            break;
          }
          default: {
            // The reader keeps these bytes, and endMessageAndGetUnknownFields returns them below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserFieldInfo redact(UserFieldInfo value) {
      Builder builder = value.newBuilder();
      // Only user_info is redacted, through its own adapter; user_role is kept unchanged.
      if (builder.user_info != null) builder.user_info = RoomUserBaseInfoV2.ADAPTER.redact(builder.user_info);
      // Unknown fields are dropped entirely, so the redacted copy re-encodes only tags 1 and 2.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
