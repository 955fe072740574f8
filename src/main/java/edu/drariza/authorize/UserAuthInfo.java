/*
 * Pairs an AuthStatus enum value with an AuthExtra message, either of which may be null, and
 * converts the pair to and from protobuf bytes with Wire; it is the value type of UserAuth's
 * integer-keyed map. The constructors store both fields as given. Builder starts auth_status at
 * AuthStatusUnknown, so messages from Builder or decode have a null status only when a caller sets
 * one. Decoding keeps unknown enum numbers as unknown fields instead of failing. Redact keeps the
 * status but redacts the extra and drops unknown fields.
 */
package edu.drariza.authorize;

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

  public static final AuthStatus DEFAULT_AUTH_STATUS = AuthStatus.AuthStatusUnknown;

  /**
   * 权限状态
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.authorize.AuthStatus#ADAPTER"
  )
  public final AuthStatus auth_status;

  /**
   * 权限附加信息
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.authorize.AuthExtra#ADAPTER"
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
    // Internal.equals is used because either field may be null, so two messages whose fields are
    // both null still compare equal when everything else matches.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(auth_status, o.auth_status)
        && Internal.equals(extra, o.extra);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field contributes 0, which keeps the hash consistent with the null-tolerant equals.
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
    // Null fields are skipped; a message with only the default status prints as
    // "UserAuthInfo{auth_status=AuthStatusUnknown}".
    return builder.replace(0, 2, "UserAuthInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserAuthInfo, Builder> {
    public AuthStatus auth_status;

    public AuthExtra extra;

    public Builder() {
      // Because of this default, a decoded message whose bytes lack tag 1 reports
      // AuthStatusUnknown rather than null.
      auth_status = AuthStatus.AuthStatusUnknown;
    }

    /**
     * 权限状态
     */
    public Builder auth_status(AuthStatus auth_status) {
      this.auth_status = auth_status;
      return this;
    }

    /**
     * 权限附加信息
     */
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
      // The size must match exactly what encode writes: status under tag 1, extra under tag 2,
      // then the raw unknown bytes.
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
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.auth_status(AuthStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that matches no AuthStatus constant is saved as a tag-1 varint
              // unknown field. auth_status keeps its previous value, which is the Unknown default
              // if nothing was read, and encode later writes the saved number back after the known
              // fields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A second tag-2 record replaces the earlier extra instead of being merged with it.
          case 2: builder.extra(AuthExtra.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserAuthInfo redact(UserAuthInfo value) {
      Builder builder = value.newBuilder();
      // Only extra has content to redact, and auth_status is kept. Clearing unknown fields also
      // removes any unrecognized status numbers that decode saved.
      if (builder.extra != null) builder.extra = AuthExtra.ADAPTER.redact(builder.extra);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
