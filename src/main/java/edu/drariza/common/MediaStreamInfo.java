/*
 * Immutable Wire protobuf message holding two strings and a map from int32 keys to strings. The
 * Builder or ADAPTER.decode creates it, and ADAPTER.encode writes tags 1 to 3 and then any
 * unrecognized bytes kept in unknownFields. CREATOR uses the same ADAPTER for Android Parcel
 * transfer. To get a changed copy, call newBuilder, edit the builder, then build.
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

public final class MediaStreamInfo extends AndroidMessage<MediaStreamInfo, MediaStreamInfo.Builder> {
  public static final ProtoAdapter<MediaStreamInfo> ADAPTER = new ProtoAdapter_MediaStreamInfo();

  public static final Parcelable.Creator<MediaStreamInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_STREAM_ID = "";

  public static final String DEFAULT_PUSH_ADDRESS = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stream_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String push_address;

  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<Integer, String> pull_address_map;

  public MediaStreamInfo(String stream_id, String push_address, Map<Integer, String> pull_address_map) {
    this(stream_id, push_address, pull_address_map, ByteString.EMPTY);
  }

  /**
   * pull_address_map must not be null, because equals, hashCode and toString call its methods
   * directly. The two strings may be null.
   */
  public MediaStreamInfo(String stream_id, String push_address, Map<Integer, String> pull_address_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.stream_id = stream_id;
    this.push_address = push_address;
    this.pull_address_map = Internal.immutableCopyOf("pull_address_map", pull_address_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.stream_id = stream_id;
    builder.push_address = push_address;
    // The builder takes its map from Internal.copyOf rather than sharing pull_address_map, so
    // edits on the builder leave this message as it is.
    builder.pull_address_map = Internal.copyOf(pull_address_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MediaStreamInfo)) return false;
    MediaStreamInfo o = (MediaStreamInfo) other;
    // Unrecognized bytes take part in equality, so messages that differ only in unknown fields are
    // not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(stream_id, o.stream_id)
        && Internal.equals(push_address, o.push_address)
        && pull_address_map.equals(o.pull_address_map);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not computed yet. Example: an
    // unknown-fields hash of 2 and a null stream_id give 2*37+0 = 74, which is then multiplied by
    // 37 before push_address is added.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (stream_id != null ? stream_id.hashCode() : 0);
      result = result * 37 + (push_address != null ? push_address.hashCode() : 0);
      result = result * 37 + pull_address_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every present field adds a leading ", " that the replace below swaps for "MediaStreamInfo{".
    // With null strings and an empty map the output is "MediaStreamInfo{}".
    if (stream_id != null) builder.append(", stream_id=").append(stream_id);
    if (push_address != null) builder.append(", push_address=").append(push_address);
    if (!pull_address_map.isEmpty()) builder.append(", pull_address_map=").append(pull_address_map);
    return builder.replace(0, 2, "MediaStreamInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_MediaStreamInfo extends ProtoAdapter<MediaStreamInfo> {
    /**
     * Map entries are encoded with INT32 keys and STRING values, matching the keyAdapter and
     * adapter declared on the field.
     */
    private final ProtoAdapter<Map<Integer, String>> pull_address_map = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, ProtoAdapter.STRING);

    public ProtoAdapter_MediaStreamInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, MediaStreamInfo.class);
    }

    @Override
    public int encodedSize(MediaStreamInfo value) {
      // Must add up exactly the fields and tags that encode writes, or the length given for this
      // message will not match the bytes written.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.stream_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.push_address)
          + pull_address_map.encodedSizeWithTag(3, value.pull_address_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MediaStreamInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.stream_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.push_address);
      pull_address_map.encodeWithTag(writer, 3, value.pull_address_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MediaStreamInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.stream_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.push_address(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 occurrence yields a map that is merged into the builder's map, so entries
          // accumulate and the last value read wins for a repeated key.
          case 3: builder.pull_address_map.putAll(pull_address_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Tags skipped in the default branch come back here as raw bytes, so a re-encoded message
      // still carries them.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MediaStreamInfo redact(MediaStreamInfo value) {
      // No field is marked for redaction, so only the unknown fields are dropped from the copy.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<MediaStreamInfo, Builder> {
    public String stream_id;

    public String push_address;

    public Map<Integer, String> pull_address_map;

    /**
     * Both strings default to "", so a decoded message lacking tag 1 or 2 holds an empty string,
     * not null. The mutable empty map lets decode putAll into it.
     */
    public Builder() {
      stream_id = "";
      push_address = "";
      pull_address_map = Internal.newMutableMap();
    }

    public Builder stream_id(String stream_id) {
      this.stream_id = stream_id;
      return this;
    }

    public Builder push_address(String push_address) {
      this.push_address = push_address;
      return this;
    }

    public Builder pull_address_map(Map<Integer, String> pull_address_map) {
      // The map is then kept by reference, so changes the caller makes to it before build show up
      // in the built message.
      Internal.checkElementsNotNull(pull_address_map);
      this.pull_address_map = pull_address_map;
      return this;
    }

    @Override
    public MediaStreamInfo build() {
      return new MediaStreamInfo(stream_id, push_address, pull_address_map, super.buildUnknownFields());
    }
  }
}
