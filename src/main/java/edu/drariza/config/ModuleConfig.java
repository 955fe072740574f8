/*
 * Carries one module's configuration as an immutable Wire protobuf message: a module name at tag 1
 * and its config text at tag 2, both strings defaulting to empty, plus unrecognised bytes kept for
 * re-encoding. Instances come from Builder or from the nested adapter's decode, and newBuilder
 * turns an instance back into a Builder.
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

import okio.ByteString;

public final class ModuleConfig extends AndroidMessage<ModuleConfig, ModuleConfig.Builder> {
  /**
   * Declared before CREATOR because static fields initialise in order, and newCreator must receive
   * a non-null adapter.
   */
  public static final ProtoAdapter<ModuleConfig> ADAPTER = new ProtoAdapter_ModuleConfig();

  public static final Parcelable.Creator<ModuleConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_MODULE_NAME = "";

  public static final String DEFAULT_CONFIG_CONTENT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String module_name;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String config_content;

  public ModuleConfig(String module_name, String config_content) {
    this(module_name, config_content, ByteString.EMPTY);
  }

  public ModuleConfig(String module_name, String config_content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.module_name = module_name;
    this.config_content = config_content;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.module_name = module_name;
    builder.config_content = config_content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ModuleConfig)) return false;
    ModuleConfig o = (ModuleConfig) other;
    // Unknown bytes take part in equality, so messages that differ only in unrecognised fields are
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(module_name, o.module_name)
        && Internal.equals(config_content, o.config_content);
  }

  @Override
  public int hashCode() {
    // A cached 0 means not yet computed, so a hash that really is 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (module_name != null ? module_name.hashCode() : 0);
      result = result * 37 + (config_content != null ? config_content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (module_name != null) builder.append(", module_name=").append(module_name);
    if (config_content != null) builder.append(", config_content=").append(config_content);
    // The leading ", " of the first part is swapped for the prefix; name "a" with content "b"
    // gives "ModuleConfig{module_name=a, config_content=b}", and an instance with both fields null
    // gives "ModuleConfig{}".
    return builder.replace(0, 2, "ModuleConfig{").append('}').toString();
  }

  private static final class ProtoAdapter_ModuleConfig extends ProtoAdapter<ModuleConfig> {
    public ProtoAdapter_ModuleConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, ModuleConfig.class);
    }

    @Override
    public int encodedSize(ModuleConfig value) {
      // Must match the bytes that encode writes, since an enclosing message writes this number as
      // the length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.module_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.config_content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ModuleConfig value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.module_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.config_content);
      // Raw unknown bytes go after the known fields, so fields this class does not model survive a
      // round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ModuleConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token is returned at the end to gather the unknown fields read between the two calls.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.module_name(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.config_content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are kept by the reader and attached to the builder once the loop
            // ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ModuleConfig redact(ModuleConfig value) {
      // Neither string field is redacted; only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ModuleConfig, Builder> {
    public String module_name;

    public String config_content;

    /**
     * Empty strings match the DEFAULT_ constants, so a field missing on the wire decodes as ""
     * rather than null.
     */
    public Builder() {
      module_name = "";
      config_content = "";
    }

    public Builder module_name(String module_name) {
      this.module_name = module_name;
      return this;
    }

    public Builder config_content(String config_content) {
      this.config_content = config_content;
      return this;
    }

    @Override
    public ModuleConfig build() {
      // Unknown fields gathered by addUnknownFields are packed into one ByteString and stored with
      // the message.
      return new ModuleConfig(module_name, config_content, super.buildUnknownFields());
    }
  }
}
