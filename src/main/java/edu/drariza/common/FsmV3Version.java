/*
 * Holds a protobuf message whose only field, tag 1, maps string keys to 64-bit version numbers,
 * and converts it to and from wire bytes and Android parcels. Instances do not change after
 * construction; edits go through newBuilder, which copies the map into a Builder whose build
 * creates a new instance. The nested adapter writes the map entries and then any unknown bytes
 * kept from decoding, and its decode fills a Builder tag by tag.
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

public final class FsmV3Version extends AndroidMessage<FsmV3Version, FsmV3Version.Builder> {
  /**
   * ADAPTER must be initialized before CREATOR, which is built from it; static fields are
   * initialized in source order.
   */
  public static final ProtoAdapter<FsmV3Version> ADAPTER = new ProtoAdapter_FsmV3Version();

  public static final Parcelable.Creator<FsmV3Version> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Map<String, Long> field_version_map;

  public FsmV3Version(Map<String, Long> field_version_map) {
    this(field_version_map, ByteString.EMPTY);
  }

  public FsmV3Version(Map<String, Long> field_version_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an unmodifiable copy, so later changes to the caller's or the builder's map do not
    // reach this instance.
    this.field_version_map = Internal.immutableCopyOf("field_version_map", field_version_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copies again because the instance map cannot be modified, while the builder's map is meant
    // to be edited.
    builder.field_version_map = Internal.copyOf(field_version_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FsmV3Version)) return false;
    FsmV3Version o = (FsmV3Version) other;
    return unknownFields().equals(o.unknownFields())
        && field_version_map.equals(o.field_version_map);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really is 0 recomputes it on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + field_version_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!field_version_map.isEmpty()) builder.append(", field_version_map=").append(field_version_map);
    // Overwrites the leading ", " of the appended field with the class prefix; with an empty map
    // the builder is empty and the result is FsmV3Version{}.
    return builder.replace(0, 2, "FsmV3Version{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FsmV3Version, Builder> {
    public Map<String, Long> field_version_map;

    public Builder() {
      field_version_map = Internal.newMutableMap();
    }

    public Builder field_version_map(Map<String, Long> field_version_map) {
      Internal.checkElementsNotNull(field_version_map);
      this.field_version_map = field_version_map;
      return this;
    }

    @Override
    public FsmV3Version build() {
      return new FsmV3Version(field_version_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmV3Version extends ProtoAdapter<FsmV3Version> {
    private final ProtoAdapter<Map<String, Long>> field_version_map =
        ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.INT64);

    public ProtoAdapter_FsmV3Version() {
      super(FieldEncoding.LENGTH_DELIMITED, FsmV3Version.class);
    }

    @Override
    public int encodedSize(FsmV3Version value) {
      return field_version_map.encodedSizeWithTag(1, value.field_version_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmV3Version value) throws IOException {
      field_version_map.encodeWithTag(writer, 1, value.field_version_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmV3Version decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each map entry arrives as its own tag-1 record that decodes to a one-entry map, so
          // putAll merges them; a key seen twice keeps the value that came last.
          case 1: builder.field_version_map.putAll(field_version_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FsmV3Version redact(FsmV3Version value) {
      Builder builder = value.newBuilder();
      // Only the unknown bytes are dropped; the map is kept as it is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
