/*
 * Defines an immutable Wire protocol buffer message holding a config id and an ordered, repeated
 * list of ModuleConfig messages, usable as an Android Parcelable. Instances come from the nested
 * Builder, from the private adapter decoding into a fresh Builder, or from newBuilder() copying an
 * existing config. The list is immutable inside the message and mutable inside the builder, and
 * tags the adapter does not read are kept as unknown bytes and written back on encode.
 */
package edu.drariza.config;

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

public final class Config extends AndroidMessage<Config, Config.Builder> {
  public static final ProtoAdapter<Config> ADAPTER = new ProtoAdapter_Config();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<Config> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_CONFIG_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String config_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.config.ModuleConfig#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ModuleConfig> module_configs;

  public Config(String config_id, List<ModuleConfig> module_configs) {
    this(config_id, module_configs, ByteString.EMPTY);
  }

  public Config(String config_id, List<ModuleConfig> module_configs, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.config_id = config_id;
    // The immutable copy means later changes to the caller's or builder's list do not reach the
    // message.
    this.module_configs = Internal.immutableCopyOf("module_configs", module_configs);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.config_id = config_id;
    // A mutable copy, so edits through the builder leave this message's own list untouched.
    builder.module_configs = Internal.copyOf(module_configs);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Config)) return false;
    Config o = (Config) other;
    // Lists compare element by element in order, so the same modules in another order make two
    // configs unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(config_id, o.config_id)
        && module_configs.equals(o.module_configs);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (config_id != null ? config_id.hashCode() : 0);
      result = result * 37 + module_configs.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (config_id != null) builder.append(", config_id=").append(config_id);
    // The list is never null here, so only emptiness decides whether it is printed.
    if (!module_configs.isEmpty()) builder.append(", module_configs=").append(module_configs);
    return builder.replace(0, 2, "Config{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Config, Builder> {
    public String config_id;

    public List<ModuleConfig> module_configs;

    public Builder() {
      config_id = DEFAULT_CONFIG_ID;
      module_configs = Internal.newMutableList();
    }

    public Builder config_id(String config_id) {
      this.config_id = config_id;
      return this;
    }

    public Builder module_configs(List<ModuleConfig> module_configs) {
      // Null elements are rejected up front; the builder then holds the given list itself, not a
      // copy, so changes made to it before build() appear in the result.
      Internal.checkElementsNotNull(module_configs);
      this.module_configs = module_configs;
      return this;
    }

    @Override
    public Config build() {
      return new Config(config_id, module_configs, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Config extends ProtoAdapter<Config> {
    public ProtoAdapter_Config() {
      super(FieldEncoding.LENGTH_DELIMITED, Config.class);
    }

    @Override
    public int encodedSize(Config value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.config_id)
          + ModuleConfig.ADAPTER.asRepeated().encodedSizeWithTag(2, value.module_configs)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Config value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.config_id);
      // asRepeated writes one tag-2 entry per module, matching decode, which appends them one at a
      // time.
      ModuleConfig.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.module_configs);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Config decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.config_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 entry becomes one element appended in arrival order, so entries accumulate
          // rather than replace; this relies on the fresh builder's list being mutable.
          case 2: builder.module_configs.add(ModuleConfig.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Config redact(Config value) {
      Builder builder = value.newBuilder();
      // Each module is replaced in place by its redacted form through ModuleConfig's adapter and
      // unknown fields are dropped; the id is kept.
      Internal.redactElements(builder.module_configs, ModuleConfig.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
