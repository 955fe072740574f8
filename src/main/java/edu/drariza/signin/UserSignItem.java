/*
 * Describes one user's sign-in entry as an immutable protobuf message that is also Parcelable: a
 * user id, a user name, a sign time held as a 64-bit integer, and an avatar URL. A Builder gathers
 * the values, with defaults of empty strings and 0. ProtoAdapter_UserSignItem.decode fills a
 * Builder from the wire. encode and encodedSize handle the four fields in tag order, followed by
 * any unknown bytes kept from decoding.
 */
package edu.drariza.signin;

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
 * 用户签到项
 */
public final class UserSignItem extends AndroidMessage<UserSignItem, UserSignItem.Builder> {
  /**
   * Declared before CREATOR so the codec is already set when AndroidMessage.newCreator receives
   * it.
   */
  public static final ProtoAdapter<UserSignItem> ADAPTER = new ProtoAdapter_UserSignItem();

  public static final Parcelable.Creator<UserSignItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_USER_NAME = "";

  /**
   * Boxed Long, so a null sign time is possible. It is encoded as an INT64 varint, in which any
   * negative value takes ten bytes.
   */
  public static final Long DEFAULT_SIGN_TIME = 0L;

  public static final String DEFAULT_AVATAR_URL = "";

  /**
   * 用户id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  /**
   * 用户名
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  /**
   * 签到时间
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long sign_time;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  /**
   * No defaults are applied: null arguments are stored as given, and the unknown fields start
   * empty.
   */
  public UserSignItem(String user_id, String user_name, Long sign_time, String avatar_url) {
    this(user_id, user_name, sign_time, avatar_url, ByteString.EMPTY);
  }

  public UserSignItem(String user_id, String user_name, Long sign_time, String avatar_url,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.sign_time = sign_time;
    this.avatar_url = avatar_url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_name = user_name;
    builder.sign_time = sign_time;
    builder.avatar_url = avatar_url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserSignItem)) return false;
    UserSignItem o = (UserSignItem) other;
    // Unknown fields count toward equality as well as the four known values.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(sign_time, o.sign_time)
        && Internal.equals(avatar_url, o.avatar_url);
  }

  @Override
  public int hashCode() {
    // A result of 0 means not cached yet. The hash starts from the unknown fields' hash and folds
    // in each field as result*37+fieldHash, with a null field adding 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (sign_time != null ? sign_time.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Only null fields are skipped, so empty strings still appear. A fresh Builder's defaults
    // print as "UserSignItem{user_id=, user_name=, sign_time=0, avatar_url=}".
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (sign_time != null) builder.append(", sign_time=").append(sign_time);
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    return builder.replace(0, 2, "UserSignItem{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserSignItem, Builder> {
    public String user_id;

    public String user_name;

    public Long sign_time;

    public String avatar_url;

    /**
     * A decoded message that lacks a tag keeps these values instead of null.
     */
    public Builder() {
      user_id = "";
      user_name = "";
      sign_time = 0L;
      avatar_url = "";
    }

    /**
     * 用户id
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    /**
     * 用户名
     */
    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    /**
     * 签到时间
     */
    public Builder sign_time(Long sign_time) {
      this.sign_time = sign_time;
      return this;
    }

    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
      return this;
    }

    @Override
    public UserSignItem build() {
      // Attaches any unknown fields collected during decoding or copied by newBuilder.
      return new UserSignItem(user_id, user_name, sign_time, avatar_url, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserSignItem extends ProtoAdapter<UserSignItem> {
    public ProtoAdapter_UserSignItem() {
      super(FieldEncoding.LENGTH_DELIMITED, UserSignItem.class);
    }

    @Override
    public int encodedSize(UserSignItem value) {
      // Must agree with encode: the four tagged sizes plus the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.sign_time)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.avatar_url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserSignItem value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.sign_time);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.avatar_url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserSignItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // No field here is an enum, so every known tag is decoded directly. If a tag repeats, its
      // setter runs again and the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.user_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            builder.user_name(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            builder.sign_time(ProtoAdapter.INT64.decode(reader));
            break;
          }
          case 4: {
            builder.avatar_url(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            // Unmapped tags are kept by the reader and attached through
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserSignItem redact(UserSignItem value) {
      // There is no nested message to redact, so only the unknown fields are dropped; all four
      // values, including user_id and avatar_url, are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
