/*
 * Holds a read-only map from string keys to UserAuth messages and converts it to and from protobuf
 * bytes with the Wire library; the Android Parcelable creator uses the same adapter. Messages come
 * from the constructors or from Builder.build(). Decode fills a fresh Builder one map entry at a
 * time and then builds it, while newBuilder reopens a message so it can be changed and rebuilt.
 * Fields with unrecognized tags are kept as unknown fields: they count in equals and hashCode, are
 * written back on encode, and only redact drops them.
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

public final class GroupAuth extends AndroidMessage<GroupAuth, GroupAuth.Builder> {
  public static final ProtoAdapter<GroupAuth> ADAPTER = new ProtoAdapter_GroupAuth();

  public static final Parcelable.Creator<GroupAuth> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * 用户权限
   */
  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.authorize.UserAuth#ADAPTER"
  )
  public final Map<String, UserAuth> UserAuthMap;

  public GroupAuth(Map<String, UserAuth> UserAuthMap) {
    this(UserAuthMap, ByteString.EMPTY);
  }

  public GroupAuth(Map<String, UserAuth> UserAuthMap, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.UserAuthMap = Internal.immutableCopyOf("UserAuthMap", UserAuthMap);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.UserAuthMap = Internal.copyOf(UserAuthMap);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupAuth)) return false;
    GroupAuth o = (GroupAuth) other;
    return unknownFields().equals(o.unknownFields())
        && UserAuthMap.equals(o.UserAuthMap);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. If the
    // computed hash itself is 0, it is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + UserAuthMap.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!UserAuthMap.isEmpty()) builder.append(", UserAuthMap=").append(UserAuthMap);
    // Each present field adds a leading ", ", and replacing the first two characters turns that
    // into the prefix. One entry gives "GroupAuth{UserAuthMap={...}}". An empty map gives
    // "GroupAuth{}", because replace clamps its end to the empty length.
    return builder.replace(0, 2, "GroupAuth{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupAuth, Builder> {
    public Map<String, UserAuth> UserAuthMap;

    public Builder() {
      UserAuthMap = Internal.newMutableMap();
    }

    /**
     * 用户权限
     */
    public Builder UserAuthMap(Map<String, UserAuth> UserAuthMap) {
      // This setter swaps in the caller's map object rather than merging into the builder's
      // current map, so entries put in earlier are discarded.
      Internal.checkElementsNotNull(UserAuthMap);
      this.UserAuthMap = UserAuthMap;
      return this;
    }

    @Override
    public GroupAuth build() {
      return new GroupAuth(UserAuthMap, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupAuth extends ProtoAdapter<GroupAuth> {
    private final ProtoAdapter<Map<String, UserAuth>> UserAuthMap = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserAuth.ADAPTER);

    public ProtoAdapter_GroupAuth() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupAuth.class);
    }

    @Override
    public int encodedSize(GroupAuth value) {
      return UserAuthMap.encodedSizeWithTag(1, value.UserAuthMap)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupAuth value) throws IOException {
      UserAuthMap.encodeWithTag(writer, 1, value.UserAuthMap);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupAuth decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record carries one map entry, so a map with several keys arrives as several
          // records and is accumulated with putAll. When a key repeats, the value from the last
          // record read wins.
          case 1: builder.UserAuthMap.putAll(UserAuthMap.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupAuth redact(GroupAuth value) {
      Builder builder = value.newBuilder();
      // Every map value is replaced by UserAuth's redacted form while the keys stay. Unknown
      // fields are then cleared because their contents are never interpreted.
      Internal.redactElements(builder.UserAuthMap, UserAuth.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
