/*
 * Holds a protobuf message with a push dual-stream flag and two StreamConfig settings, encoded
 * with the Wire library. The nested ProtoAdapter writes and reads tags 1 to 3 and keeps any other
 * tag as unknown-field bytes, so those bytes survive a decode and re-encode. Decoding fills a
 * Builder and then calls build, while newBuilder copies a message back into a Builder for edits.
 * CREATOR lets Android parcel the message through the same adapter.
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

public final class RTCBizConfig extends AndroidMessage<RTCBizConfig, RTCBizConfig.Builder> {
  /**
   * Single adapter shared by encoding, decoding, parceling and redaction; CREATOR on the line
   * below is built from it, so this field must be initialized first.
   */
  public static final ProtoAdapter<RTCBizConfig> ADAPTER = new ProtoAdapter_RTCBizConfig();

  public static final Parcelable.Creator<RTCBizConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder constructor applies this default, so a decoded message with no tag 1 reads false
   * rather than null; the public constructors apply no default and accept null.
   */
  public static final Boolean DEFAULT_ENABLE_PUSH_DUAL_STREAM = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_push_dual_stream;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.StreamConfig#ADAPTER"
  )
  public final StreamConfig default_stream_config;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.StreamConfig#ADAPTER"
  )
  public final StreamConfig small_stream_config;

  public RTCBizConfig(Boolean enable_push_dual_stream, StreamConfig default_stream_config,
      StreamConfig small_stream_config) {
    this(enable_push_dual_stream, default_stream_config, small_stream_config, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, with no null checks; unknownFields carries the bytes of tags this
   * class does not know, and those bytes take part in equals, hashCode and encoding.
   */
  public RTCBizConfig(Boolean enable_push_dual_stream, StreamConfig default_stream_config,
      StreamConfig small_stream_config, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.enable_push_dual_stream = enable_push_dual_stream;
    this.default_stream_config = default_stream_config;
    this.small_stream_config = small_stream_config;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.enable_push_dual_stream = enable_push_dual_stream;
    builder.default_stream_config = default_stream_config;
    builder.small_stream_config = small_stream_config;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RTCBizConfig)) return false;
    RTCBizConfig o = (RTCBizConfig) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(enable_push_dual_stream, o.enable_push_dual_stream)
        && Internal.equals(default_stream_config, o.default_stream_config)
        && Internal.equals(small_stream_config, o.small_stream_config);
  }

  @Override
  public int hashCode() {
    // hashCode is the inherited cache field, where 0 means not yet computed, so a message whose
    // real hash is 0 recomputes it on every call; a null field adds 0 before the next multiply by
    // 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (enable_push_dual_stream != null ? enable_push_dual_stream.hashCode() : 0);
      result = result * 37 + (default_stream_config != null ? default_stream_config.hashCode() : 0);
      result = result * 37 + (small_stream_config != null ? small_stream_config.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (enable_push_dual_stream != null) builder.append(", enable_push_dual_stream=").append(enable_push_dual_stream);
    if (default_stream_config != null) builder.append(", default_stream_config=").append(default_stream_config);
    if (small_stream_config != null) builder.append(", small_stream_config=").append(small_stream_config);
    // Each present field adds a leading ", " pair, so replacing the first two characters puts the
    // class name in front: ", enable_push_dual_stream=true" becomes
    // "RTCBizConfig{enable_push_dual_stream=true}", and with nothing set the result is
    // "RTCBizConfig{}".
    return builder.replace(0, 2, "RTCBizConfig{").append('}').toString();
  }

  private static final class ProtoAdapter_RTCBizConfig extends ProtoAdapter<RTCBizConfig> {
    public ProtoAdapter_RTCBizConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, RTCBizConfig.class);
    }

    @Override
    public int encodedSize(RTCBizConfig value) {
      // A null field adds 0 bytes here and is skipped in encode, so the computed size and the
      // written bytes stay in step; unknown bytes are appended raw at the end.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.enable_push_dual_stream)
          + StreamConfig.ADAPTER.encodedSizeWithTag(2, value.default_stream_config)
          + StreamConfig.ADAPTER.encodedSizeWithTag(3, value.small_stream_config)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RTCBizConfig value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enable_push_dual_stream);
      StreamConfig.ADAPTER.encodeWithTag(writer, 2, value.default_stream_config);
      StreamConfig.ADAPTER.encodeWithTag(writer, 3, value.small_stream_config);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RTCBizConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice goes through the setter
      // again, so the later value replaces the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.enable_push_dual_stream(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.default_stream_config(StreamConfig.ADAPTER.decode(reader)); break;
          case 3: builder.small_stream_config(StreamConfig.ADAPTER.decode(reader)); break;
          default: {
            // Skips the value of any tag outside 1 to 3 while the reader records it, so
            // endMessageAndGetUnknownFields can return it below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RTCBizConfig redact(RTCBizConfig value) {
      // The nested stream configs are redacted through their own adapter, the flag is kept as it
      // is, and unknown fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.default_stream_config != null) builder.default_stream_config = StreamConfig.ADAPTER.redact(builder.default_stream_config);
      if (builder.small_stream_config != null) builder.small_stream_config = StreamConfig.ADAPTER.redact(builder.small_stream_config);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RTCBizConfig, Builder> {
    public Boolean enable_push_dual_stream;

    public StreamConfig default_stream_config;

    public StreamConfig small_stream_config;

    public Builder() {
      enable_push_dual_stream = DEFAULT_ENABLE_PUSH_DUAL_STREAM;
    }

    /**
     * Setters return the builder for chaining and accept null, which leaves that field out of the
     * encoding.
     */
    public Builder enable_push_dual_stream(Boolean enable_push_dual_stream) {
      this.enable_push_dual_stream = enable_push_dual_stream;
      return this;
    }

    public Builder default_stream_config(StreamConfig default_stream_config) {
      this.default_stream_config = default_stream_config;
      return this;
    }

    public Builder small_stream_config(StreamConfig small_stream_config) {
      this.small_stream_config = small_stream_config;
      return this;
    }

    @Override
    public RTCBizConfig build() {
      return new RTCBizConfig(enable_push_dual_stream, default_stream_config, small_stream_config, super.buildUnknownFields());
    }
  }
}
