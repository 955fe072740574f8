/*
 * Holds four string fields identifying a user and a group, and converts them to and from protobuf
 * bytes with tags 1 to 4. ADAPTER does the byte work: decode fills a Builder from a ProtoReader
 * and calls build, while encode and encodedSize walk the same four fields in tag order and then
 * append unknown fields kept from decoding. Instances have only final fields, so changes go
 * through newBuilder, which carries every field and the unknown bytes back into a Builder. CREATOR
 * reuses ADAPTER, so Android parceling carries the same bytes.
 */
package edu.drariza.envelope;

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

public final class RankUserInfo extends AndroidMessage<RankUserInfo, RankUserInfo.Builder> {
  /**
   * Must stay declared before CREATOR, which is built from it on the next line; static fields
   * initialise in order, so swapping them would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<RankUserInfo> ADAPTER = new ProtoAdapter_RankUserInfo();

  public static final Parcelable.Creator<RankUserInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts each field at an empty string matching these constants, so bytes that omit
   * a tag decode to "" for that field rather than null.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_USER_NAME = "";

  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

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

  /**
   * With no unknown fields attached, encoding emits only the known fields that are non-null.
   */
  public RankUserInfo(String user_id, String user_name, String group_id, String group_name) {
    this(user_id, user_name, group_id, group_name, ByteString.EMPTY);
  }

  public RankUserInfo(String user_id, String user_name, String group_id, String group_name,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.group_id = group_id;
    this.group_name = group_name;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_name = user_name;
    builder.group_id = group_id;
    builder.group_name = group_name;
    // Carrying the unknown bytes over means a message rebuilt from this builder re-encodes fields
    // this class does not recognise instead of dropping them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RankUserInfo)) return false;
    RankUserInfo o = (RankUserInfo) other;
    // Unknown fields count toward equality, so two messages with identical known fields but
    // different unrecognised bytes are not equal; the field checks go through Internal.equals
    // rather than calling equals on a field that may be null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash works out to exactly 0 is recomputed on every call, which still gives the
    // same answer because the fields never change.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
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
    // Each present field was appended with a leading ", ", and replacing the first two characters
    // swaps that separator for the class prefix: only user_id "u1" gives
    // "RankUserInfo{user_id=u1}", and with all four null the empty buffer becomes
    // "RankUserInfo{}".
    return builder.replace(0, 2, "RankUserInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RankUserInfo, Builder> {
    public String user_id;

    public String user_name;

    public String group_id;

    public String group_name;

    public Builder() {
      this.user_id = "";
      this.user_name = "";
      this.group_id = "";
      this.group_name = "";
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

    @Override
    public RankUserInfo build() {
      // buildUnknownFields returns whatever addUnknownFields gathered, such as the bytes decode
      // could not match to tags 1 to 4.
      return new RankUserInfo(user_id, user_name, group_id, group_name, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RankUserInfo extends ProtoAdapter<RankUserInfo> {
    public ProtoAdapter_RankUserInfo() {
      // LENGTH_DELIMITED makes an enclosing message write this one as a length-prefixed nested
      // record.
      super(FieldEncoding.LENGTH_DELIMITED, RankUserInfo.class);
    }

    @Override
    public int encodedSize(RankUserInfo value) {
      // Must match encode byte for byte, since it supplies the length prefix when this message is
      // nested; an empty string still counts, e.g. user_id "" costs 2 bytes (tag 0x0A and length
      // 0) and user_id "ab" costs 4.
      return (value.user_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id) : 0)
          + (value.user_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name) : 0)
          + (value.group_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.group_id) : 0)
          + (value.group_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.group_name) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RankUserInfo value) throws IOException {
      // Only null fields are skipped, so empty strings are written; the fields go out in tag order
      // 1 to 4.
      if (value.user_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      if (value.user_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
      if (value.group_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.group_id);
      if (value.group_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.group_name);
      // Unknown fields follow the known ones as the raw bytes they were read as.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RankUserInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen more than once overwrites the
      // earlier value through its setter, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here but recorded by the reader, to be collected once
            // the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must run after the loop with the token from beginMessage, so the reader closes exactly
      // this nested message and returns the unknown bytes it recorded.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RankUserInfo redact(RankUserInfo value) {
      // Only the unknown fields are dropped; all four strings are kept because none of the fields
      // is marked as redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
