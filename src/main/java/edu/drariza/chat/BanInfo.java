/*
 * Holds seven optional string fields describing a banned user within a group, and converts them to
 * and from protobuf bytes. Instances are immutable: changes go through newBuilder, which copies
 * every field plus the retained unknown bytes, and then build, which makes a fresh instance.
 * ProtoAdapter_BanInfo does the byte work. Its decode fills a Builder tag by tag, and its encode
 * writes tags 1 through 7 in order and then appends the unknown bytes, so tags this class does not
 * know survive a decode/encode round trip. equals and hashCode cover the unknown bytes as well as
 * the seven fields, while toString shows only the non-null fields.
 */
package edu.drariza.chat;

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

public final class BanInfo extends AndroidMessage<BanInfo, BanInfo.Builder> {
  public static final ProtoAdapter<BanInfo> ADAPTER = new ProtoAdapter_BanInfo();

  /**
   * Lets the message travel in an Android Parcel; the creator rebuilds instances through ADAPTER,
   * so parceling uses the same byte format as the wire.
   */
  public static final Parcelable.Creator<BanInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Every DEFAULT_ constant here is the empty string, and they are used only to seed a new
   * Builder; a direct constructor call can still leave a field null.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_USER_NAME = "";

  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

  public static final String DEFAULT_AVATAR_URL = "";

  public static final String DEFAULT_REMARK_NAME = "";

  public static final String DEFAULT_BAN_MESSAGE = "";

  /**
   * The tag numbers in these annotations must match the numbers the adapter uses in encodedSize,
   * encode and decode, so changing one side alone makes bytes decode into the wrong fields.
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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String remark_name;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ban_message;

  public BanInfo(String user_id, String user_name, String group_id, String group_name,
      String avatar_url, String remark_name, String ban_message) {
    // Passing ByteString.EMPTY means an instance built this way carries no unknown fields.
    this(user_id, user_name, group_id, group_name, avatar_url, remark_name, ban_message, ByteString.EMPTY);
  }

  public BanInfo(String user_id, String user_name, String group_id, String group_name,
      String avatar_url, String remark_name, String ban_message, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown bytes that encode later appends and that
    // equals and hashCode include.
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.group_id = group_id;
    this.group_name = group_name;
    this.avatar_url = avatar_url;
    this.remark_name = remark_name;
    this.ban_message = ban_message;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_name = user_name;
    builder.group_id = group_id;
    builder.group_name = group_name;
    builder.avatar_url = avatar_url;
    builder.remark_name = remark_name;
    builder.ban_message = ban_message;
    // Carrying the unknown bytes into the builder keeps them through a copy-modify-build cycle,
    // unless clearUnknownFields is called, as redact does.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BanInfo)) return false;
    BanInfo o = (BanInfo) other;
    // Unknown bytes are compared first, so two messages with identical fields but different
    // retained unknown data are unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(avatar_url, o.avatar_url)
        && Internal.equals(remark_name, o.remark_name)
        && Internal.equals(ban_message, o.ban_message);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with zero meaning "not yet computed";
    // a message whose hash really is 0 is simply recomputed on each call, which gives the same
    // answer because the fields never change.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0; for
      // example, a prior result r and a user_id of "a" give r*37 + 97.
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      result = result * 37 + (remark_name != null ? remark_name.hashCode() : 0);
      result = result * 37 + (ban_message != null ? ban_message.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    if (remark_name != null) builder.append(", remark_name=").append(remark_name);
    if (ban_message != null) builder.append(", ban_message=").append(ban_message);
    // Every part starts with ", ", so replacing the first two characters puts the class name in
    // front. With all fields null the buffer is empty, replace clamps its end to the length, and
    // the output is "BanInfo{}".
    return builder.replace(0, 2, "BanInfo{").append('}').toString();
  }

  /**
   * Mutable accumulator for a BanInfo; each setter returns this for chaining and accepts null.
   */
  public static final class Builder extends Message.Builder<BanInfo, Builder> {
    public String user_id;

    public String user_name;

    public String group_id;

    public String group_name;

    public String avatar_url;

    public String remark_name;

    public String ban_message;

    /**
     * Starts every field at "" rather than null, so decode yields "" for any tag absent from the
     * input.
     */
    public Builder() {
      user_id = DEFAULT_USER_ID;
      user_name = DEFAULT_USER_NAME;
      group_id = DEFAULT_GROUP_ID;
      group_name = DEFAULT_GROUP_NAME;
      avatar_url = DEFAULT_AVATAR_URL;
      remark_name = DEFAULT_REMARK_NAME;
      ban_message = DEFAULT_BAN_MESSAGE;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
      return this;
    }

    public Builder remark_name(String remark_name) {
      this.remark_name = remark_name;
      return this;
    }

    public Builder ban_message(String ban_message) {
      this.ban_message = ban_message;
      return this;
    }

    @Override
    public BanInfo build() {
      // buildUnknownFields gathers whatever addUnknownFields collected, so the leftovers from
      // decoding end up in the new instance.
      return new BanInfo(user_id, user_name, group_id, group_name, avatar_url, remark_name, ban_message, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BanInfo extends ProtoAdapter<BanInfo> {
    public ProtoAdapter_BanInfo() {
      // LENGTH_DELIMITED means an enclosing message writes this one as a length-prefixed nested
      // message.
      super(FieldEncoding.LENGTH_DELIMITED, BanInfo.class);
    }

    @Override
    public int encodedSize(BanInfo value) {
      // The size must agree byte for byte with what encode writes; a null field adds 0, and the
      // retained unknown bytes are counted at their raw length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.group_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.avatar_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.remark_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.ban_message)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BanInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.group_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.avatar_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.remark_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.ban_message);
      // The unknown bytes go last, after the known tags, and are reproduced unchanged on every
      // re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BanInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields to close
      // this message's bounds.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up; if a tag appears twice in the
      // input, the later value overwrites the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.remark_name(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.ban_message(ProtoAdapter.STRING.decode(reader)); break;
          // Any tag other than 1–7 is read and buffered rather than dropped; these buffered bytes
          // become the unknownFields of the result.
          default: {
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BanInfo redact(BanInfo value) {
      // Redaction only strips the retained unknown bytes; all seven string fields are kept as they
      // are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
