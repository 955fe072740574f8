/*
 * Bundles a string-to-int32 map, an optional nested FilterConfig message, two strings and a
 * boolean into an immutable Wire protobuf message that can also travel in Android parcels.
 * Decoding fills a Builder one tag at a time and then calls build. encode and encodedSize write
 * tags 1 to 5 in the same order, followed by the unknown fields kept from decoding. The map field
 * uses a dedicated map adapter held by the protocol adapter. newBuilder and build copy the map, so
 * a message and its builder never share it.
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

public final class BeautyConfig extends AndroidMessage<BeautyConfig, BeautyConfig.Builder> {
  public static final ProtoAdapter<BeautyConfig> ADAPTER = new ProtoAdapter_BeautyConfig();

  public static final Parcelable.Creator<BeautyConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These three defaults match a fresh Builder. filter_effect_config has no default and stays null
   * until it is set.
   */
  public static final String DEFAULT_PROPERTY_ID = "";

  public static final String DEFAULT_BACKGROUND_URL = "";

  public static final Boolean DEFAULT_USE_MIRROR = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, Integer> facial_effect_config;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.FilterConfig#ADAPTER"
  )
  public final FilterConfig filter_effect_config;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String property_id;

  /**
   * 背景替换
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String background_url;

  /**
   * 镜像
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean use_mirror;

  public BeautyConfig(Map<String, Integer> facial_effect_config, FilterConfig filter_effect_config,
      String property_id, String background_url, Boolean use_mirror) {
    this(facial_effect_config, filter_effect_config, property_id, background_url, use_mirror, ByteString.EMPTY);
  }

  public BeautyConfig(Map<String, Integer> facial_effect_config, FilterConfig filter_effect_config,
      String property_id, String background_url, Boolean use_mirror, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Only the map is turned into an immutable copy, which rejects a null map. The nested
    // FilterConfig is stored by reference.
    this.facial_effect_config = Internal.immutableCopyOf("facial_effect_config", facial_effect_config);
    this.filter_effect_config = filter_effect_config;
    this.property_id = property_id;
    this.background_url = background_url;
    this.use_mirror = use_mirror;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The map is a mutable copy, so builder edits leave this message untouched. The nested
    // FilterConfig is shared, not copied.
    builder.facial_effect_config = Internal.copyOf(facial_effect_config);
    builder.filter_effect_config = filter_effect_config;
    builder.property_id = property_id;
    builder.background_url = background_url;
    builder.use_mirror = use_mirror;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BeautyConfig)) return false;
    BeautyConfig o = (BeautyConfig) other;
    // Maps compare by entries, so insertion order does not matter. The map cannot be null here
    // because the constructor rejects null, so a plain equals call is used.
    return Internal.equals(unknownFields(), o.unknownFields())
        && facial_effect_config.equals(o.facial_effect_config)
        && Internal.equals(filter_effect_config, o.filter_effect_config)
        && Internal.equals(property_id, o.property_id)
        && Internal.equals(background_url, o.background_url)
        && Internal.equals(use_mirror, o.use_mirror);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The hash is computed once and cached, folding each field in as result * 37 + fieldHash,
      // with null single fields counting as 0.
      result = result * 37 + facial_effect_config.hashCode();
      result = result * 37 + (filter_effect_config != null ? filter_effect_config.hashCode() : 0);
      result = result * 37 + (property_id != null ? property_id.hashCode() : 0);
      result = result * 37 + (background_url != null ? background_url.hashCode() : 0);
      result = result * 37 + (use_mirror != null ? use_mirror.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty map is left out of the text, in the same way as a null field.
    if (!facial_effect_config.isEmpty()) builder.append(", facial_effect_config=").append(facial_effect_config);
    if (filter_effect_config != null) builder.append(", filter_effect_config=").append(filter_effect_config);
    if (property_id != null) builder.append(", property_id=").append(property_id);
    if (background_url != null) builder.append(", background_url=").append(background_url);
    if (use_mirror != null) builder.append(", use_mirror=").append(use_mirror);
    return builder.replace(0, 2, "BeautyConfig{").append('}').toString();
  }

  private static final class ProtoAdapter_BeautyConfig extends ProtoAdapter<BeautyConfig> {
    /**
     * One adapter instance is reused for every call. Each map entry is written as its own tag-1
     * key/value submessage.
     */
    private final ProtoAdapter<Map<String, Integer>> facial_effect_config = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.INT32);

    public ProtoAdapter_BeautyConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, BeautyConfig.class);
    }

    @Override
    public int encodedSize(BeautyConfig value) {
      // This must agree with encode. For example, use_mirror set to true or false costs 2 bytes: a
      // tag byte for field 5 plus one varint byte. A null field contributes 0.
      return this.facial_effect_config.encodedSizeWithTag(1, value.facial_effect_config)
          + FilterConfig.ADAPTER.encodedSizeWithTag(2, value.filter_effect_config)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.property_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.background_url)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.use_mirror)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BeautyConfig value) throws IOException {
      this.facial_effect_config.encodeWithTag(writer, 1, value.facial_effect_config);
      FilterConfig.ADAPTER.encodeWithTag(writer, 2, value.filter_effect_config);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.property_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.background_url);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.use_mirror);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BeautyConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 occurrence decodes to a map holding one entry, which is merged in, so a key
          // repeated on the wire keeps its last value.
          case 1: builder.facial_effect_config.putAll(this.facial_effect_config.decode(reader)); break;
          // A later tag 2 replaces any earlier FilterConfig rather than merging with it.
          case 2: builder.filter_effect_config(FilterConfig.ADAPTER.decode(reader)); break;
          case 3: builder.property_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.background_url(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.use_mirror(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // The reader skips and records the field, and the recorded unknown fields are handed
            // to the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BeautyConfig redact(BeautyConfig value) {
      Builder builder = value.newBuilder();
      // The nested message can hold redacted fields of its own, so it is redacted too. The map
      // holds only plain integers and is kept.
      if (builder.filter_effect_config != null) builder.filter_effect_config = FilterConfig.ADAPTER.redact(builder.filter_effect_config);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BeautyConfig, Builder> {
    public Map<String, Integer> facial_effect_config;

    public FilterConfig filter_effect_config;

    public String property_id;

    public String background_url;

    public Boolean use_mirror;

    public Builder() {
      property_id = "";
      background_url = "";
      use_mirror = false;
      // The map starts empty and mutable, so the decoder can putAll into it directly.
      // filter_effect_config is left null.
      facial_effect_config = Internal.newMutableMap();
    }

    public Builder facial_effect_config(Map<String, Integer> facial_effect_config) {
      // checkElementsNotNull throws for a null map or any null key or value. The map is kept by
      // reference until build copies it.
      Internal.checkElementsNotNull(facial_effect_config);
      this.facial_effect_config = facial_effect_config;
      return this;
    }

    public Builder filter_effect_config(FilterConfig filter_effect_config) {
      this.filter_effect_config = filter_effect_config;
      return this;
    }

    public Builder property_id(String property_id) {
      this.property_id = property_id;
      return this;
    }

    /**
     * 背景替换
     */
    public Builder background_url(String background_url) {
      this.background_url = background_url;
      return this;
    }

    /**
     * 镜像
     */
    public Builder use_mirror(Boolean use_mirror) {
      this.use_mirror = use_mirror;
      return this;
    }

    @Override
    public BeautyConfig build() {
      return new BeautyConfig(facial_effect_config, filter_effect_config, property_id, background_url, use_mirror, super.buildUnknownFields());
    }
  }
}
