/*
 * Holds an immutable protobuf message of dual-stream settings: two Boolean switches, two nested
 * StreamConfig messages and two integer strategy fields, plus bytes of unrecognized tags. Builder
 * starts the flags at false and the strategies at 0 but leaves both stream configs null, and
 * build() freezes whatever it holds. The nested adapter decodes tags in any order, encodes them in
 * tag order 1 to 6, sizes the output and redacts, handing both nested messages to
 * StreamConfig.ADAPTER. CREATOR reuses that adapter to move instances through Android Parcels.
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

public final class DualStreamConfig
  extends AndroidMessage<DualStreamConfig, DualStreamConfig.Builder>
{
  public static final ProtoAdapter<DualStreamConfig> ADAPTER = new ProtoAdapter_DualStreamConfig();
  public static final Parcelable.Creator<DualStreamConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);
  /**
   * These public defaults mirror the Builder's starting values. The StreamConfig fields have no
   * default and start null.
   */
  public static final Boolean DEFAULT_ENABLE_PULL_FALLBACK = Boolean.valueOf(false);
  public static final Boolean DEFAULT_ENABLE_PUSH_DUAL_STREAM = Boolean.valueOf(false);
  public static final Integer DEFAULT_PULL_FALLBACK_STRATEGY = Integer.valueOf(0);
  public static final Integer DEFAULT_PUSH_FALLBACK_STRATEGY = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  /**
   * The fields are declared out of tag order. The tag in each annotation, not the declaration
   * order, sets the wire layout.
   */
  @WireField(adapter="edu.drariza.common.StreamConfig#ADAPTER", tag=3)
  public final StreamConfig big_stream_config;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#BOOL", tag=2)
  public final Boolean enable_pull_fallback;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#BOOL", tag=1)
  public final Boolean enable_push_dual_stream;
  @WireField(adapter="edu.drariza.common.StreamConfig#ADAPTER", tag=4)
  public final StreamConfig small_stream_config;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#INT32", tag=6)
  public final Integer pull_fallback_strategy;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#INT32", tag=5)
  public final Integer push_fallback_strategy;
  
  public DualStreamConfig(Boolean enablePushDualStream, Boolean enablePullFallback, StreamConfig bigStreamConfig, StreamConfig smallStreamConfig, Integer pushFallbackStrategy, Integer pullFallbackStrategy)
  {
    this(enablePushDualStream, enablePullFallback, bigStreamConfig, smallStreamConfig, pushFallbackStrategy, pullFallbackStrategy, ByteString.EMPTY);
  }
  
  public DualStreamConfig(Boolean enablePushDualStream, Boolean enablePullFallback, StreamConfig bigStreamConfig, StreamConfig smallStreamConfig, Integer pushFallbackStrategy, Integer pullFallbackStrategy, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    enable_push_dual_stream = enablePushDualStream;
    enable_pull_fallback = enablePullFallback;
    big_stream_config = bigStreamConfig;
    small_stream_config = smallStreamConfig;
    push_fallback_strategy = pushFallbackStrategy;
    pull_fallback_strategy = pullFallbackStrategy;
  }
  
  public boolean equals(Object object)
  {
    if (object == this) {
      return true;
    }
    if (!(object instanceof DualStreamConfig)) {
      return false;
    }
    DualStreamConfig other = (DualStreamConfig)object;
    // Equality covers the unknown bytes and all six fields, with the nested StreamConfig values
    // compared by their own equals and null equal only to null.
    return (unknownFields().equals(other.unknownFields())) && (Internal.equals(enable_push_dual_stream, other.enable_push_dual_stream)) && (Internal.equals(enable_pull_fallback, other.enable_pull_fallback)) && (Internal.equals(big_stream_config, other.big_stream_config)) && (Internal.equals(small_stream_config, other.small_stream_config)) && (Internal.equals(push_fallback_strategy, other.push_fallback_strategy)) && (Internal.equals(pull_fallback_strategy, other.pull_fallback_strategy));
  }
  
  public int hashCode()
  {
    // The hash is cached in the inherited hashCode field, where 0 means not computed, so a real
    // hash of 0 is recomputed each time.
    int i = hashCode;
    if (i == 0)
    {
      // Each step adds one field's hash, with null counting as 0, and then multiplies by 37. The
      // unknown-field hash ends up multiplied by 37 six times, and int overflow simply wraps.
      i = unknownFields().hashCode() * 37;
      i = (i + (enable_push_dual_stream != null ? enable_push_dual_stream.hashCode() : 0)) * 37;
      i = (i + (enable_pull_fallback != null ? enable_pull_fallback.hashCode() : 0)) * 37;
      i = (i + (big_stream_config != null ? big_stream_config.hashCode() : 0)) * 37;
      i = (i + (small_stream_config != null ? small_stream_config.hashCode() : 0)) * 37;
      i = (i + (push_fallback_strategy != null ? push_fallback_strategy.hashCode() : 0)) * 37;
      i = i + (pull_fallback_strategy != null ? pull_fallback_strategy.hashCode() : 0);
      hashCode = i;
    }
    return i;
  }
  
  public DualStreamConfig.Builder newBuilder()
  {
    DualStreamConfig.Builder builder = new DualStreamConfig.Builder();
    builder.enable_push_dual_stream = enable_push_dual_stream;
    builder.enable_pull_fallback = enable_pull_fallback;
    builder.big_stream_config = big_stream_config;
    builder.small_stream_config = small_stream_config;
    builder.push_fallback_strategy = push_fallback_strategy;
    builder.pull_fallback_strategy = pull_fallback_strategy;
    // Copying the unknown fields means build() on an untouched builder gives a message equal to
    // this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    if (enable_push_dual_stream != null)
    {
      stringBuilder.append(", enable_push_dual_stream=");
      stringBuilder.append(enable_push_dual_stream);
    }
    if (enable_pull_fallback != null)
    {
      stringBuilder.append(", enable_pull_fallback=");
      stringBuilder.append(enable_pull_fallback);
    }
    if (big_stream_config != null)
    {
      stringBuilder.append(", big_stream_config=");
      stringBuilder.append(big_stream_config);
    }
    if (small_stream_config != null)
    {
      stringBuilder.append(", small_stream_config=");
      stringBuilder.append(small_stream_config);
    }
    if (push_fallback_strategy != null)
    {
      stringBuilder.append(", push_fallback_strategy=");
      stringBuilder.append(push_fallback_strategy);
    }
    if (pull_fallback_strategy != null)
    {
      stringBuilder.append(", pull_fallback_strategy=");
      stringBuilder.append(pull_fallback_strategy);
    }
    // The same prefix trick applies: a lone enable_push_dual_stream=false field becomes
    // DualStreamConfig{enable_push_dual_stream=false}.
    stringBuilder.replace(0, 2, "DualStreamConfig{");
    stringBuilder.append('}');
    return stringBuilder.toString();
  }
  
  public static final class Builder
    extends Message.Builder<DualStreamConfig, DualStreamConfig.Builder>
  {
    public StreamConfig big_stream_config;
    public Boolean enable_pull_fallback;
    public Boolean enable_push_dual_stream;
    public Integer pull_fallback_strategy;
    public Integer push_fallback_strategy;
    public StreamConfig small_stream_config;
    
    public Builder()
    {
      // Only the flags and strategies get defaults, so a nested config missing from the input
      // stays null instead of becoming an empty message.
      Boolean defaultBoolean = Boolean.valueOf(false);
      enable_push_dual_stream = defaultBoolean;
      enable_pull_fallback = defaultBoolean;
      Integer defaultInteger = Integer.valueOf(0);
      push_fallback_strategy = defaultInteger;
      pull_fallback_strategy = defaultInteger;
    }
    
    public DualStreamConfig build()
    {
      // build() does no validation, so a field set to null through a setter stays null and encode
      // then writes nothing for it.
      return new DualStreamConfig(enable_push_dual_stream, enable_pull_fallback, big_stream_config, small_stream_config, push_fallback_strategy, pull_fallback_strategy, super.buildUnknownFields());
    }
    
    public Builder big_stream_config(StreamConfig bigStreamConfig)
    {
      big_stream_config = bigStreamConfig;
      return this;
    }
    
    public Builder enable_pull_fallback(Boolean enablePullFallback)
    {
      enable_pull_fallback = enablePullFallback;
      return this;
    }
    
    public Builder enable_push_dual_stream(Boolean enablePushDualStream)
    {
      enable_push_dual_stream = enablePushDualStream;
      return this;
    }
    
    public Builder pull_fallback_strategy(Integer pullFallbackStrategy)
    {
      pull_fallback_strategy = pullFallbackStrategy;
      return this;
    }
    
    public Builder push_fallback_strategy(Integer pushFallbackStrategy)
    {
      push_fallback_strategy = pushFallbackStrategy;
      return this;
    }
    
    public Builder small_stream_config(StreamConfig smallStreamConfig)
    {
      small_stream_config = smallStreamConfig;
      return this;
    }
  }
  
  private static final class ProtoAdapter_DualStreamConfig
    extends ProtoAdapter<DualStreamConfig>
  {
    public ProtoAdapter_DualStreamConfig()
    {
      super(FieldEncoding.LENGTH_DELIMITED, DualStreamConfig.class);
    }
    
    public DualStreamConfig decode(ProtoReader reader)
      throws IOException
    {
      DualStreamConfig.Builder builder = new DualStreamConfig.Builder();
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        // Tags can appear in any order, and a tag seen twice keeps its last value. This includes
        // the nested StreamConfig fields, which are replaced wholesale.
        switch (tag)
        {
        default: 
          // Unknown tags are buffered by the reader and attached after the loop through
          // endMessageAndGetUnknownFields(token).
          reader.readUnknownField(tag);
          break;
        case 6: 
          builder.pull_fallback_strategy(ProtoAdapter.INT32.decode(reader));
          break;
        case 5: 
          builder.push_fallback_strategy(ProtoAdapter.INT32.decode(reader));
          break;
        case 4: 
          // StreamConfig.ADAPTER reads this field's length-delimited bytes as a full nested
          // message.
          builder.small_stream_config(StreamConfig.ADAPTER.decode(reader));
          break;
        case 3: 
          builder.big_stream_config(StreamConfig.ADAPTER.decode(reader));
          break;
        case 2: 
          builder.enable_pull_fallback(ProtoAdapter.BOOL.decode(reader));
          break;
        case 1: 
          // No break is needed here, because this last case falls out of the switch and back into
          // the loop.
          builder.enable_push_dual_stream(ProtoAdapter.BOOL.decode(reader));
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }
    
    public void encode(ProtoWriter writer, DualStreamConfig config)
      throws IOException
    {
      // Fields go out in ascending tag order, followed by the unknown bytes. encodeWithTag writes
      // nothing for a null value.
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, config.enable_push_dual_stream);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, config.enable_pull_fallback);
      StreamConfig.ADAPTER.encodeWithTag(writer, 3, config.big_stream_config);
      StreamConfig.ADAPTER.encodeWithTag(writer, 4, config.small_stream_config);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, config.push_fallback_strategy);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, config.pull_fallback_strategy);
      writer.writeBytes(config.unknownFields());
    }
    
    public int encodedSize(DualStreamConfig config)
    {
      // This must add up exactly what encode writes, because the total becomes the length prefix
      // when this message is nested inside another.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, config.enable_push_dual_stream) + ProtoAdapter.BOOL.encodedSizeWithTag(2, config.enable_pull_fallback) + StreamConfig.ADAPTER.encodedSizeWithTag(3, config.big_stream_config) + StreamConfig.ADAPTER.encodedSizeWithTag(4, config.small_stream_config) + ProtoAdapter.INT32.encodedSizeWithTag(5, config.push_fallback_strategy) + ProtoAdapter.INT32.encodedSizeWithTag(6, config.pull_fallback_strategy) + config.unknownFields().size();
    }
    
    public DualStreamConfig redact(DualStreamConfig config)
    {
      DualStreamConfig.Builder builder = config.newBuilder();
      // Each nested config is redacted through its own adapter, and null ones are skipped because
      // there is nothing to redact.
      if (builder.big_stream_config != null) {
        builder.big_stream_config = StreamConfig.ADAPTER.redact(builder.big_stream_config);
      }
      if (builder.small_stream_config != null) {
        builder.small_stream_config = StreamConfig.ADAPTER.redact(builder.small_stream_config);
      }
      // At this level only unknown fields are removed, so the flags and strategy values pass
      // through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
