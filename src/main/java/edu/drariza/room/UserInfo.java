/*
 * Holds a user's id and avatar as an immutable Wire protocol-buffer message that can also be
 * passed through an Android Parcel. The nested adapter writes the two strings as tags 1 and 2 and
 * reads them back through a Builder. Any tags it does not recognize are kept as unknown fields.
 * newBuilder copies an instance back into a Builder, so a changed copy keeps those unknown fields.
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

public final class UserInfo extends AndroidMessage<UserInfo, UserInfo.Builder> {
  /**
   * This codec is shared by the constructor's super call, by CREATOR for parcelling, and by every
   * encode and decode of this type.
   */
  public static final ProtoAdapter<UserInfo> ADAPTER = new ProtoAdapter_UserInfo();

  public static final Parcelable.Creator<UserInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_USER_AVATAR = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_avatar;

  public UserInfo(String user_id, String user_avatar) {
    this(user_id, user_avatar, ByteString.EMPTY);
  }

  /**
   * Unknown fields hold the bytes of tags this class does not read, so they survive a decode
   * followed by an encode.
   */
  public UserInfo(String user_id, String user_avatar, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_avatar = user_avatar;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_avatar = user_avatar;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfo)) return false;
    UserInfo o = (UserInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_avatar, o.user_avatar);
  }

  @Override
  public int hashCode() {
    // The base message caches the hash in its hashCode field, and 0 means not yet computed, so a
    // true hash of 0 is recomputed on each call. For example, with unknown-field hash U and both
    // strings null, the result is U*37*37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_avatar != null ? user_avatar.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (user_avatar != null) builder.append(", user_avatar=").append(user_avatar);
    // Each present field adds a leading comma and space, and replace swaps those first two
    // characters for the class name and brace. So user_id "a" alone gives UserInfo{user_id=a}, and
    // with no fields the result is UserInfo{}.
    return builder.replace(0, 2, "UserInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_UserInfo extends ProtoAdapter<UserInfo> {
    public ProtoAdapter_UserInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserInfo.class);
    }

    @Override
    public int encodedSize(UserInfo value) {
      // This must count exactly the bytes encode writes, and a null string adds no size and writes
      // no bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_avatar)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_avatar);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a tag appears twice, the setter
      // overwrites the first value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_avatar(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader buffers the skipped bytes and returns them from
            // endMessageAndGetUnknownFields, which needs the token from beginMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserInfo redact(UserInfo value) {
      // Redaction keeps both strings and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserInfo, Builder> {
    public String user_id;

    public String user_avatar;

    public Builder() {
      // The fields start non-null, so a decoded message lacking tag 1 or 2 still holds a value.
      user_id = "";
      user_avatar = "";
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder user_avatar(String user_avatar) {
      this.user_avatar = user_avatar;
      return this;
    }

    @Override
    public UserInfo build() {
      return new UserInfo(user_id, user_avatar, super.buildUnknownFields());
    }
  }
}
