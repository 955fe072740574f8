/*
 * Immutable protobuf message with one map field, from string keys to GroupAuth values. A mutable
 * Builder builds it, and a nested ProtoAdapter handles encoding, decoding, redaction and, through
 * CREATOR, Android Parcel transport. Decoding fills a Builder and ends with build(), which copies
 * the map into the message.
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

public final class AuthData extends AndroidMessage<AuthData, AuthData.Builder> {
  public static final ProtoAdapter<AuthData> ADAPTER = new ProtoAdapter_AuthData();

  private static final long serialVersionUID = 0L;

  /**
   * Parcel creator backed by ADAPTER, so a parceled AuthData travels as its protobuf bytes.
   */
  public static final Parcelable.Creator<AuthData> CREATOR = newCreator(ADAPTER);

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.common.GroupAuth#ADAPTER"
  )
  public final Map<String, GroupAuth> GroupAuthMap;

  public AuthData(Map<String, GroupAuth> GroupAuthMap) {
    this(GroupAuthMap, ByteString.EMPTY);
  }

  public AuthData(Map<String, GroupAuth> GroupAuthMap, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an immutable copy, so later changes to the caller's or a builder's map do not reach
    // this message.
    this.GroupAuthMap = Internal.immutableCopyOf("GroupAuthMap", GroupAuthMap);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Hands the builder a mutable copy, so edits made through it leave this message unchanged.
    builder.GroupAuthMap = Internal.copyOf(this.GroupAuthMap);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AuthData)) return false;
    AuthData o = (AuthData) other;
    return unknownFields().equals(o.unknownFields())
        && GroupAuthMap.equals(o.GroupAuthMap);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where zero means not yet computed; a
    // hash that truly comes out as zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + GroupAuthMap.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!GroupAuthMap.isEmpty()) builder.append(", GroupAuthMap=").append(GroupAuthMap);
    // Every appended part starts with ", ", so replacing the first two characters gives e.g.
    // "AuthData{GroupAuthMap={...}}"; with an empty map the buffer is empty and the result is
    // "AuthData{}".
    return builder.replace(0, 2, "AuthData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AuthData, Builder> {
    public Map<String, GroupAuth> GroupAuthMap;

    public Builder() {
      GroupAuthMap = Internal.newMutableMap();
    }

    public Builder GroupAuthMap(Map<String, GroupAuth> GroupAuthMap) {
      // Rejects null entries but keeps the caller's map itself, so changes made to that map before
      // build() still show up in the message.
      Internal.checkElementsNotNull(GroupAuthMap);
      this.GroupAuthMap = GroupAuthMap;
      return this;
    }

    @Override
    public AuthData build() {
      return new AuthData(GroupAuthMap, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AuthData extends ProtoAdapter<AuthData> {
    private final ProtoAdapter<Map<String, GroupAuth>> GroupAuthMap;

    public ProtoAdapter_AuthData() {
      super(FieldEncoding.LENGTH_DELIMITED, AuthData.class);
      this.GroupAuthMap = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, GroupAuth.ADAPTER);
    }

    @Override
    public int encodedSize(AuthData value) {
      return GroupAuthMap.encodedSizeWithTag(1, value.GroupAuthMap)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AuthData value) throws IOException {
      // Known fields are written first, and the retained unknown bytes are appended unchanged
      // after them.
      GroupAuthMap.encodeWithTag(writer, 1, value.GroupAuthMap);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AuthData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record carries one map entry, so entries are merged in one at a time; a
          // repeated key keeps the value read last.
          case 1: builder.GroupAuthMap.putAll(GroupAuthMap.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AuthData redact(AuthData value) {
      Builder builder = value.newBuilder();
      // Runs GroupAuth's redaction over every map value and drops unknown fields, while the keys
      // stay as they are.
      Internal.redactElements(builder.GroupAuthMap, GroupAuth.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
