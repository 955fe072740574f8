/*
 * Protobuf message holding an optional StreamConfigV2 under tag 1 and an ordered list of
 * StreamConfigV2 under tag 2, with Wire code to encode, decode, parcel, compare and redact it. The
 * constructor stores the list through Internal.immutableCopyOf, while newBuilder hands the Builder
 * a list from Internal.copyOf, so any editing happens on the Builder before build(). Decoding
 * appends each tag 2 record to the Builder's list in arrival order and builds once at the end.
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
import java.util.List;

import okio.ByteString;

public final class StepStreamConfig extends AndroidMessage<StepStreamConfig, StepStreamConfig.Builder> {
  public static final ProtoAdapter<StepStreamConfig> ADAPTER = new ProtoAdapter_StepStreamConfig();

  public static final Parcelable.Creator<StepStreamConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * 弃用默认的连续流配置，统一用step_configs
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.StreamConfigV2#ADAPTER"
  )
  public final StreamConfigV2 deprecated_default_config;

  /**
   * 离散步骤流的配置
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.StreamConfigV2#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<StreamConfigV2> step_configs;

  public StepStreamConfig(StreamConfigV2 deprecated_default_config,
      List<StreamConfigV2> step_configs) {
    this(deprecated_default_config, step_configs, ByteString.EMPTY);
  }

  public StepStreamConfig(StreamConfigV2 deprecated_default_config,
      List<StreamConfigV2> step_configs, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.deprecated_default_config = deprecated_default_config;
    this.step_configs = Internal.immutableCopyOf("step_configs", step_configs);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.deprecated_default_config = deprecated_default_config;
    builder.step_configs = Internal.copyOf(step_configs);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StepStreamConfig)) return false;
    StepStreamConfig o = (StepStreamConfig) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(deprecated_default_config, o.deprecated_default_config)
        && step_configs.equals(o.step_configs);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (deprecated_default_config != null ? deprecated_default_config.hashCode() : 0);
      result = result * 37 + step_configs.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (deprecated_default_config != null) builder.append(", deprecated_default_config=").append(deprecated_default_config);
    // An empty list is left out of the text, just as a null single field is.
    if (!step_configs.isEmpty()) builder.append(", step_configs=").append(step_configs);
    return builder.replace(0, 2, "StepStreamConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StepStreamConfig, Builder> {
    public StreamConfigV2 deprecated_default_config;

    public List<StreamConfigV2> step_configs;

    public Builder() {
      // The Builder starts with an empty mutable list because decode calls step_configs.add on it.
      // Replacing that list through step_configs(List) with an unmodifiable one would make such
      // adds fail.
      step_configs = Internal.newMutableList();
    }

    /**
     * 弃用默认的连续流配置，统一用step_configs
     */
    public Builder deprecated_default_config(StreamConfigV2 deprecated_default_config) {
      this.deprecated_default_config = deprecated_default_config;
      return this;
    }

    /**
     * 离散步骤流的配置
     */
    public Builder step_configs(List<StreamConfigV2> step_configs) {
      // Null elements are refused here, but the list itself is kept by reference, so later changes
      // to it show up in this Builder until build().
      Internal.checkElementsNotNull(step_configs);
      this.step_configs = step_configs;
      return this;
    }

    @Override
    public StepStreamConfig build() {
      return new StepStreamConfig(deprecated_default_config, step_configs, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StepStreamConfig extends ProtoAdapter<StepStreamConfig> {
    public ProtoAdapter_StepStreamConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, StepStreamConfig.class);
    }

    @Override
    public int encodedSize(StepStreamConfig value) {
      return StreamConfigV2.ADAPTER.encodedSizeWithTag(1, value.deprecated_default_config)
          + StreamConfigV2.ADAPTER.asRepeated().encodedSizeWithTag(2, value.step_configs)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StepStreamConfig value) throws IOException {
      StreamConfigV2.ADAPTER.encodeWithTag(writer, 1, value.deprecated_default_config);
      // Each list entry is written as its own tag 2 record, in list order, after tag 1.
      StreamConfigV2.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.step_configs);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StepStreamConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.deprecated_default_config(StreamConfigV2.ADAPTER.decode(reader)); break;
          // Each tag 2 record appends one entry, so input order becomes list order, and repeated
          // records add up rather than replace one another as tag 1 does.
          case 2: builder.step_configs.add(StreamConfigV2.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StepStreamConfig redact(StepStreamConfig value) {
      Builder builder = value.newBuilder();
      if (builder.deprecated_default_config != null) builder.deprecated_default_config = StreamConfigV2.ADAPTER.redact(builder.deprecated_default_config);
      // Each list entry is redacted through the StreamConfigV2 adapter, as the single tag 1 config
      // is, before the unknown bytes are dropped.
      Internal.redactElements(builder.step_configs, StreamConfigV2.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
