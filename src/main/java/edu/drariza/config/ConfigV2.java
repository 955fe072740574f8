/*
 * Defines an immutable Wire protocol buffer message with an id, a default_config string and an
 * ordered, repeated list of ExpandConfig messages, also usable as an Android Parcelable. The
 * nested Builder collects values and build() hands them with any unknown fields to the full
 * constructor; newBuilder() reverses that for copying. The private adapter writes tags 1 to 3
 * followed by the raw unknown bytes, and decodes by filling a fresh Builder, appending each expand
 * config as it arrives and keeping unread tags for re-encoding.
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

public final class ConfigV2 extends AndroidMessage<ConfigV2, ConfigV2.Builder> {
  /**
   * Also read by CREATOR during static initialisation, so it has to be declared first.
   */
  public static final ProtoAdapter<ConfigV2> ADAPTER = new ProtoAdapter_ConfigV2();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<ConfigV2> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_DEFAULT_CONFIG = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String default_config;

  /**
   * 扩展配置集
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.config.ExpandConfig#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ExpandConfig> expand_configs;

  public ConfigV2(String id, String default_config, List<ExpandConfig> expand_configs) {
    this(id, default_config, expand_configs, ByteString.EMPTY);
  }

  public ConfigV2(String id, String default_config, List<ExpandConfig> expand_configs,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.default_config = default_config;
    // The immutable copy keeps later changes to the passed or builder list from reaching this
    // message.
    this.expand_configs = Internal.immutableCopyOf("expand_configs", expand_configs);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.default_config = default_config;
    // A mutable copy, so appending or removing through the builder leaves this message unchanged.
    builder.expand_configs = Internal.copyOf(expand_configs);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConfigV2)) return false;
    ConfigV2 o = (ConfigV2) other;
    // Unknown fields and list order both count: the same expand configs in another order, or
    // different unread tags, make two messages unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(default_config, o.default_config)
        && expand_configs.equals(o.expand_configs);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (default_config != null ? default_config.hashCode() : 0);
      // Zero marks the cached hash as not yet computed, so a real hash of zero is recomputed on
      // each call.
      result = result * 37 + expand_configs.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (default_config != null) builder.append(", default_config=").append(default_config);
    // The list is never null, so an empty list is simply omitted from the text.
    if (!expand_configs.isEmpty()) builder.append(", expand_configs=").append(expand_configs);
    return builder.replace(0, 2, "ConfigV2{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConfigV2, Builder> {
    public String id;

    public String default_config;

    public List<ExpandConfig> expand_configs;

    public Builder() {
      id = DEFAULT_ID;
      default_config = DEFAULT_DEFAULT_CONFIG;
      expand_configs = Internal.newMutableList();
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder default_config(String default_config) {
      this.default_config = default_config;
      return this;
    }

    /**
     * 扩展配置集
     */
    public Builder expand_configs(List<ExpandConfig> expand_configs) {
      // Rejects null elements, then keeps the caller's list itself rather than a copy, so edits to
      // it before build() are picked up.
      Internal.checkElementsNotNull(expand_configs);
      this.expand_configs = expand_configs;
      return this;
    }

    @Override
    public ConfigV2 build() {
      return new ConfigV2(id, default_config, expand_configs, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConfigV2 extends ProtoAdapter<ConfigV2> {
    public ProtoAdapter_ConfigV2() {
      super(FieldEncoding.LENGTH_DELIMITED, ConfigV2.class);
    }

    @Override
    public int encodedSize(ConfigV2 value) {
      // Has to cover exactly what encode writes, unknown bytes included, so sizes and written
      // output agree.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.default_config)
          + ExpandConfig.ADAPTER.asRepeated().encodedSizeWithTag(3, value.expand_configs)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConfigV2 value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.default_config);
      // One tag-3 entry is written per element, in list order.
      ExpandConfig.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.expand_configs);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConfigV2 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.default_config(ProtoAdapter.STRING.decode(reader)); break;
          // Every tag-3 entry appends one element in arrival order, so repeated entries build up
          // the list rather than overwrite it.
          case 3: builder.expand_configs.add(ExpandConfig.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage closes this message's scope and returns the bytes of tags
      // skipped in the default branch.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ConfigV2 redact(ConfigV2 value) {
      Builder builder = value.newBuilder();
      // Each expand config is swapped in place for its redacted form and unknown fields are
      // cleared; id and default_config pass through unchanged.
      Internal.redactElements(builder.expand_configs, ExpandConfig.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
