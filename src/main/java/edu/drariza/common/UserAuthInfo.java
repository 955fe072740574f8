/*
 * Holds a user's authentication status and optional extra data as an immutable protobuf message
 * for the Wire runtime. ADAPTER does all wire encoding and decoding, and CREATOR reuses it to move
 * instances through Android parcels. Builder is the mutable side that both decode and newBuilder
 * go through. Values reach the wire in tag order, followed by any unknown field bytes kept from an
 * earlier decode, so tags this class does not model survive a decode and re-encode round trip.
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

public final class UserAuthInfo extends AndroidMessage<UserAuthInfo, UserAuthInfo.Builder> {
  public static final ProtoAdapter<UserAuthInfo> ADAPTER = new ProtoAdapter_UserAuthInfo();

  public static final Parcelable.Creator<UserAuthInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches what a fresh Builder starts with, so a decoded message whose input lacks tag 1 reports
   * this status rather than null.
   */
  public static final AuthStatus DEFAULT_AUTH_STATUS = AuthStatus.AuthStatusUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.AuthStatus#ADAPTER"
  )
  public final AuthStatus auth_status;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.AuthExtra#ADAPTER"
  )
  public final AuthExtra extra;

  public UserAuthInfo(AuthStatus auth_status, AuthExtra extra) {
    this(auth_status, extra, ByteString.EMPTY);
  }

  public UserAuthInfo(AuthStatus auth_status, AuthExtra extra, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.auth_status = auth_status;
    this.extra = extra;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.auth_status = auth_status;
    builder.extra = extra;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserAuthInfo)) return false;
    UserAuthInfo o = (UserAuthInfo) other;
    // Unknown field bytes take part in equality, so two messages with the same status and extra
    // but different unrecognized input are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(auth_status, o.auth_status)
        && Internal.equals(extra, o.extra);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero marks the cached hash as not yet computed, so a hash that really comes out as zero is
    // recomputed on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (auth_status != null ? auth_status.hashCode() : 0);
      result = result * 37 + (extra != null ? extra.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (auth_status != null) builder.append(", auth_status=").append(auth_status);
    if (extra != null) builder.append(", extra=").append(extra);
    // Each present field was appended with a leading comma and space, and replacing the first two
    // characters swaps that separator for the class prefix. With only auth_status set this gives
    // UserAuthInfo{auth_status=...}, and with nothing set the result is UserAuthInfo{}.
    return builder.replace(0, 2, "UserAuthInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserAuthInfo, Builder> {
    public AuthStatus auth_status;

    public AuthExtra extra;

    public Builder() {
      // Only auth_status gets a start value; extra stays null until set.
      auth_status = AuthStatus.AuthStatusUnknown;
    }

    public Builder auth_status(AuthStatus auth_status) {
      this.auth_status = auth_status;
      return this;
    }

    public Builder extra(AuthExtra extra) {
      this.extra = extra;
      return this;
    }

    @Override
    public UserAuthInfo build() {
      return new UserAuthInfo(auth_status, extra, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserAuthInfo extends ProtoAdapter<UserAuthInfo> {
    public ProtoAdapter_UserAuthInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserAuthInfo.class);
    }

    @Override
    public int encodedSize(UserAuthInfo value) {
      return AuthStatus.ADAPTER.encodedSizeWithTag(1, value.auth_status)
          + AuthExtra.ADAPTER.encodedSizeWithTag(2, value.extra)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserAuthInfo value) throws IOException {
      AuthStatus.ADAPTER.encodeWithTag(writer, 1, value.auth_status);
      AuthExtra.ADAPTER.encodeWithTag(writer, 2, value.extra);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserAuthInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A tag seen more than once overwrites the earlier value, since both cases call a setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.auth_status(AuthStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A status number with no AuthStatus constant is kept as a raw varint under tag 1,
              // so encode writes it back instead of losing it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.extra(AuthExtra.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      // Must pair with the token from beginMessage; it returns the bytes of every tag skipped by
      // the default branch.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserAuthInfo redact(UserAuthInfo value) {
      Builder builder = value.newBuilder();
      // auth_status is left as is, and only extra is redacted through its own adapter; unknown
      // bytes are then dropped because their content is not known.
      if (builder.extra != null) builder.extra = AuthExtra.ADAPTER.redact(builder.extra);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
