/*
 * Carries four optional string fields about a user (an id, an avatar URL, a name and a remark
 * name) on wire tags 2 to 5, as an immutable Wire protobuf message. ProtoAdapter_UserBasicInfo
 * reads and writes the wire form through a Builder, and newBuilder copies the fields back out for
 * edits. CREATOR sends instances across Android parcels with the same adapter. Tag 1 has no field
 * here, so input carrying it lands in the unknown field bytes along with any other unmodelled tag.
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

public final class UserBasicInfo extends AndroidMessage<UserBasicInfo, UserBasicInfo.Builder> {
  public static final ProtoAdapter<UserBasicInfo> ADAPTER = new ProtoAdapter_UserBasicInfo();

  public static final Parcelable.Creator<UserBasicInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults seed every new Builder, so a decoded message lacking a tag holds the default
   * instead of null. Null fields arise only when a caller passes null to a constructor or a
   * Builder setter.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_AVATAR_URL = "";

  public static final String DEFAULT_USER_NAME = "";

  public static final String DEFAULT_REMARK_NAME = "";

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String remark_name;

  /**
   * Shorthand for a message with no unknown field bytes.
   */
  public UserBasicInfo(String user_id, String avatar_url, String user_name, String remark_name) {
    this(user_id, avatar_url, user_name, remark_name, ByteString.EMPTY);
  }

  public UserBasicInfo(String user_id, String avatar_url, String user_name, String remark_name,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.avatar_url = avatar_url;
    this.user_name = user_name;
    this.remark_name = remark_name;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.avatar_url = avatar_url;
    builder.user_name = user_name;
    builder.remark_name = remark_name;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserBasicInfo)) return false;
    UserBasicInfo o = (UserBasicInfo) other;
    // Each comparison goes through Internal.equals, so two messages with the same field left null
    // still compare equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(avatar_url, o.avatar_url)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(remark_name, o.remark_name);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited hashCode field, with zero meaning not yet computed. Each
    // step multiplies by 37 and adds the next field, and a null field adds 0. With all four fields
    // null and unknown hash u, the result is u*37*37*37*37, that is u*1874161, with int arithmetic
    // wrapping on overflow.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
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
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (remark_name != null) builder.append(", remark_name=").append(remark_name);
    // Only null fields are skipped, so a field holding its default still appears. The leading
    // comma and space of the first part is replaced by the UserBasicInfo{ prefix.
    return builder.replace(0, 2, "UserBasicInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserBasicInfo, Builder> {
    public String user_id;

    public String avatar_url;

    public String user_name;

    public String remark_name;

    public Builder() {
      user_id = DEFAULT_USER_ID;
      avatar_url = DEFAULT_AVATAR_URL;
      user_name = DEFAULT_USER_NAME;
      remark_name = DEFAULT_REMARK_NAME;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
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
    public UserBasicInfo build() {
      return new UserBasicInfo(user_id, avatar_url, user_name, remark_name, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserBasicInfo extends ProtoAdapter<UserBasicInfo> {
    public ProtoAdapter_UserBasicInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserBasicInfo.class);
    }

    @Override
    public int encodedSize(UserBasicInfo value) {
      // Sums each string's tagged size plus the raw unknown bytes. This must agree with what
      // encode writes, because a length-delimited message is framed by this size when nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.avatar_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.user_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.remark_name)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserBasicInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.avatar_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.user_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.remark_name);
      // Unknown bytes go last, after the known tags in ascending order.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserBasicInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A repeated tag overwrites the earlier value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 2: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.remark_name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      // Collects the bytes skipped by the default branch; it needs the token from beginMessage.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserBasicInfo redact(UserBasicInfo value) {
      // All four strings pass through unchanged; redaction here only strips the unknown field
      // bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
