/*
 * Describes one user's place in a room as an immutable protobuf message: user, room and group ids,
 * a UserRole, a nested UserExtra and two name strings, usable as encoded bytes or through an
 * Android Parcel. Builder starts from the DEFAULT_ constants, and build() freezes its values
 * together with any unrecognised bytes. The nested adapter writes tags 1 to 7 in order and decodes
 * through a fresh Builder; a role number that UserRole does not know is kept as an unknown field
 * rather than failing the read. Equality, hashing, newBuilder and encoding all include those
 * unknown bytes.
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

import okio.ByteString;

public final class UserRoomInfo extends AndroidMessage<UserRoomInfo, UserRoomInfo.Builder> {
  /**
   * Must stay above CREATOR, because static fields initialise in textual order and CREATOR is
   * built from it.
   */
  public static final ProtoAdapter<UserRoomInfo> ADAPTER = new ProtoAdapter_UserRoomInfo();

  public static final Parcelable.Creator<UserRoomInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Applied only by Builder(); the constructors store their arguments unchanged, and extra has no
   * default, so it stays null unless it is set.
   */
  public static final UserRole DEFAULT_USER_ROOM_ROLE = UserRole.UserRoleUnknown;

  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_USER_NAME = "";

  public static final String DEFAULT_REMARK_NAME = "";

  /**
   * Declared first but carries tag 4; the constructor parameters, encode and decode all follow tag
   * order, not declaration order.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.student.list.UserRole#ADAPTER"
  )
  public final UserRole user_room_role;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.student.list.UserExtra#ADAPTER"
  )
  public final UserExtra extra;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String remark_name;

  public UserRoomInfo(String user_id, String room_id, String group_id, UserRole user_room_role,
      UserExtra extra, String user_name, String remark_name) {
    this(user_id, room_id, group_id, user_room_role, extra, user_name, remark_name, ByteString.EMPTY);
  }

  public UserRoomInfo(String user_id, String room_id, String group_id, UserRole user_room_role,
      UserExtra extra, String user_name, String remark_name, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.room_id = room_id;
    this.group_id = group_id;
    this.user_room_role = user_room_role;
    this.extra = extra;
    this.user_name = user_name;
    this.remark_name = remark_name;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.room_id = room_id;
    builder.group_id = group_id;
    builder.user_room_role = user_room_role;
    builder.extra = extra;
    builder.user_name = user_name;
    builder.remark_name = remark_name;
    // Copies the unknown bytes as well, so newBuilder().build() on an untouched builder equals
    // this message; extra is copied by reference.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserRoomInfo)) return false;
    UserRoomInfo o = (UserRoomInfo) other;
    // Unknown bytes take part in equality, so a message that holds an unrecognised role number
    // differs from one that has only the default role.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(user_room_role, o.user_room_role)
        && Internal.equals(extra, o.extra)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(remark_name, o.remark_name);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Cached in the inherited hashCode field, where 0 means not yet computed. Example: with
      // unknown-field hash h and only user_id set, with hash u, the result is h*37^7 + u*37^6 in
      // wrapping int arithmetic.
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (user_room_role != null ? user_room_role.hashCode() : 0);
      result = result * 37 + (extra != null ? extra.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (remark_name != null ? remark_name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (user_room_role != null) builder.append(", user_room_role=").append(user_room_role);
    if (extra != null) builder.append(", extra=").append(extra);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (remark_name != null) builder.append(", remark_name=").append(remark_name);
    // Each present field adds a leading ", ", and the first one is replaced by the class prefix;
    // for example, only user_id "a" set gives "UserRoomInfo{user_id=a}".
    return builder.replace(0, 2, "UserRoomInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_UserRoomInfo extends ProtoAdapter<UserRoomInfo> {
    public ProtoAdapter_UserRoomInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserRoomInfo.class);
    }

    @Override
    public int encodedSize(UserRoomInfo value) {
      // Must match encode field for field; a null value adds nothing, and the size of extra comes
      // from UserExtra's own adapter.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.group_id)
          + UserRole.ADAPTER.encodedSizeWithTag(4, value.user_room_role)
          + UserExtra.ADAPTER.encodedSizeWithTag(5, value.extra)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.user_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.remark_name)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserRoomInfo value) throws IOException {
      // Writes the fields in tag order 1 to 7, then appends the unknown bytes unchanged so they
      // survive a round trip.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.group_id);
      UserRole.ADAPTER.encodeWithTag(writer, 4, value.user_room_role);
      UserExtra.ADAPTER.encodeWithTag(writer, 5, value.extra);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.user_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.remark_name);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserRoomInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage bounds this message in the stream and is passed back to
      // endMessageAndGetUnknownFields below.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          // A role number outside 0 to 5 makes UserRole's adapter throw; the catch stores the
          // number as an unknown varint under tag 4, and user_room_role keeps its Builder default.
          // Example: value 9 leaves user_room_role as UserRoleUnknown, and the 9 is still written
          // out again from the unknown bytes.
          case 4: {
            try {
              builder.user_room_role(UserRole.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // UserExtra's adapter reads the nested message whole; a repeated tag 5 replaces the
          // earlier value rather than merging with it.
          case 5: builder.extra(UserExtra.ADAPTER.decode(reader)); break;
          case 6: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.remark_name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Other tags are skipped here, while the reader keeps their bytes for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserRoomInfo redact(UserRoomInfo value) {
      Builder builder = value.newBuilder();
      // The nested extra is redacted through its own adapter, then this message's unknown bytes
      // are dropped; the ids, names and role are kept unchanged.
      if (builder.extra != null) builder.extra = UserExtra.ADAPTER.redact(builder.extra);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserRoomInfo, Builder> {
    public UserRole user_room_role;

    public String user_id;

    public String room_id;

    public String group_id;

    public UserExtra extra;

    public String user_name;

    public String remark_name;

    public Builder() {
      // extra is left null, so a decoded message without tag 5 has no extra, while missing strings
      // and a missing role take the DEFAULT_ constants.
      user_room_role = DEFAULT_USER_ROOM_ROLE;
      user_id = DEFAULT_USER_ID;
      room_id = DEFAULT_ROOM_ID;
      group_id = DEFAULT_GROUP_ID;
      user_name = DEFAULT_USER_NAME;
      remark_name = DEFAULT_REMARK_NAME;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder user_room_role(UserRole user_room_role) {
      this.user_room_role = user_room_role;
      return this;
    }

    public Builder extra(UserExtra extra) {
      this.extra = extra;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    public Builder remark_name(String remark_name) {
      this.remark_name = remark_name;
      return this;
    }

    @Override
    public UserRoomInfo build() {
      // Freezes the current values into final fields, so later changes to the builder do not
      // affect the built message.
      return new UserRoomInfo(user_id, room_id, group_id, user_room_role, extra, user_name, remark_name, super.buildUnknownFields());
    }
  }
}
