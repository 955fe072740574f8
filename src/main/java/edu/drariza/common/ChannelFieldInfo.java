/*
 * Wraps a single ChannelConfig as field 1 of an outer protobuf message, so channel settings travel
 * as one nested value. Its adapter hands the nested bytes to ChannelConfig.ADAPTER for both
 * encoding and decoding, and keeps any other tags as unknown fields. Builder, newBuilder() and
 * build() work the same way as in ChannelConfig.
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

public final class ChannelFieldInfo extends AndroidMessage<ChannelFieldInfo, ChannelFieldInfo.Builder> {
  public static final ProtoAdapter<ChannelFieldInfo> ADAPTER = new ProtoAdapter_ChannelFieldInfo();

  public static final Parcelable.Creator<ChannelFieldInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ChannelConfig#ADAPTER"
  )
  public final ChannelConfig channel_conf;

  public ChannelFieldInfo(ChannelConfig channel_conf) {
    this(channel_conf, ByteString.EMPTY);
  }

  /**
   * channel_conf may be null, and equals, hashCode, toString and redact each allow for that.
   */
  public ChannelFieldInfo(ChannelConfig channel_conf, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.channel_conf = channel_conf;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.channel_conf = channel_conf;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChannelFieldInfo)) return false;
    ChannelFieldInfo o = (ChannelFieldInfo) other;
    // Equality goes down into ChannelConfig.equals, so unknown fields at either level make two
    // wrappers differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(channel_conf, o.channel_conf);
  }

  @Override
  public int hashCode() {
    // This uses the same caching as ChannelConfig, where 0 means not yet computed. The result is
    // the unknown-field hash h times 37 plus the config's hash, or h*37 when the config is absent.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (channel_conf != null ? channel_conf.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (channel_conf != null) builder.append(", channel_conf=").append(channel_conf);
    // With no config the buffer stays empty, and the result is "ChannelFieldInfo{}".
    return builder.replace(0, 2, "ChannelFieldInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ChannelFieldInfo, Builder> {
    public ChannelConfig channel_conf;

    public Builder() {
    }

    public Builder channel_conf(ChannelConfig channel_conf) {
      this.channel_conf = channel_conf;
      return this;
    }

    @Override
    public ChannelFieldInfo build() {
      return new ChannelFieldInfo(channel_conf, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ChannelFieldInfo extends ProtoAdapter<ChannelFieldInfo> {
    public ProtoAdapter_ChannelFieldInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, ChannelFieldInfo.class);
    }

    @Override
    public int encodedSize(ChannelFieldInfo value) {
      // The tagged size of field 1 covers the nested config together with its length prefix, and
      // the raw unknown bytes are added on top.
      return ChannelConfig.ADAPTER.encodedSizeWithTag(1, value.channel_conf)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChannelFieldInfo value) throws IOException {
      ChannelConfig.ADAPTER.encodeWithTag(writer, 1, value.channel_conf);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChannelFieldInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The nested adapter reads one length-delimited ChannelConfig. If tag 1 appears twice,
          // the setter keeps only the later config instead of merging the two.
          case 1: builder.channel_conf(ChannelConfig.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ChannelFieldInfo redact(ChannelFieldInfo value) {
      Builder builder = value.newBuilder();
      // Redaction first recurses into the nested config, which strips that config's unknown
      // fields, and then clears this level's unknown fields.
      if (builder.channel_conf != null) builder.channel_conf = ChannelConfig.ADAPTER.redact(builder.channel_conf);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
