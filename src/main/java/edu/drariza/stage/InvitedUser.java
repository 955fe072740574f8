/*
 * Holds a user id with an expiry time in milliseconds, and converts it to and from protobuf bytes
 * and Android parcels. The nested adapter decodes tag 1 as a string and tag 2 as a 64-bit integer
 * into a Builder preset with defaults. It encodes them in the same order, followed by any
 * unknown-field bytes kept from decoding. newBuilder and build move values between the immutable
 * message and its Builder. equals and hashCode cover both fields plus the unknown fields.
 */
package edu.drariza.stage;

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

public final class InvitedUser extends AndroidMessage<InvitedUser, InvitedUser.Builder> {
  public static final ProtoAdapter<InvitedUser> ADAPTER = new ProtoAdapter_InvitedUser();

  public static final Parcelable.Creator<InvitedUser> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";

  public static final Long DEFAULT_EXPIRE_TIME_MS = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long expire_time_ms;

  /**
   * No defaults are applied here, so a null id or expiry stays null; only Builder supplies "" and
   * 0.
   */
  public InvitedUser(String user_id, Long expire_time_ms) {
    this(user_id, expire_time_ms, ByteString.EMPTY);
  }

  public InvitedUser(String user_id, Long expire_time_ms, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.expire_time_ms = expire_time_ms;
  }

  /**
   * Copies both fields and the unknown-field bytes, so an unchanged builder rebuilds an equal
   * instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.expire_time_ms = expire_time_ms;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InvitedUser)) return false;
    InvitedUser o = (InvitedUser) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(expire_time_ms, o.expire_time_ms);
  }

  /**
   * Computed once and cached in the inherited hashCode field; a result of exactly 0 is not cached
   * and is recomputed on each call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (expire_time_ms != null ? expire_time_ms.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * With user_id "u1" and expire_time_ms null, the buffer holds ", user_id=u1", and replacing its
   * first two characters gives "InvitedUser{user_id=u1}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (expire_time_ms != null) builder.append(", expire_time_ms=").append(expire_time_ms);
    return builder.replace(0, 2, "InvitedUser{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InvitedUser, Builder> {
    public String user_id;

    public Long expire_time_ms;

    /**
     * These defaults mean that decoding bytes with neither tag present yields an empty id and an
     * expiry of 0, not nulls.
     */
    public Builder() {
      user_id = "";
      expire_time_ms = 0L;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder expire_time_ms(Long expire_time_ms) {
      this.expire_time_ms = expire_time_ms;
      return this;
    }

    @Override
    public InvitedUser build() {
      return new InvitedUser(user_id, expire_time_ms, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InvitedUser extends ProtoAdapter<InvitedUser> {
    public ProtoAdapter_InvitedUser() {
      super(FieldEncoding.LENGTH_DELIMITED, InvitedUser.class);
    }

    @Override
    public int encodedSize(InvitedUser value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.expire_time_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InvitedUser value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.expire_time_ms);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Tags may come in any order, and a repeated tag keeps its last value. Unknown tags are read
     * past and returned with the other unknown bytes by endMessageAndGetUnknownFields, which build
     * then attaches to the result.
     */
    @Override
    public InvitedUser decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.expire_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Keeps user_id and expire_time_ms untouched and removes only the unknown fields.
     */
    @Override
    public InvitedUser redact(InvitedUser value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
