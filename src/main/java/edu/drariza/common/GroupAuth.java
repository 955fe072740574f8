/*
 * Immutable protobuf message holding one map field, tag 1, from string keys to UserAuth messages,
 * with its Builder and a ProtoAdapter that encodes, decodes and redacts it. Decoding goes through
 * the adapter into a fresh Builder, merges map entries and unknown fields into it, then build()
 * runs the constructor, which copies the map into an immutable one. newBuilder() goes the other
 * way, copying the map back into a mutable one so edits to a builder never reach a built message.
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
import java.util.Map;

import okio.ByteString;

public final class GroupAuth extends AndroidMessage<GroupAuth, GroupAuth.Builder> {
  /**
   * ADAPTER must be declared above CREATOR because static fields initialize in order and CREATOR
   * is built from it; swapping them would pass newCreator a null adapter.
   */
  public static final ProtoAdapter<GroupAuth> ADAPTER = new ProtoAdapter_GroupAuth();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<GroupAuth> CREATOR = AndroidMessage.newCreator(ADAPTER);

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.common.UserAuth#ADAPTER"
  )
  public final Map<String, UserAuth> UserAuthMap;

  public GroupAuth(Map<String, UserAuth> UserAuthMap) {
    this(UserAuthMap, ByteString.EMPTY);
  }

  public GroupAuth(Map<String, UserAuth> UserAuthMap, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Copying here means later changes to the caller's map, or to a Builder's map, do not reach
    // this message.
    this.UserAuthMap = Internal.immutableCopyOf("UserAuthMap", UserAuthMap);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.UserAuthMap = Internal.copyOf(this.UserAuthMap);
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
    // The hashCode cache comes from the message base class; 0 means not yet computed, so a message
    // whose real hash is 0 recomputes it on every call.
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
    // Every appended part starts with ", ", so replacing the first two chars with the class prefix
    // drops the leading separator; with an empty map the builder is empty and the result is
    // "GroupAuth{}".
    return builder.replace(0, 2, "GroupAuth{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupAuth, Builder> {
    public Map<String, UserAuth> UserAuthMap;

    public Builder() {
      UserAuthMap = Internal.newMutableMap();
    }

    public Builder UserAuthMap(Map<String, UserAuth> UserAuthMap) {
      // Checks the map's entries for nulls before it is stored; the map is kept by reference, not
      // copied, until build().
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
    private final ProtoAdapter<Map<String, UserAuth>> UserAuthMap;

    public ProtoAdapter_GroupAuth() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupAuth.class);
      this.UserAuthMap = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserAuth.ADAPTER);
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
          // Each occurrence of tag 1 decodes to entries that are merged with putAll, so a key
          // repeated on the wire keeps its last value.
          case 1: builder.UserAuthMap.putAll(UserAuthMap.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown tags skipped in the loop are collected by the reader and attached here, so
      // re-encoding writes them back after field 1.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupAuth redact(GroupAuth value) {
      Builder builder = value.newBuilder();
      // Replaces each map value with its redacted form and keeps the keys; unknown fields are
      // dropped next so no unparsed bytes survive redaction.
      Internal.redactElements(builder.UserAuthMap, UserAuth.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
