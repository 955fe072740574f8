/*
 * Groups a boolean switch flag with two nested StreamConfig messages, hd and ld, into an immutable
 * Wire message that can also be passed through parcels. Builder starts the flag at false and
 * leaves both nested configs null, and build() freezes them together with any unknown-field bytes.
 * The adapter writes the flag under tag 1 and hands tags 2 and 3 to StreamConfig.ADAPTER for
 * sizing, writing, reading and redaction. The nested bytes are therefore produced and parsed
 * entirely by that adapter.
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

public final class StreamResolutionConfig
    extends AndroidMessage<StreamResolutionConfig, StreamResolutionConfig.Builder> {

  /**
   * Declared before CREATOR, because static fields initialize in textual order and newCreator
   * receives ADAPTER's value at that point.
   */
  public static final ProtoAdapter<StreamResolutionConfig> ADAPTER = new ProtoAdapter_StreamResolutionConfig();

  public static final Parcelable.Creator<StreamResolutionConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only Builder applies this default; the constructors store a null flag as given.
   */
  public static final Boolean DEFAULT_ENABLE_SWITCH_STREAM_RESOLUTION = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_switch_stream_resolution;

  /**
   * The adapter string names the codec for this nested field and must agree with the
   * StreamConfig.ADAPTER calls used for tag 2 below.
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.StreamConfig#ADAPTER"
  )
  public final StreamConfig hd_stream_config;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.StreamConfig#ADAPTER"
  )
  public final StreamConfig ld_stream_config;

  /**
   * Form for messages with no unknown fields; null arguments stay null.
   */
  public StreamResolutionConfig(Boolean enable_switch_stream_resolution, StreamConfig hd_stream_config, StreamConfig ld_stream_config) {
    this(enable_switch_stream_resolution, hd_stream_config, ld_stream_config, ByteString.EMPTY);
  }

  public StreamResolutionConfig(Boolean enable_switch_stream_resolution, StreamConfig hd_stream_config, StreamConfig ld_stream_config, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.enable_switch_stream_resolution = enable_switch_stream_resolution;
    this.hd_stream_config = hd_stream_config;
    this.ld_stream_config = ld_stream_config;
  }

  @Override
  public Builder newBuilder() {
    // The nested config references are assigned directly, so the builder starts out pointing at
    // the same objects this message holds.
    Builder builder = new Builder();
    builder.enable_switch_stream_resolution = enable_switch_stream_resolution;
    builder.hd_stream_config = hd_stream_config;
    builder.ld_stream_config = ld_stream_config;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StreamResolutionConfig)) return false;
    StreamResolutionConfig o = (StreamResolutionConfig) other;
    // Nested configs are compared through their own equals, and differing unknown bytes also make
    // two messages unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(enable_switch_stream_resolution, o.enable_switch_stream_resolution)
        && Internal.equals(hd_stream_config, o.hd_stream_config)
        && Internal.equals(ld_stream_config, o.ld_stream_config);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field with 0 meaning unset, so a real hash of 0 is recomputed each
    // call; each nested config contributes its own hashCode.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (enable_switch_stream_resolution != null ? enable_switch_stream_resolution.hashCode() : 0);
      result = result * 37 + (hd_stream_config != null ? hd_stream_config.hashCode() : 0);
      result = result * 37 + (ld_stream_config != null ? ld_stream_config.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Nested configs print through their own toString; with nothing set, the result is
    // StreamResolutionConfig{}.
    if (enable_switch_stream_resolution != null) builder.append(", enable_switch_stream_resolution=").append(enable_switch_stream_resolution);
    if (hd_stream_config != null) builder.append(", hd_stream_config=").append(hd_stream_config);
    if (ld_stream_config != null) builder.append(", ld_stream_config=").append(ld_stream_config);
    return builder.replace(0, 2, "StreamResolutionConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StreamResolutionConfig, Builder> {

    public Boolean enable_switch_stream_resolution;

    public StreamConfig hd_stream_config;

    public StreamConfig ld_stream_config;

    /**
     * The flag starts false and hd and ld start null, so decoding input that lacks tag 2 or 3
     * leaves that config null.
     */
    public Builder() {
      enable_switch_stream_resolution = DEFAULT_ENABLE_SWITCH_STREAM_RESOLUTION;
    }

    public Builder enable_switch_stream_resolution(Boolean enable_switch_stream_resolution) {
      this.enable_switch_stream_resolution = enable_switch_stream_resolution;
      return this;
    }

    public Builder hd_stream_config(StreamConfig hd_stream_config) {
      this.hd_stream_config = hd_stream_config;
      return this;
    }

    public Builder ld_stream_config(StreamConfig ld_stream_config) {
      this.ld_stream_config = ld_stream_config;
      return this;
    }

    @Override
    public StreamResolutionConfig build() {
      return new StreamResolutionConfig(enable_switch_stream_resolution, hd_stream_config, ld_stream_config, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StreamResolutionConfig extends ProtoAdapter<StreamResolutionConfig> {
    public ProtoAdapter_StreamResolutionConfig() {
      // Length-delimited, so this message can itself be nested inside another as a length-prefixed
      // block.
      super(FieldEncoding.LENGTH_DELIMITED, StreamResolutionConfig.class);
    }

    @Override
    public int encodedSize(StreamResolutionConfig value) {
      // A null nested config adds nothing, while a present one is sized by StreamConfig.ADAPTER
      // including its tag and length prefix; the total must match what encode writes.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.enable_switch_stream_resolution)
          + StreamConfig.ADAPTER.encodedSizeWithTag(2, value.hd_stream_config)
          + StreamConfig.ADAPTER.encodedSizeWithTag(3, value.ld_stream_config)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StreamResolutionConfig value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enable_switch_stream_resolution);
      StreamConfig.ADAPTER.encodeWithTag(writer, 2, value.hd_stream_config);
      StreamConfig.ADAPTER.encodeWithTag(writer, 3, value.ld_stream_config);
      // Unknown bytes are written after all known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StreamResolutionConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.enable_switch_stream_resolution(ProtoAdapter.BOOL.decode(reader)); break;
          // StreamConfig.ADAPTER consumes only the nested length-prefixed block, then the loop
          // continues with outer tags; a repeated tag replaces the earlier config rather than
          // merging with it.
          case 2: builder.hd_stream_config(StreamConfig.ADAPTER.decode(reader)); break;
          case 3: builder.ld_stream_config(StreamConfig.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognized tags are recorded by the reader and reattached below so re-encoding
            // keeps them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StreamResolutionConfig redact(StreamResolutionConfig value) {
      Builder builder = value.newBuilder();
      // Each present nested config is redacted by its own adapter, and null configs are left null
      // rather than passed to redact.
      if (builder.hd_stream_config != null) builder.hd_stream_config = StreamConfig.ADAPTER.redact(builder.hd_stream_config);
      if (builder.ld_stream_config != null) builder.ld_stream_config = StreamConfig.ADAPTER.redact(builder.ld_stream_config);
      // The flag is kept unchanged; only this level's unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
