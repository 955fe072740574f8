/*
 * Holds a read-only map from 32-bit integer keys to UserAuthInfo entries and converts it to and
 * from protobuf bytes with Wire; the Android Parcelable creator is built on that adapter. It is
 * the value type of GroupAuth's map, so GroupAuth's adapter hands each map value to this ADAPTER.
 * Decode accumulates entries into a fresh Builder, and newBuilder reopens a built message for
 * changes. Unrecognized fields are kept, compared, hashed and re-encoded, and only redact discards
 * them.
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
import java.util.Map;

import okio.ByteString;

public final class UserAuth extends AndroidMessage<UserAuth, UserAuth.Builder> {
  public static final ProtoAdapter<UserAuth> ADAPTER = new ProtoAdapter_UserAuth();

  public static final Parcelable.Creator<UserAuth> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * 按整型键存放的权限信息，包含AuthStatus及AuthExtra
   */
  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "edu.drariza.authorize.UserAuthInfo#ADAPTER"
  )
  public final Map<Integer, UserAuthInfo> AuthMap;

  public UserAuth(Map<Integer, UserAuthInfo> AuthMap) {
    this(AuthMap, ByteString.EMPTY);
  }

  public UserAuth(Map<Integer, UserAuthInfo> AuthMap, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.AuthMap = Internal.immutableCopyOf("AuthMap", AuthMap);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.AuthMap = Internal.copyOf(AuthMap);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserAuth)) return false;
    UserAuth o = (UserAuth) other;
    return unknownFields().equals(o.unknownFields())
        && AuthMap.equals(o.AuthMap);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field after the first computation, and a hash that comes
    // out as 0 is simply recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + AuthMap.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!AuthMap.isEmpty()) builder.append(", AuthMap=").append(AuthMap);
    // Without the leading ", " trick an extra separator would appear. A one-entry map prints as
    // "UserAuth{AuthMap={1=UserAuthInfo{...}}}", and an empty map prints as "UserAuth{}".
    return builder.replace(0, 2, "UserAuth{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserAuth, Builder> {
    public Map<Integer, UserAuthInfo> AuthMap;

    public Builder() {
      AuthMap = Internal.newMutableMap();
    }

    /**
     * 按整型键存放的权限信息，包含AuthStatus及AuthExtra
     */
    public Builder AuthMap(Map<Integer, UserAuthInfo> AuthMap) {
      // The builder's map is replaced by the caller's object, so entries added before this call
      // are lost rather than merged.
      Internal.checkElementsNotNull(AuthMap);
      this.AuthMap = AuthMap;
      return this;
    }

    @Override
    public UserAuth build() {
      return new UserAuth(AuthMap, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserAuth extends ProtoAdapter<UserAuth> {
    private final ProtoAdapter<Map<Integer, UserAuthInfo>> AuthMap = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, UserAuthInfo.ADAPTER);

    public ProtoAdapter_UserAuth() {
      super(FieldEncoding.LENGTH_DELIMITED, UserAuth.class);
    }

    @Override
    public int encodedSize(UserAuth value) {
      // The map is sized and written as one tag-1 record per entry, so an empty map adds nothing.
      // A message with no entries and no unknown fields therefore encodes to zero bytes.
      return AuthMap.encodedSizeWithTag(1, value.AuthMap)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserAuth value) throws IOException {
      AuthMap.encodeWithTag(writer, 1, value.AuthMap);
      // Unknown fields are appended after the known ones, so bytes with unrecognized tags survive
      // a decode-then-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserAuth decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each record decodes to a single key and value merged in with putAll. If the same
          // integer key appears twice, the later record overwrites the earlier one.
          case 1: builder.AuthMap.putAll(AuthMap.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserAuth redact(UserAuth value) {
      Builder builder = value.newBuilder();
      // Each UserAuthInfo value is redacted through its own adapter, and the integer keys are
      // untouched.
      Internal.redactElements(builder.AuthMap, UserAuthInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
