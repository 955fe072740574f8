/*
 * Defines an immutable protocol-buffer message holding one map from string keys to raw byte
 * values, with an adapter for sizing, encoding and decoding and a Builder for constructing and
 * editing it. The message keeps its own copy of the map, and the Builder works on a separate
 * mutable map. Decoding merges each map record read from the wire into the Builder before
 * building.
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

public final class RoomInitParams extends AndroidMessage<RoomInitParams, RoomInitParams.Builder> {
  public static final ProtoAdapter<RoomInitParams> ADAPTER = new ProtoAdapter_RoomInitParams();

  private static final long serialVersionUID = 0L;

  /**
   * Map adapter for tag 1: it writes each entry as its own length-delimited record with a string
   * key and a bytes value, and decodes one such record at a time.
   */
  private static final ProtoAdapter<Map<String, ByteString>> MODULE_INIT_PARAMS = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.BYTES);

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final Map<String, ByteString> module_init_params;

  public static final Parcelable.Creator<RoomInitParams> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public RoomInitParams(Map<String, ByteString> module_init_params) {
    this(module_init_params, ByteString.EMPTY);
  }

  public RoomInitParams(Map<String, ByteString> module_init_params, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an unmodifiable copy, so later changes to the caller's map, including a Builder's, do
    // not reach the built message.
    this.module_init_params = Internal.immutableCopyOf("module_init_params", module_init_params);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the builder its own mutable copy, so editing it leaves this message's map untouched.
    builder.module_init_params = Internal.copyOf(module_init_params);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomInitParams)) return false;
    RoomInitParams o = (RoomInitParams) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && module_init_params.equals(o.module_init_params);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + module_init_params.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty map is left out, giving RoomInitParams{} after the prefix swap below.
    if (!module_init_params.isEmpty()) builder.append(", module_init_params=").append(module_init_params);
    return builder.replace(0, 2, "RoomInitParams{").append('}').toString();
  }

  private static final class ProtoAdapter_RoomInitParams extends ProtoAdapter<RoomInitParams> {
    public ProtoAdapter_RoomInitParams() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomInitParams.class);
    }

    @Override
    public int encodedSize(RoomInitParams value) {
      return MODULE_INIT_PARAMS.encodedSizeWithTag(1, value.module_init_params)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomInitParams value) throws IOException {
      MODULE_INIT_PARAMS.encodeWithTag(writer, 1, value.module_init_params);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomInitParams decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each decode call returns one entry, and putAll merges it into the builder's map, so a
          // key seen twice keeps the later value.
          case 1: builder.module_init_params.putAll(MODULE_INIT_PARAMS.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoomInitParams redact(RoomInitParams value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RoomInitParams, Builder> {
    public Map<String, ByteString> module_init_params;

    public Builder() {
      // Starts with an empty mutable map so decode can putAll into it without any setter call.
      module_init_params = Internal.newMutableMap();
    }

    public Builder module_init_params(Map<String, ByteString> module_init_params) {
      // Rejects null keys and values up front. The map is then held by reference until build
      // copies it.
      Internal.checkElementsNotNull(module_init_params);
      this.module_init_params = module_init_params;
      return this;
    }

    @Override
    public RoomInitParams build() {
      return new RoomInitParams(module_init_params, super.buildUnknownFields());
    }
  }
}
