/*
 * Wraps a single string-keyed map of FsmFieldV3 records, under tag 1, as an immutable Wire Android
 * message. The Builder gathers the map, and build() produces the message; newBuilder() hands back
 * an editable copy. The private adapter sizes, writes and reads the map entry by entry, using
 * FsmFieldV3.ADAPTER for values, and keeps unknown tags as raw bytes; CREATOR parcels through that
 * same adapter.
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

public final class FsmV3PayLoad extends AndroidMessage<FsmV3PayLoad, FsmV3PayLoad.Builder> {
  /**
   * Declared ahead of CREATOR because static initialisation runs in text order and newCreator
   * needs a non-null adapter.
   */
  public static final ProtoAdapter<FsmV3PayLoad> ADAPTER = new ProtoAdapter_FsmV3PayLoad();

  public static final Parcelable.Creator<FsmV3PayLoad> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.common.FsmFieldV3#ADAPTER"
  )
  public final Map<String, FsmFieldV3> field_map;

  public FsmV3PayLoad(Map<String, FsmFieldV3> field_map) {
    this(field_map, ByteString.EMPTY);
  }

  public FsmV3PayLoad(Map<String, FsmFieldV3> field_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The field holds the result of Internal.immutableCopyOf rather than the caller's map object.
    this.field_map = Internal.immutableCopyOf("field_map", field_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Internal.copyOf gives the Builder a separate map, so builder edits do not act on this
    // message's map.
    builder.field_map = Internal.copyOf(field_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FsmV3PayLoad)) return false;
    FsmV3PayLoad o = (FsmV3PayLoad) other;
    // Both the unknown bytes and the map entries must match; map equality ignores insertion order.
    return unknownFields().equals(o.unknownFields())
        && field_map.equals(o.field_map);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // With an unknown-bytes hash h and an empty map, the result is h*37+0, because an empty
      // map's hash is 0.
      result = result * 37 + field_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty map leaves the buffer empty, and replace then yields "FsmV3PayLoad{}".
    if (!field_map.isEmpty()) builder.append(", field_map=").append(field_map);
    return builder.replace(0, 2, "FsmV3PayLoad{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FsmV3PayLoad, Builder> {
    public Map<String, FsmFieldV3> field_map;

    public Builder() {
      field_map = Internal.newMutableMap();
    }

    public Builder field_map(Map<String, FsmFieldV3> field_map) {
      // Entries are checked before the map is kept; the caller's map object itself is stored, so
      // changes to it before build() still count.
      Internal.checkElementsNotNull(field_map);
      this.field_map = field_map;
      return this;
    }

    @Override
    public FsmV3PayLoad build() {
      return new FsmV3PayLoad(field_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmV3PayLoad extends ProtoAdapter<FsmV3PayLoad> {
    /**
     * One map adapter, reused for all sizing, encoding and decoding of tag 1.
     */
    private final ProtoAdapter<Map<String, FsmFieldV3>> field_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, FsmFieldV3.ADAPTER);

    public ProtoAdapter_FsmV3PayLoad() {
      super(FieldEncoding.LENGTH_DELIMITED, FsmV3PayLoad.class);
    }

    @Override
    public int encodedSize(FsmV3PayLoad value) {
      // Each map entry counts as its own tag-1 record, so an empty map with no unknown bytes has
      // size 0.
      return field_map.encodedSizeWithTag(1, value.field_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmV3PayLoad value) throws IOException {
      field_map.encodeWithTag(writer, 1, value.field_map);
      // Unknown bytes follow the map entries, matching the order encodedSize counts them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmV3PayLoad decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record holds one entry, which putAll merges into the builder's map, so a
          // repeated key keeps the later value.
          case 1: builder.field_map.putAll(field_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FsmV3PayLoad redact(FsmV3PayLoad value) {
      Builder builder = value.newBuilder();
      // Each FsmFieldV3 value is redacted by its own adapter, which only strips its unknown bytes;
      // this message's unknown bytes are then cleared too.
      Internal.redactElements(builder.field_map, FsmFieldV3.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
